/*
 * Lists missions under a list header that holds a rotating banner pager, a user-centre icon and a
 * rules link. onCreate binds the views in initView, then requests the banners through showBanner
 * and page 1 of the missions through initData. Both replies are parsed with Gson in their
 * listeners. Pulling down the list calls onHeaderRefresh, which asks for the next page when the
 * last reply reported one and otherwise goes back to page 1. swapTask, posted on the pager,
 * advances the banner every five seconds and is re-posted from the page-change listener; onDestroy
 * removes it.
 */
package com.qualaro.bbx.server.event.release;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import adapters.BannerPagerAdapter;
import adapters.TaskListAdapter;

import app.main.ApiClient;
import app.main.ApiConfig;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qualaro.bbx.server.BaseActivity;
import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.common.ErrorHandler;
import com.qualaro.bbx.server.common.PullToRefreshView;
import com.qualaro.bbx.server.event.BbWebViewActivity;
import com.qualaro.bbx.server.event.IndexActivity;
import com.qualaro.bbx.server.event.user.BbLoginActivity;
import com.qualaro.bbx.server.event.user.UserCenterActivity;
import com.qualaro.bbx.server.modules.AllMission;
import com.qualaro.bbx.server.modules.BannerBean;
import com.qualaro.bbx.server.modules.Banners;
import com.qualaro.bbx.server.modules.ReleaseMainBean;
import com.qualaro.bbx.server.util.SecurityUrls;
import com.qualaro.bbx.server.util.ToastUtils;
import com.qualaro.bbx.server.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReleaseMainActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener {
    private ImageView mImgCenter;//订单历史
    private ListView mTaskList;

    private PullToRefreshView mPullToRefreshView;
    private TaskListAdapter mTaskAdapter;
    private View header;
    /**
     * Copied from the last 200 reply that had data. Only the exact string "1" counts as a further
     * page, so null before the first reply, or any other value, sends the next pull back to page
     * 1.
     */
    private String hasNextPage; // 是否有下一页

    private LinearLayout mLayOrderStatus;// 订单状态
    private ImageView mBannerDefault ; //默认背景图
    /**
     * Created in initView, so it is already set when swapTask reads its count. It is attached to
     * the pager only once banners arrive.
     */
    private BannerPagerAdapter bannerVpAdatper;

    private ViewPager mBannerViewPager;
    private LinearLayout indicatorLayout;
    private TextView txtRules ;

    /**
     * The same delay is used for the first swap after binding and for every swap scheduled after a
     * page selection.
     */
    private final int swapInterval = 5000;//banner 每隔5秒换一次
    /**
     * Starts as an empty list. showBanner replaces it with the server's list, which may be null.
     */
    private List<Banners> bannerList = new ArrayList<Banners> ();//存放banner的图片

    /**
     * Page number sent as nowPage. It starts at 1 and is changed only in onHeaderRefresh.
     */
    private int mPageNum = 1;

    /**
     * Moves the pager one page forward and wraps from the last page to the first: with 3 banners,
     * the pages go 0, 1, 2, 0. The task does not post itself again. The page change fires
     * onPageSelected, which schedules the next run. With a single banner it sets item 0 while item
     * 0 is already current, so no selection event fires and rotation stops after this run.
     */
    Runnable swapTask = new Runnable () {
        @Override public void run() {
            int index = mBannerViewPager.getCurrentItem ();
            if (index < bannerVpAdatper.getCount () - 1) {
                index++;
                mBannerViewPager.setCurrentItem (index);
            } else {
                mBannerViewPager.setCurrentItem (0);
            }
        }
    };
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.release_main_activity);
        // 透明导航栏
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 on, the layout extends under the status and navigation bars, and both
            // bars are made transparent, so the content, starting with the list header, is drawn
            // behind them.
            View decorView = getWindow ().getDecorView ();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility (option);
            getWindow ().setNavigationBarColor (Color.TRANSPARENT);
            getWindow ().setStatusBarColor (Color.TRANSPARENT);
        }
        // initView creates the adapters and header views that both request callbacks write to, so
        // it must come first. The banner and mission replies can then arrive in either order.
        initView ();
        showBanner ();
        // Status 1 makes this first load also reset the pull header when its reply or error
        // arrives.
        initData (mPageNum,1);
    }
    private void initView() {
        mTaskList = (ListView) findViewById (R.id.task_list);
        mPullToRefreshView = (PullToRefreshView) findViewById (R.id.main_pull_refresh_view);
        // Only pulling from the top is enabled, and each completed pull reaches onHeaderRefresh
        // through this activity.
        mPullToRefreshView.setMode (PullToRefreshView.MODE_PULL_FROM_START);
        mPullToRefreshView.setOnHeaderRefreshListener (this);

        mTaskAdapter = new TaskListAdapter (this, new ArrayList<AllMission>());
        mTaskList.setAdapter (mTaskAdapter);
        // The banner header is inflated without a parent and added as the list's first row. Its
        // views are therefore looked up on the inflated header rather than on the activity.
        header = LayoutInflater.from (this).inflate (R.layout.release_main_bannner, null);
        mBannerViewPager = (ViewPager) header.findViewById (R.id.bannerVp);
        mImgCenter = (ImageView) header.findViewById (R.id.img_center);
        mBannerDefault = (ImageView) header.findViewById (R.id.banner_default);
        txtRules = (TextView) header.findViewById (R.id.txt_rules);
        mImgCenter.setOnClickListener (this);
        mBannerDefault.setOnClickListener (this);
        txtRules.setOnClickListener (this);
        indicatorLayout = (LinearLayout) header.findViewById (R.id.indicator);
        mTaskList.addHeaderView (header);
        bannerVpAdatper = new BannerPagerAdapter (ReleaseMainActivity.this);
        //banner 滑动
        mBannerViewPager.setOnPageChangeListener (new ViewPager.OnPageChangeListener () {
            @Override public void onPageScrolled(int position , float positionOffset , int positionOffsetPixels) {
            }
            @Override public void onPageSelected(int position) {

                // Repaints every dot, red at the selected position and white elsewhere. Dots and
                // pages share the same indices because bindBannerNewsesData builds one dot per
                // banner, in order.
                for (int i = 0; i < indicatorLayout.getChildCount (); i++) {
                    View v = indicatorLayout.getChildAt (i);
                    v.setBackgroundResource (i == position ? R.drawable.shape_val_red : R.drawable.shape_val_white);
                }
                // Removing the task before posting it keeps only one swap pending. A manual swipe
                // therefore restarts the five-second wait instead of adding a second timer.
                mBannerViewPager.removeCallbacks (swapTask);
                mBannerViewPager.postDelayed (swapTask, swapInterval);

            }
            @Override public void onPageScrollStateChanged(int state) {
            }
        });
        mTaskList.setOnItemClickListener (new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent , View view , int position , long id) {
                // A null uuid counts as not signed in: any row tap, including one on the header,
                // opens BbLoginActivity instead.
                if (UserSession.getInstance ().getUuid () != null) {
                    // The header view occupies position 0, so mission rows start at 1. Row
                    // position 3 maps to mission index 2. A tap on the header opens no mission.
                    if (position > 0) {
                        position = position - 1;
                    } else {
                        return;
                    }
                    if ( mTaskAdapter  != null) {
                        if (mTaskAdapter.getMissions () != null) {
                            String missionId = mTaskAdapter.getMissions ().get (position).getMissionId ();
                            // A mission with no id opens nothing. Otherwise its id goes to
                            // SignUpActivity as "safeMissionId".
                            if (missionId != null) {
                                Intent eventIntent = new Intent (ReleaseMainActivity.this, SignUpActivity.class);
                                eventIntent.putExtra ("safeMissionId", missionId);
                                startActivity (eventIntent);
                            }
                        }
                    }
                } else {

                    Intent eventIntent = new Intent (ReleaseMainActivity.this, BbLoginActivity.class);
                    startActivity (eventIntent);
                }
            }
        });
    }

    /**
     * @param pageNum 页码
     * @param status 最低位为1时复位下拉刷新头部
     */
    private void initData(int pageNum,final int status) {
        // Only the page number is sent, as a string; the mission list request carries no session
        // fields.
        Map<String, String> params = new HashMap<> ();
        params.put ("nowPage", "" + pageNum);
        ApiClient.request (SecurityUrls.getQueryAllMissionListUrl(),params,new Response.Listener () {
            @Override public void onResponse(Object response) {
                loadMissions((JSONObject)response);
            }
            void loadMissions(JSONObject jsonObject){
                Gson gson = new Gson();
                ReleaseMainBean mainBean;
                try {
                    mainBean = gson.fromJson (jsonObject.toString(), ReleaseMainBean.class);
                    if (mainBean != null && mainBean.getResult () != null) {
                        Log.e ("verificationUrl" ,"jsonObject  " + jsonObject.optString ("data"));

                        // A code other than "200" goes to ErrorHandler and leaves both the list
                        // and hasNextPage as they were.
                        if (!mainBean.getResult ().getCode ().equals ("200")) {
                            ErrorHandler.handleError (mainBean.getResult ().getCode (), mainBean.getResult ().getMsg (), ReleaseMainActivity.this);
                        } else if (mainBean.getData () != null) {
                            // The page's missions go to replaceMissions. hasNextPage changes only
                            // on this path, so error replies and failed requests keep the previous
                            // value.
                            mTaskAdapter.replaceMissions (mainBean.getData ().getAllMissionList ());
                            hasNextPage = mainBean.getData ().getHasNextPage ();
                        }
                    }
                } catch (Exception e) {
                    // Parse or binding failures are logged and also reported to the user with the
                    // data_e toast. The banner path, by contrast, only logs.
                    Log.e ("verificationUrl" ,"Exception  " + e);
                    e.printStackTrace ();
                    ToastUtils.show (ReleaseMainActivity.this, getString (R.string.data_e));
                }
                // 复位刷新布局, whatever the reply held
                if ((status & 1) != 0) {
                    mPullToRefreshView.resetHeader ();
                }
            }
        },new Response.ErrorListener () {
            @Override public void onErrorResponse(VolleyError volleyError) {
                Log.e ("verificationUrl" ,"volleyError" + volleyError.getCause ());

                if (volleyError != null) {
                    Log.w ("ZLApiUtils", volleyError.toString ());
                } else {
                    Log.w ("ZLApiUtils", "error");
                }
                // 复位刷新布局
                if ((status & 1) != 0) {
                    mPullToRefreshView.resetHeader ();
                }
            }
        },this,2);
    }
    private void showBanner() {
        // 显示图片轮转 存入数据
        HashMap<String, String> params = new HashMap<String, String> ();
        // The banner list needs no parameters, so an empty map is sent.
        ApiClient.request (SecurityUrls.getQueryBannerListUrl(),params,new Response.Listener () {
            @Override public void onResponse(Object response) {
                loadBanners((JSONObject)response);
            }
            void loadBanners(JSONObject jsonObject){
                Gson gson = new Gson();
                BannerBean bannerBean;
                try {
                    bannerBean = gson.fromJson (jsonObject.toString(), BannerBean.class);
                    if (bannerBean != null && bannerBean.getResult () != null) {
                        Log.e ("verificationUrl" ,"jsonObject  " + jsonObject.optString ("data"));
                        // A code other than "200" goes to ErrorHandler and leaves the pager and
                        // the default image as they are.
                        if (bannerBean.getResult () == null || !bannerBean.getResult ().getCode ().equals ("200")) {
                            ErrorHandler.handleError (bannerBean.getResult ().getCode (), bannerBean.getResult ().getMsg (), ReleaseMainActivity.this);
                        } else {
                            // The server list replaces the field and may be null, as with no data.
                            // Null or empty shows the default image instead of the pager.
                            bannerList = bannerBean.getData () != null ? bannerBean.getData ().getBannerList () : null;
                            if (bannerList != null && bannerList.size () > 0) {
                                mBannerViewPager.setVisibility (View.VISIBLE);
                                mBannerDefault.setVisibility (View.GONE);
                                bindBannerNewsesData (bannerList);
                            } else {
                                mBannerViewPager.setVisibility (View.GONE);
                                mBannerDefault.setVisibility (View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e ("verificationUrl" ,"Exception  " + e);
                    e.printStackTrace ();
                }
            }
        },new Response.ErrorListener () {
            // A failed banner request hides the pager and shows the default image, whose tap opens
            // IndexActivity.
            @Override public void onErrorResponse(VolleyError volleyError) {
                // 请求失败，显示默认背景图
                Log.e ("verificationUrl" ,"volleyError" + volleyError.getCause ());
                mBannerViewPager.setVisibility (View.GONE);
                mBannerDefault.setVisibility (View.VISIBLE);
                if (volleyError != null) {
                    Log.w ("ZLApiUtils", volleyError.toString ());
                } else {
                    Log.w ("ZLApiUtils", "error");
                }
            }
        },this,2);
    }

    /**
     * 绑定轮转图片数据
     */
    private void bindBannerNewsesData(List<Banners> bannerNewsList) {
        // The banners are copied into a new ArrayList, so the pager adapter gets its own list
        // rather than the one held in bannerList.
        ArrayList<Banners> _bannerNewsList  = new ArrayList<Banners> (
                bannerNewsList.subList (0, bannerNewsList.size ()));
        // Old dots are cleared first, so binding again leaves exactly one dot per banner.
        indicatorLayout.removeAllViews ();
        for (int i = 0; i < _bannerNewsList.size (); i++) {
            //动态创建滑动按钮
            View view = new View (ReleaseMainActivity.this);
            // Each dot is 10 by 10 pixels, not dp, with character_space_1 on each side. With 4
            // banners this builds 4 dots, and the one at the pager's current item is red.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (10, 10);
            params.leftMargin = getResources ().getDimensionPixelOffset (R.dimen.character_space_1);
            params.rightMargin = getResources ().getDimensionPixelOffset (R.dimen.character_space_1);
            view.setLayoutParams (params);
            view.setBackgroundResource (i == mBannerViewPager
                    .getCurrentItem () ? R.drawable.shape_val_red : R.drawable.shape_val_white);
            indicatorLayout.addView (view);
        }
        bannerVpAdatper.setItems (_bannerNewsList);
        mBannerViewPager.setAdapter (bannerVpAdatper);
        // The first automatic swap comes five seconds after binding. Later swaps are scheduled by
        // onPageSelected.
        mBannerViewPager.postDelayed (swapTask, swapInterval);
    }
    @Override protected void onDestroy() {
        super.onDestroy ();
        // 停止 banner 轮转, 不再持有本页面
        mBannerViewPager.removeCallbacks (swapTask);
    }
    @Override public void onClick(View v) {
        switch (v.getId ()) {
// 用户个人中心和订单历史
            case R.id.img_center:
                // A non-null uuid marks a signed-in user, who goes to UserCenterActivity.
                // identifyStatus is added only when it is neither null nor empty; otherwise the
                // extra is absent.
                if (UserSession.getInstance ().getUuid () != null) {
                    String identifyStatus = UserSession.getInstance ().getIdentifyStatus ();

                    Intent eventIntent = new Intent (ReleaseMainActivity.this, UserCenterActivity.class);
                    if (identifyStatus != null && !identifyStatus.equals ("")) {
                        eventIntent.putExtra ("identifyStatus", identifyStatus);
                    }
                    startActivity (eventIntent);
                } else {
                    Intent eventIntent = new Intent (ReleaseMainActivity.this, BbLoginActivity.class);
                    startActivity (eventIntent);
                }

                break;
            // 无图片时，跳转到首页
            case R.id.banner_default:
                // The default image is visible only when there are no banners or the banner
                // request failed, so this tap opens IndexActivity.
                startActivity (new Intent (this, IndexActivity.class));
                break;
            case R.id.txt_rules:

                Intent stIntent = new Intent (ReleaseMainActivity.this, BbWebViewActivity.class);
                stIntent.putExtra ("biaoTitle", "报名须知");
                stIntent.putExtra ("url", ApiConfig.webUrl + "resources/protocol/security-side.html");
                startActivity (stIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Each pull moves forward one page while the last reply reported "1", then wraps back. With
     * three pages, pulls load 2 and then 3, and once page 3 reports no further page the next pull
     * loads 1. Status 1 makes the reply or error reset the pull header.
     */
    @Override public void onHeaderRefresh(PullToRefreshView view) {
        // 是否有下一页(加载更多数据)
        if ("1".equals (hasNextPage)) {
            mPageNum++;
            initData (mPageNum,1);
        }
        else {
            mPageNum = 1;
            initData (mPageNum,1);
        }
    }
}
