/*
 * Data holder for one task: code, name, level, experience, image, flag, finish count, max finish
 * count and a first marker, all as strings. The only constructor takes all nine values, so every
 * instance is created with each field assigned, though any of them may be null. Counts and
 * experience stay unparsed, so comparing taskFinishNum with taskMaxFinishNum needs conversion by
 * the caller.
 */
package com.mivaro.smarthome.userlevelmodule.bean;

public class TaskBean {
    private String taskCode;
    private String taskName;
    private String taskLevel;
    private String taskExp;
    private String taskImg;
    private String taskFlag;
    /**
     * Stored as text; a caller showing progress such as 3 of 5 must parse both counts and handle
     * null or non-numeric values.
     */
    private String taskFinishNum;
    private String taskMaxFinishNum;

    private String isFirst;

    /**
     * Nine positional arguments of one type, so a swapped pair compiles and silently lands in the
     * wrong fields; the order is code, name, level, exp, img, flag, finish count, max finish
     * count, first.
     */
    public TaskBean(String taskCode, String taskName, String taskLevel, String taskExp, String taskImg, String taskFlag, String taskFinishNum, String taskMaxFinishNum, String isFirst) {
        this.taskCode = taskCode;
        this.taskName = taskName;
        this.taskLevel = taskLevel;
        this.taskExp = taskExp;
        this.taskImg = taskImg;
        this.taskFlag = taskFlag;
        this.taskFinishNum = taskFinishNum;
        this.taskMaxFinishNum = taskMaxFinishNum;
        this.isFirst = isFirst;
    }

    public String getIsFirst() {
        return isFirst;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public String getTaskExp() {
        return taskExp;
    }

    public String getTaskFinishNum() {
        return taskFinishNum;
    }

    public String getTaskFlag() {
        return taskFlag;
    }

    public String getTaskImg() {
        return taskImg;
    }

    public String getTaskLevel() {
        return taskLevel;
    }

    public String getTaskMaxFinishNum() {

        return taskMaxFinishNum;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setTaskExp(String taskExp) {
        this.taskExp = taskExp;
    }

    public void setTaskFinishNum(String taskFinishNum) {
        this.taskFinishNum = taskFinishNum;
    }

    public void setTaskFlag(String taskFlag) {
        this.taskFlag = taskFlag;
    }

    public void setTaskImg(String taskImg) {
        this.taskImg = taskImg;
    }

    public void setTaskLevel(String taskLevel) {
        this.taskLevel = taskLevel;
    }

    public void setTaskMaxFinishNum(String taskMaxFinishNum) {
        this.taskMaxFinishNum = taskMaxFinishNum;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
