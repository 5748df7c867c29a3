package com.mivaro.behaviorutil.reportdb;

import java.util.Map;

/** One behaviour record as it is reported. */
public class BehaviorBean {
    private String logTime;
    private String logType;
    private String logCode;
    private String elementType;
    private String nextLogCode;
    private String startTime;
    private String endTime;
    private Map<String, Object> elementKey;

    public String getLogTime() { return logTime; }
    public void setLogTime(String logTime) { this.logTime = logTime; }
    public String getLogType() { return logType; }
    public void setLogType(String logType) { this.logType = logType; }
    public String getLogCode() { return logCode; }
    public void setLogCode(String logCode) { this.logCode = logCode; }
    public String getElementType() { return elementType; }
    public void setElementType(String elementType) { this.elementType = elementType; }
    public String getNextLogCode() { return nextLogCode; }
    public void setNextLogCode(String nextLogCode) { this.nextLogCode = nextLogCode; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public Map<String, Object> getElementKey() { return elementKey; }
    public void setElementKey(Map<String, Object> elementKey) { this.elementKey = elementKey; }
}
