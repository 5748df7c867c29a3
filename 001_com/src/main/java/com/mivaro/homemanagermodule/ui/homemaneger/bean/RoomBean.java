package com.mivaro.homemanagermodule.ui.homemaneger.bean;

import java.io.Serializable;

/**
 * A room (group) of a home: id, name, its device count num, its place sn in the room list (the
 * highest first; a new room gets the highest sn) and flag "1" for the default room that cannot be
 * removed. A home that is not on the server yet (familyId 0) keeps its rooms locally.
 */
public class RoomBean implements Serializable, Comparable<RoomBean> {
    private String id;
    private String name;
    private int num;
    private int sn;
    private String flag;
    private String familyId;

    public RoomBean() {
    }

    public RoomBean(String name, int num, int sn, String id, String flag) {
        this.name = name;
        this.num = num;
        this.sn = sn;
        this.id = id;
        this.flag = flag;
    }

    @Override
    public int compareTo(RoomBean other) {
        return Integer.compare(other.sn, sn);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }
}
