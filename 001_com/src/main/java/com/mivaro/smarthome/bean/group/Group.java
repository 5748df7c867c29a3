package com.mivaro.smarthome.bean.group;

import android.os.Parcel;

import com.mivaro.smarthome.sqlite.dao.UserDeviceGruop;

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

    /** This room as the local database keeps it (the user is set by the caller). */
    public UserDeviceGruop convert2UserDeviceGruop() {
        UserDeviceGruop gruop = new UserDeviceGruop();
        gruop.setGroupId(Integer.valueOf(getId()));
        gruop.setGroupName(getName());
        gruop.setGroupOrder(getSn());
        gruop.setGroupFlag(getFlag() == null ? 0 : Integer.valueOf(getFlag()));
        gruop.setFamilyId(getFamilyId());
        return gruop;
    }
}
