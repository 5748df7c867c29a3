/*
 * A static flag shared across the whole process; the action picker reads it to choose its next
 * screen.
 */
package com.mivaro.smarthome.linkage;

public class SceneConstant {

    public static boolean isFromSceneModule;

    public static boolean isIsFromSceneModule() {
        return isFromSceneModule;
    }

    public static void setIsFromSceneModule(boolean _isFromSceneModule) {
        isFromSceneModule = _isFromSceneModule;
    }
}
