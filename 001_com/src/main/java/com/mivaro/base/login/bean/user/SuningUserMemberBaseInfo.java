/*
 * Holds twenty-two member profile values, all as strings, and moves them through a Parcel as part
 * of the nested result object. The Parcel constructor reads, and writeToParcel writes, all 22
 * fields in one fixed order from custNum to ecologicalValue, and that order alone ties each stored
 * string to its field. Values are kept exactly as received, so flags, levels, dates and income
 * figures stay unparsed text.
 */
package com.mivaro.base.login.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * There is no no-argument constructor, so instances come from the Parcel constructor, usually
 * through CREATOR.
 */
public class SuningUserMemberBaseInfo implements Parcelable{
    /**
     * 会员编号
     * <p/>
     */
    private String custNum;

    /**
     * 苏宁用户名
     * <p/>
     */
    private String userName;

    /**
     * 昵称
     * <p/>
     */
    private String nickName;

    /**
     * 系统头像
     * <p/>
     */
    private String sysHeadPicFlag;

    /**
     * 系统头像编号
     * <p/>
     */
    private String sysHeadPicNum;

    /**
     * 编号
     * <p/>
     */
    private String custLevelNum;

    /**
     * 性别
     * <p/>
     */
    private String gender;

    /**
     * 生日
     */
    private String birthDay;

    /**
     * 是否可以修改生日
     * <p/>
     */
    private String isBirthCanUpd;

    /**
     * 手机号
     * <p/>
     */
    private String mobile;

    /**
     * 手机状态
     * <p/>
     */
    private String mobileStat;

    /**
     * 邮箱
     * <p/>
     */
    private String email;

    /**
     * 用户等级
     * <p/>
     */
    private String custLevel;

    /**
     * 昨日收益
     * <p/>
     */
    private String yesterdayIncome;

    /**
     * 昨日收益错误码
     */
    private String yesterdayIncomeErrCode;

    /**
     * 是否付费
     */
    private String paidFlag;

    /**
     * 是否可以进行生态领会员
     */
    private String canApplyTrial;

    /**
     * 生态领会员错误说明,提醒用户跳转文案
     */
    private String canNotTrialRsn;

    /**
     * 是否领取福利版或者尝鲜版
     */
    private String lastestPaidType;

    /**
     * 领取福利版或尝鲜版的等级
     */
    private String lastestPaidLevel;

    /**
     * 生态领会员等级文案
     */
    private String ecologyLevleTag;

    /**
     * 生态领会员成长值返回
     */
    private String ecologicalValue;
    /**
     * Fields are read strictly by position: the first string read becomes custNum and the
     * twenty-second becomes ecologicalValue. Swapping two reads, say mobile and mobileStat, would
     * silently put each value into the other field.
     */
    public SuningUserMemberBaseInfo(Parcel source) {
        custNum = source.readString();
        userName= source.readString();
        nickName= source.readString();
        sysHeadPicFlag= source.readString();
        sysHeadPicNum= source.readString();
        // custLevelNum (slot six) and custLevel (slot thirteen) are separate positions, so neither
        // can be moved without changing both this constructor and writeToParcel.
        custLevelNum= source.readString();
        gender= source.readString();
        birthDay= source.readString();
        isBirthCanUpd= source.readString();
        // mobile is the tenth slot in both the read and the write sequence; every slot here must
        // match its slot in writeToParcel.
        mobile= source.readString();
        mobileStat= source.readString();
        email= source.readString();
        custLevel= source.readString();
        // yesterdayIncome and its error code fill adjacent slots fourteen and fifteen as two
        // independent strings; nothing here checks that they appear together.
        yesterdayIncome= source.readString();
        yesterdayIncomeErrCode= source.readString();
        paidFlag= source.readString();
        canApplyTrial= source.readString();
        canNotTrialRsn= source.readString();
        lastestPaidType= source.readString();
        lastestPaidLevel= source.readString();
        ecologyLevleTag= source.readString();
        // This is the last read. A field added to writeToParcel must also be read here at the same
        // position, or any Parcelable that follows this object in an enclosing Parcel would be
        // read from the wrong offset.
        ecologicalValue= source.readString();
    }

    /**
     * Getters return the stored string unchanged, so callers must handle null: any field written
     * as null is read back as null.
     */
    public String getBirthDay() {
        return birthDay;
    }

    public String getCanApplyTrial() {
        return canApplyTrial;
    }

    public String getCanNotTrialRsn() {
        return canNotTrialRsn;
    }

    public String getCustLevel() {
        return custLevel;
    }

    public String getCustLevelNum() {
        return custLevelNum;
    }

    public String getCustNum() {
        return custNum;
    }

    public String getEcologicalValue() {
        return ecologicalValue;
    }

    public String getEcologyLevleTag() {
        return ecologyLevleTag;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getIsBirthCanUpd() {
        return isBirthCanUpd;
    }

    public String getLastestPaidLevel() {
        return lastestPaidLevel;
    }

    public String getLastestPaidType() {
        return lastestPaidType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobileStat() {
        return mobileStat;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPaidFlag() {
        return paidFlag;
    }

    public String getSysHeadPicFlag() {
        return sysHeadPicFlag;
    }

    public String getSysHeadPicNum() {
        return sysHeadPicNum;
    }

    public String getUserName() {
        return userName;
    }

    public String getYesterdayIncome() {
        return yesterdayIncome;
    }

    public String getYesterdayIncomeErrCode() {
        return yesterdayIncomeErrCode;
    }

    /**
     * Setters store the given reference as is, with no validation or trimming, so an empty string
     * and null stay distinct through the Parcel round trip.
     */
    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setCanApplyTrial(String canApplyTrial) {
        this.canApplyTrial = canApplyTrial;
    }

    public void setCanNotTrialRsn(String canNotTrialRsn) {
        this.canNotTrialRsn = canNotTrialRsn;
    }

    public void setCustLevel(String custLevel) {
        this.custLevel = custLevel;
    }

    public void setCustLevelNum(String custLevelNum) {
        this.custLevelNum = custLevelNum;
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    public void setEcologicalValue(String ecologicalValue) {
        this.ecologicalValue = ecologicalValue;
    }

    public void setEcologyLevleTag(String ecologyLevleTag) {
        this.ecologyLevleTag = ecologyLevleTag;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIsBirthCanUpd(String isBirthCanUpd) {
        this.isBirthCanUpd = isBirthCanUpd;
    }

    public void setLastestPaidLevel(String lastestPaidLevel) {
        this.lastestPaidLevel = lastestPaidLevel;
    }

    public void setLastestPaidType(String lastestPaidType) {
        this.lastestPaidType = lastestPaidType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileStat(String mobileStat) {
        this.mobileStat = mobileStat;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPaidFlag(String paidFlag) {
        this.paidFlag = paidFlag;
    }

    public void setSysHeadPicFlag(String sysHeadPicFlag) {
        this.sysHeadPicFlag = sysHeadPicFlag;
    }

    public void setSysHeadPicNum(String sysHeadPicNum) {
        this.sysHeadPicNum = sysHeadPicNum;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setYesterdayIncome(String yesterdayIncome) {
        this.yesterdayIncome = yesterdayIncome;
    }

    public void setYesterdayIncomeErrCode(String yesterdayIncomeErrCode) {
        this.yesterdayIncomeErrCode = yesterdayIncomeErrCode;
    }

    /**
     * CREATOR is what readParcelable in the enclosing result class finds through this class's
     * loader; it hands the Parcel to the positional constructor above.
     */
    public static final Creator<SuningUserMemberBaseInfo> CREATOR = new Creator<SuningUserMemberBaseInfo>() {
        @Override
        public SuningUserMemberBaseInfo createFromParcel(Parcel source) {
            return new SuningUserMemberBaseInfo(source);
        }

        @Override
        public SuningUserMemberBaseInfo[] newArray(int size) {
            // newArray only allocates an array of the requested length with null slots; it builds
            // no instances.
            return new SuningUserMemberBaseInfo[size];
        }
    };


    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.custNum);
        dest.writeString(this.userName);
        dest.writeString(this.nickName);
        dest.writeString(this.sysHeadPicFlag);
        dest.writeString(this.sysHeadPicNum);
        dest.writeString(this.custLevelNum);
        dest.writeString(this.gender);
        dest.writeString(this.birthDay);
        dest.writeString(this.isBirthCanUpd);
        dest.writeString(this.mobile);
        dest.writeString(this.mobileStat);
        dest.writeString(this.email);
        dest.writeString(this.custLevel);
        dest.writeString(this.yesterdayIncome);
        dest.writeString(this.yesterdayIncomeErrCode);
        dest.writeString(this.paidFlag);
        dest.writeString(this.canApplyTrial);
        dest.writeString(this.canNotTrialRsn);
        dest.writeString(this.lastestPaidType);
        dest.writeString(this.lastestPaidLevel);
        dest.writeString(this.ecologyLevleTag);
        // ecologicalValue closes the sequence as slot twenty-two, and the constructor's last read
        // must stay paired with this line.
        dest.writeString(this.ecologicalValue);
    }
}
