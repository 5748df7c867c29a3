/*
 * Sets Glide's disk cache to 250 MB, in a glide folder under the app's external cache directory
 * when external storage is mounted and that directory exists, and turns off manifest module
 * parsing.
 */
package com.mivaro.smarthome;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

import java.io.File;

/**
 * glide缓存设置
 */
@GlideModule
public class AppGlideConfiguration extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 1024 * 1024 * 250 = 262,144,000 bytes, which fits in int before widening to long.
        long diskCacheSize = 1024 * 1024 * 250;
        builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context,diskCacheSize));
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //判断SD卡是否存在
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir != null) {
                String cacheName = cacheDir.getPath() + File.separator + "glide";
                // Replaces the factory set above; otherwise the external-preferred factory stays.
                builder.setDiskCache(new DiskLruCacheFactory(cacheName,diskCacheSize));
            }
        }
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

}
