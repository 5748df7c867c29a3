/*
 * Holds a device status reply and lets Android pass it between components as a Parcelable. The
 * reply has a code, a description, a time and a nested DataBean with device fields and a status
 * map. In each class, writeToParcel and the Parcel constructor must handle the same fields in the
 * same order. LinkageStatusBean stores DataBean through writeParcelable, so DataBean's CREATOR
 * rebuilds the nested object. The getters and setters contain no logic, and
 * LinkageMutiCommandModelImpl parses its reply into this type.
 */
package com.mivaro.smarthome.linkage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class LinkageStatusBean implements Parcelable {
    private String code;
    private DataBean data;
    private String desc;
    private String time;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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
        // The order is code, desc, time, then data, which differs from the field declaration
        // order. The Parcel constructor reads in this same order, so a new field must go at the
        // same position in both places.
        dest.writeString(this.code);
        dest.writeString(this.desc);
        dest.writeString(this.time);
        // A null data is written as a null marker and read back as null, so the nested bean is
        // optional.
        dest.writeParcelable(this.data, flags);
    }

    /**
     * Leaves every field null or 0 until a setter fills it.
     */
    public LinkageStatusBean() {
    }

    public LinkageStatusBean(Parcel in) {
        this.code = in.readString();
        this.desc = in.readString();
        this.time = in.readString();
        // DataBean's class loader is passed so the Parcel can find DataBean.CREATOR when it
        // unmarshals the nested object.
        this.data = in.readParcelable(DataBean.class.getClassLoader());
    }

    /**
     * Android finds this public static final field named CREATOR by reflection to rebuild
     * instances. newArray only allocates an empty array for typed array reads.
     */
    public static final Parcelable.Creator<LinkageStatusBean> CREATOR = new Parcelable.Creator<LinkageStatusBean>() {
        @Override
        public LinkageStatusBean createFromParcel(Parcel source) {
            return new LinkageStatusBean(source);
        }

        @Override
        public LinkageStatusBean[] newArray(int size) {
            return new LinkageStatusBean[size];
        }
    };

    /**
     * Device fields nested in the reply. In the parcel they form a flat sequence: three strings, a
     * count followed by that many key and value strings, two strings, an int, a string and an int.
     */
    public static class DataBean implements Parcelable {
        private String deviceId;
        private String deviceName;
        private String modelId;
        /**
         * This is the only member of variable length in the parcel. After a round trip, a null map
         * comes back as an empty HashMap, and entries keep HashMap order rather than the source
         * map's order.
         */
        private Map<String, String> status;
        private String online;
        private String groupId;
        private int scriptUpdateTime;
        private String bindFlag;
        private int familyId;

        public String getBindFlag() {
            return bindFlag;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public int getFamilyId() {
            return familyId;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getModelId() {
            return modelId;
        }

        public String getOnline() {
            return online;
        }

        public int getScriptUpdateTime() {
            return scriptUpdateTime;
        }

        public Map<String, String> getStatus() {
            return status;
        }

        public void setBindFlag(String bindFlag) {
            this.bindFlag = bindFlag;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setFamilyId(int familyId) {
            this.familyId = familyId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public void setOnline(String online) {
            this.online = online;
        }

        public void setScriptUpdateTime(int scriptUpdateTime) {
            this.scriptUpdateTime = scriptUpdateTime;
        }

        public void setStatus(Map<String, String> status) {
            this.status = status;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.deviceId);
            dest.writeString(this.deviceName);
            dest.writeString(this.modelId);
            // A null status is written as a count of 0. The count goes first so the reader knows how many
            // pairs follow. For example, a map with 2 entries writes 2, k1, v1, k2, v2.
            dest.writeInt(this.status == null ? 0 : this.status.size());
            // Pairs are written in the source map's iteration order. Because the reader puts them
            // into a HashMap, no order is guaranteed on the other side.
            if (this.status != null) {
                for (Map.Entry<String, String> entry : this.status.entrySet()) {
                    dest.writeString(entry.getKey());
                    dest.writeString(entry.getValue());
                }
            }
            dest.writeString(this.online);
            dest.writeString(this.groupId);
            dest.writeInt(this.scriptUpdateTime);
            dest.writeString(this.bindFlag);
            dest.writeInt(this.familyId);
        }

        public DataBean() {
        }

        public DataBean(Parcel in) {
            this.deviceId = in.readString();
            this.deviceName = in.readString();
            this.modelId = in.readString();
            // This count must be read right after modelId, because it was written before the pairs
            // and decides how many strings belong to the map.
            int statusSize = in.readInt();
            // A map is created even when the count is 0, so a bean rebuilt from a parcel never has
            // a null status.
            this.status = new HashMap<>(statusSize);
            for (int i = 0; i < statusSize; i++) {
                String key = in.readString();
                String value = in.readString();
                this.status.put(key, value);
            }
            // Reading resumes with online only after all pairs are consumed. A count that
            // disagrees with the pairs would shift every field after it.
            this.online = in.readString();
            this.groupId = in.readString();
            this.scriptUpdateTime = in.readInt();
            this.bindFlag = in.readString();
            this.familyId = in.readInt();
        }

        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
