package com.mivaro.hps.scan.adaptive.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.mivaro.hps.util.HpsLog;

import java.io.IOException;

/**
 * Owns the camera of a scan: opens it onto the preview surface, starts and stops the preview,
 * hands single preview frames to a handler, and crops frames to the scan box.
 */
public class CameraConfig {
    private final Context context;
    private Camera camera;
    private Rect framingRect;
    private boolean previewing;

    public CameraConfig(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("Camera.open() failed to return object from driver");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** Stops the preview while the scan is paused; resuming starts it again. */
    public void pause() {
        stopPreview();
    }

    /**
     * Sends the next preview frame to the handler as message {@code what}, with the frame width
     * and height as arg1 and arg2 and the NV21 bytes as obj.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    Camera.Size size = cam.getParameters().getPreviewSize();
                    if (handler != null && size != null) {
                        handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                    } else {
                        HpsLog.logDebug("Got preview callback, but no handler or size");
                    }
                }
            });
        }
    }

    public synchronized void setFramingRect(Rect framingRect) {
        this.framingRect = framingRect;
    }

    public synchronized Rect getFramingRect() {
        return framingRect;
    }

    /**
     * A luminance source over an NV21 frame, cropped to the scan box when the box lies inside the
     * frame, else over the whole frame.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRect();
        if (rect != null && rect.left >= 0 && rect.top >= 0 && rect.right <= width && rect.bottom <= height
                && rect.width() > 0 && rect.height() > 0) {
            return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
        }
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
