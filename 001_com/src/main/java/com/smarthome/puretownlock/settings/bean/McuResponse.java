/*
 * Holds one lock firmware package, with its download url, version name, MD5, version id and
 * description, and carries it between components as a Parcelable. The Parcel constructor reads the
 * five strings in exactly the order writeToParcel writes them; changing one side without the other
 * would shift every field. OtaResponseBean nests it as newMCU.
 */
package com.smarthome.puretownlock.settings.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class McuResponse implements Parcelable {
    private String url; //     远程门锁固件升级包下载地址
    private String verName;  //远程门锁固件版本编号
    private String md5;   //远程门锁固件升级包MD5校验
    private String verId; //远程门锁固件升级包版本ID
    private String fileDesc; //远程门锁固件升级包描述

    /**
     * Used by CREATOR; each readString matches the writeString at the same position.
     */
    public McuResponse(Parcel in) {
        url = in.readString();
        verName = in.readString();
        md5 = in.readString();
        verId = in.readString();
        fileDesc = in.readString();
    }

    public McuResponse() {
    }

    public String getFileDesc() {
        return fileDesc;
    }

    public void setFileDesc(String fileDesc) {
        this.fileDesc = fileDesc;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVerId() {
        return verId;
    }

    public void setVerId(String verId) {
        this.verId = verId;
    }

    public String getVerName() {
        return verName;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(verName);
        dest.writeString(md5);
        dest.writeString(verId);
        dest.writeString(fileDesc);
    }

    /**
     * Parcelable requires this so readParcelable in OtaResponseBean can rebuild instances.
     */
    public static final Creator<McuResponse> CREATOR = new Creator<McuResponse>() {
        @Override
        public McuResponse createFromParcel(Parcel in) {
            return new McuResponse(in);
        }

        @Override
        public McuResponse[] newArray(int size) {
            return new McuResponse[size];
        }
    };
}
