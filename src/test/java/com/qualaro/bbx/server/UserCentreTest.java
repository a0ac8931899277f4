/*
 * Robolectric tests that drive the user-centre screens by clicking views. They check the intent
 * each click starts, the text shown, toasts, dialogs, and the state left in UserSession,
 * AccountManager and the server-side account records. Where a session is needed, a test logs in
 * through the base class first. It then builds each screen from the intent the previous click
 * started and polls with waitFor until asynchronous answers arrive. UserSession is a shared
 * singleton, so tests set its auth status directly to choose the branch a screen shows. The
 * version check adds a local TLS host and a one-shot CONNECT proxy through JVM-wide settings,
 * which it undoes in a finally block.
 */
package com.qualaro.bbx.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.main.ApiConfig;
import app.main.AppController;
import com.qualaro.bbx.server.event.BbWebViewActivity;
import com.qualaro.bbx.server.event.IndexActivity;
import com.qualaro.bbx.server.event.release.ReleaseMainActivity;
import com.qualaro.bbx.server.event.user.AboutUsActivity;
import com.qualaro.bbx.server.event.user.BbLoginActivity;
import com.qualaro.bbx.server.event.user.ChangeNickActivity;
import com.qualaro.bbx.server.event.user.MyAuthActivity;
import com.qualaro.bbx.server.event.user.MyBalanceActivity;
import com.qualaro.bbx.server.event.user.MyMessageActivity;
import com.qualaro.bbx.server.event.user.MyOrderActivity;
import com.qualaro.bbx.server.event.user.MySignUpActivity;
import com.qualaro.bbx.server.event.user.MyUserCouponActivity;
import com.qualaro.bbx.server.event.user.OpinionFeedBackActivity;
import com.qualaro.bbx.server.event.user.SystemSettingActivity;
import com.qualaro.bbx.server.event.user.UserCenterActivity;
import com.qualaro.bbx.server.event.user.UserInfoActivity;
import com.qualaro.bbx.server.util.UserSession;
import com.qualaro.bbx.server.util.account.AccountManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.security.KeyStore;
import java.time.Duration;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Jobs 8, 9, 19, 20 and 21: the user centre, profile and nickname, settings with log out and the
 * version check, about us, and the auth status screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCentreTest extends AppTestBase {

    /**
     * Position 0 of the task list's adapter is the row holding img_center; building it with a null
     * convertView gives a fresh view whose click listener is live, and mission rows start at
     * position 1, as the logged-out check further down relies on.
     */
    private static View mainHeader(ReleaseMainActivity main) {
        ListView list = main.findViewById(R.id.task_list);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void userCentreShowsProfileAndOpensRows() {
        // setup() runs create, start and resume, so the list and its adapter exist before the
        // header row is built.
        ReleaseMainActivity main = Robolectric.buildActivity(ReleaseMainActivity.class).setup().get();
        View centre = mainHeader(main).findViewById(R.id.img_center);
        // With no session yet, the centre button leads to the login screen rather than the user
        // centre.
        centre.performClick();
        assertEquals(BbLoginActivity.class.getName(), screen(next(main)));

        // After login, auth status "P" is set so that the identify label reads 认证成功, as asserted
        // below.
        login("13800000001");
        UserSession.getInstance().setAuthStatus("P");
        // The same header view is clicked again without rebuilding it, so its listener must read
        // the session at click time to open the user centre now.
        centre.performClick();
        UserCenterActivity uc = build(UserCenterActivity.class, next(main));
        // The name comes from an asynchronous request, so the label is polled until it changes
        // instead of being read once.
        waitFor(() -> text(uc, R.id.account_user_name).equals("老王"));
        assertEquals("认证成功", text(uc, R.id.txt_identify));
        assertEquals(View.VISIBLE, uc.findViewById(R.id.message_index).getVisibility());
        // The avatar is the stand-in's head1.png, a square of #4A7BD0; Volley's image loader hands
        // it over after a short delay, so the main looper's clock is moved on while waiting.
        ImageView head = uc.findViewById(R.id.account_head_img);
        // Each poll moves the main looper's clock by 50 ms; pixel (10, 10) lies inside the loaded
        // square, so matching its colour shows the real avatar has replaced any earlier drawable.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(10, 10) == 0xFF4A7BD0;
        });

        // rows and screens are parallel arrays: the row at index i must open the activity at index
        // i, so layout_user_order and txt_user_my_order lead to different screens,
        // MySignUpActivity and MyOrderActivity.
        int[] rows = {R.id.layout_user_setting, R.id.layout_user_order, R.id.txt_user_my_order, R.id.layout_user_coupon,
                R.id.layout_user_wallet, R.id.layout_user_message, R.id.layout_auth_status};
        Class<?>[] screens = {SystemSettingActivity.class, MySignUpActivity.class, MyOrderActivity.class,
                MyUserCouponActivity.class, MyBalanceActivity.class, MyMessageActivity.class, MyAuthActivity.class};
        // Starting an activity under Robolectric only records the intent, so uc stays in front and
        // each click's intent is taken in turn by next(uc).
        for (int i = 0; i < rows.length; i++) {
            uc.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), screen(next(uc)));
        }
    }

    @Test
    public void nicknameChangeIsSavedAndShownBack() {
        login("13800000001");
        // The controller is kept so the centre can be paused and resumed later, which is when it
        // refreshes its name label.
        ActivityController<UserCenterActivity> centre = Robolectric.buildActivity(UserCenterActivity.class).setup();
        UserCenterActivity uc = centre.get();
        waitFor(() -> text(uc, R.id.account_user_name).equals("老王"));
        uc.findViewById(R.id.account_head_img).performClick();
        UserInfoActivity info = build(UserInfoActivity.class, next(uc));
        assertEquals("老王", text(info, R.id.txt_user_info_nick));
        assertEquals("13800000001", text(info, R.id.txt_user_info_phone));

        // The nickname row is started for a result; the request is kept so the edited result can
        // be delivered back to exactly this request.
        info.findViewById(R.id.lay_user_info_nick).performClick();
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(ChangeNickActivity.class.getName(), screen(request.intent));
        ChangeNickActivity nick = build(ChangeNickActivity.class, request.intent);
        View save = nick.findViewById(R.id.title_rightOperation);
        // With the field still empty the save is refused with a toast and the screen stays open.
        save.performClick();
        assertEquals("请输入昵称!", ShadowToast.getTextOfLatestToast());
        ((EditText) nick.findViewById(R.id.input_nick_name)).setText("王队长");
        save.performClick();
        // The screen finishes only after its save has been answered, so the server record can be
        // read right after.
        waitFor(nick::isFinishing);
        // account("10001") reads the stored record; its nickName shows the change was saved on the
        // server and not only displayed.
        assertEquals("王队长", account("10001").get("nickName").getAsString());

        // Robolectric does not route results between activities, so the result code and intent set
        // by ChangeNickActivity are handed to UserInfoActivity by hand, and its label is updated
        // from them.
        shadowOf(info).receiveResult(request.intent, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("王队长", text(info, R.id.txt_user_info_nick));
        // Pausing and resuming runs onResume again, where the centre refreshes its name label from
        // the saved nickname.
        centre.pause().resume();
        assertEquals("王队长", text(uc, R.id.account_user_name));
        // A second visit to the profile shows the saved nickname too.
        uc.findViewById(R.id.account_head_img).performClick();
        assertEquals("王队长", text(build(UserInfoActivity.class, next(uc)), R.id.txt_user_info_nick));
    }

    @Test
    public void settingsRowsOpenAndLogOutReturnsToLogin() {
        login("13800000001");
        SystemSettingActivity settings = build(SystemSettingActivity.class, new Intent());
        // Parallel arrays again: lay_introduce opens AboutUsActivity, lay_Feedback opens
        // OpinionFeedBackActivity.
        int[] rows = {R.id.lay_introduce, R.id.lay_Feedback, R.id.layout_auth_status};
        Class<?>[] screens = {AboutUsActivity.class, OpinionFeedBackActivity.class, MyAuthActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), screen(next(settings)));
        }
        // Logging out starts the login screen with FLAG_ACTIVITY_CLEAR_TASK, so the screens
        // beneath it in the task are dropped.
        settings.findViewById(R.id.app_exit).performClick();
        Intent login = next(settings);
        assertEquals(BbLoginActivity.class.getName(), screen(login));
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // The session is checked only after the main looper has run its queued work, so anything
        // the log-out posted there has already happened.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(UserSession.getInstance().getUserId());
        assertNull(UserSession.getInstance().getUuid());
        assertFalse(AppController.isLoggedIn());
        // Both the in-memory login flag and the stored permission checked by AccountManager must
        // be cleared.
        assertFalse(AccountManager.hasPermission(app));

        // No session: a mission row asks for login, and the user centre closes itself.
        ReleaseMainActivity main = Robolectric.buildActivity(ReleaseMainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.task_list);
        // Row 0 is the header, so a count above 1 means at least one mission row has loaded; row 1
        // is then the first mission.
        waitFor(() -> list.getAdapter().getCount() > 1);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(BbLoginActivity.class.getName(), screen(next(main)));
        // Built without a session, the user centre finishes itself during setup.
        assertTrue(build(UserCenterActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void versionCheckDownloadsWhenVersionDiffers() throws Exception {
        // With the installed version name on screen, the check reports that nothing newer exists.
        SystemSettingActivity settings = build(SystemSettingActivity.class, new Intent());
        settings.findViewById(R.id.lay_version).performClick();
        assertEquals("已经是最新版本了！", ShadowToast.getTextOfLatestToast());

        // An older build shows another version: the update is offered and downloaded.
        ((TextView) settings.findViewById(R.id.version_name)).setText("1.0.0");
        // Only the shown label was changed, yet an update is now offered, so the check compares
        // the text in version_name with the server's answer.
        settings.findViewById(R.id.lay_version).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有更新拉", shadowOf(dialog).getTitle().toString());
        // The package is written to external storage, so the permission is granted before the
        // update is accepted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The package comes over TLS only: the download host stands on loopback behind an HTTPS proxy.
        SSLSocketFactory trusted = HttpsURLConnection.getDefaultSSLSocketFactory();
        // The host name is never resolved: the app's request for it goes through the proxy as a
        // CONNECT, and the proxy tunnels to loopback whatever host was asked for.
        HttpsServer host = downloadHost("www.downloads.example");
        // These properties steer every HttpsURLConnection in the JVM, so they are cleared in
        // finally even when the wait fails.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnelTo(host)));
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The wait ends at the first toast beginning with 下载; the exact text is checked only
            // after the host has been torn down.
            waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("下载"));
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
            // stop(0) closes the host at once without waiting for open exchanges.
            host.stop(0);
            HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
        }
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        // The package path under external storage is fixed; any non-empty file there shows bytes
        // were written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "biaobiaoserver/biaobiaoserver.apk").length() > 0);
    }

    @Test
    public void aboutUsShowsInfoAndOpensItsRows() {
        login("13800000001");
        SystemSettingActivity settings = build(SystemSettingActivity.class, new Intent());
        settings.findViewById(R.id.lay_introduce).performClick();
        AboutUsActivity about = build(AboutUsActivity.class, next(settings));
        // The WeChat ID arrives asynchronously; once it is shown, the other labels are read
        // directly.
        waitFor(() -> text(about, R.id.biao_weichat).equals("bbx_service"));
        assertEquals("1.1.0", text(about, R.id.tv_account_version));
        assertEquals("400-000-0000", text(about, R.id.biao_service_phone));

        // Tapping the ID copies it to the clipboard as the first item of the primary clip.
        about.findViewById(R.id.biao_weichat).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("bbx_service", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());

        // The phone number asks for confirmation first; the dial intent is only started after the
        // positive button has been pressed and the dialog has closed.
        about.findViewById(R.id.biao_service_phone).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("400-000-0000", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        Intent dial = next(about);
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        about.findViewById(R.id.layout_user_protocol).performClick();
        Intent protocol = next(about);
        assertEquals(BbWebViewActivity.class.getName(), screen(protocol));
        assertEquals(ApiConfig.webUrl + "resources/protocol/bbx-user-protocol.html", protocol.getStringExtra("url"));
        // The function intro goes through IndexActivity with type 1, and IndexActivity built from
        // that intent starts the web page with its own title.
        about.findViewById(R.id.layout_user_function).performClick();
        Intent intro = next(about);
        assertEquals(IndexActivity.class.getName(), screen(intro));
        assertEquals(1, intro.getIntExtra("type", 0));
        Intent page = next(build(IndexActivity.class, intro));
        assertEquals(BbWebViewActivity.class.getName(), screen(page));
        assertEquals(ApiConfig.webUrl + "resources/about/introduce.html", page.getStringExtra("url"));
        assertEquals("功能介绍", page.getStringExtra("biaoTitle"));
    }

    @Test
    public void authScreenShowsTheStepTheStatusNames() {
        // Account 13800000004 has a refused verification; the centre fetches it and stores R_F in
        // the session, which is awaited before the auth screen opens.
        login("13800000004");
        UserCenterActivity uc = build(UserCenterActivity.class, new Intent());
        waitFor(() -> "R_F".equals(UserSession.getInstance().getVerifyStatus()));
        uc.findViewById(R.id.layout_auth_status).performClick();
        // A refused state shows the failure title, the reason sent by the server, and the failure
        // image.
        MyAuthActivity refused = build(MyAuthActivity.class, next(uc));
        assertEquals("认证失败", text(refused, R.id.txt_identify_status));
        assertEquals("身份证照片不清晰，请重新提交", text(refused, R.id.txt_order_status));
        assertEquals(R.drawable.authentication_failed, image(refused));

        // "O" has no step to show: nothing reads as a failure.
        UserSession.getInstance().setAuthStatus("O");
        MyAuthActivity none = build(MyAuthActivity.class, new Intent());
        // Concatenating both labels and comparing with "" checks that neither label shows any
        // text.
        assertEquals("", text(none, R.id.txt_identify_status) + text(none, R.id.txt_order_status));

        // A new activity is built for each status because the screen reads the session when it is
        // created; "S" hides the title and shows the second-step image.
        UserSession.getInstance().setAuthStatus("S");
        MyAuthActivity step = build(MyAuthActivity.class, new Intent());
        assertEquals(View.GONE, step.findViewById(R.id.txt_identify_status).getVisibility());
        assertEquals(R.drawable.two_identify, image(step));

        UserSession.getInstance().setAuthStatus("P");
        MyAuthActivity passed = build(MyAuthActivity.class, new Intent());
        assertEquals("认证成功", text(passed, R.id.txt_order_status));
        assertEquals(R.drawable.no_order, image(passed));
    }

    /**
     * The download host: a TLS server on loopback that hands on the stand-in's files, with a
     * certificate made here for the host name and trusted by this JVM's HTTPS connections.
     */
    private HttpsServer downloadHost(String name) throws Exception {
        // keytool from the running JDK makes an RSA key pair with a self-signed certificate whose
        // CN and subject alternative name both carry the given name, so hostname checks for that
        // name pass; asserting exit code 0 stops the test here if keytool fails.
        File store = new File(app.getCacheDir(), "download-host.p12");
        assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storepass", "password", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=" + name, "-ext", "san=dns:" + name).inheritIO().start().waitFor());
        // The same store gives the server its key and the client its trust anchors, so clients
        // trust exactly this self-signed certificate.
        KeyStore keys = KeyStore.getInstance(store, "password".toCharArray());
        KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        km.init(keys, "password".toCharArray());
        TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tm.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(km.getKeyManagers(), tm.getTrustManagers(), null);
        // Installed as the default factory, the context is used by every HttpsURLConnection in the
        // JVM, including the app's download; the caller restores the old one.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        // Every path is answered by fetching the same path under ApiConfig.webUrl and relaying the
        // bytes; substring(1) drops the leading slash because webUrl already ends with one, as the
        // other URLs in this class show.
        https.createContext("/", ex -> {
            byte[] body = new URL(ApiConfig.webUrl + ex.getRequestURI().getPath().substring(1)).openStream().readAllBytes();
            // The body is fully read first, so its exact length can be sent as a fixed-length
            // response.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        https.start();
        return https;
    }

    /** An HTTPS proxy for one connection: answers its CONNECT and tunnels it to the given server. */
    private static int tunnelTo(HttpsServer https) throws IOException {
        // Port 0 and backlog 1 on loopback only: the proxy accepts a single connection.
        ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread tunnel = new Thread(() -> {
            // try-with-resources closes the listener, the client and the target together when the
            // tunnel ends, so only one client is ever served.
            try (ServerSocket listening = proxy; Socket client = listening.accept();
                 Socket target = new Socket("127.0.0.1", https.getAddress().getPort())) {
                BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                // Reads the CONNECT line and its headers up to the blank line; the requested host
                // is ignored, so every tunnel leads to the given server's port.
                while (!request.readLine().isEmpty()) {
                    // the CONNECT line and its headers, up to the empty line
                }
                // Once 200 is sent, the client starts its TLS handshake through the tunnel, end to
                // end with the server.
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
                // Client-to-server bytes are copied on their own thread while this one copies
                // server to client; when the server side ends, leaving the try block closes both
                // sockets, which also ends the other copy.
                Thread up = new Thread(() -> {
                    try {
                        client.getInputStream().transferTo(target.getOutputStream());
                    } catch (IOException closed) {
                        // the other side ended the tunnel
                    }
                });
                up.setDaemon(true);
                up.start();
                target.getInputStream().transferTo(client.getOutputStream());
            } catch (IOException closed) {
                // the server stopped
            }
        });
        // Daemon threads do not keep the JVM alive if the tunnel is still open when tests end.
        tunnel.setDaemon(true);
        tunnel.start();
        // The listener is already bound, so the port can be returned and dialled before accept has
        // run.
        return proxy.getLocalPort();
    }

    private static int image(Activity activity) {
        // getCreatedFromResId gives the resource ID the drawable was built from, so it can be
        // compared with R.drawable constants.
        return shadowOf(((ImageView) activity.findViewById(R.id.img_order_status)).getDrawable()).getCreatedFromResId();
    }
}
