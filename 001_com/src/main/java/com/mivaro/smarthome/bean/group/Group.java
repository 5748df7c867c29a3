package com.mivaro.smarthome.bean.group;

import android.os.Parcel;

/**
 * A room (device group) as the group screens and handlers name it: the home manager's Group, with a
 * parcel creator of this type for the lists that carry it.
 */
public class Group extends com.mivaro.homemanagermodule.ui.homemaneger.bean.Group {

    public Group() {
    }

    public Group(Parcel in) {
        super(in);
    }

    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
}
