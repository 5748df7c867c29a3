/*
 * Shows a Camera2 preview on surfaceTexture, with all device and session callbacks run on a
 * "CAMERA2" handler thread started in the constructor. When deviceStateCallback reports an opened
 * camera, createPreviewSession builds a preview request aimed at a Surface over surfaceTexture and
 * creates a capture session. sessionStateCallback then stores that session and starts a repeating
 * request with continuous autofocus. surfaceTexture and previewSize must be set before the camera
 * opens, since createPreviewSession reads both.
 */
package com.galsania.avlib.utils;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseIntArray;
import android.view.Surface;

import androidx.annotation.NonNull;

import java.util.Collections;

@SuppressLint("NewApi")
public class Camera2Utils {
    //持有相机设备
    public CameraDevice cameraDevice;
    //相机捕获会话，用于处理拍照和预览的工作
    public CameraCaptureSession captureSession;
    //捕获请求，定义输出缓存区及显示界面
    public CaptureRequest.Builder requestBuilder;
    //预览用的SurfaceTexture
    public SurfaceTexture surfaceTexture;
    /**
     * Maps keys 0 through 3 to the degrees 90, 0, 270 and 180.
     */
    public static final SparseIntArray orientationMap;
    public HandlerThread backgroundThread;
    public Handler backgroundHandler;

    public boolean previewing = false;
    /**
     * Used as both the width and the height of the texture's buffers.
     */
    public int previewSize = 0;
    public int orientation = 0;

    static {
        orientationMap = new SparseIntArray();
        orientationMap.append(0, 90);
        orientationMap.append(1, 0);
        orientationMap.append(2, 270);
        orientationMap.append(3, 180);
    }

    public CameraDevice.StateCallback deviceStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            try {
                // An access error is only printed, and no session is created, so no preview
                // appears.
                createPreviewSession(camera);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            // 关闭相机释放资源
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            camera.close();
            cameraDevice = null;
        }
    };


    public CameraCaptureSession.StateCallback sessionStateCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(@NonNull CameraCaptureSession session) {
            // The device may have been cleared by a disconnect or error before the session
            // finished configuring; in that case the session is not used.
            if (null == cameraDevice) {
                return;
            }

            // 会话准备完成，保存会话并发起预览
            captureSession = session;
            //设置自动对焦
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // 创建请求
            CaptureRequest request = requestBuilder.build();
            try {
                //发起捕获请求
                session.setRepeatingRequest(request, captureCallback, backgroundHandler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConfigureFailed(@NonNull CameraCaptureSession session) {

        }
    };

    public CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);
        }
    };

    public Camera2Utils() {
        startBackgroundThread();
    }


    /**
     * 启动后台线程
     */
    public final void startBackgroundThread() {
        backgroundThread = new HandlerThread("CAMERA2");
        // The thread must be started before getLooper can return its looper for the handler.
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }


    @SuppressLint("MissingPermission")
    public final void createPreviewSession(CameraDevice camera) throws CameraAccessException {
        cameraDevice = camera;
        // Sets square buffers, for example 720 by 720 when previewSize is 720.
        surfaceTexture.setDefaultBufferSize(previewSize, previewSize);
        //创建请求
        requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

        // A new Surface is made on each call and becomes the only output of both the request and
        // the session.
        Surface previewSurface = new Surface(surfaceTexture);
        requestBuilder.addTarget(previewSurface);

        cameraDevice.createCaptureSession(Collections.singletonList(previewSurface),
                sessionStateCallback, backgroundHandler);
    }


}
