/*
 * Serializable carrier for one stored behavior record, with every field held as a string and only
 * plain getters and setters. BehaviorReportUtil reads these from the database, copies each field
 * into a BehaviorBean for upload, and later matches sent records against stored ones across all
 * eight fields. BehaviorDbManager either inserts them whole or patches endTime and nextLogCode.
 */
package com.mivaro.behaviorutil.upload;

import java.io.Serializable;

/**
 *  用户行为上报
 */

public class BehaviorData implements Serializable {
    /**
     * 点击时间（格式为：时间点）
     */
    private String logTime;
    /**
     * 数据类型  1.点击事件
     */
    private String logType;

    /**
     * 点击时间结束时间（格式为：时间段）
     */
    private String endTime;

    /**
     * 点击时间开始时间（格式为：时间段）
     */
    private String startTime;
    /**
     * 埋点描述
     */
    private String logCode;

    /**
     * 下一个埋点描述
     */
    private String nextLogCode;

    /**
     * 点击事件（点击事件为eventName，自定义行为为api名）
     */
    private String elementType;
    /**
     *
     点击事件（点击事件为tag键值对，自定义行为为参数）
     */
    private String elementKey;

    public String getElementKey() {
        return elementKey;
    }

    public String getElementType() {
        return elementType;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLogCode() {
        return logCode;
    }

    public String getLogTime() {
        return logTime;
    }

    /**
     * A value of "1" marks a click record, which BehaviorReportUtil holds back until it has an end
     * time and a next log code, or until it is two minutes old.
     */
    public String getLogType() {
        return logType;
    }

    public String getNextLogCode() {
        return nextLogCode;
    }

    /**
     * Acts as the row key when BehaviorDbManager.updateData patches a stored record.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setElementKey(String elementKey) {
        this.elementKey = elementKey;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLogCode(String logCode) {
        this.logCode = logCode;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setNextLogCode(String nextLogCode) {
        this.nextLogCode = nextLogCode;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
