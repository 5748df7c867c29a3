package com.mivaro.hps.entrance.callback;

import com.mivaro.hps.entrance.HPSResponseBean;

/**
 * Told the outcome of an encode: the code image, or an error code and message.
 */
public interface HPSEncodeCallback<T> {
    void onEncodeSuccess(HPSResponseBean<T> responseBean);

    void onEncodeFailed(HPSResponseBean<T> responseBean);
}
