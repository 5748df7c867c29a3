package com.mivaro.smarthome.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * First-use guides: the given layouts are laid over the screen one after another, each gone with a tap;
 * once the last is gone the key is stored as false, so the guide shows once (callers read the same key).
 */
public class GuideManager {

    private static final GuideManager INSTANCE = new GuideManager();

    public static GuideManager getInstance() {
        return INSTANCE;
    }

    private GuideManager() {
    }

    public void addView(Activity activity, int layoutId, String key) {
        addGuideView(activity, new int[]{layoutId}, key);
    }

    public void addGuideView(Activity activity, int[] layoutIds, String key) {
        if (activity == null || layoutIds == null || layoutIds.length == 0
                || !ApplicationUtils.getInstance().readPreferencesBoolean(key, true)) {
            return;
        }
        show(activity, layoutIds, 0, key);
    }

    private void show(final Activity activity, final int[] layoutIds, final int index, final String key) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final View guide = LayoutInflater.from(activity).inflate(layoutIds[index], decor, false);
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(guide);
                if (index + 1 < layoutIds.length) {
                    show(activity, layoutIds, index + 1, key);
                } else {
                    ApplicationUtils.getInstance().savePreferencesBoolean(key, false);
                }
            }
        });
        decor.addView(guide);
    }
}
