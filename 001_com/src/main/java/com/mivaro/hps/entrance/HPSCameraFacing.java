/*
 * Lists the two camera directions, back and front.
 */
package com.mivaro.hps.entrance;

/**
 * 摄像头类型枚举
 */
public enum HPSCameraFacing {
    BACK,
    FRONT
}
