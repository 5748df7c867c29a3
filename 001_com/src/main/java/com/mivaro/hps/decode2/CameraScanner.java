/*
 * Drives camera scanning through the shared CameraController and LightSensorManager singletons, so
 * each method acts on that global camera state rather than on fields of its own. startScan sets
 * the framing rectangle before initialising the camera with the inherited cameraConfig. pauseScan,
 * resumeScan and the torch calls then act on that same camera, and quitScan stops only the light
 * sensor.
 */
package com.mivaro.hps.decode2;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.mivaro.hps.adaptive.CameraController;
import com.mivaro.hps.adaptive.LightSensorManager;
import com.mivaro.hps.decode.base.Decoder;
import com.mivaro.hps.decode.impl.QRCodeDecoder;
import com.mivaro.hps.entrance.callback.HPSFlashOnCallback;
import com.mivaro.hps.instrument.parameters.HPSScanParams;
import com.mivaro.hps.instrument.services.HPSCameraScanService;

/**
 * 相机扫描二维码解析器
 */
public class CameraScanner extends QRCodeDecoder implements Decoder, HPSCameraScanService {
	@Override
	public void startScan(@NonNull HPSScanParams params) {
		CameraController.getInstance().setFramingRect(params.getRect());
		CameraController.getInstance().initCamera2(params.getContext(), cameraConfig, params.getSurfaceHolder(), params.getCallback());
	}

	@Override
	public Rect getRect() {
		return CameraController.getInstance().getFramingRect();
	}

	@Override
	public void pauseScan() {
		CameraController.getInstance().stopPreview();
		// Preview is stopped first in every case; the manager pause is skipped when
		// CameraController holds no manager.
		if (CameraController.getInstance().getCameraManager() != null) {
			CameraController.getInstance().getCameraManager().pause();
		}
	}

	@Override
	public void quitScan() {
		LightSensorManager.getInstance().stop();
	}

	@Override
	public void resumeScan() {
		CameraController.getInstance().zoomTo(0);
	}

	@Override
	public void setTorch(boolean onOrOff) {
		setTorch(onOrOff, null);
	}

	@Override
	public void setTorch(boolean onOrOff, HPSFlashOnCallback callback) {
		CameraController.getInstance().setFlashlight(onOrOff, callback);
	}

	@Override
	public boolean isNeedWeakLight() {
		float lightLevel = LightSensorManager.getInstance().getLightLevel();
		// True only for a reading strictly between 0 and 5, so a reading of exactly 0 or of 5 and
		// above returns false.
		return lightLevel < 5.0f && lightLevel > 0.0f;
	}
}
