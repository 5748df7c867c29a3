package com.mivaro.smarthome.exception;

/**
 * @ClassName: PushContentException
 * @Description: 推送消息异常类
 */
public class PushContentException extends Exception {
    /**
     *  日志输出标识类
     */
    private static final String LOG_TAG = PushContentException.class.getSimpleName();
    /**
     * 提示信息
     */
    private String msg;

    /**
     * This form leaves msg null, so getMessage returns null rather than any superclass message.
     */
    public PushContentException() {
    }

    /**
     * 返回异常描绘
     *
     * @return String
     */
    public String getMessage() {
        return msg;
    }

    /**
     * 构造方法并接受一个有关异常的短文字串
     *
     * @param info 异常信息
     */
    public PushContentException(String info) {
        super(info);
        msg = info;
    }
}
