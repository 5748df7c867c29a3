package com.mivaro.hps.entrance.callback;

import com.mivaro.hps.entrance.HPSResponseBean;

/**
 * Told whether switching the flash light worked.
 */
public interface HPSFlashOnCallback {
    void onSuccess(HPSResponseBean responseBean);

    void onFailed(HPSResponseBean responseBean);
}
