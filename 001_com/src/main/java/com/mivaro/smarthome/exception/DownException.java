package com.mivaro.smarthome.exception;

/**
 * @className com.mivaro.smarthome.exception.DownException.java
 * @description Down 异常
 */
public class DownException extends Exception {

    private String msg;

    public DownException() {
    }

    /**
     * 返回异常描绘
     * 
     * @return String
     */
    public String getMessage() {
        // Returns msg, which stays null after the no-argument constructor.
        return msg;
    }

    /**
     * 构造方法并接受一个有关异常的短文字串
     * 
     * @param info 异常信息
     */
    public DownException(String info) {
        super(info);
        msg = info;
    }
}
