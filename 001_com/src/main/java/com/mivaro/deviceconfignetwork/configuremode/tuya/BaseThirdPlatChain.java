/*
 * Base for a chain of steps that link a device through a third-party platform. Each step does its
 * work in process and then hands the bind request and its string arguments to the step after it
 * through next. Results go to a single listener, either as a status code or as a token error with
 * the server's code and message. Steps must be wired with setNextChain before the first process
 * call, because next does nothing when no successor is set.
 */
package com.mivaro.deviceconfignetwork.configuremode.tuya;

import com.mivaro.smarthome.controler.bind.BindReqBean;
import com.mivaro.smarthome.controler.bind.BindRespBean;

public abstract class BaseThirdPlatChain {

    public enum ThirdPlatLinkStatusCode {
        LINK_TOKEN_ERROR, LINK_ERROR, LINK_SUCCESS
    }

    public interface OnThirdPlatLinkListener {

        void onThirdPlatResult(ThirdPlatLinkStatusCode code, BindRespBean bindRespBean);

        void onThirdPlatTokenError(String responseCode, String responseMsg);
    }

    private BaseThirdPlatChain mNextChain;
    private OnThirdPlatLinkListener mListener;
    private boolean mIsSetResult;

    public BaseThirdPlatChain(OnThirdPlatLinkListener l, boolean isSetResult) {
        mIsSetResult = isSetResult;
        mListener = l;
    }

    public BaseThirdPlatChain(OnThirdPlatLinkListener l) {
        this(l, false);
    }

    public abstract void process(BindReqBean bindReqBean, String... args);

    /**
     * The arguments are passed on unchanged, so each step must produce them in the order its
     * successor reads them.
     */
    public final void next(BindReqBean bindReqBean, String... args) {
        if (mNextChain != null) {
            mNextChain.process(bindReqBean, args);
        }
    }

    public final void setNextChain(BaseThirdPlatChain chain) {
        mNextChain = chain;
    }

    public final void setStatus(ThirdPlatLinkStatusCode statusCode, BindRespBean bindRespBean) {
        if (mListener != null) {
            mListener.onThirdPlatResult(statusCode, bindRespBean);
        }
    }

    public final void setStatus(ThirdPlatLinkStatusCode codeError) {
        setStatus(codeError, null);
    }

    public final void setTokenError(String responseCode, String responseMsg) {
        if (mListener != null) {
            mListener.onThirdPlatTokenError(responseCode, responseMsg);
        }
    }

    /**
     * This is an empty hook that steps with pending work override so that they stop reporting.
     */
    public void stopTask() {
    }
}
