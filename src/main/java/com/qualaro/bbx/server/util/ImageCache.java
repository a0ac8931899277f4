package com.qualaro.bbx.server.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;
import android.util.Log;

/**
 * Memory cache of RecyclingDrawables keyed by string and bounded in kilobytes. A drawable's
 * cacheRefs rises when it is put and falls when LruCache drops it.
 */
public class ImageCache {

    public final static int MODE_PUT_IF_ABSENT = 0;
    public final static int MODE_GET = 1;
    public final static int MODE_REMOVE = 2;
    /**
     * No branch in apply handles modes 3 or 4. Passing either one returns null and changes
     * nothing.
     */
    @SuppressWarnings("unused")
    public final static int MODE_UNUSED_3 = 3;
    @SuppressWarnings("unused")
    public final static int MODE_UNUSED_4 = 4;
    public final static int MODE_PUT = 5;

    private LruCache<String, RecyclingDrawable> cache;

    @SuppressWarnings("deprecation")
	public ImageCache() {
        // cache size in KB: one eighth of the maximum heap
        int cacheSize = (int) (Runtime.getRuntime().maxMemory()/1024)/8;
        cache = new LruCache<String, RecyclingDrawable>(cacheSize) {
            @Override
            protected int sizeOf(String key, RecyclingDrawable value) {
                // Sizes are in KB to match cacheSize. For example, a 100x100 ARGB_8888 bitmap
                // gives 400 row bytes * 100 / 1024 = 39. Integer division makes a bitmap under 1
                // KB weigh 0.
                return value == null || value.getBitmap() == null ?
                        0 : value.getBitmap().getRowBytes() *
                        value.getBitmap().getHeight() / 1024;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key,
                                        RecyclingDrawable oldValue, RecyclingDrawable newValue) {
                oldValue.updateCacheRefs(false);
            }
        };
        Log.e("andrew","------cacheSize(Kb):"+cacheSize);
    }


    public RecyclingDrawable putIfAbsent(String key,
                                         RecyclingDrawable value) {
        return apply(key, MODE_PUT_IF_ABSENT, value);
    }

    public RecyclingDrawable get(String key) {
        return apply(key, MODE_GET, null);
    }

    public RecyclingDrawable put(String key,
                                 RecyclingDrawable value) {
        return apply(key, MODE_PUT, value);
    }

    public void remove(String key) {
        apply(key, MODE_REMOVE, null);
    }

    public void touch(String key) {
        // noop
    }

    @SuppressWarnings("unused")
	private RecyclingDrawable apply(String key, int type,
                                    RecyclingDrawable value) {
        RecyclingDrawable returnValue = null;
        // Returns the argument even when the key was already present. In that case the argument is
        // not stored, and its cacheRefs stays unchanged.
        if (type == MODE_PUT_IF_ABSENT) {
            if (cache.get(key) == null) {
                cache.put(key, value);
                value.updateCacheRefs(true);
            }
            returnValue = value;
        } else if (type == MODE_PUT) {
            // Counted before the put, so putting the same drawable again under its key, which
            // releases it as the replaced value, never sees it at zero.
            value.updateCacheRefs(true);
            cache.put(key, value);
            returnValue = value;
        } else if (type == MODE_GET) {
            returnValue = cache.get(key);
        } else if (type == MODE_REMOVE) {
            cache.remove(key);
        }
        return returnValue;
    }

    /**
     * This is the summed sizeOf total in KB, not the number of entries.
     */
    public int size() {
        return cache != null ? cache.size() : 0;
    }

    public void clearAll(){
    	Log.e("WccImageCache", "freeAll caches");
    	cache.evictAll();
    }

    /*--------------------------------- NESTED CLASSES ---------------------------------*/

    /**
     * A BitmapDrawable that keeps track of whether it is being displayed or
     * cached.
     * When the drawable is no longer being displayed or cached,
     * {@link Bitmap#recycle() recycle()} will be called on this drawable's bitmap.
     */
    public static class RecyclingDrawable extends BitmapDrawable {
        private int cacheRefs = 0;
        private int displayRefs = 0;
        private boolean everDisplayed = false;

        @SuppressWarnings("deprecation")
		public RecyclingDrawable(Resources res, Bitmap bitmap) {
            super(res, bitmap);
        }

        /**
         * Each true call needs a matching false, otherwise displayRefs never drops to zero.
         * everDisplayed never resets to false.
         */
        public void updateDisplayRefs(boolean isDisplaying) {
            synchronized (this) {
                if (isDisplaying) {
                    displayRefs++;
                    everDisplayed = true;
                } else {
                    displayRefs--;
                }
            }
            // Check to see if recycle() can be called.
            recycleIfUnreferenced();
        }

        // This method should only be called by the cache.
        public void updateCacheRefs(boolean isInCache) {
            synchronized (this) {
                if (isInCache) {
                    cacheRefs++;
                } else {
                    cacheRefs--;
                }
            }
            // Check to see if recycle() can be called.
            recycleIfUnreferenced();
        }

        /**
         * Recycles only when both counts are at or below zero and the drawable was displayed at
         * least once. A bitmap that was only ever cached is never recycled here.
         */
        private synchronized void recycleIfUnreferenced() {
            if (cacheRefs <= 0 && displayRefs <= 0 && everDisplayed &&
                    isBitmapAlive()) {
                getBitmap().recycle();
            }
        }

        public synchronized boolean isBitmapAlive() {
            Bitmap b = getBitmap();
            return b != null && !b.isRecycled();
        }

        /**
         * Recycles whatever the reference counts are.
         */
        public synchronized void recycleBitmap() {
            if (isBitmapAlive()) {
                getBitmap().recycle();
            }
        }
    }
}
