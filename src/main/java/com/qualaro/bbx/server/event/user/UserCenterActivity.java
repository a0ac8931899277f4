/*
 * Shows the signed-in user's profile summary and links to the account's other screens. onCreate
 * colours the status bar, binds the views and click handlers, and labels the auth status from the
 * launching intent. It then calls initData, which posts the session's userId and uuid and fills
 * the nickname, head image and unread-message dot from the reply, copying those values into
 * UserSession. onClick opens the screen for each row, and the message row's result comes back
 * through onActivityResult to hide the dot. onResume reapplies the head bitmap and nickname from
 * UserSession and hides the dot when ActivityFlags.messageRead, which onCreate clears, has been
 * set since.
 */
package com.qualaro.bbx.server.event.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.main.ApiClient;
import app.main.ApiConfig;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qualaro.bbx.server.BaseActivity;
import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.common.ErrorHandler;
import com.qualaro.bbx.server.common.ActivityFlags;
import com.qualaro.bbx.server.event.register.SubmitDataActivity;
import com.qualaro.bbx.server.modules.InitUserDataBean;
import com.qualaro.bbx.server.modules.InitUserDetailData;
import com.qualaro.bbx.server.util.KyTitleBar;
import com.qualaro.bbx.server.util.ClientApi;
import com.qualaro.bbx.server.util.BitmapUtils;
import com.qualaro.bbx.server.util.ImageLoaderManager;
import com.qualaro.bbx.server.util.UserSession;
import com.qualaro.bbx.server.widget.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户中心
 */

public class UserCenterActivity extends BaseActivity implements View.OnClickListener {

    private KyTitleBar mUserTitleBar;
    private RelativeLayout mLayoutUserSetting, mLayoutUserMessage, mLayAuthStatus;
    private CircleImageView mImgHead;
    private LinearLayout mLayoutUserOrder, mLayoutUserCoupon, mLayUserWallet;
    private TextView mAccountUserName, mTxtIdentify, mTxtUserMyOrder;
    private Context mContext;
    private Bitmap mBitmap;
    /**
     * Starts as an empty object so the head click has something to pass before the request
     * returns; a successful reply replaces it with the server data.
     */
    private InitUserDetailData mUserData = new InitUserDetailData();
    /**
     * Auth status from the last successful reply; it is also written into UserSession, where
     * onClick reads it back.
     */
    private String mAuthStatus;
    private ImageView mMessageIndex;
    /**
     * Status string from the launching intent; it drives the label and the settings extra and is
     * never updated from the reply.
     */
    private String identifyStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center);
        // setStatusBarColor exists only from Lollipop on, so older devices keep the theme's bar.
        // The translucent flag is cleared and the bar-background flag added because the colour has
        // no effect otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.app_title_bg));
            // Making the layout's first child fit system windows keeps its content from being
            // drawn under the coloured status bar; the null check covers a content view with no
            // child.
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }
        mContext = UserCenterActivity.this;
        // This is null when the intent has no such extra, and identifyStatus then leaves the label
        // as the layout set it.
        identifyStatus = getIntent().getStringExtra("identifyStatus");
        // Clearing the shared flag here means onResume hides the dot only if the flag is set again
        // after this screen opened.
        ActivityFlags.messageRead = false;
        // Must run before setTitle, identifyStatus and initData, all of which use the bound views.
        initView();
        mUserTitleBar.setTitle(getResources().getString(R.string.user_center_name));
        mUserTitleBar.setLeftOperationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        identifyStatus(mTxtIdentify, identifyStatus);
        initData();
    }


    /**
     * Binds every view. Each row routes to this activity's onClick, while the head image gets its
     * own listener.
     */
    private void initView() {
        mUserTitleBar = findViewById(R.id.title_user_center);
        mImgHead = findViewById(R.id.account_head_img);
        mLayoutUserSetting = findViewById(R.id.layout_user_setting);
        mLayoutUserOrder = findViewById(R.id.layout_user_order);
        mLayoutUserCoupon = findViewById(R.id.layout_user_coupon);
        mLayUserWallet = findViewById(R.id.layout_user_wallet);
        mLayoutUserMessage = findViewById(R.id.layout_user_message);
        mAccountUserName = findViewById(R.id.account_user_name);
        mMessageIndex = findViewById(R.id.message_index);
        mTxtIdentify = findViewById(R.id.txt_identify);
        mLayAuthStatus = findViewById(R.id.layout_auth_status);
        mTxtUserMyOrder = findViewById(R.id.txt_user_my_order);

        mLayoutUserSetting.setOnClickListener(this);
        mLayoutUserOrder.setOnClickListener(this);
        mLayoutUserCoupon.setOnClickListener(this);
        mLayoutUserMessage.setOnClickListener(this);
        mLayUserWallet.setOnClickListener(this);
        mLayAuthStatus.setOnClickListener(this);
        mTxtUserMyOrder.setOnClickListener(this);
        mImgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the reply arrives this passes the empty default object. Afterwards it
                // passes the server data, with the nickname kept current by onResume.
                Intent mIntent = new Intent(UserCenterActivity.this, UserInfoActivity.class);
                if (mUserData != null)
                    mIntent.putExtra("userCenterData", mUserData);
                startActivity(mIntent);
            }
        });
    }

    /**
     * "P" shows success, and "R_F", "R_S" or "R_T" show failure. Any other non-empty value shows
     * in progress. A null or empty status leaves the text as the layout set it. UserInfoActivity
     * labels its status the same way.
     */
    static void identifyStatus(TextView view, String authStatus) {
        // For example "O", which onClick treats as not yet submitted, falls through to the
        // in-progress label.
        if (authStatus != null && !authStatus.equals("")) {
            if (authStatus.equals("P")) {
                view.setText("认证成功");
            } else if (authStatus.equals("R_F") || (authStatus.equals("R_S") || (authStatus.equals("R_T")))) {
                view.setText("认证失败");
            } else {
                view.setText("认证中");
            }
        }
    }

    /**
     * Fires a single request per onCreate; the body carries only the session's userId and uuid.
     */
    private void initData() {
        Map<String, String> mbodyMap = new HashMap<>();
        mbodyMap.put("userId", UserSession.getInstance().getUserId());
        mbodyMap.put("uuid", UserSession.getInstance().getUuid());
        ApiClient.request(ClientApi.initMyInfoSecUrl(), mbodyMap, new Response.Listener() {
            @Override
            public void onResponse(Object object) {
                handleResponse((JSONObject) object);
            }

            // Parses the whole reply with Gson. Any exception, such as a missing result or data
            // object, is caught below, so the views keep their earlier values.
            public void handleResponse(JSONObject response) {
                Gson mGson = new Gson();
                try {
                    InitUserDataBean userData = mGson.fromJson(response.toString(), InitUserDataBean.class);
                    // getString throws when the reply has no "data" key. That skips all the
                    // updates below and lands in the catch.
                    Log.e("verificationUrl", "jsonObject  " + response.getString("data"));
                    // The code is compared as the string "200"; any other code, or a failed reply,
                    // is passed to ErrorHandler with its message.
                    if (!userData.getResult().getCode().equals("200")) {
                        ErrorHandler.handleError(userData.getResult().getCode(), userData.getResult().getMsg(), UserCenterActivity.this);
                    } else {

                        // The same value is stored as both auth and verify status. onClick reads
                        // the verify status, so a reply of "O" makes the auth row open
                        // SubmitDataActivity.
                        mAuthStatus = userData.getData().getAuthStatus();
                        UserSession.getInstance().setAuthStatus(mAuthStatus);
                        UserSession.getInstance().setVerifyStatus(mAuthStatus);
                        UserSession.getInstance().setAuthStatusMsg(userData.getData().getAuthMsg());
                        mUserData = userData.getData();
                        mAccountUserName.setText(userData.getData().getNickname());
                        UserSession.getInstance().setNickname(userData.getData().getNickname());
                        // The dot shows only for a positive count, so zero or a negative value
                        // hides it.
                        if (userData.getData().getNewMessage() > 0) {
                            mMessageIndex.setVisibility(View.VISIBLE);
                        } else {
                            mMessageIndex.setVisibility(View.GONE);
                        }
                        // The icon is a path relative to ApiConfig.fileUrl.
                        String headUrl = ApiConfig.fileUrl + userData.getData().getIcon();
                        // The session keeps the relative path, not the full URL built above.
                        UserSession.getInstance().setIcon(userData.getData().getIcon());
                        Bitmap mBmp = UserSession.getInstance().getHeadBitmap();
                        // A non-empty icon path is loaded from the server. Otherwise a cached
                        // session bitmap is shown rounded, and with neither, for example an icon
                        // of "" and no bitmap, the default head drawable is set as the background.
                        if (userData.getData().getIcon() != null && !userData.getData().getIcon().equals("")) {
                            mImgHead.setImageUrl(headUrl, ImageLoaderManager.getInstance().getImageLoader(true));
                        } else if (mBmp != null) {
                            mImgHead.setImageBitmap(BitmapUtils.getRoundedBitmap(mBmp, 360.0F));
                        } else {
                            mImgHead.setBackgroundResource(R.drawable.head_login);
                        }
                    }
                } catch (Exception e) {
                    Log.e("verificationUrl", "Exception  " + e);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures are only logged. No message is shown and the views keep what onCreate
                // set.
                Log.e("verificationUrl", "volleyError" + volleyError.getCause());
                if (volleyError != null) {
                    Log.w("ZLApiUtils", volleyError.toString());
                } else {
                    Log.w("ZLApiUtils", "error");
                }
            }
        }, this, 2);
    }


    @Override
    public void onClick(View v) {
        // The head image is not handled here because it has its own listener in initView.
        switch (v.getId()) {
            case R.id.layout_user_setting:
                Intent mIntent = new Intent(UserCenterActivity.this, SystemSettingActivity.class);
                // Passes the status the screen was launched with, not the one from the reply.
                mIntent.putExtra("authStatus", identifyStatus);
                startActivity(mIntent);
                break;
            case R.id.layout_user_order:
                startActivity(new Intent(UserCenterActivity.this, MySignUpActivity.class));
                break;
            case R.id.txt_user_my_order:
                startActivity(new Intent(UserCenterActivity.this, MyOrderActivity.class));
                break;
            case R.id.layout_auth_status:
                // The value comes from UserSession, written by initData. "O" opens the submission
                // form; anything else, including null before the reply, opens MyAuthActivity.
                String authStatus = UserSession.getInstance().getVerifyStatus();
                if (authStatus != null && authStatus.equals("O")) {
                    startActivity(new Intent(UserCenterActivity.this, SubmitDataActivity.class));
                } else {
                    startActivity(new Intent(UserCenterActivity.this, MyAuthActivity.class));
                }
                break;
            case R.id.layout_user_wallet:
                startActivity(new Intent(UserCenterActivity.this, MyBalanceActivity.class));
                break;
            case R.id.layout_user_coupon:
                startActivity(new Intent(UserCenterActivity.this, MyUserCouponActivity.class));
                break;
            case R.id.layout_user_message:
                // Request code 3 is the one onActivityResult checks to hide the dot.
                startActivityForResult(new Intent(UserCenterActivity.this, MyMessageActivity.class), 3);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 3 is handled and resultCode is ignored. A messageIndex of 1 hides the dot,
        // while a missing extra defaults to 0 and leaves it.
        switch (requestCode) {
            case 3:
                if (data != null) {
                    Log.e("verificationUrl", "data == " + data.getIntExtra("messageIndex", 0));
                    int index = data.getIntExtra("messageIndex", 0);
                    if (index == 1) {
                        mMessageIndex.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets another screen hide the dot through the shared flag even when no result comes back
        // here.
        if (ActivityFlags.messageRead) {
            mMessageIndex.setVisibility(View.GONE);
        }
        // finish() does not return from this method, so the session values below are still applied
        // once before the screen closes.
        if (UserSession.getInstance().getUserId() == null) {
            finish();
        }
        // The head bitmap and nickname are reapplied from the session on every resume, so changes
        // made on other screens show on return, here and in the profile that the head opens.
        // initData runs only in onCreate.
        Bitmap mBmp = UserSession.getInstance().getHeadBitmap();
        // Only a cached bitmap is reapplied. A head loaded from a URL stays as it was when no
        // bitmap is cached.
        if (mBmp != null) {
            mImgHead.setImageBitmap(BitmapUtils.getRoundedBitmap(mBmp, 360.0F));
        }
        String userName = UserSession.getInstance().getNickname();
        if (userName != null) {
            mAccountUserName.setText(userName);
            // Keeps the object the head click passes in step with the session nickname.
            if (mUserData != null) {
                mUserData.setNickname(userName);
            }
        }
    }

    protected static Uri tempUri;
    protected static final int CHOOSE_PICTURE = 0;
    protected static final int TAKE_PICTURE = 1;
    private static final int CROP_SMALL_PICTURE = 2;

}
