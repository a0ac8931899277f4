package com.qualaro.bbx.server.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import network.RequestManager;

/**
 * Volley image loaders on RequestManager's queue, with ImageCache as their memory cache.
 */
public class ImageLoaderManager {

    /**
     * Corner radius in pixels of the pictures the round loader hands out.
     */
    private static final float ROUND_RADIUS = 12f;

    private static ImageLoaderManager instance;

    private ImageLoader imageLoader;
    private ImageLoader roundImageLoader;

    public static synchronized ImageLoaderManager getInstance() {
        if (instance == null) {
            instance = new ImageLoaderManager();
        }
        return instance;
    }

    /**
     * Makes the loaders; RequestManager must be initialised first. ImageCache sizes itself and
     * the disk cache is the queue's own, so the name, sizes, format and count are not used.
     */
    public void init(Context context, String cacheName, int memoryCacheSize, int diskCacheSize,
                     Bitmap.CompressFormat format, int cacheCount) {
        RequestQueue queue = RequestManager.getInstance().getRequestQueue();
        ImageCache cache = new ImageCache();
        imageLoader = new ImageLoader(queue, new MemoryCache(cache, context.getResources(), ""));
        roundImageLoader = new ImageLoader(queue, new MemoryCache(cache, context.getResources(), "round:")) {
            @Override
            protected void onGetImageSuccess(String cacheKey, Bitmap response) {
                super.onGetImageSuccess(cacheKey, BitmapUtils.getRoundedBitmap(response, ROUND_RADIUS));
            }
        };
    }

    /**
     * The loader of plain pictures. Every caller passes true; there is one loader.
     */
    public ImageLoader getImageLoader(boolean cached) {
        return imageLoader;
    }

    /**
     * The loader of pictures with rounded corners. Every caller passes true; there is one loader.
     */
    public ImageLoader getRoundImageLoader(boolean cached) {
        return roundImageLoader;
    }

    /**
     * Volley's memory cache on ImageCache; the prefix keeps the two loaders' pictures apart.
     */
    private static class MemoryCache implements ImageLoader.ImageCache {

        private final ImageCache cache;
        private final Resources resources;
        private final String prefix;

        MemoryCache(ImageCache cache, Resources resources, String prefix) {
            this.cache = cache;
            this.resources = resources;
            this.prefix = prefix;
        }

        @Override
        public Bitmap getBitmap(String url) {
            ImageCache.RecyclingDrawable drawable = cache.get(prefix + url);
            return drawable != null && drawable.isBitmapAlive() ? drawable.getBitmap() : null;
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            cache.put(prefix + url, new ImageCache.RecyclingDrawable(resources, bitmap));
        }
    }
}
