/*
 * Shows the discovery screen, which can be reached by its routing path. It chooses a day or night
 * theme and matching status-bar styling before the layout is inflated. A back press goes first to
 * the Jzvd video player, and the activity only handles it if the player declines.
 */
package com.mivaro.smarthome.topicmodule.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.MyBaseActivity;
import cn.jzvd.Jzvd;
import com.mivaro.smarthome.topicmodule.R;
import com.mivaro.smarthome.utils.NightModeSwitch;

@Route(path = "/topicmodule/DiscoveryMainActivity")
public class DiscoveryMainActivity extends MyBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme selection has to happen before setContentView, because setTheme only affects views
        // inflated after it is called.
        nightModelCheck();
        setContentView(R.layout.activity_discovery);
    }

    private void nightModelCheck() {
        if (NightModeSwitch.getInstance().isInNightMode()) {
            setTheme(R.style.AppHomeNightTheme);
            fullScreen(this, true);
        } else {
            setTheme(R.style.AppHomeTheme);
            fullScreen(this, false);
        }
    }

    @Override
    public void fullScreen(Activity activity, boolean nightMode) {
        int sdkInt = Build.VERSION.SDK_INT;
        // LIGHT_STATUS_BAR and setStatusBarColor on the decor window are used only from API 23
        // (M). In this branch the layout extends under a transparent status bar.
        if (sdkInt >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            // outside night mode the status bar icons are drawn dark
            final int flags = nightMode
                    ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(flags);
            // setStatusBarColor only takes effect while the window draws the system bar
            // backgrounds, so this flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Below API 23 the nightMode argument is ignored: the status bar is made translucent
            // and given a fixed grey color resource.
            Window window = activity.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
            window.setStatusBarColor(getResources().getColor(R.color.color_999999));
        }
    }

    @Override
    public void onBackPressed() {
        // When Jzvd reports that it handled the press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
