/*
 * Stores one measured family member's profile and latest body readings as strings, and passes them
 * between Android components through Parcelable. The setters for data1 to data6 turn non-positive
 * or unparseable values into "0", and the numeric getters parse on read, falling back to 0.
 * updateData stamps the current time, stores six readings through those setters, then derives
 * data10 by building a HistoryData and asking HealthCard for a total. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.mivaro.bluetooth.commonfatscale.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mivaro.bluetooth.icomeonfatscale.bean.HistoryData;
import com.mivaro.smarthome.utils.DateUtil;

import java.util.Date;
import java.util.List;

public class UserInfo implements Parcelable {
    //获取当前家庭成员标识
    private String isUsed;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    // 用户所属家庭id
    private String ownerId;
    // 设备序列号
    private String serialNum;
    // 昵称
    private String nickName;
    // 性别 1:男 0:女
    private String gender;
    // 生日
    private String birthday;
    // 身高
    private String height;
    // id
    private String id;
    // 添加或者编辑的日期
    private String reportTime;

    // 测量数据
    private String data1;
    private String data2;
    private String data3;
    private String data4;
    private String data5;
    private String data6;
    // 肌肉
    private String data7;
    // 骨量
    private String data8;
    // 内脏脂肪
    private String data9;
    // 健康总分
    private String data10;
    // 0:体重，1:脂肪，2:水份
    private int tempIndex;
    /**
     * Parcelled as a typed list, so every element must be a TargetEntity, which is rebuilt through
     * TargetEntity.CREATOR.
     */
    private List<TargetEntity> fitnessTargetList;

    /**
     * Only the owner, report time and data1 to data6 are copied into HistoryData; HealthCard also
     * receives this object itself.
     */
    private void computeScore() {
        HistoryData hd = new HistoryData();
        hd.setOwnerId(ownerId);
        hd.setReportTimeStr(reportTime);
        hd.setData1(data1);
        hd.setData2(data2);
        hd.setData3(data3);
        hd.setData4(data4);
        hd.setData5(data5);
        hd.setData6(data6);

        HealthCard hcCard = new HealthCard(hd, this);

        // The total's value is turned into text and passed through setData10, so a result
        // containing '-' is stored as "0".
        setData10("" + hcCard.getTotal(7).getValue());
    }

    /**
     * Returns 0 for null, empty or unparseable text, printing the parse failure instead of
     * throwing it; negatives pass through, so "-3" gives -3.0.
     */
    private float str2Float(String str) {
        if (str == null || TextUtils.isEmpty(str)) {
            return 0;
        }
        float ret = 0;
        try {
            ret = Float.valueOf(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Any text containing '-' maps to 0, so negative numbers never parse; a decimal such as
     * "170.5" fails Integer.valueOf and also yields 0 after the stack trace is printed.
     */
    private int str2Int(String str) {
        if (str == null || TextUtils.isEmpty(str) || str.contains("-")) {
            return 0;
        }
        int ret = 0;

        try {
            ret = Integer.valueOf(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String getBirthday() {
        return birthday;
    }

    public float getData1() {
        if (TextUtils.isEmpty(data1))
            return 0;
        return str2Float(data1);
    }

    public String getData10() {
        return data10;
    }

    public float getData2() {
        return str2Float(data2);
    }

    public float getData3() {
        return str2Float(data3);
    }

    public float getData4() {
        return str2Float(data4);
    }

    public float getData5() {
        return str2Float(data5);
    }

    public float getData6() {
        return str2Float(data6);
    }

    /**
     * Unlike data1 to data6, data7 to data10 are returned as raw strings and may be null.
     */
    public String getData7() {
        return data7;
    }

    public String getData8() {
        return data8;
    }

    public String getData9() {
        return data9;
    }

    public List<TargetEntity> getFitnessTargetList() {
        return fitnessTargetList;
    }

    /**
     * Collapses the stored text to 0 or 1: "1" or any larger integer gives 1, while "0", empty,
     * negative or non-integer text gives 0.
     */
    public int getGender() {
        return str2Int(gender) < 1 ? 0 : 1;
    }

    /**
     * Parsed by str2Int, so a decimal height such as "170.5" reads as 0.
     */
    public int getHeight() {
        return str2Int(height);
    }

    public String getId() {
        return id;
    }

    public String getIsUsed() {
        return isUsed;
    }

    public String getNickName() {
        return nickName;
    }

    public String getReportTime() {
        return reportTime;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public int getTempIndex() {
        return tempIndex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Stores "0" when the text is empty, unparseable, zero or negative, for example "-2.1" or
     * "abc"; otherwise keeps the text as written, so "65.30" is not reformatted.
     */
    public void setData1(String data1) {
        if (str2Float(data1) <= 0) {
            this.data1 = "0";
        } else {
            this.data1 = data1;
        }
    }

    /**
     * A '-' anywhere replaces the whole value with "0"; null input throws NullPointerException
     * from contains.
     */
    public void setData10(String data10) {
        this.data10 = data10.contains("-") ? "0" : data10;
    }

    /**
     * Same rule as setData1: non-positive or unparseable text is stored as "0".
     */
    public void setData2(String data2) {
        if (str2Float(data2) <= 0) {
            this.data2 = "0";
        } else {
            this.data2 = data2;
        }
    }

    public void setData3(String data3) {
        if (str2Float(data3) <= 0) {
            this.data3 = "0";
        } else {
            this.data3 = data3;
        }
    }

    public void setData4(String data4) {
        if (str2Float(data4) <= 0) {
            this.data4 = "0";
        } else {
            this.data4 = data4;
        }
    }

    public void setData5(String data5) {
        if (str2Float(data5) <= 0) {
            this.data5 = "0";
        } else {
            this.data5 = data5;
        }
    }

    public void setData6(String data6) {
        if (str2Float(data6) <= 0) {
            this.data6 = "0";
        } else {
            this.data6 = data6;
        }
    }

    public void setData7(String data7) {
        this.data7 = data7;
    }

    public void setData8(String data8) {
        this.data8 = data8;
    }

    public void setData9(String data9) {
        this.data9 = data9;
    }

    /**
     * Keeps the caller's list reference; writeToParcel later writes its TargetEntity items.
     */
    public void setFitnessTargetList(List<TargetEntity> fitnessTargetList) {
        this.fitnessTargetList = fitnessTargetList;
    }

    /**
     * Stored as given; reduction to 0 or 1 happens only in getGender.
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(String id) {

        this.id = id;
    }

    public void setIsUsed(String isUsed) {
        this.isUsed = isUsed;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public void setTempIndex(int tempIndex) {

        this.tempIndex = tempIndex;
    }

    /**
     * 录入体脂数据时，更新
     *
     * @param data1
     * @param data2
     * @param data3
     * @param data4
     * @param data5
     * @param data6
     */
    public void updateData(String data1, String data2, String data3, String data4, String data5, String data6) {
        // Local time at minute precision, which computeScore then hands to HistoryData as its
        // report time string.
        setReportTime(DateUtil.format(new Date(), "yyyy-MM-dd HH:mm"));
        setData1(data1);
        setData2(data2);
        setData3(data3);
        setData4(data4);
        setData5(data5);
        setData6(data6);

        // Must run after the six setters so the score is computed from the values already turned
        // into "0", not from the raw arguments.
        computeScore();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every field null and tempIndex at 0; declaring the Parcel constructor removes Java's
     * implicit default constructor, so this one has to be written out.
     */
    public UserInfo() {

    }

    /**
     * Writes fields in a fixed order that UserInfo(Parcel) reads back one for one; adding,
     * removing or reordering a field on only one side misaligns every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ownerId);
        dest.writeString(serialNum);
        dest.writeString(nickName);
        dest.writeString(gender);
        dest.writeString(birthday);
        dest.writeString(height);
        dest.writeString(id);
        dest.writeString(reportTime);

        dest.writeString(data1);
        dest.writeString(data2);
        dest.writeString(data3);
        dest.writeString(data4);
        dest.writeString(data5);
        dest.writeString(data6);
        dest.writeString(data7);
        dest.writeString(data8);
        dest.writeString(data9);
        dest.writeString(data10);

        dest.writeInt(tempIndex);
        dest.writeString(isUsed);
        // A null list is recorded as such, and createTypedArrayList reads it back as null.
        dest.writeTypedList(fitnessTargetList);
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel, as the
     * Parcelable contract requires.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * Assigns fields directly instead of through setters, so restored values skip the "0"
     * substitution and arrive exactly as written.
     */
    public UserInfo(Parcel in) {
        ownerId = in.readString();
        serialNum = in.readString();
        nickName = in.readString();
        gender = in.readString();
        birthday = in.readString();
        height = in.readString();
        id = in.readString();
        reportTime = in.readString();

        data1 = in.readString();
        data2 = in.readString();
        data3 = in.readString();
        data4 = in.readString();
        data5 = in.readString();
        data6 = in.readString();
        data7 = in.readString();
        data8 = in.readString();
        data9 = in.readString();
        data10 = in.readString();

        // The only int in the stream, between data10 and isUsed; reading it as a string would
        // shift every field after it.
        tempIndex = in.readInt();
        isUsed = in.readString();
        // Builds a new ArrayList of TargetEntity items rather than restoring the list instance
        // that was originally set.
        fitnessTargetList = in.createTypedArrayList(TargetEntity.CREATOR);
    }
}
