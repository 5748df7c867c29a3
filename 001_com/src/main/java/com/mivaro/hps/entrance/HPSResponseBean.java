/*
 * Generic result wrapper for decode and encode calls. Success constructors set code 0000 and data
 * and leave msg null. Error constructors set a caller-given code and msg and leave data null.
 * timestamp stays 0 unless the three-argument constructor or setTimestamp sets it.
 */
package com.mivaro.hps.entrance;

import android.content.Context;

/**
 * 返回结果实体类,处理成功可直接获取getData中的数据实体，错误时会显示错误信息
 */
public class HPSResponseBean<T> {
    private String code;
    private String msg;
    private T data;
    private HPSBarcodeFormat format;
    private long timestamp;

    /**
     * Leaves code, msg, data and format null and timestamp 0 until the setters fill them.
     */
    public HPSResponseBean() {
    }

    public HPSResponseBean(T t) {
        this.code = "0000";
        this.data = t;
    }

    /**
     * Used by QRCodeDecoder for successful scans, which passes timestamp 0.
     */
    public HPSResponseBean(T t, HPSBarcodeFormat format, long timestamp) {
        this.code = "0000";
        this.data = t;
        this.format = format;
        this.timestamp = timestamp;
    }

    public HPSResponseBean(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Resolves resString through the context stored by HPSConfigure.init. Before init that context
     * is null, and a fixed fallback message is used instead of a resource lookup.
     */
    public HPSResponseBean(String code, int resString) {
        this.code = code;
        final Context context = HPSConfigure.getInstance().getContext();
        if (null != context) {
            this.msg = context.getResources().getString(resString);
        } else {
            this.msg = "解析失败";
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public HPSBarcodeFormat getFormat() {
        return format;
    }

    public void setFormat(HPSBarcodeFormat format) {
        this.format = format;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // timestamp is left out of the string form.
        return "HPSResponseBean{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", format=" + format +
                '}';
    }
}
