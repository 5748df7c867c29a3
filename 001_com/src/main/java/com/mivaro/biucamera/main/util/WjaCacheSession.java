/*
 * Keeps two public lists in memory, local album entries and cloud or playback video entries, on
 * one shared instance. getInstance creates that instance on its first call, and any caller can
 * read or replace the lists.
 */
package com.mivaro.biucamera.main.util;

import android.app.Application;

import com.mivaro.wjacamera.controller.bean.response.DiscoveryEventResponse;
import com.mivaro.biucamera.main.ui.localalbum.WjaLocalAlbumBean;

import java.util.List;

/**
 * 内存数据缓存
 *
 */

public class WjaCacheSession extends Application {
    public List<WjaLocalAlbumBean> albumInfoList;//本地相册文件list
    public List<DiscoveryEventResponse.DataBean.PlayListBean> alarmInfoList;//云存储或者看护回放视频文件list

    private static WjaCacheSession instance;

    public static WjaCacheSession getInstance() {
        if (instance == null) {
            instance = new WjaCacheSession();
        }
        return instance;
    }
}
