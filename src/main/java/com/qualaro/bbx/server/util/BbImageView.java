/*
 * ImageView that reports to each ImageCache.RecyclingDrawable, through updateDisplayRefs, when
 * this view starts showing it (true) and when it stops showing it (false). Reports happen when a
 * new drawable is set, when a resource replaces the image, and when the view is detached from its
 * window. Layered drawables are walked so that each layer is reported too.
 */
package com.qualaro.bbx.server.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BbImageView extends ImageView {

	public BbImageView(Context context) {
        super(context);
    }

    public BbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BbImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        // An exception from normal drawing is printed and dropped, so it does not escape the draw
        // pass.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // This has been detached from Window, so clear the drawable
        setDrawableRecyclable(getDrawable(), false);

        super.onDetachedFromWindow();
    }


    @Override
    public void setImageDrawable(Drawable newDrawable) {
        Drawable oldDrawable = getDrawable();
        if (newDrawable instanceof ImageCache.RecyclingDrawable) {
            ImageCache.RecyclingDrawable d = (ImageCache.RecyclingDrawable) newDrawable;
            // Shown as itself, so that getDrawable() finds it again when it is replaced or detached.
            super.setImageDrawable(d);
        } else {
            super.setImageDrawable(newDrawable);
        }

        // The new drawable is marked before the old one is released. Setting the same drawable
        // again therefore counts up and then down, and it never passes through the released state
        // in between.
        setDrawableRecyclable(newDrawable, true);
        setDrawableRecyclable(oldDrawable, false);
    }


    @Override
    public void setImageResource(int resId) {
        Drawable oldDrawable = getDrawable();

        super.setImageResource(resId);

        // Only the old drawable is reported here; the drawable loaded from the resource is not
        // passed to setDrawableRecyclable.
        setDrawableRecyclable(oldDrawable, false);
    }

    /**
     * 更新图片的显示引用状态，LayerDrawable逐层处理
     */
    public static void setDrawableRecyclable(Drawable drawable, boolean recyclable) {
        // Drawables of any other kind, and null, match neither branch and are ignored; nested
        // LayerDrawables are handled by the recursion.
        if (drawable instanceof ImageCache.RecyclingDrawable) {
            ImageCache.RecyclingDrawable recycleDrawable = (ImageCache.RecyclingDrawable) drawable;
            recycleDrawable.updateDisplayRefs(recyclable);
        }

        else if (drawable instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) drawable;
            for (int i = 0, n = ld.getNumberOfLayers(); i < n; i++) {
                setDrawableRecyclable(ld.getDrawable(i), recyclable);
            }
        }
    }

}
