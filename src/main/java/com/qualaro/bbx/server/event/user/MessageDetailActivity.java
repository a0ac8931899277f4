/*
 * Fetches one news item for the "newsId" intent extra and shows its HTML body in a WebView.
 * onCreate binds the views, sets up the title bar and calls loadDetail, which posts the session's
 * userId and uuid together with the id. When the reply's code parses to 200, the html field is
 * handed to loadHtml; other codes go to ErrorHandler. loadHtml renders the markup, keeps followed
 * links inside the same WebView, and passes downloads to whatever app handles their URL.
 */
package com.qualaro.bbx.server.event.user;

import android.app.Activity;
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
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import adapters.MessageAdapter;

import app.main.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.common.ErrorHandler;
import com.qualaro.bbx.server.modules.MessageDetailBean;
import com.qualaro.bbx.server.util.ClientApi;
import com.qualaro.bbx.server.util.KyTitleBar;
import com.qualaro.bbx.server.util.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MessageDetailActivity extends Activity
{
    private KyTitleBar titleBar;
    private WebView webView;
    private TextView noMessageText;
    private TextView titleText;
    private TextView timeText;
    private TextView contentText;
    private ListView listView;
    private View emptyView;
    private View loadingView;
    private MessageAdapter messageAdapter;
    /**
     * Null when the intent has no "newsId" extra. The request then goes out without that
     * parameter.
     */
    private String newsId;

    FrameLayout targetView;
    LinearLayout contentsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_message_detail);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0才或移除半透明，否者无效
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

        newsId = getIntent().getStringExtra("newsId");

        initView();
        titleBar.setTitle(getResources().getString(R.string.user_center_message_detail));
        titleBar.setLeftOperationClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        loadDetail();
    }

    /**
     * Binds the title bar and the views this screen uses. The WebView must be bound here before
     * loadHtml runs.
     */
    private void initView(){
        titleBar = (KyTitleBar) findViewById(R.id.title_message_detail);

        noMessageText = (TextView) findViewById(R.id.no_message);
        webView  = (WebView)findViewById(R.id.mWebView);
        targetView  = (FrameLayout) findViewById(R.id.target_view);
        contentsLayout = (LinearLayout)findViewById(R.id.contentsLayout);
    }

    private void loadDetail()
    {

        Map<String, String> params = new HashMap<String, String>();
        // 添加自定义参数
        params.put("userId", UserSession.getInstance().getUserId());
        params.put("uuid", UserSession.getInstance().getUuid());
        if(newsId != null){
            params.put("newsId", newsId);
        }

        ApiClient.request(ClientApi.queryNewsDetailSecUrl(), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                parseResponse(jsonObject);
            }

            public void parseResponse(JSONObject jsonObject) {
                Gson gson = new Gson();
                try {
                    // getString throws JSONException when the reply has no "result" key. The catch
                    // then logs it, and the WebView stays empty. This log runs before Gson
                    // parsing.
                    Log.e("verificationUrl", "jsonObject  " + jsonObject.getString("result"));
                    MessageDetailBean result = gson.fromJson(jsonObject.toString(), MessageDetailBean.class);

                    // The code is a string parsed to an int. "200" matches, and "500" goes to
                    // ErrorHandler. Non-numeric text throws NumberFormatException, which is only
                    // logged. A null result or data block likewise ends up in the catch.
                    if(Integer.valueOf(result.getResult().getCode()) == 200){
                        Log.e("verificationUrl", "list = " + result.getData().getContent());
                        loadHtml(result.getData().getHtml());
                    }else {
                        ErrorHandler.handleError(result.getResult().getCode(), result.getResult().getMsg(), MessageDetailActivity.this);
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
                if (volleyError != null)
                    Log.w("ZLApiUtils", volleyError.toString());
                else
                    Log.w("ZLApiUtils", "error");
            }
        }, MessageDetailActivity.this, 2);
    }

    /**
     * Opens any WebView download URL with an ACTION_VIEW intent, so another app handles it. If no
     * app matches, startActivity throws and the failure is only logged.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void loadHtml(String html) {
        // The HTML is loaded with about:blank as its base URL, so relative links in it have no
        // site to resolve against. Absolute links still work.
        webView.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null);
        // Returning true after view.loadUrl keeps every clicked link inside this WebView instead
        // of handing it to a browser.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setDownloadListener(downloadListener);
        WebSettings webSettings=webView.getSettings();//获取WebView设置
        webSettings.setJavaScriptEnabled(true);//设置启用javascript
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy whenever one exists, even an expired one, and
        // goes to the network only otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // The chrome client only runs the default progress handling.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
