package solrenor.callback;

/**
 * 结果回调
 */
public interface ResultCallback2 {

    /**
     * 返回结果
     */
    void onResult(String result);

    /**
     * 返回错误码和异常
     */
    void onError(int code, Throwable e);

}
