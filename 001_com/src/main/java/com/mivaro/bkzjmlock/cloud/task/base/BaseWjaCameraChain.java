/*
 * Base for a chain of camera-linking steps: each subclass does its work in process and calls next
 * to hand its string parameters to the step set with setNextChain. Any step can report progress
 * through setStatus. Only a step built with isLastChain true delivers the final WjaLinkBean
 * through the listener.
 */
package com.mivaro.bkzjmlock.cloud.task.base;

import com.mivaro.bkzjmlock.cloud.bean.WjaLinkBean;

/**
 * <p>
 * ==============================
 * desc:任务链基类
 * ==============================
 *
 */

public abstract class BaseWjaCameraChain {
    private BaseWjaCameraChain mNextChain;
    private OnWjaLinkListener mListener;
    /**
     * True only for the step marked last; it gates both setLinkResult variants and
     * setLinkResultBind.
     */
    private boolean mIsSetResult;
    /**
     * Held per step. next does not pass it on, so a later step sees it only if it was set on that
     * step.
     */
    private String mToken;

    public enum WjaLinkStatusCode {
        /**
         * 获取token时终端返回参数错误
         */
        LINK_TOKEN_ERROR,

        /**
         * 获取regeistid时终端返回参数错误
         */
        LINK_REGISTER_ERROR,

        /**
         * 获取配置发送时终端返回参数错误
         */
        LINK_VOICE_SEND_ERROR,

        /**
         * 摄像头连接超时
         */
        LINK_TIME_OUT,

        /**
         * 摄像头已被绑定
         */
        LINK_BE_BIND,

        /**
         * 成功
         */
        LINK_SUCCESS

    }


    public interface OnWjaLinkListener {
        void onWjaLinkResult(WjaLinkStatusCode status);

        void onWjaGetMacIdSuccess(WjaLinkBean bean);

        void onWjaBindCurrentUser(WjaLinkBean bean);
    }

    public BaseWjaCameraChain(OnWjaLinkListener listener) {
        this(listener, false);
    }

    public BaseWjaCameraChain(OnWjaLinkListener listener, boolean isLastChain) {
        mIsSetResult = isLastChain;
        mListener = listener;
    }

    public abstract void process(String... params);

    public String getmToken() {
        return mToken;
    }

    public void setmToken(String mToken) {
        this.mToken = mToken;
    }

    /**
     * Parameters go to the successor unchanged; on the last step, or before setNextChain, the call
     * does nothing.
     */
    public final void next(String... params) {
        if (mNextChain != null) {
            mNextChain.process(params);
        }
    }

    public final void setNextChain(BaseWjaCameraChain mNextChain) {
        this.mNextChain = mNextChain;
    }

    public final void setStatus(WjaLinkStatusCode status) {
        if (mListener != null) {
            mListener.onWjaLinkResult(status);
        }
    }


    public final void setLinkResult() {
        setLinkResult(null, null, null);
    }

    public final void setLinkResultBind(String token, String registerId) {
        if (mListener != null && mIsSetResult) {
            WjaLinkBean bean = new WjaLinkBean();
            bean.setMacId(token);
            bean.setRegisterId(registerId);
            mListener.onWjaBindCurrentUser(bean);
        }
    }

    public final void setLinkResult(String token, String registerId) {
        setLinkResult(null, token, registerId);
    }

    /**
     * The bean fields differ from the parameter names: cloudToken fills the bean's token and token
     * fills its macId. The no-argument form sends a bean with all three fields null.
     */
    public final void setLinkResult(String cloudToken, String token, String registerId) {
        if (mListener != null && mIsSetResult) {
            WjaLinkBean bean = new WjaLinkBean();
            bean.setToken(cloudToken);
            bean.setMacId(token);
            bean.setRegisterId(registerId);
            mListener.onWjaGetMacIdSuccess(bean);
        }
    }


}
