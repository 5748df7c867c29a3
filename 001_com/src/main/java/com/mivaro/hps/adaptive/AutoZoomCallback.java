/*
 * Zooms the camera in when a detected code looks small in the framing rectangle. Both callbacks
 * act only while ParserController reports it is waiting for a retry. Each derives a width either
 * from the distance between two finder pattern centres or from one pattern's estimated module
 * size, and passes it to adjustZoom. adjustZoom compares that width with the framing width and,
 * through findZoomIndex, picks a step from the camera's zoom ratio table.
 */
package com.mivaro.hps.adaptive;

import android.graphics.Rect;
import android.hardware.Camera;

import com.mivaro.hps.ResultCallback;
import com.google.zxing.ResultPoint;
import com.mivaro.hps.scan.adaptive.camera.CameraConfig;
import com.mivaro.hps.detector.DetectionResult;
import com.mivaro.hps.detector.FinderPattern;
import com.mivaro.hps.util.HpsLog;

import java.util.List;

/**
 * 远近自动调节相机参数策略
 */
public class AutoZoomCallback implements ResultCallback {
	private final CameraConfig cameraSession;
	
	public AutoZoomCallback(CameraConfig cameraSession) {
		this.cameraSession = cameraSession;
	}
	
	/**
	 * Reads the last ratio in hundredths and rounds it to a whole factor, e.g. 400 gives 4;
	 * returns 1 when zoom is unsupported.
	 */
	private float getMaxZoom(){
		List<Integer> allRs = getZoomRatios(0);
		return allRs == null ? 1 : Math.round(allRs.get(allRs.size() - 1) / 100f);
	}
	
	private float getZoomRatio(int zoom){
		List<Integer> allRs = getZoomRatios(0);
		if (allRs.size() > zoom) {
			return allRs.get(zoom);
		}
		
		return -1;
	}
	
	private List<Integer> getZoomRatios(float need) {
		Camera camera = cameraSession.getCamera();
		Camera.Parameters params = camera.getParameters();
		if (params.isZoomSupported()) {
			HpsLog.logDebug("getAllZoomRation = " + need + " " + params.getZoomRatios().toString());
			return params.getZoomRatios();
		}
		
		return null;
	}
	
	/**
	 * Returns index 0 for 1x and the last index for the maximum factor. Otherwise it returns the
	 * first index whose ratio is at least need*100 while the previous ratio is at most that: with
	 * ratios 100,150,200,250 and need 2, i=2. A result of -3 means no table, -4 an empty table and
	 * -1 no match.
	 */
	private int findZoomIndex(float need) {
		List<Integer> allRs = getZoomRatios(need);
		if (allRs == null) {
			HpsLog.logError("获取zoom集合失败");
			return -3;
		}
		if (allRs.size() <= 0) {
			HpsLog.logError("获取zoom集合为空");
			return -4;
		}
		int index = -1;
		if (need == 1) {
			return 0;
		}
		if (need == getMaxZoom()) {
			return allRs.size() - 1;
		}
		for (int i = 1; i < allRs.size(); i++) {
			if ((allRs.get(i) >= (need * 100)) && (allRs.get(i - 1) <= (need * 100))) {
				return i;
			}
		}
		return index;
	}
	
	// 码在取景框中所占宽度过小时放大
	private void adjustZoom(int boxWidth) {
		if (CameraController.getInstance().isZoomEnabled()) {
			return;
		}
		Rect framingRect = cameraSession.getFramingRect();
		if (framingRect == null) {
			return;
		}
		// This is the framing width: with 600 px and a code width of 100, integer division gives
		// 6, which is above 5, so zoom is raised. A width of 0 throws ArithmeticException, which
		// the callers' catch logs.
		int sheight = framingRect.right - framingRect.left;
		Camera camera = cameraSession.getCamera();
		if (camera == null) {
			return;
		}
		Camera.Parameters params = camera.getParameters();
		
		int currZoom = params.getZoom();
		float currZoomR = getZoomRatio(currZoom);
		if (params.isZoomSupported() && (sheight / boxWidth > 5)) {
			// From zoom 0 the target is 2x; otherwise it is the current factor plus 0.5, e.g.
			// ratio 200 targets 2.5x.
			int findZoomIndex = findZoomIndex(currZoom == 0 ? 2 : currZoomR / 100f + 0.5f);
			if (findZoomIndex > 0) {
				params.setZoom(findZoomIndex);
				camera.setParameters(params);
			}
		}
	}

	@Override
	public void onPointFound(ResultPoint point) {
		
	}

	@Override
	public void onScanInfo(int tries, int height, int width, int scaleFactor) {
	}
	
	@Override
	public void onFinderPatterns(List<FinderPattern> possibles) {
		try {
			// Zoom changes only while the controller is enabled, not parsing, and past the EASY
			// level.
			if (!ParserController.getInstance().isWaitingRetry()) {
				return;
			}
			float ax = 0, ay = 0, bx = 0, by = 0; 
			if (null != possibles && possibles.size() > 1) {
				ResultPoint a = possibles.get(0);
				ResultPoint b = possibles.get(1);
				if (a != null && b != null) {
					ax = a.getX();
					ay = a.getY();
					bx = b.getX();
					by = b.getY();
				}
			} else if (possibles != null && !possibles.isEmpty()) {
				// With a single pattern, its module size is truncated to int and scaled by a fixed
				// factor to stand in for the code width.
				int boxWidth = (int)possibles.get(0).getEstimatedModuleSize();
				boxWidth = boxWidth * 177;
				adjustZoom(boxWidth);
				return;
			} 
			if (ax > 0 && ay > 0 && bx > 0 && by > 0) {
				int width = (int) Math.sqrt(Math.abs(ax - bx) * Math.abs(ax - bx) + Math.abs(ay - by) * Math.abs(ay - by));
				adjustZoom(width);
			}

		} catch (Exception e) {
			HpsLog.logError(e.getMessage());
		}
	}

	@Override
	public void onDetectionResult(DetectionResult result) {
		try {
			if (!ParserController.getInstance().isWaitingRetry()) {
				return;
			}
			float ax = 0, ay = 0, bx = 0, by = 0; 
			if (result != null) {
				// Pairs are tried in the order left-right, top-right, top-left; the distance
				// between the chosen pair becomes the width.
				FinderPattern top = result.getFirst();
				FinderPattern left = result.getSecond();
				FinderPattern right = result.getThird();
				
				if (left != null && right != null) {
					bx = right.getX();
					by = right.getY();
					ax = left.getX();
					ay = left.getY();
				} else if (top != null && right != null) {
					ax = top.getX();
					ay = top.getY();
					bx = right.getX();
					by = right.getY();
				} else if (top != null && left != null) {
					ax = top.getX();
					ay = top.getY();
					bx = left.getX();
					by = left.getY();
				} else {
					//无定位
					if (top == null && left == null && right == null) {
						return;
					}
					// Exactly one pattern is present here, so its module size gives the width, as
					// in onFinderPatterns.
					FinderPattern anyone = top != null ? top : (left != null ? left : right);
					int boxWidth = (int)anyone.getEstimatedModuleSize();
					boxWidth = boxWidth * 177;
					adjustZoom(boxWidth);
					return;
				} 
			}
			
			if (ax > 0 && ay > 0 && bx > 0 && by > 0) {
				int width = (int) Math.sqrt(Math.abs(ax - bx) * Math.abs(ax - bx) + Math.abs(ay - by) * Math.abs(ay - by));
				adjustZoom(width);
			}

		} catch (Exception e) {
			HpsLog.logError(e.getMessage());
		}
	}
}
