/*
 * Shows one order's details. The order id comes from the "detailOrderId" intent extra. initData
 * posts it with the session's userId and uuid, and Gson parses the reply into OrderDetailBean,
 * whose fields are copied one by one into the views that initView bound. The reply's security list
 * feeds the list adapter, and tapping a row opens BiaoDetailActivity for that security and this
 * order. A failed request shows the no-network panel; tapping its image calls initData again, and
 * a later parsed reply hides the panel. initView has to run before the adapter setup and initData,
 * because both they and the request callbacks use the fields it assigns.
 */
package com.qualaro.bbx.server.event.register;

import android.content.Intent;
import android.net.Uri;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapters.SecurityAdapter;

import app.main.ApiClient;
import app.main.ApiConfig;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.qualaro.bbx.server.BaseActivity;
import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.common.ErrorHandler;
import com.qualaro.bbx.server.event.BbWebViewActivity;
import com.qualaro.bbx.server.event.user.BiaoDetailActivity;
import com.qualaro.bbx.server.modules.OrderDetailBean;
import com.qualaro.bbx.server.modules.Securitys;
import com.qualaro.bbx.server.util.ClientApi;
import com.qualaro.bbx.server.util.KyTitleBar;
import com.qualaro.bbx.server.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener{
    private KyTitleBar mTitleOrderDetail;
    private TextView mOrderDetailName;// 申请单  ;  联系人
    private TextView mOrderDetailPeople;// 申请单 ；服务人数
    private TextView mOrderDetailPhone;// 申请单 ；联系电话
    private ListView mRecipientList;

    private SecurityAdapter mRecipientAdapter;//单个订单数据列表的适配器

    private List<Securitys> mSecuritys = new ArrayList<>();//单个订单下的标描述

    private TextView mOrderDetailTime;// 申请单  ;  日期
    private TextView mOrderDetailStatus;//申请单状态
    private TextView mOrderServiceTime;//申请单服务的时长描述
    private TextView mTxtOrderNumber;//订单号
    private TextView mOrderAddress;//服务地址描述
    private TextView mOrderNowCommit;//使用的优惠卷的描述
    private TextView mTxtRecipientsName;//保安名称
    private NetworkImageView mImgRecipients;//保安头像
    private TextView mTxtRecipients;//服务保安人数
    /**
     * Read once in onCreate and null when the extra is missing. In that case the request goes out
     * without an orderId parameter, and BiaoDetailActivity receives a null "orderBiaoId".
     */
    private String mOrderId;

    private TextView mEmergencyPay;//加急费用 编辑状态
    private TextView mEmergencyTime;//查看时设置 加急服务的时间
    private TextView mPayMoney;//可支付金额
    private TextView mTxtStartWork;//保安开始上岗
    private TextView mTxtEnvelope;//可选择红包的个数

    private LinearLayout mLayPay; //支付方式
    private LinearLayout mLayWeiChat;// 微信支付
    private LinearLayout mLayAipay;// 支付宝 支付
    private LinearLayout mLayCoupon; //优惠卷
    private LinearLayout mLayGoPay;// 立即支付;编辑情况下
    private LinearLayout mLayRecipientPosition;//时间面板，编辑状态；（查看时时间字段）

    private LinearLayout mLayRecipient;//保安
    private RelativeLayout mMoreCoupon; // 其他优惠卷
    private ImageView mImgQuestions;// 保安说明

    private ImageView mImgNoNetwork;// 无网络情景 , 再次请求数据
    private LinearLayout mLayNoNetwork; //无网络情景布局


    private TextView mTxtRecipientsContact;//保安和监护人的关系
    private TextView mTxtOrderRole;//订单角色描述
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.recipient_order_detail);
        // From Lollipop on, the status bar takes the title colour instead of being translucent.
        // The first child of the content frame is set to fit system windows, so it is padded below
        // the bar rather than drawn under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.app_title_bg));
            ViewGroup mContentView = (ViewGroup)findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }
        mOrderId = getIntent().getStringExtra("detailOrderId");// 订单id
        initView();
        mTitleOrderDetail.setTitle (getResources().getString(R.string.user_title_order_detail));
        // The title bar's left action finishes this activity, which returns to whatever screen
        // started it.
        mTitleOrderDetail.setLeftOperationClickListener (new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish ();
            }
        });
        // The adapter starts empty so the list can be attached before any reply arrives; initData
        // later hands it the server list through setSecurities.
        mRecipientAdapter = new SecurityAdapter (this, new ArrayList<Securitys> ());
        mRecipientList.setAdapter (mRecipientAdapter);
        mRecipientList.setOnItemClickListener (new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent , View view , int position , long id) {
                // Both checks cover a tap that comes before any data is set. This list has no
                // header view, so the click position indexes the adapter's security list directly,
                // with row 0 being security 0.
                if (mRecipientAdapter != null) {
                    if (mRecipientAdapter.getSecurities() != null) {
                        String securityId = mRecipientAdapter.getSecurities().get (position).getSecurityId();
                        Intent biaoDetailIntent = new Intent (OrderDetailActivity.this, BiaoDetailActivity.class);
                        biaoDetailIntent.putExtra("securityId", securityId);
                        biaoDetailIntent.putExtra("orderBiaoId", mOrderId);
                        startActivity (biaoDetailIntent);
                    }
                }
            }
        });
        initData ();
    }
    /**
     * Binds every view field from recipient_order_detail and makes this activity the click
     * listener for the recipient image, the question icon and the no-network image. Anything that
     * touches these fields has to run after it.
     */
    private void initView() {
        mTitleOrderDetail = (KyTitleBar) findViewById (R.id.title_order_detail);
        mOrderDetailStatus = (TextView) findViewById (R.id.order_detail_status);
        mOrderServiceTime = (TextView) findViewById (R.id.order_service_time);
        mOrderDetailTime = (TextView) findViewById (R.id.order_detail_time);
        mOrderDetailPeople = (TextView) findViewById (R.id.order_detail_people);
        mOrderDetailName = (TextView) findViewById (R.id.order_detail_name);
        mOrderDetailPhone = (TextView) findViewById (R.id.order_detail_phone);
        mOrderAddress = (TextView) findViewById (R.id.order_address);
        mRecipientList = (ListView) findViewById (R.id.my_recipient_list);
        mLayRecipient = (LinearLayout) findViewById (R.id.lay_recipient);
        mTxtStartWork = (TextView) findViewById (R.id.txt_start_work);
        mEmergencyTime = (TextView) findViewById (R.id.pay_watch_time);
        mLayRecipientPosition = (LinearLayout) findViewById (R.id.lay_recipient_current_position);
        mLayCoupon = (LinearLayout) findViewById (R.id.lay_coupon);
        mLayPay = (LinearLayout) findViewById (R.id.lay_pay);
        mTxtEnvelope = (TextView) findViewById (R.id.txt_envelope);
        mLayAipay = (LinearLayout) findViewById (R.id.lay_aipay);
        mLayWeiChat = (LinearLayout) findViewById (R.id.lay_wei_chat);
        mMoreCoupon = (RelativeLayout) findViewById (R.id.more_coupon);
        mLayGoPay = (LinearLayout) findViewById (R.id.lay_go_pay);
        mImgQuestions = (ImageView) findViewById (R.id.img_questions);
        mTxtRecipients = (TextView) findViewById (R.id.txt_recipients);
        mImgRecipients = (NetworkImageView) findViewById (R.id.recipient_image);
        mTxtRecipientsName = (TextView) findViewById (R.id.txt_recipient_name);
        mTxtRecipientsContact = (TextView) findViewById (R.id.txt_recipient_contact);
        mTxtOrderNumber = (TextView) findViewById (R.id.txt_order_number);

        mTxtOrderRole =(TextView)findViewById (R.id.order_role);
        mLayNoNetwork = (LinearLayout) findViewById (R.id.lay_no_network);
        mImgNoNetwork = (ImageView) findViewById (R.id.img_no_network);
        mImgRecipients.setOnClickListener (this);
        mImgQuestions.setOnClickListener (this);
        mImgNoNetwork.setOnClickListener (this);
    }
    /**
     * Opens the dialer with the number filled in from a tel: URI. ACTION_DIAL only prefills the
     * number and places no call itself, and FLAG_ACTIVITY_NEW_TASK starts the dialer in its own
     * task.
     */
    private void call(String phone){
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    /**
     * 加载订单数据
     */
    private void initData() {
        // userId and uuid come from the UserSession singleton on every load, including retries.
        // orderId is left out of the map, rather than sent as null, when no id was passed in.
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserSession.getInstance().getUserId());
        params.put("uuid",  UserSession.getInstance().getUuid());
        if (mOrderId != null) {
            params.put("orderId", mOrderId);
        }

        // The listener receives a plain Object, which is cast to JSONObject. The whole object is
        // turned back into a string and bound by Gson, so OrderDetailBean's mapping decides which
        // keys are read.
        ApiClient.request (ClientApi.queryOrderDetailSecUrl(),params,new Response.Listener () {
            @Override public void onResponse(Object response) {
                parseOrderDetail((JSONObject)response);
            }
            void parseOrderDetail(JSONObject jsonObject){
                Gson gson = new Gson();
                OrderDetailBean bean;
                // Any exception while parsing or filling the views is only logged, for example a
                // reply whose result code is null so that equals throws. The screen keeps whatever
                // it showed before.
                try {
                    bean = gson.fromJson (jsonObject.toString(), OrderDetailBean.class);
                    if (bean != null && bean.getResult () != null) {
                        Log.e ("verificationUrl" ,"jsonObject  " + jsonObject.getString ("data"));
                        // The panel is hidden as soon as a reply with a result block is parsed,
                        // whether or not its code is 200, since the server answered.
                        mLayNoNetwork.setVisibility (View.GONE);
                        // Any code other than the string "200" goes to ErrorHandler with the
                        // server's message and leaves every field untouched. A 200 reply without a
                        // data block changes nothing either.
                        if (!bean.getResult ().getCode ().equals ("200")) {
                            ErrorHandler.handleError (bean.getResult ().getCode (), bean.getResult ().getMsg (), OrderDetailActivity.this);
                        } else if (bean.getData () != null) {
                            // 订单号
                            if (bean.getData ().getOrderId () != null) {
                                // Each field below is written only when the reply has it. A
                                // missing value keeps the layout's text, or the value from an
                                // earlier load after a retry.
                                mTxtOrderNumber.setText (bean.getData ().getOrderId ());
                            }
                            // 服务人数
                            if (bean.getData ().getSecurityNum () != null) {
                                // The security count feeds two views. With a count of "3", this
                                // view shows "服务人数 3", while mOrderDetailPeople below shows the
                                // bare "3".
                                mTxtRecipients.setText ("服务人数 " + bean.getData ().getSecurityNum ());
                            }
                            // 发布的订单状态
                            if (bean.getData ().getOrderStatusDes () != null) {
                                mOrderDetailStatus.setText (bean.getData ().getOrderStatusDes ());
                            }
                            // 订单服务的时长
                            if (bean.getData ().getServiceLength () != null) {
                                mOrderServiceTime.setText (bean.getData ().getServiceLength ());
                            }
                            //服务时间
                            if (bean.getData ().getApplyTime () != null) {
                                mOrderDetailTime.setText (bean.getData ().getApplyTime ());
                            }
                            // 服务保安人数
                            if (bean.getData ().getSecurityNum () != null) {
                                mOrderDetailPeople.setText (bean.getData ().getSecurityNum ());
                            }
                            //监护人名称
                            if (bean.getData ().getContactsName () != null) {
                                mOrderDetailName.setText (bean.getData ().getContactsName ());
                            }
                            //联系电话
                            if (bean.getData ().getContactsPhone () != null) {
                                mOrderDetailPhone.setText (bean.getData ().getContactsPhone ());
                            }
                            //服务地址
                            if (bean.getData ().getSeviceAddress () != null) {
                                mOrderAddress.setText (bean.getData ().getSeviceAddress ());
                            }
                            //订单下的保安数据列表
                            mRecipientAdapter.setSecurities (bean.getData ().getSecuritylist ());
                        }
                    }
                } catch (Exception e) {
                    Log.e ("verificationUrl" ,"Exception  " + e);
                    e.printStackTrace ();
                }
            }
        },new Response.ErrorListener () {
            // Any Volley error shows the no-network panel, and its image retries through onClick.
            // The order fields keep their previous contents.
            @Override public void onErrorResponse(VolleyError volleyError) {
                // 无网络情景，显示无网络的图片;
                mLayNoNetwork.setVisibility (View.VISIBLE);
                Log.e ("verificationUrl" ,"volleyError" + volleyError.getCause ());
                if (volleyError != null) {
                    Log.w ("ZLApiUtils", volleyError.toString ());
                } else {
                    Log.w ("ZLApiUtils", "error");
                }
            }
        },this,2);
    }
    /**
     * The question icon opens the explanation page under ApiConfig.webUrl in BbWebViewActivity,
     * passed as the "url" extra.
     */
    @Override public void onClick(View v) {
        switch (v.getId ()){
            // 保安说明
            case R.id.img_questions:
                Intent webViewIntent= new Intent (this,BbWebViewActivity.class);
                webViewIntent.putExtra ("url",ApiConfig.webUrl + "mobile/protocol/character-document.html");
                startActivity (webViewIntent);
                break;
            //无网络，查看页面；联网数据
            case R.id.img_no_network:
                // Repeats the whole load with the same parameters. A parsed reply hides the
                // no-network panel again.
                initData();
                break;
        }
    }

}
