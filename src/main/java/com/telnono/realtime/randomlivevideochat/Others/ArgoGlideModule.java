package com.telnono.realtime.randomlivevideochat.Others;

import android.content.Context;

import f.b.a.g_2;
import f.b.a.h_2;
import f.b.a.o.i.o.f_2;
import f.b.a.o.i.o.i_2;
import f.b.a.q.a;

/**
 * Custom Glide module that intercepts default configuration options and overrides them.
 */
public class ArgoGlideModule implements a {

    public final int memoryCacheSize;
    public final int maxMemoryKb;

    public ArgoGlideModule() {
        super();
        // Heap limit in KB: maxMemory() is in bytes and 1 << 10 is 1024, so a 256 MB heap gives
        // 262144.
        maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / (1 << 10));
        // One eighth of the heap in KB, e.g. 262144 / 8 = 32768.
        memoryCacheSize = maxMemoryKb / 8;
    }

    @Override
    public void b(Context context, g_2 imageLoader) {
        // Nothing to do.
    }

    @Override
    public void a(Context context, h_2 glideBuilder) {
        int memoryCacheSizeBytes = 1024 * 1024 * 10; // 10 MB
        glideBuilder.h = new f_2(context, "cache", memoryCacheSizeBytes);
        glideBuilder.d = new i_2(memoryCacheSize);
    }
}
