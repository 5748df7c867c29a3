/*
 * Holds a list of DeviceStateBean entries tagged with a modId, parcels them as a typed list, and
 * offers two comparisons. merageWith folds another bean's states into this one in place: it
 * replaces states whose value differs and appends states not yet present. equalsCustom compares
 * two beans position by position. stateSet starts as an empty list, so a new bean can be merged
 * into without calling a setter first.
 */
package com.mivaro.smarthome.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PushType1ContentBean implements Parcelable {
    private static final String LOG_TAG = PushType1ContentBean.class.getSimpleName();
    private String modId;
    private ArrayList<DeviceStateBean> stateSet = new ArrayList<>();

    public String getModId() {
        return modId;
    }

    public ArrayList<DeviceStateBean> getStateSet() {
        return stateSet;
    }

    /**
     * Merges the other bean's states into this one.
     * Returns -1 if the beans don't match, 1 if any state was added or changed, 0 otherwise.
     */
    public int merageWith(PushType1ContentBean other) {

        // Both beans need a non-null, equal modId; a null or mismatched id returns before any
        // state is touched.
        if (modId == null || other == null || other.modId == null || !modId.equals(other.modId))
            return -1;

        ArrayList<DeviceStateBean> otherStateSet = other.getStateSet();

        // An incoming empty or null list against a non-empty local list also yields -1, for
        // example other has 0 states while this has 2. When both lists are empty, the loop below
        // runs zero times and 0 is returned.
        if ((otherStateSet == null || otherStateSet.size() == 0) &&
                (getStateSet() != null && getStateSet().size() > 0))
            return -1;

        // This point is reached with a null incoming list only when the local list is empty or
        // null, so there is nothing to merge.
        if (otherStateSet == null)
            return 0;

        boolean isChanged = false;
        for (DeviceStateBean otherState : otherStateSet) {

            // indexOf matches entries through DeviceStateBean's equals, so that method, not list
            // position, decides which states count as the same one.
            int targetStateIndex = stateSet.indexOf(otherState);

            if (targetStateIndex < 0) {
                // The incoming object itself is stored, not a copy, so later changes to it also
                // show up in this bean.
                stateSet.add(otherState);
                isChanged = true;
                continue;
            }

            // An existing entry is replaced only when its value differs; an equal value leaves the
            // old object in place and does not count as a change.
            if (!stateSet.get(targetStateIndex).getValue().equals(otherState.getValue())) {
                stateSet.set(targetStateIndex, otherState);
                isChanged = true;
                continue;
            }
        }

        return isChanged ? 1 : 0;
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

    public PushType1ContentBean() {
    }

    private PushType1ContentBean(Parcel in) {
        modId = in.readString();
        // Reads modId and then the typed list, in the order writeToParcel writes them.
        // DeviceStateBean.CREATOR rebuilds each entry.
        stateSet = new ArrayList<>();
        in.readTypedList(stateSet, DeviceStateBean.CREATOR);
    }

    public static final Creator<PushType1ContentBean> CREATOR = new Creator<PushType1ContentBean>() {
        @Override
        public PushType1ContentBean createFromParcel(Parcel in) {
            return new PushType1ContentBean(in);
        }

        @Override
        public PushType1ContentBean[] newArray(int size) {
            return new PushType1ContentBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(modId);
        dest.writeTypedList(stateSet);
    }

    /**
     * Unlike merageWith, this comparison depends on order: both lists must have the same size, and
     * each pair at the same index must pass DeviceStateBean.equalsCustom.
     */
    public boolean equalsCustom(Object o) {
        if (this == o) return true;
        if (!(o instanceof PushType1ContentBean)) return false;

        PushType1ContentBean that = (PushType1ContentBean) o;
        if (modId != null ? !modId.equals(that.modId) : that.modId != null) return false;
        // The size check also handles null: a null list matches only another null list.
        if (stateSet != null ? that.stateSet == null || stateSet.size() != that.stateSet.size() : that.stateSet != null)
            return false;
        if (stateSet == null)
            return true;

        for (int index = 0; index < stateSet.size(); index++) {
            if (!stateSet.get(index).equalsCustom(that.stateSet.get(index)))
                return false;
        }

        return true;
    }
}
