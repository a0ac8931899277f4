package com.qualaro.bbx.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.main.ApiConfig;
import cn.jpush.android.api.JPushInterface;
import com.qualaro.bbx.server.event.BbWebViewActivity;
import com.qualaro.bbx.server.event.user.MyBalanceActivity;
import com.qualaro.bbx.server.util.KyTitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Jobs 22 and 23: the web page screen, and a push notification opened by the user.
 */
public class WebAndPushTest extends AppTestBase {

    @Test
    public void webPageLoadsUnderTitleAndMissingUrlCloses() {
        String url = ApiConfig.webUrl + "resources/protocol/security-side.html";
        Intent intent = new Intent(app, BbWebViewActivity.class)
                .putExtra("url", url).putExtra("biaoTitle", "报名须知");
        Activity web = build(BbWebViewActivity.class, intent);
        assertEquals("报名须知", ((KyTitleBar) web.findViewById(R.id.title_web_view)).getTitle());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.mWebView)).getLastLoadedUrl());
        WebView page = web.findViewById(R.id.mWebView);
        // a chat-app link opens that app and no page loads in its place
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://dl/chat"));
        assertEquals("weixin://dl/chat", next(web).getDataString());
        // location only for the app's own pages
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        boolean[] allowed = new boolean[2];
        chrome.onGeolocationPermissionsShowPrompt(ApiConfig.webUrl, (o, allow, retain) -> allowed[0] = allow);
        chrome.onGeolocationPermissionsShowPrompt("https://www.example.com/", (o, allow, retain) -> allowed[1] = allow);
        assertTrue(allowed[0]);
        assertFalse(allowed[1]);
        // leaving full-screen video shows the page again, and the video can go full screen again
        View content = web.findViewById(R.id.contentsLayout);
        for (int i = 0; i < 2; i++) {
            chrome.onShowCustomView(new View(web), () -> { });
            assertEquals(View.INVISIBLE, content.getVisibility());
            chrome.onHideCustomView();
            assertEquals(View.VISIBLE, content.getVisibility());
        }
        assertEquals(0, web.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Activity empty = Robolectric.buildActivity(BbWebViewActivity.class,
                new Intent(app, BbWebViewActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void openedPushShowsLinkOrWallet() {
        String link = ApiConfig.webUrl + "resources/banner/2.html";
        Intent web = push("{\"pushLink\":\"" + link + "\"}", BbWebViewActivity.class);
        assertEquals(link, web.getStringExtra("url"));
        assertEquals(app.getString(R.string.action_message), web.getStringExtra("biaoTitle"));

        push("{\"cash\":\"50.00\",\"serviceLength\":\"8\"}", MyBalanceActivity.class);
    }

    /**
     * Sends the broadcast the push service sends when the user opens a notification, and returns
     * the screen of the given class that it opened. Robolectric keeps one instance of a manifest
     * receiver for all broadcasts (Android makes one per broadcast), so the receiver's fields from
     * an earlier push may open more screens here: the expected one is looked for among them.
     */
    private Intent push(String extra, Class<?> screen) {
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (screen.getName().equals(screen(i))) {
                return i;
            }
        }
        fail("not opened: " + screen.getName());
        return null;
    }
}
