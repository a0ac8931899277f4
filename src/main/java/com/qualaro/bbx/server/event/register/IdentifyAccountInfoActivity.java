/*
 * Middle step of the registration flow. It obtains Alipay authorization for the user and passes
 * the profile data on with the resulting Alipay user id. onCreate reads the ImproveInfoData extra
 * and asks the server for an auth info string, kept in mAuthInfo. Tapping the status row runs the
 * Alipay AuthTask on a worker thread with that string and posts the result map to mHandler. On
 * success mHandler extracts user_id, writes it into mInfoData and sets isAuth. The submit view
 * opens EmploymentInfoActivity with mInfoData only once isAuth is true, and otherwise shows a
 * toast.
 */
package com.qualaro.bbx.server.event.register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.main.ApiClient;

import com.alipay.sdk.app.AuthTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qualaro.bbx.server.BaseActivity;
import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.common.ErrorHandler;
import com.qualaro.bbx.server.modules.AppPayBean;
import com.qualaro.bbx.server.modules.AuthResult;
import com.qualaro.bbx.server.modules.ImproveInfoData;
import com.qualaro.bbx.server.modules.PayResult;
import com.qualaro.bbx.server.util.KyTitleBar;
import com.qualaro.bbx.server.util.SecurityApi;
import com.qualaro.bbx.server.util.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IdentifyAccountInfoActivity extends BaseActivity implements View.OnClickListener {

    private KyTitleBar mSubmitAccountTitle;

    private RelativeLayout mLayMessageStatus;

    private TextView mSubmitAiAuth;

    private TextView mMessageStatus;

    /**
     * Gates the submit tap. Only the auth branch of mHandler sets it: true on success and false on
     * any other outcome.
     */
    private boolean isAuth = false;

    private ImproveInfoData mInfoData = new ImproveInfoData();

    /**
     * Null until createAliLogin gets a response with code 200. authV2 does nothing while it is
     * null, so taps on the status row before then are ignored.
     */
    private String mAuthInfo;

    private static final int SDK_PAY_FLAG = 1;

    /**
     * The message code that authV2's worker thread sends with the authorization result map.
     */
    private static final int SDK_AUTH_FLAG = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.submit_account_message);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.app_title_bg));
            ViewGroup mContentView = (ViewGroup) findViewById(Window. ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView,true);
            }
        }
        // Read under the key "ImproveInfoDatas". The same object is later forwarded with the
        // Alipay user id added.
        mInfoData = (ImproveInfoData) getIntent().getSerializableExtra("ImproveInfoDatas");
        initView();
        mSubmitAccountTitle.setTitle(getResources().getString(R.string.submit_data_title));
        mSubmitAccountTitle.setLeftOperationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Requested at creation so that the auth info is, ideally, present by the time the user
        // taps the status row.
        createAliLogin();
    }

    private void initView() {
        mSubmitAccountTitle = (KyTitleBar) findViewById(R.id.title_submit_account);
        mLayMessageStatus = (RelativeLayout) findViewById(R.id.lay_message_status);
        mMessageStatus = (TextView) findViewById(R.id.account_message_status);
        mSubmitAiAuth = (TextView) findViewById(R.id.txt_submit_ai_auth);
        mSubmitAiAuth.setOnClickListener(this);
        mLayMessageStatus.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_message_status:
                authV2();
                break;
            case R.id.txt_submit_ai_auth:
                if(isAuth){
                    Intent intent = new Intent(this,EmploymentInfoActivity.class);
                    // The key must match the one EmploymentInfoActivity reads with
                    // getSerializableExtra.
                    intent.putExtra("ImproveInfoDatas_final", mInfoData);
                    startActivity(intent);
                }else{
                    Toast.makeText(this, "没有获取支付宝授权", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there. That lets it
     * update views and fields with results produced on the worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Shows a toast chosen by whether the pay status equals "9000".
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(IdentifyAccountInfoActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(IdentifyAccountInfoActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    //授权结果的状态码
                    String resultStatus = authResult.getResultStatus();
                    String resultCode = authResult.getResultCode();
                    //授权结果result
                    String resultExtra = authResult.getResult();

                    // Success needs both the status and the result code to match. Any other
                    // combination goes to the failure branch and clears isAuth.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(resultCode, "200")) {
                        // For a result "a=1&user_id=123&b=2", the split gives three pairs and the
                        // one containing user_id yields the text after "user_id=", which is "123".
                        // If no pair matches, userId stays "" while isAuth still becomes true.
                        String[] pairs = resultExtra.split("&");
                        String userId = "";
                        for(int index = 0;index<pairs.length;index++){
                            if(pairs[index].contains("user_id")) {
                                userId = pairs[index].substring("user_id=".length(), pairs[index].length());
                            }
                        }
                        mMessageStatus.setText("授权成功");
                        mInfoData.setAliUserId(userId);
                        isAuth = true;
                    } else {
                        // 其他状态值则为授权失败
                        mMessageStatus.setText("授权失败");
                        isAuth = false;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void createAliLogin(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserSession.getInstance().getUserId());
        params.put("uuid", UserSession.getInstance().getUuid());
        ApiClient.request(SecurityApi.createAliLoginUrl(), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject jsonObject){
                Gson gson = new Gson();
                try {
                    AppPayBean aliPayBean = gson.fromJson(jsonObject.toString(), AppPayBean.class);
                    // The code is parsed as an integer. A non-numeric code throws, and the catch
                    // only logs it, leaving mAuthInfo null.
                    if(Integer.valueOf(aliPayBean.getResult().getCode()) == 200){
                        Log.e("verificationUrl", "userid = " + aliPayBean.getData().getInfoStr());
                        mAuthInfo = aliPayBean.getData().getInfoStr();
                    }else{
                        // Non-200 codes go to ErrorHandler with the server's code and message.
                        // mAuthInfo stays null, so later taps on the status row do nothing.
                        if(aliPayBean != null && aliPayBean.getResult() != null){
                            ErrorHandler.handleError(aliPayBean.getResult().getCode(), aliPayBean.getResult().getMsg(), IdentifyAccountInfoActivity.this);
                        }
                    }
                }catch (Exception e){
                    Log.e("verificationUrl", "Exception  " + e);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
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

    /**
     * Starts the Alipay authorization flow, which blocks until the user finishes, so it runs on a
     * new thread. The result map returns to the main thread through mHandler as an SDK_AUTH_FLAG
     * message.
     */
    public void authV2() {
        if(mAuthInfo != null){
            // Copies the field into a final local, so the thread uses the auth info present at tap
            // time.
            final String authInfo = mAuthInfo;
            Runnable authRunnable = new Runnable() {
                @Override
                public void run() {
                    AuthTask authTask = new AuthTask(IdentifyAccountInfoActivity.this);
                    Map<String, String> result = authTask.authV2(authInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_AUTH_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            Thread authThread = new Thread(authRunnable);
            authThread.start();
        }
    }
}
