/*
 * Decoder service that makes a QR code image from HPSEncodeParams, either started asynchronously
 * or returned directly as a Bitmap response.
 */
package com.mivaro.hps.instrument.services;

import android.graphics.Bitmap;

import com.mivaro.hps.decode.base.Decoder;
import com.mivaro.hps.entrance.HPSResponseBean;
import com.mivaro.hps.instrument.parameters.HPSEncodeParams;

/**
 * Makes a QR code image.
 */
public interface HPSEncodeService extends Decoder {
    /**
     * Returns nothing, so the outcome of the asynchronous path does not come back through this
     * call.
     */
    void asyncCreateQRCode(HPSEncodeParams encodeParams);

    HPSResponseBean<Bitmap> syncCreateQRCode(HPSEncodeParams encodeParams);
}
