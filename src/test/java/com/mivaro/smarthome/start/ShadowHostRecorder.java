package com.mivaro.smarthome.start;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The phone's microphone on the host: Robolectric's recorder keeps its settings but writes no file, so a
 * recording left nothing to play or send. Here a recorder that stops writes into its output file the AAC
 * frames (ADTS, 44.1 kHz, mono) of the time it ran, each a silent one, as a quiet room gives.
 */
@Implements(MediaRecorder.class)
public class ShadowHostRecorder extends ShadowMediaRecorder {
    private static final byte[] SILENT_FRAME = {(byte) 0xFF, (byte) 0xF1, 0x50, 0x40, 0x01, (byte) 0xBF, (byte) 0xFC,
            0x21, 0x10, 0x04, 0x60, (byte) 0x8C, 0x1C};
    private File file;
    private long started;

    @Implementation
    protected void setOutputFile(File file) {
        this.file = file;
    }

    @Override
    @Implementation
    protected void start() {
        super.start();
        started = System.currentTimeMillis();
    }

    @Override
    @Implementation
    protected void stop() {
        super.stop();
        long ran = started;
        started = 0;
        File out = file != null ? file : getOutputPath() != null ? new File(getOutputPath()) : null;
        if (out == null || ran == 0) {
            return;
        }
        try (FileOutputStream stream = new FileOutputStream(out)) {
            for (long frames = (System.currentTimeMillis() - ran) * 44100 / 1024 / 1000; frames > 0; frames--) {
                stream.write(SILENT_FRAME);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
