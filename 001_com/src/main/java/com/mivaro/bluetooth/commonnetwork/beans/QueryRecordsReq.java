/*
 * Carries the fields of a status-record query, all held as strings. Each constructor fills a
 * different subset of fields and leaves the rest null, and the setters can fill the others
 * afterwards.
 */
package com.mivaro.bluetooth.commonnetwork.beans;

public class QueryRecordsReq {
    private String  mcId ;
    private String startTimeStr;
    private String endTimeStr;
    private String size;
    private String userId;
    private String ownerId;
    private String pageIndex;
    public QueryRecordsReq(String mcId, String userId, String startTimeStr, String endTimeStr, String size) {
        this.mcId = mcId;
        this.userId = userId;
        this.startTimeStr = startTimeStr;
        this.endTimeStr = endTimeStr;
        this.size = size;
    }
    public String getEndTimeStr() {
        return endTimeStr;
    }
    public String getMcId() {
        return mcId;
    }
    /**
     * Returns userId, not ownerId; setOwnId likewise writes userId.
     */
    public String getOwnId() {
        return userId;
    }
    public String getPageIndex() {
        return pageIndex;
    }
    public String getSize() {
        return size;
    }
    public String getStartTimeStr() {
        return startTimeStr;
    }
    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }
    public void setMcId(String mcId) {
        this.mcId = mcId;
    }
    public void setOwnId(String userId) {
        this.userId = userId;
    }
    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }
    public void setSize(String size) {
        this.size = size;
    }
    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }
    public QueryRecordsReq(String mcId, String userId, String startTimeStr, String endTimeStr) {
        super();
        this.mcId = mcId;
        this.userId = userId;
        this.startTimeStr = startTimeStr;
        this.endTimeStr = endTimeStr;
    }
    /**
     * The int argument is not stored. This is the only place ownerId is set, and no getter reads
     * it.
     */
    public QueryRecordsReq(String mcId, String ownerId, String size, int i) {
        this.mcId = mcId;
        this.ownerId = ownerId;
        this.size = size;
    }
    
    /**
     * Only mcId and size are set; userId, the time range and pageIndex stay null.
     */
    public QueryRecordsReq(String mcId, String size) {
        this.mcId = mcId;
        this.size = size;
    }
	public QueryRecordsReq(String mcId, String userId, String size) {
		this.mcId = mcId;
		this.userId = userId;
		this.size = size;
	}
	/**
	 * The ints become decimal strings by concatenation, so page 2 with size 20 gives pageIndex "2"
	 * and size "20"; userId stays null.
	 */
	public QueryRecordsReq(String mcId, String startTimeStr, String endTimeStr, int pageIndexInt, int pageSize) {
		this.mcId = mcId;
		this.startTimeStr = startTimeStr;
		this.endTimeStr = endTimeStr;
		this.pageIndex = ""+pageIndexInt;
		this.size = ""+pageSize;
	}
}
