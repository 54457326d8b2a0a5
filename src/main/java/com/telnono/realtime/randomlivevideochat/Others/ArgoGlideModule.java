/*
 * Configures Glide when it loads this module: a 10 MB disk cache under the folder name "cache" in
 * the app's internal cache directory, and an LRU memory cache sized from the heap limit computed
 * in the constructor; registerComponents adds nothing.
 */
package com.telnono.realtime.randomlivevideochat.Others;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

/**
 * Custom Glide module that intercepts default configuration options and overrides them.
 */
public class ArgoGlideModule implements GlideModule {

    public final int memoryCacheSize;
    public final int maxMemoryKb;

    public ArgoGlideModule() {
        super();
        // maxMemory() is in bytes, so dividing by 1024 gives kilobytes; with a 256 MB limit this
        // is 262144, and memoryCacheSize becomes 32768.
        maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / (1 << 10));
        memoryCacheSize = maxMemoryKb / 8;
    }

    @Override
    public void registerComponents(Context context, Glide imageLoader) {
        // Nothing to do.
    }

    @Override
    public void applyOptions(Context context, GlideBuilder glideBuilder) {
        int diskCacheSizeBytes = 1024 * 1024 * 10; // 10 MB
        glideBuilder.setDiskCache(new InternalCacheDiskCacheFactory(context, "cache", diskCacheSizeBytes));
        glideBuilder.setMemoryCache(new LruResourceCache(memoryCacheSize));
    }
}
