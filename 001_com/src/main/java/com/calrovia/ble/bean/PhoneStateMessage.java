/*
 * Describes a phone call event: the contact name, the number and the phone state, plus a creation
 * timestamp. The name, number and state accessors all lock on the instance, while callerTime is
 * set once at construction and read without the lock.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PhoneState;

/**
 * 手机状态信息
 *
 */
public class PhoneStateMessage {

    /**
     * 联系人名称
     */
    public String contactsName;

    /**
     * 通话号码
     */
    public String callNumber;

    /**
     * 手机状态
     */
    public PhoneState phoneState;

    /**
     * Taken from the local clock in milliseconds when the object is created rather than when the
     * state changes, and none of the setters change it.
     */
    public long callerTime = System.currentTimeMillis();

    /**
     * 获取电话号码
     *
     * @return 电话号码
     */
    public String getCallNumber() {
        synchronized (this) {
            return callNumber;
        }
    }

    /**
     * 获取来电时间
     *
     * @return 毫秒时间
     */
    public long getCallerTime() {
        return callerTime;
    }

    /**
     * 获取联系人名称
     *
     * @return 联系人名称
     */
    public String getContactsName() {
        synchronized (this) {
            return contactsName;
        }
    }

    public PhoneState getPhoneState() {
        synchronized (this) {
            return phoneState;
        }
    }

    public void setCallNumber(String callNumber) {
        synchronized (this) {
            this.callNumber = callNumber;
        }
    }

    public void setContactsName(String contactsName) {
        synchronized (this) {
            this.contactsName = contactsName;
        }
    }

    public void setPhoneState(PhoneState phoneState) {
        synchronized (this) {
            this.phoneState = phoneState;
        }
    }

    @Override
    public String toString() {
        return "PhoneStateMessage [contactsName=" + contactsName + ", callNumber=" + callNumber + ", phoneState=" + phoneState + ", callerTime=" + callerTime + "]";
    }

}
