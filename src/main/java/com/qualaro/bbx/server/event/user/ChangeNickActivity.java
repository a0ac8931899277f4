/*
 * Lets the user edit their nickname and save it to the server. The title bar's right action reads
 * and trims the text field. It rejects an empty value with a toast, and otherwise calls
 * updateNickName, which posts the name with the session's userId and uuid. On a "200" reply the
 * name is stored in UserSession and returned to the caller under the "ChangeNick" extra with
 * result code 100, and the screen closes. Other codes go to ErrorHandler, and the screen stays
 * open.
 */
package com.qualaro.bbx.server.event.user;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import app.main.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qualaro.bbx.server.BaseActivity;
import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.common.ErrorHandler;
import com.qualaro.bbx.server.modules.LoginRootBean;
import com.qualaro.bbx.server.util.ClientApi;
import com.qualaro.bbx.server.util.KyTitleBar;
import com.qualaro.bbx.server.util.ToastUtils;
import com.qualaro.bbx.server.util.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangeNickActivity extends BaseActivity implements View.OnClickListener {

    private KyTitleBar mNickTitle;
    private EditText mInputNickName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.change_nick_activity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0才或移除半透明，否者无效
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.app_title_bg));
            // The status bar gets the title colour, and the first content child is padded so the
            // layout starts below the bar.
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }
        initView();

        mNickTitle.setTitle(getResources().getString(R.string.nick_change));
        mNickTitle.setRightOperationVisibility(View.VISIBLE);
        mNickTitle.setRightOperation(getResources().getString(R.string.nick_change_keep));
        mNickTitle.setRightOperationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input made only of spaces trims to empty and is rejected like an empty field, so
                // no request is sent.
                String nickName = "";
                if(mInputNickName != null){
                    nickName = mInputNickName.getText().toString().trim();
                }
                if (nickName.length() == 0) {
                    ToastUtils.show(ChangeNickActivity.this, "请输入昵称!");
                } else {
                  updateNickName(nickName);
                }
            }
        });
        mNickTitle.setLeftOperationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ChangeNickActivity.this.finish();
            }
        });

    }

    private void initView() {
        mNickTitle = (KyTitleBar) findViewById(R.id.title_change_nick);
        mInputNickName = (EditText) findViewById(R.id.input_nick_name);
    }

    /**
     * Required by View.OnClickListener. No view in this class registers the activity as its
     * listener, because saving goes through the title-bar listener above.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Sends the trimmed name as "nickName" to the update-info endpoint, together with the
     * session's userId and uuid. The reply is handled asynchronously in the listener below.
     */
    private void updateNickName(String strNick) {

        Map<String, String> params = new HashMap<String, String>();
        // 添加自定义参数
        params.put("userId", UserSession.getInstance().getUserId());
        params.put("uuid", UserSession.getInstance().getUuid());
        params.put("nickName", strNick);

        ApiClient.request(ClientApi.updateMyInfoSecUrl(), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                parseResponse(jsonObject);
            }

            public void parseResponse(JSONObject jsonObject) {
                Gson gson = new Gson();
                try {

                    LoginRootBean result = gson.fromJson(jsonObject.toString(), LoginRootBean.class);
                    // A reply without a result block is ignored: no toast, no result, and the
                    // screen stays open.
                    if (result == null || result.getResult() == null)
                        return;

                    Log.e("verificationUrl", "result.getData()  " + result.getResult().getCode());
                    if (result.getResult().getCode().equals("200")) {
                        // The name sent, strNick, is what gets stored and returned, even if the
                        // text is edited while the request is pending.
                        UserSession.getInstance().setNickname(strNick);
                        // getIntent().putExtra returns the launching intent itself, so the new
                        // name travels back on it to the caller's onActivityResult with code 100.
                        Intent intent = getIntent().putExtra("ChangeNick", strNick);
                        setResult(100, intent);
                        ChangeNickActivity.this.finish();
                    } else {
                        ErrorHandler.handleError(result.getResult().getCode(), result.getResult().getMsg(), ChangeNickActivity.this);
                    }
                } catch (Exception e) {

                    // A null code makes equals throw. Like any other parse failure, it is only
                    // logged.
                    Log.e("verificationUrl", "Exception  " + e);
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("verificationUrl", "volleyError" + volleyError.getCause());
                if (volleyError != null)
                    Log.w("ZLApiUtils", volleyError.toString());
                else
                    Log.w("ZLApiUtils", "error");
            }
        }, ChangeNickActivity.this, 2);

    }
}
