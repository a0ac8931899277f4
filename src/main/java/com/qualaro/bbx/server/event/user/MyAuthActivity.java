/*
 * Shows the current user's verification state on one screen. onCreate colours the status bar on
 * API 21 and up, inflates the layout and calls initView. initView looks up the views, reads the
 * status code and message from the UserSession singleton and passes them to dealStatus. dealStatus
 * maps each known code to an image plus the visibility and text of two labels. The status is read
 * only once, so the screen shows the session as it was when the activity was created, and the
 * title bar's left action closes the activity.
 */
package com.qualaro.bbx.server.event.user;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualaro.bbx.server.BaseActivity;
import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.util.KyTitleBar;
import com.qualaro.bbx.server.util.UserSession;

public class MyAuthActivity extends BaseActivity{

	private Context mContext;
	private String mAuthStatus;
	private String mAuthStatusMsg;
	private KyTitleBar mAuthTitleBar;
	private ImageView mImgOrderStatus;
	private TextView mOrderStatus;
	private TextView mTxtIdentifyStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_activity);
		// Setting the status bar colour needs API 21, and the window must draw system bar
		// backgrounds for it to apply. Marking the first content child as fitting system windows
		// lets it take padding for the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.app_title_bg));
			ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
			View mChildView = mContentView.getChildAt(0);
			// The content frame might have no child, and the null check skips the call in that
			// case.
			if(mChildView != null){
				ViewCompat.setFitsSystemWindows(mChildView, true);
			}
		}

		mContext = this;
		// initView assigns mAuthTitleBar, so it must run before the title and listener are set
		// below, or those calls would throw NullPointerException.
		initView();
		mAuthTitleBar.setTitle(getResources().getString(R.string.auth_status));
		mAuthTitleBar.setLeftOperationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	finish();
            }
		});
	}
	private void initView() { 
		mAuthTitleBar   = (KyTitleBar) findViewById(R.id.title_auth);
		mImgOrderStatus =(ImageView) findViewById(R.id.img_order_status);
		mOrderStatus    =(TextView) findViewById(R.id.txt_order_status);
		mTxtIdentifyStatus =(TextView) findViewById(R.id.txt_identify_status);
		mAuthStatus    = UserSession.getInstance().getAuthStatus();     
		mAuthStatusMsg = UserSession.getInstance().getAuthStatusMsg();
		dealStatus(mAuthStatus,mAuthStatusMsg);
	}
	/**
	 * Picks the display by an exact, case-sensitive match on authStatus, which must be non-null
	 * because equals is called on it. F, S and T hide both labels and differ only in image. R_F,
	 * R_S and R_T share one layout: both labels shown, the same fixed text, the session message if
	 * present, and the authentication_failed image. P shows only mOrderStatus, recoloured, with
	 * its own fixed text. Any other code leaves the views as the layout defines them.
	 */
	private void dealStatus(String authStatus,String authMsg) {
		if (authStatus.equals("F")) {
			mOrderStatus.setVisibility(View.GONE);
			mTxtIdentifyStatus.setVisibility(View.GONE);
			mImgOrderStatus.setImageDrawable(getResources().getDrawable(R.drawable.one_identify));
		} else if (authStatus.equals("R_F")) {
			mOrderStatus.setVisibility(View.VISIBLE);
			mTxtIdentifyStatus.setVisibility(View.VISIBLE);
			mTxtIdentifyStatus.setText("认证失败");
			// A null message keeps whatever text mOrderStatus already has from the layout rather
			// than clearing it.
			if (authMsg != null) {
				mOrderStatus.setText(authMsg);
			}
			mImgOrderStatus.setImageDrawable(getResources().getDrawable(R.drawable.authentication_failed));
		} else if (authStatus.equals("S")) {
			mOrderStatus.setVisibility(View.GONE);
			mTxtIdentifyStatus.setVisibility(View.GONE);
			mImgOrderStatus.setImageDrawable(getResources().getDrawable(R.drawable.two_identify));
		} else if (authStatus.equals("R_S")) {
			mOrderStatus.setVisibility(View.VISIBLE);
			mTxtIdentifyStatus.setVisibility(View.VISIBLE);
			mTxtIdentifyStatus.setText("认证失败");
			if (authMsg != null) {
				mOrderStatus.setText(authMsg);
			}
			mImgOrderStatus.setImageDrawable(getResources().getDrawable(R.drawable.authentication_failed));
		} else if (authStatus.equals("T")) {
			mOrderStatus.setVisibility(View.GONE);
			mTxtIdentifyStatus.setVisibility(View.GONE);
			mImgOrderStatus.setImageDrawable(getResources().getDrawable(R.drawable.three_identify));
		} else if (authStatus.equals("R_T")) {
			mOrderStatus.setVisibility(View.VISIBLE);
			mTxtIdentifyStatus.setVisibility(View.VISIBLE);
			mTxtIdentifyStatus.setText("认证失败");
			if (authMsg != null) {
				mOrderStatus.setText(authMsg);
			}
			mImgOrderStatus.setImageDrawable(getResources().getDrawable(R.drawable.authentication_failed));
		} else if (authStatus.equals("P")) {
			// Unlike F, S and T, this branch makes mOrderStatus visible and recolours it, while
			// still hiding the second label.
			mImgOrderStatus.setImageDrawable(getResources().getDrawable(R.drawable.no_order));
			mOrderStatus.setTextColor(getResources().getColor(R.color.address_title_c));
			mTxtIdentifyStatus.setVisibility(View.GONE);
			mOrderStatus.setVisibility(View.VISIBLE);
			mOrderStatus.setText("认证成功");
		}
	}
}
