/*
 * Records microphone audio to a millisecond-named .aac file and plays the latest recording back.
 * startRecord sets mFilePath and starts a background thread that prepares and starts a
 * RecorderAac; stopRecord, interrupt and release stop it, and interrupt also deletes the file.
 * startPhoneListen plays the file at mFilePath through a MediaPlayer, so it needs a prior
 * startRecord.
 */
package com.garlaza.utils.aacrecorder;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.garlaza.constants.BiuCameraConstants;
import com.garlaza.utils.FileUtil;
import com.garlaza.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class RecordHelper {

    private final String TAG = RecordHelper.class.getSimpleName();
    private RecorderFactory mFactory = new RecorderFactory();
    private RecorderAac mRecorderAac;
    private MediaPlayer mMediaPlayer;

    private String mFilePath;

    /**
     * Creates saveDir and any missing parents unless a directory already exists there.
     */
    private void createRootDir(String saveDir) {
        File rootPathFile = new File(saveDir);

        if (!rootPathFile.exists() || rootPathFile.isFile()) {
            rootPathFile.mkdirs();
        }
    }

    public String getFilePath() {
        return mFilePath;
    }

    /**
     * Abandons the current take: stops recording, deletes the file and clears mFilePath;
     * exceptions are printed, not thrown.
     */
    public void interrupt() {
        try {
            if (mRecorderAac != null) {
                mRecorderAac.stop();
            }
            if (!TextUtils.isEmpty(mFilePath)) {
                // delete file
                FileUtil.deleteDirOrFile(new File(mFilePath));
            }
            mFilePath = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A released player throws from isPlaying, which is caught and reported as false.
     */
    public boolean isPhoneListening() {
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    return true;
                }
            } catch (Exception ingore) {
                ingore.getMessage();
                return false;
            }
        }
        return false;
    }

    public void release() {
        stopRecord();
        stopPhoneListen();
    }

    /**
     * 手机播放
     */
    public void startPhoneListen() {
        if (mMediaPlayer == null) {
            try {
                mMediaPlayer = new MediaPlayer();
                // The descriptor is only needed during setDataSource, so the stream is closed in
                // finally right after it.
                FileInputStream fis = new FileInputStream(mFilePath);
                try {
                    mMediaPlayer.setDataSource(fis.getFD());
                } finally {
                    fis.close();
                }
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // An earlier player, even one stopPhoneListen already released, is stopped and dropped
            // here; its exceptions are swallowed so a new player is still built below.
            try {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
                LogUtils.e(TAG, "--------------------------_>>isPlaying");
            } catch (Exception ingore) {
                ingore.getMessage();
            }
            try {
                mMediaPlayer = new MediaPlayer();
                File file = new File(mFilePath);
                FileInputStream fis = new FileInputStream(file);
                try {
                    mMediaPlayer.setDataSource(fis.getFD());
                } finally {
                    fis.close();
                }
                mMediaPlayer.prepare();
                mMediaPlayer.start();
                LogUtils.e(TAG, "--------------------------_>>start");
            } catch (FileNotFoundException e) {
                LogUtils.e(TAG, "--------------------------_>>1" + e.getMessage());
                e.printStackTrace();
            } catch (IOException e) {
                LogUtils.e(TAG, "--------------------------_>>2" + e.getMessage());
                e.printStackTrace();
            }


        }

    }

    /**
     * 开始录音 使用aac录音格式。
     * 录音文件保存在{@link BiuCameraConstants#RECORD_DIR}目录下
     */

    public void startRecord() throws Exception {
        // 删除前一个文件
        if (!TextUtils.isEmpty(mFilePath)) {
            // Only the newest recording is kept: the previous file is deleted before a new path is
            // chosen.
            FileUtil.deleteDirOrFile(new File(mFilePath));
        }
        if (mFactory == null) {
            mFactory = new RecorderFactory();
        }
        if (mRecorderAac == null) {
            mRecorderAac = new RecorderAac();
        }

        String saveDir = BiuCameraConstants.RECORD_DIR;
        // 创建根目录
        createRootDir(saveDir);

        // 创建录音文件
        mFilePath = saveDir + File.separator + System.currentTimeMillis() + ".aac";
        // mFilePath is set before the thread runs, so getFilePath returns the new path at once;
        // recording starts after this method returns, and failures in the thread are only printed.
        new Thread() {
            @Override
            public void run() {
                try {
                    // This thread replaces the recorder made above, and stopRecord acts on
                    // whichever instance was assigned last.
                    mRecorderAac = new RecorderAac();
                    mRecorderAac.prepare(new File(mFilePath));
                    LogUtils.i("AAA", "开始录制" + mFilePath);
                    mRecorderAac.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * mMediaPlayer stays set after release, so the next startPhoneListen takes its replacement
     * branch.
     */
    public void stopPhoneListen() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            } catch (Exception ingore) {
                ingore.getMessage();
            }
        }
    }


    /**
     * 结束录音
     */
    public void stopRecord() {
        // RecorderAac.stop drops its inner recorder, so a repeated stopRecord does nothing more.
        if (mRecorderAac != null) {
            try {
                mRecorderAac.stop();
            } catch (Exception ingore) {
                ingore.getMessage();
            }
        }

    }


}
