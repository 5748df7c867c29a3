/*
 * Static entry points forward scanning, preview control, flashlight, light sensor and QR
 * generation calls to the process-wide CameraController, LightSensorManager, DecodeManager
 * strategy and QRCodeEncoder. The class keeps no state of its own. init stores the Context in
 * HPSConfigure, and response beans read it there to resolve error strings. The shorter
 * decodeWithCamera overloads chain down to the six-argument form. They default to a null framing
 * rect and no light sensor.
 */
package com.mivaro.hps.entrance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.annotation.NonNull;

import com.mivaro.hps.R;
import com.mivaro.hps.adaptive.CameraController;
import com.mivaro.hps.adaptive.LightSensorManager;
import com.mivaro.hps.adaptive.QRCodeEncoder;
import com.mivaro.hps.decode.DecodeManager;
import com.mivaro.hps.entrance.callback.HPSDecodeCallback;
import com.mivaro.hps.entrance.callback.HPSEncodeCallback;
import com.mivaro.hps.entrance.callback.HPSFlashOnCallback;
import com.mivaro.hps.util.HpsLog;

/**
 * Instrument主要是HPS SDK和上层外部的接口定义；
 * 此处的API为扫描功能的集合,只支持QRCode模式
 * SDK主要策略实现类:{@link com.mivaro.hps.decode.DecodeStrategy}
 * 此类会根据自定的策略来实现的各种接口的扫描方式
 */
@Deprecated
public class HPSInstrument {

    /**
     * 安卓SDK进行初始化的入口，进行一些配置的初始化
     */
    @Deprecated
    public static void init(Context context) {
        // 尝试初始化配置
        HPSConfigure.getInstance().init(context);
    }


    /**
     * 相机视频模式扫码，不指定扫描区域
     */
    @Deprecated
    public static void decodeWithCamera(View bindView, @NonNull SurfaceHolder holder, @NonNull Context context, @NonNull HPSDecodeCallback<String> decodeCallback) {
        // The null framing rect is passed down unchanged; the next overload then adds
        // needLightSensor false.
        decodeWithCamera(bindView, holder, context, null, decodeCallback);
    }

    /**
     * 相机视频模式扫码
     *
     * @param bindView       需要绑定的View,这个View主要是用来联动手指放大缩小
     * @param holder         SURFACE的缓冲对象
     * @param context        View的内容对象
     * @param framingRect    摄像头屏幕的扫描区域
     * @param decodeCallback 回调
     */
    @Deprecated
    public static void decodeWithCamera(View bindView, @NonNull SurfaceHolder holder, @NonNull Context context, Rect framingRect, @NonNull HPSDecodeCallback<String> decodeCallback) {
        // The light sensor stays off on this path.
        decodeWithCamera(bindView, holder, context, framingRect, false, decodeCallback);

    }


    /**
     * 相机视频模式扫码
     *
     * @param bindView        需要绑定的View,这个View主要是用来联动手指放大缩小
     * @param holder          SURFACE的缓冲对象
     * @param context         View的内容对象
     * @param framingRect     摄像头屏幕的扫描区域
     * @param needLightSensor 是否开启光线传感器
     * @param decodeCallback  回调
     */
    @Deprecated
    public static void decodeWithCamera(View bindView, @NonNull SurfaceHolder holder, @NonNull Context context, Rect framingRect, boolean needLightSensor, @NonNull HPSDecodeCallback<String> decodeCallback) {
        /**
         * Lux的开关
         */
        if (needLightSensor) {
            // The sensor keeps running until quit calls stop; isNeedWeakLight reads its level.
            LightSensorManager.getInstance().start(context);
        }
        // Without a bound view no touch listener is installed, so manual zoom is unavailable, but
        // decoding still starts below.
        if (null == bindView) {
            HpsLog.logVerbose("bind view is null, manual zoom will not support!");
        } else {
            CameraController.getInstance().setTouchListener(bindView);
        }
        // Results reach decodeCallback from the ScanDecoder that DecodeManager supplies, not
        // through a return value.
        DecodeManager.getInstance().getDecoder().decodeFromCamera(holder, context, framingRect, decodeCallback);

    }

    /**
     * 销毁扫描对象(释放摄像头资源)
     */
    @Deprecated
    public static void closeDriver() {
        // Does nothing when CameraController has no camera manager yet.
        if (null != CameraController.getInstance().getCameraManager()) {
            CameraController.getInstance().getCameraManager().closeDriver();
        }
    }

    /**
     * 重置扫描器 适用于某些特殊应用,比如暂停的时候，扫描器扫描到结果需要进行强制清除数据，以便适用与后续的扫码功能
     */
    @Deprecated
    public static void restartPreview() {
        // A delay of 0 queues the restart message to be handled as soon as the handler reaches it.
        restartPreview(0);
    }

    /**
     * 重置扫描器 适用于某些特殊应用,比如暂停的时候，扫描器扫描到结果需要进行强制清除数据，以便适用与后续的扫码功能
     */
    @Deprecated
    public static void restartPreview(int delayMS) {
        // The restart message is posted after delayMS, and only if a capture handler exists.
        if (null != CameraController.getInstance().getCaptureHandler()) {
            CameraController.getInstance().getCaptureHandler().sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    /**
     * 释放Light数据
     */
    @Deprecated
    public static void quit() {
        // Only stops the light sensor; camera release is separate, through closeDriver.
        LightSensorManager.getInstance().stop();
    }

    /**
     * 扫描头停止预览
     */
    @Deprecated
    public static void pause() {
        // Only the preview is stopped here; restartPreview posts the restart message and
        // closeDriver releases the camera.
        CameraController.getInstance().stopPreview();
    }

    /**
     * 返回当前Camera对象的数值信息 Resolution->分辨率->宽高
     */
    @Deprecated
    public static HPSOpenCamera getCamera() {
        return CameraController.getInstance().getOpenCamera();
    }

    /**
     * 获取扫描框数据
     */
    @Deprecated
    public static Rect getRect() {
        return CameraController.getInstance().getFramingRect();
    }

    /**
     * 设置扫描框
     */
    @Deprecated
    public static void setRect(Rect rect) {
        CameraController.getInstance().setFramingRect(rect);
    }

    /**
     * 同步生成二维码接口
     */
    @Deprecated
    public static HPSResponseBean<Bitmap> createQRCode(@NonNull Context context, @NonNull String content,
                                                       int size, String characterSet, HPSErrorCorrectionLevel errorCorrection) {
        // Returns the bitmap bean directly to the caller; the overload below takes an
        // HPSEncodeCallback instead.
        return QRCodeEncoder.encodeQRCode(context, content, size, characterSet, errorCorrection);
    }

    /**
     * 异步生成二维码接口
     */
    @Deprecated
    public static void createQRCode(@NonNull Context context, @NonNull String content,
                                    int size, String characterSet, HPSErrorCorrectionLevel errorCorrection,
                                    @NonNull HPSEncodeCallback<Bitmap> encodeCallback) {
        // Result or failure is reported through encodeCallback rather than returned.
        QRCodeEncoder.encodeQRCodeCallback(context, content, size, characterSet, errorCorrection, encodeCallback);
    }

    /**
     * 同步生成带图片的二维码接口
     */
    @Deprecated
    public static HPSResponseBean<Bitmap> createQRCodeWithLogo(@NonNull Context context, @NonNull String content,
                                                               int height, int widthRatio, String characterSet, HPSErrorCorrectionLevel errorCorrection, Bitmap logo) {
        return QRCodeEncoder.encodeWithLogo(context, content, height, widthRatio, characterSet, errorCorrection, logo);
    }

    /**
     * 异步生成带图片的二维码接口
     */
    @Deprecated
    public static void createQRCodeWithLogo(@NonNull Context context, @NonNull String content,
                                            int height, int widthRatio, String characterSet, HPSErrorCorrectionLevel errorCorrection, Bitmap logo, @NonNull HPSEncodeCallback<Bitmap> encodeCallback) {
        // Like the sync logo form, except that the bean goes to encodeCallback.
        QRCodeEncoder.encodeWithLogoCallback(context, content, height, widthRatio, characterSet, errorCorrection, logo, encodeCallback);
    }

    /**
     * 异步本地图片解码接口
     */
    @Deprecated
    public static void asyncDecodeWithImage(@NonNull Context context, @NonNull Uri uri, @NonNull HPSDecodeCallback<String> decodeCallback) {
        // The three async overloads hand their source to the decoder and report through
        // decodeCallback; the sync ones below return the HPSResponseBean directly.
        DecodeManager.getInstance().getDecoder().asyncDecodeUri(uri, decodeCallback);
    }

    /**
     * 异步本地图片解码接口
     */
    @Deprecated
    public static void asyncDecodeWithImage(@NonNull Bitmap bitmap, @NonNull HPSDecodeCallback<String> decodeCallback) {
        DecodeManager.getInstance().getDecoder().asyncDecodeBitmap(bitmap, decodeCallback);
    }

    /**
     * 异步本地图片解码接口
     */
    @Deprecated
    public static void asyncDecodeWithImage(@NonNull byte[] data, @NonNull HPSDecodeCallback<String> decodeCallback) {
        DecodeManager.getInstance().getDecoder().asyncDecodeBytes(data, decodeCallback);
    }

    /**
     * 同步本地图片解码接口
     */
    @Deprecated
    public static HPSResponseBean<String> syncDecodeWithImage(@NonNull Bitmap bitmap) {
        return DecodeManager.getInstance().getDecoder().syncDecodeBitmap(bitmap);
    }

    /**
     * 同步本地图片解码接口
     */
    @Deprecated
    public static HPSResponseBean<String> syncDecodeWithImage(@NonNull Context context, @NonNull Uri uri) {
        // context is accepted but not passed on; only the uri reaches the decoder.
        return DecodeManager.getInstance().getDecoder().syncDecodeUri(uri);
    }

    /**
     * 同步本地图片解码接口
     * 参考{@link #syncDecodeYUV(byte[], int, int, Rect)}
     */
    @Deprecated
    public static HPSResponseBean<String> syncDecodeWithImage(@NonNull byte[] data) {
        return DecodeManager.getInstance().getDecoder().syncDecodeBytes(data);
    }

    /**
     * 同步解码YUV数据
     *
     * @param data        the YUV data
     * @param framingRect 指示扫描的区域
     * @return {@link HPSResponseBean}
     */
    @Deprecated
    public static HPSResponseBean<String> syncDecodeYUV(byte[] data, int width, int height, Rect framingRect) {
        // syncDecodeFrame receives no rect, so the scan area is set on CameraController first and
        // then updated with the frame's width and height. This also replaces the rect that getRect
        // returns afterwards.
        HPSInstrument.setRect(framingRect);
        CameraController.getInstance().updateFramingRect(width, height);
        return DecodeManager.getInstance().getDecoder().syncDecodeFrame(data, width, height);
    }

    /**
     * 环境光强度是否过低
     */
    @Deprecated
    public static boolean isNeedWeakLight(Context context) {
        // context is unused; the level comes from the shared LightSensorManager.
        float level = LightSensorManager.getInstance().getLightLevel();
        // True only for a level strictly between 0 and 5. For example, 3.2 gives true, while 5.0
        // or a reading of 0.0 gives false.
        return (level < 5.0f && level > 0.0F);
    }


    /**
     * Same as the two-argument form with a null HPSFlashOnCallback.
     */
    @Deprecated
    public static void turnOnFlashLight(final boolean isNeedWeakLight) {
        turnOnFlashLight(isNeedWeakLight, null);
    }

    @Deprecated
    public static void turnOnFlashLight(final boolean isNeedWeakLight, final HPSFlashOnCallback callback) {
        CameraController.getInstance().setFlashlight(isNeedWeakLight, callback);
    }

    /**
     * 设置Camera信息
     */
    @Deprecated
    public static void setCamera(HPSOpenCamera hpsOpenCamera) {
        CameraController.getInstance().setOpenCamera(hpsOpenCamera);
    }

}
