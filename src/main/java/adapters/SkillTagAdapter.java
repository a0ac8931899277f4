package adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.modules.SkillTag;

import java.util.List;

/**
 * Grid of skill tags the user can pick. A selected tag is drawn blue with white text, the others
 * white with black text.
 */
public class SkillTagAdapter extends BaseAdapter {

    private Context context;
    private List<SkillTag> tags;
    private SparseBooleanArray selected = new SparseBooleanArray();

    public SkillTagAdapter(Context context, List<SkillTag> tags) {
        this.context = context;
        this.tags = tags;
    }

    /**
     * Adds the tags after the ones already shown, so earlier selections keep their positions.
     */
    public void appendTags(List<SkillTag> tags) {
        this.tags.addAll(tags);
        notifyDataSetChanged();
    }

    public List<SkillTag> getTags() {
        return tags;
    }

    /**
     * Flips the selection of the tag at position and returns true if it is now selected.
     */
    public boolean toggleSelection(int position) {
        boolean now = !selected.get(position);
        selected.put(position, now);
        notifyDataSetChanged();
        return now;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tagName;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.skill_tag_item, null);
            tagName = (TextView) convertView.findViewById(R.id.skill_tag_name);
            convertView.setTag(tagName);
        } else {
            tagName = (TextView) convertView.getTag();
        }
        tagName.setText(tags.get(position).getSkillTagDes());
        if (selected.get(position)) {
            tagName.setBackgroundResource(R.drawable.bg_shape_main_blue);
            tagName.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            tagName.setBackgroundResource(R.drawable.bg_shape_main_white);
            tagName.setTextColor(context.getResources().getColor(R.color.black));
        }
        return convertView;
    }
}
