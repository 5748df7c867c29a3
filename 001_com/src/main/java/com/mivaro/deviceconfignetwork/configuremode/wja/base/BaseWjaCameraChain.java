/*
 * Base for a chain of camera network-setup steps. Each link implements process and calls next to
 * pass its parameters to the following link; at the end of the chain next does nothing. Links
 * report status codes through setStatus. setLinkResult and setLinkResultBind wrap ids in a
 * WjaLinkBean for the listener, but only on links built with isSetResult true.
 */
package com.mivaro.deviceconfignetwork.configuremode.wja.base;

import com.mivaro.deviceconfignetwork.configuremode.wja.WjaLinkBean;

public abstract class BaseWjaCameraChain {

    /**
     * WjaLink连接状态码
     */
    public enum WjaLinkStatusCode {
        LINK_TOKEN_ERROR,       //获取token失败
        LINK_REGISTER_ERROR,    //注册失败
        LINK_VOICE_SEND_ERROR,  //发送音频失败
        LINK_TIME_OUT,          //配网超时
        LINK_BE_BIND,           //摄像头已经被绑定
        LINK_SUCCESS            //配网成功
    }


    public interface OnWjaLinkListener {
        /**
         * errorMsg may be null when a link reports success.
         */
        void onWjaLinkResult(WjaLinkStatusCode code, String errorMsg);  //配网结果返回

        void onWjaGetMacIdSuccess(WjaLinkBean wjaLinkBean);   //获取token macId 成功

        void onWjaBindCurrentUser(WjaLinkBean wjaLinkBean);    //绑定当前用户成功返回
    }

    /**
     * Null marks the last link in the chain.
     */
    private BaseWjaCameraChain mNextChain;
    private OnWjaLinkListener mListener;
    /**
     * Gates every setLinkResult and setLinkResultBind call; setStatus ignores it.
     */
    private boolean mIsSetResult;
    private String mToken;


    /**
     * Defaults isSetResult to false, so this link's result calls reach no listener.
     */
    public BaseWjaCameraChain(OnWjaLinkListener listener) {
        this(listener, false);
    }

    public BaseWjaCameraChain(OnWjaLinkListener listener, boolean isSetResult) {
        mIsSetResult = isSetResult;
        mListener = listener;
    }


    public final void setNextChain(BaseWjaCameraChain nextLink) {
        mNextChain = nextLink;
    }

    /**
     * Receives the same varargs array the previous link passed to next.
     */
    public abstract void process(String... param);

    public final void next(String... param) {
        if (mNextChain != null) {
            mNextChain.process(param);
        }
    }

    public final void setStatus(WjaLinkStatusCode code, String errMsg) {
        if (mListener != null) {
            mListener.onWjaLinkResult(code, errMsg);
        }
    }

    /**
     * Sends a bean whose three fields are all null.
     */
    public final void setLinkResult() {
        setLinkResult(null, null, null);
    }


    public final void setLinkResult(String macId, String registerId) {
        setLinkResult(null, macId, registerId);
    }

    public final void setLinkResult(String token, String macId, String registerId) {
        if (mListener != null && mIsSetResult) {
            WjaLinkBean wjaLinkBean = new WjaLinkBean();
            wjaLinkBean.setToken(token);
            wjaLinkBean.setMacId(macId);
            wjaLinkBean.setRegisterId(registerId);
            mListener.onWjaGetMacIdSuccess(wjaLinkBean);
        }
    }


    /**
     * Leaves the token unset and reports through onWjaBindCurrentUser instead of
     * onWjaGetMacIdSuccess.
     */
    public final void setLinkResultBind(String macId, String registerId) {
        if (mListener != null && mIsSetResult) {
            WjaLinkBean wjaLinkBean = new WjaLinkBean();
            wjaLinkBean.setMacId(macId);
            wjaLinkBean.setRegisterId(registerId);
            mListener.onWjaBindCurrentUser(wjaLinkBean);
        }
    }


    public String getmToken() {
        return mToken;
    }

    /**
     * Stored on this link alone; other links in the chain each have their own token field.
     */
    public void setmToken(String token) {
        this.mToken = token;
    }
}
