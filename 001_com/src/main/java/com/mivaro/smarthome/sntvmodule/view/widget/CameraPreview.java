/*
 * A SurfaceView that shows a Camera preview scaled to fill the screen without stretching. Surface
 * callbacks, or refreshCamera when the camera is swapped, stop the preview and apply orientation,
 * flash and focus settings. They then choose the supported preview size nearest the screen,
 * restart the preview and resize this view to match. getPreviewSize and setSurfaceViewParams are
 * the shared steps of both paths. mCamera and flashMode are the state they share.
 */
package com.mivaro.smarthome.sntvmodule.view.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ScreenUtils;

import java.io.IOException;
import java.util.List;

/**
 * 视频SurfaceView
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraPreview";

    private boolean isFullScreen = true;

    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    private List<Camera.Size> availablePreviewSizes;

    private SurfaceHolder mHolder;
    private Camera mCamera;
    private Context mContext;


    public CameraPreview(Context context) {
        super(context);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Only this constructor stores the context and installs the holder callback. getPreviewSize,
     * setSurfaceViewParams and refreshCamera all read those fields.
     */
    public CameraPreview(Context context, Camera camera, boolean isFullScreen) {
        this(context);
        mContext = context;
        mCamera = camera;
        this.isFullScreen = isFullScreen;
        // 安装一个SurfaceHolder.Callback
        // 这样我们才能被通知创建和销毁表面，并且必须提供任何预览更改。
        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        //当创建表面时，告诉已经指定相机从哪里绘制。
        try {
            // No camera has been handed in yet, so there is nothing to preview.
            if (mCamera == null) {
                return;
            }
            mCamera.setPreviewDisplay(holder);
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(flashMode);
            mCamera.setParameters(parameters);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            LogX.d(TAG, "Error setting camera preview: " + e.getMessage());
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // if your preview can change or rotate, take care of those events here.
        // make sure to stop the preview before resizing or reformatting it.
        // 如果你的预览会改变或者旋转，必须在这里处理。
        // 在重新设置或格式化视频之前一定要注意关闭预览
        if (mCamera == null || mHolder.getSurface() == null) {
            return;
        }
        // stop preview before making changes
        // 在改变大小前关闭预览
        try {
            // Camera parameters such as preview size should not change while a preview runs, so it
            // is stopped first. A failure to stop is only logged, and reconfiguration goes on.
            mCamera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // set preview size and make any resize, rotate or
        // reformatting changes here
        // 在这里开启新的预览并改变大小，旋转，格式化改变
        // start preview with new settings
        try {
            mCamera.setPreviewDisplay(mHolder);
            // Rotates the landscape sensor image by 90 degrees for a portrait screen.
            mCamera.setDisplayOrientation(90);
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.set("orientation", "portrait");
            // Fixed-focus cameras keep their mode; others switch to continuous picture focus when supported.
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous-picture focus is applied only when the device lists it and the current
            // mode is not fixed.
            if (!TextUtils.equals(Camera.Parameters.FOCUS_MODE_FIXED, parameters.getFocusMode())
                    && focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            // The pair is (sensor width, sensor height) in landscape order, which is the order
            // setPreviewSize expects.
            Pair<Integer, Integer> size = getPreviewSize();
            parameters.setPreviewSize(size.first, size.second);
            mCamera.setParameters(parameters);

            mCamera.startPreview();
            // Width and height are swapped so the layout uses the portrait shape of the rotated
            // image.
            setSurfaceViewParams(size.second, size.first);
        } catch (Exception e) {
            e.printStackTrace();
            LogX.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * 获取合适的预览大小
     */
    private Pair<Integer, Integer> getPreviewSize() {
        // 获取当前屏幕的宽高
         Point point = new Point((int) ScreenUtils.getScreenWidth(mContext), (int) ScreenUtils.getScreenHeight(mContext));
        // 获取该设备支持的预览尺寸
        availablePreviewSizes = mCamera.getParameters().getSupportedPreviewSizes();
        LogX.d(TAG, "屏幕宽度 " + point.x + " 屏幕高度" + point.y);
        for (Camera.Size bestSize : availablePreviewSizes) {
            LogX.d(TAG, " PreviewSizes:" + bestSize.width + "," + bestSize.height);
        }
        // 寻找最小的差值
        int bestWidth = 0, bestHeight = 0, minDiffs = Integer.MAX_VALUE;
        // Sensor sizes are landscape, so preview width is compared with screen height and preview
        // height with screen width. On a 1080x2340 screen, 1920x1080 scores 420+0 = 420 and
        // 1280x720 scores 1060+360 = 1420.
        for (Camera.Size bestSize : availablePreviewSizes) {
            int newWidth = bestSize.width;
            int newHeight = bestSize.height;
            // 宽高差值之和（预览尺寸为横向，与屏幕宽高交换比较）
            int newDiffs = Math.abs(newWidth - point.y) + Math.abs(newHeight - point.x);
            LogX.d(TAG, "newDiffs = " + newDiffs);
            // An exact match, such as 2340x1080 on that screen, ends the search at once.
            if (newDiffs == 0) {
                bestWidth = newWidth;
                bestHeight = newHeight;
                break;
            }
            // Strict comparison keeps the earliest size on ties. An empty list leaves the result
            // at (0, 0).
            if (minDiffs > newDiffs) {
                minDiffs = newDiffs;
                bestWidth = newWidth;
                bestHeight = newHeight;
            }
        }
        LogX.d(TAG, "最佳宽度 " + bestWidth + " 最佳高度 " + bestHeight);

        // The chosen size is also what getAvailablePreviewSizes exposes the list for, since the
        // list is only filled by this method.
        return new Pair<>(bestWidth, bestHeight);

    }

    /**
     * 在开启预览后，手动设置预览视图大小，使得画面不会被拉伸
     */
    private void setSurfaceViewParams(int width, int height) {
        int newWidth;
        int newHeight;
        // Aspect ratio of the portrait preview; for 1080x1920 it is 0.5625.
        float scale = width * 1f / height;

        int screenWidth = (int) ScreenUtils.getScreenWidth(mContext);
        // The extra supplement height is added so the full-screen comparison covers the whole
        // display.
        int screenHeight = (int) ScreenUtils.getScreenHeight(mContext) + ScreenUtils.getMiSupplementHeight(mContext);

        float screenScale = screenWidth * 1.0f / screenHeight;
        FrameLayout.LayoutParams layoutParams;

        if (isFullScreen) {
            // Fills the screen on the tighter axis and lets the other axis overflow. For 1080x1920
            // on a 1080x2340 screen, 0.5625 > 0.4615, so the view becomes 1316x2340.
            if (scale > screenScale) {
                newWidth = (int) (screenHeight * scale);
                layoutParams = new FrameLayout.LayoutParams(newWidth, screenHeight);
            } else {
                newHeight = (int) (screenWidth * 1.0f / scale);
                layoutParams = new FrameLayout.LayoutParams(screenWidth, newHeight);
            }
        } else {
            // Outside full-screen mode only the width is matched. For a 0.5625 ratio on a
            // 1080-wide screen the height is 1920.
            newHeight = (int) (screenWidth * 1f / scale);
            layoutParams = new FrameLayout.LayoutParams(screenWidth, newHeight);
        }
        // Centring makes any overflow crop equally on both sides; for the 1316-wide example that
        // is about 118 px each side.
        layoutParams.gravity = Gravity.CENTER;
        this.setLayoutParams(layoutParams);
    }

    /**
     * Null until a preview size has been chosen by a surface change or refreshCamera.
     */
    public List<Camera.Size> getAvailablePreviewSizes() {
        return availablePreviewSizes;
    }

    /**
     * 重启相机
     */
    public void refreshCamera(Camera camera) {
        // Without a surface there is nothing to attach a new camera to, so the call does nothing.
        if (mHolder.getSurface() == null) {
            return;
        }
        // stop preview before making changes
        // 在前改变设置之前停止预览
        try {
            // The old camera is stopped before the new one replaces it in mCamera.
            if (mCamera != null) { // none before the first camera is handed in
                mCamera.stopPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Configuration mConfiguration = this.getResources().getConfiguration();
        int orientation = mConfiguration.orientation;
        // The new camera is rotated only in portrait; in landscape its default orientation is
        // kept.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            if (camera != null) {
                camera.setDisplayOrientation(90);
            }
        }
        // Must come before the block below, which configures mCamera and so acts on the new
        // camera.
        setCamera(camera);

        // start preview with new settings
        try {
            mCamera.setPreviewDisplay(mHolder);
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(flashMode);
            parameters.set("orientation", "portrait");
            // Unlike surfaceChanged, this path sets continuous-picture focus without first
            // checking the supported modes.
            if (!TextUtils.equals(Camera.Parameters.FOCUS_MODE_FIXED, parameters.getFocusMode())) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            Pair<Integer, Integer> size = getPreviewSize();
            parameters.setPreviewSize(size.first, size.second);

            mCamera.setParameters(parameters);

            mCamera.startPreview();
            // Resizes with the same portrait-swapped dimensions as surfaceChanged.
            setSurfaceViewParams(size.second, size.first);
        } catch (Exception e) {
            e.printStackTrace();
            LogX.d("View", "Error starting camera preview: " + e.getMessage());
        }
    }

    public void setCamera(Camera camera) {
        this.mCamera = camera;
    }

    /**
     * Only stores the mode. It takes effect at the next surfaceCreated or refreshCamera, since
     * surfaceChanged does not reapply it.
     */
    public void setFlashMode(String flashMode) {
        this.flashMode = flashMode;
    }
}
