/*
 * Shows a screen with a back button and the live-offline title; forward() is the way to open it
 * from another RootActivity.
 */
package com.mivaro.wjacamera.ui.live;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.ui.base.RootActivity;

/**实时播放离线页面
 */
public class WjaLiveOfflineActivity extends RootActivity {

    /**
     * 外部启动入口
     *
     * @param activity
     */
    public static void forward(RootActivity activity) {
        activity.startActivity(new Intent(activity, WjaLiveOfflineActivity.class));
    }

    /**
     * 头部view的设置
     */
    private void initHeaderView() {
        // Adds the back button before the title is set.
        displayBackBtn(this);
        setSubPageTitle(getString(R.string.wja_live_offline));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_offline_wja);
        initHeaderView();
    }
}
