/*
 * Decoder service for camera YUV frames: getDecodeResult decodes one frame's parameters, while
 * startDecode runs a decode with a context and reports to an HPSDecodeCallback; setCamera supplies
 * the opened camera to use.
 */
package com.mivaro.hps.instrument.services;

import android.content.Context;

import com.mivaro.hps.decode.base.Decoder;
import com.mivaro.hps.entrance.HPSOpenCamera;
import com.mivaro.hps.entrance.HPSResponseBean;
import com.mivaro.hps.entrance.callback.HPSDecodeCallback;
import com.mivaro.hps.instrument.parameters.HPSYUVDecodeParams;

/**
 * Decodes a code from camera frames (YUV data).
 */
public interface HPSYUVDecodeService extends Decoder {
    HPSResponseBean<String> getDecodeResult(HPSYUVDecodeParams yuvDecodeData);

    /**
     * Takes an HPSOpenCamera, which carries the camera together with its facing and orientation.
     */
    void setCamera(HPSOpenCamera camera);

    void startDecode(Context context, HPSYUVDecodeParams params, HPSDecodeCallback<String> callback);
}
