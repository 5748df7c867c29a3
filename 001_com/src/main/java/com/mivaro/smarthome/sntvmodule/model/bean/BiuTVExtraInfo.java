/*
 * Carries video-service parameters as a Parcelable so they can be written to a Parcel and rebuilt.
 * VideoManager.setParamsStr copies its non-empty ppi, cid, appplt and appid into the shared query
 * fields. appversion, ottliscense, regioncode and templatecode travel along, but VideoManager does
 * not read them: it keeps its own version fields and a fixed ottliscense.
 */
package com.mivaro.smarthome.sntvmodule.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BiuTVExtraInfo implements Parcelable {
    public String getPpi() {
        return ppi;
    }

    public void setPpi(String ppi) {
        this.ppi = ppi;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getAppplt() {
        return appplt;
    }

    public void setAppplt(String appplt) {
        this.appplt = appplt;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public int getOttliscense() {
        return ottliscense;
    }

    public void setOttliscense(int ottliscense) {
        this.ottliscense = ottliscense;
    }

    public String getRegioncode() {
        return regioncode;
    }

    public void setRegioncode(String regioncode) {
        this.regioncode = regioncode;
    }

    public String getTemplatecode() {
        return templatecode;
    }

    public void setTemplatecode(String templatecode) {
        this.templatecode = templatecode;
    }

    private String ppi;

    private String cid;

    private String appplt;

    private String appid;

    private String appversion;

    private int ottliscense;

    private String regioncode;

    private String templatecode;

    public static final Creator<BiuTVExtraInfo> CREATOR = new Creator<BiuTVExtraInfo>() {
        @Override
        public BiuTVExtraInfo createFromParcel(Parcel source) {
            return new BiuTVExtraInfo(source);
        }

        @Override
        public BiuTVExtraInfo[] newArray(int size) {
            return new BiuTVExtraInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor exactly. The single int
        // sits sixth, between appversion and regioncode, so adding or moving a field means
        // changing both methods the same way, or later values land in the wrong fields.
        dest.writeString(this.ppi);
        dest.writeString(this.cid);
        dest.writeString(this.appplt);
        dest.writeString(this.appid);
        dest.writeString(this.appversion);
        dest.writeInt(this.ottliscense);
        dest.writeString(this.regioncode);
        dest.writeString(this.templatecode);
    }

    /**
     * Used when the object is filled through setters; unset strings stay null and ottliscense
     * stays 0.
     */
    public BiuTVExtraInfo() {
    }

    public BiuTVExtraInfo(Parcel in) {
        this.ppi = in.readString();
        this.cid = in.readString();
        this.appplt = in.readString();
        this.appid = in.readString();
        this.appversion = in.readString();
        this.ottliscense = in.readInt();
        this.regioncode = in.readString();
        this.templatecode = in.readString();
    }
}
