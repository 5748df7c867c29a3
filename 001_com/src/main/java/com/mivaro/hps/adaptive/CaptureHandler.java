/*
 * Drives a camera scan loop on the main thread, with the states PREVIEW, SUCCESS and DONE. The
 * constructor builds the decode hints and starts a decode thread carrying two handlers:
 * frameHandler turns each NV21 preview frame into an RGB luminance source and passes it to
 * DecodeHandler, which answers through onResultFound or onNoResult. Both answers are posted back
 * to the main thread. A miss requests the next frame while in PREVIEW. A hit switches to SUCCESS
 * and reports to the callback, and restart_preview goes back to PREVIEW. quit switches to DONE and
 * stops the thread.
 */
package com.mivaro.hps.adaptive;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.mivaro.hps.R;
import com.mivaro.hps.entrance.HPSBarcodeFormat;
import com.mivaro.hps.entrance.HPSResponseBean;
import com.mivaro.hps.entrance.callback.HPSDecodeCallback;
import com.mivaro.hps.scan.adaptive.camera.CameraConfig;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Runs a camera scan: starts the preview, feeds preview frames one at a time to a decode thread,
 * reports the first code found to the callback and asks for the next frame after each miss.
 * Message {@code R.id.restart_preview} starts the loop again after a hit.
 */
public class CaptureHandler extends Handler implements DecodeHandler.ResultCallback2 {
    /**
     * PREVIEW means a frame request is pending; SUCCESS means a result was reported and the loop
     * waits for restart_preview; DONE stops both, since restartPreviewAndDecode acts only from
     * SUCCESS and onNoResult only in PREVIEW.
     */
    private enum State { PREVIEW, SUCCESS, DONE }

    private final CameraConfig cameraConfig;
    private final HPSDecodeCallback callback;
    private final HandlerThread decodeThread;
    private final DecodeHandler decodeHandler;
    private final Handler frameHandler;
    private State state;

    public CaptureHandler(Context context, Collection<BarcodeFormat> decodeFormats, Map<DecodeHintType, ?> baseHints,
                          String characterSet, CameraConfig cameraConfig, HPSDecodeCallback callback) {
        super(Looper.getMainLooper());
        this.cameraConfig = cameraConfig;
        this.callback = callback;
        // The hints go into a fresh map, so the later puts leave the caller's baseHints unchanged.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        Collection<BarcodeFormat> formats = decodeFormats;
        // A null or empty format list means QR, product and industrial codes; DATA_MATRIX, AZTEC
        // and PDF_417 are then not searched.
        if (formats == null || formats.isEmpty()) {
            formats = EnumSet.noneOf(BarcodeFormat.class);
            formats.addAll(BarcodeFormats.QR_CODE_FORMATS);
            formats.addAll(BarcodeFormats.PRODUCT_FORMATS);
            formats.addAll(BarcodeFormats.INDUSTRIAL_FORMATS);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        decodeThread = new HandlerThread("hps-decode");
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), this);
        decodeHandler.setHints(hints);
        // turns each preview frame into a luminance source for the decode thread
        frameHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The frame width and height arrive as arg1 and arg2, as sent by
                // CameraConfig.requestPreviewFrame.
                if (msg.what == R.id.decode && msg.obj instanceof byte[]) {
                    PlanarYUVLuminanceSource yuv = CaptureHandler.this.cameraConfig.buildLuminanceSource((byte[]) msg.obj, msg.arg1, msg.arg2);
                    Message.obtain(decodeHandler, R.id.decode, toRgb(yuv)).sendToTarget();
                }
            }
        };
        // Starting in SUCCESS lets restartPreviewAndDecode take its one allowed step to PREVIEW
        // and request the first frame; the extra startPreview is skipped by CameraConfig's
        // previewing flag.
        state = State.SUCCESS;
        cameraConfig.startPreview();
        restartPreviewAndDecode();
    }

    private static RGBLuminanceSource toRgb(PlanarYUVLuminanceSource yuv) {
        int width = yuv.getWidth();
        int height = yuv.getHeight();
        byte[] luminance = yuv.getMatrix();
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // The mask turns the signed byte into 0 to 255, e.g. byte 0x80 becomes 128 and the
            // pixel 0xff808080, a grey of that brightness.
            int y = luminance[i] & 0xff;
            pixels[i] = 0xff000000 | (y << 16) | (y << 8) | y;
        }
        return new RGBLuminanceSource(width, height, pixels);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        }
    }

    @Override
    public void onResultFound(Result result) {
        post(new Runnable() {
            @Override
            public void run() {
                // Drops a second hit that arrives after the first has been reported or after quit.
                if (state != State.PREVIEW) {
                    return;
                }
                state = State.SUCCESS;
                ParserController.getInstance().reset();
                if (callback != null) {
                    callback.onDecodeSuccess(new HPSResponseBean<>(result.getText(),
                            HPSBarcodeFormat.valueOf(result.getBarcodeFormat().name()), System.currentTimeMillis()));
                }
            }
        });
    }

    @Override
    public void onNoResult() {
        // Posting to the main thread keeps the state check and the camera call on the same thread
        // as restart and quit.
        post(new Runnable() {
            @Override
            public void run() {
                if (state == State.PREVIEW) {
                    cameraConfig.requestPreviewFrame(frameHandler, R.id.decode);
                }
            }
        });
    }

    private void restartPreviewAndDecode() {
        // Only a loop that has stopped after a hit is restarted, so a restart_preview received
        // during PREVIEW or after DONE does nothing.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraConfig.startPreview();
            cameraConfig.requestPreviewFrame(frameHandler, R.id.decode);
        }
    }

    public void quit() {
        state = State.DONE;
        cameraConfig.stopPreview();
        decodeThread.quit();
        // Clears queued restarts and frames on each handler so that none of them act once the scan
        // has ended.
        removeMessages(R.id.restart_preview);
        decodeHandler.removeMessages(R.id.decode);
        frameHandler.removeMessages(R.id.decode);
    }
}
