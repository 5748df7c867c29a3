/*
 * Decoder service that reads a code from a local image described by HPSLocalDecodeParams, either
 * returning the text in a response or starting the decode asynchronously.
 */
package com.mivaro.hps.instrument.services;

import com.mivaro.hps.decode.base.Decoder;
import com.mivaro.hps.entrance.HPSResponseBean;
import com.mivaro.hps.instrument.parameters.HPSLocalDecodeParams;

/**
 * Decodes a code from a local image.
 */
public interface HPSLocalDecodeService extends Decoder {
    HPSResponseBean<String> syncDecodeWithImage(HPSLocalDecodeParams params);

    void asyncDecodeWithImage(HPSLocalDecodeParams params);
}
