/*
 * Wraps an update-check reply (code, description, time and a nested OtaResponseBean) so it can
 * travel as the "check_update" Intent extra. Writing puts the outer strings first, then the nested
 * bean through writeParcelable, which writes its own strings and then its McuResponse; reading
 * mirrors that order level by level. A null data or newMCU is written as a null marker and read
 * back as null.
 */
package com.smarthome.puretownlock.settings.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OtaResponse implements Parcelable {

    private String code;
    private String desc;
    private String time;
    private OtaResponseBean data;


    /**
     * Reads in writeToParcel order; the class loader lets readParcelable find OtaResponseBean's
     * CREATOR.
     */
    public OtaResponse(Parcel in) {
        code = in.readString();
        desc = in.readString();
        time = in.readString();
        data = in.readParcelable(OtaResponseBean.class.getClassLoader());

    }

    public OtaResponse() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public OtaResponseBean getData() {
        return data;
    }

    public void setData(OtaResponseBean data) {
        this.data = data;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(desc);
        dest.writeString(time);
        // flags are passed on so the nested bean writes under the same parcel context.
        dest.writeParcelable(data, flags);
    }

    public static final Creator<OtaResponse> CREATOR = new Creator<OtaResponse>() {
        @Override
        public OtaResponse createFromParcel(Parcel in) {
            return new OtaResponse(in);
        }

        @Override
        public OtaResponse[] newArray(int size) {
            return new OtaResponse[size];
        }
    };

    /**
     * Body of the reply: the ota flag, one package's url, version, MD5 and description, plus a
     * separate McuResponse package.
     */
    public static class OtaResponseBean implements Parcelable {

        private String ota; // “true”升级，“false” 不升级
        private String otaUrl;
        private String otaVersion;
        private String otaMd5;
        private String otaFileDesc;
        private McuResponse newMCU;

        /**
         * Five strings then the McuResponse, the same order as writeToParcel below; a mismatch
         * would give wrong fields or a failed read.
         */
        public OtaResponseBean(Parcel in) {
            ota = in.readString();
            otaUrl = in.readString();
            otaVersion = in.readString();
            otaMd5 = in.readString();
            otaFileDesc = in.readString();
            newMCU = in.readParcelable(McuResponse.class.getClassLoader());
        }

        public OtaResponseBean() {
        }

        public String getOta() {
            return ota;
        }

        public void setOta(String ota) {
            this.ota = ota;
        }

        public String getOtaFileDesc() {
            return otaFileDesc;
        }

        public void setOtaFileDesc(String otaFileDesc) {
            this.otaFileDesc = otaFileDesc;
        }

        public String getOtaMd5() {
            return otaMd5;
        }

        public void setOtaMd5(String otaMd5) {
            this.otaMd5 = otaMd5;
        }

        public String getOtaUrl() {
            return otaUrl;
        }

        public void setOtaUrl(String otaUrl) {
            this.otaUrl = otaUrl;
        }

        public String getOtaVersion() {
            return otaVersion;
        }

        public void setOtaVersion(String otaVersion) {
            this.otaVersion = otaVersion;
        }

        public McuResponse getNewMCU() {
            return newMCU;
        }

        public void setNewMCU(McuResponse newMCU) {
            this.newMCU = newMCU;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ota);
            dest.writeString(otaUrl);
            dest.writeString(otaVersion);
            dest.writeString(otaMd5);
            dest.writeString(otaFileDesc);
            dest.writeParcelable(newMCU, flags);
        }

        /**
         * Lets readParcelable in the outer class rebuild this bean.
         */
        public static final Creator<OtaResponseBean> CREATOR = new Creator<OtaResponseBean>() {
            @Override
            public OtaResponseBean createFromParcel(Parcel in) {
                return new OtaResponseBean(in);
            }

            @Override
            public OtaResponseBean[] newArray(int size) {
                return new OtaResponseBean[size];
            }
        };
    }


}
