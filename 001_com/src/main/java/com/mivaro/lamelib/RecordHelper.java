/*
 * Records to an MP3 file named after the current millis inside a given folder, and plays that file
 * back with a MediaPlayer. mFilePath links the two sides: startRecord sets it and deletes the
 * previous recording, interrupt deletes it and clears it, and startPhoneListen reads it.
 * startPhoneListen therefore needs a prior startRecord, because a null path makes new File throw.
 * release stops both recording and playback.
 */
package com.mivaro.lamelib;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.czt.mp3recorder.MP3Recorder;

import java.io.File;
import java.io.FileInputStream;

public class RecordHelper {
    private MP3Recorder mMp3Recorder;
    private String mFilePath;
    private MediaPlayer mMediaPlayer;

    public RecordHelper() {
        super();
        mMp3Recorder = new MP3Recorder();
    }

    private void createRootDir(String rootdir) {
        File pictureFileDir = new File(rootdir);
        if (!pictureFileDir.exists() || pictureFileDir.isFile()) {
            pictureFileDir.mkdirs();
        }
    }

    public String getMp3FilePath() {
        return mFilePath;
    }

    public void interrupt() {
        if (mMp3Recorder != null) {
            mMp3Recorder.k();
        }
        if (!TextUtils.isEmpty(mFilePath)) {
            File file = new File(mFilePath);
            LameFileUtil.deleteDirOrFile(file);
        }
        mFilePath = null;
    }

    public boolean isPhoneListening() {
        boolean isPlay = false;
        if (mMediaPlayer != null) {
            isPlay = mMediaPlayer.isPlaying();
        }
        return isPlay;
    }

    public void release() {
        stopRecord();
        stopPhoneListen();
    }

    /**
     * Acts as a toggle. With no player, it creates one and plays. If the player is playing, it
     * stops and releases it. If the player exists but is idle, it releases it and starts playback
     * from the beginning with a fresh one.
     */
    public void startPhoneListen() throws Exception {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            File file = new File(mFilePath);
            FileInputStream fis = new FileInputStream(file);
            // The stream is closed right after setDataSource, because the player keeps its own
            // reference to the descriptor.
            mMediaPlayer.setDataSource(fis.getFD());
            fis.close();
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        }else if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        } else {
            mMediaPlayer.release();
            mMediaPlayer = new MediaPlayer();
            File file = new File(mFilePath);
            FileInputStream fis = new FileInputStream(file);
            mMediaPlayer.setDataSource(fis.getFD());
            fis.close();
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        }
    }

    public void startRecord(String dir) throws Exception {
        // Deletes the previous recording, so only the latest file is kept.
        if (!TextUtils.isEmpty(mFilePath)) {
            File file = new File(mFilePath);
            LameFileUtil.deleteDirOrFile(file);
        }

        if (mMp3Recorder == null) {
            mMp3Recorder = new MP3Recorder();
        }
        createRootDir(dir);

        // The timestamp name gives each call a new file, such as "1700000000000.mp3".
        long currentTime = System.currentTimeMillis();
        String fileName = String.valueOf(currentTime) + ".mp3";
        mFilePath = dir + File.separator + fileName;
        File mp3File = new File(mFilePath);
        mMp3Recorder.i(mp3File);
        mMp3Recorder.j();
    }

    public void stopPhoneListen() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void stopRecord() {
        if (mMp3Recorder != null) {
            mMp3Recorder.k();
        }
    }
}
