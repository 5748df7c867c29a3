/*
 * Glide module that sets Glide's disk cache to 250 MiB (1024 * 1024 * 250 = 262,144,000 bytes).
 * First it places the cache in the app's external cache directory. When external storage is
 * mounted, it creates a smarthome/glide folder at the storage root if that folder is absent, and
 * sets a cache there. The builder keeps the last factory it was given, so the folder cache is the
 * one used in that case.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

public class ConfigurationGlide implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, 1024 * 1024 * 250));

        // Only when external storage is mounted is a second DiskLruCacheFactory, under
        // smarthome/glide on that storage, passed to builder.setDiskCache after the first one.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String downloadDirectoryPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "smarthome/glide";

            File file = new File(downloadDirectoryPath);
            if (!file.exists()) {
                // An exception from mkdirs is printed and then ignored, so the second factory is
                // set on this path either way.
                try {
                    file.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            builder.setDiskCache(new DiskLruCacheFactory(downloadDirectoryPath,1024*1024*250));
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
