/*
 * Delivers a flip value and a mirror value as two ints.
 */
package com.garlaza.order.cameraparam;

public interface CameraParamCallBack{
    void onParamInfo(int pictureFlip, int pictureMirror);
}
