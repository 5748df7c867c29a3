/*
 * Keeps two public lists, local album entries and alarm play list entries, reachable from anywhere
 * through a lazily created static instance. Both lists start null until a caller assigns them.
 */
package com.mivaro.wjacamera.util;

import android.app.Application;

import com.mivaro.wjacamera.controller.bean.response.DiscoveryEventResponse;
import com.mivaro.wjacamera.ui.localalbum.WjaLocalAlbumBean;

import java.util.List;

/**
 * FileName: WjaCacheSession
 */
public class WjaCacheSession extends Application {
    private static WjaCacheSession instance;

    public List<WjaLocalAlbumBean> albumInfoList;
    public List<DiscoveryEventResponse.DataBean.PlayListBean> alarmInfoList;

    // 单例模式
    public static WjaCacheSession getInstance() {
        if (instance == null) {
            instance = new WjaCacheSession();
        }
        return instance;
    }
}
