/*
 * Shows picked bitmaps in a grid plus one trailing add cell. The add cell sits at position
 * bitmaps.size() and shows the group drawable. getCount allows the extra cell except when exactly
 * six bitmaps are present. Every cell's image and add views share the single click listener
 * supplied by the caller, so that listener has to tell cells apart itself. addBitmaps appends to
 * the constructor's list and refreshes the grid.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qualaro.bbx.server.R;

import java.util.List;

public class PictureGridAdapter extends BaseAdapter {

    private Context context;
    private List<Bitmap> bitmaps;
    private View.OnClickListener clickListener;

    public PictureGridAdapter(Context context, List<Bitmap> bitmaps, View.OnClickListener clickListener) {
        super();
        this.context = context;
        this.bitmaps = bitmaps;
        this.clickListener = clickListener;
    }

    /**
     * Appends without any limit, so the caller decides when to stop adding.
     */
    public void addBitmaps(List<Bitmap> bps) {
        for (Bitmap p : bps) {
            this.bitmaps.add(p);
        }
        notifyDataSetChanged();
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    @Override
    public int getCount() {
        // one extra cell for the add button until six pictures are shown
        return bitmaps.size() !=6 ? bitmaps.size() + 1 : 6;
    }

    @Override
    public Object getItem(int position) {
        // Returns the bitmap at the position.
        return bitmaps.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.submit_image);
            holder.addImage = (ImageView) convertView.findViewById(R.id.add_pictures);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cell just past the last bitmap is the add cell.
        if (position == bitmaps.size()) {
            // The drawable is decoded again on every bind of the add cell.
            holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.group));
            if (position == 6) {
                holder.image.setVisibility(View.GONE);
            }
        } else {
            holder.image.setImageBitmap(bitmaps.get(position));
        }
        // Both views in every cell, picture or add cell, get the same listener.
        holder.addImage.setOnClickListener(clickListener);
        holder.image.setOnClickListener(clickListener);

        return convertView;

    }

    /**
     * Child views of one grid cell, looked up once at inflation.
     */
    static class ViewHolder {
        ImageView image;
        ImageView addImage;
    }

}
