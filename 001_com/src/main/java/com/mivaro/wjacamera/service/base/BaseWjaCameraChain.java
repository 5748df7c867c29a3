/*
 * Base for steps linked one after another: each step keeps a reference to the next, set with
 * setNextChain, and next hands its string arguments to that step's process. All reporting goes to
 * the listener given at construction. setStatus reaches it whenever it is non-null, while the
 * setLinkResult and setLinkResultBind methods wrap ids in a new WjaLinkBean and deliver it only if
 * the step was built with the result flag true. Links must be set before process runs, because
 * next reads the link at call time.
 */
package com.mivaro.wjacamera.service.base;

import com.mivaro.biucamera.main.ui.cloud.bean.WjaLinkBean;

public abstract class BaseWjaCameraChain {

    /**
     * 下一个链
     */
    private BaseWjaCameraChain mNextChain;

    /**
     * token
     */
    private String mToken;

    /**
     * 结果回调
     */
    private OnWjaLinkListener mListener;

    /**
     * 是否回调结果
     */
    private boolean mIsSetResult;

    /**
     * 视频链式请求结果状态码
     */
    public enum WjaLinkStatusCode {
        LINK_TOKEN_ERROR, LINK_REGISTER_ERROR, LINK_VOICE_SEND_ERROR, LINK_TIME_OUT, LINK_BE_BIND, LINK_SUCCESS
    }


    public String getmToken() {
        return mToken;
    }

    public BaseWjaCameraChain(OnWjaLinkListener mListener) {
        // Result reporting defaults to off, so setLinkResult and setLinkResultBind stay silent for
        // steps built this way.
        this(mListener, false);
    }

    public BaseWjaCameraChain(OnWjaLinkListener mListener, boolean mIsSetResult) {
        this.mIsSetResult = mIsSetResult;
        this.mListener = mListener;
    }

    public void setmToken(String mToken) {
        this.mToken = mToken;
    }

    /**
     * Ignores mIsSetResult, so status codes reach the listener even when id reporting is off.
     */
    public final void setStatus(WjaLinkStatusCode statusCode) {
        if (mListener != null) {
            mListener.onWjaLinkResult(statusCode);
        }
    }

    public final void setLinkResultBind(String deviceId, String registerId) {
        if (mListener != null) {
            if (mIsSetResult) {

                WjaLinkBean wjaLinkBean = new WjaLinkBean();
                wjaLinkBean.setMacId(deviceId);
                wjaLinkBean.setRegisterId(registerId);

                mListener.onWjaBindCurrentUser(wjaLinkBean);
            }
        }
    }


    public final void setLinkResult(String deviceId, String registerId) {
        setLinkResult(null, deviceId, registerId);
    }

    public final void setLinkResult(String token, String deviceId, String registerId) {
        if (mListener != null) {
            if (mIsSetResult) {
                WjaLinkBean wjaLinkBean = new WjaLinkBean();
                wjaLinkBean.setToken(token);
                wjaLinkBean.setMacId(deviceId);
                wjaLinkBean.setRegisterId(registerId);

                mListener.onWjaGetMacIdSuccess(wjaLinkBean);
            }
        }
    }

    public final void setLinkResult() {
        setLinkResult(null, null, null);
    }

    public final void setNextChain(BaseWjaCameraChain nextChain) {
        this.mNextChain = nextChain;
    }

    public abstract void process(String... args);

    /**
     * 进入下一个链条
     *
     * @param args 传给下一个链条的参数
     */
    public final void next(String... args) {
        // With no next step the arguments are dropped, and the chain ends without any callback.
        if (mNextChain != null) {

            // The next step runs inside this call, so linked steps nest on the caller's call stack
            // and thread.
            mNextChain.process(args);
        }
    }

    public interface OnWjaLinkListener {
        /**
         * 视频链式请求结果
         *
         * @param statusCode 状态码
         */
        void onWjaLinkResult(WjaLinkStatusCode statusCode);

        /**
         * @param wjaLinkBean 视频云发音请求 - 获取MacId成功
         */
        void onWjaGetMacIdSuccess(WjaLinkBean wjaLinkBean);

        /**
         * @param wjaLinkBean 视频云发音请求 - 已经与当前用户进行绑定
         */
        void onWjaBindCurrentUser(WjaLinkBean wjaLinkBean);

    }

}
