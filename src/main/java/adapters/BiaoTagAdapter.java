/*
 * Lists plain tag strings in a ListView, one biao_tag_item row per string, writing only the name
 * view. setTags copies into the list given to the constructor, so the caller's list and getTags
 * share the adapter's contents. Rows are reused through a ViewHolder kept in the row tag.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualaro.bbx.server.R;

import java.util.List;

public class BiaoTagAdapter extends BaseAdapter{

	private Context context;
	private List<String> tags;

	public BiaoTagAdapter(Context context, List<String> tags) {
		super();
		this.context = context;
		this.tags =  tags;
	}

	/**
	 * The existing list is mutated in place. Clearing happens first, so a null argument throws at
	 * the loop only after the old tags are gone.
	 */
	public void setTags(List<String> tags){
		this.tags.clear();
		for(String p : tags){
			this.tags.add(p);
		}
		notifyDataSetChanged();
	}
	public List<String> getTags(){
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
		// The id equals the position, so it changes whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.biao_tag_item, null);
			holder.tagName = (TextView) convertView.findViewById(R.id.comment_tag_name);
			holder.tagNumber = (TextView) convertView.findViewById(R.id.comment_tag_number);

			convertView.setTag(holder);
		} else {
			// A recycled row reuses the holder from its first inflation.
			holder = (ViewHolder) convertView.getTag();
		}
		String tagName = tags.get(position);
		holder.tagName.setText(tagName);

		return convertView;

	}
	/**
	 * Holds the looked-up child views of one row.
	 */
	private static class ViewHolder {
		TextView tagName;
		TextView tagNumber;
	}
}
