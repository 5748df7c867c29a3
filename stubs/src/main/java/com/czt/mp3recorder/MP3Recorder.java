// Stand-in for MP3Recorder (com.czt.mp3recorder, an unpublished jar with the LAME encoder): a
// plain recorder stand-in. There is no microphone or encoder here: start creates the record file
// empty and stop ends the recording. i, j and k are the shrunk names the caller uses for
// setRecordFile, start and stop.
package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {
    private File mRecordFile;
    private boolean mIsRecording = false;

    public void setRecordFile(File recordFile) {
        mRecordFile = recordFile;
    }

    public void start() throws IOException {
        if (mIsRecording) {
            return;
        }
        new FileOutputStream(mRecordFile).close();
        mIsRecording = true;
    }

    public void stop() {
        mIsRecording = false;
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
