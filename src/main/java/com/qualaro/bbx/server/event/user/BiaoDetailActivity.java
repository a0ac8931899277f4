/*
 * Shows one profile screen for a person identified by the "securityId" intent extra: photo, name,
 * order count, rating, sex, age, signature text, comments and tags. onCreate binds the views in
 * initView, installs empty tag and comment adapters, and then calls initData, which sends one
 * request through ApiClient. The success listener parses the JSON with Gson into
 * RecipientDetailBean and fills the views in place, so the adapters must exist before initData
 * runs. Fields missing from the reply leave their views as the layout declares them. Tapping the
 * more-comments row opens MyCommitActivity for the same securityId.
 */
package com.qualaro.bbx.server.event.user;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapters.BiaoCommentAdapter;
import adapters.BiaoTagAdapter;

import app.main.ApiClient;
import app.main.ApiConfig;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qualaro.bbx.server.BaseActivity;
import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.common.ErrorHandler;
import com.qualaro.bbx.server.modules.Biaos;
import com.qualaro.bbx.server.modules.RecipientDetailBean;
import com.qualaro.bbx.server.util.ClientApi;
import com.qualaro.bbx.server.util.ImageLoaderManager;
import com.qualaro.bbx.server.util.KyTitleBar;
import com.qualaro.bbx.server.util.UserSession;
import com.qualaro.bbx.server.widget.CircleImageView;
import com.qualaro.bbx.server.widget.MultiGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BiaoDetailActivity extends BaseActivity implements View.OnClickListener
{
    private KyTitleBar mDetailTitleBar; //我的接单标题
    private TextView mRecipientName; //接受者姓名
    private CircleImageView mBiaoImg; //接单收徒头像
    private TextView mRecieveNum; //接单数量
    private RatingBar mRatingBar; //等级
    private TextView mRecipientSex; //性别
    private TextView mRecipientAge; //年龄
    private TextView mRecipientHometown; //老家
    private TextView mRecipientResidence; //居住地
    private TextView mRecipientSignature; //个性签名
    private TextView mCommentNum; //评论数量
    private ListView mCommentList; //评论列表
    private MultiGridView mPreferenceList; //我的爱好和特长
    private RelativeLayout mMoreComment; //查看更对评论

    private LinearLayout mLayPreference;
    private LinearLayout mLayComment;

    private BiaoCommentAdapter mCommentAdapter;
    private BiaoTagAdapter mTagAdapter;

    private String mOrderId = null;
    /**
     * Null when the launching intent has no "securityId" extra. In that case the request leaves
     * out this parameter and the more-comments intent carries no extras.
     */
    private String mSecurityId = null;

    /**
     * Set to this activity in onCreate before the adapters are built with it.
     */
    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.biaobiao_detail);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0才或移除半透明，否者无效
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.app_title_bg));
            // On API 21 and up, the status bar takes the title colour instead of staying
            // translucent. Marking the first child of the content frame as fitting system windows
            // pads it, so the layout starts below the bar instead of under it. If the layout has
            // no child, this step is skipped.
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }

        mOrderId = getIntent().getStringExtra("orderBiaoId");
        mSecurityId = getIntent().getStringExtra("securityId");
        mContext = this;
        initView();

        mDetailTitleBar.setTitle(getResources().getString(R.string.user_center_raiders));

        mDetailTitleBar.setLeftOperationClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both adapters start with empty lists and are attached before initData. The response
        // handler later replaces their contents through setTags and setBiaos; it does not create
        // new adapters.
        mTagAdapter = new BiaoTagAdapter(mContext, new ArrayList<String>());
        mPreferenceList.setAdapter(mTagAdapter);

        mCommentAdapter = new BiaoCommentAdapter(mContext, new ArrayList<Biaos>());
        mCommentList.setAdapter(mCommentAdapter);

        initData();


    }

    private void initView(){

        mDetailTitleBar = (KyTitleBar) findViewById(R.id.title_detail_center);
        mRecipientName = (TextView) findViewById(R.id.account_biao_name);
        mBiaoImg = (CircleImageView) findViewById(R.id.biaobiao_head_img);
        mRecieveNum = (TextView) findViewById(R.id.recieve_num);
        mRatingBar = (RatingBar) findViewById(R.id.rating_bar);
        mRecipientSex = (TextView) findViewById(R.id.biao_sex);
        mRecipientAge = (TextView) findViewById(R.id.recipient_age);
        mRecipientHometown = (TextView) findViewById(R.id.recipient_hometown);
        mRecipientResidence = (TextView) findViewById(R.id.recipient_residence);
        mRecipientSignature = (TextView) findViewById(R.id.recipient_signature);
        mCommentNum = (TextView) findViewById(R.id.center_comment);
        mCommentList = (ListView) findViewById(R.id.comment_list);
        mPreferenceList = (MultiGridView) findViewById(R.id.preference_list);
        mMoreComment = (RelativeLayout) findViewById(R.id.more_comment);
        mLayPreference = (LinearLayout) findViewById(R.id.lay_preference);
        mLayComment = (LinearLayout) findViewById(R.id.lay_comment);


        // The activity itself receives the tap, and onClick dispatches on the view id.
        mMoreComment.setOnClickListener(this);
    }

    /**
     * Builds the request from the session's userId and uuid plus the optional securityId, and
     * sends it to the security-info endpoint. The reply arrives asynchronously in the listener
     * below, so the views keep their layout defaults until then.
     */
    private void initData(){

        Map<String, String> params = new HashMap<String, String>();
        // 添加自定义参数
        params.put("userId", UserSession.getInstance().getUserId());
        params.put("uuid", UserSession.getInstance().getUuid());
        if (mSecurityId != null)
        {
            params.put("securityId", mSecurityId);
        }

        ApiClient.request(ClientApi.querySecurityInfoUrl(), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                parseResponse(jsonObject);
            }

            public void parseResponse(JSONObject jsonObject) {
                Gson gson = new Gson();
                try {

                    RecipientDetailBean result = gson.fromJson(jsonObject.toString(), RecipientDetailBean.class);
                    // A reply with no result block ends parsing, and nothing is shown.
                    if (result == null || result.getResult() == null)
                        return;
                    // A non-200 code is handed to ErrorHandler. Its reply carries no data, so the
                    // check below ends the parse.
                    if(!result.getResult().getCode().equals("200")){
                        ErrorHandler.handleError(result.getResult().getCode(), result.getResult().getMsg(), BiaoDetailActivity.this);
                    }
                    if (result.getData() == null)
                        return;
                    Log.e("verificationUrl", "jsonObject  " + jsonObject.getString("data"));

                    if(result.getData().getIcon() != null){
                        // The icon arrives as a relative path and is joined to ApiConfig.fileUrl.
                        // With no icon, the circle view instead gets the default header drawable
                        // as its background.
                        mBiaoImg.setImageUrl(ApiConfig.fileUrl + result.getData().getIcon(), ImageLoaderManager.getInstance().getImageLoader(true));
                    }else{
                        mBiaoImg.setBackgroundResource(R.drawable.change_header_img);
                    }
                    if(result.getData().getRealName() != null){
                        mRecipientName.setText(result.getData().getRealName());
                    }
                    if(result.getData().getDoOrderNum() != null){
                        mRecieveNum.setText(result.getData().getDoOrderNum());
                    }
                   // The rank arrives as text. An empty string leaves the bar untouched, and "4.5"
                   // sets four and a half stars. Text that is not a number throws
                   // NumberFormatException, which the catch below logs, so every view after this
                   // point stays unset.
                   if(result.getData().getAvgRank() != null){
                        if(!result.getData().getAvgRank().equals("")){
                            mRatingBar.setRating(Float.valueOf(result.getData().getAvgRank()));
                        }
                   }
                    if(result.getData().getSex() != null){
                        String sex = result.getData().getSex();
                        // Only the code "1" shows 男. Any other value, such as "2" or "", shows 女.
                        if(sex.equals("1")){
                            mRecipientSex.setText("男");
                        }else{
                            mRecipientSex.setText("女");
                        }
                    }
                    if(result.getData().getAge() != null){
                    mRecipientAge.setText(result.getData().getAge());
                    }
                    if(result.getData().getNickname() != null){
                    // The signature view is filled from the nickname field of the reply.
                    mRecipientSignature.setText(result.getData().getNickname());
                    }

                    if(result.getData().getCommentNum() != null){
                        mCommentNum.setText(result.getData().getCommentNum());
                    }
                    // A non-empty list shows the comment section and hands the list to the
                    // adapter. An empty list hides the section, and a null list leaves it as the
                    // layout declares.
                    if(result.getData().getCommentList() != null){
                        List<Biaos> commentList = result.getData().getCommentList();
                        if(commentList.size() > 0){
                          mLayComment.setVisibility(View.VISIBLE);
                          mCommentAdapter.setBiaos(commentList);
                        }else {
                            mLayComment.setVisibility(View.GONE);
                        }

                    }
                    if(result.getData().getTag() != null){
                          String strTags = result.getData().getTag();
                        if (strTags != null && strTags.length() > 0)
                        {

                            // Tags come as one comma-joined string, so "music,chess" becomes two
                            // entries. String.split drops trailing empty pieces, so a string made
                            // only of commas yields an empty array and the section keeps its
                            // layout visibility. An inner empty piece, as in "a,,b", becomes an
                            // empty tag.
                            String[] tags = strTags.split(",");
                            List<String> tagsList = new ArrayList<String>();
                            if (tags != null && tags.length > 0)
                            {
                                for (String tag : tags)
                                {
                                    tagsList.add(tag);

                                }
                                if(tagsList.size() > 0){
                                    mLayPreference.setVisibility(View.VISIBLE);
                                    mTagAdapter.setTags(tagsList);
                                }else {
                                    mLayPreference.setVisibility(View.GONE);
                                }
                            }
                        }

                    }




                } catch (Exception e) {

                    // Any failure while parsing or binding, such as a null code, is only logged.
                    // Views already filled keep their values.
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
        }, BiaoDetailActivity.this, 2);

    }

    /**
     * Only the more-comments row is wired to this listener. The user id goes in as "myOrder" and
     * the security id as "mySecurityId". Both are added only when a security id was supplied, so
     * otherwise MyCommitActivity starts with no extras.
     */
    public void onClick(View v)
    {
        int id = v.getId();

        switch (id)
        {
            case R.id.more_comment:
                Intent intentRecipient = new Intent(this, MyCommitActivity.class);
                if(mSecurityId != null){
                    intentRecipient.putExtra("myOrder", UserSession.getInstance().getUserId());
                    intentRecipient.putExtra("mySecurityId", mSecurityId);
                }
                startActivity(intentRecipient);
                break;
            default:
                break;
        }
    }
}
