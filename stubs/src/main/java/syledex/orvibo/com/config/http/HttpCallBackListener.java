// Stand-in for the Orvibo config SDK's HTTP callback (vendor jar, not served): what HttpUtils calls.
package syledex.orvibo.com.config.http;

public interface HttpCallBackListener {
    void callBackSuccess(int state, int errorCode, String msg, Object result);

    void callBackFail(String msg);
}
