/*
 * Process-wide registry that hands out one lazily created instance per service kind: YUV decode,
 * local image decode, camera scan and encode. getInstance uses double-checked locking on a
 * volatile field. getService picks the implementation by the simple name of the class token passed
 * in. It caches the result in the matching field, so repeat calls for the same kind return the
 * same object.
 */
package com.mivaro.hps.instrument;

import com.mivaro.hps.decode.base.Decoder;
import com.mivaro.hps.decode2.CameraScanner;
import com.mivaro.hps.decode2.QRCodeEncoder;
import com.mivaro.hps.decode2.LocalQRDecoder;
import com.mivaro.hps.decode2.YuvDecodeService;
import com.mivaro.hps.instrument.services.HPSCameraScanService;
import com.mivaro.hps.instrument.services.HPSEncodeService;
import com.mivaro.hps.instrument.services.HPSLocalDecodeService;
import com.mivaro.hps.instrument.services.HPSYUVDecodeService;

/**
 * 编码/解码 入口管理
 *
 */
public class HPSServiceControl {
    private static volatile HPSServiceControl instance;
    private HPSYUVDecodeService mYUVDecodeService;
    private HPSLocalDecodeService mLocalDecodeService;
    private HPSCameraScanService mCameraScanService;
    private HPSEncodeService mEncodeService;

    public static HPSServiceControl getInstance() {
        if (instance == null) {
            synchronized (HPSServiceControl.class) {
                if (instance == null) {
                    instance = new HPSServiceControl();
                }
            }
        }
        return instance;
    }

    /**
     * The cast is unchecked; the caller's type parameter decides what the returned service is
     * treated as.
     */
    @SuppressWarnings("unchecked")
    public <T extends Decoder> T getService(Class<T> cls) {
        // Matching is by simple name, so only the four interface names listed resolve. Passing an
        // implementation class such as YuvDecodeService.class, whose simple name differs, falls to
        // the default branch and throws IllegalArgumentException.
        switch (cls.getSimpleName()) {
            case "HPSYUVDecodeService":
                if (mYUVDecodeService == null) {
                    mYUVDecodeService = new YuvDecodeService();
                }
                return (T) mYUVDecodeService;
            case "HPSLocalDecodeService":
                if (mLocalDecodeService == null) {
                    mLocalDecodeService = new LocalQRDecoder();
                }
                return (T) mLocalDecodeService;
            case "HPSCameraScanService":
                if (mCameraScanService == null) {
                    mCameraScanService = new CameraScanner();
                }
                return (T) mCameraScanService;
            case "HPSEncodeService":
                if (mEncodeService == null) {
                    mEncodeService = new QRCodeEncoder();
                }
                return (T) mEncodeService;
            default:
                throw new IllegalArgumentException("Decode type is error.");
        }
    }
}
