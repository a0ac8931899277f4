/*
 * Turns a list of Orders into rows for a ListView, one row per order. The adapter keeps the list
 * passed to its constructor, and setOrders empties and refills that same list rather than
 * replacing it. getView inflates order_item only when no recycled row is offered and keeps its six
 * TextViews in a ViewHolder stored as the row's tag. Each bind then fills those views from the
 * order at that position.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.modules.Orders;

import java.util.List;

/**
 * The guard's orders: number, status, start time, address, the guard's position and the price.
 */
public class OrdersAdapter extends BaseAdapter {

    private Context context;
    private List<Orders> orders;

    public OrdersAdapter(Context context, List<Orders> orders) {
        this.context = context;
        this.orders = orders;
    }

    /**
     * Refills the constructor's list in place.
     */
    public void setOrders(List<Orders> orders) {
        this.orders.clear();
        this.orders.addAll(orders);
        // Makes the ListView call getCount and getView again; without it the list would keep
        // drawing the old rows.
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so changes made through it show only after the next
     * notifyDataSetChanged.
     */
    public List<Orders> getOrders() {
        return orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so the same id can name a different order after
        // setOrders.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.order_item, null);
            holder.orderNumber = (TextView) convertView.findViewById(R.id.txt_order_number);
            holder.orderStatus = (TextView) convertView.findViewById(R.id.txt_order_status);
            holder.startTime = (TextView) convertView.findViewById(R.id.txt_start_time);
            holder.address = (TextView) convertView.findViewById(R.id.txt_order_address);
            holder.position = (TextView) convertView.findViewById(R.id.txt_my_position);
            holder.price = (TextView) convertView.findViewById(R.id.txt_order_price);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder made for it, so binding needs no
            // findViewById lookups.
            holder = (ViewHolder) convertView.getTag();
        }
        Orders order = orders.get(position);
        // For example, order id 1024 is shown as "订单号:1024", and a price of 35 is shown as "￥35".
        holder.orderNumber.setText("订单号:" + order.getOrderId());
        holder.orderStatus.setText(order.getOrderStatusDes());
        holder.startTime.setText(order.getApplyTime());
        holder.address.setText(order.getSeviceAddress());
        holder.position.setText(order.getMyPositionDes());
        holder.price.setText("￥" + order.getOrderPrice());
        return convertView;
    }

    /**
     * Being static, a holder keeps no reference to the adapter or its list.
     */
    private static class ViewHolder {
        TextView orderNumber;
        TextView orderStatus;
        TextView startTime;
        TextView address;
        TextView position;
        TextView price;
    }
}
