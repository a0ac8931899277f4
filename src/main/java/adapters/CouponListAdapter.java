/*
 * Binds Coupon entries to coupon_item cards in a RecyclerView. mType is fixed at construction and
 * decides whether the immediate-use icon appears: 1 shows it and any other value hides it.
 * onCreateViewHolder looks up the child views once per holder. onBindViewHolder fills in the
 * title, discount, expiry text and the minimum-price condition. setList refills the list passed to
 * the constructor in place.
 */
package adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.modules.Coupon;

import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.ViewHolder> {
    private List<Coupon> list;
    private Context mContext;
    /**
     * Display mode: 1 shows the immediate-use icon, and any other value hides it.
     */
    private int mType = 0;

    public CouponListAdapter(Context context, List<Coupon> list, int type) {
        this.mContext = context;
        this.list = list;
        mType = type;
    }

    /**
     * The constructor's list is cleared and refilled, so the caller's list object changes as well.
     * A full notifyDataSetChanged rebinds every card.
     */
    public void setList(List<Coupon> llist) {
        this.list.clear();
        for (Coupon p : llist) {
            this.list.add(p);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot is false because the RecyclerView attaches the item itself.
        View itemLayoutView = inflater.inflate(R.layout.coupon_item, null, false);

        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        viewHolder.mCouponMoneyAmount = (TextView) itemLayoutView.findViewById(R.id.coupon_money_amount);
        viewHolder.mCouponTitle = (TextView) itemLayoutView.findViewById(R.id.txt_coupon_title);
        viewHolder.mExpireTimeDes = (TextView) itemLayoutView.findViewById(R.id.expire_time_des);
        viewHolder.mConditionDes = (TextView) itemLayoutView.findViewById(R.id.condition_des);
        viewHolder.mCouponImmediateUse = (ImageView) itemLayoutView.findViewById(R.id.coupon_immediate_use);
        viewHolder.mCouponSelected = (ImageView) itemLayoutView.findViewById(R.id.coupon_selected);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        int layoutPosition = viewHolder.getLayoutPosition();
        // The coupon is read at the holder's layout position rather than at the position argument.
        final Coupon coupon = list.get(layoutPosition);

        // Visibility is set in both branches because holders are reused across items and modes.
        if (mType == 1) {
            viewHolder.mCouponImmediateUse.setVisibility(View.VISIBLE);
            viewHolder.mCouponImmediateUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            viewHolder.mCouponImmediateUse.setVisibility(View.GONE);
        }
        viewHolder.mCouponTitle.setText(coupon.getTitle());
        // The discount is shown after a currency sign, so a discount of 10 reads "￥10".
        viewHolder.mCouponMoneyAmount.setText("￥" + coupon.getDiscount());
        viewHolder.mExpireTimeDes.setText(coupon.getExpireTimeDes());
        // The limit price is placed between two fixed pieces of text, so a limit of 100 puts "100"
        // in the middle.
        viewHolder.mConditionDes.setText("满" + coupon.getLimitPrice() + "元可用");
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return list == null ? 0 : list.size();
    }

    /**
     * Fields are filled by onCreateViewHolder; the constructor only passes the view to the
     * superclass.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mCouponMoneyAmount;
        TextView mCouponTitle;
        TextView mExpireTimeDes;
        TextView mConditionDes;
        ImageView mCouponImmediateUse;
        ImageView mCouponSelected;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);


        }
    }

}
