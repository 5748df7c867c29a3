/*
 * Runs a parse step on whatever thread executes it and delivers the result through a Handler. The
 * callback must be set before run is called; with no callback, run does nothing. executeParseData
 * runs on the executing thread, and onResult is posted to the handler's thread with the parsed
 * value.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.util;

import android.os.Handler;

/**
 * @Desc: 解析数据的子线程
 */

public class ParseDataRunnable<T> implements Runnable {
    private String data;
    private ParseDataCallBack<T> mParseDataCallBack;
    /**
     * The looper of this handler decides the thread on which onResult runs.
     */
    private Handler handler;

    public ParseDataRunnable(Handler handler, String data) {
        this.handler = handler;
        this.data = data;
    }

    @Override
    public void run() {
        if (mParseDataCallBack != null) {
            // The result is posted even when it is null; the callback must handle that case.
            T t = mParseDataCallBack.executeParseData(data);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mParseDataCallBack.onResult(t);
                }
            });
        }
    }

    /**
     * 设置需要在子线程中调用的方法
     *
     * @param mParseDataCallBack
     */
    public void setParseDataCallBack(ParseDataCallBack<T> mParseDataCallBack) {
        this.mParseDataCallBack = mParseDataCallBack;
    }

    /**
     * 解析数据的回调接口
     *
     * @param <T>
     */
    public interface ParseDataCallBack<T> {

        /**
         * 子线程中的使用数据代码写在这里
         *
         * @param data 待解析的数据
         * @return 返回解析出来的数据
         */
        T executeParseData(String data);

        /**
         * 解析完成以后处理结果
         *
         * @param resultData 解析好的数据
         */
        void onResult(T resultData);
    }
}
