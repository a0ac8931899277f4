/*
 * Turns a list of Profits records into ListView rows showing the kind, trade type, amount and
 * time. The adapter keeps and refills in place the list given to its constructor. getView inflates
 * profit_item only for a new row and caches its four TextViews in a ViewHolder stored as the row's
 * tag. A recycled row reuses that holder and is simply refilled from the record at its position.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.modules.Profits;

import java.util.List;

/**
 * The guard's profit and trade records: kind, trade type, amount and time per row.
 */
public class ProfitAdapter extends BaseAdapter {

    private Context context;
    private List<Profits> profits;

    public ProfitAdapter(Context context, List<Profits> profits) {
        this.context = context;
        this.profits = profits;
    }

    /**
     * Refills the constructor's list in place.
     */
    public void setProfits(List<Profits> profits) {
        this.profits.clear();
        this.profits.addAll(profits);
        // Makes the ListView re-read the count and rebind the visible rows from the refilled list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return profits.size();
    }

    @Override
    public Object getItem(int position) {
        return profits.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they stay valid only until the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no recycled row, the layout is inflated and the holder is built once for this row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.profit_item, null);
            holder.profitType = (TextView) convertView.findViewById(R.id.txt_profit_type);
            holder.tradeType = (TextView) convertView.findViewById(R.id.txt_trade_type);
            holder.tradeMoney = (TextView) convertView.findViewById(R.id.txt_trade_money);
            holder.createTime = (TextView) convertView.findViewById(R.id.txt_create_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Profits profit = profits.get(position);
        // All four fields are set on every bind, so a recycled row shows none of its previous
        // record.
        holder.profitType.setText(profit.getProfitType());
        holder.tradeType.setText(profit.getTradeType());
        holder.tradeMoney.setText(profit.getTradeMoney());
        holder.createTime.setText(profit.getCreateTime());
        return convertView;
    }

    /**
     * The holder is static and holds only the row's four views.
     */
    private static class ViewHolder {
        TextView profitType;
        TextView tradeType;
        TextView tradeMoney;
        TextView createTime;
    }
}
