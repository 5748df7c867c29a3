package com.mivaro.hps;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.mivaro.hps.detector.DetectionResult;
import com.mivaro.hps.detector.FinderPattern;

import java.util.List;

/**
 * Hears the decoder's progress: each possible result point (the decoder's
 * foundPossibleResultPoint), and the scan's finder patterns, search area and detection result.
 * Every step is optional; a listener overrides the ones it cares about.
 */
public interface ResultCallback extends ResultPointCallback {

    @Override
    default void foundPossibleResultPoint(ResultPoint point) {
        onResultPoint(point);
        onPointFound(point);
    }

    default void onResultPoint(ResultPoint point) {
    }

    default void onPointFound(ResultPoint point) {
    }

    default void onResultPoints(List<FinderPattern> patterns) {
    }

    default void onFinderPatterns(List<FinderPattern> patterns) {
    }

    default void onDetectionResult(DetectionResult result) {
    }

    default void onScanResult(DetectionResult result) {
    }

    default void onSearchArea(int startX, int startY, int endX, int endY) {
    }

    default void onBoundsFound(int x, int y, int dy, int dx) {
    }

    default void onPreviewChanged(int offsets, int topOffsets, int width, int height) {
    }

    default void onScanInfo(int tries, int height, int width, int scaleFactor) {
    }
}
