/*
 * Implements every ResultCallback method as a no-op; ScanDecoder installs one as its
 * NEED_RESULT_POINT_CALLBACK hint, so reports sent to it are dropped.
 */
package com.mivaro.hps.decode2;

import com.mivaro.hps.ResultCallback;
import com.google.zxing.ResultPoint;
import com.mivaro.hps.detector.DetectionResult;
import com.mivaro.hps.detector.FinderPattern;

import java.util.List;

/**
 * 忽略所有回调事件的空实现
 */
public final class EmptyResultCallback implements ResultCallback {

	@Override
	public void onDetectionResult(DetectionResult result) {

	}

	@Override
	public void onFinderPatterns(List<FinderPattern> finderPatternList) {

	}

	@Override
	public void onResultPoint(ResultPoint point) {

	}

	@Override
	public void onBoundsFound(int x, int y, int dy, int dx) {

	}
}
