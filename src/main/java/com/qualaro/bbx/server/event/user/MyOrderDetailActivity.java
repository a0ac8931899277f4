/*
 * Shows one order's details and lets the user pay for it through Alipay. onCreate reads the order
 * id from the starting intent and binds the views, then initData queries the order detail. Its
 * reply fills the text fields and calls dealStatus, which shows or hides sections by the order's
 * status text. Tapping the Alipay row calls getPayTypeData, which stores the server's pay string
 * in mAppPayInfo; the pay button then runs payAi, which refuses to start until that string is set.
 * payAi runs PayTask on a new thread and posts the result back to mHandler, which closes the
 * screen when the status is 9000.
 */
package com.qualaro.bbx.server.event.user;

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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapters.SecurityAdapter;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qualaro.bbx.server.BaseActivity;
import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.common.ErrorHandler;
import com.qualaro.bbx.server.modules.AppPayBean;
import com.qualaro.bbx.server.modules.AuthResult;
import com.qualaro.bbx.server.modules.OrderDetailBean;
import com.qualaro.bbx.server.modules.PayResult;
import com.qualaro.bbx.server.modules.Securitys;
import com.qualaro.bbx.server.util.ClientApi;
import com.qualaro.bbx.server.util.KyTitleBar;
import com.qualaro.bbx.server.util.ToastUtils;
import com.qualaro.bbx.server.util.UserSession;

import app.main.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final String SEND_KEY = "com.qualaro.bbx.user.securitys";

    /**
     * Filled by dealStatus with the people list of a completed order. It is appended to, not
     * replaced, so each call adds entries.
     */
    private List<Securitys> mSecuritys = new ArrayList<>();
    /**
     * Created empty in onCreate; its rows are supplied later by dealStatus through setSecurities,
     * and the item click handler reads them back by position.
     */
    private SecurityAdapter mRecipientAdapter;

    private KyTitleBar mTitleOrderDetail;
    private TextView mOrderDetailStatus;
    private TextView mOrderServiceTime;
    private TextView mOrderDetailTime;
    private TextView mOrderDetailPeople;
    private TextView mOrderDetailName;
    private TextView mOrderDetailPhone;
    private TextView mOrderAddress;
    private TextView mOrderNowCommit;

    private TextView mEmergencyTime;
    private TextView mEmergencyPay;
    private LinearLayout mLayWeiChat;
    private ImageView mWeiChatSelected;
    private LinearLayout mLayAipay;
    private ImageView mAiPaySelected;
    private LinearLayout mLayPay;
    private TextView mTxtEnvelope;
    private LinearLayout mLayCoupon;
    private RelativeLayout mMoreCoupon;
    private LinearLayout mLayNoNetwork;
    private LinearLayout mLayRecipientPosition;
    private LinearLayout mLayRecipient;
    private LinearLayout mLayGoPay;

    private ListView mRecipientList;

    /**
     * Taken from the "detailOrderId" intent extra and may be null; both requests then send no
     * "orderId" parameter.
     */
    private String mOrderId;
    /**
     * Alipay order string from the create-pay reply. It stays null until getPayTypeData gets a
     * reply with code "200", and payAi shows a toast instead of paying while it is null.
     */
    private String mAppPayInfo;

    /**
     * Values for Message.what that let mHandler tell a pay result apart from an auth result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Created with the no-argument Handler constructor while the activity is constructed on the
     * main thread. Its handleMessage therefore runs on the main thread, so the background pay
     * thread can hand its result to code that touches views.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj holds the Map returned by PayTask.payV2 in payAi; the cast is
                    // unchecked.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the screen only closes; the order detail is not queried
                        // again.
                        finish();
                    } else {
                        Toast.makeText(MyOrderDetailActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(MyOrderDetailActivity.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(MyOrderDetailActivity.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_detail_order);

        // On API 21 and up, colors the status bar and makes the root view fit system windows, so
        // the content is not drawn under the bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.app_title_bg));
            View mContentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            if (mContentView != null) {
                ViewCompat.setFitsSystemWindows(mContentView, true);
            }
        }

        // Read before initView and initData because the detail request includes this id.
        mOrderId = getIntent().getStringExtra("detailOrderId");
        initView();

        mTitleOrderDetail.setTitle(getResources().getString(R.string.user_title_order_detail));
        mTitleOrderDetail.setLeftOperationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Starts with an empty list; rows appear only when dealStatus handles a completed order
        // that has a non-empty people list.
        mRecipientAdapter = new SecurityAdapter(this, new ArrayList<Securitys>());
        mRecipientList.setAdapter(mRecipientAdapter);

        mRecipientList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Leaves the tap unhandled if there is no adapter or it holds no list.
                if (mRecipientAdapter == null || mRecipientAdapter.getSecurities() == null) {
                    return;
                }
                // The tapped position indexes the adapter's own list, so the row and the opened
                // detail stay in step.
                String securityId = mRecipientAdapter.getSecurities().get(position).getSecurityId();
                Intent intent = new Intent(MyOrderDetailActivity.this, BiaoDetailActivity.class);
                intent.putExtra("securityId", securityId);
                // The order id goes along as "orderBiaoId" with the person's "securityId".
                intent.putExtra("orderBiaoId", mOrderId);
                startActivity(intent);
            }
        });

        // Runs last, because its reply callbacks write to views that initView bound and to the
        // adapter created above.
        initData();
    }

    private void initView() {
        mTitleOrderDetail = findViewById(R.id.title_order_detail);
        mOrderDetailStatus = findViewById(R.id.order_detail_status);
        mOrderServiceTime = findViewById(R.id.order_service_time);
        mOrderDetailTime = findViewById(R.id.order_detail_time);
        mOrderDetailPeople = findViewById(R.id.order_detail_people);
        mOrderDetailName = findViewById(R.id.order_detail_name);
        mOrderDetailPhone = findViewById(R.id.order_detail_phone);
        mOrderAddress = findViewById(R.id.order_address);
        mOrderNowCommit = findViewById(R.id.order_now_commit);


        mRecipientList = findViewById(R.id.my_recipient_list);
        mLayRecipient = findViewById(R.id.lay_recipient);
        mEmergencyPay = findViewById(R.id.emergency_next_pay);
        mEmergencyTime = findViewById(R.id.pay_watch_time);
        mLayRecipientPosition = findViewById(R.id.lay_recipient_current_position);
        mLayCoupon = findViewById(R.id.lay_coupon);
        mLayPay = findViewById(R.id.lay_pay);
        mTxtEnvelope = findViewById(R.id.txt_envelope);
        mLayAipay = findViewById(R.id.lay_aipay);
        mLayWeiChat = findViewById(R.id.lay_wei_chat);
        mWeiChatSelected = findViewById(R.id.weichat_selected);
        mAiPaySelected = findViewById(R.id.aipay_selected);
        mMoreCoupon = findViewById(R.id.more_coupon);
        mLayGoPay = findViewById(R.id.lay_go_pay);
        mLayNoNetwork = findViewById(R.id.lay_no_network);

        // Clicks on these views go to onClick, which picks the action by view id.
        mOrderNowCommit.setOnClickListener(this);
        mLayWeiChat.setOnClickListener(this);
        mLayAipay.setOnClickListener(this);
        mEmergencyPay.setOnClickListener(this);


    }

    private void initData() {
        // The user id and uuid come from the shared UserSession. The order id is added only when
        // the intent supplied one.
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserSession.getInstance().getUserId());
        params.put("uuid", UserSession.getInstance().getUuid());
        if (mOrderId != null)
            params.put("orderId", mOrderId);
        ApiClient.request(ClientApi.queryOrderDetailUrl(), params, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                try {
                    Gson gson = new Gson();
                    OrderDetailBean detail = gson.fromJson(response.toString(), OrderDetailBean.class);
                    // A reply that parses to null or has no result block changes nothing on
                    // screen.
                    if (detail != null && detail.getResult() != null) {
                        // A code other than "200" goes to ErrorHandler and returns, so the
                        // no-network layout keeps whatever visibility it had.
                        if (!detail.getResult().getCode().equals("200")) {
                            ErrorHandler.handleError(detail.getResult().getCode(), detail.getResult().getMsg(), MyOrderDetailActivity.this);
                            return;
                        }

                        // Hidden only once a success code arrives, which clears it after an
                        // earlier network error.
                        mLayNoNetwork.setVisibility(View.GONE);

                        // getString throws when the reply has no "data" key. The catch below then
                        // shows the data_e toast before any field is filled.
                        Log.e("verificationUrl", "jsonObject  " + response.getString("data"));
                        // A null getData() also throws here and lands in the same catch. Each
                        // field below is set only when non-null, so a missing value keeps the
                        // layout's text.
                        if (detail.getData().getOrderStatusDes() != null) {
                            String statusStr = detail.getData().getOrderStatusDes();
                            mOrderDetailStatus.setText(statusStr);
                            // Called after the status text is shown; the same string picks which
                            // sections stay visible.
                            dealStatus(statusStr, detail);

                        }
                        if (detail.getData().getServiceLength() != null) {
                            mOrderServiceTime.setText(detail.getData().getServiceLength());
                        }
                        if (detail.getData().getApplyTime() != null) {
                            mOrderDetailTime.setText(detail.getData().getApplyTime());
                        }
                        if (detail.getData().getSecurityNum() != null) {
                            mOrderDetailPeople.setText(detail.getData().getSecurityNum());
                        }

                        if (detail.getData().getContactsName() != null) {
                            mOrderDetailName.setText(detail.getData().getContactsName());
                        }
                        if (detail.getData().getContactsPhone() != null) {
                            mOrderDetailPhone.setText(detail.getData().getContactsPhone());
                        }

                        if (detail.getData().getSeviceAddress() != null) {
                            mOrderAddress.setText(detail.getData().getSeviceAddress());
                        }

                    }
                } catch (Exception e) {
                    Log.e("verificationUrl", "Exception  " + e);
                    e.printStackTrace();
                    ToastUtils.show(MyOrderDetailActivity.this, getString(R.string.data_e));
                }

            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Log.e("verificationUrl", "volleyError" + error.getCause());
                // Any network failure shows the no-network layout.
                mLayNoNetwork.setVisibility(View.VISIBLE);
                if (error != null) {
                    Log.w("ZLApiUtils", error.toString());
                } else {
                    Log.w("ZLApiUtils", "error");
                }
            }

        }, this, 2);
    }

    /**
     * Matches the server's status text exactly. For example, "待支付" shows the coupon, pay-method
     * and go-pay sections. "已完成" shows the people section only when its list is non-empty, and
     * "已取消" shows it without giving the adapter any rows. Any other text hides all of these
     * sections. mOrderNowCommit is hidden in every branch.
     */
    private void dealStatus(String statusStr, OrderDetailBean detail) {

        if (statusStr.equals("已完成")) {
            mOrderNowCommit.setVisibility(View.GONE);
            mLayCoupon.setVisibility(View.GONE);
            mLayPay.setVisibility(View.GONE);
            mLayGoPay.setVisibility(View.GONE);
            // A null or empty list hides the people section rather than showing an empty list.
            if (detail.getData().getSecuritylist() != null && detail.getData().getSecuritylist().size() > 0) {
                mLayRecipient.setVisibility(View.VISIBLE);
                // The same list goes to the adapter for display and is appended to mSecuritys.
                mRecipientAdapter.setSecurities(detail.getData().getSecuritylist());
                mSecuritys.addAll(detail.getData().getSecuritylist());
            } else {
                mLayRecipient.setVisibility(View.GONE);
            }
        } else if (statusStr.equals("待支付")) {
            mOrderNowCommit.setVisibility(View.GONE);
            mLayRecipient.setVisibility(View.GONE);
            mLayCoupon.setVisibility(View.VISIBLE);
            mLayPay.setVisibility(View.VISIBLE);
            mLayGoPay.setVisibility(View.VISIBLE);
        } else if (statusStr.equals("已取消")) {
            mOrderNowCommit.setVisibility(View.GONE);
            mLayRecipient.setVisibility(View.VISIBLE);
            mLayCoupon.setVisibility(View.GONE);
            mLayPay.setVisibility(View.GONE);
            mLayGoPay.setVisibility(View.GONE);
        } else {
            mOrderNowCommit.setVisibility(View.GONE);
            mLayRecipient.setVisibility(View.GONE);
            mLayCoupon.setVisibility(View.GONE);
            mLayPay.setVisibility(View.GONE);
            mLayGoPay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_wei_chat:

                // The WeChat row only swaps the check marks; it requests no pay data, so
                // mAppPayInfo keeps its current value.
                mWeiChatSelected.setVisibility(View.VISIBLE);
                mAiPaySelected.setVisibility(View.GONE);

                break;
            case R.id.lay_aipay:
                mWeiChatSelected.setVisibility(View.GONE);
                mAiPaySelected.setVisibility(View.VISIBLE);

                // Fetches the Alipay pay string asynchronously. A tap on the pay button before the
                // reply arrives still finds mAppPayInfo null.
                getPayTypeData("aliPay");

                break;
            case R.id.emergency_next_pay:

                payAi();

                break;
        }
    }

    /**
     * Sends the chosen payType along with the user and order ids. On an error code, a parse
     * failure or a network error, mAppPayInfo keeps its previous value.
     */
    private void getPayTypeData(String payType) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserSession.getInstance().getUserId());
        params.put("uuid", UserSession.getInstance().getUuid());
        if (mOrderId != null)
            params.put("orderId", mOrderId);
        params.put("payType", payType);
        ApiClient.request(ClientApi.createAppPayUrl(), params, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                try {
                    Gson gson = new Gson();
                    AppPayBean apg = gson.fromJson(response.toString(), AppPayBean.class);
                    if (apg != null && apg.getResult() != null) {
                        if (!apg.getResult().getCode().equals("200")) {
                            ErrorHandler.handleError(apg.getResult().getCode(), apg.getResult().getMsg(), MyOrderDetailActivity.this);
                            return;
                        }
                        // Only the Alipay string is read from the reply. A null getData() throws
                        // and lands in the catch below, which shows a toast.
                        mAppPayInfo = apg.getData().getAliPayStr();
                        Log.e("verificationUrl", "mAppPayInfo  " + mAppPayInfo);
                    }
                } catch (Exception e) {
                    Log.e("verificationUrl", "Exception  " + e);
                    e.printStackTrace();
                    ToastUtils.show(MyOrderDetailActivity.this, getString(R.string.data_e));
                }

            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Log.e("verificationUrl", "volleyError" + error.getCause());
                if (error != null) {
                    Log.w("ZLApiUtils", error.toString());
                } else {
                    Log.w("ZLApiUtils", "error");
                }
            }

        }, this, 2);
    }

    private void payAi() {
        if (mAppPayInfo == null) {
            ToastUtils.show(this, "请选择支付方式!");
            return;
        }
        // Copied into a final local so the runnable reads a fixed value, even if mAppPayInfo
        // changes while the payment runs.
        final String payInfo = mAppPayInfo;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MyOrderDetailActivity.this);
                // payV2 blocks until the Alipay flow ends, which is why it runs off the main
                // thread. The true argument asks the SDK to show its loading view.
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.i("msp", result.toString());
                // The raw result map travels in msg.obj and is parsed as a PayResult in mHandler
                // on the main thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在后台线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
