/*
 * Shows ServiceLength options in a RecyclerView, each with its length and price descriptions. The
 * two setList overloads share the list given to the constructor and an optional display cap,
 * showCount. The one-argument form replaces the contents and removes the cap. The two-argument
 * form appends and sets the cap. getItemCount then shows at most showCount items, or all items
 * when the cap is 0.
 */
package adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.modules.ServiceLength;

import java.util.List;

public class ServiceLengthAdapter extends RecyclerView.Adapter<ServiceLengthAdapter.ViewHolder> {
    private List<ServiceLength> list;
    private Context mContext;
    /**
     * The display cap. 0 means no cap.
     */
    private int showCount = 0;

    public ServiceLengthAdapter(Context context, List<ServiceLength> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Replaces the contents and resets the cap to 0, so every item is shown.
     */
    public void setList(List<ServiceLength> list) {
        this.list.clear();
        showCount = 0;
        for (ServiceLength p : list) {
            this.list.add(p);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing. For example, 5 existing items plus 3 new ones with count 4 leave 8
     * in the list and show 4.
     */
    public void setList(List<ServiceLength> list, int count) {
        showCount = count;
        for (ServiceLength p : list) {
            this.list.add(p);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item's root layout_ attributes are not taken from the
        // RecyclerView.
        View item = View.inflate(mContext, R.layout.emergency_service_hours, null);
        ViewHolder holder = new ViewHolder(item);
        holder.number = (TextView) item.findViewById(R.id.txt_hour);
        holder.money = (TextView) item.findViewById(R.id.txt_money);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        int layoutPosition = viewHolder.getLayoutPosition();
        // The item is read at the holder's layout position.
        ServiceLength s = list.get(layoutPosition);
        viewHolder.number.setText(s.getLengthDes());
        viewHolder.money.setText(s.getPriceDes());
    }

    /**
     * For example, a cap of 3 over 5 items shows 3, a cap of 3 over 2 items shows 2, and a null
     * list shows 0.
     */
    @Override
    public int getItemCount() {
        // a showCount of 0 means no limit
        return showCount == 0 ? (list == null ? 0 : list.size()) : Math.min(showCount, list == null ? 0 : list.size());
    }

    /**
     * Fields are filled in onCreateViewHolder after construction.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView number;
        TextView money;

        public ViewHolder(View itemView) {
            super(itemView);


        }
    }


}
