/*
 * Supplies the rows of a home-screen widget device list from the public static mList, which
 * nothing in this class adds to. For each row, getViewAt sets the nickname. For a connected device
 * it matches the device's state JSON against the command beans from
 * SmartHomeWidgetProvider.getCmdBean, shows on or off, and attaches a fill-in intent carrying the
 * position, DeviceId and current state. Offline devices get grey styling. It then loads the device
 * picture with Glide on the main thread and polls from the calling thread until a Glide callback
 * flips that row's flag, so the image is set before the RemoteViews is returned.
 */
package com.mivaro.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.widget.bean.CmdBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 桌面widget 设备列表 RemoteViewsFactory
 */
public class ListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private final Context mContext;
    private static final String TAG = "ListRemoteViewsFactory";
    /**
     * Static and shared: every factory instance reads the same list, and onDestroy on any instance
     * empties it for all of them.
     */
    public static List<SmartDeviceInfo> mList = new ArrayList<SmartDeviceInfo>();

    public ListRemoteViewsFactory(Context context, Intent intent) {
        mContext = context;
    }

    /**
     * Per-row completion flags: false while that row's Glide load is pending, true once a terminal
     * callback fires. The map is synchronized because it is written on the main thread and read on
     * the calling thread.
     */
    private Map<Integer, Boolean> flags = Collections.synchronizedMap(new HashMap<Integer, Boolean>());
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Carries the loaded bitmap from the Glide callback to getViewAt. A single field serves every
     * row, so rows are built one at a time.
     */
    private Bitmap mBitmap;

    public void onCreate() {
    }

    public void onDataSetChanged() {
        LogX.d(TAG, "-----------onDataSetChanged-----------");
    }

    public void onDestroy() {
        mList.clear();
    }

    public int getCount() {
        return mList.size();
    }

    public RemoteViews getViewAt(final int position) {

        // Rejects positions outside the current list, whose size may differ from what getCount
        // reported earlier because the list is static and shared.
        if (position < 0 || position >= mList.size() || mList.size() == 0) {
            return null;
        }
        String deviceName = mList.get(position).getNickName();
        RemoteViews gridItem = new RemoteViews(mContext.getPackageName(), R.layout.wiget_list_item);
        gridItem.setTextViewText(R.id.widget_list_item_tv, deviceName);
        if (mList.get(position).getIsConnected()) {
            LogX.i(TAG, "getDeviceStateSet = " + mList.get(position).getDeviceStateSet());
            try {
                // Expects {"stateSet":[{"state":...,"value":...}]}. Malformed JSON or a missing
                // key throws JSONException, which is caught below; the row then keeps its name
                // colour and image but gets no state text or click intent.
                JSONObject jsonObject = new JSONObject(mList.get(position).getDeviceStateSet());
                JSONArray jsonArray = jsonObject.getJSONArray("stateSet");
                List<CmdBean> list = SmartHomeWidgetProvider.getCmdBean(mContext, mList.get(position).getDeviceId());
                if (list != null && list.size() > 0) {
                    // With a single bean, that bean supplies both the power key to match and the
                    // open command to compare against.
                    if (list.size() == 1) {
                        CmdBean bean = list.get(0);
                        JSONObject json;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            json = jsonArray.getJSONObject(i);
                            String powerKey = bean.getPowerKey();
                            // Every stateSet entry whose state equals the power key rewrites the
                            // text, icon and fill-in intent, so if several entries match, the last
                            // one wins.
                            if (json.getString("state").equals(powerKey)) {
                                String value = json.getString("value");
                                Intent intent = new Intent();
                                intent.putExtra("tag", position);
                                intent.putExtra("DeviceId", mList.get(position).getDeviceId());
                                // With an open command of "1", a value of "1" gives state "1" and
                                // "开". Any other value, such as "0", gives state "0" and "关".
                                if (value.equals(bean.getOpenCmd())) {
                                    intent.putExtra("state", "1");
                                    gridItem.setTextViewText(R.id.widget_list_item_state, "开");
                                    gridItem.setImageViewResource(R.id.widget_list_item_state_icon, R.drawable.widget_state_icon_select);
                                } else {
                                    intent.putExtra("state", "0");
                                    gridItem.setTextViewText(R.id.widget_list_item_state, "关");
                                    gridItem.setImageViewResource(R.id.widget_list_item_state_icon, R.drawable.widget_state_icon_close);
                                }
                                gridItem.setOnClickFillInIntent(R.id.dev_item_part, intent);
                            }
                        }

                    } else if (list.size() > 1) {
                        // Key "1" takes the power key of the last bean with a non-empty open
                        // command, and openCmd takes that bean's command. Key "0" is filled but
                        // never read below.
                        Map<String, String> map = new HashMap<String, String>();
                        String openCmd = null;
                        for (CmdBean bean : list) {
                            if (!TextUtils.isEmpty(bean.getOpenCmd())) {
                                map.put("1", bean.getPowerKey());
                                openCmd = bean.getOpenCmd();
                            }
                            if (!TextUtils.isEmpty(bean.getCloseCmd()))
                                map.put("0", bean.getPowerKey());
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            // Entries whose state is not the open-command bean's power key are
                            // skipped. If no bean has an open command, map.get("1") is null and
                            // every entry is skipped.
                            if (!json.getString("state").equals(map.get("1"))) {
                                continue;
                            }
                            Intent intent = new Intent();
                            intent.putExtra("tag", position);
                            intent.putExtra("DeviceId", mList.get(position).getDeviceId());
                            if (json.getString("value").equals(openCmd)) {
                                intent.putExtra("state", "1");
                                gridItem.setTextViewText(R.id.widget_list_item_state, "开");
                                gridItem.setImageViewResource(R.id.widget_list_item_state_icon, R.drawable.widget_state_icon_select);
                            } else {
                                intent.putExtra("state", "0");
                                gridItem.setTextViewText(R.id.widget_list_item_state, "关");
                                gridItem.setImageViewResource(R.id.widget_list_item_state_icon, R.drawable.widget_state_icon_close);
                            }
                            gridItem.setOnClickFillInIntent(R.id.dev_item_part, intent);
                        }
                    }
                }
            } catch (JSONException e) {
                LogX.e(TAG, e.toString());
                e.printStackTrace();
            }
            // A connected device keeps the normal name colour even when state parsing failed.
            gridItem.setTextColor(R.id.widget_list_item_tv, mContext.getResources().getColor(R.color.widget_list_name));
        } else {
            gridItem.setTextColor(R.id.widget_list_item_tv, mContext.getResources().getColor(R.color.widget_list_offline));
            gridItem.setImageViewResource(R.id.widget_list_item_state_icon, R.drawable.widget_state_icon_offline);
            gridItem.setTextViewText(R.id.widget_list_item_state, "已离线");
            gridItem.setTextColor(R.id.widget_list_item_state, mContext.getResources().getColor(R.color.widget_list_offline));
        }
        // The flag is reset before posting, so the wait loop below blocks until this row's own
        // load ends.
        final String url = mList.get(position).getRemotePic();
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
                                // The bitmap is stored before the flag is set, so the waiting
                                // thread sees it as soon as the loop exits.
                                mBitmap = bitmap;
                                flags.put(position, true);
                            }

                            @Override
                            public void onLoadStarted(Drawable drawable) {
                                super.onLoadStarted(drawable);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // A failed load also ends the wait. mBitmap stays null, so the
                                // default round icon is used.
                                flags.put(position, true);
                            }

                            @Override
                            public void onStop() {
                                super.onStop();
                                // A request that is stopped before finishing also releases the
                                // wait.
                                flags.put(position, true);
                            }
                        });
            }
        });
        // Polls every 5 ms with no timeout and returns only after one of the three callbacks sets
        // the flag.
        while (!(Boolean) flags.get(position)) {
            try {
                Thread.sleep(5);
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
        // Cleared so the next row cannot pick up this row's bitmap if its own load fails.
        mBitmap = null;
        return gridItem;
    }

    public RemoteViews getLoadingView() {
        return new RemoteViews(mContext.getPackageName(), R.layout.wiget_list_item);
    }

    public int getViewTypeCount() {
        return 1;
    }

    /**
     * The id is the position, so with hasStableIds returning true the ids stay valid only while
     * the list order does not change.
     */
    public long getItemId(int position) {
        return position;
    }

    public boolean hasStableIds() {
        return true;
    }
}
