package com.mivaro.smarthome.ui.housescene;

/**
 * The String codes and the int codes are separate sets. Compare a type against the set with the
 * same kind of value.
 */
public interface EditSceneType {

    String handType = "1";//手动场景
    String timeType = "2";//定时场景
    String linkType = "3";//联动场景
    int hand = 1;//手动场景
    int auto = 2;//自动场景
    int timechoose = 32;//点击选择时间
}
