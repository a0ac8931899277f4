/*
 * Lists CommentTag entries in a ListView, one comment_tag_item row each, showing the tag's
 * statistics description as its label. setTags refills the list handed to the constructor in
 * place, so getTags and the caller's list share its contents. Row views are reused through a
 * ViewHolder in the row tag.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.modules.CommentTag;

import java.util.List;

public class CommentTagAdapter extends BaseAdapter{

	private Context context;
	private List<CommentTag> tags;

	public CommentTagAdapter(Context context, List<CommentTag> tags) {
		super();
		this.context = context;
		this.tags =  tags;
	}

	/**
	 * Clears and then copies. A null argument throws after the clear, and passing the adapter's
	 * own list leaves it empty.
	 */
	public void setTags(List<CommentTag> tags){
		this.tags.clear();
		for(CommentTag p : tags){
			this.tags.add(p);
		}
		notifyDataSetChanged();
	}
	public List<CommentTag> getTags(){
		return tags;
	}

	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public Object getItem(int position) {
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when the list is refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_tag_item, null);
			holder.tagName = (TextView) convertView.findViewById(R.id.comment_tag_name);
			holder.tagNumber = (TextView) convertView.findViewById(R.id.comment_tag_number);

			convertView.setTag(holder);
		} else {
			// A recycled row keeps its holder, so its label is rewritten below.
			holder = (ViewHolder) convertView.getTag();
		}
		CommentTag commentTag = tags.get(position);
		// The label is the tag's statistics description, not its name field.
		holder.tagName.setText(commentTag.getStatisticsDes());

		return convertView;

	}
	/**
	 * Child views of one tag row, looked up once at inflation.
	 */
	private static class ViewHolder {
		TextView tagName;
		TextView tagNumber;
	}
}
