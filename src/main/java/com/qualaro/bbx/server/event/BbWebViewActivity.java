package com.qualaro.bbx.server.event;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.main.ApiConfig;

import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.util.KyTitleBar;
import com.qualaro.bbx.server.util.ToastUtils;
import com.qualaro.bbx.server.util.DialogUtils;

import java.net.URISyntaxException;

public class BbWebViewActivity extends Activity {
    /**
     * Holds the fullscreen video view; it is visible only while customView is set, and
     * contentLayout is hidden during that time.
     */
    FrameLayout videoContainer;
    LinearLayout contentLayout;
    private KyTitleBar titleBar;
    private WebView webView;
    /**
     * 分享的链接
     */
    private String shareUrl;
    private String pageTitle;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Non-null exactly while a fullscreen view is attached to videoContainer; onShowCustomView
     * checks it to turn down a second view, and onHideCustomView checks it to ignore a hide when
     * nothing is shown.
     */
    private View customView;
    private View hiddenView;
    private ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);

        // The status bar colour calls exist from API 21; on older devices the window keeps its
        // default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // Clear translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Draw the app behind the status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Set the statusBar Color
            window.setStatusBarColor(getResources().getColor(R.color.app_title_bg));

            // 内容布局适配系统状态栏
            ViewGroup contentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            // The first child of the content frame is the root of the inflated web_view layout;
            // fitsSystemWindows pads it below the status bar now that translucency is cleared. The
            // null check covers a frame with no child.
            View parentView = contentView.getChildAt(0);
            if (parentView != null) {
                ViewCompat.setFitsSystemWindows(parentView, true);
            }
        }

        // initViews must run before the title is read because it binds titleBar; it may already
        // have called finish() for a missing url, and onCreate still goes on to set the title on
        // the bound views.
        initViews();
        pageTitle = getIntent().getStringExtra("biaoTitle");
        // A missing or empty title falls back to the user_center_pro string.
        if (pageTitle != null && pageTitle.length() > 0) {
            titleBar.setTitle(pageTitle);
        } else {
            titleBar.setTitle(getResources().getString(R.string.user_center_pro));
        }

        titleBar.setLeftOperationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initViews() {
        titleBar = (KyTitleBar) findViewById(R.id.title_web_view);
        webView = (WebView) findViewById(R.id.mWebView);
        videoContainer = (FrameLayout) findViewById(R.id.target_view);
        contentLayout = (LinearLayout) findViewById(R.id.contentsLayout);
        progressBar = (ProgressBar) findViewById(R.id.souGouLoadingPb);

        String url = getIntent().getStringExtra("url");
        // With no url there is nothing to show, so the activity finishes and no settings or
        // listeners are applied.
        if (url == null) {
            this.finish();
        } else {
            WebSettings settings = webView.getSettings();
            settings.setSupportZoom(false);
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAppCacheEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setGeolocationEnabled(true);
            // Appends the app's zl_user_agent string to the WebView's default agent, separated by
            // one space, so every request carries both.
            settings.setUserAgentString(String.format("%s %s",
                    settings.getUserAgentString(), getString(R.string.zl_user_agent)));
            // Together with overview mode, pages that declare a wide viewport open zoomed out to
            // fit the screen width.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setPluginState(WebSettings.PluginState.ON);
            webView.setHorizontalScrollBarEnabled(true);
            webView.setVerticalScrollBarEnabled(true);
            webView.setHorizontalScrollbarOverlay(true);
            webView.setVerticalScrollbarOverlay(true);
            CookieManager.getInstance().setAcceptCookie(true);
            // Listeners are attached before loadUrl so that the first navigation already goes
            // through webViewClient and reports progress.
            webView.setWebChromeClient(chromeClient);
            webView.setWebViewClient(webViewClient);
            webView.setDownloadListener(downloadListener);
            webView.loadUrl(url);
            webView.requestFocus();

            // The "copy" extra defaults to true; only an explicit false installs a long-click
            // handler that consumes the event, so a long press no longer starts text selection.
            if (!getIntent().getBooleanExtra("copy", true)) {
                webView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
            }
            registerForContextMenu(webView);
        }
    }

    private String parseIntentUrl(Intent intent) {
        String url = intent.getStringExtra("url");
        shareUrl = intent.getStringExtra("shareurl");
        return url;
    }

    /**
     * 主要处理解析，渲染网页等浏览器做的事情
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Returning true stops the WebView from loading the url itself. ret starts as true, so
            // every special link below is kept out of the WebView whether or not an app was found,
            // and only the last branch defers to the default. While the activity is finishing, all
            // navigation is swallowed.
            boolean ret = true;
            if (isFinishing()) {
                return ret;
            }
            // An intent: url is parsed into an Intent. Adding CATEGORY_BROWSABLE and clearing the
            // component and selector limits it to activities that accept browsable intents,
            // instead of a component named in the url. Parse errors and a missing app are only
            // logged.
            if (url.startsWith("intent:")) {
                try {
                    Intent intent = Intent.parseUri(url, 0);
                    if (intent != null) {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    }
                } catch (URISyntaxException e) {
                    Log.e("", "Error:URISyntaxException " + url);
                } catch (ActivityNotFoundException e) {
                    Log.e("", "Error:ActivityNotFoundException " + url);
                }
            } else {
                if (url.startsWith("weixin://")) {
                    try {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        DialogUtils.showMessage(BbWebViewActivity.this, getString(R.string.no_wechat));
                    }
                } else if (url.startsWith("xgm://m.tv.sohu.com/download/video")) {
                    // This one download link shows a placeholder toast instead of loading.
                    ToastUtils.show(BbWebViewActivity.this, "下载功能敬请期待。");
                } else if (url.startsWith("rtsp://")
                        || url.endsWith(".3gp")
                        || url.endsWith(".mp4")
                        || url.endsWith(".flv")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri videoUri = Uri.parse(url);
                        intent.setDataAndType(videoUri, "video/*");
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Every other url gets the base WebViewClient behaviour.
                    ret = super.shouldOverrideUrlLoading(webView, url);
                }
            }
            return ret;
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            // A form re-post is always sent again without asking the user.
            resend.sendToTarget();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load rather than going ahead, so such a page stays
            // blank.
            handler.cancel();
        }

    };

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            try {
                // Only one fullscreen view can be shown at a time. If one is already up, the new
                // view is turned down at once through its own callback.
                if (customView != null) {
                    try {
                        callback.onCustomViewHidden();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The callback is kept so that onHideCustomView can tell the WebView when
                    // fullscreen ends. The page content is hidden, and the window is made
                    // fullscreen and kept awake while the video plays.
                    customViewCallback = callback;
                    videoContainer.addView(view);
                    customView = view;
                    contentLayout.setVisibility(View.INVISIBLE);
                    videoContainer.setVisibility(View.VISIBLE);
                    videoContainer.bringToFront();
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onHideCustomView() {
            // Returns early when nothing is shown, so customViewCallback is only called for a view
            // that was actually shown.
            if (customView == null) {
                return;
            }
            // Undoes onShowCustomView step by step and notifies the WebView last, once its view
            // has been detached.
            videoContainer.removeView(customView);
            customView = null;
            videoContainer.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            customViewCallback.onCustomViewHidden();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(
                String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin,
                    callback);
            // 只允许本应用自己的网页获取位置
            Uri page = Uri.parse(origin);
            Uri own = Uri.parse(ApiConfig.webUrl);
            // Location is granted only when the requesting origin has the same scheme and
            // authority (host and port) as ApiConfig.webUrl; the same host with a different port
            // or scheme is denied. The final false means the answer is not remembered, so every
            // request is checked again here.
            callback.invoke(origin, own.getScheme().equals(page.getScheme())
                    && own.getAuthority().equals(page.getAuthority()), false);
        }

        /**
         * 进度条进度提示
         * @param webView
         * @param progress
         */
        @Override
        public void onProgressChanged(WebView webView, int progress) {
            // Mirrors the WebView's 0–100 load progress on the bar that onPageStarted shows and
            // onPageFinished hides.
            progressBar.setProgress(progress);
            super.onProgressChanged(webView, progress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
        }
    };

    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // Downloads are not saved in the app: the url is opened with ACTION_VIEW so another
            // app can fetch it, and a bad url or missing handler is only printed.
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
