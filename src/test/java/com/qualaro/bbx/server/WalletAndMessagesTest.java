/*
 * Robolectric tests for the wallet, message and coupon screens reached from the user centre. Each
 * test logs in, opens a screen from the centre or builds it directly, and waits for the
 * asynchronous answer. It then acts through clicks and checks labels, toasts and list counts, plus
 * the server-side records read through account and find. Results from screens started for a result
 * are handed back by hand with receiveResult, which is how the badge and coupon-list refreshes are
 * exercised.
 */
package com.qualaro.bbx.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.qualaro.bbx.server.event.user.ExchangeCouponActivity;
import com.qualaro.bbx.server.event.user.MessageDetailActivity;
import com.qualaro.bbx.server.event.user.MyBalanceActivity;
import com.qualaro.bbx.server.event.user.MyMessageActivity;
import com.qualaro.bbx.server.event.user.MyRecordActivity;
import com.qualaro.bbx.server.event.user.MyUserCouponActivity;
import com.qualaro.bbx.server.event.user.UserCenterActivity;
import com.qualaro.bbx.server.util.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 13, 14 and 15 from the user centre: wallet, withdrawal and records; messages and the
 * unread badge; coupons and exchange codes.
 */
public class WalletAndMessagesTest extends AppTestBase {

    /** The user centre, once initMyInfo has answered (it stores the nickname in the session). */
    private static UserCenterActivity centre(ActivityController<UserCenterActivity> controller) {
        UserSession.getInstance().setNickname("");
        // setup() runs create, start and resume before the activity is returned.
        UserCenterActivity uc = controller.setup().get();
        waitFor(() -> UserSession.getInstance().getNickname() != null);
        return uc;
    }

    private static UserCenterActivity centre() {
        // A fresh controller on each call gives a new centre instance that runs its loading again.
        return centre(Robolectric.buildActivity(UserCenterActivity.class));
    }

    @Test
    public void walletWithdrawsBalanceAndListsRecords() {
        login("13800000001");
        UserCenterActivity uc = centre();
        uc.findViewById(R.id.layout_user_wallet).performClick();
        MyBalanceActivity wallet = build(MyBalanceActivity.class, next(uc));
        // The balance arrives asynchronously, so the label is polled until it shows the account's
        // 128.50.
        waitFor(() -> text(wallet, R.id.txt_balance_status).equals("128.50"));
        View submit = wallet.findViewById(R.id.txt_submit_success);
        assertTrue(submit.isClickable());
        // The withdrawal takes the whole balance: afterwards the label and the stored balance read
        // 0.00 and the button is no longer clickable.
        submit.performClick();
        waitForToast("提现申请已提交,将在1-3个工作日到账");
        assertEquals("0.00", text(wallet, R.id.txt_balance_status));
        assertFalse(submit.isClickable());
        assertEquals("0.00", account("10001").get("balance").getAsString());

        wallet.findViewById(R.id.title_rightOperation).performClick();
        MyRecordActivity records = build(MyRecordActivity.class, next(wallet));
        ListView list = records.findViewById(R.id.my_record_list);
        // The withdrawal just made is listed as -128.50 in row 0, so the newest record comes first
        // among the three.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("-128.50"));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void zeroBalanceWithdrawalIsRefused() {
        login("13800000002");
        MyBalanceActivity wallet = build(MyBalanceActivity.class, new Intent());
        View submit = wallet.findViewById(R.id.txt_submit_success);
        // Account 13800000002 holds nothing; the button turning unclickable marks that its balance
        // has loaded.
        waitFor(() -> !submit.isClickable());
        assertEquals("0.00", text(wallet, R.id.txt_balance_status));
        // performClick still runs the listener on an unclickable view, so the local refusal is
        // reached and no profits entry is written to the account.
        submit.performClick();
        assertEquals("余额不足，无法提现！", ShadowToast.getTextOfLatestToast());
        assertFalse(account("10002").has("profits"));

        MyRecordActivity records = build(MyRecordActivity.class, new Intent());
        // With no records the empty layout shows and the list is hidden.
        waitFor(() -> records.findViewById(R.id.lay_no_record).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, records.findViewById(R.id.my_record_list).getVisibility());

        // a balance the server no longer holds is refused there, and its message shown
        login("13800000001");
        MyBalanceActivity spent = build(MyBalanceActivity.class, new Intent());
        waitFor(() -> text(spent, R.id.txt_balance_status).equals("128.50"));
        // The stored balance is zeroed after the screen loaded 128.50, so the local check passes
        // and the refusal comes from the server's answer; its toast lacks the exclamation mark
        // that the local one has.
        account("10001").addProperty("balance", "0.00");
        spent.findViewById(R.id.txt_submit_success).performClick();
        waitForToast("余额不足，无法提现");
    }

    @Test
    public void messageListOpensNewsAndClearsBadge() {
        login("13800000001");
        UserCenterActivity uc = centre();
        View badge = uc.findViewById(R.id.message_index);
        assertEquals(View.VISIBLE, badge.getVisibility());
        uc.findViewById(R.id.layout_user_message).performClick();
        // The message list is opened for a result, and the request is kept to hand that result
        // back later.
        ShadowActivity.IntentForResult request = shadowOf(uc).getNextStartedActivityForResult();
        MyMessageActivity messages = build(MyMessageActivity.class, request.intent);
        ListView list = messages.findViewById(R.id.my_message_list);
        waitFor(() -> list.getAdapter().getCount() == 4);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row).contains("端午节任务补贴上调"));

        // Tapping a row passes its newsId to the detail screen.
        list.performItemClick(row, 0, 0);
        Intent open = next(messages);
        assertEquals("N001", open.getStringExtra("newsId"));
        MessageDetailActivity detail = build(MessageDetailActivity.class, open);
        WebView web = detail.findViewById(R.id.mWebView);
        // The detail content is loaded into the WebView with loadDataWithBaseURL only after its
        // request answers, so the test waits for that call.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("端午节期间所有任务补贴上调20元"));

        // Handing the list's result back to the centre hides the badge.
        shadowOf(uc).receiveResult(request.intent, shadowOf(messages).getResultCode(), shadowOf(messages).getResultIntent());
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void badgeFollowsReading() {
        login("13800000001");
        ActivityController<UserCenterActivity> first = Robolectric.buildActivity(UserCenterActivity.class);
        View badge = centre(first).findViewById(R.id.message_index);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The list is opened and left without a tap: the badge is gone on return.
        first.pause();
        ListView list = build(MyMessageActivity.class, new Intent()).findViewById(R.id.my_message_list);
        waitFor(() -> list.getAdapter().getCount() == 4);
        // No result is delivered here; the badge is hidden by resuming alone, so the centre
        // updates it in onResume.
        first.resume();
        assertEquals(View.GONE, badge.getVisibility());

        // The two news items are still unread: the next visit shows the badge again.
        assertEquals(View.VISIBLE, centre().findViewById(R.id.message_index).getVisibility());
        // Opening each news detail marks it read on the server, so after both a new centre shows
        // no badge.
        for (String newsId : new String[]{"N001", "N002"}) {
            WebView web = build(MessageDetailActivity.class, new Intent().putExtra("newsId", newsId))
                    .findViewById(R.id.mWebView);
            waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        }
        assertEquals(View.GONE, centre().findViewById(R.id.message_index).getVisibility());
    }

    @Test
    public void couponListAnswersAStaleSessionWithItsEmptyLayout() {
        // The second login replaces the first uuid, so the stale one put back in the session is
        // refused by the server, answered with a login toast and the empty coupon layout.
        String stale = login("13800000001").optString("uuid");
        login("13800000001");
        UserSession.getInstance().setUuid(stale);
        MyUserCouponActivity coupons = build(MyUserCouponActivity.class, new Intent());
        waitForToast("请先登录");
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.lay_no_coupon).getVisibility());
    }

    @Test
    public void exchangedCouponShowsInReloadedList() {
        login("13800000001");
        UserCenterActivity uc = centre();
        uc.findViewById(R.id.layout_user_coupon).performClick();
        MyUserCouponActivity coupons = build(MyUserCouponActivity.class, next(uc));
        RecyclerView list = coupons.findViewById(R.id.coupon_list);
        // The account starts with a single coupon.
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        coupons.findViewById(R.id.title_rightOperation).performClick();
        ShadowActivity.IntentForResult request = shadowOf(coupons).getNextStartedActivityForResult();
        ExchangeCouponActivity exchange = build(ExchangeCouponActivity.class, request.intent);
        exchange.findViewById(R.id.exchange_action).performClick();
        assertEquals("请输入兑换码!", ShadowToast.getTextOfLatestToast());
        ((EditText) exchange.findViewById(R.id.input_exchange)).setText(" BBX2024A ");
        exchange.findViewById(R.id.exchange_action).performClick();
        waitFor(exchange::isFinishing);
        assertEquals("10001", find("exchangeCodes", "cdKey", "BBX2024A").get("usedBy").getAsString());

        // Handing the exchange result back makes the list reload, now with two coupons.
        shadowOf(coupons).receiveResult(request.intent, shadowOf(exchange).getResultCode(), shadowOf(exchange).getResultIntent());
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // A RecyclerView creates its item views only during layout, so it is measured and laid out
        // at a fixed size before its text is searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        assertTrue(texts(list).contains("新人礼券"));
    }
}
