/*
 * Opens topic, discovery, channel and friend-circle screens through ARouter paths. It also offers
 * two routes that bypass the router: an implicit Intent built from an action string, and a
 * fragment created by reflection from a class name. The reflective route needs no compile-time
 * reference to the fragment class. If the fragment cannot be created, it falls back to an empty
 * Fragment.
 */
package com.mivaro.smarthome.modulelibrary;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 主题模块管理类
 *
 */
public class TopicModuleManager {
    //进主题Detail的路由URL
    private static final String TopicDetailActivityUrl = "/topicmodule/activity/TopicDetailActivity";
    //进发现页的路由URL
    private static final String DiscoveryMainActivityUrl = "/topicmodule/DiscoveryMainActivity";
    //进频道Detail的路由URL
    private static final String ChannelDetailActivityUrl = "/musicplayer/ChannelDetailActivity";

    //进他人朋友圈的路由URL
    private static final String CirclePeopleDetailActivityUrl = "/topicmodule/activity/CirclePeopleDetailActivity";
    /**
     * Used as the Intent action, so the Intent resolves only if an activity declares this action
     * in an intent filter. The field is public, static and not final.
     */
    public static String TOPIC_DETAIL_ACTIVITY_ACTION =
            "com.mivaro.smarthome.topicmodule.activity.TopicDetailActivity";
    /**
     * Fully qualified name passed to Class.forName. It must match the fragment class exactly.
     */
    public static String TOPIC_TOP_FRAGMENT_NAME =
            "com.mivaro.smarthome.topicmodule.fragment.TopicTopFragment";
    public static void gotoQstChannelDetailActivity(String programId) {
        // parseInt throws NumberFormatException for null, empty or non-numeric input such as
        // "12a", before any navigation happens. An input of "42" is sent as the int 42 under
        // "channelId".
        ARouter.getInstance().build(ChannelDetailActivityUrl).withInt("channelId", Integer.parseInt(programId)).navigation();
    }

    public static void gotoDiscoveryActivity() {
        ARouter.getInstance().build(DiscoveryMainActivityUrl).navigation();
    }

    public static void gotoTopicDetailActivity(Context ctx, String topicId) {
        ARouter.getInstance().build(TopicDetailActivityUrl).withString("topicId", topicId).navigation();
    }
    public static void gotoCiclePeopleDetailActivity(Context ctx, String userId) {
        ARouter.getInstance().build(CirclePeopleDetailActivityUrl).withString("userId", userId).navigation();
    }
    /**
     * Returns the Intent without starting it, so the caller must start it. The topic id travels
     * under "topicId", the same key the router launch uses.
     */
    public static Intent getTopicDetailActivityIntent(String topicId) {
        Intent intent = new Intent();
        intent.setAction(TOPIC_DETAIL_ACTIVITY_ACTION);
        intent.putExtra("topicId", topicId);
        return intent;
    }
    public static Fragment getTopicTopFragment() {
        // newInstance needs an accessible no-argument constructor. Any failure (class missing, no
        // access, constructor throwing, or the cast failing) falls into the catch block.
        try {
            Fragment fragment = (Fragment) Class.forName(TOPIC_TOP_FRAGMENT_NAME).newInstance();
            return fragment;
        } catch (Exception e) {
            Log.e("---", "class not found");
        }
        // The blank Fragment fallback means callers never receive null, but they may get an empty
        // screen.
        return new Fragment();
    }
}
