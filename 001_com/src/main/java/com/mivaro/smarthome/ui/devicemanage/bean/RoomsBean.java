/*
 * Holds one room's fields from the group list reply. All values are strings that start null and
 * are read and written only through the getters and setters. RoomsEntity extends this class with
 * the room's devices and its fold state.
 */
package com.mivaro.smarthome.ui.devicemanage.bean;

/** A room (group) of a family as the group list reply gives it. */
public class RoomsBean {
    private String id;
    private String name;
    private String familyId;
    private String flag;
    /**
     * num and sn are kept as text, so ordering or counting by them needs the caller to parse them
     * first.
     */
    private String num;
    private String sn;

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

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
