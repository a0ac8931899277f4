/*
 * Redeems a coupon code typed by the user. Tapping the exchange button trims the input, shows a
 * toast when it is empty, and otherwise calls getCoupon. getCoupon posts the code as "cdKey" with
 * the session's userId and uuid. A "200" reply returns result code 5 with "couponIndex" set to 1
 * and closes the screen. Any other code goes to ErrorHandler, and the user can correct the code
 * and try again.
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
import android.widget.TextView;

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

public class ExchangeCouponActivity extends BaseActivity implements View.OnClickListener {

    private KyTitleBar mExchangeTitle;
    /**
     * Tappable text that starts the redemption. It is registered with this activity as listener in
     * initView.
     */
    private TextView mExchangeAction;
    private EditText mInputExchange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_exchange);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0才或移除半透明，否者无效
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
        initView();

        mExchangeTitle.setTitle(getResources().getString(R.string.coupon_exchange));
        mExchangeTitle.setLeftOperationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ExchangeCouponActivity.this.finish();
            }
        });

    }

    private void initView() {
        mExchangeTitle = (KyTitleBar) findViewById(R.id.title_exchange_coupon);
        mExchangeAction = (TextView) findViewById(R.id.exchange_action);
        mInputExchange = (EditText) findViewById(R.id.input_exchange);
        // The activity is the click listener, and onClick filters on the exchange_action id.
        mExchangeAction.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.exchange_action) { //兑换

            String exchangeCode = "";
            // Spaces alone trim to empty, so " " is rejected with the same toast and no request is
            // made.
            if(mInputExchange != null){
                exchangeCode = mInputExchange.getText().toString().trim();
            }
            if (exchangeCode.length() == 0) {
                ToastUtils.show(ExchangeCouponActivity.this, "请输入兑换码!");
            } else {
                getCoupon(exchangeCode);
            }
        }
    }

    /**
     * Builds the parameter map from the session and the trimmed code. The code is sent as given,
     * with no format check here.
     */
    private void getCoupon(String exchange) {

        Map<String, String> params = new HashMap<String, String>();
        // 添加自定义参数
        params.put("userId", UserSession.getInstance().getUserId());
        params.put("uuid", UserSession.getInstance().getUuid());
        params.put("cdKey", exchange);

        ApiClient.request(ClientApi.exchangeCouponUrl(), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                parseResponse(jsonObject);
            }

            public void parseResponse(JSONObject jsonObject) {
                Gson gson = new Gson();
                try {

                    LoginRootBean result = gson.fromJson(jsonObject.toString(), LoginRootBean.class);
                    // A reply missing the result block ends handling silently, and the screen
                    // stays open.
                    if (result == null || result.getResult() == null)
                        return;

                    Log.e("verificationUrl", "result.getData()  " + result.getResult().getCode());
                    if (result.getResult().getCode().equals("200")) {
                        // The extra is put on the launching intent returned by getIntent(). The
                        // caller receives result code 5 with couponIndex set to 1.
                        Intent intent = getIntent().putExtra("couponIndex", 1);
                        setResult(5, intent);
                        ExchangeCouponActivity.this.finish();
                    } else {
                        ErrorHandler.handleError(result.getResult().getCode(), result.getResult().getMsg(), ExchangeCouponActivity.this);
                    }
                } catch (Exception e) {

                    // Failures while reading the reply, such as a null code, are only logged.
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
        }, ExchangeCouponActivity.this, 2);

    }
}
