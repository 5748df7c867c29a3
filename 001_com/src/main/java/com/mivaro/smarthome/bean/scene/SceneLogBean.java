/*
 * Holds one scene run record. It has date, time, week, record name, status and record time as
 * strings, plus a list of TaskLogBean entries for the tasks of that run. Fields are public and
 * also have getters and setters. Both paths reach the same field, so a direct write is seen by the
 * getter.
 */
package com.mivaro.smarthome.bean.scene;

import java.util.List;

public class SceneLogBean {

    public String date;

    public String sceneRecordName;

    public String sceneRecordStatus;

    public String sceneRecordTime;

    public String time;

    public String week;

    /**
     * Null until it is set or filled from data. Callers iterating it should check for null first.
     */
    public List<TaskLogBean> recordDetailDataList;

    public String getDate() {
        return date;
    }

    public List<TaskLogBean> getRecordDetailDataList() {
        return recordDetailDataList;
    }

    public String getSceneRecordName() {
        return sceneRecordName;
    }

    public String getSceneRecordStatus() {
        return sceneRecordStatus;
    }

    public String getSceneRecordTime() {
        return sceneRecordTime;
    }

    public String getTime() {
        return time;
    }

    public String getWeek() {
        return week;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRecordDetailDataList(List<TaskLogBean> recordDetailDataList) {
        this.recordDetailDataList = recordDetailDataList;
    }

    public void setSceneRecordName(String sceneRecordName) {
        this.sceneRecordName = sceneRecordName;
    }

    public void setSceneRecordStatus(String sceneRecordStatus) {
        this.sceneRecordStatus = sceneRecordStatus;
    }

    public void setSceneRecordTime(String sceneRecordTime) {
        this.sceneRecordTime = sceneRecordTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
