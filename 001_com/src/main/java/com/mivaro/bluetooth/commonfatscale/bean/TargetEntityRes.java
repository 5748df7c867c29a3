/*
 * Response wrapper whose data field holds a list of TargetEntity items, alongside whatever the
 * ResBaseCommon base class carries.
 */
package com.mivaro.bluetooth.commonfatscale.bean;

import com.mivaro.bluetooth.icomeonfatscale.bean.ResBaseCommon;

import java.util.ArrayList;

/**
 * 描　　述：目标列表
 */
public class TargetEntityRes extends ResBaseCommon {

    private ArrayList<TargetEntity> data;

    public ArrayList<TargetEntity> getData() {
        return data;
    }

    public void setData(ArrayList<TargetEntity> data) {
        this.data = data;
    }
}
