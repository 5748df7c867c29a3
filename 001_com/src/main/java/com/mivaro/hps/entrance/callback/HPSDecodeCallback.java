package com.mivaro.hps.entrance.callback;

import com.mivaro.hps.entrance.HPSResponseBean;

/**
 * Told the outcome of a decode: the decoded content, or an error code and message.
 */
public interface HPSDecodeCallback<T> {
    void onDecodeSuccess(HPSResponseBean<T> responseBean);

    void onDecodeFailed(HPSResponseBean responseBean);
}
