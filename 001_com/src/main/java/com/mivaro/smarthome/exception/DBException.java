package com.mivaro.smarthome.exception;

/**
 * @className com.mivaro.smarthome.exception.DBException.java
 * @description DB 异常
 */

public class DBException extends Exception {

    private String msg;

    public DBException() {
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
    public DBException(String info) {
        super(info);
        msg = info;
    }
}
