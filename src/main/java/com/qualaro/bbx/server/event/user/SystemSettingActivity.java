/*
 * Shows a settings screen whose rows open the about, feedback and auth-status screens or check the
 * version, plus a logout button. Logout blanks the UserSession fields, clears the push alias and
 * restarts at BbLoginActivity with a fresh task. The version row compares the displayed version
 * text with "1.1.0" and opens a ForceUpdateDialog when they differ. onRequestPermissionsResult
 * then resumes that dialog's download once storage write permission is granted for request code 0.
 * forceUpdateDialog is the state shared between onClick and that callback.
 */
package com.qualaro.bbx.server.event.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.qualaro.bbx.server.BaseActivity;
import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.util.KyTitleBar;
import com.qualaro.bbx.server.util.ToastUtils;
import com.qualaro.bbx.server.util.UserSession;
import com.qualaro.bbx.server.util.upload.ForceUpdateDialog;
import com.umeng.analytics.MobclickAgent;

public class SystemSettingActivity extends BaseActivity implements View.OnClickListener {
	private KyTitleBar mSettingTitleBar;
	private RelativeLayout mLayIntroduce, mLayFeedBack, mLayVersion, mLayAuthStatus;
	private TextView appExit, mVersionName;
	private Context mContext;
	/**
	 * Set only when the version row opens the update dialog, and stays null otherwise, which is
	 * why the permission callback checks it.
	 */
	private ForceUpdateDialog forceUpdateDialog;


	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_setting);
		// Same status-bar treatment as the other screens: a solid title color, with the content's
		// first child fitting system windows.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.app_title_bg));
			ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
			View mChildView = mContentView.getChildAt(0);
			if (mChildView != null) {
				ViewCompat.setFitsSystemWindows(mChildView, true);
			}
		}
		mContext = this;
		initView();
		mSettingTitleBar.setTitle(getResources().getString(R.string.user_center_setting));
		mSettingTitleBar.setLeftOperationClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		mSettingTitleBar = (KyTitleBar) findViewById(R.id.title_center);
		mLayIntroduce = (RelativeLayout) findViewById(R.id.lay_introduce);
		mLayFeedBack = (RelativeLayout) findViewById(R.id.lay_Feedback);
		mLayVersion = (RelativeLayout) findViewById(R.id.lay_version);
		appExit = (TextView) findViewById(R.id.app_exit);
		mVersionName = (TextView) findViewById(R.id.version_name);
		mLayAuthStatus = (RelativeLayout) findViewById(R.id.layout_auth_status);
		appExit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tells the analytics library that the process is ending, so it can save its
				// session data before logout continues.
				MobclickAgent.onKillProcess(mContext);
				UserSession.getInstance().setUserId("");
				UserSession.getInstance().setUuid("");
				UserSession.getInstance().setToken("");
                // Sets the push alias to an empty string with sequence 0, replacing the alias for
                // the logged-out user.
                JPushInterface.setAlias(SystemSettingActivity.this,0,"");
				ToastUtils.show(SystemSettingActivity.this, "退出成功");
                Intent intent = new Intent(SystemSettingActivity.this, BbLoginActivity.class);
                // Clearing the task removes every logged-in screen from the back stack, so Back
                // from login cannot reach them.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
			}
		});
		mLayIntroduce.setOnClickListener(this);
		mLayFeedBack.setOnClickListener(this);
		mLayVersion.setOnClickListener(this);
		mLayAuthStatus.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lay_introduce:
				startActivity(new Intent(SystemSettingActivity.this, AboutUsActivity.class));
				break;
			case R.id.lay_Feedback:
				startActivity(new Intent(SystemSettingActivity.this, OpinionFeedBackActivity.class));
				break;
			case R.id.lay_version:
				// Starts empty so that a missing version view still reaches the comparison. Any
				// text other than "1.1.0", empty included, opens the update dialog.
				String mVersion = "";
				if (mVersionName != null) {
					mVersion = mVersionName.getText().toString().trim();
				}
				if (!mVersion.equals("1.1.0")) {
                    forceUpdateDialog = new ForceUpdateDialog(SystemSettingActivity.this);
                    forceUpdateDialog.setTitle("有更新拉");
                    forceUpdateDialog.setDownloadUrl("https://www.downloads.example/resources/apk/server.apk");
                    forceUpdateDialog.setFileName("biaobiaoserver.apk");
                    // setSavePath returns the dialog, which allows the chained show(). The file is
                    // saved under a folder in the external storage root.
                    forceUpdateDialog.setSavePath(Environment.getExternalStorageDirectory().getPath() + "/biaobiaoserver").show();
				} else {
					Toast.makeText(this, "已经是最新版本了！", Toast.LENGTH_SHORT).show();
				}
				break;
            case R.id.layout_auth_status:
                Intent intent = new Intent(this, MyAuthActivity.class);
                startActivity(intent);
                break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 0 is handled, and every other code is ignored after the superclass
		// call.
		switch (requestCode) {
			case 0:
				// The length check guards the index: an empty result, as from a cancelled request,
				// falls through to the denied toast. The download starts only if the first
				// permission is storage write and it was granted.
				if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (forceUpdateDialog != null) {
						forceUpdateDialog.startDownload();
					}
				} else {
					// Permission Denied
					Toast.makeText(this, "some  ...", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
		}
	}
}
