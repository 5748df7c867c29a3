package com.mivaro.wjacamera.config;

import com.mivaro.biucamera.main.ui.config.BiuCamera;

/**
 * The Wja camera's session values (token, name, place, version, alarm and push switches) and its local
 * folders: the same class as BiuCamera, which was copied from it, plus the mini panel's capture folder.
 */
public class WjaCamera extends BiuCamera {
    public static final String ALBUM_DIR_PANEL = ALBUM_DIR + "Panel/";  //小面板抓拍
}
