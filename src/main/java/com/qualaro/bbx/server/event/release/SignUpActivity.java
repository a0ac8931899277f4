/*
 * Shows a mission's details and lets the current user act on it: a non-leader signs up for it or
 * cancels, and a leader checks in the guards on it. onCreate reads the mission id from the intent
 * and binds the views, then initData fetches the detail and fills the screen; the isleader value
 * it returns picks which layout is visible and what the bottom button does. onClick branches on
 * the stored leader and isSign values and calls signUp, cancelSignUp or signIn, whose success
 * callbacks restyle the button and, for the first two, update isSign. The static deleteArray holds
 * security ids left out of a check-in; it is cleared after each sign-in response and when the
 * activity is destroyed.
 */
package com.qualaro.bbx.server.event.release;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapters.SecuritySignAdapter;

import app.main.ApiClient;
import app.main.ApiConfig;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qualaro.bbx.server.BaseActivity;
import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.common.DialogHelper;
import com.qualaro.bbx.server.common.ErrorHandler;
import com.qualaro.bbx.server.common.ListViewCompat;
import com.qualaro.bbx.server.common.PermissionHelper;
import com.qualaro.bbx.server.modules.CurrSec;
import com.qualaro.bbx.server.modules.TaskDetailBean;
import com.qualaro.bbx.server.util.BitmapUtils;
import com.qualaro.bbx.server.util.ImageLoaderManager;
import com.qualaro.bbx.server.util.KyTitleBar;
import com.qualaro.bbx.server.util.SecurityUrls;
import com.qualaro.bbx.server.util.StringUtils;
import com.qualaro.bbx.server.util.ToastUtils;
import com.qualaro.bbx.server.util.UserSession;
import com.qualaro.bbx.server.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 任务详情及报名、签到
 */

public class SignUpActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTxtNick,mTxtAuthStatus,mTxtSetTime, mTxtSetAddress, mOrderServiceTime, mTxtNeedNumber, mTxtContactPhone,
            mTxtOrderNumber, mTxtSetHeight, mTxtServiceClothes, mTxtCertificates,mTxtRemarks, mTxtSetSalary, mTxtSubsidy,mTxtActual,
            mTxtSignUp,mTestOrderDate,mTestOrderActualNumber;
    private LinearLayout mLayLeader,mLayNorLeader;
    private RelativeLayout mLayNick;
    /**
     * Mission id from the "safeMissionId" intent extra. Every request in this class sends it, and
     * the adapter receives it when it is constructed.
     */
    private String missionId;
    private CircleImageView mImgHead;
    private KyTitleBar mTitleSignUp;
    /**
     * The detail response's isleader value. It stays at 0 until that response arrives, so a tap
     * before then takes the non-leader path in onClick.
     */
    private  int leader ;
    /**
     * The server's issigned: set from the detail response and changed only when a sign-up or a
     * cancellation succeeds. 0 offers sign-up, 1 offers cancellation.
     */
    private int isSign=0;
    /**
     * Check-in time from the leader branch of the detail response. signIn sends it back as
     * signTime only when it is non-null.
     */
    private String mSignDate;
    /**
     * Backs the leader's guard list. It is created empty in initView and filled by setCurrSecs
     * once the detail response arrives.
     */
    private SecuritySignAdapter mSignAdapter;
    /**
     * Static, so one list is shared by every instance of this activity and outlives each one.
     * onClick drops its entries from mSecurityList before check-in, and both signIn's response and
     * onDestroy clear it.
     */
    public static List<String> deleteArray = new ArrayList<>();
    private ListViewCompat mSecList;
    /**
     * Server's canSign for a leader: 0 shows a disabled check-in, 1 an enabled one, 2 already
     * checked in. It is read only where initData styles the button.
     */
    private int mCanSign;
    /**
     * Security ids of the mission's guards, appended from getCurrSecList in the leader branch.
     * onClick removes entries from it in place, so a removal persists across later taps.
     */
    private List<String> mSecurityList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up_activity);
        PermissionHelper.checkPermission(this);
        missionId=getIntent().getStringExtra("safeMissionId");
        initView();
        mTitleSignUp.setTitle(getResources().getString(R.string.user_title_order_detail));
        // The title bar's left action closes the screen without setting a result.
        mTitleSignUp.setLeftOperationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignUpActivity.this.finish();
            }
        });
        initData();

    }

    /**
     * Only binds views and wires the adapter; nothing from the mission is shown until initData's
     * response arrives.
     */
    private void initView() {
        mTitleSignUp = (KyTitleBar) findViewById(R.id.title_user_sign);
        mImgHead = (CircleImageView) findViewById(R.id.img_head);
        mTxtNick = (TextView) findViewById(R.id.txt_nick);
        mTxtAuthStatus = (TextView) findViewById(R.id.txt_auth_status);
        mTxtSetTime = (TextView) findViewById(R.id.txt_set_time);
        mTxtSetAddress = (TextView) findViewById(R.id.txt_set_address);
        mOrderServiceTime = (TextView) findViewById(R.id.order_service_time);
        mTxtNeedNumber = (TextView) findViewById(R.id.txt_need_number);
        mTxtContactPhone = (TextView) findViewById(R.id.txt_contact_phone);
        mTxtOrderNumber = (TextView) findViewById(R.id.txt_order_number);
        mTxtSetHeight = (TextView) findViewById(R.id.txt_set_height);
        mTxtServiceClothes = (TextView) findViewById(R.id.txt_service_clothes);
        mTxtCertificates = (TextView) findViewById(R.id.txt_certificates);
        mTxtRemarks = (TextView) findViewById(R.id.txt_remarks);
        mTxtSetSalary = (TextView) findViewById(R.id.txt_set_salary);
        mTxtSubsidy = (TextView) findViewById(R.id.txt_subsidy);
        mTxtActual = (TextView) findViewById(R.id.txt_actual);
        mTxtSignUp = (TextView) findViewById(R.id.txt_sign_up);
        mSecList = (ListViewCompat) findViewById(R.id.my_sec_list);
        mLayLeader = (LinearLayout) findViewById(R.id.lay_leader);
        mLayNorLeader= (LinearLayout) findViewById(R.id.lay_nor_leader);
        mLayNick = (RelativeLayout) findViewById(R.id.lay_nick);
        mTestOrderDate = (TextView) findViewById(R.id.test_order_date);
        mTestOrderActualNumber = (TextView) findViewById(R.id.test_order_actual_number);
        // Setting the listener also makes the view clickable; the later setClickable(false) calls
        // are what block taps in the disabled states.
        mTxtSignUp.setOnClickListener(this);
        // The adapter starts on an empty list and gets the guards from the leader branch of the
        // detail response.
        mSignAdapter = new SecuritySignAdapter(this,SignUpActivity.this, new ArrayList<CurrSec>(),missionId);
        mSecList.setAdapter(mSignAdapter);


        }

    /**
     * Posts userId, uuid and missionId to the mission-detail URL and fills the screen in the
     * callback. A non-"200" code goes to ErrorHandler and nothing is shown; a "200" code with null
     * data leaves the screen untouched.
     */
    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserSession.getInstance().getUserId());
        params.put("uuid", UserSession.getInstance().getUuid());
        params.put("missionId",missionId);
        String url = SecurityUrls.getQueryMissionDetailUrl();
        ApiClient.request(url, params, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Gson gson = new Gson();
                        try {
                            // The whole response, result block and data block, is parsed into one
                            // TaskDetailBean.
                            TaskDetailBean data = gson.fromJson(jsonObject.toString(), TaskDetailBean.class);
                            if (data != null && data.getResult() != null) {
                                Log.e("verificationUrl", "jsonObject  " + jsonObject.optString("data"));
                                // getCode() is dereferenced directly, so a result without a code
                                // throws and is handled by the catch below.
                                if (!data.getResult().getCode().equals("200")){
                                    ErrorHandler.handleError(data.getResult().getCode(),
                                            data.getResult().getMsg(), SignUpActivity.this);
                                }else if (data.getData() != null) {
                                    int isleader = data.getData().getIsleader();
                                    // Kept in a field so onClick can branch on it after this
                                    // callback has returned.
                                    leader = isleader ;
                                    String gatherTime = data.getData().getGathertime();
                                    String gatherAddress = data.getData().getGatheraddress();
                                    int serviceLength = data.getData().getServicelength();
                                    int secNeedNumber = data.getData().getSecuritynum();
                                    String ContactsPhone=data.getData().getContactsphone();
                                    // This local shadows the field: the order number shown below
                                    // comes from the response, while every request keeps using the
                                    // id from the intent.
                                    String missionId=data.getData().getMissionid();
                                    String missionTime=data.getData().getGathertime();
                                    String startTime=data.getData().getMissionstarttime();
                                    String endTime=data.getData().getMissionendtime();

                                    // 设置时间
                                    if (gatherTime != null ) {
                                        // The null check is on gatherTime, and the text comes from
                                        // the same gathertime getter.
                                        mTxtSetTime.setText(missionTime);
                                    }

                                    // 设置地址
                                    if (gatherAddress != null) {
                                        mTxtSetAddress.setText(gatherAddress);
                                    }
                                    // 设置服务时长
                                    if (startTime != null && endTime != null) {
                                        // With both ends present the text is start~end, two
                                        // spaces, then the hours; for example start 08:00, end
                                        // 16:00 and length 8 give "08:00~16:00  8/小时". If either
                                        // end is null only "8/小时" is shown.
                                        mOrderServiceTime.setText(startTime+"~"+endTime+"  "+ serviceLength  +"/小时");
                                    }else {
                                        mOrderServiceTime.setText(serviceLength  +"/小时");
                                    }


                                    // 设置人数
                                    mTxtNeedNumber.setText(secNeedNumber  +"人");

                                    // 设置电话
                                    if (ContactsPhone != null) {
                                        mTxtContactPhone.setText(ContactsPhone);
                                    }
                                    // 设置订单编号
                                    if (missionId != null) {
                                        mTxtOrderNumber.setText(missionId);
                                    }

                                    // 0 means non-leader; any other value falls into the leader
                                    // branch below.
                                    if(isleader==0){
                                        mLayNick.setVisibility(View.VISIBLE);
                                        mLayNorLeader.setVisibility(View.VISIBLE);
                                        mLayLeader.setVisibility(View.GONE);
                                        // Copied before the button is styled, so onClick chooses
                                        // between sign-up and cancel by the same value the button
                                        // text reflects.
                                        isSign = data.getData().getIssigned();
                                        if (data.getData().getIssigned()==1){
                                            mTxtSignUp.setText("取消报名");
                                            mTxtSignUp.setBackgroundResource(R.drawable.btn_emergency_call_nor);
                                            mTxtSignUp.setClickable(true);
                                        }else {
                                            mTxtSignUp.setText("报名");
                                            mTxtSignUp.setBackgroundResource(R.drawable.btn_emergency_call_nor);
                                            mTxtSignUp.setClickable(true);

                                        }
                                        //获取头像
                                        String iconUrl = ApiConfig.fileUrl + data.getData().getPubusericon();

                                        //获取昵称
                                        String mNick=data.getData().getPubusernickname();
                                        // 身高要求
                                        String mSetHeight=data.getData().getHeightreq();
                                        // 着装要求
                                        String mServiceClothes=data.getData().getClothingreq();
                                        // 身份证、保安证要求
                                        int certRequire=data.getData().getIdcardreq();
                                        int securityRequire=data.getData().getTscreq();
                                        // 备注
                                        String mRemarks=data.getData().getMissionremark();
                                        // 金额
                                        int Salary=data.getData().getSalary();
                                        // 实际保安人数
                                        int sec_actual = data.getData().getRealnum();
                                        int sec_need = data.getData().getSecuritynum();

                                        // The publisher's icon path is written into the shared
                                        // session, so anything else reading UserSession sees this
                                        // value.
                                        UserSession.getInstance().setIcon(data.getData().getPubusericon());
                                        Bitmap bitmap= UserSession.getInstance().getHeadBitmap();
                                        // The choice rests on whether the icon path is set. With a
                                        // null or empty path the session bitmap is shown, or the
                                        // default drawable if there is none.
                                        if ((data.getData().getPubusericon() != null&&!data.getData().getPubusericon().equals(""))){
                                            // 加载头像
                                            mImgHead.setImageUrl(iconUrl, ImageLoaderManager.getInstance().getImageLoader(true));
                                        }else{
                                            if (bitmap != null) {
                                                // The cached session bitmap is rounded by
                                                // BitmapUtils before display.
                                                mImgHead.setImageBitmap(BitmapUtils.getRoundedBitmap(bitmap, 360));
                                            }else {
                                                mImgHead.setBackgroundResource(R.drawable.head_login);
                                            }

                                        }
                                        if (mNick != null) {
                                            mTxtNick.setText(mNick);
                                        }

                                        // Null leaves the view's existing text; only an empty
                                        // string is shown as "无". The clothes and remarks fields
                                        // below follow the same rule.
                                        if (mSetHeight != null) {
                                            if (mSetHeight.equals("")) {
                                                mTxtSetHeight.setText("无");
                                            } else {
                                                mTxtSetHeight.setText(mSetHeight);
                                            }
                                        }

                                        if (mServiceClothes != null) {
                                            if (mServiceClothes.equals("")) {
                                                mTxtServiceClothes.setText("无");
                                            } else {
                                                mTxtServiceClothes.setText(mServiceClothes);
                                            }
                                        }

                                        // Only 0/1 pairs are mapped. For example idcardreq 1 with
                                        // tscreq 0 shows "身份证", while any other value, such as 2,
                                        // falls to "无".
                                        if (certRequire == 1 && securityRequire == 1) {
                                            mTxtCertificates.setText("身份证 保安证");
                                        } else if(certRequire == 1&& securityRequire == 0) {
                                            mTxtCertificates.setText("身份证");
                                        }else if (certRequire == 0 && securityRequire == 1) {
                                            mTxtCertificates.setText("保安证");
                                        }else {
                                            mTxtCertificates.setText("无");
                                        }
                                        if (mRemarks != null) {
                                            if (mRemarks.equals("")) {
                                                mTxtRemarks.setText("无");
                                            } else {
                                                mTxtRemarks.setText(mRemarks);
                                            }
                                        }
                                        // Salary and subsidy are ints shown with unit suffixes; a
                                        // salary of 150 reads "150元/天(包含补贴)".
                                        mTxtSetSalary.setText(Salary+"元/天(包含补贴)");
                                        mTxtSubsidy.setText(data.getData().getSubsidy()+"元/每单");
                                        // Shown as actual over required; realnum 3 with
                                        // securitynum 10 reads "3/10".
                                        mTxtActual.setText(sec_actual+"/"+sec_need);

                                    }
                                    else {
                                        // Leader view: the publisher row and the non-leader layout
                                        // are hidden and the check-in layout is shown.
                                        mLayNick.setVisibility(View.GONE);
                                        mLayNorLeader.setVisibility(View.GONE);
                                        mLayLeader.setVisibility(View.VISIBLE);

                                        mSignDate=data.getData().getSignTime();
                                        int Actual=data.getData().getRealnum();
                                        // Any value other than 0, 1 or 2 leaves the button with
                                        // its layout styling and the clickability set by its
                                        // listener.
                                        mCanSign=data.getData().getCanSign();
                                        // These three button states mirror the server's canSign
                                        // value. signIn later sets state 2 locally on success.
                                        if (mCanSign==0){
                                            mTxtSignUp.setBackgroundResource(R.drawable.btn_disabled);
                                            mTxtSignUp.setClickable(false);
                                            mTxtSignUp.setText("签到");
                                        }else if (mCanSign==1) {
                                            mTxtSignUp.setBackgroundResource(R.drawable.btn_emergency_call_nor);
                                            mTxtSignUp.setClickable(true);
                                            mTxtSignUp.setText("签到");
                                        } else if (mCanSign==2) {
                                            mTxtSignUp.setBackgroundResource(R.drawable.btn_disabled);
                                            mTxtSignUp.setClickable(false);
                                            mTxtSignUp.setText("已签到");
                                        }
                                        // A null check-in time leaves the view's existing text in
                                        // place.
                                        if (mSignDate!=null){
                                            mTestOrderDate.setText(mSignDate);
                                        }
                                        // Shows the realnum count; 5 reads "已报道5人".
                                        mTestOrderActualNumber.setText("已报道"+Actual+"人");
                                        List<CurrSec> list=data.getData().getCurrSecList();
                                        // A null or empty list leaves the adapter empty and
                                        // mSecurityList unchanged.
                                        if (list!=null&& list.size()>0){
                                            // 刷新适配器
                                            mSignAdapter.setCurrSecs(list);
                                            // Ids are appended without clearing first; initData is
                                            // called only from onCreate, so this runs once per
                                            // activity.
                                            for (int i = 0; i < list.size(); i++) {
                                                mSecurityList.add(list.get(i).getSecurityId());
                                            }


                                        }}

                                }}}
                        catch(Exception e){
                            // Failures are logged and the user is told; the screen keeps
                            // whatever was set before the exception.
                            Log.e("verificationUrl", "Exception  " + e);
                            e.printStackTrace();
                            // Only this detail request shows a toast when parsing or binding
                            // fails; the three action requests only log.
                            ToastUtils.show(SignUpActivity.this, getString(R.string.data_e));
                        }

                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network and HTTP errors are only logged: the screen stays unfilled and
                        // no toast is shown.
                        Log.e("verificationUrl", "volleyError" + volleyError.getCause());
                        if (volleyError != null) {
                            Log.w("ZLApiUtils", volleyError.toString());
                        } else {
                            Log.w("ZLApiUtils", "error");
                        }
                    }
                }, this, 2
        );

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.txt_sign_up:
                if (leader==0) {
                    // isSign 0 offers sign-up; any other value offers cancellation.
                    if (isSign == 0) {
                        DialogHelper.Builder builderDial = new DialogHelper.Builder(this);
                        builderDial.setMessage("是否确认报名?请看清相关信息和薪资");
                        builderDial.setPositiveButton("确认报名",
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The dialog is dismissed before the request is sent. The
                                        // button changes only when the request succeeds, so a
                                        // failed request leaves it as it was.
                                        signUp();
                                    }
                                });

                    builderDial.setNegativeButton("放弃报名",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    builderDial.create().show();
                }
                else {
                    // Cancellation dialog; only its positive button sends the request.
                    DialogHelper.Builder builderDial = new DialogHelper.Builder(this);
                    builderDial.setMessage("是否取消报名？");
                    builderDial.setPositiveButton("确认取消",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    cancelSignUp();
                                }
                            });

                    builderDial.setNegativeButton("放弃取消",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    builderDial.create().show();
                }
                }
                else {
                    // Builds the securityIds parameter: entries of deleteArray are removed from
                    // mSecurityList, and whatever remains is joined by StringUtils.join.
                    String str_security_id="";
                    if (mSecurityList != null) {
                        if(deleteArray != null && deleteArray.size()>0) {
                            for (int i = 0; i < deleteArray.size(); i++) {
                                for (int j = 0; j < mSecurityList.size(); j++) {
                                    if (deleteArray.get(i)==mSecurityList.get(j)){
                                        mSecurityList.remove(j);
                                    }
                                }
                            }
                        }
                        str_security_id = StringUtils.join(mSecurityList);
                    }
                    // Check-in runs with no confirmation. In canSign states 0 and 2 the button is
                    // set not clickable, so taps do not reach here in those states.
                    signIn(str_security_id);
                }
                break;
         default:
            break;
        }
    }

    /**
     * Posts the check-in with the mission id, the saved sign time when there is one, and the
     * joined security ids. On a "200" code the button takes the disabled "已签到" state, the same
     * look initData gives canSign 2; on any other code ErrorHandler is called and the button is
     * left as it was.
     */
    private void signIn(String security_ids) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserSession.getInstance().getUserId());
        params.put("uuid", UserSession.getInstance().getUuid());
        params.put("missionId", missionId);
        if(mSignDate!=null) {
            params.put("signTime", mSignDate);
        }
        params.put("securityIds", security_ids);

            String url = SecurityUrls.getSignInMissionUrl();
            ApiClient.request(url, params, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Gson gson = new Gson();
                            try {
                                // deleteArray is cleared before the response is parsed, so it
                                // empties on any response that reaches this listener, whether it
                                // succeeds or not.
                                deleteArray.clear();
                                TaskDetailBean data = gson.fromJson(jsonObject.toString(), TaskDetailBean.class);
                                if (data != null && data.getResult() != null) {
                                    Log.e("verificationUrl", "jsonObject  " + jsonObject.optString("data"));
                                    if (!data.getResult().getCode().equals("200")){
                                        ErrorHandler.handleError(data.getResult().getCode(),
                                                data.getResult().getMsg(), SignUpActivity.this);
                                    }else {
                                        mTxtSignUp.setBackgroundResource(R.drawable.btn_disabled);
                                        mTxtSignUp.setClickable(false);
                                        mTxtSignUp.setText("已签到");
                                    }
                                }}
                            catch(Exception e){
                                // Unlike initData, a parse failure here is only logged and the
                                // user sees no message.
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
                    }, this, 2
            );

        }

    /**
     * Posts userId, uuid and missionId to the sign-up URL. On "200" the button switches to
     * cancellation and isSign becomes 1, so the next tap opens the cancel dialog without reloading
     * the detail.
     */
    private void signUp() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserSession.getInstance().getUserId());
        params.put("uuid", UserSession.getInstance().getUuid());
        params.put("missionId", missionId);
        String url = SecurityUrls.getSignUpMissionUrl();
        ApiClient.request(url, params, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Gson gson = new Gson();
                        try {
                            TaskDetailBean data = gson.fromJson(jsonObject.toString(), TaskDetailBean.class);
                            if (data != null && data.getResult() != null) {
                                Log.e("verificationUrl", "jsonObject  " + jsonObject.optString("data"));
                                // A non-"200" code goes to ErrorHandler, and the button keeps
                                // its current text.
                                if (data.getResult() == null
                                        ||!data.getResult().getCode().equals("200")){
                                    ErrorHandler.handleError(data.getResult().getCode(),
                                            data.getResult().getMsg(), SignUpActivity.this);
                                }else {
                                // 实际保安人数
                                int realnum = data.getData().getRealnum();
                                mTxtSignUp.setBackgroundResource(R.drawable.btn_emergency_call_nor);
                                mTxtSignUp.setClickable(true);
                                mTxtSignUp.setText("取消报名");
                                // Kept in step with the button text, because onClick reads this
                                // value to choose the next dialog.
                                isSign = 1;
                                }
                              }}
                        catch(Exception e){
                            // A null data block on a "200" code throws at getRealnum and ends
                            // here, leaving the button and isSign unchanged.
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
                }, this, 2
        );

    }
    /**
     * Mirrors signUp against the cancellation URL. On "200" the button returns to "报名" and isSign
     * becomes 0; other codes go to ErrorHandler and the button is left unchanged.
     */
    private void cancelSignUp() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserSession.getInstance().getUserId());
        params.put("uuid", UserSession.getInstance().getUuid());
        params.put("missionId", missionId);
        String url = SecurityUrls.getCancelSignUpMissionUrl();
        ApiClient.request(url, params, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Gson gson = new Gson();
                        try {
                            TaskDetailBean data = gson.fromJson(jsonObject.toString(), TaskDetailBean.class);
                            if (data != null && data.getResult() != null) {
                                Log.e("verificationUrl", "jsonObject  " + jsonObject.optString("data"));
                                if (data.getResult() == null
                                        ||!data.getResult().getCode().equals("200")){
                                    ErrorHandler.handleError(data.getResult().getCode(),
                                            data.getResult().getMsg(), SignUpActivity.this);
                                }else {
                                // 实际保安人数
                                int realnum = data.getData().getRealnum();
                                mTxtSignUp.setBackgroundResource(R.drawable.btn_emergency_call_nor);
                                mTxtSignUp.setClickable(true);
                                mTxtSignUp.setText("报名");
                                // Resetting this makes the next tap open the sign-up dialog again.
                                isSign = 0;
                            }
                        }}
                        catch(Exception e){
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
                }, this, 2
        );

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deleteArray.clear();
    }
}
