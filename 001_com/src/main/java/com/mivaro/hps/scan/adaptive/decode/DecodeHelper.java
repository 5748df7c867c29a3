package com.mivaro.hps.scan.adaptive.decode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.mivaro.hps.adaptive.ParserController;
import com.mivaro.hps.util.HpsLog;

/**
 * One decode attempt: binarizes the image the way the parser controller picks for the current
 * try, and counts the try. Returns null when nothing was found.
 */
public final class DecodeHelper {

    private DecodeHelper() {
    }

    public static Result decode(MultiFormatReader reader, LuminanceSource source) {
        if (reader == null || source == null) {
            return null;
        }
        ParserController controller = ParserController.getInstance();
        try {
            return reader.decodeWithState(new BinaryBitmap(controller.createBinarizer(source)));
        } catch (ReaderException e) {
            HpsLog.logDebug("no code found: " + e.getClass().getSimpleName());
            return null;
        } finally {
            controller.incrementCount();
            reader.reset();
        }
    }
}
