/*
 * Adds scan outcomes to HPSDecodeCallback: a miss, or a decoded result with its barcode bitmap and
 * scale factor.
 */
package com.mivaro.hps.adaptive;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.mivaro.hps.entrance.callback.HPSDecodeCallback;

/**
 * 扫描结果回调
 */
public interface ScanCallback2 extends HPSDecodeCallback {
    public void onScanMiss();

    public void onScanSuccess(Result obj, Bitmap barcode, float scaleFactor);
}
