/*
 * Shows comments in a ListView as b_comment_item rows, each with an avatar, nickname, time, text
 * and star rating from one Biaos entry. The adapter keeps the list object passed to its
 * constructor, and setBiaos copies new entries into that same object. The caller's list, getBiaos
 * and the rows therefore always share one set of contents. getView reuses rows through a
 * ViewHolder stored in each row's tag.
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
import com.qualaro.bbx.server.modules.Biaos;
import com.qualaro.bbx.server.util.ImageLoaderManager;
import com.qualaro.bbx.server.widget.CircleImageView;

import app.main.ApiConfig;

import java.util.List;

public class BiaoCommentAdapter extends BaseAdapter {

    private Context context;
    private List<Biaos> biaos;

    public BiaoCommentAdapter(Context context, List<Biaos> biaos) {
        super();
        this.context = context;
        this.biaos = biaos;
    }

    /**
     * The old entries are cleared before copying. Passing the very list that getBiaos returns
     * therefore empties it, and the adapter ends with no rows.
     */
    public void setBiaos(List<Biaos> biaos) {
        this.biaos.clear();
        for (Biaos p : biaos) {
            this.biaos.add(p);
        }
        notifyDataSetChanged();
    }

    public List<Biaos> getBiaos() {
        return biaos;
    }

    @Override
    public int getCount() {
        return biaos.size();
    }

    @Override
    public Object getItem(int position) {
        return biaos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow entries when setBiaos reorders or
        // replaces them.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its child views looked up only when no recycled view is offered.
        // Inflating with a null parent means the item root's layout_ attributes are not applied
        // from a parent.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.b_comment_item, null);
            holder.headImage = (CircleImageView) convertView.findViewById(R.id.biaobiao_head_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.comment_item_name);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.comment_star);
            holder.timeView = (TextView) convertView.findViewById(R.id.comment_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.comment_item_content);

            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder set when it was created, so every field below has
            // to be overwritten for the new position.
            holder = (ViewHolder) convertView.getTag();
        }
        Biaos bb = biaos.get(position);
        // A non-null icon path is loaded under ApiConfig.fileUrl. A null one clears the image a
        // recycled row still shows and falls back to the default head drawable as background.
        if (bb.getUserIcon() != null) {
            holder.headImage.setImageUrl(ApiConfig.fileUrl + bb.getUserIcon(), ImageLoaderManager.getInstance().getImageLoader(true));
        } else {
            holder.headImage.setImageUrl(null, ImageLoaderManager.getInstance().getImageLoader(true));
            holder.headImage.setBackgroundResource(R.drawable.head_login);
        }
        // Name, time and text are set on every call, so a recycled row never keeps the previous
        // comment's values.
        holder.nameView.setText(bb.getUserNickName());
        holder.timeView.setText(bb.getCommentTime());
        holder.contentView.setText(bb.getComment());
        // A rank such as "4.5" sets the stars; a null or empty rank shows none.
        holder.ratingBar.setRating(bb.getRank() != null && bb.getRank().length() > 0 ? Float.valueOf(bb.getRank()) : 0);
        return convertView;

    }

    /**
     * Caches the five child views of one inflated row so findViewById runs once per row rather
     * than once per bind.
     */
    private static class ViewHolder {
        CircleImageView headImage;
        TextView nameView;
        TextView timeView;
        TextView contentView;
        RatingBar ratingBar;
    }

}
