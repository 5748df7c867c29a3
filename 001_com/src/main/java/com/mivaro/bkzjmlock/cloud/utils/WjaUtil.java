/*
 * Lets code close a remembered activity by name: addDestoryActivity stores an activity under a
 * class-name key, and destoryActivity finishes that activity and forgets it. The first non-null
 * activity added registers a lifecycle listener on the application. That listener drops any stored
 * activity once it is destroyed, so the static map does not keep destroyed screens.
 */
package com.mivaro.bkzjmlock.cloud.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WjaUtil {

    private static WjaUtil instance;

    /**
     * One activity per key; adding under an existing name replaces the earlier entry.
     */
    private static Map<String,Activity> destroyMap = new HashMap<>();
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
                    // Removing through the values view deletes every key that maps to this
                    // activity, not just the first.
                    destroyMap.values().removeAll(Collections.singleton(activity));
                }
            };

    /**
     * Parses a yyyy-MM-dd HH:mm:ss string to epoch milliseconds and returns 0 when the string is
     * null or does not parse.
     */
    private long getExpireTime(String Time) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = formatter.parse(Time);//解析
            return date.getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static WjaUtil getInstance(){
        if (instance == null) instance = new WjaUtil();
        return instance;
    }

    /**
     * 销毁某个活动
     * @param calssName 类名
     */
    public void destoryActivity(String calssName){

            // calssName must not be null. Finishing an activity also removes its entry from the
            // map; an activity that finishes on its own leaves it once destroyed.
            for(String className:destroyMap.keySet()){
                if(calssName.equals(className) && destroyMap.get(className)!=null){
                    destroyMap.get(className).finish();
                }
            }
            // The entry is removed after the loop, because removing it while iterating over keySet
            // would throw ConcurrentModificationException.
            destroyMap.remove(calssName);

    }

    /**
     * 保存需要销毁的activity
     */
    public void addDestoryActivity(Activity activity,String className){
       if (activity != null && !lifecycleRegistered) {
           activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
           lifecycleRegistered = true;
       }
       // A null activity is stored too; destoryActivity skips null values.
       destroyMap.put(className,activity);
    }
}
