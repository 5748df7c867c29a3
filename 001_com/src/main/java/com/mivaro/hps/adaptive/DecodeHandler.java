/*
 * Decodes luminance frames posted to a Handler bound to the given Looper, so decoding runs on that
 * Looper's thread. Only R.id.decode messages are handled. Each one calls ParserController's
 * startParsing(true), runs DecodeHelper over a shared MultiFormatReader, and reports either the
 * found result or no result through ResultCallback2.
 */
package com.mivaro.hps.adaptive;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.mivaro.hps.R;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.mivaro.hps.scan.adaptive.decode.DecodeHelper;
import com.mivaro.hps.util.HpsLog;

import java.util.Map;

/**
 * 处理解码消息，并回调解码结果
 */
public class DecodeHandler extends Handler {
    private ResultCallback2 resultCallback;
    private MultiFormatReader reader;


    /**
     * Gets exactly one call per handled decode message: onResultFound with a non-null result,
     * otherwise onNoResult.
     */
    public interface ResultCallback2 {
        void onResultFound(Result result);

        void onNoResult();
    }


    public DecodeHandler(Looper looper, ResultCallback2 callback) {
        super(looper);
        resultCallback = callback;
        reader = new MultiFormatReader();
    }

    /**
     * Recreates the reader if missing, then replaces its hints for all later decodes.
     */
    public void setHints(Map<DecodeHintType, Object> hints) {
        if (reader == null) {
            reader = new MultiFormatReader();
        }
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) return;
        if (msg.what == R.id.decode) {
            // Without a callback the frame is dropped after logging, before startParsing is
            // called.
            if (resultCallback == null) {
                HpsLog.logError("resultCallBack is not init!");
                return;
            }
            ParserController.getInstance().startParsing(true);
            // msg.obj must be an RGBLuminanceSource; any other type fails with ClassCastException.
            Result result = DecodeHelper.decode(reader, (RGBLuminanceSource) msg.obj);
            if (null != result) {
                resultCallback.onResultFound(result);
            } else {
                resultCallback.onNoResult();
            }
        }
    }
}
