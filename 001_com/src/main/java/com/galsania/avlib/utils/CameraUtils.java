/*
 * Wraps the legacy android.hardware.Camera API. startPreview opens the front or back camera
 * according to frontFacing. setupPreview then configures a 640x480 NV21 preview, JPEG pictures,
 * flash off, a focus mode and rotation, and starts sending frames to previewCallback on the given
 * texture. screenRotation must be set before setupPreview, because setCameraDisplayOrientation
 * turns it into the displayOrientation that the picture rotation also reads. previewing tracks
 * whether a preview is running; releaseCamera stops it and drops the camera, and setFlashEnabled
 * toggles torch mode on the open camera.
 */
package com.galsania.avlib.utils;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

public class CameraUtils {
    public Camera camera;

    public Context context;
    public boolean frontFacing = false;

    public Camera.PreviewCallback previewCallback;

    public boolean continuousFocus = true;

    public boolean previewing = false;

    public int screenRotation = 0;

    public int displayOrientation;

    public CameraUtils(Context context, Camera.PreviewCallback previewCallback) {
        this.context = context;
        this.previewCallback = previewCallback;
    }

    public boolean isFrontFacing() {
        return frontFacing;
    }

    /**
     * open camera
     *
     * @param cameraId specify camera
     */
    public final void openCamera(int cameraId) {
        try {
            // On failure the exception is logged and camera keeps its earlier value, null on first
            // use, which makes setupPreview return early.
            camera = Camera.open(cameraId);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * start the preview
     *
     * @param surfaceTexture the preview surfaceTexture
     */
    public void startPreview(SurfaceTexture surfaceTexture) {
        openCamera(frontFacing ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
        setupPreview(surfaceTexture);
    }

    public final void setupPreview(SurfaceTexture surfaceTexture) {
        // Without an open camera nothing is configured and previewing is left unchanged.
        if (null == camera) {
            return;
        }

        // Setting up again while a preview runs stops the current preview first.
        if (previewing) {
            camera.stopPreview();
        }
        previewing = true;
        Camera.Parameters parameters = camera.getParameters();

        List<Camera.Size> supportedVideoSizes = parameters.getSupportedPreviewSizes();

        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();

        List<String> supportedFocusModes = parameters.getSupportedFocusModes();

        // The preview size is fixed at 640 by 480.
        parameters.setPreviewSize(640, 480);

        parameters.setPreviewFormat(ImageFormat.NV21);
        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

        parameters.getFocusMode();
        String focusMode;
        // A front camera prefers FIXED focus. A back camera prefers CONTINUOUS_PICTURE when
        // continuousFocus is set. Every other case, or an unsupported preferred mode, uses AUTO.
        if (frontFacing) {
            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                focusMode = Camera.Parameters.FOCUS_MODE_FIXED;
            } else {
                focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
            }
        } else {
            if (continuousFocus) {
                if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
                } else {
                    focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
                }

            } else {
                focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
            }
        }
        parameters.setFocusMode(focusMode);

        int cameraFacing = frontFacing ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // This must run after openCamera because it sets the display orientation on camera. Saved
        // pictures use the same angle, without the front camera's mirroring.
        setCameraDisplayOrientation(cameraFacing);
        // For example, a displayOrientation of 90 gives 270 on the front camera and stays 90 on
        // the back camera.
        int pictureRotation = frontFacing ? (360 - displayOrientation) % 360 : displayOrientation;
        // The rotation is set twice, once under the raw "rotation" key and once through
        // setRotation.
        parameters.set("rotation", pictureRotation);
        parameters.setRotation(pictureRotation);
        try {
            // Failures in these steps are logged, and previewing is set back to false.
            camera.setPreviewCallback(previewCallback);
            camera.setPreviewTexture(surfaceTexture);
            camera.setParameters(parameters);
            camera.startPreview();
        } catch (Exception e) {
            LogUtils.logException(e);
            previewing = false;
        }
    }

    public final void setCameraDisplayOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        int degrees = 0;
        // A screenRotation outside the four Surface constants leaves degrees at 0.
        switch (screenRotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break; //Natural orientation
            case Surface.ROTATION_90:
                degrees = 90;
                break; //Landscape left
            case Surface.ROTATION_180:
                degrees = 180;
                break; //Upside down
            case Surface.ROTATION_270:
                degrees = 270;
                break; //Landscape right
        }

        // Front example: sensor 270 and screen 90 give (270+90)%360 = 0, then (360-0)%360 = 0.
        // Back example: sensor 90 and screen 0 give (90-0+360)%360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOrientation = (info.orientation + degrees) % 360;  // compensate the mirror
            displayOrientation = (360 - displayOrientation) % 360;
        } else {  // back-facing
            displayOrientation = (info.orientation - degrees + 360) % 360;
        }

        camera.setDisplayOrientation(displayOrientation);
    }

    public void setFlashEnabled(boolean flashEnabled) {
        if (null != camera) {
            Camera.Parameters parameters = camera.getParameters();
            FeatureInfo[] fi = context.getPackageManager().getSystemAvailableFeatures();
            // The torch is switched only when the system lists the camera flash feature; otherwise
            // the parameters are applied again unchanged.
            for (FeatureInfo info : fi) {
                if (PackageManager.FEATURE_CAMERA_FLASH.equals(info.name)) {
                    if (flashEnabled) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    } else {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                }
            }
            camera.setParameters(parameters);
        }
    }

    public void releaseCamera() {
        if (null != camera) {
            // The callback is cleared before stopping so no frame is delivered to a camera that is
            // being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            previewing = false;
        }
    }
}
