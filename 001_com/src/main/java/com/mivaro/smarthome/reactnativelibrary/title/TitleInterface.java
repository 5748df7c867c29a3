package com.mivaro.smarthome.reactnativelibrary.title;

/**
 * Project: Eshome
 * Package: com.mivaro.smarthome.reactnativelibrary.title
 *
 * @DESC: Title的相关接口
 */
public interface TitleInterface {
    /**
     * Event names that TitleModule sends to the React Native side.
     */
    String editNameOK = "editNameOK";
    String editNameFail = "editNameFail";
}
