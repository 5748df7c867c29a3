/*
 * Callback contract for the network tasks: getSuccess receives the result text, and getFail
 * receives a status code (one of these constants or an error code passed through) plus a
 * description.
 */
package com.mivaro.smarthome.commonlib.task;

public interface DoNetInterFace<T> {
    /**
     * Both task handlers send only code 0 to getSuccess.
     */
    public static final int SUCCESS = 0;
    public static final int ERROR_PARSER = 1;//解析错误
    public static final int ERROR_TIME_OUT = 2;
    public static final int ERROR_NOT_LOGIN = 3;//未登录
    public static final int ERROR_NO_CONNECTION = 4;//未连接网络
    public static final int ERROR_NO_DATA = 5;//请求结果为空
    //成功
    public void getSuccess(String result);
    //失败
    public void getFail(int statusCode, String desc);
}
