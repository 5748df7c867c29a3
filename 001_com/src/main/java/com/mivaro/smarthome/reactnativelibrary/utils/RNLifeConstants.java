/*
 * Shared strings: the main component name and tags for view actions, content loading and logs.
 */
package com.mivaro.smarthome.reactnativelibrary.utils;

public interface RNLifeConstants {

    String MAIN_COMPONENT_NAME = "RNAsyncLoader";
    String TAG_VIEW_ACTION = "viewAction";
    //RN内容加载
    String TAG_REACT_CONTENT_LOAD = "RNLoad";
    String TAG_LOG = "RNAsyncLoader";
}
