/*
 * Turns a list of Securitys into ListView rows showing avatar, name, role, orders done and average
 * rating. The adapter keeps the constructor's list; setSecurities refills it in place, and
 * getSecurities hands out that same list. getView inflates security_item only for a new row and
 * caches its views in a ViewHolder stored as the row's tag. On every bind it either loads the
 * avatar by URL or resets it to the default head image. It also turns the text rank into a star
 * rating.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.modules.Securitys;
import com.qualaro.bbx.server.util.ImageLoaderManager;
import com.qualaro.bbx.server.widget.CircleImageView;

import app.main.ApiConfig;

import java.util.List;

/**
 * The guards of one order (OrderDetailActivity, MyOrderDetailActivity): avatar, name, role,
 * number of orders done and average rating.
 */
public class SecurityAdapter extends BaseAdapter {

    private Context context;
    private List<Securitys> securities;

    public SecurityAdapter(Context context, List<Securitys> securities) {
        this.context = context;
        this.securities = securities;
    }

    /**
     * Refills the constructor's list in place.
     */
    public void setSecurities(List<Securitys> securities) {
        this.securities.clear();
        this.securities.addAll(securities);
        // Makes the list rebind its visible rows, which reloads or resets each avatar.
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list; changes made through it need notifyDataSetChanged to show.
     */
    public List<Securitys> getSecurities() {
        return securities;
    }

    @Override
    public int getCount() {
        return securities.size();
    }

    @Override
    public Object getItem(int position) {
        return securities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates security_item and caches its five views; a recycled row reuses the
        // cached views.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.security_item, null);
            holder.headImage = (CircleImageView) convertView.findViewById(R.id.img_security_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_security_name);
            holder.leaderView = (TextView) convertView.findViewById(R.id.txt_security_leader);
            holder.orderNumView = (TextView) convertView.findViewById(R.id.txt_security_order_num);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_security);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Securitys security = securities.get(position);
        // A null url clears the image a recycled row may still show.
        if (security.getIcon() != null && !security.getIcon().equals("")) {
            // The icon is a path appended to ApiConfig.fileUrl, and it loads through the shared
            // ImageLoaderManager loader.
            holder.headImage.setImageUrl(ApiConfig.fileUrl + security.getIcon(), ImageLoaderManager.getInstance().getImageLoader(true));
        } else {
            holder.headImage.setImageUrl(null, ImageLoaderManager.getInstance().getImageLoader(true));
            // Once the url is cleared, the default head image is shown as the background.
            holder.headImage.setBackgroundResource(R.drawable.head_login);
        }
        holder.nameView.setText(security.getRealName());
        holder.leaderView.setText(security.getIsLeaderDes());
        // For example, a count of 12 is shown as "接单12次".
        holder.orderNumView.setText("接单" + security.getDoOrderNum() + "次");
        String rank = security.getAvgRank();
        // A null or empty rank gives 0 stars, and "4.5" gives 4.5. A string that is not a number
        // makes Float.valueOf throw NumberFormatException.
        holder.ratingBar.setRating(rank == null || rank.equals("") ? 0 : Float.valueOf(rank));
        return convertView;
    }

    /**
     * Static holder for the avatar, three text views and the rating bar of one row.
     */
    private static class ViewHolder {
        CircleImageView headImage;
        TextView nameView;
        TextView leaderView;
        TextView orderNumView;
        RatingBar ratingBar;
    }
}
