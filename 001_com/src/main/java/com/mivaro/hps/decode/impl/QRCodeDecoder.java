/*
 * Turns ZXing decode results into HPSResponseBean values or callback calls for QR codes. A static
 * hint map is filled once when the class loads and shared by all instances. It limits decoding to
 * QR_CODE and registers a no-op result point callback. Each instance builds its own CameraConfig
 * from the context stored by HPSConfigure.init.
 */
package com.mivaro.hps.decode.impl;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.StringRes;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.mivaro.hps.R;
import com.google.zxing.Result;
import com.mivaro.hps.ResultCallback;
import com.mivaro.hps.scan.adaptive.camera.CameraConfig;
import com.mivaro.hps.decode.base.Decoder;
import com.mivaro.hps.entrance.HPSBarcodeFormat;
import com.mivaro.hps.entrance.HPSConfigure;
import com.mivaro.hps.entrance.HPSResponseBean;
import com.mivaro.hps.entrance.callback.HPSDecodeCallback;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * QRCode二维码解码策略
 */
public class QRCodeDecoder implements Decoder {
    /**
     * The same no-op instance is put into decodeHints below, so point reports made during decoding
     * go nowhere.
     */
    private static ResultCallback pointCallback = new NoOpResultCallback();
    public static final Map<DecodeHintType, Object> decodeHints = new EnumMap<>(DecodeHintType.class);
    public CameraConfig cameraConfig;

    static {
        // 定义解码策略
        decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        // 增加回调设置
        decodeHints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, pointCallback);
    }

    public QRCodeDecoder() {
        Context hpsCurrentContext = HPSConfigure.getInstance().getContext();
        // When the stored context is an Activity, its Application is passed instead, so
        // CameraConfig receives the application context rather than the Activity.
        cameraConfig = hpsCurrentContext instanceof Activity ? new CameraConfig(((Activity) hpsCurrentContext).getApplication()) : new CameraConfig(hpsCurrentContext);
    }

    public HPSResponseBean<String> toResponse(Result source) {
        return toResponseWithError(source, R.string.hps_decode_error);
    }

    public HPSResponseBean<String> toResponseWithError(Result source, @StringRes int errorMsg) {
        if (null != source) {
            // Success beans get code 0000, a format mapped by enum name, and timestamp 0; valueOf
            // throws IllegalArgumentException if HPSBarcodeFormat has no constant with that name.
            return new HPSResponseBean<>(source.getText(), HPSBarcodeFormat.valueOf(source.getBarcodeFormat().name()), 0L);
        }
        // A null result yields code 9999 with errorMsg looked up as a string resource.
        return new HPSResponseBean<>("9999", errorMsg);
    }

    /**
     * Same mapping as toResponse, but the bean goes to onDecodeSuccess or onDecodeFailed, so
     * callback must not be null.
     */
    public void notifyCallback(Result source, HPSDecodeCallback<String> callback) {
        if (null != source) {
            callback.onDecodeSuccess(new HPSResponseBean<>(source.getText(), HPSBarcodeFormat.valueOf(source.getBarcodeFormat().name()), 0L));
        } else {
            callback.onDecodeFailed(new HPSResponseBean<>("9999", R.string.hps_decode_error));
        }
    }

}
