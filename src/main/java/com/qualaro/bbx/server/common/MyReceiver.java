/*
 * Handles broadcasts from the JPush push SDK by switching on the intent action. Most actions only
 * log their extras. When the user opens a notification, the JSON in EXTRA_EXTRA is read, and its
 * "cash" or "pushLink" key decides whether the balance screen or a web view at that link is
 * started. Both launches use FLAG_ACTIVITY_NEW_TASK because a receiver's context is not an
 * activity. The private dialog helper builds a bottom-anchored profit summary from a layout and
 * the session's head image.
 */
package com.qualaro.bbx.server.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.PushReceiver;

import com.android.volley.toolbox.NetworkImageView;
import app.main.ApiConfig;
import com.qualaro.bbx.server.event.BbWebViewActivity;
import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.event.user.MyBalanceActivity;
import com.qualaro.bbx.server.util.ImageLoaderManager;
import com.qualaro.bbx.server.util.UserSession;
import com.tencent.mm.sdk.platformtools.Log;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends PushReceiver {

	/**
	 * Set from an opened notification's JSON. An empty string means there is no balance screen to
	 * start.
	 */
	private String cash = "";
	/**
	 * Set from an opened notification's JSON. An empty string means there is no page to open.
	 */
	private String pushLink = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any exception, including a missing extras bundle, a null action or malformed JSON, ends
		// handling and is logged.
		try {
			Bundle bundle = intent.getExtras();
			// This check runs before the action chain below. getString throws when "serviceLength"
			// or "cash" is missing, and the catch then ends handling before the
			// received-notification branch further down can log.
			if (intent.getAction().equals(
					JPushInterface.ACTION_NOTIFICATION_RECEIVED)) {
				// 收到通知时
				String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
				JSONObject myJsonObject = new JSONObject(extraJson);
				String serviceLength = myJsonObject.getString("serviceLength");
				String notifiedCash = myJsonObject.getString("cash");
				Log.e("MyReceiver", "v1  : " + serviceLength + "v2  : " + notifiedCash);
			}
			// Each action reaches one branch of this chain, and the final else logs any action not
			// listed.
			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
				Log.e("MyReceiver", "[MyReceiver] 接收Registration Id : "
						+ bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
					.getAction())) {
				Log.e("MyReceiver",
						"[MyReceiver] 接收到推送下来的自定义消息: "
								+ bundle.getString(JPushInterface.EXTRA_MESSAGE));

			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
					.getAction())) {
				Log.e("MyReceiver", "[MyReceiver] 接收到推送下来的通知");
				Log.e("MyReceiver", "[MyReceiver] 接收到推送下来的通知的ID: "
						+ bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));

			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
					.getAction())) {
				Log.e("MyReceiver", "[MyReceiver] 用户点击打开了通知");
				
				// The extras JSON set by the sender. A null or non-JSON value throws and ends in
				// the catch.
				String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
				JSONObject myJsonObject = new JSONObject(extraJson);
				
				// "cash" wins when both keys appear.
				if (myJsonObject.has("cash")) {
					cash = myJsonObject.getString("cash");
				} else if (myJsonObject.has("pushLink")) {
					pushLink = myJsonObject.getString("pushLink");
				}
				android.util.Log.e("myJsonObject open", "pushLink  " + pushLink);
				
				if(!cash.equals("")&&cash.length()>0){
					// The balance screen gets the whole push bundle as its extras, so it sees the
					// same keys this receiver got.
					Intent balanceIntent=new Intent(context,MyBalanceActivity.class);
					balanceIntent.putExtras(bundle);
					balanceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP );
					context.startActivity(balanceIntent);
				}
				if(!pushLink.equals("")&&pushLink.length()>0){
					Intent h5Intent=new Intent(context, BbWebViewActivity.class);
					h5Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP );
					// The web view reads the link under "url" and its title under "biaoTitle",
					// which is taken from the action_message string.
					h5Intent.putExtra("url", pushLink);
					h5Intent.putExtra("biaoTitle", context.getString(R.string.action_message));
					  context.startActivity(h5Intent);
				}
				
			} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
					.getAction())) {
				Log.e("MyReceiver",
						"[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
								+ bundle.getString(JPushInterface.EXTRA_EXTRA));

			} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
					.getAction())) {
				// Defaults to false when the extra is absent.
				boolean connected = intent.getBooleanExtra(
						JPushInterface.EXTRA_CONNECTION_CHANGE, false);
				Log.e("MyReceiver", "[MyReceiver]" + intent.getAction()
						+ " connected state change to " + connected);
			} else {
				Log.e("MyReceiver", "[MyReceiver] Unhandled intent - "
						+ intent.getAction());
			}
		} catch (Exception e) {
			android.util.Log.e("MyReceiver", "[MyReceiver] push not handled", e);
		}

	}

	/**
	 * Builds and shows a dialog anchored at the bottom, full width and as tall as its content,
	 * which a tap outside does not close; the OK button dismisses it. Each text argument replaces
	 * the layout's text only when it is non-null and non-empty, so a blank value leaves the
	 * layout's own default.
	 */
	private void showProfitDialog(Context context, String txtLeader,
			String txtLength, String txtProfit) {
		final Dialog dialog = new Dialog(context, R.style.Theme_Light_Dialog);
		dialog.setCanceledOnTouchOutside(false);
		View profitView = LayoutInflater.from(context).inflate(
				R.layout.profit_detail, null);
		Window dialogWindow = dialog.getWindow();

		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialogStyle);
		// Zero decor padding together with the MATCH_PARENT width lets the content span the window
		// edge to edge.
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

		dialogWindow.setAttributes(lp);
		dialog.setContentView(profitView);

		TextView btnOk = (TextView) profitView.findViewById(R.id.btn_ok);
		NetworkImageView netHeader = (NetworkImageView) profitView
				.findViewById(R.id.net_header);

		// The head image is a path appended to ApiConfig.fileUrl and loaded through the shared
		// image loader. A null or empty path falls back to the head_login drawable set as the
		// background.
		String headimage = UserSession.getInstance().getHeadImage();

		if (headimage != null && !headimage.equals("")) {

			netHeader.setImageUrl(
					ApiConfig.fileUrl + headimage,
					ImageLoaderManager.getInstance()
							.getImageLoader(true));
		} else {
			netHeader.setBackgroundResource(R.drawable.head_login);
		}

		TextView leader = (TextView) profitView.findViewById(R.id.txt_leader);
		TextView length = (TextView) profitView.findViewById(R.id.txt_length);
		TextView profit = (TextView) profitView.findViewById(R.id.txt_profit);

		if (txtLeader != null && txtLeader.length() > 0) {
			leader.setText(txtLeader);
		}
		if (txtLength != null && txtLength.length() > 0) {
			length.setText(txtLength);
		}
		if (txtProfit != null && txtProfit.length() > 0) {
			profit.setText(txtProfit);
		}

		// 对话框显示
		dialog.show();

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
	}

}
