/*
 * Plain public fields that a JSON writer can read directly; every state is held as text, and every
 * field starts null except the last two.
 */
package com.wellarix.smartpregnancy.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Snapshot of app, phone and thermometer state that PrintLog writes and uploads as JSON.
 */
public class PrintLogBean {

    public String mCurrentTime;
    public String mPhoneType;
    public String mOsVersion;
    public String mSoftwareVersion;
    public String mUser;
    public String mBoundState;
    public String mDeviceBoundState;
    public String mLastSyncTime;
    public String mSystemBleState;
    public String mDeviceAddress;
    public String mDeviceBL;
    public String mDeviceRssi;
    public String mDeviceVersion;
    public String mScanState;
    public String mConnectState;
    public String mDiscoverServiceState;
    public String mSetChara;
    public String mIs133Occured;
    public String mIsWriteOk;
    public String mSyncState;
    public String mBBTState;
    public String mSleepState;
    public String mOtaState;
    public String mOtaFailedReason;
    /**
     * Starts at -1, so a snapshot taken before any progress is set can be told from one at 0.
     */
    public int mProgramProgress = -1;
    /**
     * Starts as an empty list, so entries can be added without a null check.
     */
    public List<String> deviceList = new ArrayList<>();
}
