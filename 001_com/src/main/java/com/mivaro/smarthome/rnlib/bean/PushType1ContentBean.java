/*
 * Parcelable push-message body for one device model: a model id and a list of DeviceStateBean
 * entries. merageWith folds a newer message for the same model into this one and reports whether
 * anything changed. equalsCustom compares two messages entry by entry, values included.
 */
package com.mivaro.smarthome.rnlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PushType1ContentBean implements Parcelable{

    private static final String LOG_TAG = PushType1ContentBean.class.getSimpleName();

    private String modId;//设备modelId
    private ArrayList<DeviceStateBean> stateSet = new ArrayList<>();//状态集合

    public PushType1ContentBean() {
    }

    public String getModId() {
        return modId;
    }

    public ArrayList<DeviceStateBean> getStateSet() {
        return stateSet;
    }

    public void setModId(String modId) {
        this.modId = modId;
    }

    public void setStateSet(ArrayList<DeviceStateBean> stateSet) {
        this.stateSet = stateSet;
    }

    @Override
    public String toString() {
        return "PushType1ContentBean{" +
                "modId='" + modId + '\'' +
                ", stateSet=" + stateSet +
                '}';
    }

    /**
     * 将新收的推送消息合并至当前状态:
     * 满足合并条件: modId相同,故为同一台设备
     * 新消息没有状态码而本地已有状态时, 合并失败
     * 已有的状态码值有变化时替换, 新的状态码直接加入
     *
     * @param pushType1ContentBean 需要合并的消息主体
     * @return 当前设备保存的状态信息的变化情况 0 代表无变化 1代表有变化 -1代表合并失败
     */
    public int merageWith(PushType1ContentBean pushType1ContentBean) {
        // A null argument or a missing model id on either side ends the merge with -1 before the
        // state list is touched; differing ids do the same below.
        if (this.modId == null || pushType1ContentBean == null || pushType1ContentBean.modId == null) {
            return -1;
        }
        if (!this.modId.equals(pushType1ContentBean.modId)) {
            return -1;
        }
        ArrayList<DeviceStateBean> deviceStateBeans = pushType1ContentBean.getStateSet();
        // An empty incoming set gives -1 when this one already holds states, and 0 only when both
        // are empty.
        if (deviceStateBeans == null || deviceStateBeans.size() == 0) {
            if (this.getStateSet() != null && this.getStateSet().size() > 0) {
                return -1;
            }
            return 0;
        }
        boolean isStateSetChanged = false;
        for(DeviceStateBean deviceStateBean : deviceStateBeans) {
            // indexOf relies on DeviceStateBean.equals, which compares codes only, so it finds the
            // stored entry with the same code. Example: stored {A=1, B=2} merged with {A=1, C=5}
            // keeps A, appends C, returns 1 and leaves {A=1, B=2, C=5}.
            int index = this.stateSet.indexOf(deviceStateBean);
            if(index >= 0) {
                String oldValue = this.stateSet.get(index).getValue();
                // A stored entry whose value is null makes this throw NullPointerException.
                if (oldValue.equals(deviceStateBean.getValue())) {
                    // do nothing
                } else {
                    isStateSetChanged = true;
                    // The incoming bean object itself replaces the stored one, so later changes to
                    // that object show up here.
                    this.stateSet.set(index, deviceStateBean);
                }

            } else {
                isStateSetChanged = true;
                this.stateSet.add(deviceStateBean);
            }
        }

        return isStateSetChanged ? 1 : 0;
    }

    /**
     * Entries must match position by position, in both code and value, so the same states in
     * another order are unequal.
     */
    public boolean equalsCustom(Object o) {
        if (this == o) return true;
        if (!(o instanceof PushType1ContentBean)) return false;

        PushType1ContentBean that = (PushType1ContentBean) o;

        if (modId != null ? !modId.equals(that.modId) : that.modId != null) return false;
        // Both lists null counts as equal; one null, or different sizes, does not.
        if (stateSet != null ? that.stateSet == null || stateSet.size() != that.stateSet.size() : that.stateSet != null) return false;
        if (stateSet == null) return true;
        for (int i = 0; i < stateSet.size(); i++) {
            if(!stateSet.get(i).equalsCustom(that.stateSet.get(i))){
                return false;
            }
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.modId);
        // modId is read back before the list, and readTypedList with DeviceStateBean.CREATOR must
        // stay paired with writeTypedList.
        dest.writeTypedList(this.stateSet);
    }

    private PushType1ContentBean(Parcel in) {
        this.modId = in.readString();
        this.stateSet = new ArrayList<DeviceStateBean>();
        in.readTypedList(this.stateSet, DeviceStateBean.CREATOR);
    }

    public static final Creator<PushType1ContentBean> CREATOR = new Creator<PushType1ContentBean>() {
        @Override
        public PushType1ContentBean createFromParcel(Parcel source) {
            return new PushType1ContentBean(source);
        }

        @Override
        public PushType1ContentBean[] newArray(int size) {
            return new PushType1ContentBean[size];
        }
    };
}
