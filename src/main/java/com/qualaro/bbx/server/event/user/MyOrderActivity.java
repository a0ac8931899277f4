/*
 * Lists the signed-in user's orders and opens an order's detail screen when a row is tapped.
 * onCreate styles the status bar, builds the views and calls Order, which requests the first page
 * of orders and feeds the parsed OrderDataBean into the OrdersAdapter. The item click handler
 * reads that same adapter back by position. Two overlays signal state: the empty-order layout
 * appears when no orders come back, and the no-network layout appears when the request fails. The
 * no-network image re-runs Order through onClick, so it works as a retry.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import adapters.OrdersAdapter;

import app.main.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qualaro.bbx.server.BaseActivity;
import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.common.ErrorHandler;
import com.qualaro.bbx.server.event.register.OrderDetailActivity;
import com.qualaro.bbx.server.modules.OrderDataBean;
import com.qualaro.bbx.server.modules.Orders;
import com.qualaro.bbx.server.util.ClientApi;
import com.qualaro.bbx.server.util.KyTitleBar;
import com.qualaro.bbx.server.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The class implements OnClickListener itself only to receive taps on the no-network image.
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

    private OrdersAdapter mUnOrderAdapter;
    private ListView mListOrdering;
    private KyTitleBar mOrderTitleBar;
    private LinearLayout mNoOrder;
    private ImageView mImgNoNetwork;
    private LinearLayout mLayNoNetwork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_activity);
        // On Lollipop and later the status bar takes the title colour, and the content's first
        // child is padded below the bar.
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
        // initView assigns mOrderTitleBar and mListOrdering, so it must run before they are used
        // below.
        initView();
        mOrderTitleBar.setTitle(getResources().getString(R.string.user_center_order));
        mOrderTitleBar.setLeftOperationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
        mListOrdering.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This guards against a missing adapter or order list. A row whose order id is
                // null opens nothing.
                if (mUnOrderAdapter != null && mUnOrderAdapter.getOrders() != null) {
                    String orderId = mUnOrderAdapter.getOrders().get(position).getOrderId();
                    if (orderId != null) {
                        Intent intent = new Intent(MyOrderActivity.this, OrderDetailActivity.class);
                        // The order id is passed to the detail screen as the detailOrderId extra.
                        intent.putExtra("detailOrderId", orderId);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void initView() {
        mOrderTitleBar = (KyTitleBar)findViewById(R.id.title_order);
        mNoOrder = (LinearLayout)findViewById(R.id.lay_no_order);
        mLayNoNetwork= (LinearLayout)findViewById(R.id.lay_no_network);
        mImgNoNetwork = (ImageView)findViewById(R.id.img_no_network);
        // The empty-order layout stays hidden until a response shows there are no orders.
        mNoOrder.setVisibility(View.GONE);
        mListOrdering = (ListView)findViewById(R.id.list_orders);
        mUnOrderAdapter = new OrdersAdapter(this, new ArrayList<Orders>());
        mListOrdering.setAdapter(mUnOrderAdapter);
        // The no-network image also serves as a retry button, handled in onClick.
        mImgNoNetwork.setOnClickListener(this);
    }

    private void initData() {
        // initData only delegates to Order, which onClick also calls for retries.
        Order();
    }

    private void Order() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserSession.getInstance().getUserId());
        params.put("uuid", UserSession.getInstance().getUuid());
        // Only the first page of orders is requested.
        params.put("nowPage", "1");
        ApiClient.request(ClientApi.queryMyOrderListUrl(), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseOrders(response);
            }

            public void parseOrders(JSONObject jsonObject){
                Gson gson = new Gson();

                try {
                    OrderDataBean data = gson.fromJson(jsonObject.toString(), OrderDataBean.class);
                    // When Gson yields no result object, the empty-order layout is shown but the
                    // no-network layout is left as it was.
                    if (data == null || data.getResult() == null) {
                        mNoOrder.setVisibility(View.VISIBLE);
                        return;
                    }
                    // A parsed result means the server was reached, so any no-network overlay left
                    // by an earlier failed attempt is cleared.
                    mLayNoNetwork.setVisibility(View.GONE);
                    // A non-200 code goes to ErrorHandler and returns without touching the
                    // empty-order layout, so the list keeps whatever it showed before.
                    if (!(data.getResult().getCode().equals("200")) ){
                        ErrorHandler.handleError(data.getResult().getCode(),
                                data.getResult().getMsg(), MyOrderActivity.this);
                        return;
                    }
                    // Each level is null-checked, so a missing data section, a missing order list
                    // or an empty order list all count as no orders.
                    if (data.getData() != null && data.getData().getOrderList() != null && data.getData().getOrderList().size() > 0) {
                        mNoOrder.setVisibility(View.GONE);
                        Log.e("verificationUrl", "jsonObject  " + jsonObject.getString("data"));
                        mUnOrderAdapter.setOrders(data.getData().getOrderList());
                    } else {
                        mNoOrder.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Parse failures are only logged, and the overlays stay as they were before
                    // this response.
                    Log.e("verificationUrl", "Exception  " + e);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed request shows the retry overlay but does not clear the order list
                // underneath it.
                mLayNoNetwork.setVisibility(View.VISIBLE);
                Log.e("verificationUrl","volleyError"+volleyError.getCause());
                if (volleyError != null) {
                    Log.w("ZLApiUtils", volleyError.toString());
                } else {
                    Log.w("ZLApiUtils", "error");
                }
            }
        }, MyOrderActivity.this, 2);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_no_network:
                // This re-sends the same first-page request; a response with a parsed result hides
                // the no-network layout again.
                Order();
                break;
            default:
                break;
        }
    }
}
