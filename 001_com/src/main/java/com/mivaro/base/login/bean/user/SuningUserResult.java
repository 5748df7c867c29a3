/*
 * Pairs a member-type string with a nested member base-info object and moves both through a
 * Parcel, forming the result part of the response envelope. The string is written first and the
 * nested object second, and the Parcel constructor reads them in that same order.
 */
package com.mivaro.base.login.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

public class SuningUserResult implements Parcelable{

    private String memeberType;

    private SuningUserMemberBaseInfo memberBaseInfo;

    public SuningUserResult(Parcel source) {
        this.memeberType = source.readString();
        // The nested class's loader lets readParcelable find its CREATOR; if writeParcelable was
        // given null, this field comes back null.
        memberBaseInfo = source.readParcelable(SuningUserMemberBaseInfo.class.getClassLoader());
    }

    public SuningUserMemberBaseInfo getMemberBaseInfo() {
        return memberBaseInfo;
    }

    public String getMemeberType() {
        return memeberType;
    }

    public void setMemberBaseInfo(SuningUserMemberBaseInfo memberBaseInfo) {
        this.memberBaseInfo = memberBaseInfo;
    }

    public void setMemeberType(String memeberType) {
        this.memeberType = memeberType;
    }


    public static final Creator<SuningUserResult> CREATOR = new Creator<SuningUserResult>() {
        @Override
        public SuningUserResult createFromParcel(Parcel source) {
            return new SuningUserResult(source);
        }

        @Override
        public SuningUserResult[] newArray(int size) {
            return new SuningUserResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.memeberType);
        // flags are passed on to the nested object's writeToParcel.
        dest.writeParcelable(this.memberBaseInfo,flags);
    }
}
