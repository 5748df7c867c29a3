/*
 * Declares two callbacks: one receiving a BiuCameraBean, one taking no arguments.
 */
package com.mivaro.biucamera.main.ui.setting.presnter;

import com.mivaro.biucamera.main.ui.setting.bean.BiuCameraBean;

public interface BiuCameraMessageInterface {


    void getlistmessage(BiuCameraBean biuCameraBean);
    void getFail();


}
