/*
 * One row linking an account to a smart device by their ids, read and written by
 * AccDevRelationDao.
 */
package com.mivaro.smarthome.sqlite.dao;

/** Entity mapped to table "ACC_DEV_RELATION". */
public class AccDevRelation {
    /**
     * Null until the row is inserted. The DAO then writes the new row id back here.
     */
    private Long id;
    /**
     * Boxed Longs, so null can stand for an unset column.
     */
    private Long accountInfoId;
    private Long smartDeviceInfoId;

    /**
     * Used by the DAO's readEntity, which fills the fields afterwards.
     */
    public AccDevRelation() {
    }

    public AccDevRelation(Long id, Long accountInfoId, Long smartDeviceInfoId) {
        this.id = id;
        this.accountInfoId = accountInfoId;
        this.smartDeviceInfoId = smartDeviceInfoId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAccountInfoId() {
        return accountInfoId;
    }

    public void setAccountInfoId(Long accountInfoId) {
        this.accountInfoId = accountInfoId;
    }

    public Long getSmartDeviceInfoId() {
        return smartDeviceInfoId;
    }

    public void setSmartDeviceInfoId(Long smartDeviceInfoId) {
        this.smartDeviceInfoId = smartDeviceInfoId;
    }

}
