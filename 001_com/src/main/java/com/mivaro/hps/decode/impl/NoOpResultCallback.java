/*
 * Gives empty bodies to the ResultCallback methods it overrides, so it can be passed wherever a
 * callback is required while result points, preview changes, scan results and finder patterns are
 * all dropped.
 */
package com.mivaro.hps.decode.impl;

import com.mivaro.hps.ResultCallback;
import com.google.zxing.ResultPoint;
import com.mivaro.hps.detector.DetectionResult;
import com.mivaro.hps.detector.FinderPattern;

import java.util.List;

public final class NoOpResultCallback implements ResultCallback {

    @Override
    public void onResultPoint(ResultPoint point) {
        // do nothing
    }

    @Override
    public void onPreviewChanged(int offsets, int topOffsets, int width, int height) {
    }

    @Override
    public void onScanResult(DetectionResult result) {

    }

    @Override
    public void onResultPoints(List<FinderPattern> patterns) {

    }
}
