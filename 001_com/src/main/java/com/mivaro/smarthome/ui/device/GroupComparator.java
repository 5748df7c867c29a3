package com.mivaro.smarthome.ui.device;

import com.mivaro.smarthome.bean.group.Group;

import java.util.Comparator;

/** Orders the groups as the cloud numbers them (sn). */
public class GroupComparator implements Comparator<Group> {

    @Override
    public int compare(Group a, Group b) {
        return a.compareTo(b);
    }
}
