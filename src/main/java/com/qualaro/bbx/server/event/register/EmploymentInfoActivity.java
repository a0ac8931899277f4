/*
 * Final step of a registration flow. It receives the collected profile data from the previous
 * screen, lets the user pick skill tags from a grid, and submits everything to the server. On
 * creation it reads the ImproveInfoData extra, binds the views, installs an empty SkillTagAdapter
 * and then requests the tag list, whose response is appended to the adapter. Each grid tap toggles
 * a tag and rebuilds the comma-separated skillTag string on mFinalData. Tapping the submit view
 * sends the session ids plus the mFinalData fields, and on code 200 the app restarts at
 * ReleaseMainActivity in a fresh task.
 */
package com.qualaro.bbx.server.event.register;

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
import android.widget.GridView;
import android.widget.TextView;

import adapters.SkillTagAdapter;

import app.main.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qualaro.bbx.server.BaseActivity;
import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.common.ErrorHandler;
import com.qualaro.bbx.server.event.release.ReleaseMainActivity;
import com.qualaro.bbx.server.modules.AllTagsBean;
import com.qualaro.bbx.server.modules.ImproveInfoData;
import com.qualaro.bbx.server.modules.SkillTag;
import com.qualaro.bbx.server.util.ClientApi;
import com.qualaro.bbx.server.util.KyTitleBar;
import com.qualaro.bbx.server.util.ToastUtils;
import com.qualaro.bbx.server.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EmploymentInfoActivity extends BaseActivity implements View.OnClickListener {

    private KyTitleBar mEmploymentInfoTitle;

    private SkillTagAdapter mAdapter;

    private GridView mGridTagSelected;

    /**
     * Replaced in onCreate by the intent extra. The tap handler writes skillTag into it and
     * submitData reads its fields, so it carries the whole form into the request.
     */
    private ImproveInfoData mFinalData = new ImproveInfoData();

    private TextView mSubmitSuccess;

    /**
     * Selected tags, each followed by a comma, for example "a,b,"; empty means nothing is
     * selected. The value stored on mFinalData is this string without its last comma.
     */
    private String mTags = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employment_info_activity);
        // On Lollipop and later the status bar is drawn in the title colour. The layout root is
        // set to fit system windows so its content is not laid out beneath the bar.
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
        // This must run before any tag tap or submit, because both use mFinalData. The key matches
        // the one IdentifyAccountInfoActivity puts on its intent.
        mFinalData = (ImproveInfoData) getIntent().getSerializableExtra("ImproveInfoDatas_final");
        // Comes before the title and grid setup below, which use the views that initView looks up.
        initView();
        mEmploymentInfoTitle.setTitle(getResources().getString(R.string.submit_data_title));
        mEmploymentInfoTitle.setLeftOperationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter starts empty, and initData's response fills it later, so the grid shows
        // nothing until the tag request succeeds.
        mAdapter = new SkillTagAdapter(this, new ArrayList<SkillTag>());
        mGridTagSelected.setAdapter(mAdapter);
        mGridTagSelected.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The return value of toggleSelection picks the branch, with true meaning the tag
                // became selected. For example, "a,b," plus c gives "a,b,c," and skillTag "a,b,c".
                if(mAdapter.toggleSelection(position)){
                    String tag = mAdapter.getTags().get(position).getSkillTagDes();
                    mTags += tag+",";
                    mFinalData.setSkillTag(mTags.substring(0, mTags.length()-1));
                }else {
                    // Removing b from "a,b,c,": the search text ",a,b,c," contains ",b,",
                    // replacing it gives ",a,c,", and dropping the leading comma leaves "a,c,".
                    String tag = ","+mAdapter.getTags().get(position).getSkillTagDes()+",";
                    // The tag is removed together with its comma, so the list keeps the
                    // trailing-comma form. Matching it between commas leaves a tag alone whose
                    // name only ends with this one.
                    if((","+mTags).indexOf(tag) != -1) {
                        mTags = (","+mTags).replace(tag, ",").substring(1);
                    }
                    // Removing the only selected tag leaves mTags empty. The check skips
                    // substring(0, -1), which would throw, and sets skillTag to an empty string.
                    mFinalData.setSkillTag(mTags.isEmpty() ? "" : mTags.substring(0, mTags.length()-1));
                }
            }
        });
        // Called last so that the adapter already exists when the tag response arrives.
        initData();
    }

    private void initView(){
        mEmploymentInfoTitle = (KyTitleBar) findViewById(R.id.title_employment_info);
        mGridTagSelected = (GridView) findViewById(R.id.tag_selected);
        mSubmitSuccess = (TextView) findViewById(R.id.txt_submit_success);
        mSubmitSuccess.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_submit_success:
                submitData();
                break;
        }
    }

    private void initData() {
        Map<String, String> params = new HashMap<String, String>();
        // Both the tag query and the submit identify the user by the session's userId and uuid.
        params.put("userId", UserSession.getInstance().getUserId());
        params.put("uuid", UserSession.getInstance().getUuid());
        ApiClient.request(ClientApi.querySkillTagUrl(), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject jsonObject) {
                Gson gson = new Gson();
                try {
                    Log.e("verificationUrl", "jsonObject  " + jsonObject.getString("result"));
                    AllTagsBean allTagsBean = gson.fromJson(jsonObject.toString(), AllTagsBean.class);
                    // Only code "200" adds tags. Other codes and parse exceptions are just logged,
                    // which leaves the grid empty.
                    if(allTagsBean.getResult().getCode().equals("200")){
                        mAdapter.appendTags(allTagsBean.getData().getSkillTagList());
                    }
                } catch (Exception e) {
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
     * Sends whatever mFinalData holds at the moment of the tap. Nothing here checks that a tag was
     * chosen or that the earlier fields are filled.
     */
    private void submitData(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserSession.getInstance().getUserId());
        params.put("uuid", UserSession.getInstance().getUuid());
        params.put("realName",mFinalData.getRealName());
        params.put("idNo",mFinalData.getIdNo());
        params.put("iconUrl",mFinalData.getIconUrl());
        params.put("idcardFrontUrl",mFinalData.getIdcardFrontUrl());
        params.put("idcardBackUrl",mFinalData.getIdcardBackUrl());
        params.put("idcardHandUrl",mFinalData.getIdcardHandUrl());
        params.put("aliUserId",mFinalData.getAliUserId());
        params.put("skillTag", mFinalData.getSkillTag());
        ApiClient.request(ClientApi.improveInforUrl(), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject jsonObject) {
                Gson gson = new Gson();
                try {
                    Log.e("verificationUrl", "jsonObject  " + jsonObject.getString("result"));
                    // The response is parsed into AllTagsBean only to read its result code and
                    // message.
                    AllTagsBean allTagsBean = gson.fromJson(jsonObject.toString(), AllTagsBean.class);
                    if(allTagsBean.getResult().getCode().equals("200")){
                        Intent intent = new Intent(EmploymentInfoActivity.this,ReleaseMainActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes the registration screens from
                        // the back stack, so Back from ReleaseMainActivity does not return to
                        // them.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }else{
                        // A non-200 code is handed to ErrorHandler with the server's code and
                        // message, and the user stays on this screen.
                        ErrorHandler.handleError(allTagsBean.getResult().getCode(), allTagsBean.getResult().getMsg(), EmploymentInfoActivity.this);
                    }
                } catch (Exception e) {
                    Log.e("verificationUrl", "Exception  " + e);
                    e.printStackTrace();
                    // A parse or missing-field exception in the response shows a data error toast
                    // instead of moving on.
                    ToastUtils.show(EmploymentInfoActivity.this, getString(R.string.data_e));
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
                // Unlike the tag query, a failed submit tells the user with a network-timeout
                // toast.
                ToastUtils.show(EmploymentInfoActivity.this, getString(R.string.error_network_timeout));
            }
        }, this, 2);
    }
}
