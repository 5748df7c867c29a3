/*
 * Builds QR code bitmaps with ZXing's QRCodeWriter, either plain or with a logo drawn over the
 * center. Four public entry points check content, size and logo size in the same order, then call
 * createQRCode or createQRCodeWithLogo. Two of them return an HPSResponseBean holding the bitmap
 * or an error code, and two deliver the same outcome to an HPSEncodeCallback. The size limit reads
 * CameraController's screen resolution, so that singleton needs a resolution before encoding.
 */
package com.mivaro.hps.adaptive;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.mivaro.hps.entrance.HPSConfigure;
import com.mivaro.hps.entrance.HPSErrorCorrectionLevel;
import com.mivaro.hps.entrance.HPSResponseBean;
import com.mivaro.hps.entrance.callback.HPSEncodeCallback;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.mivaro.hps.util.HpsLog;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成类
 */
public class QRCodeEncoder {

    /**
     * 生成带有Logo的二维码
     *
     * @param content        内容
     * @param qrCodeSize     大小
     * @param logoWidth      logo大小
     * @param characterSet   内容编码
     * @param errorLevel     错误修正等级
     * @param icon           logo图标
     * @return 二维码BitMap
     */
    private static Bitmap createQRCodeWithLogo(String content, int qrCodeSize,
                                               int logoWidth, String characterSet,
                                               HPSErrorCorrectionLevel errorLevel, Bitmap icon) throws WriterException {
        // Hints start with error correction H, margin 1 and UTF-8; a non-empty characterSet and a
        // non-null errorLevel replace those defaults.
        Map<EncodeHintType, Object> hints;
        // 配置参数
        hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        // 字符集
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        if (!TextUtils.isEmpty(characterSet)) {
            hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        }
        // 容错级别
        if (errorLevel != null) {
            hints.put(EncodeHintType.ERROR_CORRECTION, errorLevel);
        }
        BitMatrix matrix;
        // The matrix is requested at qrCodeSize by qrCodeSize, and its own width and height give
        // the center around which the logo is placed.
        matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
                qrCodeSize, qrCodeSize, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int halfW = width / 2;
        int halfH = height / 2;
        // 拉伸logo的大小
        Matrix m = new Matrix();
        // Scales the logo to a square 2*logoWidth pixels on a side. For example, a 64x32 icon with
        // logoWidth 50 becomes 100x100, with sx 1.5625 and sy 3.125.
        float sx = (float) 2 * logoWidth / icon.getWidth();
        float sy = (float) 2 * logoWidth / icon.getHeight();
        m.setScale(sx, sy);
        //设置缩放信息
        //将logo图片按martix设置的信息缩放
        icon = Bitmap.createBitmap(icon, 0, 0, icon.getWidth(), icon.getHeight(), m, false);
        // Pixels are filled row by row at index y*qrCodeSize+x, then copied into a new ARGB_8888
        // bitmap at the end.
        int[] pixels = new int[qrCodeSize * qrCodeSize];
        for (int y = 0; y < qrCodeSize; y++) {
            for (int x = 0; x < qrCodeSize; x++) {
                // Pixels strictly inside halfW±logoWidth and halfH±logoWidth take the logo and
                // overwrite the QR modules there. With qrCodeSize 400 and logoWidth 50, x runs
                // 151..249 and reads icon columns 1..99, so column 0 of the scaled icon is never
                // drawn.
                if (x > halfW - logoWidth && x < halfW + logoWidth
                        && y > halfH - logoWidth && y < halfH + logoWidth) {
                    // 该位置用于存放图标
                    pixels[y * qrCodeSize + x] = icon.getPixel(x - halfW + logoWidth, y - halfH + logoWidth);
                } else {
                    // 设置二维码生成的内容颜色
                    if (matrix.get(x, y)) {
                        // Outside the logo square, set modules become opaque black and unset ones
                        // opaque white.
                        pixels[y * qrCodeSize + x] = Color.BLACK;
                    } else {
                        pixels[y * qrCodeSize + x] = Color.WHITE;
                    }
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(qrCodeSize, qrCodeSize, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, qrCodeSize, 0, 0, qrCodeSize, qrCodeSize);
        return bitmap;
    }

    /**
     * 生成普通二维码
     *
     * @param content      二维码包含的内容
     * @param qrCodeSize   尺寸
     * @param characterSet 字符集
     * @param errorLevel   错误修正等级
     * @throws WriterException 写出异常
     */
    private static Bitmap createQRCode(String content, int qrCodeSize, String characterSet, HPSErrorCorrectionLevel errorLevel) throws WriterException {
        // Uses the same hint defaults and overrides as createQRCodeWithLogo.
        QRCodeWriter writer;
        BitMatrix matrix;
        Map<EncodeHintType, Object> hints;
        writer = new QRCodeWriter();
        // 配置参数
        hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        // 字符集
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        if (!TextUtils.isEmpty(characterSet)) {
            hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        }
        // 容错级别
        if (errorLevel != null) {
            hints.put(EncodeHintType.ERROR_CORRECTION, errorLevel);
        }
        matrix = writer.encode(content, BarcodeFormat.QR_CODE, qrCodeSize, qrCodeSize, hints);
        // Each matrix cell becomes one black or white pixel in row-major order. createBitmap then
        // builds the result directly from that array, using stride qrCodeSize.
        int[] pixels = new int[qrCodeSize * qrCodeSize];
        for (int y = 0; y < qrCodeSize; y++) {
            for (int x = 0; x < qrCodeSize; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * qrCodeSize + x] = Color.BLACK;
                } else {
                    pixels[y * qrCodeSize + x] = Color.WHITE;
                }
            }
        }
        return Bitmap.createBitmap(pixels, 0, qrCodeSize, qrCodeSize, qrCodeSize, Bitmap.Config.ARGB_8888);
    }

    /**
     * 生成带有Logo的二维码,同步返回
     *
     * @param context      上下文
     * @param content      二维码包含的内容
     * @param qrCodeSize   尺寸
     * @param characterSet 字符集
     * @param errorLevel   错误修正等级
     * @param logoBmp      Logo图标的Bitmap
     * @param logoSize     logo大小
     * @return HPSResponseBean<Bitmap>    二维码Bitmap
     */
    public static HPSResponseBean<Bitmap> encodeWithLogo(Context context, String content, int qrCodeSize, int logoSize, String characterSet, HPSErrorCorrectionLevel errorLevel, Bitmap logoBmp) {
        //判断尺寸
        if (TextUtils.isEmpty(content)) {
            // Checks stop at the first failure: empty or null content gives 4000, then size 0
            // gives 4001, logo size 0 gives 4002, a size beyond the screen gives 4003 and an
            // oversized logo gives 4004.
            return new HPSResponseBean<>("4000", "\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
        }
        if (qrCodeSize == 0) {
            return new HPSResponseBean<>("4001", "\u4e8c\u7ef4\u7801\u5c3a\u5bf8\u4e0d\u80fd\u4e3a0");
        }
        if (logoSize == 0) {
            return new HPSResponseBean<>("4002", "\u4e2d\u5fc3Logo\u5c3a\u5bf8\u4e0d\u80fd\u4e3a0");
        }
        if (isSizeExceedingScreen(qrCodeSize)) {
            return new HPSResponseBean<>("4003",
                    "\u4e8c\u7ef4\u7801\u5c3a\u5bf8\u8fc7\u5927\uff0c\u5df2\u8d85\u51fa\u624b\u673a\u5c4f\u5e55");
        }
        //logo超出二维码长度的1/4，提示中心图片过大
        if (logoSize > qrCodeSize / 4) {
            // The limit uses integer division. With qrCodeSize 400 a logo size of 100 passes and
            // 101 fails, and a qrCodeSize of 403 allows the same 100.
            return new HPSResponseBean<>("4004", "\u4e8c\u7ef4\u7801\u4e2d\u5fc3\u56fe\u7247\u8fc7\u5927");
        }
        try {
            // Success wraps the bitmap. WriterException maps to 4005 and OutOfMemoryError to 4006,
            // and the finally block logs completion after success and after both failures.
            Bitmap bitmap = createQRCodeWithLogo(content, qrCodeSize, logoSize, characterSet, errorLevel, logoBmp);
            return new HPSResponseBean<>(bitmap);
        } catch (WriterException e) {
            return new HPSResponseBean<>("4005",e.getMessage());
        } catch (OutOfMemoryError e) {
            return new HPSResponseBean<>("4006",e.getMessage());
        } finally {
            HpsLog.logInfo("生成二维码结束!");
        }
    }

    /**
     * 生成普通二维码，同步返回
     *
     * @param context      上下文
     * @param content      二维码包含的内容
     * @param qrCodeSize   尺寸
     * @param characterSet 字符集
     * @param errorLevel   错误修正等级
     * @return HPSResponseBean<Bitmap>    二维码Bitmap
     */
    public static HPSResponseBean<Bitmap> encodeQRCode(Context context, String content, int qrCodeSize, String characterSet, HPSErrorCorrectionLevel errorLevel) {
        //判断尺寸
        if (TextUtils.isEmpty(content)) {
            // Runs the same checks as encodeWithLogo minus the logo ones, so codes 4002 and 4004
            // never come from here.
            return new HPSResponseBean<>("4000", "\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
        }
        if (qrCodeSize == 0) {
            return new HPSResponseBean<>("4001", "\u4e8c\u7ef4\u7801\u5c3a\u5bf8\u4e0d\u80fd\u4e3a0");
        }
        if (isSizeExceedingScreen(qrCodeSize)) {
            return new HPSResponseBean<>("4003",
                    "\u4e8c\u7ef4\u7801\u5c3a\u5bf8\u8fc7\u5927\uff0c\u5df2\u8d85\u51fa\u624b\u673a\u5c4f\u5e55");
        }
        try {
            // Only WriterException is caught, logged and mapped to 4005; there is no finally log
            // on this path.
            Bitmap bitmap = createQRCode(content, qrCodeSize, characterSet, errorLevel);
            return new HPSResponseBean<>(bitmap);
        } catch (WriterException e) {
            HpsLog.logError(e.getMessage());
            return new HPSResponseBean<>("4005",e.getMessage());
        }
    }

    /**
     * 生成有LOGO的二维码。callback异步回调的方式
     *
     * @param content      二维码包含的内容
     * @param qrCodeSize   尺寸
     * @param characterSet 字符集
     * @param errorLevel   错误修正等级
     * @param logoBmp      Logo图标的Bitmap
     * @param logoSize     logo大小
     * @param callback     回调接口对象
     */
    public static void encodeWithLogoCallback(Context context, String content, int qrCodeSize, int logoSize, String characterSet, HPSErrorCorrectionLevel errorLevel, Bitmap logoBmp, HPSEncodeCallback<Bitmap> callback) {
        // Mirrors encodeWithLogo, but each outcome goes to the callback instead of a return value.
        // With a null callback the checks still run and the bitmap is still built, but no one is
        // told.
        if (TextUtils.isEmpty(content)) {
            if (callback != null) {
                callback.onEncodeFailed(new HPSResponseBean<Bitmap>("4000", "\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a"));
            }
            return;
        }
        if (qrCodeSize == 0) {
            if (callback != null) {
                callback.onEncodeFailed(new HPSResponseBean<Bitmap>("4001",
                        "\u4e8c\u7ef4\u7801\u5c3a\u5bf8\u4e0d\u80fd\u4e3a0"));
            }
            return;
        }
        if (logoSize == 0) {
            if (callback != null) {
                callback.onEncodeFailed(new HPSResponseBean<Bitmap>("4002",
                        "\u4e2d\u5fc3Logo\u5c3a\u5bf8\u4e0d\u80fd\u4e3a0"));
            }
            return;
        }
        if (isSizeExceedingScreen(qrCodeSize)) {
            if (callback != null) {
                callback.onEncodeFailed(new HPSResponseBean<Bitmap>("4003",
                        "\u4e8c\u7ef4\u7801\u5c3a\u5bf8\u8fc7\u5927\uff0c\u5df2\u8d85\u51fa\u624b\u673a\u5c4f\u5e55"));
            }
            return;
        }
        //logo超出二维码长度的1/4，提示中心图片过大
        if (logoSize > qrCodeSize / 4) {
            if (callback != null) {
                callback.onEncodeFailed(new HPSResponseBean<Bitmap>("4004",
                        "\u4e8c\u7ef4\u7801\u4e2d\u5fc3\u56fe\u7247\u8fc7\u5927"));
            }
            return;
        }
        try {
            Bitmap bitmap = createQRCodeWithLogo(content, qrCodeSize, logoSize, characterSet, errorLevel, logoBmp);
            if (callback != null) {
                callback.onEncodeSuccess(new HPSResponseBean<>(bitmap));
            }
        } catch (WriterException e) {
            if (callback != null) {
                callback.onEncodeFailed(new HPSResponseBean<Bitmap>("4005", e.getMessage()));
            }
        } catch (OutOfMemoryError e) {
            if (callback != null) {
                callback.onEncodeFailed(new HPSResponseBean<Bitmap>("4006", e.getMessage()));
            }
        } finally {
            HpsLog.logInfo("生成二维码结束!");
        }
    }

    /**
     * 生成普通二维码。callback异步回调的方式
     *
     * @param content      二维码包含的内容
     * @param qrCodeSize   尺寸
     * @param characterSet 字符集
     * @param errorLevel   错误修正等级
     * @param callback     回调接口对象
     */
    public static void encodeQRCodeCallback(Context context, String content, int qrCodeSize, String characterSet, HPSErrorCorrectionLevel errorLevel, HPSEncodeCallback<Bitmap> callback) {
        // Mirrors encodeQRCode, delivering each failure code to the callback.
        if (TextUtils.isEmpty(content)) {
            if (callback != null) {
                callback.onEncodeFailed(new HPSResponseBean<Bitmap>("4000", "\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a"));
            }
            return;
        }
        if (qrCodeSize == 0) {
            if (callback != null) {
                callback.onEncodeFailed(new HPSResponseBean<Bitmap>("4001",
                        "\u4e8c\u7ef4\u7801\u5c3a\u5bf8\u4e0d\u80fd\u4e3a0"));
            }
            return;
        }
        if (isSizeExceedingScreen(qrCodeSize)) {
            if (callback != null) {
                callback.onEncodeFailed(new HPSResponseBean<Bitmap>("4003",
                        "\u4e8c\u7ef4\u7801\u5c3a\u5bf8\u8fc7\u5927\uff0c\u5df2\u8d85\u51fa\u624b\u673a\u5c4f\u5e55"));
            }
            return;
        }
        try {
            // The code is generated only when a callback exists, so a null callback makes this
            // call do nothing beyond the checks.
            if (callback != null) {
                Bitmap bitmap = createQRCode(content, qrCodeSize, characterSet, errorLevel);
                callback.onEncodeSuccess(new HPSResponseBean<>(bitmap));
            }
        } catch (WriterException e) {
            if (callback != null) {
                callback.onEncodeFailed(new HPSResponseBean<Bitmap>("4005", e.getMessage()));
                HpsLog.logError(e.getMessage());
            }
        }
    }

    /**
     * 判断二维码尺寸是否超出屏幕，取屏幕宽高中较小值比较。
     *
     * @param qcodeSize 目标二维码尺寸
     * @return true or false
     */
    private static boolean isSizeExceedingScreen(int qcodeSize) {
        // Takes the smaller side of CameraController's stored resolution as the limit. For
        // example, 1080x2280 gives 1080, so size 1080 passes and 1081 is rejected.
        int screenSize = CameraController.getInstance().getScreenResolution().x;
        screenSize = Math.min(screenSize,CameraController.getInstance().getScreenResolution().y);
        // A zero side falls back to the smaller side of the display metrics of HPSConfigure's
        // context, or to a fixed 1080-pixel limit when there is no context.
        if (screenSize == 0){

            Context context = HPSConfigure.getInstance().getContext();
            if(context == null) {
                return qcodeSize > 1080;
            } else{
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                screenSize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            }
        }
        return qcodeSize > screenSize;
    }
}
