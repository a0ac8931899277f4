/*
 * Lists Notices in a ListView as my_message_item rows with a title, content and push time. The
 * title text and colour depend on the notice's isNews flag: "0" gives the system-message title in
 * one colour, and anything else gives the action-message title in another. setNotices refills the
 * constructor's list in place, and rows are recycled through a ViewHolder tag.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.modules.Notices;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private Context context;
	private List<Notices> notices;
	private LinearLayout lineLayout;
	public MessageAdapter(Context context, List<Notices> notices) {
		super();
		this.context = context;
		this.notices =  notices;
	}

	/**
	 * Clears the backing list before copying, so the caller's original list object changes too.
	 */
	public void setNotices(List<Notices> notices){
		this.notices.clear();
		for(Notices p : notices){
			this.notices.add(p);
		}
		notifyDataSetChanged();
	}
	public List<Notices> getNotices(){
		return notices;
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay with a notice when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_message_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.message_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.message_content);
			holder.timeView = (TextView) convertView.findViewById(R.id.message_time);
			convertView.setTag(holder);
		} else {
			// A recycled row reuses its holder, so the title, colour and texts are all rewritten
			// below.
			holder = (ViewHolder) convertView.getTag();
		}
		Notices notice = notices.get(position);
		// Only the exact string "0" selects the system-message title. getIsNews must not be null,
		// since equals is called on it.
		if (notice.getIsNews().equals("0")){
			holder.titleView.setText(context.getString(R.string.system_message));
			// The colour is set in both branches because a recycled row keeps the colour of the
			// notice it last showed.
			holder.titleView.setTextColor(context.getResources().getColor(R.color.zl_center_red));
		}else{
			holder.titleView.setText(context.getString(R.string.action_message));
			holder.titleView.setTextColor(context.getResources().getColor(R.color.user_center_exit_v));
		}
		// Content and time come straight from the notice with no formatting.
		holder.contentView.setText(notice.getNoticeInfo());
		holder.timeView.setText(notice.getPushTime());
		return convertView;

	}
	/**
	 * Child views of one message row, looked up once at inflation.
	 */
	static class ViewHolder {
		TextView titleView;
		TextView contentView;
		TextView timeView;
		TextView extraView;
	}

}
