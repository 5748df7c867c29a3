/*
 * Supplies the cells of a home-screen widget scene grid from the static mList. Each cell shows the
 * scene name and a cover image if its index equals the static position field, with success or
 * failure art chosen by doSuccess. Its icon is either a built-in drawable for three fixed URL
 * codes or a Glide load on the main thread while the calling thread polls. A fill-in intent
 * carries the sceneId and position. The statics are shared by all instances and read on every
 * getViewAt call, so each cell reflects their values at the time it is built.
 */
package com.mivaro.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.SceneBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 桌面widget 场景grid RemoteViewsFactory
 */
public class MyRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private final Context mContext;
    /**
     * Static and shared: onDestroy on any instance clears it for every factory.
     */
    public static List<SceneBean> mList = new ArrayList<SceneBean>();
    /**
     * Index of the highlighted cell, where -1 means none. The getViewAt parameter shadows this
     * name, which is why the field is referenced through the class.
     */
    public static int position = -1;
    /**
     * A value of 1 selects the scene_over_y cover, and any other value selects scene_over_x.
     */
    public static int doSuccess = 1;

    public MyRemoteViewsFactory(Context context, Intent intent) {
        mContext = context;
    }

    private Map<Integer, Boolean> flags = Collections.synchronizedMap(new HashMap<Integer, Boolean>());
    private Handler handler = new Handler(Looper.getMainLooper());
    private Bitmap mBitmap;

    public void onCreate() {

    }

    public void onDataSetChanged() {
    }

    public void onDestroy() {
        mList.clear();
    }

    public int getCount() {
        return mList.size();
    }

    public RemoteViews getViewAt(final int position) {

        if (position < 0 || position >= mList.size() || mList.size() == 0) {
            return null;
        }
        String sceneName = mList.get(position).getSceneName();
        RemoteViews gridItem = new RemoteViews(mContext.getPackageName(), R.layout.wiget_grid_item);
        gridItem.setTextViewText(R.id.widget_list_item_tv, sceneName);

        // For example, with the static position at 2, only cell 2 shows the cover, and every other
        // cell hides it with GONE.
        if (MyRemoteViewsFactory.position >= 0 && MyRemoteViewsFactory.position == position) {
            gridItem.setViewVisibility(R.id.widget_list_item_cover_im, View.VISIBLE);
            if (MyRemoteViewsFactory.doSuccess == 1) {
                gridItem.setImageViewResource(R.id.widget_list_item_cover_im, R.drawable.scene_over_y);
            } else {
                gridItem.setImageViewResource(R.id.widget_list_item_cover_im, R.drawable.scene_over_x);
            }
        } else {
            gridItem.setViewVisibility(R.id.widget_list_item_cover_im, View.GONE);
        }

        final String url = mList.get(position).getSceneIconUrl();
        // The codes "{}1", "{}2" and "{}3" map to built-in drawables without a network load. Any
        // other value goes through Glide.
        if ("{}1".equals(url)) {
            gridItem.setImageViewResource(R.id.widget_list_item_im, R.drawable.scene_go_home);
        } else if ("{}2".equals(url)) {
            gridItem.setImageViewResource(R.id.widget_list_item_im, R.drawable.scene_leave_home);
        } else if ("{}3".equals(url)) {
            gridItem.setImageViewResource(R.id.widget_list_item_im, R.drawable.scene_sleep);
        } else {
            // The flag is reset before posting, so the loop below waits for this cell's load.
            flags.put(position, false);
            // 在主线程加载图片，当前线程等待加载结束
            handler.post(new Runnable() {
                public void run() {

                    Glide.with(mContext)
                            .asBitmap()
                            .load(url)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    flags.put(position, true);
                                    mBitmap = bitmap;
                                }

                                @Override
                                public void onLoadStarted(Drawable drawable) {
                                    super.onLoadStarted(drawable);
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    flags.put(position, true);
                                }

                                @Override
                                public void onStop() {
                                    super.onStop();
                                    flags.put(position, true);
                                }
                            });
                }
            });
            // Polls every 50 ms with no timeout until the success, failure or stop callback sets
            // the flag; like the device list, this must not run on the main thread.
            while (!(Boolean) flags.get(position)) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            flags.put(position, false);
            if (mBitmap != null)
                gridItem.setImageViewBitmap(R.id.widget_list_item_im, BitmapToRoundUtil.toRoundBitmap(mBitmap));
            else {
                gridItem.setImageViewResource(R.id.widget_list_item_im, R.drawable.icon_defualt_load_round);
            }
            // Cleared so a later cell whose load fails falls back to the default icon instead of
            // reusing this bitmap.
            mBitmap = null;
        }

        // The click intent is attached on every path, including the built-in icon codes.
        Intent intent = new Intent();
        intent.putExtra("sceneId", mList.get(position).getSceneId());
        intent.putExtra("position", position);
        gridItem.setOnClickFillInIntent(R.id.dev_item_part, intent);

        return gridItem;
    }

    public RemoteViews getLoadingView() {
        return new RemoteViews(mContext.getPackageName(), R.layout.wiget_grid_item);
    }

    public int getViewTypeCount() {
        return 1;
    }

    /**
     * The id is the position, so the ids stay stable only while the scene order does not change.
     */
    public long getItemId(int position) {
        return position;
    }

    public boolean hasStableIds() {
        return true;
    }
}
