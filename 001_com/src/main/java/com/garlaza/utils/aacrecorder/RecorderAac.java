/*
 * Wraps one MediaRecorder to record microphone audio as AAC in an ADTS stream. stop releases and
 * nulls the inner recorder and prepare recreates it, so each take needs prepare before start.
 */
package com.garlaza.utils.aacrecorder;

import android.media.MediaRecorder;
import android.os.Build;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

public class RecorderAac implements Recorder {
    @NonNull
    private MediaRecorder mAacRecorder = new MediaRecorder();

    public RecorderAac() {

    }

    @Override
    public void prepare(@NonNull File aacFile) throws IOException {
        try {
            if(mAacRecorder == null){
                mAacRecorder = new MediaRecorder();
            }
            // reset lets a used recorder be configured again; MediaRecorder needs the source set
            // before the format, the format before the encoder, and prepare last.
            mAacRecorder.reset();
            mAacRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mAacRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mAacRecorder.setAudioSamplingRate(44100);
            mAacRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mAacRecorder.setAudioEncodingBitRate(16000);
            // The File overload of setOutputFile exists only from Android O; older versions take
            // the path string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mAacRecorder.setOutputFile(aacFile);
            } else {
                mAacRecorder.setOutputFile(aacFile.getPath());
            }
            mAacRecorder.prepare();
        }catch (Exception e){
            throw new IOException(e);
        }

    }

    @Override
    public void release() {
        mAacRecorder.release();
    }

    @Override
    public void start() {
        mAacRecorder.start();
    }

    @Override
    public void stop() {
        if (mAacRecorder != null) {
            try{
                mAacRecorder.stop();
            }catch (Exception e){
                mAacRecorder = null;
                mAacRecorder = new MediaRecorder();
            }
            mAacRecorder.release();
            mAacRecorder = null;
        }
    }
}
