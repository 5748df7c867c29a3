/*
 * Base class for one step in a chain of camera-linking steps. Each subclass does its work in
 * process and passes string arguments on with next, which calls the following step's process.
 * Steps report progress to a shared OnWjaLinkListener. setStatus always forwards a status code.
 * The setLinkResult overloads and setLinkResultBind send a WjaLinkBean only when the step was
 * built with the result flag set to true.
 */
package com.mivaro.biucamera.main.ui.cloud.task.base;

import com.mivaro.biucamera.main.ui.cloud.bean.WjaLinkBean;

/**
 * 类描述：初始化链接
 * enum: 变量成员错误码 枚举
 * 内部类: 设置监听的接口
 * 方法名: 设置链接结果的两个方法的重载的区别是 一个是只 关注macID和register类的返回值的,一个是关注macID register和token
 */

public abstract class BaseWjaCameraChain {

    //枚举
    public enum WjaLinkStatusCode {
        LINK_TOKEN_ERROR,
        LINK_REGISTER_ERROR,
        LINK_VOICE_SEND_ERROR,
        LINK_TIME_OUT,
        LINK_BE_BIND,
        /**
         * The only value that is not a failure or timeout outcome.
         */
        LINK_SUCCESS

    }

    //接口
    public interface OnWjaLinkListener {

        void onWjaGetMacIdSuccess(WjaLinkBean wjaLinkBean);

        void onWjaBindCurrentUser(WjaLinkBean wjaLinkBean);

        void onWjaLinkResult(WjaLinkStatusCode status);
    }

    private OnWjaLinkListener mListener;
    /**
     * Set with setNextChain. When it is null, this step ends the chain.
     */
    private BaseWjaCameraChain mNextChain;
    /**
     * The one-argument constructor leaves this false, so that step's setLinkResult calls are
     * silently dropped.
     */
    private boolean mIsSetResult = false;
    private String mToken;

    public BaseWjaCameraChain(OnWjaLinkListener listener) {
        this(listener, false);
    }

    public BaseWjaCameraChain(OnWjaLinkListener listener, boolean isReuslt) {
        this.mIsSetResult = isReuslt;
        this.mListener = listener;
    }

    public final void setNextChain(BaseWjaCameraChain next) {
        this.mNextChain = next;
    }

    /**
     * Subclasses decide the meaning and count of the arguments; the next step receives whatever is
     * passed to next.
     */
    public abstract void process(String... obj);


    public final void next(String... obj) {
        if (mNextChain != null) {
            // Reaching the end of the chain is a silent no-op, so the last step must report its
            // own outcome through setStatus.
            mNextChain.process(obj);
        }
    }

    /**
     * 请设置链接结果状态
     */
    public final void setStatus(WjaLinkStatusCode status) {
        if (mListener != null) {
            // Unlike the result methods, this ignores mIsSetResult, so any step can report a
            // status.
            mListener.onWjaLinkResult(status);
        }
    }


    //如今token 也能在子类中自行设置
    public final void setLinkResult() {

        setLinkResult(null,null,null);
    }

    public final void setLinkResult(String macId, String registerId) {

        setLinkResult(null, macId, registerId);
    }


    public final void setLinkResult(String token, String macId, String registerId) {
        // A token of null is stored as-is; the two-argument overload always passes null, not the
        // mToken field.
        if (mListener != null && mIsSetResult) {
            WjaLinkBean bean = new WjaLinkBean();
            bean.setToken(token);
            bean.setMacId(macId);
            bean.setRegisterId(registerId);
            mListener.onWjaGetMacIdSuccess(bean);
        }
    }

    public final void setLinkResultBind(String macId, String registerId) {
        // Like setLinkResult but with no token, and it calls onWjaBindCurrentUser instead of
        // onWjaGetMacIdSuccess.
        if (mListener != null && mIsSetResult) {
            WjaLinkBean bean = new WjaLinkBean();
            bean.setMacId(macId);
            bean.setRegisterId(registerId);
            mListener.onWjaBindCurrentUser(bean);
        }
    }

    /**
     * Not read by setLinkResult; subclasses must pass it in explicitly if it is needed.
     */
    public String getmToken() {
        return mToken;
    }

    public void setmToken(String mToken) {
        this.mToken = mToken;
    }
}
