/*
 * Holds one string, empty by default, which toString returns as its text.
 */
package com.mivaro.smarthome.view.spinner;

/**
 * 自定义的一个案例实体
 * 
 *
 */
public class CustemObject {
    public String data;
    public CustemObject() {
        data = "";
    }
    
    public String toString() {
        return data;
    }
}
