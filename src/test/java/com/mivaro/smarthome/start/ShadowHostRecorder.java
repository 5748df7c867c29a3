package com.mivaro.smarthome.start;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The phone's microphone on the host: Robolectric's recorder keeps its settings but writes no file, so a
 * recording left nothing to play or send. Here a recorder that stops writes into its output file the AAC
 * frames (ADTS, 44.1 kHz, mono) of the time it ran, each a silent one, as a quiet room gives. A recording asked for
 * as MPEG_4 (the camera's) is an MP4: its movie header (mvhd) tells the time it ran, and its data holds those frames.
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
            long ms = System.currentTimeMillis() - ran, frames = ms * 44100 / 1024 / 1000;
            if (getOutputFormat() == MediaRecorder.OutputFormat.MPEG_4) {
                stream.write(mp4Start(ms, frames * SILENT_FRAME.length));
            }
            for (; frames > 0; frames--) {
                stream.write(SILENT_FRAME);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An MP4's boxes before its data: ftyp, moov holding the movie header (ms long, in milliseconds), mdat's header. */
    private static byte[] mp4Start(long ms, long data) {
        ByteBuffer b = ByteBuffer.allocate(20 + 116 + 8);
        b.putInt(20).put(ascii("ftypisom")).putInt(0x200).put(ascii("isom"));
        b.putInt(116).put(ascii("moov")).putInt(108).put(ascii("mvhd")).putInt(0).putInt(0).putInt(0).putInt(1000).putInt((int) ms)
                .putInt(0x10000).putShort((short) 0x100).put(new byte[10])
                .putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x40000000)
                .put(new byte[24]).putInt(1);
        b.putInt((int) (8 + data)).put(ascii("mdat"));
        return b.array();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }
}
