/*
 * Two unrelated helpers sit behind a lazily created singleton. The first keeps a static
 * name-to-Activity map so a caller can later finish an Activity by name. A lifecycle callback,
 * registered with the Application on the first non-null Activity added, drops destroyed Activities
 * from that map. The second fills a cloud-service banner from an order record: it parses the
 * expiry timestamp and the remaining-time text, then picks one of eight message resources. It
 * hides the banner when an unexpired record has more than seven days left.
 */
package com.mivaro.biucamera.main.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.ui.setting.cloudservice.DataBeanGetOrder;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WjaUtil {
    private static WjaUtil instance;
    /**
     * Static, so entries outlive the singleton. Keys are names, and one Activity may be stored
     * under several keys.
     */
    private static Map<String, Activity> destroyMap = new HashMap<>();
    /**
     * Keeps lifecycleCallbacks from being registered more than once with the Application.
     */
    private static boolean lifecycleRegistered;
    private static final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Removes every entry whose value is this Activity, whatever its key, so
                    // destroyed Activities are not kept in the map.
                    destroyMap.values().removeAll(Collections.singleton(activity));
                }
            };

    public static WjaUtil getInstance() {
        if (instance == null) {
            instance = new WjaUtil();
        }
        return instance;
    }

    /**
     * A later call with the same name replaces the earlier Activity. A null activity is still
     * stored under the name, but it cannot trigger callback registration.
     */
    public void addDestoryActivity(Activity activity, String activityName) {
        if (activity != null && !lifecycleRegistered) {
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleRegistered = true;
        }
        destroyMap.put(activityName, activity);
    }

    /**
     * activityName must not be null. A matching Activity is finished; its entry leaves the map
     * once the Activity is destroyed.
     */
    public void destoryActivity(String activityName) {
        // Iterating here is safe because finish() only requests destruction. The map entry is
        // removed later by the lifecycle callback, not during this loop.
        Set<String> keys = destroyMap.keySet();
        for (String key : keys) {
            if (activityName.equals(key)) {
                if (destroyMap.get(key) != null) {
                    destroyMap.get(key).finish();
                }
            }
        }

    }

    public void showBuyTips(Context context, DataBeanGetOrder dataBean, int tryFlag,
                            TextView buyTextView, RelativeLayout basebar_cloud_layout) {
        // A null record leaves both views untouched.
        if (dataBean == null) {
            return;
        }
        int productType = dataBean.getProductType();
        String shortTime = dataBean.getExpireTime();
        long longTime = getExpireTime(shortTime);
        int remainDays = getRemainTime(dataBean.getRemainTime());
        boolean isExpired = false;
        // An unparseable expiry time yields 0, so such a record is treated as expired.
        if (longTime > System.currentTimeMillis()) {
            isExpired = false;
            //未过期
        } else {
            isExpired = true;
        }
        // An equal tryFlag selects the trial messages (tip1/tip2); any other value selects the
        // order messages (tip3/tip4). Within each, productType 1 picks the warning strings and any
        // other value the playback strings.
        if (tryFlag == dataBean.getTryFlag()) {
            //试用
            if (isExpired) {
                //已过期
                //根据操作类型，播放器类型，预警类型
                if (1 == productType) {
                    buyTextView.setText(context.getString(R.string.wja_warning_tip2));
                } else {
                    buyTextView.setText(context.getString(R.string.wja_playback_tip2));
                }
            } else {
                //未过期
                if (remainDays > 7) {
                    basebar_cloud_layout.setVisibility(View.GONE);
                    return;
                }
                if (1 == productType) {
                    // The tip1 and tip3 strings are formatted with the raw expiry text as their
                    // argument.
                    buyTextView.setText(String.format(context.getString(R.string.wja_warning_tip1), shortTime));
                } else {
                    buyTextView.setText(String.format(context.getString(R.string.wja_playback_tip1), shortTime));
                }
            }
        } else {
            //订单
            if (isExpired) {
                //已过期
                //根据操作类型，播放器类型，预警类型
                if (1 == productType) {
                    buyTextView.setText(context.getString(R.string.wja_warning_tip4));
                } else {
                    buyTextView.setText(context.getString(R.string.wja_playback_tip4));
                }
            } else {
                //未过期
                if (remainDays > 7) {
                    basebar_cloud_layout.setVisibility(View.GONE);
                    return;
                }
                //根据操作类型，播放器类型，预警类型
                if (1 == productType) {
                    buyTextView.setText(String.format(context.getString(R.string.wja_warning_tip3), shortTime));
                } else {
                    buyTextView.setText(String.format(context.getString(R.string.wja_playback_tip3), shortTime));
                }
            }

        }
        // Reached by every path that set text. The four spaces are prepended to whatever text the
        // chosen branch set.
        basebar_cloud_layout.setVisibility(View.VISIBLE);
        buyTextView.setText("    " + buyTextView.getText());
        buyTextView.setSelected(true);
    }


    /**
     * Parses in the device's default time zone. A null or malformed string returns 0.
     */
    private long getExpireTime(String time) {
        try {
            SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = dft.parse(time);
            return date.getTime();
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Expects text like "3天5小时10分钟". The day and hour units become commas and the minute unit is
     * dropped, giving "3,5,10": days 3, hour 5, min 10. It returns 4, because any leftover hours
     * or minutes round up by one day. "2天0小时0分钟" returns 2. Empty text, or malformed text with
     * fewer than three numeric parts, returns 0.
     */
    private int getRemainTime(String timeStr) {
        try {
            if (!TextUtils.isEmpty(timeStr)) {
                timeStr = timeStr.replaceAll("天", ",");
                timeStr = timeStr.replaceAll("小时", ",");
                timeStr = timeStr.replaceAll("分钟", "");
                String[] splitStr = timeStr.split(",");
                int days = Integer.parseInt(splitStr[0]);
                int hour = Integer.parseInt(splitStr[1]);
                int min = Integer.parseInt(splitStr[2]);
                if (hour <= 0 && min <= 0) {
                    return days;
                } else {
                    return days + 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
