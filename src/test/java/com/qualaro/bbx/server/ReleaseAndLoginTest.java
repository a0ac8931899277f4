/*
 * Exercises the main screen, registration, password reset and login under Robolectric, checking
 * both what the screens show and the accounts the server stores. Mission paging is driven by a
 * real drag on the pull-to-refresh view, and banner rotation by advancing the main looper's clock.
 * SMS codes are read back from the code the server issued for a phone. The intent an activity
 * launched comes from next or nextStarted, and build turns it into the next activity. Screens
 * reached after login or registration must be started with the new-task and clear-task flags.
 */
package com.qualaro.bbx.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.main.ApiConfig;
import app.main.DigestUtil;
import cn.jpush.android.api.JPushInterface;
import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.qualaro.bbx.server.event.BbWebViewActivity;
import com.qualaro.bbx.server.event.IndexActivity;
import com.qualaro.bbx.server.event.release.ReleaseMainActivity;
import com.qualaro.bbx.server.event.user.BbLoginActivity;
import com.qualaro.bbx.server.event.user.RegisterActivity;
import com.qualaro.bbx.server.modules.AllMission;
import com.qualaro.bbx.server.util.KyTitleBar;
import com.qualaro.bbx.server.util.UserSession;

import network.RequestManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Jobs 2-5: the main screen's missions and banners, register, reset password and log in, with the
 * refused login, the wrong SMS code and paging past the last page.
 */
public class ReleaseAndLoginTest extends AppTestBase {

    /**
     * Phone used for a new account; after a refused registration, no account with it may exist.
     */
    private static final String NEW_PHONE = "13900001111";

    @Test
    public void missionsPageOnPullDownAndWrapAfterLastPage() {
        Activity main = mainScreen();
        ListView list = main.findViewById(R.id.task_list);
        // Six counts the banner header at position 0, so page one holds five missions with M001 at
        // position 1.
        waitFor(() -> list.getCount() == 6);
        assertEquals("M001", ((AllMission) list.getItemAtPosition(1)).getMissionId());

        pull(main);
        // The second page holds two missions, M006 and M007, plus the header, giving three.
        waitFor(() -> list.getCount() == 3);
        assertEquals("M006", ((AllMission) list.getItemAtPosition(1)).getMissionId());
        assertEquals("M007", ((AllMission) list.getItemAtPosition(2)).getMissionId());

        // past the last page: back to page 1
        pull(main);
        // A pull after the last page loads page one again, back to six rows.
        waitFor(() -> list.getCount() == 6);
        assertEquals("M001", ((AllMission) list.getItemAtPosition(1)).getMissionId());
    }

    @Test
    public void pullThatMeetsNoNetworkResetsTheHeader() {
        Activity main = mainScreen();
        ListView list = main.findViewById(R.id.task_list);
        waitFor(() -> list.getCount() == 6);
        // Points the API at a closed local port so the refresh fails; the header must first show
        // 正在刷新… and then fall back to 下拉刷新 (pull to refresh).
        ApiConfig.baseUrl = "http://127.0.0.1:1/mobile/api"; // nothing listens there
        pull(main);
        assertEquals("正在刷新…", text(main, R.id.pull_to_refresh_text));
        waitFor(() -> "下拉刷新".equals(text(main, R.id.pull_to_refresh_text)));
    }

    @Test
    public void bannersRotateAndOpenTheirPages() throws Exception {
        Activity main = mainScreen();
        ViewPager pager = main.findViewById(R.id.bannerVp);
        // The server data holds two banners, so the pager is waited on until its adapter reports
        // two pages.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // Lays the screen out so the pager has child views to click.
        layout(main);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.banner_default).getVisibility());

        // Tapping the first page opens the web view with that banner's page under
        // ApiConfig.webUrl.
        pager.getChildAt(0).performClick();
        Intent web = next(main);
        assertEquals(BbWebViewActivity.class.getName(), screen(web));
        assertEquals(ApiConfig.webUrl + "resources/banner/1.html", web.getStringExtra("url"));
        assertTrue(page(web.getStringExtra("url")).contains("端午节活动"));

        // Five seconds of looper time move the pager from page 0 to 1, and another five wrap it
        // back to 0, so rotation cycles past the last page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, pager.getCurrentItem());

        main.findViewById(R.id.txt_rules).performClick();
        Intent rules = next(main);
        assertEquals("报名须知", rules.getStringExtra("biaoTitle"));
        assertTrue(page(rules.getStringExtra("url")).contains("任务规则"));
    }

    @Test
    public void noBannersShowsDefaultImageThatLeadsHome() {
        // Removes index 1 before index 0 so the second removal still finds an element; removing 0
        // first would shift the array and make remove(1) fail.
        server.db.getAsJsonArray("banners").remove(1);
        server.db.getAsJsonArray("banners").remove(0);
        // The layout starts with the default image: the requests wait until the pager is shown,
        // so only the empty list's branch brings the image back.
        RequestQueue queue = RequestManager.getInstance().getRequestQueue();
        queue.stop();
        Activity main = mainScreen();
        View pager = main.findViewById(R.id.bannerVp);
        View image = main.findViewById(R.id.banner_default);
        pager.setVisibility(View.VISIBLE);
        image.setVisibility(View.GONE);
        // Restarting the queue lets the held banner request go out after the views were put in the
        // opposite state.
        queue.start();
        waitFor(() -> image.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pager.getVisibility());

        // The default image leads to IndexActivity, which then starts the main screen with the
        // login flags.
        image.performClick();
        Activity index = build(IndexActivity.class, next(main));
        assertMainScreen(next(index));
    }

    @Test
    public void registerSendsCodeCountsDownAndOpensMainScreen() {
        // The register intent carries 0 for registration; the forgot-password link sends 1.
        Activity reg = fromLogin(R.id.tv_register, 0);
        TextView getCode = reg.findViewById(R.id.tv_getcheckcode);
        type(reg, R.id.edit_username, NEW_PHONE);
        getCode.performClick();
        waitForToast("验证码已发送");
        // While counting down, the button shows digits followed by s and cannot be clicked; after
        // 60 s of looper time it reads 重新获取 (get again).
        assertTrue(getCode.getText().toString().matches("\\d+s"));
        assertFalse(getCode.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", getCode.getText().toString());

        // Types the code the server issued for this phone, so no fixed code is assumed.
        type(reg, R.id.edit_checkcode, server.smsCode(NEW_PHONE));
        type(reg, R.id.edit_passwords, "abc123");
        reg.findViewById(R.id.login_btn_login).performClick();
        assertMainScreen(nextStarted(reg));
        JsonObject acc = find("accounts", "phone", NEW_PHONE);
        // The server stores the MD5 of the UTF-8 password, not the password itself.
        assertEquals(DigestUtil.md5Utf8("abc123"), acc.get("password").getAsString());
        assertEquals(acc.get("userId").getAsString(), UserSession.getInstance().getUserId());
        assertTrue(UserSession.getInstance().getUuid() != null);
    }

    @Test
    public void registerRefusesWrongCode() {
        Activity reg = fromLogin(R.id.tv_register, 0);
        type(reg, R.id.edit_username, NEW_PHONE);
        reg.findViewById(R.id.tv_getcheckcode).performClick();
        waitFor(() -> server.smsCode(NEW_PHONE) != null);
        // Picks whichever of two fixed codes differs from the issued one, so the typed code is
        // always wrong.
        type(reg, R.id.edit_checkcode, server.smsCode(NEW_PHONE).equals("000000") ? "111111" : "000000");
        type(reg, R.id.edit_passwords, "abc123");
        reg.findViewById(R.id.login_btn_login).performClick();
        waitForToast("验证码错误");
        // A refused code must leave no account, no started screen and no session uuid.
        assertNull(find("accounts", "phone", NEW_PHONE));
        assertNull(next(reg));
        assertNull(UserSession.getInstance().getUuid());
    }

    @Test
    public void resetPasswordStoresNewMd5Password() {
        Activity reg = fromLogin(R.id.tv_forgetpwd, 1);
        // The same RegisterActivity serves password reset; extra value 1 gives it the
        // forget-password title.
        assertEquals(reg.getString(R.string.user_forget_pwd),
                ((KyTitleBar) reg.findViewById(R.id.login_titlebar)).getTitle());
        type(reg, R.id.edit_username, "13800000001");
        reg.findViewById(R.id.tv_getcheckcode).performClick();
        waitFor(() -> server.smsCode("13800000001") != null);
        type(reg, R.id.edit_checkcode, server.smsCode("13800000001"));
        type(reg, R.id.edit_passwords, "654321");
        reg.findViewById(R.id.login_btn_login).performClick();
        // Reset ends by finishing the screen rather than by opening the main screen.
        waitFor(reg::isFinishing);
        assertEquals(DigestUtil.md5Utf8("654321"), find("accounts", "phone", "13800000001").get("password").getAsString());
    }

    @Test
    public void loginSavesSessionAliasAndAuthStatus() {
        // Clears the push alias first, so the assertion below sees the value this login set.
        JPushInterface.alias = null;
        Activity login = Robolectric.buildActivity(BbLoginActivity.class).setup().get();
        type(login, R.id.edit_username, "13800000004");
        type(login, R.id.edit_password, "123456");
        login.findViewById(R.id.ky_login_btn).performClick();
        assertMainScreen(nextStarted(login));
        assertEquals("10004", UserSession.getInstance().getUserId());
        assertTrue(UserSession.getInstance().getUuid() != null);
        assertEquals("10004", JPushInterface.alias);
        // The session keeps the auth status code and its message exactly as the server sent them.
        assertEquals("R_F", UserSession.getInstance().getAuthStatus());
        assertEquals("身份证照片不清晰，请重新提交", UserSession.getInstance().getAuthStatusMsg());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        Activity login = Robolectric.buildActivity(BbLoginActivity.class).setup().get();
        // The empty-field checks are asserted with no wait, so these toasts appear without any
        // server round trip.
        login.findViewById(R.id.ky_login_btn).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit_username, "13800000002");
        login.findViewById(R.id.ky_login_btn).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.edit_password, "wrong1");
        login.findViewById(R.id.ky_login_btn).performClick();
        waitForToast("手机号或密码错误");
        assertNull(next(login));
        assertNull(UserSession.getInstance().getUuid());
    }

    private Activity mainScreen() {
        return Robolectric.buildActivity(ReleaseMainActivity.class).setup().get();
    }

    /** Opens the login screen, taps the link and opens the register screen it starts. */
    private Activity fromLogin(int link, int type) {
        Activity login = Robolectric.buildActivity(BbLoginActivity.class).setup().get();
        login.findViewById(link).performClick();
        Intent intent = next(login);
        // The link's intent carries tv_register as an int; the default of -1 makes a missing extra
        // fail the comparison.
        assertEquals(type, intent.getIntExtra("tv_register", -1));
        return build(RegisterActivity.class, intent);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void assertMainScreen(Intent intent) {
        assertEquals(ReleaseMainActivity.class.getName(), screen(intent));
        // Requires exactly new-task plus clear-task and no other flag, so the launching screen
        // does not stay on the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }

    /** Drags the list down by a finger on the pull-to-refresh view, as a user pulls to refresh. */
    private static void pull(Activity activity) {
        // Lays the screen out first so the drag lands on views with real positions.
        layout(activity);
        drag(activity.findViewById(R.id.main_pull_refresh_view), 100, 300, 700);
    }

    /** The web page the stand-in serves at the url. */
    private static String page(String url) throws Exception {
        // Fetches the page over a plain URL stream and decodes it as UTF-8 to match the Chinese
        // text the tests search for.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
