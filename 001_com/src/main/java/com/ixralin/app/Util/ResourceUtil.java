/*
 * Each getter asks Resources.getIdentifier for a name of one resource type. A name that does not
 * exist yields 0, which callers must check before using the id.
 */
package com.ixralin.app.Util;

import android.content.Context;

/**
 * Looks up the app's resources by name (the SDK ships without its own R).
 */
public class ResourceUtil {

    private static int get(Context context, String name, String type) {
        // The package comes from the context, so ids resolve in the app that hosts this code.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return get(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return get(context, name, "drawable");
    }
}
