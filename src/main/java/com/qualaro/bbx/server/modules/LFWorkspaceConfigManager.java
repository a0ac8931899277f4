/*
 * Keeps one boolean preference, whether the network warning dialog should show, in the app's
 * default SharedPreferences. init must run first to fill the shared static sp; until then the
 * setter does nothing and the getter returns true.
 */
package com.qualaro.bbx.server.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
* 緑紛職场的配置管理器
 *
 *
 */
public class LFWorkspaceConfigManager {

	// 网络请求警告Dialog显示标记
	public static final String KJ_GPRS_WARNNING_DIALOG_SHOW =
			"kj_grps_warnning_dialog_show";
	public static SharedPreferences sp = null;

	public static void init(Context context){
		sp = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void setKJGPRSWarnningDialogShow(Context context, boolean bShow){
		if(sp != null){
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(KJ_GPRS_WARNNING_DIALOG_SHOW, bShow);
			// commit writes synchronously and returns a success flag, which is not checked here.
			editor.commit();
		}
	}

	public static boolean getKJGPRSWarnningDialogShow(Context context){
		if(sp != null){
			// Defaults to true when the key was never written, so the dialog shows until turned
			// off.
			return sp.getBoolean(KJ_GPRS_WARNNING_DIALOG_SHOW, true);
		}else {
			return true;
		}
	}
}
