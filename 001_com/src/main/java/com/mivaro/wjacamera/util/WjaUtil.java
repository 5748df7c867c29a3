/*
 * Keeps a process-wide registry of activities under string tags so they can later be finished by
 * tag, and fills a top banner with purchase or expiry tips from an order bean. addDestoryActivity
 * stores an activity and, on its first call with a non-null activity, hooks application lifecycle
 * callbacks that purge destroyed activities from the static map. destoryActivity finishes and
 * removes entries by tag. showBuyTips parses the bean's expiry timestamp and remaining-time text,
 * picks one of eight string resources, and shows or hides the banner container.
 */
package com.mivaro.wjacamera.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.services.bean.cloudservice.DataBeanGetOrder;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Process-wide singleton with a static tag-to-Activity map. Entries are dropped when finished
 * through destoryActivity, or once their activity is destroyed.
 */
public class WjaUtil {
    private static WjaUtil              mInstance;
    /**
     * Static, so entries outlive the singleton instance; one activity may sit under several tags,
     * and a null activity may be stored as a value.
     */
    private static Map<String, Activity> map = new HashMap<>();
    /**
     * Guards the callback registration so the callbacks are added to the Application only once per
     * process.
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

                // Removes every entry whose value equals the destroyed activity, whatever its tag,
                // so the map does not keep destroyed activities reachable.
                @Override
                public void onActivityDestroyed(Activity activity) {
                    map.values().removeAll(Collections.singleton(activity));
                }
            };

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" timestamp in the default time zone into epoch milliseconds.
     * Any failure, including a null or malformed string, returns 0, which showBuyTips then treats
     * as already expired.
     */
    private long getExpireTime(String endTime) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(endTime);
            long expireTime = date.getTime();
            return expireTime;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Creates the instance lazily on the first call and returns that same instance afterwards.
     */
    public static WjaUtil getInstance() {
        if (mInstance == null) {
            mInstance = new WjaUtil();
        }

        return mInstance;
    }

    /**
     * Turns text such as "3天2小时5分钟" into whole days, rounding any leftover time up: the markers
     * become commas, giving "3,2,5", so days is 3, and because hour is 2 the result is 4. Empty
     * text, or text missing one of the three parts, yields 0.
     */
    private int getRemainTime(String remainTime) {
        int days = 0;
        try {
            if (!TextUtils.isEmpty(remainTime)) {
                remainTime = remainTime.replaceAll("天", ",").replaceAll("小时", ",").replaceAll("分钟", "");
                String[] time = remainTime.split(",");

                int parsedDays = Integer.parseInt(time[0]);
                int hour = Integer.parseInt(time[1]);
                int minute = Integer.parseInt(time[2]);
                days = parsedDays;

                // Any hours or minutes beyond the whole days count as one more day; "7天0小时0分钟"
                // stays 7, while "7天0小时1分钟" becomes 8.
                if (hour > 0 || minute > 0) {
                    days = days + 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return days;
    }

    /**
     * The Application is taken from the first non-null activity passed in; later calls only add to
     * the map.
     */
    public void addDestoryActivity(Activity activity, String tag) {
        if (activity != null && !lifecycleRegistered) {
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleRegistered = true;
        }
        // A repeated tag replaces the earlier entry without finishing the activity that was stored
        // under it.
        map.put(tag, activity);
    }

    /**
     * Finishes the activity under tag and removes the entry from the map. A null tag throws.
     */
    public void destoryActivity(String tag) {
        // Walks the keys with an explicit iterator so the matching entry can be removed during
        // iteration without a ConcurrentModificationException.
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            if (tag.equals(key)) {
                Activity activity = map.get(key);
                if (activity != null) {
                    activity.finish();
                }
                // Removes the entry even when the stored activity was null.
                it.remove();
            }
        }
    }

    /**
     * 显示购买提示
     * @param context
     * @param bean
     * @param serviceType
     * @param top_prompt
     * @param top_prompts
     */
    public void showBuyTips(Context context, DataBeanGetOrder bean, int serviceType, TextView top_prompt, RelativeLayout top_prompts) {
        if(bean==null) {
            return;
        }

        int productType = bean.getProductType();
        String expireTime = bean.getExpireTime();
        long expireTimeL = getExpireTime(expireTime);
        int remainTime = getRemainTime(bean.getRemainTime());
        // True when the expiry time is now or in the past, and also when parsing failed and
        // returned 0.
        boolean goShow = expireTimeL <= System.currentTimeMillis() ? true : false;
        boolean goneShow = false;
        // A serviceType equal to the bean's try flag selects the trial texts (tip1 and tip2); any
        // other value selects the purchased texts (tip3 and tip4). In both branches a productType
        // of 1 picks the warning strings and anything else picks the playback strings.
        if(serviceType == bean.getTryFlag()) {   // 免费
            if(goShow) {
                if(1 == productType) {
                    top_prompt.setText(context.getString(R.string.wja_warning_tip2));
                } else {
                    top_prompt.setText(context.getString(R.string.wja_playback_tip2));
                }
            } else {
                // More than 7 remaining days on an unexpired order hides the banner. For example,
                // a remaining time of "7天0小时1分钟" rounds up to 8 and hides it, while exactly 7 days
                // shows a tip containing the expiry timestamp.
                if(remainTime > 7) {
                    goneShow = true;
                } else {
                    if(1 == productType) {
                        top_prompt.setText(String.format(context.getString(R.string.wja_warning_tip1), expireTime));
                    } else {
                        top_prompt.setText(String.format(context.getString(R.string.wja_playback_tip1), expireTime));
                    }
                }
            }
        } else {    // 买
            if(goShow) {
                if(1 == productType) {
                    top_prompt.setText(context.getString(R.string.wja_warning_tip4));
                } else {
                    top_prompt.setText(context.getString(R.string.wja_playback_tip4));
                }
            } else {
                if(remainTime > 7) {
                    goneShow = true;
                } else {
                    if(1 == productType) {
                        top_prompt.setText(String.format(context.getString(R.string.wja_warning_tip3), expireTime));
                    } else {
                        top_prompt.setText(String.format(context.getString(R.string.wja_playback_tip3), expireTime));
                    }
                }
            }
        }

        // When hiding, top_prompt keeps whatever text it had before. Every path that reaches the
        // visible branch has just set fresh text, so the prefix below is never added twice.
        if(goneShow) {
            top_prompts.setVisibility(View.GONE);
        } else {
            top_prompts.setVisibility(View.VISIBLE);
            // Prepends four spaces to the text that was just set.
            top_prompt.setText("    " + top_prompt.getText());
            // Selecting the TextView is what starts a marquee scroll, if its layout sets marquee
            // ellipsizing.
            top_prompt.setSelected(true);
        }
    }
}
