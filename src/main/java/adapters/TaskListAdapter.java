/*
 * Binds a list of AllMission records to the rows of a list view. It inflates the task row layout
 * and caches the row's child views in a ViewHolder stored as the row's tag, so recycled rows skip
 * the lookups. The adapter keeps one list for its whole life: replaceMissions copies new items
 * into it and notifies the view, and getCount, getItem and getView all read from it by position. A
 * mission whose top flag is 1 gets a blue row with white text and a visible hot icon; every other
 * mission gets a white row with black text.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.modules.AllMission;

import java.util.List;

public class TaskListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list given to the constructor is kept, not copied, and replaceMissions clears and
     * refills it in place. Any caller holding the same reference sees those changes, and the list
     * must support clear and add.
     */
    private List<AllMission> missions;

    public TaskListAdapter(Context context, List<AllMission> missions) {
        this.context = context;
        this.missions = missions;
    }

    /**
     * Swaps the contents rather than the reference, then calls notifyDataSetChanged so the
     * attached view redraws. A null argument throws in the loop after the list has already been
     * cleared.
     */
    public void replaceMissions(List<AllMission> missions) {
        this.missions.clear();
        for (AllMission m : missions) {
            this.missions.add(m);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so edits made through it are not shown until
     * notifyDataSetChanged is triggered.
     */
    public List<AllMission> getMissions() {
        return missions;
    }

    @Override
    public int getCount() {
        return missions.size();
    }

    @Override
    public Object getItem(int position) {
        return missions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids are not stable across replaceMissions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available. The layout is inflated with a
        // null parent, and each child view is looked up once and cached in the holder stored as
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.task_main_item, null);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.txt_task_time);
            viewHolder.hotImage = (ImageView) convertView.findViewById(R.id.img_task_hot);
            viewHolder.orderNumberText = (TextView) convertView.findViewById(R.id.txt_order_number);
            viewHolder.gatherTimeText = (TextView) convertView.findViewById(R.id.txt_set_time);
            viewHolder.gatherAddressText = (TextView) convertView.findViewById(R.id.txt_set_address);
            viewHolder.realNumText = (TextView) convertView.findViewById(R.id.txt_recruit_ing);
            viewHolder.securityNumText = (TextView) convertView.findViewById(R.id.txt_recruit_total);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.txt_recruit_status);
            viewHolder.guaranteeLayout = (LinearLayout) convertView.findViewById(R.id.lay_guarantee);
            viewHolder.dayMoneyText = (TextView) convertView.findViewById(R.id.txt_day_money);
            viewHolder.daySettlementText = (TextView) convertView.findViewById(R.id.txt_day_settlement);
            viewHolder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.lay_main_bg);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row may have shown another mission, so every step below sets text, colour
            // and visibility explicitly, including empty text for null values.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AllMission mission = missions.get(position);
        viewHolder.timeText.setText(mission.getMissionStartTime() + "~" + mission.getMissionEndTime());
        // GONE rather than INVISIBLE makes the hidden hot icon give up its space in the layout.
        if (mission.getIsTop() == 1) {
            viewHolder.hotImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.hotImage.setVisibility(View.GONE);
        }
        // Each optional field gets its fixed label prefix only when its value is non-null.
        // Otherwise the text is cleared so a recycled row does not keep the previous mission's
        // value.
        if (mission.getMissionId() != null) {
            viewHolder.orderNumberText.setText("订单号:" + mission.getMissionId());
        } else {
            viewHolder.orderNumberText.setText("");
        }
        if (mission.getGatherTime() != null) {
            viewHolder.gatherTimeText.setText("集合时间:" + mission.getGatherTime());
        } else {
            viewHolder.gatherTimeText.setText("");
        }
        if (mission.getGatherAddress() != null) {
            viewHolder.gatherAddressText.setText("集合地点:" + mission.getGatherAddress());
        } else {
            viewHolder.gatherAddressText.setText("");
        }
        // The recruited count and the total sit in two views: a real count of 3 and a security
        // count of 10 show as 3 and /10, which read together as 3/10. Concatenating the empty
        // string turns the value into text.
        viewHolder.realNumText.setText(mission.getRealNum() + "");
        viewHolder.securityNumText.setText("/" + mission.getSecurityNum());
        // The guarantee block appears only when the safe flag equals the string 1. Null or any
        // other value hides it.
        if (mission.getIsSafe() != null) {
            if (mission.getIsSafe().equals("1")) {
                viewHolder.guaranteeLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.guaranteeLayout.setVisibility(View.GONE);
            }
        } else {
            viewHolder.guaranteeLayout.setVisibility(View.GONE);
        }
        // Colours are reset in both branches for each text view, since a recycled row may carry
        // the other scheme. The status badge is inverted: it is white on blue rows and blue on
        // white rows.
        if (mission.getIsTop() == 1) {
            viewHolder.mainLayout.setBackgroundResource(R.drawable.bg_shape_main_blue);
            viewHolder.timeText.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.orderNumberText.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.gatherTimeText.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.gatherAddressText.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.realNumText.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.securityNumText.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.dayMoneyText.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.daySettlementText.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.statusText.setBackgroundResource(R.drawable.bg_shape_main_white);
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.emergency_button_c));
        } else {
            viewHolder.mainLayout.setBackgroundResource(R.drawable.bg_shape_main_white);
            viewHolder.timeText.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.orderNumberText.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.gatherAddressText.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.gatherTimeText.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.realNumText.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.securityNumText.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.dayMoneyText.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.daySettlementText.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.statusText.setBackgroundResource(R.drawable.bg_shape_main_blue);
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.white));
        }
        // Salary shows with a per-day suffix, so 200 becomes 200/天. A null salary clears the text.
        if (mission.getSalary() != null) {
            viewHolder.dayMoneyText.setText(mission.getSalary() + "/天");
        } else {
            viewHolder.dayMoneyText.setText("");
        }
        return convertView;
    }

    /**
     * Holds a row's child views, found once at inflation and then reused through the row tag.
     */
    private static class ViewHolder {

        TextView timeText;
        ImageView hotImage;
        TextView orderNumberText;
        TextView gatherTimeText;
        TextView gatherAddressText;
        TextView realNumText;
        TextView securityNumText;
        TextView statusText;
        LinearLayout guaranteeLayout;
        TextView dayMoneyText;
        TextView daySettlementText;
        RelativeLayout mainLayout;
    }

}
