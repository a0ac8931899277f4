/*
 * Shows the about screen: the app's version, a WeChat account, a service phone number and a logo,
 * all taken from a server response. onCreate colours the status bar, binds the views and sets up
 * the title bar, then initData sends the session's userId and uuid and writes the parsed values
 * into the text views and fields. The click handlers later read those same text views, so before
 * the response arrives they copy, dial or show whatever text the layout starts with. Taps either
 * copy the account, open a confirm-then-dial dialog, or open the introduction or protocol page in
 * another activity.
 */
package com.qualaro.bbx.server.event.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.main.ApiClient;
import app.main.ApiConfig;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.qualaro.bbx.server.BaseActivity;
import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.common.DialogHelper;
import com.qualaro.bbx.server.common.ErrorHandler;
import com.qualaro.bbx.server.event.BbWebViewActivity;
import com.qualaro.bbx.server.event.IndexActivity;
import com.qualaro.bbx.server.modules.AboutUsBean;
import com.qualaro.bbx.server.util.ClientApi;
import com.qualaro.bbx.server.util.ImageLoaderManager;
import com.qualaro.bbx.server.util.KyTitleBar;
import com.qualaro.bbx.server.util.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private TextView mVersion;
    private TextView mWeiChatAccount;
    private TextView mServicePhone;
    private NetworkImageView mCompanyHeadImg;

    private Context mContext;
    private KyTitleBar mKyAboutTitleBar;

    private RelativeLayout mFunIntroduce,mUserProtocol;
    /**
     * Both URLs are set only by a successful about-us response; if the response has not arrived or
     * fails, they stay null.
     */
    private String introduceUrl,protocolUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        // On API 21 and up the translucent flag must be cleared and system-bar backgrounds
        // enabled, or setStatusBarColor has no visible effect.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.app_title_bg));
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                //注意不是设置ContentView的FitsSystemWindows, 而是设置ContentView的第一个子View
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }

        mContext = this;
        // initView must run before the title bar is used, because it is what assigns
        // mKyAboutTitleBar; initData comes last so every view exists before the asynchronous
        // response can touch it.
        initView();
        mKyAboutTitleBar.setTitle(getResources().getString(R.string.user_center_about_us));
        mKyAboutTitleBar.setLeftOperationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initData();
    }

    private void initView() {
        mKyAboutTitleBar = (KyTitleBar) findViewById(R.id.title_user_about);
        mVersion = (TextView) findViewById(R.id.tv_account_version);
        mWeiChatAccount = (TextView) findViewById(R.id.biao_weichat);
        mServicePhone = (TextView) findViewById(R.id.biao_service_phone);
        mFunIntroduce = (RelativeLayout)findViewById(R.id.layout_user_function);
        mUserProtocol = (RelativeLayout)findViewById(R.id.layout_user_protocol);

        mCompanyHeadImg = (NetworkImageView) findViewById(R.id.company_head_img);

        mServicePhone.setOnClickListener(this);
        mFunIntroduce.setOnClickListener(this);
        mUserProtocol.setOnClickListener(this);
        mWeiChatAccount.setOnClickListener(this);
    }
    /**
     * Sends the current session's userId and uuid to the about-us endpoint; the reply is handled
     * on the listener below, not here.
     */
    private void initData(){
        Map<String,String> aboutMap = new HashMap<>();
        aboutMap.put("userId", UserSession.getInstance().getUserId());
        aboutMap.put("uuid",UserSession.getInstance().getUuid());
        ApiClient.request(ClientApi.initAboutUsInfoSecUrl(),aboutMap, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                parseAboutUsResponse((JSONObject) response);
            }
            public void parseAboutUsResponse(JSONObject response){
                Gson gson = new Gson();
                try {
                    AboutUsBean aboutUsBean = gson.fromJson(response.toString(),AboutUsBean.class);
                    // If the bean or its result is missing, nothing is shown and the views keep
                    // their layout text.
                    if (aboutUsBean == null || aboutUsBean.getResult() == null) {
                        return;
                    }else if (!aboutUsBean.getResult().getCode().equals("200")) {
                        ErrorHandler.handleError(aboutUsBean.getResult().getCode(), aboutUsBean.getResult().getMsg(), AboutUsActivity.this);
                    }else if (aboutUsBean.getData() != null) {
                        introduceUrl = aboutUsBean.getData().getIntroduce();
                        protocolUrl = aboutUsBean.getData().getProtocol();
                        // Each text field is overwritten only when the server sends a non-null
                        // value, so missing values leave the layout default in place.
                        if(aboutUsBean.getData().getVersion() !=null){
                            mVersion.setText(aboutUsBean.getData().getVersion());
                        }
                        if(aboutUsBean.getData().getOfficialWx() !=null){
                            mWeiChatAccount.setText(aboutUsBean.getData().getOfficialWx());
                        }
                        if(aboutUsBean.getData().getServicePhone() !=null){
                            mServicePhone.setText(aboutUsBean.getData().getServicePhone());
                        }
                        // The logo URL is the configured file base plus the returned logo path; it
                        // is used only when that path is non-null and non-empty, otherwise the
                        // launcher icon is set as the background.
                        String url= ApiConfig.fileUrl+aboutUsBean.getData().getLogo();
                        if(aboutUsBean.getData().getLogo()!=null&&!aboutUsBean.getData().getLogo().equals("")){
                            mCompanyHeadImg.setImageUrl(url,
                                    ImageLoaderManager.getInstance().getImageLoader(true));
                        }else {
                            mCompanyHeadImg.setBackgroundResource(R.drawable.ic_launcher);
                        }
                        Log.e("verificationUrl","jsonObject  "+response.getString("data"));
                    }
                } catch (Exception e1) {
                    Log.e("verificationUrl","Exception  "+e1);
                    e1.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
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
        switch (v.getId()) {
            case R.id.biao_weichat:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the account text as currently shown, trimmed, so it is the server value
                // only once the response has filled it in.
                cmb.setText(mWeiChatAccount.getText().toString().trim());
                Toast.makeText(this, "复制成功！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.biao_service_phone:
                DialogHelper.Builder dBuilder = new DialogHelper.Builder(this);
                dBuilder.setTitle("联系客服");
                // The number is read once and captured, so the dial button uses the text shown
                // when the dialog opened.
                final String servicePhone = mServicePhone.getText().toString().trim();
                dBuilder.setMessage(servicePhone);
                dBuilder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the dialer is launched, so it is not left
                        // behind the new activity.
                        dialog.dismiss();
                        call(servicePhone);
                    }
                });
                dBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dBuilder.create().show();
                break;
            case R.id.layout_user_function:
                // Opens IndexActivity in mode 1 with the introduce URL from the response; this is
                // null if the tap comes before a successful response.
                Intent mIntent = new Intent(this, IndexActivity.class);
                mIntent.putExtra("type", 1);
                mIntent.putExtra("url", introduceUrl);
                startActivity(mIntent);
                break;
            case R.id.layout_user_protocol:
                Intent intent = new Intent(this, BbWebViewActivity.class);
                // The protocol page is built from ApiConfig.webUrl plus a fixed resource path,
                // independent of the server reply.
                intent.putExtra("url", ApiConfig.webUrl+"resources/protocol/bbx-user-protocol.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /**
     * ACTION_DIAL only opens the dialer with the number filled in, e.g. "tel:" plus the shown
     * phone text; the user still has to place the call, so no call permission is involved.
     */
    private void call(String num) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
