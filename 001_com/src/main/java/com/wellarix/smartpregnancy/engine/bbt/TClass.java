/*
 * Plain holder pairing a collection time string with one temperature value.
 */
package com.wellarix.smartpregnancy.engine.bbt;

public class TClass {
    //用于展示基础体温轴的数据存储类

    /**
     * 采集时间
     */
    public   String dateTime   ;
    /**
     * 体温值
     */
    public    float temperatureValue;
}
