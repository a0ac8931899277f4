/*
 * Feeds a ViewPager with one image page per banner. setItems builds every NetworkImageView up
 * front and stores them in views, in the same order as the banners list, then notifies the pager.
 * instantiateItem attaches the prebuilt view for a position and destroyItem leaves it alone.
 * getItemPosition returning POSITION_NONE makes the pager rebuild every page after each setItems.
 * Tapping a page opens BbWebViewActivity with that banner's id and link when the network is
 * available, and shows a toast otherwise. setItems replaces both lists together, which keeps page
 * index and banner index aligned.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.event.BbWebViewActivity;
import com.qualaro.bbx.server.modules.Banners;
import com.qualaro.bbx.server.util.CommonUtils;
import com.qualaro.bbx.server.util.ImageLoaderManager;

import app.main.ApiConfig;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {

    /**
     * Prebuilt page views, one per banner in list order; getCount counts this list rather than
     * banners.
     */
    private ArrayList<View> views = new ArrayList<View>();
    private ArrayList<Banners> banners = new ArrayList<Banners>();
    private Context mContext;

    public BannerPagerAdapter(Context context) {
        mContext = context;
    }

    public ArrayList<View> getViews() {
        return views;
    }

    public ArrayList<Banners> getBanners() {
        return banners;
    }

    /**
     * Old views are cleared before new ones are built, so a shorter list leaves no stale pages. A
     * null or empty list gives zero pages, and banners still becomes that list, so getItem returns
     * null afterwards.
     */
    public void setItems(ArrayList<Banners> list) {
        views.clear();
        banners = list;
        if (list != null && list.size() > 0) {
            for (final Banners item : list) {
                final NetworkImageView img = new NetworkImageView(mContext);
                // The default drawable shows while the image loads, and stays when the banner has
                // no picture path.
                img.setDefaultImageResId(R.drawable.banner_default);
                if (!TextUtils.isEmpty(item.getPicUrl())) {
                    Log.e("getPicUrl", "getPicUrl === "+ ApiConfig.fileUrl + item.getPicUrl());
                    // The URL is ApiConfig.fileUrl with the relative picture path appended
                    // directly, with no separator added.
                    img.setImageUrl(ApiConfig.fileUrl + item.getPicUrl(), ImageLoaderManager.getInstance().getRoundImageLoader(true));
                }

                // item is captured as final, so each page's listener opens its own banner rather
                // than the last one in the loop.
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any exception raised while building or starting the intent is only
                        // logged, so a tap does not propagate an error out of the click handler.
                        try {
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, BbWebViewActivity.class);
                                intent.putExtra("biaoTitle", "镖镖资讯");
                                intent.putExtra("biaoBannerId", item.getBannerId());
                                intent.putExtra("url", item.getBannerLink());
                                mContext.startActivity(intent);
                            } else
                                Toast.makeText(mContext, R.string.error_network_timeout, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Log.e("ex", "ex" + e);
                        }
                    }
                });
                views.add(img);

            }
        }

        // Called even for an empty or null list so the pager drops its old pages.
        notifyDataSetChanged();
    }

    public ArrayList<Banners> getItems() {
        return banners;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone forces the pager to call instantiateItem again for all
        // positions after notifyDataSetChanged.
        return POSITION_NONE;
    }

    /**
     * A null list, or a position at or past the end, returns null instead of throwing.
     */
    public Banners getItem(int position) {
        if (banners == null || position >= banners.size())
            return null;

        return banners.get(position);
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // pages stay in the views list and are detached again in instantiateItem
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = null;
        if (views != null && views.size() != 0) {
            // The same view object is reused each time this position is shown. If it still has a
            // parent, for instance because destroyItem did not detach it, it is removed first,
            // since addView rejects a child that already has a parent.
            view = (ImageView) views.get(position);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (view.getParent() != null) {
                container.removeView(view);
            }
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Null only when there are no views. getCount is 0 in that case.
        return view;

    }
}
