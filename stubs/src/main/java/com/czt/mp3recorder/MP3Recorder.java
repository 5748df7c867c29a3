// Stand-in for MP3Recorder (com.czt.mp3recorder, an unpublished jar with the LAME encoder): a
// plain recorder stand-in. There is no microphone here: start creates the record file, and stop
// writes into it the MP3 of the time it recorded, each frame a silent one (MPEG-1 layer III,
// 44.1 kHz, mono, 32 kbit/s, as a quiet room gives). i, j and k are the shrunk names the caller
// uses for setRecordFile, start and stop.
package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {
    /** One frame's bytes: 144 * 32000 / 44100 = 104 (its header, then a side info and data of zeros). */
    private static final byte[] SILENT_FRAME = new byte[104];
    /** Samples a frame holds at 44.1 kHz. */
    private static final int FRAME_SAMPLES = 1152;

    static {
        SILENT_FRAME[0] = (byte) 0xFF; // sync
        SILENT_FRAME[1] = (byte) 0xFB; // MPEG-1, layer III, no CRC
        SILENT_FRAME[2] = (byte) 0x10; // 32 kbit/s, 44.1 kHz, no padding
        SILENT_FRAME[3] = (byte) 0xC0; // mono
    }

    private File mRecordFile;
    private boolean mIsRecording = false;
    private long mStarted;

    public void setRecordFile(File recordFile) {
        mRecordFile = recordFile;
    }

    public void start() throws IOException {
        if (mIsRecording) {
            return;
        }
        new FileOutputStream(mRecordFile).close();
        mStarted = System.currentTimeMillis();
        mIsRecording = true;
    }

    public void stop() {
        if (!mIsRecording) {
            return;
        }
        mIsRecording = false;
        long frames = (System.currentTimeMillis() - mStarted) * 44100 / FRAME_SAMPLES / 1000;
        try (FileOutputStream out = new FileOutputStream(mRecordFile)) {
            for (; frames > 0; frames--) {
                out.write(SILENT_FRAME);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    public void i(File recordFile) {
        setRecordFile(recordFile);
    }

    public void j() throws IOException {
        start();
    }

    public void k() {
        stop();
    }
}
