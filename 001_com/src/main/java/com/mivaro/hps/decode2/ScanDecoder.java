/*
 * Decodes barcodes from byte arrays, bitmaps, image URIs and camera frames, either synchronously
 * on the caller's thread or asynchronously through a DecodeHandler bound to the main looper. Async
 * decoding runs a DecodeTask on the ThreadPoolManager pool to build a luminance source;
 * startDecode then stores the callback and source and posts an R.id.decode message. This object is
 * the handler's ResultCallback2, so onNoResult leads to retryDecode and onResultFound reports
 * success and calls reset. Callback, source, bitmap, handler and pixel budget are single instance
 * fields, so starting another async decode replaces those of the one in progress.
 */
package com.mivaro.hps.decode2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.mivaro.hps.R;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.mivaro.hps.ResultCallback;
import com.mivaro.hps.decode.DecodeStrategy;
import com.mivaro.hps.adaptive.AutoZoomCallback;
import com.mivaro.hps.adaptive.BarcodeFormats;
import com.mivaro.hps.adaptive.CameraController;
import com.mivaro.hps.adaptive.DecodeHandler;
import com.mivaro.hps.adaptive.ParserController;
import com.mivaro.hps.scan.adaptive.camera.CameraConfig;
import com.mivaro.hps.scan.adaptive.decode.DecodeHelper;
import com.mivaro.hps.entrance.HPSBarcodeFormat;
import com.mivaro.hps.entrance.HPSConfigure;
import com.mivaro.hps.entrance.HPSResponseBean;
import com.mivaro.hps.entrance.callback.HPSDecodeCallback;
import com.mivaro.hps.util.HpsLog;
import com.mivaro.hps.util.ImageUtils;
import com.mivaro.hps.util.ThreadPoolManager;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class ScanDecoder implements DecodeStrategy, DecodeHandler.ResultCallback2 {

    private static ResultCallback noopCallback;
    private static final Map<DecodeHintType, Object> decodeHints;
    private DecodeHandler handler;
    /**
     * Pixel budgets for downsampling: the larger one first, the smaller for later retries.
     */
    private int[] pixelLimits = {640000, 160000};
    /**
     * Kept so retryDecode can rebuild the source at the smaller budget.
     */
    private Bitmap bitmap;
    private HPSDecodeCallback<String> callback;
    private LuminanceSource source;
    private int pixelLimit;

    private void startDecode(LuminanceSource fd, HPSDecodeCallback<String> callback) {
        this.callback = callback;
        source = fd;
        sendDecodeMessage();
    }

    private RGBLuminanceSource toLuminanceSource(Bitmap bitmap) {
        Bitmap scaled = scaleBitmap(bitmap);
        int width = scaled.getWidth();
        int height = scaled.getHeight();
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        return new RGBLuminanceSource(width, height, pixels);
    }

    private Result decodeWithRetry(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Same schedule as the async path but run in a loop: one attempt plus up to ten retries,
        // with the source rebuilt at 160000 pixels on retries 5 to 9; returns null if all of them
        // fail.
        pixelLimit = pixelLimits[0];
        ParserController.getInstance().startParsing(true);
        // A fresh reader is made on each call, using the static QR-only hints.
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(decodeHints);
        RGBLuminanceSource rgbSource = toLuminanceSource(bitmap);
        Result result = DecodeHelper.decode(reader, rgbSource);
        int i;
        for (i = 0; i < 10 && result == null; i++) {
            if (i > 4) {
                pixelLimit = pixelLimits[1];
                rgbSource = toLuminanceSource(bitmap);
            }

            HpsLog.logDebug("尝试重试解析次数 : " + ParserController.getInstance().getParserCount());
            result = DecodeHelper.decode(reader, rgbSource);
        }
        ParserController.getInstance().reset();
        return result;
    }

    private void retryDecode() {
        // Relies on ParserController's count, which this method reads but does not advance. Counts
        // 0 to 5 resend the current source, and 6 to 10 rebuild it from the stored bitmap at
        // 160000 pixels before resending. Above 10 the callback gets error 9999, and both the
        // controller and this decoder are reset.
        int count = ParserController.getInstance().getParserCount();
        if (count > 10) {
            callback.onDecodeFailed(new HPSResponseBean<>("9999", R.string.hps_decode_error));
            ParserController.getInstance().reset();
            reset();
        } else {
            if (count > 5) {
                pixelLimit = pixelLimits[1];
                source = toLuminanceSource(bitmap);
            }

            HpsLog.logDebug("尝试重试解析次数 : " + ParserController.getInstance().getParserCount());
            sendDecodeMessage();
        }
    }

    private HPSResponseBean<String> toResponse(Result rawResult) {
        if (rawResult != null) {
            // A result gives its text, the format matched to HPSBarcodeFormat by constant name,
            // and 0L; a null result gives error 9999.
            return new HPSResponseBean<>(rawResult.getText(), HPSBarcodeFormat.valueOf(rawResult.getBarcodeFormat().name()), 0L);
        } else {
            return new HPSResponseBean<>("9999", R.string.hps_decode_error);
        }
    }

    @Override
    public HPSResponseBean<String> syncDecodeBytes(byte[] data) {
        // Null or empty data gives 1003; bytes that do not decode to a bitmap arrive as a null
        // bitmap, which decodeWithRetry turns into error 9999.
        if (data != null && data.length != 0) {
            return this.toResponse(this.decodeWithRetry(ImageUtils.decodeBytes(data)));
        } else {
            return new HPSResponseBean<>("1003", "Image data is null.");
        }
    }

    @Override
    public HPSResponseBean<String> syncDecodeFrame(byte[] data, int width, int height) {
        // Camera-frame path with no retries: a single attempt through decodeBytes, which accepts
        // wider formats.
        return this.toResponse(this.decodeBytes(data, width, height));
    }

    @Override
    public HPSResponseBean<String> syncDecodeBitmap(Bitmap bitmap) {
        return bitmap == null ? new HPSResponseBean<>("9999", R.string.hps_decode_error) : this.toResponse(this.decodeWithRetry(bitmap));
    }

    @Override
    public HPSResponseBean<String> syncDecodeUri(Uri imageUri) {
        return imageUri == null ? new HPSResponseBean<>("1003", "SelectedImageUri is null") : this.toResponse(
                this.decodeWithRetry(ImageUtils.loadBitmap(HPSConfigure.getInstance().getContext(), imageUri)));
    }

    @Override
    public void asyncDecodeBytes(byte[] data, HPSDecodeCallback<String> callback) {
        if (data != null && data.length != 0) {
            this.decodeAsync(ImageUtils.decodeBytes(data), callback);
        } else if (callback != null) {
            callback.onDecodeFailed(new HPSResponseBean<>("1003", "Image data is null."));
        } else {
            HpsLog.logError("Image data is null.");
        }

    }

    @Override
    public void asyncDecodeBitmap(Bitmap bitmap, HPSDecodeCallback<String> callback) {
        // A null bitmap is passed on unchanged, and DecodeTask reports it as 9999.
        this.decodeAsync(bitmap, callback);
    }

    @Override
    public void asyncDecodeUri(Uri imageUri, HPSDecodeCallback<String> callback) {
        if (imageUri == null) {
            if (callback != null) {
                callback.onDecodeFailed(new HPSResponseBean<>("1003", "SelectedImageUri is null"));
            } else {
                HpsLog.logError("SelectedImageUri is null");
            }
        } else {
            this.decodeAsync(ImageUtils.loadBitmap(HPSConfigure.getInstance().getContext(), imageUri), callback);
        }

    }

    @Override
    public void decodeFromCamera(SurfaceHolder holder, Context context, Rect rect, HPSDecodeCallback callback) {
        // A missing callback is only logged; the camera is still set up when a context is present.
        if (callback == null) {
            HpsLog.logVerbose("No HPSDecodeCallback provided");
        }

        if (context == null) {
            if (callback != null) {
                callback.onDecodeFailed(new HPSResponseBean<>("1001", "No Context provided"));
            } else {
                HpsLog.logError("No Context provided");
            }

        } else {
            // The camera manager itself is passed as the camera configuration, and the framing
            // rectangle is set before initCamera2.
            CameraConfig cameraConfig = CameraController.getInstance().getCameraManager();
            CameraController.getInstance().setFramingRect(rect);
            CameraController.getInstance().initCamera2(context, cameraConfig, holder, callback);
        }
    }

    @Override
    public void onNoResult() {
        // Acts only while an async decode is active; once reset has cleared source, later
        // no-result reports are ignored.
        if (callback != null && this.source != null) {
            retryDecode();
        }

    }

    @Override
    public void onResultFound(Result result) {
        if (callback == null) {
            return;
        }
        // The format is fixed to QR_CODE here rather than read from the result.
        callback.onDecodeSuccess(
                new HPSResponseBean<>(result.getText(), HPSBarcodeFormat.QR_CODE, 0L));
        this.reset();
    }

    static {
        // Static hints shared by every reader and handler created here: QR codes only, with
        // result-point reports sent to the no-op callback.
        decodeHints = new EnumMap<>(DecodeHintType.class);
        noopCallback = new EmptyResultCallback();

        decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        decodeHints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, noopCallback);
    }

    private void reset() {
        // Callback and bitmap are kept. Clearing source stops onNoResult retries, and dropping the
        // handler makes sendDecodeMessage create a new one.
        source = null;
        if (handler != null) {
            // Removes any decode message still queued, so none is handled after the decode has
            // ended.
            handler.removeMessages(R.id.decode);
            handler = null;
        }
    }

    public class DecodeTask implements Runnable {

        private Bitmap bitmap;
        private HPSDecodeCallback<String> callback;

        private DecodeTask(Bitmap bitmap, HPSDecodeCallback<String> callback) {
            this.bitmap = bitmap;
            this.callback = callback;
        }

        /**
         * The marker is ignored; null only selects this public constructor.
         */
        public DecodeTask(Bitmap bitmap, HPSDecodeCallback callback, EmptyResultCallback marker) {
            this(bitmap, callback);
        }

        @Override
        public void run() {
            if (null == bitmap) {
                callback.onDecodeFailed(new HPSResponseBean<>("9999", R.string.hps_decode_error));
                return;
            }
            // Stores the bitmap on the outer decoder for retryDecode, then builds the first source
            // off the main thread at the budget set in decodeAsync.
            ScanDecoder.this.bitmap = bitmap;
            ScanDecoder.this.startDecode(ScanDecoder.this.toLuminanceSource(bitmap), callback);
        }
    }

    private LuminanceSource createSource(byte[] data, int width, int height) {
        // Needs CameraController to hold a camera manager.
        return CameraController.getInstance().getCameraManager().buildLuminanceSource(data, width, height);
    }

    private void sendDecodeMessage() {
        // Created lazily whenever reset has cleared the handler.
        if (handler == null) {
            handler = new DecodeHandler(Looper.getMainLooper(), this);
            handler.setHints(decodeHints);
        }
        // The message targets this handler, with what set to R.id.decode and the current source as
        // obj.
        Message message = Message.obtain(this.handler, R.id.decode, source);
        handler.sendMessage(message);
    }

    private void decodeAsync(Bitmap bitmap, HPSDecodeCallback<String> callback) {
        // Resets to the larger budget and installs a new main-looper handler before the task runs,
        // so the first source is built at 640000 pixels.
        pixelLimit = pixelLimits[0];
        handler = new DecodeHandler(Looper.getMainLooper(), this);
        handler.setHints(decodeHints);
        DecodeTask task = new DecodeTask(bitmap, callback, null);
        ThreadPoolManager.getInstance().execute(task);
    }

    private Bitmap scaleBitmap(Bitmap bitmap) {
        // Integer ratio of pixels to budget; each side is scaled by 1/sqrt(ratio). Example:
        // 2000x1500 at 160000 gives ratio 18, scale about 0.236, roughly 471x353; a ratio of 0 or
        // 1 keeps the bitmap as is.
        int ratio = bitmap.getWidth() * bitmap.getHeight() / pixelLimit;
        if (ratio <= 1) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale((float) (1 / Math.sqrt(ratio)), (float) (1 / Math.sqrt(ratio)));
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private Result decodeBytes(byte[] nv21, int height, int width) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        EnumSet<BarcodeFormat> decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
        decodeFormats.addAll(BarcodeFormats.PRODUCT_FORMATS);
        decodeFormats.addAll(BarcodeFormats.INDUSTRIAL_FORMATS);
        decodeFormats.addAll(BarcodeFormats.QR_CODE_FORMATS);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        // Unlike the static hints, frames accept product, industrial and QR formats and report
        // result points to an AutoZoomCallback built on the camera manager.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new AutoZoomCallback(CameraController.getInstance().getCameraManager()));
        ParserController.getInstance().startParsing(false);
        LuminanceSource source = createSource(nv21, height, width);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        Result result = DecodeHelper.decode(reader, source);
        return result;
    }
}
