package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.event.release.SignUpActivity;
import com.qualaro.bbx.server.modules.CurrSec;
import com.qualaro.bbx.server.util.ImageLoaderManager;
import com.qualaro.bbx.server.widget.CircleImageView;

import app.main.ApiConfig;

import java.util.List;

/**
 * The leader's roster on SignUpActivity: avatar, name, a "new" mark and orders done per guard.
 * The remove button drops a guard from the roster and puts the guard's own securityId String into
 * SignUpActivity.deleteArray, which the check-in compares by identity with the ids it collected
 * from the same CurrSec objects.
 */
public class SecuritySignAdapter extends BaseAdapter {

    private Context context;
    private List<CurrSec> currSecs;

    /**
     * The activity and missionId are taken as SignUpActivity passes them; the roster needs only
     * the context and the list.
     */
    public SecuritySignAdapter(Context context, SignUpActivity activity, List<CurrSec> currSecs, String missionId) {
        this.context = context;
        this.currSecs = currSecs;
    }

    /**
     * Refills the constructor's list in place with the very CurrSec objects given.
     */
    public void setCurrSecs(List<CurrSec> currSecs) {
        this.currSecs.clear();
        this.currSecs.addAll(currSecs);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return currSecs.size();
    }

    @Override
    public Object getItem(int position) {
        return currSecs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.security_sign_item, null);
            holder.headImage = (CircleImageView) convertView.findViewById(R.id.img_sec_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_sec_name);
            holder.newView = (TextView) convertView.findViewById(R.id.txt_sec_new);
            holder.orderNumView = (TextView) convertView.findViewById(R.id.txt_sec_order_num);
            holder.removeView = (TextView) convertView.findViewById(R.id.txt_sec_remove);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CurrSec sec = currSecs.get(position);
        // A null url clears the image a recycled row may still show.
        if (sec.getIcon() != null && !sec.getIcon().equals("")) {
            holder.headImage.setImageUrl(ApiConfig.fileUrl + sec.getIcon(), ImageLoaderManager.getInstance().getImageLoader(true));
        } else {
            holder.headImage.setImageUrl(null, ImageLoaderManager.getInstance().getImageLoader(true));
            holder.headImage.setBackgroundResource(R.drawable.head_login);
        }
        holder.nameView.setText(sec.getRealName());
        holder.newView.setVisibility(sec.getIsNew() == 1 ? View.VISIBLE : View.GONE);
        holder.orderNumView.setText("接单" + sec.getDoOrderNum() + "次");
        holder.removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignUpActivity.deleteArray.add(sec.getSecurityId());
                currSecs.remove(sec);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        CircleImageView headImage;
        TextView nameView;
        TextView newView;
        TextView orderNumView;
        TextView removeView;
    }
}
