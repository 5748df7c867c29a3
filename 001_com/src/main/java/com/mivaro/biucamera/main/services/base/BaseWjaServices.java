/*
 * Base for service classes that report through a Handler: subclasses post Messages with the send
 * methods and receive them in their own handleMessage. The Handler is made in the constructor
 * using Handler's no-argument form, so it is bound to the Looper of the thread that constructs the
 * service. asyncV4Execute runs a JSON network task on a new thread and hands the result to the
 * given callback.
 */
package com.mivaro.biucamera.main.services.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mivaro.biucamera.main.callback.OnBaseServicesMainCallback;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.utils.GsonUtils;

import java.lang.ref.WeakReference;

public abstract class BaseWjaServices<T extends OnBaseServicesMainCallback> {

    private Handler mHandler;

    /**
     * Replaced, not added to, by each addCallBack call; null until the first one.
     */
    public T mMainCallback;

    public BaseWjaServices(){
        init();
    }

    private void init() {
        if (mHandler == null) {
            mHandler = new BaseHandler(this);
        }
    }

    public final void addCallBack(T t) {
        mMainCallback = t;
    }

    /**
     * Static and holding the service only weakly, so queued messages do not keep a discarded
     * service alive; once the service is collected, later messages are ignored.
     */
    public static class BaseHandler extends Handler {
        private WeakReference<BaseWjaServices> mWeakReference;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseWjaServices m = null;
            if (mWeakReference != null) {
                m = mWeakReference.get();
            }
            if (m != null) {
                m.handleMessage(msg);
            }
        }

        private BaseHandler(BaseWjaServices m) {
            mWeakReference = new WeakReference<>(m);
        }
    }

    private Handler getHandler() {
        if (mHandler == null) {
            mHandler = new BaseHandler(this);
        }
        return mHandler;
    }

    public abstract void handleMessage(Message msg);

    public final void sendEmptyMessage(int what) {
        getHandler().sendEmptyMessage(what);
    }

    /**
     * Uses what = 0, so subclasses should keep 0 for failure in their handleMessage.
     */
    public final void sendFailMessage() {
        Handler mHandler = getHandler();
        Message msg = mHandler.obtainMessage();
        msg.what = 0;
        mHandler.sendMessage(msg);
    }

    public final void sendMessage(int what, Object obj) {
        Handler mHandler = getHandler();
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    public final void sendMessageByBundle(int what, Bundle bundle) {
        Handler mHandler = getHandler();
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * A null callback returns at once without starting a thread; a null argObj is sent as an empty
     * string instead of JSON.
     */
    public final void asyncV4Execute(final Object argObj, final String url, final DoNetInterFace callback) {
        if(callback == null){
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String paramsStr = "";
                if (argObj != null) {
                    paramsStr = GsonUtils.toJson(argObj);
                }
                new MyNetWorkWithJsonParamsTask(url, null, 8, paramsStr, true, callback).execute();
            }

        }).start();
    }

}
