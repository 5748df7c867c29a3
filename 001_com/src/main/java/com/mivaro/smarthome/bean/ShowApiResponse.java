/*
 * Generic reply envelope: code, description and time as text, plus a payload of type T.
 */
package com.mivaro.smarthome.bean;

public class ShowApiResponse<T> {
    public String code;
    public String desc;
    public String time;
    public T data;
}
