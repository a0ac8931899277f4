/*
 * Shows the signed-in user's missions in a list, with separate layouts for an empty result and for
 * a failed request. onCreate colours the status bar and binds the views through initView, then
 * initData sends the mission-list request. The response listener either replaces the adapter's
 * list or shows the empty layout. The error listener shows the no-network layout, and tapping its
 * image sends the same request again through onClick. Tapping a row opens SignUpActivity with that
 * row's mission id as the "safeMissionId" extra. The request always asks for page "1" only.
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

import adapters.TaskListAdapter;

import app.main.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qualaro.bbx.server.BaseActivity;
import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.common.ErrorHandler;
import com.qualaro.bbx.server.event.release.SignUpActivity;
import com.qualaro.bbx.server.modules.AllMission;
import com.qualaro.bbx.server.modules.ReleaseMainBean;
import com.qualaro.bbx.server.util.KyTitleBar;
import com.qualaro.bbx.server.util.SecurityUrls;
import com.qualaro.bbx.server.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MySignUpActivity extends BaseActivity implements View.OnClickListener {

    private ListView mListOrdering;
    private TaskListAdapter mUnOrderAdapter;
    private KyTitleBar mOrderTitleBar;
    private LinearLayout mNoOrder;
    private LinearLayout mLayNoNetwork;
    private ImageView mImgNoNetwork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_sign_up_activity);
        // setStatusBarColor exists only from Lollipop, so older devices keep the theme's status
        // bar and skip this block.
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
            // Child 0 of the content frame is the root of the layout inflated by setContentView.
            // Making it fit system windows pads it below the now-opaque status bar. The null check
            // covers the case where no content view was inflated.
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }

        // initView has to run before the title bar setup and initData, because both dereference
        // fields that initView assigns; calling them earlier would throw a NullPointerException.
        initView();

        mOrderTitleBar.setTitle(getResources().getString(R.string.user_center_sign_up));

        mOrderTitleBar.setLeftOperationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
        // The click position is used directly as an index into getMissions(). That works because
        // no header views are added to this ListView.
        mListOrdering.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mUnOrderAdapter != null) {
                    if (mUnOrderAdapter.getMissions() != null) {
                        String missionId = mUnOrderAdapter.getMissions().get(position).getMissionId();
                        // A row whose mission id is null is ignored, and no screen opens.
                        if (missionId != null) {
                            Intent mIntent = new Intent(MySignUpActivity.this, SignUpActivity.class);
                            mIntent.putExtra("safeMissionId", missionId);
                            startActivity(mIntent);
                        }
                    }
                }
            }
        });
    }

    private void initView() {
        mOrderTitleBar = (KyTitleBar) findViewById(R.id.title_order);
        mNoOrder = (LinearLayout) findViewById(R.id.lay_no_order);
        mLayNoNetwork = (LinearLayout) findViewById(R.id.lay_no_network);
        mImgNoNetwork = (ImageView) findViewById(R.id.img_no_network);
        // The empty layout starts hidden and only appears once a response shows no missions.
        mNoOrder.setVisibility(View.GONE);

        mListOrdering = (ListView) findViewById(R.id.list_orders);

        // The adapter starts with an empty list so the ListView is usable before the request
        // returns. replaceMissions replaces the list later.
        mUnOrderAdapter = new TaskListAdapter(this, new ArrayList<AllMission>());
        mListOrdering.setAdapter(mUnOrderAdapter);

        // Taps on the no-network image go to this activity's onClick, which repeats the request.
        mImgNoNetwork.setOnClickListener(this);
    }

    private void initData() {
        Order();
    }

    /**
     * The request carries the session's userId and uuid plus a fixed page number of "1", so any
     * missions beyond the first page are never requested.
     */
    private void Order() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserSession.getInstance().getUserId());
        params.put("uuid", UserSession.getInstance().getUuid());
        params.put("nowPage", "1");

        ApiClient.request(SecurityUrls.getQueryMyMissionListUrl(), params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                parseResponse(response);
            }

            public void parseResponse(JSONObject jsonObject) {
                Gson gson = new Gson();
                try {
                    ReleaseMainBean rData = gson.fromJson(jsonObject.toString(), ReleaseMainBean.class);
                    // A missing bean or result block counts as "no missions": the empty layout
                    // shows, and the no-network layout is left as it was.
                    if (rData == null || rData.getResult() == null) {

                        mNoOrder.setVisibility(View.VISIBLE);
                    } else {
                        // Any response that has a result block hides the no-network layout, so a
                        // successful retry clears it even when the code is an error.
                        mLayNoNetwork.setVisibility(View.GONE);
                        // The code is compared as the string "200". Any other code goes to
                        // ErrorHandler, and the list and empty layout stay as they were.
                        if (!rData.getResult().getCode().equals("200")) {
                            ErrorHandler.handleError(rData.getResult().getCode(), rData.getResult().getMsg(), MySignUpActivity.this);
                        } else {
                            // Each level is null-checked, and an empty list is treated the same as
                            // a missing one. For example, data {myMissionList: []} has size 0, so
                            // the empty layout shows.
                            if (rData.getData() != null && rData.getData().getMyMissionList() != null && rData.getData().getMyMissionList().size() > 0) {
                                mNoOrder.setVisibility(View.GONE);
                                Log.e("verificationUrl", "jsonObject  " + jsonObject.getString("data"));

                                mUnOrderAdapter.replaceMissions(rData.getData().getMyMissionList());
                            } else {
                                mNoOrder.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                } catch (Exception e) {
                    // Parse or JSON failures are only logged, and the screen keeps its previous
                    // state.
                    Log.e("verificationUrl", "Exception  " + e);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A transport or server failure shows the no-network layout; it stays visible
                // until a later response with a result block hides it.
                mLayNoNetwork.setVisibility(View.VISIBLE);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_no_network:
                // The retry rebuilds the same page-1 request from the current session values.
                Order();
                break;
            default:
                break;
        }
    }
}
