/*
 * Holds one row of the FAMILY table, with a Long row key and thirteen String columns. FamilyDao
 * fills and reads these fields. convert copies the stored values into the HomeBean form used
 * elsewhere. Counts, flags and times are all kept as text here, and only familyId is turned into a
 * number, inside convert.
 */
package com.mivaro.smarthome.sqlite.dao;

/** Entity mapped to table "FAMILY". */
public class Family {
    /**
     * Row key. It is null until FamilyDao inserts the entity and writes the SQLite row id back.
     */
    private Long id;
    private String userId;
    /**
     * Kept as text like the other columns, but convert parses it as an int, so a value that is not
     * a decimal integer makes convert throw.
     */
    private String familyId;
    private String familyName;
    private String familyAdmin;
    private String familyBG;
    private String familyCity;
    private String familyMemberNum;
    private String romNum;
    private String adminFlag;
    private String currentFlag;
    private String visitFlag;
    /**
     * Kept as an unparsed String and stored in a TEXT column. This class never reads it as a date
     * or number.
     */
    private String createTime;
    private String updateTime;

    public Family() {
    }

    /**
     * Takes every column in table order, from id through updateTime, and stores each argument
     * unchanged without checking it.
     */
    public Family(Long id, String userId, String familyId, String familyName, String familyAdmin, String familyBG, String familyCity, String familyMemberNum, String romNum, String adminFlag, String currentFlag, String visitFlag, String createTime, String updateTime) {
        this.id = id;
        this.userId = userId;
        this.familyId = familyId;
        this.familyName = familyName;
        this.familyAdmin = familyAdmin;
        this.familyBG = familyBG;
        this.familyCity = familyCity;
        this.familyMemberNum = familyMemberNum;
        this.romNum = romNum;
        this.adminFlag = adminFlag;
        this.currentFlag = currentFlag;
        this.visitFlag = visitFlag;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFamilyAdmin() {
        return familyAdmin;
    }

    public void setFamilyAdmin(String familyAdmin) {
        this.familyAdmin = familyAdmin;
    }

    public String getFamilyBG() {
        return familyBG;
    }

    public void setFamilyBG(String familyBG) {
        this.familyBG = familyBG;
    }

    public String getFamilyCity() {
        return familyCity;
    }

    public void setFamilyCity(String familyCity) {
        this.familyCity = familyCity;
    }

    public String getFamilyMemberNum() {
        return familyMemberNum;
    }

    public void setFamilyMemberNum(String familyMemberNum) {
        this.familyMemberNum = familyMemberNum;
    }

    public String getRomNum() {
        return romNum;
    }

    public void setRomNum(String romNum) {
        this.romNum = romNum;
    }

    public String getAdminFlag() {
        return adminFlag;
    }

    public void setAdminFlag(String adminFlag) {
        this.adminFlag = adminFlag;
    }

    public String getCurrentFlag() {
        return currentFlag;
    }

    public void setCurrentFlag(String currentFlag) {
        this.currentFlag = currentFlag;
    }

    public String getVisitFlag() {
        return visitFlag;
    }

    public void setVisitFlag(String visitFlag) {
        this.visitFlag = visitFlag;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /** This family in the family list's form (its rooms are not kept here). */
    public com.mivaro.homemanagermodule.ui.homemaneger.bean.HomeBean convert() {
        // Copies every field except id and userId onto a new HomeBean. familyId goes through
        // Integer.parseInt, so "12" becomes 12, while a null, empty, non-numeric or
        // out-of-int-range familyId throws NumberFormatException before the bean is returned.
        com.mivaro.homemanagermodule.ui.homemaneger.bean.HomeBean bean = new com.mivaro.homemanagermodule.ui.homemaneger.bean.HomeBean();
        bean.setFamilyId(Integer.parseInt(familyId));
        bean.setFamilyName(familyName);
        bean.setFamilyAdmin(familyAdmin);
        bean.setFamilyBG(familyBG);
        bean.setFamilyCity(familyCity);
        bean.setFamilyMemberNum(familyMemberNum);
        bean.setRomNum(romNum);
        bean.setAdminFlag(adminFlag);
        bean.setCurrentFlag(currentFlag);
        bean.setVisitFlag(visitFlag);
        bean.setCreateTime(createTime);
        bean.setUpdateTime(updateTime);
        return bean;
    }

}
