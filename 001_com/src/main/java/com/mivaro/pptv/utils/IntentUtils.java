package com.mivaro.pptv.utils;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.pptv.activity.DetailActivity;
import com.mivaro.pptv.activity.MineActivity;
import com.mivaro.pptv.activity.SearchActivity;

/**
 * Opens the video screens: a title's detail page by its id, the search page and the 我的 page.
 */
public class IntentUtils {

    /** The detail page reads the id from DetailActivity.ActivityParamKey.ID. */
    public static void intentDetail(Activity activity, String id) {
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra(DetailActivity.ActivityParamKey.ID, id);
        activity.startActivity(intent);
    }

    public static void intentSearch(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    public static void intentMy(Activity activity) {
        activity.startActivity(new Intent(activity, MineActivity.class));
    }
}
