/*
 * Queues DownloadTask jobs and feeds them to a fixed thread pool of one or two threads. After
 * start, a poll thread repeatedly takes one task from the normal list, in FIFO or LIFO order, and
 * submits it. When the list is empty it sleeps 200 ms. stop interrupts that thread, which then
 * shuts the pool down. The list is guarded by its own monitor, so tasks can be added from any
 * thread while polling runs.
 */
package com.mivaro.smarthome.download;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 */
public class ThreadPoolManager {

    private static final int MAX_POOL_SIZE = 2;
    private static final int MIN_POOL_SIZE = 1;
    private static final int POLL_SLEEP_TIME = 200; //等待时间
    private static final String TAG = ThreadPoolManager.class.getSimpleName();
    public static final int WORKER_TYPE_FIFO = 0;
    public static final int WORKER_TYPE_LIFO = 1;
    private int mWorkerType;
    private int mPoolSize;
    private ExecutorService mThreadPool;
    private LinkedList<DownloadTask> mNormalTaskList;
    private LinkedList<DownloadTask> mHighTaskList;

    private Thread mPollThread;
    private boolean mIsRunning = false;

    /**
     * 线程池管理
     *
     * @param workerType 配置
     * @param poolSize   线程池大小
     */
    public ThreadPoolManager(int workerType, int poolSize) {
        // Any value other than WORKER_TYPE_FIFO selects LIFO.
        mWorkerType = (workerType == WORKER_TYPE_FIFO) ? WORKER_TYPE_FIFO : WORKER_TYPE_LIFO;
        // Pool size is clamped to 1..2. For example, 0 becomes 1 and 5 becomes 2.
        if (poolSize < MIN_POOL_SIZE) {
            poolSize = MIN_POOL_SIZE;
        }
        mPoolSize = (poolSize <= MAX_POOL_SIZE) ? poolSize : MAX_POOL_SIZE;
        mThreadPool = Executors.newFixedThreadPool(mPoolSize);
        mNormalTaskList = new LinkedList<DownloadTask>();
        mHighTaskList = new LinkedList<DownloadTask>();
    }

    /**
     * 任务入队
     *
     * @param task 需执行任务
     */
    public void addNormalAsyncTask(DownloadTask task) {
        synchronized (mNormalTaskList) {
            mNormalTaskList.addLast(task);
        }
    }

    /**
     * 描述：获取任务
     *
     * @return
     */
    private DownloadTask getAsyncTask() {
        synchronized (mNormalTaskList) {
            int listLength = mNormalTaskList.size();
            if (listLength > 0) {
                // FIFO takes the oldest queued task and LIFO the newest. Returns null on an empty
                // list.
                return (mWorkerType == WORKER_TYPE_FIFO ? mNormalTaskList
                        .removeFirst() : mNormalTaskList.removeLast());
            } else {
                return null;
            }
        }
    }

    /**
     * 池子开始工作
     */
    public void start() {
        // A second start does not create another poll thread while one exists.
        if (mPollThread == null) {
            mPollThread = new Thread(new PoolRunnable());
            mPollThread.start();
        }
        mIsRunning = true;
    }

    /**
     * 池子停止工作
     */
    public void stop() {
        // Must follow start, since it interrupts the stored poll thread.
        mPollThread.interrupt();
        mPollThread = null;
        mIsRunning = false;
    }

    /**
     * 描述：返回线程池运行状态
     *
     * @return
     */
    public boolean isRunning() {
        return mIsRunning;
    }

    private class PoolRunnable implements Runnable {

        @Override
        public void run() {
            DownloadTask task = null;
            try {
                // The loop ends only when the poll thread is interrupted.
                while (!Thread.currentThread().isInterrupted()) {
                    task = getAsyncTask();
                    if (task == null) {
                        try {
                            Thread.sleep(POLL_SLEEP_TIME);
                        } catch (InterruptedException e) {
                            // Sleep clears the interrupt flag when it throws, so it is set again
                            // here so that the loop condition sees it and exits.
                            Thread.currentThread().interrupt();
                        }
                        continue;
                    } else {
                        mThreadPool.execute(task);
                    }
                }
            } finally {
                // After shutdown the pool accepts no new tasks, although already submitted ones
                // may finish. A later start polls into a pool that will reject execute.
                mThreadPool.shutdown();
            }
        }
    }
}
