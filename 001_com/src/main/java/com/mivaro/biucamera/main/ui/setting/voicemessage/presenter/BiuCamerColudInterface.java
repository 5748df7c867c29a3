/*
 * Two result callbacks: getFail on failure, and getlistOrder receiving the parsed
 * BiuCameraColudServiceBean.
 */
package com.mivaro.biucamera.main.ui.setting.voicemessage.presenter;

import com.mivaro.biucamera.main.ui.setting.BiuCameraColudServiceBean;

public interface BiuCamerColudInterface {
    void getFail();

    void getlistOrder(BiuCameraColudServiceBean recordOrderBean);
}
