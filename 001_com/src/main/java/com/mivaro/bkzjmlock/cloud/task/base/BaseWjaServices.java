/*
 * Base for service classes that do network work off the main thread and report back through an
 * Android Handler. Subclasses post results with sendMessage, sendFailMessage or
 * sendMessageByBundle from any thread. BaseHandler is bound to the Looper of the thread that ran
 * the constructor; it passes each message to the subclass's handleMessage, which forwards it to
 * the callback set with addCallBack.
 */
package com.mivaro.bkzjmlock.cloud.task.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.utils.GsonUtils;

import java.lang.ref.WeakReference;

/**
 * <p>
 * ==============================
 * desc:Presenter基类
 * ==============================
 */

public abstract class BaseWjaServices<T extends OnBaseServicesMainCallback> {
    public T mMainCallback;
    private Handler mHandler;

    /**
     * Handler's no-argument constructor needs a Looper on the current thread and throws without
     * one, so a service must be created on a Looper thread such as the main thread.
     */
    public BaseWjaServices() {
        init();
    }

    private void init() {
        if (mHandler == null) {
            mHandler = new BaseHandler(BaseWjaServices.this);
        }
    }

    private Handler getHandler() {
        if (mHandler == null) {
            mHandler = new BaseHandler(BaseWjaServices.this);
        }
        return mHandler;
    }

    public final void addCallBack(T callback) {
        mMainCallback = callback;
    }

    public final void asyncV4Execute(final Object argObj, final String url, final DoNetInterFace callback) {
        // A null callback returns without starting a thread or a request.
        if(callback == null) {
            return;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                // A null argObj sends an empty string as the parameters; otherwise GsonUtils
                // serializes it to JSON.
                String params = "";
                if (null != argObj) {
                    params = GsonUtils.toJson(argObj);
                }
                MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(url, null, 8, params, true, callback);
                task.execute();
            }
        }).start();
    }

    public final void sendEmptyMessage(int what) {
        getHandler().sendEmptyMessage(what);
    }

    public final void sendMessage(int what, Object object) {
        Handler handler = getHandler();
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = object;
        handler.sendMessage(message);
    }

    /**
     * 发送失败之失败的信息
     */
    public final void sendFailMessage() {
        Handler handler = getHandler();
        Message message = handler.obtainMessage();
        message.what = HandlerFlagConst.CODE_FAIL;
        handler.sendMessage(message);
    }

    /**
     * The payload goes in the Bundle, not in obj, so receivers must read it with getData.
     */
    public final void sendMessageByBundle(int what, Bundle bundle) {
        Handler handler = getHandler();
        Message message = handler.obtainMessage();
        message.what = what;
        message.setData(bundle);
        handler.sendMessage(message);
    }


    public abstract void handleMessage(Message message);

    /**
     * Handler
     * <p>
     * 使用了WeakReference，避免内存泄漏；
     */
    public static class BaseHandler extends Handler {
        /**
         * The reference is weak, so a queued message does not keep the service alive; once the
         * service has been collected, its messages are dropped.
         */
        private WeakReference<BaseWjaServices> mWjaServices;

        private BaseHandler(BaseWjaServices wjaServices) {
            mWjaServices = new WeakReference<>(wjaServices);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseWjaServices wjaServices = null;

            if (mWjaServices != null) {
                wjaServices = mWjaServices.get();
            }

            if (wjaServices != null) {
                wjaServices.handleMessage(msg);
            }
        }
    }
}
