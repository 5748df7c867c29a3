/*
 * Base for queued download jobs: holds the URL and requires subclasses to run and send their
 * result as an Intent.
 */
package com.mivaro.smarthome.download;

import android.content.Intent;

/**
 * 任务抽象类
 */
public abstract class DownloadTask implements Runnable {
    protected String mUrl;

    public DownloadTask(String url) {
        mUrl = url;
    }

    /**
     * 发送Intent
     *
     * @param intent
     */
    public abstract void sendMessage(Intent intent);

    @Override
    public abstract void run();

    public String getUrl() {
        return mUrl;
    }
}
