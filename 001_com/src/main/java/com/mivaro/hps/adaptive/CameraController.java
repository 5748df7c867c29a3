/*
 * Keeps process-wide camera state for scanning in a lazily built singleton. That state is the
 * screen resolution, the on-screen framing rect, the CameraConfig that owns the Camera, and the
 * CaptureHandler that drives preview. initCamera2 opens the driver through the CameraConfig and
 * creates the CaptureHandler; stopPreview quits and drops the handler, so the next initCamera2
 * builds a fresh one. Zoom and torch calls read Camera.Parameters from the current CameraConfig,
 * change one setting and write them back, and do nothing when there is no manager or open camera.
 * The resolution and the framing rect must both be set before updateFramingRect can rescale the
 * rect into image coordinates.
 */
package com.mivaro.hps.adaptive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.mivaro.hps.R;
import com.mivaro.hps.entrance.HPSConfigure;
import com.mivaro.hps.entrance.HPSOpenCamera;
import com.mivaro.hps.entrance.HPSResponseBean;
import com.mivaro.hps.entrance.callback.HPSDecodeCallback;
import com.mivaro.hps.entrance.callback.HPSFlashOnCallback;
import com.mivaro.hps.scan.adaptive.camera.CameraConfig;
import com.mivaro.hps.util.HpsLog;

import java.io.IOException;

/**
 * 控制类，负责相机控制，相机开关，相机配置等
 */
public class CameraController {
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile CameraController instance;
    private Point screenResolution;
    private Rect framingRect;
    @SuppressLint("StaticFieldLeak")
    private CameraConfig cameraManager;
    private CaptureHandler captureHandler;
    private HPSOpenCamera openCamera;
    /**
     * True only after adjustZoom found zoom supported; cleared when zoom is unsupported, by zoomTo
     * and by stopPreview.
     */
    private boolean zoomEnabled;
    /**
     * Static value shared by every caller rather than tied to the instance; it starts at 1 and
     * changes only through setScale.
     */
    private static float scale = 1;

    public static float getScale() {
        return scale;
    }

    /**
     * Returns the value just stored, so a caller can assign and use it in one expression.
     */
    public static float setScale(float value) {
        return CameraController.scale = value;
    }

    /**
     * Distance in pixels between the first two pointers of the event, i.e. the spread of a
     * two-finger gesture.
     */
    public static float getFingerSpacing(MotionEvent event) {
        return calcFingerSpacing(event);
    }

    /**
     * Steps the given controller's zoom by one level within the limits checked in adjustZoom.
     */
    public static void zoomCamera(CameraController cameraController, boolean zoomIn) {
        cameraController.adjustZoom(zoomIn);
    }

    /**
     * Used for both I/O and runtime failures in initCamera2, which both report code "2001"; with
     * no callback the failure is only logged.
     */
    private void notifyInitError(HPSDecodeCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onDecodeFailed(new HPSResponseBean<>("2001", "Camera initialization exception"));
    }

    /**
     * 相机变焦
     *
     * @param zoomIn 是否放大
     */
    private void adjustZoom(boolean zoomIn) {
        if (this.cameraManager == null) {
            return;
        }
        Camera camera = this.cameraManager.getCamera();
        if (camera == null) {
            return;
        }
        // The returned parameters take effect only once written back with setParameters, so the
        // read, change and write must stay together.
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            zoomEnabled = true;
            int maxZoom = parameters.getMaxZoom();
            int curZoom = parameters.getZoom();
            // Moves one level at a time and clamps to 0..maxZoom. For example, with maxZoom 30 and
            // curZoom 30 a zoom-in keeps 30, yet the parameters are still written back.
            if (zoomIn && curZoom < maxZoom)
                curZoom++;
            else if (!zoomIn && curZoom > 0)
                curZoom--;
            parameters.setZoom(curZoom);
            camera.setParameters(parameters);
        } else {
            HpsLog.logError("zoom not supported");
            zoomEnabled = false;
        }
    }

    /**
     * 获取手指间距
     *
     * @param event 触摸事件
     * @return 间距的float值
     */
    private static float calcFingerSpacing(MotionEvent event) {
        // Expects at least two pointers and returns their Euclidean distance; for example, points
        // (0,0) and (30,40) give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Sets an absolute level with no clamping and without touching zoomEnabled; when zoom is
     * unsupported this is only logged.
     */
    private void setZoom(int zoom) {
        if (this.cameraManager == null) {
            return;
        }
        Camera camera = this.cameraManager.getCamera();
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            parameters.setZoom(zoom);
            camera.setParameters(parameters);
        } else {
            HpsLog.logVerbose("zoom not supported");
        }
    }

    /**
     * The lock is taken only while the instance is still null, so later calls return without
     * synchronizing.
     */
    public static CameraController getInstance() {
        if (instance == null) {
            synchronized (CameraController.class) {
                if (instance == null) {
                    instance = new CameraController();
                }
            }
        }
        return instance;
    }

    /**
     * 相机缩放到预期大小
     *
     * @param zoom 缩放值，根据不同机型对应不同的最大缩放值
     */
    public void zoomTo(int zoom) {
        // Absolute zooming resets zoomEnabled to false whether or not the device supports zoom.
        zoomEnabled = false;
        setZoom(zoom);
        if (captureHandler == null) {
            return;
        }
        // A zero-delay restart_preview message asks the capture handler to restart preview after
        // the change; without a handler only the parameters change.
        captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 0);
    }

    /**
     * 更新扫描框的范围等参数
     *
     * @param frameWidth  扫描框宽度
     * @param frameHeight 扫描框高度
     */
    public void updateFramingRect(int frameWidth, int frameHeight) {
        // A first call with no resolution only stores a 1080x2280 default and returns, so the rect
        // reaches the camera manager only from the next call on.
        if (screenResolution == null) {
            screenResolution = new Point(1080, 2280);
            return;
        }
        // 取景框的坐标和屏幕不一样，需要复制后再重新赋值，不能直接引用
        Rect frame = new Rect(framingRect);
        // 然后因为图像的大小和屏幕大小也不同，等比例缩放
        frame.left = frame.left * frameHeight / screenResolution.x;
        frame.right = frame.right * frameHeight / screenResolution.x;
        frame.top = frame.top * frameWidth / screenResolution.y;
        frame.bottom = frame.bottom * frameWidth / screenResolution.y;
        if (cameraManager != null) {
            cameraManager.setFramingRect(frame);
        }
    }

    /**
     * 初始化相机
     *
     * @param context      上下文
     * @param cameraConfig 相机管理器
     * @param holder       图层
     * @param callback     回调
     */
    public void initCamera2(Context context, CameraConfig cameraConfig, SurfaceHolder holder, HPSDecodeCallback callback) {
        // Stored before any check, so this manager is kept even when the call fails below.
        cameraManager = cameraConfig;
        // With no holder and no callback this throws IllegalStateException; with a callback it
        // reports "1002" and opens nothing.
        if (holder == null) {
            if (callback == null) {
                HpsLog.logError("No SurfaceHolder provided");
                throw new IllegalStateException("No SurfaceHolder provided");
            } else {
                callback.onDecodeFailed(new HPSResponseBean<>("1002", "No SurfaceHolder provided"));
                return;
            }
        }
        // A call while the camera is already open is ignored, and reported as "2000" when a
        // callback exists.
        if (cameraConfig.isOpen()) {
            if (callback == null) {
                HpsLog.logVerbose("initCamera() while already open -- late SurfaceView callback?");
            } else {
                callback.onDecodeFailed(new HPSResponseBean<>("2000",
                        "initCamera() while already open -- late SurfaceView callback?"));
            }
            return;
        }
        try {
            cameraConfig.openDriver(holder);
            // An existing handler is reused; only stopPreview clears it, so that a new one with
            // this callback is created here.
            if (captureHandler == null) {
                captureHandler = new CaptureHandler(context, null, null, null, cameraConfig, callback);
            }
        } catch (IOException ioe) {
            HpsLog.logError(ioe.getMessage());
            notifyInitError(callback);
        } catch (RuntimeException e) {
            HpsLog.logError("Unexpected error initializing camera");
            notifyInitError(callback);
        }
    }

    public void setScreenResolution(Point screenResolution) {
        this.screenResolution = screenResolution;
    }

    public void setFramingRect(Rect framingRect) {
        this.framingRect = framingRect;
    }

    /**
     * Replaces any touch listener already on the view with a TouchListener holding this
     * controller.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setTouchListener(View view) {
        view.setOnTouchListener(new TouchListener(this));
    }

    public void setCameraManager(CameraConfig cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void setOpenCamera(HPSOpenCamera openCamera) {
        this.openCamera = openCamera;
    }

    public HPSOpenCamera getOpenCamera() {
        return openCamera;
    }

    /**
     * Lazily creates a CameraConfig from HPSConfigure's context when none was set directly or
     * through initCamera2.
     */
    public CameraConfig getCameraManager() {
        if (cameraManager == null) {
            cameraManager = new CameraConfig(HPSConfigure.getInstance().getContext());
        }
        return cameraManager;
    }

    public CaptureHandler getCaptureHandler() {
        return captureHandler;
    }

    /**
     * Nothing happens when no handler exists; otherwise quitting and nulling it lets the next
     * initCamera2 create a new one.
     */
    public void stopPreview() {
        if (this.captureHandler != null) {
            this.captureHandler.quit();
            this.captureHandler = null;
            zoomEnabled = false;
        }
    }

    public Rect getFramingRect() {
        return framingRect;
    }

    public Point getScreenResolution() {
        return screenResolution;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    /**
     * 开关闪光灯
     */
    public void setFlashlight(boolean isOn,HPSFlashOnCallback callback) {
        // With no manager or no open camera this returns silently, without calling the callback.
        try {
            if (cameraManager == null)
                return;
            Camera camera = cameraManager.getCamera();
            if (camera == null)
                return;
            Camera.Parameters param = camera.getParameters();
            // Off writes FLASH_MODE_OFF and on writes FLASH_MODE_TORCH, which keeps the light on
            // continuously; either success reports "0000" when a callback is given.
            if (!isOn) {
                param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(param);
                if (callback==null){
                    return;
                }
                callback.onSuccess(new HPSResponseBean<>("0000","Close flash success"));
            } else {
                param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(param);
                if (callback==null){
                    return;
                }
                callback.onSuccess(new HPSResponseBean<>("0000","Open flash success"));
            }
        }catch (Exception e){
            if (callback!=null) {
                callback.onFailed(new HPSResponseBean<>("3000", e.getMessage()));
            }
        }
    }
}
