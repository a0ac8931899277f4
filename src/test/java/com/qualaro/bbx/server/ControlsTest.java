/*
 * Exercises the shared widgets and helpers one at a time: the title bar, pull-to-refresh, search
 * bar, image cache with its recycling drawables, API reply parsing, digests, the user profile copy
 * and the network warning preference. Most views are hosted on a bare Activity from screen(),
 * whose finishing some tests check. Each test makes its own objects and shares only the app setup
 * from AppTestBase.
 */
package com.qualaro.bbx.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.main.ApiResponse;
import app.main.AppController;
import app.main.DigestUtil;
import app.user.model.UserProfile;

import com.google.gson.reflect.TypeToken;
import com.qualaro.bbx.server.common.PullToRefreshView;
import com.qualaro.bbx.server.modules.LFWorkspaceConfigManager;
import com.qualaro.bbx.server.util.BbImageView;
import com.qualaro.bbx.server.util.BbSearchBar;
import com.qualaro.bbx.server.util.ImageCache;
import com.qualaro.bbx.server.util.KyTitleBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 25: the controls and helpers, each on the behaviour the screens rest on.
 */
public class ControlsTest extends AppTestBase {

    /**
     * A plain Activity with no layout, used to host views and to observe whether a control
     * finishes it.
     */
    private Activity screen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void titleBarKeepsItsTitleRunsTheRightActionAndGoesBack() {
        Activity screen = screen();
        KyTitleBar bar = new KyTitleBar(screen, Robolectric.buildAttributeSet().build());
        screen.setContentView(bar);
        bar.setTitle("提交资料");
        // An empty title is ignored, and the assert below expects the earlier title to remain.
        bar.setTitle("");
        assertEquals("提交资料", bar.getTitle());
        int[] taps = {0};
        bar.setRightOperationWithListener("保存", v -> taps[0]++);
        bar.clickRightOperation();
        // Hiding the right action also stops clickRightOperation from calling the listener, so the
        // tap count stays at one.
        bar.setRightOperationVisible(false);
        bar.clickRightOperation();
        assertEquals(1, taps[0]);
        TextView count = bar.findViewById(R.id.tv_update_num);
        // The count is shown trimmed, and a value of "0" hides the badge instead of showing a
        // zero.
        bar.setUpdateNum(" 3");
        assertEquals("3", count.getText().toString());
        bar.setUpdateNum("0");
        assertEquals(View.GONE, count.getVisibility());
        // The left button finishes the activity handed in here.
        bar.setCurActivity(screen);
        bar.getLeftButton().performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pullingTheListDownRefreshesOnceUntilTheRefreshEnds() {
        Activity screen = screen();
        // The release screen's layout is inflated because its root is the PullToRefreshView that
        // wraps the task_list ListView.
        PullToRefreshView pull = (PullToRefreshView) LayoutInflater.from(screen)
                .inflate(R.layout.release_main_activity, null);
        ListView list = pull.findViewById(R.id.task_list);
        list.setAdapter(new ArrayAdapter<>(screen, android.R.layout.simple_list_item_1, new String[]{"M001", "M002"}));
        pull.setMode(PullToRefreshView.MODE_PULL_FROM_START);
        int[] refreshed = {0};
        pull.setOnHeaderRefreshListener(v -> refreshed[0]++);
        screen.setContentView(pull);
        // Measured and laid out by hand at 480 x 800, so the header and list have real sizes for
        // the drags below.
        pull.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pull.layout(0, 0, 480, 800);
        TextView label = pull.findViewById(R.id.pull_to_refresh_text);

        // A drag from y 100 down to 700 pulls the header far enough: the listener runs once and
        // the label switches to the refreshing text.
        drag(pull, 100, 110, 400, 700);
        assertEquals(1, refreshed[0]);
        assertEquals(screen.getString(R.string.pull_to_refresh_refreshing_label), label.getText().toString());
        // A second full pull while still refreshing does not call the listener again.
        drag(pull, 100, 110, 400, 700);
        assertEquals(1, refreshed[0]);
        // Ending the refresh resets the label to the pull text and writes the given time, after
        // its prefix, into the updated-at line.
        pull.onHeaderRefreshComplete("10:00");
        assertEquals(screen.getString(R.string.pull_to_refresh_pull_label), label.getText().toString());
        assertEquals("上次更新:10:00",
                ((TextView) pull.findViewById(R.id.pull_to_refresh_updated_at)).getText().toString());
        // a short pull springs back without refreshing
        drag(pull, 100, 110, 150);
        assertEquals(1, refreshed[0]);
        // pulling up at the list's end shows the footer; only a pull that reveals it all loads more
        pull.setMode(PullToRefreshView.MODE_BOTH);
        int[] loaded = {0};
        pull.setOnFooterRefreshListener(v -> loaded[0]++);
        TextView footer = pull.findViewById(R.id.pull_to_load_text);
        // A 20-pixel pull up from 700 shows part of the footer but does not load.
        drag(pull, 700, 690, 680);
        assertEquals(0, loaded[0]);
        // A 600-pixel pull up reveals all of the footer and loads once, and the footer stays
        // visible with its loading text.
        drag(pull, 700, 690, 400, 100);
        assertEquals(1, loaded[0]);
        assertTrue(footer.isShown());
        assertEquals(screen.getString(R.string.pull_to_refresh_footer_refreshing_label), footer.getText().toString());
    }

    @Test
    public void searchBarSearchesTrimmedTextRefusesQuotesAndClosesWhenEmpty() {
        Activity screen = screen();
        BbSearchBar bar = new BbSearchBar(screen);
        List<String> searched = new ArrayList<>();
        // The search type is handed back with each search, so 2 is appended to the recorded
        // keywords.
        bar.setSearchType(2);
        bar.setSearchClickListener(bar.new SearchClickHandler() {
            @Override
            public void onSearch(String keywords, int type) {
                searched.add(keywords + type);
            }

            @Override
            public void onSearchTextChange(String keywords, int type) {
            }
        });
        // Leading and trailing spaces are trimmed before onSearch, which records "保安2".
        bar.setText(" 保安 ");
        bar.performSearch();
        assertEquals(Arrays.asList("保安2"), searched);
        // Text containing a single quote is refused, and the previous text stays untrimmed.
        bar.setText("保安'");
        assertEquals(" 保安 ", bar.getText().toString());
        // Blank text starts no search; the bar finishes its host activity instead.
        bar.setText("  ");
        bar.performSearch();
        assertEquals(1, searched.size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void imageCacheAndImageViewRecycleABitmapOnlyWhenNeitherHoldsIt() {
        // A RecyclingDrawable's bitmap is recycled only after the cache has dropped it and the
        // view has replaced it. A drawable that is never displayed is left to its owner.
        ImageCache cache = new ImageCache();
        ImageCache.RecyclingDrawable shown = drawable();
        ImageCache.RecyclingDrawable other = drawable();
        cache.put("a", shown);
        // putIfAbsent keeps the existing entry, so "a" still maps to the first drawable.
        cache.putIfAbsent("a", other);
        assertSame(shown, cache.get("a"));
        BbImageView view = new BbImageView(app);
        view.setImageDrawable(shown);
        cache.remove("a");
        assertTrue(shown.isBitmapAlive()); // still on screen
        cache.put("b", other);
        // Replacing the displayed drawable drops shown's last holder, because the cache already
        // removed it.
        view.setImageDrawable(other);
        assertFalse(shown.isBitmapAlive()); // neither shown nor cached
        view.setImageResource(R.drawable.group);
        assertTrue(other.isBitmapAlive()); // still cached
        // clearAll empties the cache and recycles other, which the view let go of at the
        // setImageResource call above.
        cache.clearAll();
        assertFalse(other.isBitmapAlive());
        assertNull(cache.get("b"));
        ImageCache.RecyclingDrawable cachedOnly = drawable();
        cache.put("c", cachedOnly);
        cache.remove("c");
        assertTrue(cachedOnly.isBitmapAlive()); // never shown: left to its owner
        ImageCache.RecyclingDrawable again = drawable();
        cache.put("d", again);
        view.setImageDrawable(again);
        view.setImageResource(R.drawable.group);
        cache.put("d", again); // put again under its own key: still cached, so kept
        assertTrue(again.isBitmapAlive());
    }

    private ImageCache.RecyclingDrawable drawable() {
        // Each call makes a fresh 64 x 64 bitmap, so no two drawables share one.
        return new ImageCache.RecyclingDrawable(app.getResources(), Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void apiResponseReadsDataOrTheError() throws Exception {
        // The anonymous subclass keeps the full List<String> type, so the msg array can be read
        // into a list.
        TypeToken<List<String>> type = new TypeToken<List<String>>() {
        };
        // On code 0 the msg field is the data, and getRawData returns it as JSON text.
        ApiResponse<List<String>> ok = new ApiResponse<>(new JSONObject("{\"code\":0,\"msg\":[\"a\",\"b\"]}"), type);
        assertTrue(ok.getSuccess());
        assertEquals(Arrays.asList("a", "b"), ok.getData());
        assertEquals("[\"a\",\"b\"]", ok.getRawData());
        // A plain string msg containing commas and colons comes back unchanged as data.
        ApiResponse<String> text = new ApiResponse<>(new JSONObject("{\"code\":0,\"msg\":\"已提交, 请等待: 审核\"}"),
                new TypeToken<String>() {
                });
        assertTrue(text.getSuccess());
        assertEquals("已提交, 请等待: 审核", text.getData());
        // A non-zero code fails: msg becomes the message and there is no data.
        ApiResponse<List<String>> refused = new ApiResponse<>(new JSONObject("{\"code\":-1100,\"msg\":\"服务器错误\"}"), type);
        assertFalse(refused.getSuccess());
        assertEquals("服务器错误", refused.getMessage());
        assertNull(refused.getData());
        // For code -20030 the message is blanked to an empty string.
        ApiResponse<List<String>> auth = new ApiResponse<>(new JSONObject("{\"code\":-20030,\"msg\":\"x\"}"), type);
        assertEquals("", auth.getMessage());
        // A reply with no code counts as a parse failure and carries the class's own code and
        // message.
        ApiResponse<List<String>> broken = new ApiResponse<>(new JSONObject("{\"msg\":\"x\"}"), type);
        assertFalse(broken.getSuccess());
        assertEquals(ApiResponse.CODE_PARSE_ERROR, broken.getCode().intValue());
        assertEquals(ApiResponse.FORMAT_ERROR_MESSAGE, broken.getMessage());
    }

    @Test
    public void digestsAreLowercaseHexAndEmptyInputHasNoMd5Utf8() {
        // The password digest the login helper sends, in lowercase hex.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", DigestUtil.md5Utf8("123456"));
        // md5Utf8 returns null for empty input, while md5 with an explicit charset still hashes
        // the empty string.
        assertNull(DigestUtil.md5Utf8(""));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", DigestUtil.md5("", "UTF-8"));
        // sha gives a 40-digit lowercase hex digest.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", DigestUtil.sha("abc", "UTF-8"));
    }

    @Test
    public void userProfileCopyKeepsTheAccountAndCoinsNeverGoBelowZero() {
        // createDemo gives username "test" and 10000 coins, as the final assert shows.
        UserProfile profile = UserProfile.createDemo();
        profile.setToken("token-1");
        profile.setAccount("13800000001");
        // The token and account set just before are carried into the copy.
        UserProfile copy = profile.copy();
        assertEquals("token-1", copy.getToken());
        assertEquals("13800000001", copy.getAccount());
        assertEquals("test", copy.getUsername());
        assertEquals("我的昵称", copy.getDisplayName());
        // An empty nickname makes the display name fall back to the username.
        copy.setNickname("");
        assertEquals("test", copy.getDisplayName());
        // A deduction larger than the balance has no effect, so the 400 that follows takes 10000
        // to 9600.
        copy.deductCoins(20000);
        copy.deductCoins(400);
        assertEquals(9600, copy.getCoins());
        // The original keeps its 10000, so spending on the copy leaves it alone.
        assertEquals(10000, profile.getCoins());
    }

    @Test
    public void networkWarningChoiceIsKeptInThePreferences() {
        // With nothing stored the warning is not due; once false is stored for the dialog-show
        // key, shouldShowGprsWarning returns true.
        assertFalse(AppController.shouldShowGprsWarning(app));
        LFWorkspaceConfigManager.setKJGPRSWarnningDialogShow(app, false);
        assertTrue(AppController.shouldShowGprsWarning(app));
        // The choice lands in the default SharedPreferences under KJ_GPRS_WARNNING_DIALOG_SHOW.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean(LFWorkspaceConfigManager.KJ_GPRS_WARNNING_DIALOG_SHOW, true));
    }
}
