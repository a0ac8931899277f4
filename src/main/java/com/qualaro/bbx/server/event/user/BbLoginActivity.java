/*
 * Phone-and-password login screen that, on success, records the user in UserSession and opens the
 * main release screen. The login button trims and checks both fields, then login() sends the phone
 * and the DigestUtil.md5Utf8 form of the password. A "200" reply registers a JPush alias, stores
 * userid and uuid, and only then calls getVerifyData, which reads those values back from the
 * session to fetch the auth status. Every outcome of that second request, including errors and
 * parse failures, ends by starting ReleaseMainActivity in a cleared task. Register and
 * forgot-password both open RegisterActivity, told apart by the "tv_register" extra.
 */
package com.qualaro.bbx.server.event.user;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.bbx.server.util.ToastUtils;

import app.main.ApiClient;
import app.main.DigestUtil;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qualaro.bbx.server.BaseActivity;
import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.common.ErrorHandler;
import com.qualaro.bbx.server.event.release.ReleaseMainActivity;
import com.qualaro.bbx.server.modules.LoginRootBean;
import com.qualaro.bbx.server.modules.MyDoingOrderBean;
import com.qualaro.bbx.server.util.ClientApi;
import com.qualaro.bbx.server.util.KyTitleBar;
import com.qualaro.bbx.server.util.SecurityApi;
import com.qualaro.bbx.server.util.StringUtils;
import com.qualaro.bbx.server.util.UserSession;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class BbLoginActivity extends BaseActivity implements  View.OnClickListener {

    private EditText mEditName;

    /**
     * Checkbox that switches the password field between hidden and plain text.
     */
    private CheckBox mImgShowPassword;

    private TextView mTxtForgetPassword;

    private EditText mEditPwd;

    private TextView mTxtRegister;//注册

    /**
     * Clears the password field; it is visible only while the field has text.
     */
    private ImageView mImgDeletePassword;

    private KyTitleBar mKyLoginTitleBar;

    private String mUserName = "";

    private String userpwd = "";

    private Button btnLogin;

    private boolean isFirst = false;
    private EditText mEditCheckCode;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ky_login_index);
        // On API 21 and up the translucent flag has to be cleared and system-bar backgrounds
        // enabled, or the status bar colour is not applied.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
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

        mContext=this;
        // initView must come first, because setListener and the title bar setup both use fields
        // that it assigns.
        initView();
        setListener();
        mKyLoginTitleBar.setTitle(getResources().getString(R.string.user_phone_login));
        mKyLoginTitleBar.setLeftOperationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    private void initView() {
        mKyLoginTitleBar= (KyTitleBar) findViewById(R.id.login_titlebar);
        mEditName = (EditText) findViewById(R.id.edit_username);

        mEditPwd = (EditText) findViewById(R.id.edit_password);


        btnLogin= (Button) findViewById(R.id.ky_login_btn);
        mImgDeletePassword = (ImageView) findViewById(R.id.img_delete_password);
        mImgShowPassword = (CheckBox) findViewById(R.id.img_show_password);
        mTxtRegister= (TextView) findViewById(R.id.tv_register);
        mTxtForgetPassword= (TextView) findViewById(R.id.tv_forgetpwd);
    }


    private void setListener() {
        btnLogin.setOnClickListener(btnLoginClickListener);
        mTxtRegister.setOnClickListener(this);
        mImgDeletePassword.setOnClickListener(this);
        mTxtForgetPassword.setOnClickListener(this);
        mImgShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The visibility is switched only when the trimmed password is non-empty; toggling
                // on an empty field changes nothing, so the checkbox can be out of step with the
                // field until the next toggle.
                String etpwd = mEditPwd.getText().toString().trim();
                if (StringUtils.isNotEmpty(etpwd)) {
                    if (isChecked) {
                        mEditPwd.setTransformationMethod(HideReturnsTransformationMethod
                                .getInstance());
                    } else {
                        mEditPwd.setTransformationMethod(PasswordTransformationMethod
                                .getInstance());
                    }
                    // Swapping the transformation method moves the cursor, so it is put back at
                    // the end of the text.
                    mEditPwd.setSelection(mEditPwd.length());
                }
            }
        });
        mEditPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String txtPass = s.toString();
                // s.toString() is never null, so only the length matters: typing "a" shows the
                // delete icon and clearing the field hides it again.
                if (txtPass != null && txtPass.length() > 0) {
                    mImgDeletePassword.setVisibility(View.VISIBLE);
                } else {
                    mImgDeletePassword.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Kept as a field so setListener can attach it to the login button.
     */
    private final View.OnClickListener btnLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String userName = mEditName.getText().toString().trim();
            String password = mEditPwd.getText().toString().trim();

            // Both inputs are checked after trimming, username first, so the user gets at most one
            // toast per tap and an all-space entry counts as empty.
            if (!StringUtils.isNotEmpty(userName)) {
                ToastUtils.show(mContext,"请输入用户名");
                return;
            }

            if (!StringUtils.isNotEmpty(password)) {
                ToastUtils.show(mContext,"请输入密码");
                return;
            }

            // The trimmed values are passed on, so leading or trailing spaces in the password are
            // dropped before it is digested.
            login(userName,password);
        }
    };

    private void login(String phonenumber,String password) {
        Map<String, String> params=new HashMap<String, String>();
        params.put("phone", phonenumber);
        // The params carry the phone and the DigestUtil.md5Utf8 result of the password, not the
        // typed text.
        params.put("password", DigestUtil.md5Utf8(password));
        ApiClient.request(SecurityApi.loginUrl(),params, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                parseLoginResponse((JSONObject)response);
            }
            public void parseLoginResponse(JSONObject response){
                Gson gson=new Gson();
                try {
                    LoginRootBean loginBean = gson.fromJson(response.toString(),LoginRootBean.class);
                    // The literal-first "200".equals means a null code simply fails this test
                    // instead of throwing.
                    if (loginBean != null && loginBean.getResult() != null && "200".equals(loginBean.getResult().getCode())) {
                        JPushInterface.setDebugMode(true);
                        JPushInterface.init(BbLoginActivity.this);
                        // The JPush alias is set to the returned user id; the callback only logs
                        // the result code.
                        JPushInterface.setAlias(BbLoginActivity.this,loginBean.getData().getUserid(),new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {
                                Log.d("alias", "set alias result is" + i);
                            }
                        });
                        Log.e("verificationUrl","userid = " +loginBean.getData().getUserid());

                        // The ids must be stored before getVerifyData, because that request reads
                        // them back from UserSession instead of taking them as arguments.
                        UserSession.getInstance().setUserId(loginBean.getData().getUserid());
                        UserSession.getInstance().setUuid(loginBean.getData().getUuid());
                        getVerifyData();

                    }else if(loginBean == null || loginBean.getResult() == null || loginBean.getResult().getMsg() == null){

                        return;
                    }else {
                        // Error codes that come with a message are passed to ErrorHandler, and the
                        // activity stays open so the user can retry.
                        if (!loginBean.getResult().getCode().equals("200")) {
                            ErrorHandler.handleError(loginBean.getResult().getCode(), loginBean.getResult().getMsg(), BbLoginActivity.this);
                        }
                    }
                } catch (Exception e1) {
                    Toast.makeText(mContext, "数据有问题，请联系客服", Toast.LENGTH_SHORT).show();
                    Log.e("verificationUrl","Exception  "+e1);
                    e1.printStackTrace();
                }

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("verificationUrl", "volleyError"+volleyError.getCause());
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
        switch (v.getId()){
            case R.id.img_delete_password:
                // Setting empty text fires afterTextChanged, which also hides the delete icon.
                mEditPwd.setText("");
                break;
            case R.id.tv_forgetpwd:
                Intent forgetPwdIntent = new Intent(this, RegisterActivity.class);
                // Forgot-password and register open the same RegisterActivity; the extra is 1 here
                // and 0 for register.
                forgetPwdIntent.putExtra("tv_register", 1);
                startActivity(forgetPwdIntent);
                break;
            case R.id.tv_register:
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("tv_register", 0);
                startActivity(intent);
                break;

        }
    }
    /**
     * Runs only after a successful login. Every branch, whether success, error code, parse failure
     * or network error, starts ReleaseMainActivity with NEW_TASK and CLEAR_TASK, so the login
     * screen is removed and Back cannot return to it.
     */
    private void getVerifyData(){
        Map<String,String> authMap = new HashMap<>();
        authMap.put("userId",UserSession.getInstance().getUserId());
        authMap.put("uuid",UserSession.getInstance().getUuid());
        ApiClient.request(ClientApi.initMyDoingOrderSecUrl(),authMap, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                parseVerifyResponse((JSONObject) response);
            }
            public void parseVerifyResponse(JSONObject response){
                Gson gson = new Gson();
                try {
                    MyDoingOrderBean authBean = gson.fromJson(response.toString(),MyDoingOrderBean.class);
                    // A missing bean or result still lets the user into the main screen, without
                    // storing an auth status.
                    if (authBean == null || authBean.getResult() == null) {
                        Intent ie=new Intent(BbLoginActivity.this,ReleaseMainActivity.class);
                        ie.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(ie);
                    }else {
                        if (!authBean.getResult().getCode().equals("200")) {
                            // An error code is reported through ErrorHandler, but the user is
                            // still sent on to the main screen.
                            ErrorHandler.handleError(authBean.getResult().getCode(), authBean.getResult().getMsg(), BbLoginActivity.this);
                            Intent ie=new Intent(BbLoginActivity.this,ReleaseMainActivity.class);
                            ie.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(ie);
                        }else {
                            Log.e("verificationUrl","jsonObject  "+response.optString("data"));
                            // authStatus is null when there is no data object; the session is
                            // updated only for a non-null status, so otherwise whatever
                            // UserSession already held is kept.
                            String authStatus =authBean.getData() == null ? null : authBean.getData().getAuthStatus();
                            if (authStatus!=null){
                                UserSession.getInstance().setAuthStatus(authStatus);
                                UserSession.getInstance().setAuthStatusMsg(authBean.getData().getAuthMsg());
                            }
                            Intent ie=new Intent(BbLoginActivity.this,ReleaseMainActivity.class);
                            ie.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(ie);
                        }
                    }
                } catch (Exception e1) {
                    // Parse failures are logged and then treated like any other outcome: the main
                    // screen is opened.
                    Log.e("verificationUrl","Exception  "+e1);
                    e1.printStackTrace();
                    Intent ie=new Intent(BbLoginActivity.this,ReleaseMainActivity.class);
                    ie.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(ie);
                }

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure also opens the main screen, before the error is logged.
                Intent ie=new Intent(BbLoginActivity.this,ReleaseMainActivity.class);
                ie.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(ie);
                Log.e("verificationUrl", "volleyError" + volleyError.getCause());
                if (volleyError != null) {
                    Log.w("ZLApiUtils", volleyError.toString());
                } else {
                    Log.w("ZLApiUtils", "error");
                }

            }
        }, this, 2);
    }

}
