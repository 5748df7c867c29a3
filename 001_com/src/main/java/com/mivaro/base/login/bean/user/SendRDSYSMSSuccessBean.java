/*
 * Carries five string values about a phone number and its related tokens and tickets, so they can
 * cross Android component or process boundaries as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order (phoneNum, riskType, codeToken, ticket,
 * riskTicket), because a Parcel has no field names and is read back by position.
 */
package com.mivaro.base.login.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

public class SendRDSYSMSSuccessBean implements Parcelable{
    private String phoneNum;

    private String riskType;

    private String codeToken;

    private String ticket;

    private String riskTicket;


    public String getCodeToken() {
        return codeToken;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getRiskTicket() {
        return riskTicket;
    }

    public String getRiskType() {
        return riskType;
    }

    public String getTicket() {
        return ticket;
    }

    public void setCodeToken(String codeToken) {
        this.codeToken = codeToken;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setRiskTicket(String riskTicket) {
        this.riskTicket = riskTicket;
    }

    public void setRiskType(String riskType) {
        this.riskType = riskType;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    /**
     * CREATOR is the static field the Android framework looks up by name to rebuild instances from
     * a Parcel; it hands the Parcel to the Parcel constructor.
     */
    public static final Creator<SendRDSYSMSSuccessBean> CREATOR = new Creator<SendRDSYSMSSuccessBean>() {
        @Override
        public SendRDSYSMSSuccessBean createFromParcel(Parcel source) {
            return new SendRDSYSMSSuccessBean(source);
        }

        @Override
        public SendRDSYSMSSuccessBean[] newArray(int size) {
            return new SendRDSYSMSSuccessBean[size];
        }
    };

    /**
     * The no-argument constructor leaves every field null until the setters are called.
     */
    public SendRDSYSMSSuccessBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.phoneNum);
        dest.writeString(this.riskType);
        dest.writeString(this.codeToken);
        dest.writeString(this.ticket);
        dest.writeString(this.riskTicket);
    }

    public SendRDSYSMSSuccessBean(Parcel in) {
        this.phoneNum = in.readString();
        this.riskType = in.readString();
        this.codeToken = in.readString();
        this.ticket = in.readString();
        this.riskTicket = in.readString();
    }
}
