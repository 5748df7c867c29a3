/*
 * Parcelable error result of a login attempt, carrying remainTimes, messages, response and error
 * codes, a snapshotId, a tgtTimeoutOrKickoff value and flags for verification-code and slider
 * checks. The only constructor reads a Parcel, and there are no setters, so an instance can come
 * only from parceled data through CREATOR. Field declaration order differs from parcel order; only
 * the parcel order matters.
 */
package com.mivaro.base.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SuningLoginErrorResult implements Parcelable {
    private int remainTimes;
    private String msg;
    private String tgtTimeoutOrKickoff;
    private String res_message;
    private boolean needVerifyCode;
    private boolean isUseSlideVerifycode;
    private String res_code;
    private String snapshotId;
    private String errorCode;

    /**
     * Read order: errorCode, res_message, needVerifyCode, isUseSlideVerifycode, remainTimes, msg,
     * tgtTimeoutOrKickoff, res_code, snapshotId. It must match writeToParcel exactly.
     */
    public SuningLoginErrorResult(Parcel in) {
        errorCode = in.readString();
        res_message = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        needVerifyCode = in.readByte() != 0;
        isUseSlideVerifycode = in.readByte() != 0;
        remainTimes = in.readInt();
        msg = in.readString();
        tgtTimeoutOrKickoff = in.readString();
        res_code = in.readString();
        snapshotId = in.readString();
    }

    public int getRemainTimes() {
        return remainTimes;
    }

    public String getMsg() {
        return msg;
    }

    public String getRes_message() {
        return res_message;
    }

    public String getTgtTimeoutOrKickoff() {
        return tgtTimeoutOrKickoff;
    }

    public boolean isNeedVerifyCode() {
        return needVerifyCode;
    }

    public boolean isUseSlideVerifycode() {
        return isUseSlideVerifycode;
    }

    public String getRes_code() {
        return res_code;
    }

    public String getSnapshotId() {
        return snapshotId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Parcelable needs this public static field named CREATOR to rebuild instances and arrays from
     * a Parcel.
     */
    public static final Creator<SuningLoginErrorResult> CREATOR = new
            Creator<SuningLoginErrorResult>() {
                @Override
                public SuningLoginErrorResult createFromParcel(Parcel in) {
                    return new SuningLoginErrorResult(in);
                }

                @Override
                public SuningLoginErrorResult[] newArray(int size) {
                    return new SuningLoginErrorResult[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the constructor's read order. A new field must be added at the same position in
        // both, or every later value is read into the wrong field.
        dest.writeString(errorCode);
        dest.writeString(res_message);
        // Parcel writes booleans here as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (needVerifyCode ? 1 : 0));
        dest.writeByte((byte) (isUseSlideVerifycode ? 1 : 0));
        dest.writeInt(remainTimes);
        dest.writeString(msg);
        dest.writeString(tgtTimeoutOrKickoff);
        dest.writeString(res_code);
        dest.writeString(snapshotId);
    }
}
