/*
 * Generic reply envelope whose code, desc, time and typed data fields are public.
 */
package com.mivaro.smarthome.panel.bean;

public class ShowApiResponse<T> {
    public String code;
    public T data;
    public String desc;
    public String time;
}
