/*
 * Holds one family as it appears in the home list, in a Serializable form with the same kind of
 * fields as Family but different types: id is an int and currentFlag a String. It adds a red-dot
 * display flag and returns romNum as stored rather than counting groups. It has no behaviour
 * beyond getters and setters.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.bean;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {

    private String familyAdmin;
    private String familyBG;
    private String familyCity;
    private String familyMemberNum;
    private String familyName;
    private String createTime;
    private String updateTime;

    /**
     * Group implements Serializable, which Java serialization of this bean needs for each room in
     * the list.
     */
    private List<Group> groups;
    /**
     * Backing field for two accessor pairs: getId/setId and getFamilyId/setFamilyId both read and
     * write it, so setting through one changes what the other returns.
     */
    private int id;
    private String romNum;

    /**
     * Kept as a String here, while Family stores the same flag as an int.
     */
    private String currentFlag;

    private String adminFlag;

    private String visitFlag;

    private boolean redDotShow;//是否显示红点

    public String getAdminFlag() {
        return adminFlag;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCurrentFlag() {
        return currentFlag;
    }

    public int getFamilyId() {
        return id;
    }

    public String getFamilyName() {
        return familyName;
    }

    public int getId() {
        return id;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getFamilyAdmin() {
        return familyAdmin;
    }

    public String getFamilyBG() {
        return familyBG;
    }

    public String getFamilyCity() {
        return familyCity;
    }

    public String getFamilyMemberNum() {
        return familyMemberNum;
    }

    public List<Group> getGroups() {
        return groups;
    }

    /**
     * Returns the value as it was set; unlike Family, nothing derives it from groups.
     */
    public String getRomNum() {
        return romNum;
    }

    public String getVisitFlag() {
        return visitFlag;
    }

    public boolean isRedDotShow() {
        return redDotShow;
    }

    public void setAdminFlag(String adminFlag) {
        this.adminFlag = adminFlag;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrentFlag(String currentFlag) {
        this.currentFlag = currentFlag;
    }

    public void setFamilyId(int id) {
        this.id = id;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setFamilyAdmin(String familyAdmin) {
        this.familyAdmin = familyAdmin;
    }

    public void setFamilyBG(String familyBG) {
        this.familyBG = familyBG;
    }

    public void setFamilyCity(String familyCity) {
        this.familyCity = familyCity;
    }

    public void setFamilyMemberNum(String familyMemberNum) {
        this.familyMemberNum = familyMemberNum;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public void setRedDotShow(boolean redDotShow) {
        this.redDotShow = redDotShow;
    }

    public void setRomNum(String romNum) {
        this.romNum = romNum;
    }

    public void setVisitFlag(String visitFlag) {
        this.visitFlag = visitFlag;
    }
}
