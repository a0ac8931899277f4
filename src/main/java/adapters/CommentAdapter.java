/*
 * Renders MyComment entries as comment_item rows in a ListView, showing avatar, nickname, time,
 * text and star rating. The constructor's list is the adapter's backing store, and setComments
 * clears it and refills it in place before notifying the view. getView inflates a row only when
 * none is recycled, and keeps its child views in a ViewHolder tag. Every displayed field is
 * rewritten on each bind.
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
import com.qualaro.bbx.server.modules.MyComment;
import com.qualaro.bbx.server.util.ImageLoaderManager;
import com.qualaro.bbx.server.widget.CircleImageView;

import app.main.ApiConfig;

import java.util.List;

public class CommentAdapter extends BaseAdapter{

	private Context context;
	private List<MyComment> comments;

	public CommentAdapter(Context context, List<MyComment> comments) {
		super();
		this.context = context;
		this.comments =  comments;
	}

	/**
	 * Clearing first means that passing the same list object getComments returned leaves the
	 * adapter empty.
	 */
	public void setComments(List<MyComment> comments){
		this.comments.clear();
		for(MyComment p : comments){
			this.comments.add(p);
		}
		notifyDataSetChanged();
	}
	public List<MyComment> getComments(){
		return comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across setComments.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the root's layout_ attributes do not come from the
			// list.
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, null);
			holder.headImage = (CircleImageView) convertView.findViewById(R.id.biaobiao_head_img);
			holder.nameView = (TextView) convertView.findViewById(R.id.comment_item_name);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.comment_star);
			holder.timeView = (TextView) convertView.findViewById(R.id.comment_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.comment_item_content);

			convertView.setTag(holder);
		} else {
			// The holder stored at creation is reused, so the stale values it shows are replaced
			// below.
			holder = (ViewHolder) convertView.getTag();
		}
		MyComment c = comments.get(position);
		// A null icon path clears the image a recycled row still shows and uses the default head
		// drawable as background instead of loading a URL.
		if (c.getUserIcon()!=null){
			// The icon path is appended directly to ApiConfig.fileUrl.
			holder.headImage.setImageUrl(ApiConfig.fileUrl +c.getUserIcon(), ImageLoaderManager.getInstance().getImageLoader(true));
		}
		else{
			holder.headImage.setImageUrl(null, ImageLoaderManager.getInstance().getImageLoader(true));
			holder.headImage.setBackgroundResource(R.drawable.head_login);
		}
		// These three texts are set unconditionally so a recycled row shows only this comment.
		holder.nameView.setText(c.getUserNickName());
		holder.timeView.setText(c.getCommentTime());
		holder.contentView.setText(c.getComment());
		// A null or empty rank shows no stars. Any other rank must parse as a float, or
		// Float.valueOf throws.
		if (c.getRank()!=null && c.getRank().length()>0) {
			holder.ratingBar.setRating(Float.valueOf(c.getRank()));
		} else {
			holder.ratingBar.setRating(0);
		}
		return convertView;

	}
	/**
	 * Caches the five child views of one comment row.
	 */
	private static class ViewHolder {
		CircleImageView headImage;
		TextView nameView;
		TextView timeView;
		TextView contentView;
		RatingBar ratingBar;
	}
}
