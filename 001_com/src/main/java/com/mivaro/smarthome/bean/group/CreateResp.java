/*
 * Holds a group-creation reply (a result code, a server time and the created group) and can pass
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the three fields in the same order: code, srvTime, group.
 */
package com.mivaro.smarthome.bean.group;

import android.os.Parcel;
import android.os.Parcelable;

public class CreateResp implements Parcelable {

    private String code;
    private CreateRespGroup group;
    /**
     * srvTime is a boxed Long, so an absent server time stays null rather than defaulting to 0.
     */
    private Long srvTime;

    public CreateResp(){

    }

    public String getCode() {
        return code;
    }

    public CreateRespGroup getGroup() {
        return group;
    }

    public Long getSrvTime() {
        return srvTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGroup(CreateRespGroup group) {
        this.group = group;
    }

    public void setSrvTime(Long srvTime) {
        this.srvTime = srvTime;
    }

    @Override
    public String toString() {
        return "CreateResp{" +
                "code='" + code + '\'' +
                ", srvTime=" + srvTime +
                ", group=" + group +
                '}';
    }

    public static final Parcelable.Creator<CreateResp> CREATOR = new Parcelable.Creator<CreateResp>(){

        @Override
        public CreateResp createFromParcel(Parcel source) {
            return new CreateResp(source);
        }

        @Override
        public CreateResp[] newArray(int size) {
            return new CreateResp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        // writeValue tags the value with its type, so a null srvTime is written and read back as
        // null. writeParcelable also records the group's class name, and a null group comes back
        // as null.
        dest.writeValue(this.srvTime);
        dest.writeParcelable(this.group, flags);
    }

    public CreateResp(Parcel in) {
        this.code = in.readString();
        this.srvTime = (Long) in.readValue(Long.class.getClassLoader());
        this.group = in.readParcelable(CreateRespGroup.class.getClassLoader());
    }
}
