/*
 * Shows the signed-in user's profit record list, requesting page one of the profit-list endpoint.
 * onCreate binds the list and its empty adapter in initView, then initData sends the request and
 * sets the title bar. The reply either fills the adapter and shows the list, or hides the list and
 * shows the no-record layout. Error codes, parse failures and network errors all end in the
 * no-record layout.
 */
package com.qualaro.bbx.server.event.user;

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
import android.widget.TextView;

import adapters.ProfitAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qualaro.bbx.server.BaseActivity;
import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.common.ErrorHandler;
import com.qualaro.bbx.server.modules.RecordBean;
import com.qualaro.bbx.server.util.ClientApi;
import com.qualaro.bbx.server.util.KyTitleBar;
import com.qualaro.bbx.server.util.UserSession;

import app.main.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyRecordActivity extends BaseActivity implements View.OnClickListener {
    private KyTitleBar mTitleUserRecord;
    private ListView mRecordList;
    private TextView mSubmitSuccess;
    private TextView mTxtBalanceStatus;
    private LinearLayout mLayNoRecord;
    private ProfitAdapter mRecordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_record);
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
        initView();
        initData();

        mTitleUserRecord.setTitle(getResources().getString(R.string.submit_data_record));
        mTitleUserRecord.setLeftOperationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    private void initView() {
        mTitleUserRecord = findViewById(R.id.title_user_record);
        mRecordList = findViewById(R.id.my_record_list);
        mLayNoRecord = findViewById(R.id.lay_no_record);
        // Starts empty; rows arrive only through setProfits after a successful reply.
        mRecordAdapter = new ProfitAdapter(this, new ArrayList<>());
        mRecordList.setAdapter(mRecordAdapter);
    }

    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserSession.getInstance().getUserId());
        params.put("uuid", UserSession.getInstance().getUuid());
        // The page is fixed at "1", so only the first page of records is ever requested.
        params.put("nowPage", "1");
        ApiClient.request(ClientApi.queryMyProfitListUrl(), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Gson gson = new Gson();
                    RecordBean record = gson.fromJson(response.toString(), RecordBean.class);
                    // A reply that parses to null or has no result block leaves both views as the
                    // layout defines them.
                    if (record != null && record.getResult() != null) {
                        // This runs before the code check; optString lets a reply without "data"
                        // reach it.
                        Log.e("verificationUrl", "jsonObject  " + response.optString("data"));
                        // Any code other than "200" shows the no-record layout and passes the code
                        // and message to ErrorHandler.
                        if (!record.getResult().getCode().equals("200")) {
                            mRecordList.setVisibility(View.GONE);
                            mLayNoRecord.setVisibility(View.VISIBLE);
                            ErrorHandler.handleError(record.getResult().getCode(), record.getResult().getMsg(), MyRecordActivity.this);
                            return;
                        }

                        // A null data block, a null list or an empty list all count as no records.
                        // For example, a reply with code "200" and a zero-length profitList shows
                        // the no-record layout.
                        if (record.getData() != null && record.getData().getProfitList() != null && record.getData().getProfitList().size() > 0) {
                            mRecordList.setVisibility(View.VISIBLE);
                            mLayNoRecord.setVisibility(View.GONE);
                            mRecordAdapter.setProfits(record.getData().getProfitList());
                        } else {
                            mRecordList.setVisibility(View.GONE);
                            mLayNoRecord.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Exception e) {
                    // Parse or view errors show the no-record layout. No toast is shown, unlike
                    // the order detail screen.
                    Log.e("verificationUrl", "Exception  " + e);
                    mRecordList.setVisibility(View.GONE);
                    mLayNoRecord.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // Network failures show the no-record layout as well, so an offline user sees the
                // same view as one with no records.
                mRecordList.setVisibility(View.GONE);
                mLayNoRecord.setVisibility(View.VISIBLE);
                Log.e("verificationUrl", "volleyError" + error.getCause());
                if (error != null) {
                    Log.w("ZLApiUtils", error.toString());
                } else {
                    Log.w("ZLApiUtils", "error");
                }
            }

        }, MyRecordActivity.this, 2);
    }
}
