/*
 * Shows ServiceLength options in a ListView, with one row highlighted as selected.
 * selectedPosition starts at -1, so no row is highlighted until setSelectedPosition is called.
 * That call only stores the index, so the caller must refresh the list for the highlight to move.
 * getView picks the selected or unselected background drawable and the view's selected state per
 * row, and fills in the length and price text. setLengths refills the constructor's list in place.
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
import com.qualaro.bbx.server.modules.ServiceLength;

import java.util.List;

public class ServiceLengthSelectAdapter extends BaseAdapter {

    private Context context;
    /**
     * -1 matches no row, so nothing is highlighted at first.
     */
    private int selectedPosition = -1;
    private List<ServiceLength> lengths;
    private LayoutInflater inflater;

    public ServiceLengthSelectAdapter(Context context, List<ServiceLength> lengths) {
        super();
        this.context = context;
        this.lengths = lengths;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Clears and then copies into the constructor's list, so the caller's list object changes too.
     * The selected index is kept as it is.
     */
    public void setLengths(List<ServiceLength> lengths) {
        this.lengths.clear();
        for (ServiceLength p : lengths) {
            this.lengths.add(p);
        }
        notifyDataSetChanged();
    }

    public List<ServiceLength> getLengths() {
        return lengths;
    }

    @Override
    public int getCount() {
        return lengths.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the ServiceLength; use getLengths to reach the
        // entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stores the index without calling notifyDataSetChanged, so visible rows keep their old
     * backgrounds until the list redraws.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.emergency_service_hours, null);
            holder.hourView = (TextView) convertView.findViewById(R.id.txt_hour);
            holder.moneyView = (TextView) convertView.findViewById(R.id.txt_money);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.lay_service);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the selected state and the background, because a recycled row keeps
        // whatever the last position gave it.
        if (position == selectedPosition) {
            convertView.setSelected(true);
            holder.layout.setBackgroundResource(R.drawable.service_length_new);
        } else {
            convertView.setSelected(false);
            holder.layout.setBackgroundResource(R.drawable.service_length_new_g);
        }
        ServiceLength length = lengths.get(position);
        holder.hourView.setText(length.getLengthDes());
        holder.moneyView.setText(length.getPriceDes());

        return convertView;
    }

    /**
     * Child views of one option row, looked up once at inflation.
     */
    static class ViewHolder {
        TextView hourView;
        TextView moneyView;
        LinearLayout layout;
    }

}
