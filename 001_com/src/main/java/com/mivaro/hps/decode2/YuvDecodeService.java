/*
 * Decodes one raw YUV camera frame into barcode text with ZXing's MultiFormatReader and wraps the
 * outcome in an HPSResponseBean. getDecodeResult pushes the caller's rect and frame size into the
 * shared CameraController. decodeYuv then builds format hints and a luminance source from the
 * inherited cameraConfig, and hands them to DecodeHelper. It adds an auto-zoom callback when the
 * ParserController flag set by HPSYUVDecodeParams.Builder.build is on. A null result, or an
 * exception thrown inside the decode, ends as a "9999" error response.
 */
package com.mivaro.hps.decode2;

import android.content.Context;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.mivaro.hps.R;
import com.google.zxing.Result;
import com.mivaro.hps.adaptive.AutoZoomCallback;
import com.mivaro.hps.adaptive.BarcodeFormats;
import com.mivaro.hps.adaptive.CameraController;
import com.mivaro.hps.adaptive.ParserController;
import com.mivaro.hps.scan.adaptive.decode.DecodeHelper;
import com.mivaro.hps.decode.impl.QRCodeDecoder;
import com.mivaro.hps.entrance.HPSBarcodeFormat;
import com.mivaro.hps.entrance.HPSOpenCamera;
import com.mivaro.hps.entrance.HPSResponseBean;
import com.mivaro.hps.entrance.callback.HPSDecodeCallback;
import com.mivaro.hps.instrument.parameters.HPSYUVDecodeParams;
import com.mivaro.hps.instrument.services.HPSYUVDecodeService;
import com.mivaro.hps.util.HpsLog;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class YuvDecodeService extends QRCodeDecoder implements HPSYUVDecodeService {

    /**
     * Registers the inherited cameraConfig with the CameraController singleton; the same config
     * later builds this class's luminance sources.
     */
    public YuvDecodeService() {
        CameraController.getInstance().setCameraManager(cameraConfig);
    }

    /**
     * A new hint map and a new reader are made on each call, so no reader state carries over
     * between frames.
     */
    private Result decodeYuv(byte[] data, int dataWidth, int dataHeight) {

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        /*------------设置解析格式----------------*/
        Collection<BarcodeFormat> decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
        decodeFormats.addAll(BarcodeFormats.oneDFormats);
        decodeFormats.addAll(BarcodeFormats.qrFormats);
        decodeFormats.addAll(BarcodeFormats.otherFormats);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        // 开启主动放大回调
        if (ParserController.getInstance().isEnabled()) {
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new AutoZoomCallback(cameraConfig));
        }
        // Runs before each decode, whether or not auto zoom is on.
        ParserController.getInstance().startParsing(false);

        LuminanceSource source = createLuminanceSource(data, dataWidth, dataHeight);
        MultiFormatReader multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        return DecodeHelper.decode(multiFormatReader, source);
    }

    private LuminanceSource createLuminanceSource(byte[] data, int dataWidth, int dataHeight) {
        return cameraConfig.buildLuminanceSource(data, dataWidth, dataHeight);
    }

    @Override
    public HPSResponseBean<String> toResponse(Result result) {
        if (result == null) return new HPSResponseBean<>("9999", R.string.hps_decode_error);
        // Formats map by constant name; valueOf throws IllegalArgumentException if
        // HPSBarcodeFormat lacks that name, and getDecodeResult turns that into the error
        // response.
        return new HPSResponseBean<>(result.getText(), HPSBarcodeFormat.valueOf(result.getBarcodeFormat().name()), 0L);
    }

    @Override
    public HPSResponseBean<String> getDecodeResult(HPSYUVDecodeParams yuvDecodeData) {
        // These two calls sit outside the try, so an exception from them reaches the caller
        // instead of becoming an error response.
        CameraController.getInstance().setFramingRect(yuvDecodeData.getRect());
        CameraController.getInstance().updateFramingRect(yuvDecodeData.getWidth(), yuvDecodeData.getHeight());

        try {
            return toResponse(decodeYuv(yuvDecodeData.getYuvData(), yuvDecodeData.getWidth(), yuvDecodeData.getHeight()));
        } catch (Exception e) {
            HpsLog.logError(e.getMessage());
            return new HPSResponseBean<>("9999", R.string.hps_decode_error);
        }
    }

    @Override
    public void setCamera(HPSOpenCamera camera) {
        CameraController.getInstance().setOpenCamera(camera);
    }

    @Override
    public void startDecode(Context context, HPSYUVDecodeParams params, HPSDecodeCallback<String> callback) {}
}
