/*
 * Exercises the mission, sign-up, order, guard-profile and payment screens under Robolectric,
 * checking the views and also the JSON records on the server side, which mission and find read and
 * edit directly. Each test logs in with a phone number, then builds or opens an activity from an
 * intent. It waits until requests have filled the views, then taps views and asserts on the screen
 * and the stored records. A screen opened by a tap is taken from next, which yields the intent the
 * activity started, and open turns that intent into a built activity. Confirm dialogs are answered
 * through the latest shadow alert dialog, and request completion is tracked by a listener on the
 * shared Volley queue.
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
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualaro.bbx.server.event.register.OrderDetailActivity;
import com.qualaro.bbx.server.event.release.ReleaseMainActivity;
import com.qualaro.bbx.server.event.release.SignUpActivity;
import com.qualaro.bbx.server.event.user.BiaoDetailActivity;
import com.qualaro.bbx.server.event.user.MyCommitActivity;
import com.qualaro.bbx.server.event.user.MyOrderActivity;
import com.qualaro.bbx.server.event.user.MyOrderDetailActivity;
import com.qualaro.bbx.server.event.user.MySignUpActivity;
import com.qualaro.bbx.server.event.user.UserCenterActivity;
import com.qualaro.bbx.server.modules.AllMission;
import com.qualaro.bbx.server.modules.Biaos;
import com.qualaro.bbx.server.modules.CurrSec;
import com.qualaro.bbx.server.modules.MyComment;
import com.qualaro.bbx.server.util.UserSession;

import adapters.BiaoCommentAdapter;
import adapters.CommentAdapter;
import adapters.TaskListAdapter;
import network.RequestManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

/**
 * Jobs 6, 7, 10, 11, 12 and 16: missions (detail, sign-up, cancel, the leader's check-in), the
 * guard's sign-ups and orders, a guard's profile and comments, and paying an order; then the rules
 * they rest on (a refused sign-up, an expired session).
 */
public class MissionAndOrderTest extends AppTestBase {

    @Before
    public void grantPermissions() {
        // Grants the camera and external-storage permissions to the application before every test,
        // so any runtime permission check the screens make passes.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void missionRowOpensDetailWhereSignUpAndCancelSwitchTheButton() {
        login("13800000002");
        ReleaseMainActivity main = Robolectric.buildActivity(ReleaseMainActivity.class).setup().get();
        ListView missions = main.findViewById(R.id.task_list);
        // Waits for more than three rows because row 3 is tapped below, and position 0 is the
        // banner header rather than a mission.
        waitFor(() -> missions.getAdapter().getCount() > 3);
        missions.performItemClick(null, 0, 0); // the banner header opens no mission
        assertEquals(null, next(main));
        missions.performItemClick(null, 3, 0); // the header is row 0, so row 3 is M003
        SignUpActivity detail = open(next(main));
        TextView button = detail.findViewById(R.id.txt_sign_up);
        // The address is the field waited on; the assertions after it read fields filled from the
        // same detail response.
        waitFor(() -> "南京市江宁区物流园".equals(text(detail, R.id.txt_set_address)));
        assertEquals("M003", text(detail, R.id.txt_order_number));
        assertEquals("20:00~06:00  10/小时", text(detail, R.id.order_service_time));
        assertEquals("身份证 保安证", text(detail, R.id.txt_certificates));
        assertEquals("0/2", text(detail, R.id.txt_actual));
        assertEquals("报名", button.getText().toString());

        // Sign-up goes through a confirm dialog; once the server answers, the button turns to 取消报名
        // (cancel sign-up) and the mission's signedUp array holds exactly 10002.
        tapAndConfirm(button);
        waitFor(() -> "取消报名".equals(button.getText().toString()));
        assertEquals("[\"10002\"]", mission("M003").get("signedUp").toString());

        // A second confirmed tap cancels, which empties signedUp and restores the 报名 label.
        tapAndConfirm(button);
        waitFor(() -> "报名".equals(button.getText().toString()));
        assertEquals(0, mission("M003").getAsJsonArray("signedUp").size());
    }

    @Test
    public void signedUpMissionWithoutPublisherIconIsFilledAndOffersCancel() {
        login("13800000002");
        // Removing pubUserIcon from the stored record checks that the detail still fills the
        // publisher's nickname when the icon is absent.
        mission("M004").remove("pubUserIcon");
        SignUpActivity m4 = openMission("M004");
        waitFor(() -> "阿芳".equals(text(m4, R.id.txt_nick)));
        assertEquals("0元/每单", text(m4, R.id.txt_subsidy));
        TextView button = m4.findViewById(R.id.txt_sign_up);
        assertEquals("取消报名", button.getText().toString());
        for (int i = 0; i < 2; i++) { // a declined dialog leaves the action as shown
            button.performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("是否取消报名？", shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        }
        tapAndConfirm(button);
        waitFor(() -> "报名".equals(button.getText().toString()));
        assertEquals(0, mission("M004").getAsJsonArray("signedUp").size());
    }

    @Test
    public void signUpOnAFullMissionIsRefused() {
        login("13800000002");
        // Adds two other guards to signedUp to make the mission full; the refused sign-up must
        // leave the label at 报名 and the array at its two entries.
        JsonArray full = mission("M006").getAsJsonArray("signedUp");
        full.add("10003");
        full.add("10004");
        SignUpActivity m6 = openMission("M006");
        tapAndConfirm(m6.findViewById(R.id.txt_sign_up));
        waitForToast("报名人数已满");
        assertEquals("报名", text(m6, R.id.txt_sign_up));
        assertEquals(2, full.size());
    }

    @Test
    public void leaderChecksInTheRosterWithoutTheDroppedGuard() {
        // Logs in as the account that leads M001, so the leader layout is visible and the ordinary
        // one is gone.
        login("13800000001");
        SignUpActivity detail = open(new Intent(app, SignUpActivity.class).putExtra("safeMissionId", "M001"));
        ListView roster = detail.findViewById(R.id.my_sec_list);
        waitFor(() -> roster.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lay_leader).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.lay_nor_leader).getVisibility());
        assertEquals("已报道3人", text(detail, R.id.test_order_actual_number));
        String names = rows(roster);
        assertTrue(names, names.contains("李强") && names.contains("赵芳") && names.contains("刘勇"));
        TextView button = detail.findViewById(R.id.txt_sign_up);
        assertEquals("签到", button.getText().toString());

        // Finds guard 10003 by its item rather than by position, then taps the remove view on a
        // freshly made row; the count falling from 3 to 2 shows the adapter's data changed, not
        // only a view.
        for (int i = 0; i < roster.getAdapter().getCount(); i++) {
            if ("10003".equals(((CurrSec) roster.getAdapter().getItem(i)).getSecurityId())) {
                roster.getAdapter().getView(i, null, roster).findViewById(R.id.txt_sec_remove).performClick();
                break;
            }
        }
        assertEquals(2, roster.getAdapter().getCount());
        // Check-in sends the roster as it now stands, so checkedIn holds 10002 and 10004 but not
        // the removed 10003.
        button.performClick();
        waitFor(() -> "已签到".equals(button.getText().toString()));
        assertEquals("[\"10002\",\"10004\"]", mission("M001").get("checkedIn").toString());
    }

    @Test
    public void mySignUpsListMissionsAndARowOpensTheMission() {
        login("13800000002");
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // layout_user_order opens the guard's sign-up list, which lists missions rather than
        // orders.
        centre.findViewById(R.id.layout_user_order).performClick();
        MySignUpActivity mine = open(next(centre));
        ListView list = mine.findViewById(R.id.list_orders);
        waitFor(() -> list.getAdapter().getCount() == 2);
        String shown = rows(list);
        assertTrue(shown, shown.contains("南京市玄武区体育馆东门") && shown.contains("南京市秦淮区夫子庙广场"));
        // Position 1 is the second listed mission, M004; with a count of 2 this list has no header
        // row, unlike the main screen's.
        list.performItemClick(null, 1, 1);
        Intent opened = next(mine);
        assertEquals(SignUpActivity.class.getName(), screen(opened));
        assertEquals("M004", opened.getStringExtra("safeMissionId"));
    }

    @Test
    public void recycledMissionRowKeepsNoTextOfThePreviousMission() {
        // Binds a fully filled mission into a row, then rebinds the same row for an empty mission;
        // the assertion fails if any of M001's number, time, address or salary is left in it.
        AllMission full = new AllMission();
        full.setMissionId("M001");
        full.setGatherTime("2024-06-01 07:30");
        full.setGatherAddress("南京市玄武区体育馆东门");
        full.setSalary("180");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        TaskListAdapter adapter = new TaskListAdapter(screen, Arrays.asList(full, new AllMission()));
        ListView list = new ListView(screen);
        // Passing row 0's view as the convertView of getView(1, …) is how a ListView reuses a row.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        String shown = texts(row);
        assertFalse(shown, shown.contains("M001") || shown.contains("07:30") || shown.contains("体育馆") || shown.contains("180"));
    }

    @Test
    public void myOrdersListAndARowOpensTheOrderWithItsGuards() {
        login("13800000001");
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // txt_user_my_order opens the order list for this account.
        centre.findViewById(R.id.txt_user_my_order).performClick();
        MyOrderActivity orders = open(next(centre));
        ListView list = orders.findViewById(R.id.list_orders);
        waitFor(() -> list.getAdapter().getCount() == 3);
        String shown = rows(list);
        assertTrue(shown, shown.contains("订单号:O001") && shown.contains("待支付") && shown.contains("已取消"));
        // Position 0 is O001, whose detail shows status 已完成 (finished) and three guards.
        list.performItemClick(null, 0, 0);
        OrderDetailActivity detail = open(next(orders));
        ListView guards = detail.findViewById(R.id.my_recipient_list);
        waitFor(() -> guards.getAdapter().getCount() == 3);
        assertEquals("O001", text(detail, R.id.txt_order_number));
        assertEquals("已完成", text(detail, R.id.order_detail_status));
        assertEquals("南京市玄武区体育馆", text(detail, R.id.order_address));
        assertEquals("13900000001", text(detail, R.id.order_detail_phone));
        String names = rows(guards);
        assertTrue(names, names.contains("王建国") && names.contains("李强") && names.contains("赵芳"));
    }

    @Test
    public void guardRowOpensProfileAndItsCommentsWithTagStatistics() {
        login("13800000001");
        // Opens the order detail directly through its detailOrderId extra instead of through the
        // list.
        OrderDetailActivity order = open(new Intent(app, OrderDetailActivity.class).putExtra("detailOrderId", "O001"));
        ListView guards = order.findViewById(R.id.my_recipient_list);
        waitFor(() -> guards.getAdapter().getCount() == 3);
        // Row 0 is the first guard; the profile shows the counts, sex, rating and preferences of
        // that guard.
        guards.performItemClick(null, 0, 0);
        BiaoDetailActivity profile = open(next(order));
        waitFor(() -> "王建国".equals(text(profile, R.id.account_biao_name)));
        assertEquals("3", text(profile, R.id.recieve_num));
        assertEquals("男", text(profile, R.id.biao_sex));
        assertEquals(4.5f, ((RatingBar) profile.findViewById(R.id.rating_bar)).getRating(), 0.01f);
        assertEquals("2", text(profile, R.id.center_comment));
        assertEquals("安保巡逻\n活动执勤\n", rows(profile.findViewById(R.id.preference_list)));
        ListView profileComments = profile.findViewById(R.id.comment_list);
        assertTrue(rows(profileComments).contains("队长安排得很到位"));

        // more_comment opens the full comment list for the same guard.
        profile.findViewById(R.id.more_comment).performClick();
        MyCommitActivity comments = open(next(profile));
        ListView list = comments.findViewById(R.id.my_comment_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(rows(list).contains("形象好，态度好"));
        // The expected statistics include a zero count, so tags that no comment carries are still
        // listed.
        assertEquals("外表形象(2)\n准时到达(0)\n专业素质(1)\n服务态度(2)\n",
                rows(comments.findViewById(R.id.comment_total)));
    }

    @Test
    public void recycledCommentRowWithoutIconOrRankShowsNoOldAvatar() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MyComment rated = new MyComment();
        rated.setUserIcon("/upload/head1.png");
        rated.setRank("4.0");
        // Row 0 has an icon and a rank, row 1 neither; the second adapter repeats the check for
        // guard comments.
        assertAvatarCleared(new CommentAdapter(screen, Arrays.asList(rated, new MyComment())));
        Biaos ranked = new Biaos();
        ranked.setUserIcon("/upload/head2.png"); // not yet cached: a cached one shows only once attached
        ranked.setRank("4.0");
        assertAvatarCleared(new BiaoCommentAdapter(screen, Arrays.asList(ranked, new Biaos())));
    }

    /** Binds row 0 (with an avatar) until the avatar shows, then recycles the row for row 1. */
    private void assertAvatarCleared(Adapter adapter) {
        View row = adapter.getView(0, null, null);
        // Measures and lays the row out at a fixed 480 px width, so the image view has a real size
        // before the loader is waited on.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        row.layout(0, 0, 480, row.getMeasuredHeight());
        ImageView head = row.findViewById(R.id.biaobiao_head_img);
        // Each poll advances the main looper's clock by 50 ms, letting delayed posts to the main
        // thread run until a drawable is set.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the loader hands over late
            return head.getDrawable() != null;
        });
        // Rebinding the same row for an item with no icon must leave a BitmapDrawable whose bitmap
        // is null; the cast throws ClassCastException if any other drawable was set instead.
        adapter.getView(1, row, null);
        assertNull(((BitmapDrawable) head.getDrawable()).getBitmap());
    }

    @Test
    public void orderAwaitingPaymentGoesToAlipayWhichAnswersUnpaid() {
        login("13800000001");
        MyOrderDetailActivity order = open(new Intent(app, MyOrderDetailActivity.class).putExtra("detailOrderId", "O002"));
        waitFor(() -> "待支付".equals(text(order, R.id.order_detail_status)));
        assertEquals("南京市鼓楼区中山路", text(order, R.id.order_address));
        // lay_go_pay is shown only while the order awaits payment.
        assertEquals(View.VISIBLE, order.findViewById(R.id.lay_go_pay).getVisibility());
        // Choosing Alipay sends a request, so answered waits for its reply before the selection
        // mark is checked.
        answered(() -> order.findViewById(R.id.lay_aipay).performClick());
        assertEquals(View.VISIBLE, order.findViewById(R.id.aipay_selected).getVisibility());
        // The pay tap ends in the 支付失败 (payment failed) toast, and the screen stays open rather
        // than finishing.
        order.findViewById(R.id.emergency_next_pay).performClick();
        waitForToast("支付失败");
        assertFalse(order.isFinishing());
    }

    @Test
    public void staleSessionAfterANewLoginIsAnsweredWithTheServerMessage() {
        // Two logins for the same phone give two session ids; putting the first back makes each
        // following request carry a superseded uuid.
        String stale = login("13800000001").optString("uuid");
        login("13800000001");
        UserSession.getInstance().setUuid(stale);
        MyOrderActivity orders = open(new Intent(app, MyOrderActivity.class));
        // The server's message 请先登录 (please log in first) is shown as a toast, and the order list
        // stays empty.
        waitForToast("请先登录");
        assertEquals(0, ((ListView) orders.findViewById(R.id.list_orders)).getAdapter().getCount());
    }

    /**
     * Builds the activity an intent names by loading the class from screen(intent); the unchecked
     * cast lets callers assign it to the exact activity type. A class that cannot be found becomes
     * an AssertionError, so the test fails instead of needing a checked exception.
     */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(screen(intent));
            return build(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the mission as a row tap does and waits until its detail has filled the screen. */
    private SignUpActivity openMission(String missionId) {
        SignUpActivity a = open(new Intent(app, SignUpActivity.class).putExtra("safeMissionId", missionId));
        // The mission number is the field waited on, since it appears only once the detail
        // response has been applied.
        waitFor(() -> missionId.equals(text(a, R.id.txt_order_number)));
        return a;
    }

    /**
     * Returns the server's stored record, so edits made through it change what the app is sent
     * next.
     */
    private JsonObject mission(String missionId) {
        return find("missions", "missionId", missionId);
    }

    /** Taps the button and the confirm dialog's positive button. */
    private static void tapAndConfirm(View button) {
        button.performClick();
        // Presses the positive button of whatever dialog appeared last; if the tap shows no
        // dialog, getLatestAlertDialog returns null and this line throws.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Runs the action and waits until the app's request it sends has been answered. */
    private static void answered(Runnable action) {
        // The counter sits in a one-element array because the lambda may capture only effectively
        // final locals.
        final int[] done = {0};
        // Counts every request that finishes on the shared queue, not just the action's, so any
        // request finishing in that window ends the wait.
        RequestQueue.RequestFinishedListener<Object> listener = r -> done[0]++;
        RequestQueue queue = RequestManager.getInstance().getRequestQueue();
        // The listener is added before the action runs, so a reply that comes back at once is
        // still counted.
        queue.addRequestFinishedListener(listener);
        action.run();
        waitFor(() -> done[0] > 0);
        // Removed afterwards so the singleton queue does not keep counting for later tests.
        queue.removeRequestFinishedListener(listener);
    }

    /** The texts of every row the list's adapter holds. */
    private static String rows(AdapterView<?> list) {
        StringBuilder sb = new StringBuilder();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Asks for a fresh view of each position with no convertView, so rows that would be
            // scrolled out of sight are included too.
            sb.append(texts(adapter.getView(i, null, list)));
        }
        return sb.toString();
    }
}
