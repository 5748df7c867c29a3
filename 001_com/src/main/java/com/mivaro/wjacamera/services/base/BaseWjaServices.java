/*
 * Base for service classes that start a network request on a new thread and report back through an
 * Android Handler. asyncV4Execute turns the argument object into JSON with GsonUtils.toJson and
 * hands it, with the url and the caller's DoNetInterFace, to a MyNetWorkWithJsonParamsTask. The
 * send methods post messages to the handler, whose handleMessage passes each one to the subclass's
 * handleMessage on the thread that built the service. The callback of type T is only stored here,
 * for subclasses to call.
 */
package com.mivaro.wjacamera.services.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

public abstract class BaseWjaServices<T extends OnBaseServicesMainCallback> {

    /**
     * Created in the constructor with Handler's no-argument constructor, so it is bound to the
     * Looper of the constructing thread; building a service on a thread without a Looper throws.
     */
    private Handler mHandler;
    public T mMainCallback;

    public BaseWjaServices(){
       init();
    }

    private Handler getHandler() {
        if(mHandler == null) {
            mHandler = new BaseHandler(this);
        }
        return mHandler;
    }

    private void init() {
        if(mHandler == null){
            mHandler = new BaseHandler(this);
        }
    }

    public final void addCallBack(T callback) {
        this.mMainCallback = callback;
    }

    public final void asyncV4Execute(final Object argObj,  final String url, final DoNetInterFace task ) {
        if( task == null )
            return;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays empty when argObj is null or toJson throws, so the task still runs, with
                // an empty JSON string.
                String jsonParams = "";

                try {
                    if (argObj != null) {
                        jsonParams = GsonUtils.toJson(argObj);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyNetWorkWithJsonParamsTask myTask = new MyNetWorkWithJsonParamsTask(url,
                        null,
                        8,
                        jsonParams,
                        true,
                        task);
                myTask.execute();
            }

        });

        thread.start();


    }

    /**
     * 发送空消息, 消息码为nMessageId
     * @param nMessageId 消息编号
     */
    public final void sendEmptyMessage(int nMessageId) {
        getHandler().sendEmptyMessage(nMessageId);
    }

    /**
     * 发送失败消息, 消息码为0
     */
    public final void sendFailMessage() {
        final Handler handler = getHandler();
        final Message msg = handler.obtainMessage();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    /**
     * 发送消息对象, 消息码为nMessageId, 数据包含data的具体对象数据
     * @param nMessageId 消息编号
     * @param data 信息对象
     */
    public final void sendMessage(int nMessageId, Object data) {
        final Handler handler = getHandler();
        final Message msg = handler.obtainMessage();
        msg.what = nMessageId;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    /**
     * 发送携带bundle的消息， 消息码为nMessageId
     * @param nMessageId 消息编号
     * @param bundle 回调处理包
     */
    public final void sendMessageByBundle(int nMessageId, Bundle bundle) {
        final Handler handler = getHandler();
        final Message msg = handler.obtainMessage();
        msg.what = nMessageId;
        msg.setData( bundle);
        handler.sendMessage(msg);
    }


    /**
     * Holds the service until its messages are handled: the callers keep a service only while they
     * start its request, and its answer comes back as one of these messages.
     */
    public static class BaseHandler extends Handler {

        private final BaseWjaServices services;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Handler's own handleMessage does nothing, so every message reaches the service's
            // abstract handleMessage.
            services.handleMessage(msg);
        }

        private  BaseHandler(BaseWjaServices reference) {
            services = reference;
        }
    }

    /**
     * 具体子类执行的业务操作结果
     * @param msg 消息体
     */
    public abstract void  handleMessage(Message msg);
}
