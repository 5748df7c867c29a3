/*
 * Runs a video conversion on a background thread and reports its progress and result to a listener
 * on the main thread. compressVideo puts a fresh single-thread executor in a static field, clears
 * the VideoController singleton's interrupt flag and queues one task. That task calls
 * convertVideo, posts each progress value through a main-looper Handler, and at the end posts
 * onSuccess or onFail according to the returned boolean. stopAsyncTask sets the interrupt flag
 * before shutting the executor down, so a stopped run posts no final callback.
 */
package com.mivaro.smarthome.mytabmodule.videocompress;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * this class simply wrap VideoController for ease of use.
 *
 */
public class VideoCompress {

    private static final String TAG = VideoCompress.class.getSimpleName();

    /**
     * These values are passed unchanged as compressQuality to VideoController.convertVideo, which
     * decides what each one does.
     */
    public interface Quality {
        int QUALITY_HIGH = 1;
        int QUALITY_MEDIUM = 2;
        int QUALITY_LOW = 3;
    }

    public interface CompressListener {
        /**
         * Called when compression starts.
         */
        void onStart();

        /**
         * Called when compression finished successfully.
         */
        void onSuccess();

        /**
         * Called if an error occurs.
         */
        void onFail();

        /**
         * Called to notify progress.
         *
         * @param percent current progress reported by VideoController.
         */
        void onProgress(float percent);
    }

    /**
     * Static and unsynchronized, so every caller shares it; it is null before the first
     * compressVideo and after stopAsyncTask.
     */
    private static ExecutorService executorService;

    public static void compressVideo(final String srcPath, final String destPath, final int compressQuality, final CompressListener listener) {
        // Every call replaces the shared static executor with a new single-thread pool.
        // The previous pool is shut down and its thread ends once its queued work finishes.
        if (executorService != null) {
            executorService.shutdown();
        }
        executorService = Executors.newFixedThreadPool(1);
        // Clears a flag that an earlier stopAsyncTask may have left set; otherwise the new task's
        // result would be dropped by the interrupt check in doAsyncTask.
        VideoController.getInstance().setInterrupt(false);
        doAsyncTask(srcPath, destPath, compressQuality, listener);
    }

    private static void doAsyncTask(final String srcPath, final String destPath, final int compressQuality, final CompressListener listener) {
        // With no executor the task is dropped and the listener gets no callback.
        if (executorService == null) {
            return;
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread and blocks until convertVideo returns, sending
                // progress through the nested listener meanwhile.
                boolean success = VideoController.getInstance().convertVideo(srcPath, destPath, compressQuality, new VideoController.CompressProgressListener() {
                    @Override
                    public void onProgress(float percent) {
                        // Each value is posted on its own, so the listener sees progress on the
                        // main thread in posting order.
                        doUITaskProgressUpdate(percent, listener);
                    }
                });
                // an interrupted task reports neither success nor failure
                if (!VideoController.getInstance().isInterrupt()) {
                    doUITaskOnFinish(listener, success);
                }
            }
        });
    }

    private static void doUITaskOnFinish(final CompressListener listener, final boolean isSuccess) {
        // Bound to the main looper, so onSuccess or onFail runs on the UI thread whichever thread
        // calls this.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null listener is allowed, and the result is then discarded.
                if (listener != null) {
                    if (isSuccess) {
                        listener.onSuccess();
                    } else {
                        listener.onFail();
                    }
                }
            }
        });
    }

    private static void doUITaskProgressUpdate(final float percent, final CompressListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    String msg = "compress progress is: " + percent;
                    listener.onProgress(percent);
                }
            }
        });
    }

    /**
     * Acts only on a live executor; a call before compressVideo or a repeated call does nothing.
     */
    public static void stopAsyncTask() {
        if (executorService != null) {
            if (!executorService.isShutdown()) {
                // The flag is set before shutdownNow, so when convertVideo returns on the worker
                // thread the finish check sees it and skips the callback.
                VideoController.getInstance().setInterrupt(true);
                executorService.shutdownNow();
                // Clearing the field makes the next compressVideo skip the shutdown step and start
                // from a new pool.
                executorService = null;
            }
        }
    }
}
