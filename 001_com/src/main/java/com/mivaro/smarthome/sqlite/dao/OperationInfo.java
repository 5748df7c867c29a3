/*
 * Holds one row of the OPERATION_INFO table as mutable boxed fields, which OperationInfoDao binds
 * into statements and fills from a cursor. id, sceneInfoId and lastModifiedTime are Longs stored
 * as INTEGER. The other fields are Strings stored as TEXT, and null means the column is NULL.
 */
package com.mivaro.smarthome.sqlite.dao;

/** Entity mapped to table "OPERATION_INFO". */
public class OperationInfo {
    private Long id;
    /**
     * Stored in a plain INTEGER column. The table declares no foreign key or index on it, so
     * nothing in this code checks the value it holds.
     */
    private Long sceneInfoId;
    private String mcId;
    private String mcIcon;
    private String operationName;
    private String operationCmd;
    /**
     * Kept as a String and stored as TEXT. This class never parses it into a number.
     */
    private String delay;
    private Long lastModifiedTime;

    public OperationInfo() {
    }

    /**
     * Takes every column in table order, from id through lastModifiedTime, and stores each
     * argument unchanged.
     */
    public OperationInfo(Long id, Long sceneInfoId, String mcId, String mcIcon, String operationName, String operationCmd, String delay, Long lastModifiedTime) {
        this.id = id;
        this.sceneInfoId = sceneInfoId;
        this.mcId = mcId;
        this.mcIcon = mcIcon;
        this.operationName = operationName;
        this.operationCmd = operationCmd;
        this.delay = delay;
        this.lastModifiedTime = lastModifiedTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSceneInfoId() {
        return sceneInfoId;
    }

    public void setSceneInfoId(Long sceneInfoId) {
        this.sceneInfoId = sceneInfoId;
    }

    public String getMcId() {
        return mcId;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public String getMcIcon() {
        return mcIcon;
    }

    public void setMcIcon(String mcIcon) {
        this.mcIcon = mcIcon;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public String getOperationCmd() {
        return operationCmd;
    }

    public void setOperationCmd(String operationCmd) {
        this.operationCmd = operationCmd;
    }

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public Long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(Long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

}
