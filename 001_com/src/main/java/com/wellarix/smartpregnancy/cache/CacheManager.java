package com.wellarix.smartpregnancy.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * The pregnancy sub-app's cached results (e.g. "key_sleep", "key_bbt", "HomeCalculateDataKey"): each is an
 * object serialized to a file of its key in the app's cache folder.
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private File file(Context context, String key) {
        return new File(context.getCacheDir(), "cache_" + key);
    }

    /** The object cached under key, or null when there is none or it can't be read. */
    public Object getCache(Context context, String key) {
        File f = file(context, key);
        if (!f.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public void clearCache(Context context, String key) {
        file(context, key).delete();
    }
}
