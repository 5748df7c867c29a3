/*
 * Holds a list of HttpQueryUserGroupMcListGroup entries and a list of HttpQueryUserGroupMcListMc
 * entries and parcels them as one object. The inherited HttpBaseBean part is written first, then
 * the group list, then the Mc list. The Parcel constructor reads them back in exactly that order.
 */
package com.mivaro.smarthome.bean.http;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HttpQueryUserGroupMcList extends HttpBaseBean {
    private static final String LOG_TAG = HttpQueryUserGroupMcList.class.getSimpleName();

    private ArrayList<HttpQueryUserGroupMcListGroup> groupList;
    private ArrayList<HttpQueryUserGroupMcListMc> mcList;

    /**
     * Both lists start empty, so a freshly built instance never returns null from its getters. The
     * setters replace the reference and can put null back.
     */
    public HttpQueryUserGroupMcList() {
        groupList = new ArrayList<>();
        mcList = new ArrayList<>();
    }

    public ArrayList<HttpQueryUserGroupMcListGroup> getGroupList() {
        return groupList;
    }

    public void setGroupList(ArrayList<HttpQueryUserGroupMcListGroup> groupList) {
        this.groupList = groupList;
    }

    public ArrayList<HttpQueryUserGroupMcListMc> getMcList() {
        return mcList;
    }

    public void setMcList(ArrayList<HttpQueryUserGroupMcListMc> mcList) {
        this.mcList = mcList;
    }

    @Override
    public String toString() {
        return "HttpQueryUserGroupMcList{" +
                "groupList=" + groupList +
                ", mcList=" + mcList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each element writes itself through its own writeToParcel. The constructor below rebuilds
        // the elements with each element type's CREATOR, so the list order and the element types
        // must match on both sides.
        dest.writeTypedList(this.groupList);
        dest.writeTypedList(this.mcList);
    }

    protected HttpQueryUserGroupMcList(Parcel in) {
        super(in);
        this.groupList = in.createTypedArrayList(HttpQueryUserGroupMcListGroup.CREATOR);
        this.mcList = in.createTypedArrayList(HttpQueryUserGroupMcListMc.CREATOR);
    }

    public static final Parcelable.Creator<HttpQueryUserGroupMcList> CREATOR = new Parcelable.Creator<HttpQueryUserGroupMcList>() {
        @Override
        public HttpQueryUserGroupMcList createFromParcel(Parcel source) {
            return new HttpQueryUserGroupMcList(source);
        }

        @Override
        public HttpQueryUserGroupMcList[] newArray(int size) {
            return new HttpQueryUserGroupMcList[size];
        }
    };
}
