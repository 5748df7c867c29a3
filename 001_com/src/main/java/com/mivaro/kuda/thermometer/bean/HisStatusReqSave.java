/*
 * A serializable request holder of eight string fields: device, model and device user ids, a query
 * date, an index flag, paging values and a turn flag. It has no logic, each field starts null, and
 * each getter returns what its setter stored.
 */
package com.mivaro.kuda.thermometer.bean;

import java.io.Serializable;
import java.util.List;

public class HisStatusReqSave implements Serializable {
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    private String modelId;

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    private String deviceUserId;

    public String getDeviceUserId() {
        return deviceUserId;
    }

    public void setDeviceUserId(String deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

    private String queryDate;

    public String getQueryDate() {
        return queryDate;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    private String indexFlag;

    public String getIndexFlag() {
        return indexFlag;
    }

    public void setIndexFlag(String indexFlag) {
        this.indexFlag = indexFlag;
    }

    /**
     * Page number and size are held as strings, not ints, so nothing here checks their range or
     * number format; the caller must supply them already formatted.
     */
    private String pageNumber;

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    private String pageSize;

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    private String turnFlag;

    public String getTurnFlag() {
        return turnFlag;
    }

    public void setTurnFlag(String turnFlag) {
        this.turnFlag = turnFlag;
    }

}
