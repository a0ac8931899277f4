/*
 * Shows the signed-in user's notices in a list. On creation it styles the status bar, marks
 * messages as read through a shared static flag, wires the views and sends one request for the
 * first page of notices. The response is parsed with Gson into a MessageDataBean and handed to the
 * MessageAdapter. The item click handler later reads that same adapter back by position, so the
 * adapter is the state that loading and clicking share. A failed request, a non-200 code, a parse
 * error or an empty list all swap the list for the empty-state layout.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import adapters.MessageAdapter;

import app.main.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qualaro.bbx.server.BaseActivity;
import com.qualaro.bbx.server.KjActivityManager;
import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.common.ActivityFlags;
import com.qualaro.bbx.server.common.ErrorHandler;
import com.qualaro.bbx.server.modules.MessageDataBean;
import com.qualaro.bbx.server.modules.Notices;
import com.qualaro.bbx.server.util.ClientApi;
import com.qualaro.bbx.server.util.KyTitleBar;
import com.qualaro.bbx.server.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyMessageActivity extends BaseActivity{

    private KyTitleBar mMessageTitleBar;
    private ListView mMessageList;
    private MessageAdapter mMessageAdapter;
    private LinearLayout mNoMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_message);
        // On Lollipop and later the translucent flag is cleared so the window paints its own
        // status bar in the title colour. Letting the content's first child fit system windows
        // pads it below that bar instead of drawing under it.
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
        // The flag is set before the request is sent, so it holds whether or not the notices load.
        ActivityFlags.messageRead = true;
        // initView must run first because it assigns mMessageTitleBar, which the next lines
        // dereference.
        initView();
        mMessageTitleBar.setTitle(getResources().getString(R.string.user_center_message));
        mMessageTitleBar.setLeftOperationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
    }

    private void initView() {
        mMessageTitleBar = (KyTitleBar)findViewById(R.id.title_message_center);
        mMessageList = (ListView)findViewById(R.id.my_message_list);
        mNoMessage = (LinearLayout)findViewById(R.id.lay_no_message);
        // The adapter starts with an empty list so the ListView has one before the asynchronous
        // response arrives; parseMessages later replaces its contents.
        mMessageAdapter = new MessageAdapter(this, new ArrayList<Notices>());
        mMessageList.setAdapter(mMessageAdapter);
        mMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current notices, which are the list
                // parseMessages last set.
                String newsId = mMessageAdapter.getNotices().get(position).getNewsId();
                // Only notices with a non-empty news id open a detail page; taps on other rows do
                // nothing.
                if (!newsId.equals("")) {
                    Intent intent = getIntent();
                    intent.putExtra("messageIndex", 1);
                    // The result code, carried on the intent that started this screen with
                    // messageIndex 1 added, is recorded before leaving; the caller receives it
                    // once this activity finishes.
                    setResult(3,intent);
                    KjActivityManager.openMessageDetail(MyMessageActivity.this, newsId);
                }
            }
        });
    }

    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserSession.getInstance().getUserId());
        params.put("uuid", UserSession.getInstance().getUuid());
        // Only the first page is requested, and nothing here loads later pages.
        params.put("nowPage", "1");
        ApiClient.request(ClientApi.queryMyNoticeListSecUrl(), params, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                parseMessages((JSONObject)response);
            }

            public void parseMessages(JSONObject jsonObject){
                Gson gson = new Gson();
                try {
                    Log.e("verificationUrl","jsonObject  "+jsonObject.getString("result"));
                    MessageDataBean data = gson.fromJson(jsonObject.toString(), MessageDataBean.class);
                    // A non-numeric code makes Integer.valueOf throw. That falls into the catch
                    // below, which shows the empty state like any other failure.
                    if (Integer.valueOf(data.getResult().getCode()) != 200) {
                        mNoMessage.setVisibility(View.VISIBLE);
                        mMessageList.setVisibility(View.GONE);
                        if (!(data.getResult().getCode().equals("200"))) {
                            ErrorHandler.handleError(data.getResult().getCode(),
                                    data.getResult().getMsg(), MyMessageActivity.this);
                        }
                        return;
                    }
                    ArrayList<Notices> list= data.getData().getNoticeList();
                    // A null list and a zero-length list are both treated as no messages.
                    if (list!= null&&list.size() >0) {
                        mNoMessage.setVisibility(View.GONE);
                        mMessageList.setVisibility(View.VISIBLE);
                        Log.e("verificationUrl","list = "+data.getData().getNoticeList());
                        mMessageAdapter.setNotices(data.getData().getNoticeList());
                    } else {
                        mNoMessage.setVisibility(View.VISIBLE);
                        mMessageList.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any parse error, including a missing result or data section, ends here with
                    // the empty-state view.
                    Log.e("verificationUrl", "Exception  " + e);
                    mNoMessage.setVisibility(View.VISIBLE);
                    mMessageList.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("verificationUrl","volleyError"+volleyError.getCause());
                // Network and server errors show the same empty-state layout as an empty list, and
                // this screen offers no retry.
                mNoMessage.setVisibility(View.VISIBLE);
                mMessageList.setVisibility(View.GONE);
                if (volleyError != null) {
                    Log.w("ZLApiUtils", volleyError.toString());
                } else {
                    Log.w("ZLApiUtils", "error");
                }
            }
        }, MyMessageActivity.this, 2);
    }
}
