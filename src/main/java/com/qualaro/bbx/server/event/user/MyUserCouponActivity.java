/*
 * Lists the user's coupons in a RecyclerView and switches between that list and a no-coupon
 * layout. onCreate colours the status bar, binds the views and sets up the title bar. The title
 * bar's right action opens ExchangeCouponActivity for a result under request code 5. onCreate then
 * attaches an empty adapter and calls getCouponData, whose listener fills the adapter or shows the
 * empty layout. onActivityResult calls getCouponData again when the exchange screen returns a
 * "couponIndex" extra of 1.
 */
package com.qualaro.bbx.server.event.user;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import adapters.CouponListAdapter;

import app.main.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qualaro.bbx.server.BaseActivity;
import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.common.ErrorHandler;
import com.qualaro.bbx.server.modules.Coupon;
import com.qualaro.bbx.server.modules.CouponBean;
import com.qualaro.bbx.server.util.ClientApi;
import com.qualaro.bbx.server.util.KyTitleBar;
import com.qualaro.bbx.server.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyUserCouponActivity extends BaseActivity {

    private KyTitleBar mCouponTitle;
    private LinearLayout mLayNoCoupon;
    private RecyclerView mCouponList;
    private CouponListAdapter mCouponAdapter;
    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_coupon);
        // Status bar colouring only runs from Lollipop up, because setStatusBarColor does not
        // exist before it. The root child is then made to leave room for the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(getResources().getColor(R.color.app_title_bg));
            //使 ChildView 预留空间
            ViewGroup mContentView = (ViewGroup) this.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }
        // Fields are assigned here, so the title bar configuration below must come after this
        // call.
        initView();

        mCouponTitle.setTitle(getResources().getString(R.string.emergency_use_coupon));
        mCouponTitle.setRightOperationVisibility(View.VISIBLE);
        mCouponTitle.setRightOperation(getResources().getString(R.string.emergency_coupon_code));
        mCouponTitle.setRightOperationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent mExchange = new Intent(MyUserCouponActivity.this, ExchangeCouponActivity.class);
                // Request code 5 is the value that onActivityResult matches to decide whether to
                // reload.
                startActivityForResult(mExchange, 5);
            }
        });
        mCouponTitle.setLeftOperationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLayoutManager = new LinearLayoutManager(this);
        mCouponList.setLayoutManager(mLayoutManager);
        // The adapter starts with an empty list so the RecyclerView has an adapter before the
        // response arrives. The third argument, 1, is passed through unchanged.
        mCouponAdapter = new CouponListAdapter(this, new ArrayList<Coupon>(), 1);
        mCouponList.setAdapter(mCouponAdapter);
        // Loading starts only after the adapter is attached, so setList in the callback always has
        // an adapter to fill.
        getCouponData();
    }

    private void initView() {
        mCouponTitle = (KyTitleBar) findViewById(R.id.title_user_coupon);
        mCouponList = (RecyclerView) findViewById(R.id.coupon_list);
        mLayNoCoupon = (LinearLayout) findViewById(R.id.lay_no_coupon);
    }

    /**
     * Only userId and uuid are sent; unlike the mission list, this request has no page parameter.
     */
    private void getCouponData() {
        Map<String, String> mCouponParam = new HashMap<>();
        mCouponParam.put("userId", UserSession.getInstance().getUserId());
        mCouponParam.put("uuid", UserSession.getInstance().getUuid());
        ApiClient.request(ClientApi.queryMyCouponListUrl(), mCouponParam, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseResponse(response);
            }

            public void parseResponse(JSONObject jsonObject) {
                Gson gson = new Gson();
                try {
                    CouponBean result = gson.fromJson(jsonObject.toString(), CouponBean.class);
                    // If the bean or its result block is missing, neither the list nor the empty
                    // layout changes visibility.
                    if (result != null && result.getResult() != null) {
                        // A non-200 code is passed to ErrorHandler; its reply carries no data, so
                        // the empty layout shows.
                        if (!result.getResult().getCode().equals("200")) {
                            ErrorHandler.handleError(result.getResult().getCode(), result.getResult().getMsg(), MyUserCouponActivity.this);
                        }
                        // A null data block becomes a null list, which falls into the empty branch
                        // below. For example, a reply with a result but no data shows the
                        // no-coupon layout.
                        List<Coupon> couponList = result.getData() == null ? null : result.getData().getCouponList();
                        if (couponList != null && couponList.size() > 0) {
                            // Both visibilities are set on every success, so a reload that finds
                            // coupons after an earlier empty result shows the list again.
                            mLayNoCoupon.setVisibility(View.GONE);
                            mCouponList.setVisibility(View.VISIBLE);
                            mCouponAdapter.setList(result.getData().getCouponList());
                        } else {
                            mLayNoCoupon.setVisibility(View.VISIBLE);
                            mCouponList.setVisibility(View.GONE);
                        }
                        Log.e("verificationUrl", "result.getData()  " + result.getData());
                    }
                } catch (Exception e) {
                    // Parsing failures are logged only, and the visible layout stays as it was.
                    Log.e("verificationUrl", "Exception  " + e);
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // A failed request shows the same no-coupon layout as an empty result, so the user
                // sees no difference between the two.
                mLayNoCoupon.setVisibility(View.VISIBLE);
                mCouponList.setVisibility(View.GONE);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5:
                // A null Intent means the exchange screen closed without returning extras, for
                // example through the back button, so nothing is reloaded.
                if (data == null) {
                    return;
                } else {
                    // A missing extra defaults to 0, so only an explicit 1 triggers a reload. The
                    // resultCode itself is not checked.
                    int couponIndex = data.getIntExtra("couponIndex", 0);
                    if (couponIndex == 1) {
                        //刷新列表
                        getCouponData();
                    }
                }
                break;

            default:
                break;

        }
    }

}
