/*
 * Holds one measurement record as text fields. The data1..data6 getters convert through str2Float
 * on every call, so callers get a float and never an exception: null, empty or non-numeric text
 * reads as 0. data7, the ids and reportTimeStr are returned as stored. Implementing Serializable
 * lets Java serialization write a record whole.
 */
package com.mivaro.bluetooth.icomeonfatscale.bean;

import java.io.Serializable;

/**
 * One fat-scale measurement of a user: data1..data6 are weight, body fat, water, bone, metabolism
 * and muscle, kept as the server's text and read back as numbers (unparseable text reads as 0).
 * The field names match UserInfo's, so ReflectUtils copies a user's values over.
 */
public class HistoryData implements Serializable {
    private String ownerId;
    private String reportTimeStr;
    private String data1;
    private String data2;
    private String data3;
    private String data4;
    private String data5;
    private String data6;
    private String data7;
    private String id;
    private String mcId;
    private String userId;

    /**
     * Null or empty text returns 0 before any parsing. Otherwise Float.valueOf parses, so "65.3"
     * gives 65.3f, and text such as "abc" is caught and also gives 0.
     */
    private static float str2Float(String str) {
        if (str == null || str.length() == 0) {
            return 0;
        }
        try {
            return Float.valueOf(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getOwnerId() { return ownerId; }
    public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
    public String getReportTimeStr() { return reportTimeStr; }
    public void setReportTimeStr(String reportTimeStr) { this.reportTimeStr = reportTimeStr; }
    /**
     * Parsing happens on every read and the stored text is never replaced. After setData1("abc"),
     * getData1() gives 0 while the field still holds "abc".
     */
    public float getData1() { return str2Float(data1); }
    public void setData1(String data1) { this.data1 = data1; }
    public float getData2() { return str2Float(data2); }
    public void setData2(String data2) { this.data2 = data2; }
    public float getData3() { return str2Float(data3); }
    public void setData3(String data3) { this.data3 = data3; }
    public float getData4() { return str2Float(data4); }
    public void setData4(String data4) { this.data4 = data4; }
    public float getData5() { return str2Float(data5); }
    public void setData5(String data5) { this.data5 = data5; }
    public float getData6() { return str2Float(data6); }
    public void setData6(String data6) { this.data6 = data6; }
    /**
     * Unlike data1..data6, data7 is returned as raw text and is not parsed.
     */
    public String getData7() { return data7; }
    public void setData7(String data7) { this.data7 = data7; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getMcId() { return mcId; }
    public void setMcId(String mcId) { this.mcId = mcId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
}
