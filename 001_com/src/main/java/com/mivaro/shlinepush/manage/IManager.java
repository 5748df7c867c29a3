/*
 * Base for managers: holds the Android Context passed to initialize, and offers a no-op release
 * and private SharedPreferences by name.
 */
package com.mivaro.shlinepush.manage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 管理类基类
 */

public abstract class IManager {
    public Context context;
    public void initialize (Context context) {
        this.context = context;
    }
    public void release() {}

    public SharedPreferences getPreferences(String tag) {
        // Returns null until initialize has supplied a context.
        if (null != this.context) {
            return this.context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        }

        return null;
    }
}
