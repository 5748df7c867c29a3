/*
 * Parses a refrigerator's comma-separated status command into typed flags and temperatures, and
 * turns them back into the same command format. The parsing constructor takes the "cmd" value from
 * a push content bean, splits it into 45 numeric fields and decodes the first nine: three bit-flag
 * bytes and six temperature bytes. Callers then read or change fields through the getters and
 * setters. getPushType1ContentBean or toBinary re-encodes them by overwriting those nine entries
 * in the stored field array and joining all fields again. Encoding needs that stored array, so it
 * works only after the parsing constructor, the copy constructor or setStatueArrayList has filled
 * it.
 */
package com.mivaro.smarthome.bean.deviceList.status;

import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.utils.LogX;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * The field defaults (all modes false, both area flags true) equal what a DATA2 of zero decodes
 * to.
 */
public class RefrigeratorStatusBean {

    /**
     * Tag for the log line written by transformTemperature.
     */
    private static final String LOG_TAG = RefrigeratorStatusBean.class.getSimpleName();

    /**
     * Maps a protocol byte number to an array index: byte n sits at statueArrayList[n - 2], so
     * DATA2 is index 0 and DATA10 is index 8.
     */
    private final Integer OFFSET = -2;

    private String deviceId;

    /**
     * Decoded from DATA2, one bit each from 0x01 up to 0x80 in declaration order; the two area
     * flags are inverted, so a set bit yields false.
     */
    private boolean IntelligentMode = false;
    private boolean RefrigeratedArea = true;
    private boolean HolidayMode = false;
    private boolean VariableTemperatureArea = true;
    private boolean QuickFreezeMode = false;
    private boolean SpeedColdMode = false;
    private boolean ChildLockMode = false;
    private boolean PreservationMode = false;

    /**
     * Decoded from DATA3, bits 0x01 through 0x80 in declaration order, none inverted.
     */
    private boolean RefrigeratorCommunicationStatus = false;
    private boolean FreezingFanWorkingStatus = false;
    private boolean CompressorStatus = false;
    private boolean RefrigeratedThrottleWorkStatus = false;
    private boolean VariableTemperatureThrottleWorkStatus = false;
    private boolean RefrigeratorDefrostFunctionStatus = false;
    private boolean TimeSharingMode = false;
    private boolean WIFISwitchControl = false;


    /**
     * Decoded from the three low bits of DATA4: 0x01, 0x02 and 0x04.
     */
    private boolean RefrigeratorDoorSwitchStatus = false;
    private boolean FreezerDoorSwitchStatus = false;
    private boolean VariableTemperatureDoorSwitchStatus = false;


    /**
     * Whole-degree parts, stored as the protocol byte minus 100, so a byte of 96 becomes -4.
     */
    private int RefrigeratorFreezerTemperatureSensorInteger;
    private int ChangingGreenhouseRefrigeratorTemperatureSensorInteger;
    private int FreezerTemperatureSensorInteger;

    /**
     * Tenths parts, stored as the protocol byte minus 10, so 15 becomes 5; transformTemperature
     * combines them with the whole-degree parts.
     */
    private int RefrigeratorFreezerTemperatureSensorDecimal;
    private int ChangingGreenhouseRefrigeratorTemperatureSensorDecimal;
    private int FreezerTemperatureSensorDecimal;

    /**
     * All 45 raw fields of the parsed command, in order; toBinary rewrites indices 0 to 8 in place
     * and reuses the rest.
     */
    private String[] statueArrayList;

    /**
     * Throws RuntimeException if the module id is null or empty, if no "cmd" state exists, or if
     * the command does not split into exactly 45 fields; Integer.valueOf throws
     * NumberFormatException on any non-numeric field it reads.
     */
    public RefrigeratorStatusBean(PushType1ContentBean pushType1ContentBean) {
        String deviceId = pushType1ContentBean.getModId();
        String strCmd = null;
        // If several states are named "cmd", the last one wins, because each match overwrites
        // strCmd.
        for (DeviceStateBean mDeviceState : pushType1ContentBean.getStateSet()) {
            if (mDeviceState.getState() != null) {
                if ("cmd".equals(mDeviceState.getState())) {
                    strCmd = mDeviceState.getValue();
                }
            }
        }


        if (deviceId == null || "".equals(deviceId) || strCmd == null) {
            throw new RuntimeException();

        }
        this.deviceId = deviceId;

        // String.split drops trailing empty strings, so "1,2,," counts as two fields, not four.
        statueArrayList = strCmd.split(",");
        if (statueArrayList.length!= 45 ){

            throw new RuntimeException();

        }



        //第2字节DATA2
        Integer DATA2 = Integer.valueOf(statueArrayList[OFFSET + 2] );
        LogX.e("debug","status:"+statueArrayList[OFFSET + 2]);
        if (DATA2 == null) {
            throw new RuntimeException();
        }

        // Each bit is tested on its own: for DATA2 = 19 (0x13), bits 0x01, 0x02 and 0x10 are set,
        // giving IntelligentMode true, RefrigeratedArea false, QuickFreezeMode true and the
        // clear-bit value for every other flag.
        if ((DATA2 & 0x01) == 0x01)
            IntelligentMode = true;
        else
            IntelligentMode = false;

        // Inverted: a set bit 0x02 yields false, a clear bit true.
        if ((DATA2 & 0x02) == 0x02)
            RefrigeratedArea = false;
        else
            RefrigeratedArea = true;

        if ((DATA2 & 0x04) == 0x04)
            HolidayMode = true;
        else
            HolidayMode = false;

        // Inverted like bit 0x02: a set bit 0x08 yields false.
        if ((DATA2 & 0x08) == 0x08)
            VariableTemperatureArea = false;
        else
            VariableTemperatureArea = true;

        if ((DATA2 & 0x10) == 0x10)
            QuickFreezeMode = true;
        else
            QuickFreezeMode = false;

        if ((DATA2 & 0x20) == 0x20)
            SpeedColdMode = true;
        else
            SpeedColdMode = false;

        if ((DATA2 & 0x40) == 0x40)
            ChildLockMode = true;
        else
            ChildLockMode = false;

        // A negative field still decodes here, since toBinary writes a byte with bit 7 set as a
        // negative such as -128, and -128 & 0x80 is 0x80 because ints keep the low eight bits in
        // two's complement.
        if ((DATA2 & 0x80) == 0x80)
            PreservationMode = true;
        else
            PreservationMode = false;


        //第3字节DATA3
        Integer DATA3 = Integer.valueOf(statueArrayList[OFFSET + 3]);
        if (DATA3 == null) {
            throw new RuntimeException();
        }

        if ((DATA3 & 0x01) == 0x01)
            RefrigeratorCommunicationStatus = true;
        else
            RefrigeratorCommunicationStatus = false;

        if ((DATA3 & 0x02) == 0x02)
            FreezingFanWorkingStatus = true;
        else
            FreezingFanWorkingStatus = false;

        if ((DATA3 & 0x04) == 0x04)
            CompressorStatus = true;
        else
            CompressorStatus = false;

        if ((DATA3 & 0x08) == 0x08)
            RefrigeratedThrottleWorkStatus = true;
        else
            RefrigeratedThrottleWorkStatus = false;

        if ((DATA3 & 0x10) == 0x10)
            VariableTemperatureThrottleWorkStatus = true;
        else
            VariableTemperatureThrottleWorkStatus = false;

        if ((DATA3 & 0x20) == 0x20)
            RefrigeratorDefrostFunctionStatus = true;
        else
            RefrigeratorDefrostFunctionStatus = false;

        if ((DATA3 & 0x40) == 0x40)
            TimeSharingMode = true;
        else
            TimeSharingMode = false;

        if ((DATA3 & 0x80) == 0x80)
            WIFISwitchControl = true;
        else
            WIFISwitchControl = false;


        //第4字节DATA4
        Integer DATA4 = Integer.valueOf(statueArrayList[OFFSET + 4]);
        if (DATA4 == null) {
            throw new RuntimeException();
        }

        // Bits above 0x04 in DATA4 are ignored.
        if ((DATA4 & 0x01) == 0x01)
            RefrigeratorDoorSwitchStatus = true;
        else
            RefrigeratorDoorSwitchStatus = false;

        if ((DATA4 & 0x02) == 0x02)
            FreezerDoorSwitchStatus = true;
        else
            FreezerDoorSwitchStatus = false;

        if ((DATA4 & 0x04) == 0x04)
            VariableTemperatureDoorSwitchStatus = true;
        else
            VariableTemperatureDoorSwitchStatus = false;



        //第5字节DATA5

        Integer DATA5 = Integer.valueOf(statueArrayList[OFFSET + 5]);
        if (DATA5 == null) {
            throw new RuntimeException();
        }
        // Values above 255 are rejected; the whole-degree part is the byte minus 100, so 125 gives
        // 25 and 80 gives -20.
        if (DATA5 > 255)
            throw new RuntimeException();

        RefrigeratorFreezerTemperatureSensorInteger = DATA5 - 100;

        //第6字节DATA6
        Integer DATA6 = Integer.valueOf(statueArrayList[OFFSET + 6]);
        if (DATA6 == null) {
            throw new RuntimeException();
        }
        if (DATA6 > 255)
            throw new RuntimeException();
        ChangingGreenhouseRefrigeratorTemperatureSensorInteger = DATA6 - 100;

        //第7字节DATA7
        Integer DATA7 = Integer.valueOf(statueArrayList[OFFSET+7]);
        if (DATA7 == null) {
            throw new RuntimeException();
        }
        if (DATA7 > 255)
            throw new RuntimeException();
        FreezerTemperatureSensorInteger = DATA7 - 100;


        //第8字节DATA8
        Integer DATA8 = Integer.valueOf(statueArrayList[OFFSET+8]);
        if (DATA8 == null) {
            throw new RuntimeException();
        }

        // No range check here; the tenths part is the byte minus 10, so 13 gives 3.
        RefrigeratorFreezerTemperatureSensorDecimal = DATA8 - 10;

        //第9字节DATA9
        Integer DATA9 = Integer.valueOf(statueArrayList[OFFSET+9]);
        if (DATA9 == null) {
            throw new RuntimeException();
        }

        ChangingGreenhouseRefrigeratorTemperatureSensorDecimal = DATA9 - 10;

        //第10字节DATA10
        Integer DATA10 =  Integer.valueOf(statueArrayList[OFFSET+10]);
        if (DATA10 == null) {
            throw new RuntimeException();
        }

        FreezerTemperatureSensorDecimal = DATA10 - 10;

    }
    /*
    * 深拷贝
    * */
    public RefrigeratorStatusBean (RefrigeratorStatusBean in) {
        // Copies every decoded field; the boxed getters unbox straight back into primitives.
        this.deviceId = in.getDeviceId();
        this.IntelligentMode = in.getIntelligentMode();
        this.RefrigeratedArea = in.getRefrigeratedArea();
        this.HolidayMode = in.getHolidayMode();
        this.VariableTemperatureArea = in.getVariableTemperatureArea();
        this.QuickFreezeMode = in.getQuickFreezeMode();
        this.SpeedColdMode  = in.getSpeedColdMode();
        this.ChildLockMode = in.getChildLockMode();
        this.PreservationMode = in.getPreservationMode();
        this.RefrigeratorCommunicationStatus = in.getRefrigeratorCommunicationStatus();
        this.FreezingFanWorkingStatus = in.getFreezingFanWorkingStatus();
        this.CompressorStatus = in.getCompressorStatus();
        this.RefrigeratedThrottleWorkStatus = in.getRefrigeratedThrottleWorkStatus();
        this.VariableTemperatureThrottleWorkStatus = in.getVariableTemperatureThrottleWorkStatus();
        this.RefrigeratorDefrostFunctionStatus = in.getRefrigeratorDefrostFunctionStatus();
        this.TimeSharingMode = in.getTimeSharingMode();
        this.WIFISwitchControl = in.getWIFISwitchControl();
        this.RefrigeratorDoorSwitchStatus = in.getRefrigeratorDoorSwitchStatus();
        this.FreezerDoorSwitchStatus = in.getFreezerDoorSwitchStatus();
        this.VariableTemperatureDoorSwitchStatus = in.getVariableTemperatureDoorSwitchStatus();
        this.RefrigeratorFreezerTemperatureSensorInteger = in.getRefrigeratorFreezerTemperatureSensorInteger();
        this.ChangingGreenhouseRefrigeratorTemperatureSensorInteger= in.getChangingGreenhouseRefrigeratorTemperatureSensorInteger();
        this.FreezerTemperatureSensorInteger = in.getFreezerTemperatureSensorInteger();
        this.RefrigeratorFreezerTemperatureSensorDecimal = in.getRefrigeratorFreezerTemperatureSensorDecimal();
        this.ChangingGreenhouseRefrigeratorTemperatureSensorDecimal = in.getChangingGreenhouseRefrigeratorTemperatureSensorDecimal();
        this.FreezerTemperatureSensorDecimal = in.getFreezerTemperatureSensorDecimal();
        // Allocates a new array and copies its entries, so toBinary on the copy rewrites only the
        // copy's fields; the source must have a non-null status array, which the no-argument
        // constructor leaves unset.
        this.statueArrayList = new String[in.getStatueArrayList().length];
        System.arraycopy(in.getStatueArrayList(),0,this.statueArrayList,0,in.getStatueArrayList().length);

    }

    /**
     * Leaves deviceId and statueArrayList null, so toBinary and the copy constructor fail on this
     * instance with NullPointerException until setStatueArrayList is called.
     */
    public RefrigeratorStatusBean() {
    }

    /**
     * Clears the same five mode flags that getNoramlMode checks, so getNoramlMode returns true
     * right after this call; ChildLockMode and the area flags keep their values.
     */
    public void setNormalModeOpen(){
        IntelligentMode = false;
        HolidayMode = false;
        QuickFreezeMode = false;
        SpeedColdMode = false;
        PreservationMode = false;

    }

    /**
     * True only when none of the intelligent, holiday, quick-freeze, speed-cold and preservation
     * flags is set; ChildLockMode does not count.
     */
    public Boolean getNoramlMode() {

        if ((IntelligentMode == true)
                || (HolidayMode == true)
                || (QuickFreezeMode == true)
                || (SpeedColdMode == true)
                || (PreservationMode == true))
            return false;
        else
            return true;

    }


    /**
     * Builds the outgoing form of this snapshot, the inverse of the parsing constructor: the same
     * module id and a single "cmd" state holding toBinary's output. Calling it also rewrites the
     * stored field array through toBinary.
     */
    public PushType1ContentBean getPushType1ContentBean() {
        PushType1ContentBean mPushType1ContentBean = new PushType1ContentBean();
        mPushType1ContentBean.setModId(deviceId);
        ArrayList<DeviceStateBean> mstateSetBeanArrayList = new ArrayList<DeviceStateBean>();
        DeviceStateBean mTempDeviceStateBean = new DeviceStateBean();
        mTempDeviceStateBean.setState("cmd");

        mTempDeviceStateBean.setValue(toBinary());
        mstateSetBeanArrayList.add(mTempDeviceStateBean);
        mPushType1ContentBean.setStateSet(mstateSetBeanArrayList);
        return mPushType1ContentBean;
    }
    /**
     * Re-encodes the decoded fields into the first nine entries of statueArrayList, overwriting
     * them in place, then joins all entries with commas; entries from index 9 on pass through as
     * parsed.
     */
    public String toBinary() {
        byte Data2 = 0x00;
        byte Data3 = 0x00;
        byte Data4 = 0x00;

        //第2字节DATA2
        if (IntelligentMode == true)
            Data2 = 0x01;
        else
            Data2 = 0x00;

        // Inverted like the decoder: true clears bit 0x02 and false sets it.
        if (RefrigeratedArea == true)
            Data2 &= 0xfD;
        else
            Data2 |= 0x02;

        if (HolidayMode == true)
            Data2 |= 0x04;
        else
            Data2 &= 0xfb;


        if (VariableTemperatureArea == true)
            Data2 &= 0xF7;
        else
            Data2 |= 0x08;

        if (QuickFreezeMode == true)
            Data2 |= 0x10;
        else
            Data2 &= 0xEf;

        if (SpeedColdMode == true)
            Data2 |= 0x20;
        else
            Data2 &= 0xDf;

        if (ChildLockMode == true)
            Data2 |= 0x40;
        else
            Data2 &= 0xbf;

        // Bit 0x80 is the byte's sign bit, so PreservationMode alone makes Data2 -128, and
        // String.valueOf writes "-128".
        if (PreservationMode == true)
            Data2 |= 0x80;
        else
            Data2 &= 0x7F;
        // Example: IntelligentMode and QuickFreezeMode true, both areas true and the rest false
        // gives 0x11, written as "17".
        statueArrayList[OFFSET + 2] =String.valueOf(Data2);

        //第3字节DATA3
        if (RefrigeratorCommunicationStatus == true)
            Data3 = 0x01;
        else
            Data3 = 0x00;

        if (FreezingFanWorkingStatus == true)
            Data3 |= 0x02;
        else
            Data3 &= 0xfD;

        if (CompressorStatus == true)
            Data3 |= 0x04;
        else
            Data3 &= 0xfb;


        if (RefrigeratedThrottleWorkStatus== true)
            Data3 |= 0x08;
        else
            Data3 &= 0xF7;

        if (VariableTemperatureThrottleWorkStatus == true)
            Data3 |= 0x10;
        else
            Data3 &= 0xEf;

        if (RefrigeratorDefrostFunctionStatus == true)
            Data3 |= 0x20;
        else
            Data3 &= 0xDf;

        if (TimeSharingMode == true)
            Data3 |= 0x40;
        else
            Data3 &= 0xbf;

        if (WIFISwitchControl == true)
            Data3 |= 0x80;
        else
            Data3 &= 0x7F;

        statueArrayList[OFFSET + 3] = String.valueOf(Data3);

        //第4字节DATA4
        // the stored DATA4 is read but the new DATA4 is built from the door flags
        byte currentData4 = statueArrayList[OFFSET + 4].getBytes(Charset.forName("UTF-8"))[0];

        byte doorBits;
        // DATA4 is built from zero and only bits 0x01, 0x02 and 0x04 are set, so higher bits of
        // the parsed DATA4 are not carried over.
        if (RefrigeratorDoorSwitchStatus == true)
            doorBits = (byte) (Data4 | 0x01);
        else
            doorBits = (byte) (Data4 & 0xfE);

        if (FreezerDoorSwitchStatus == true)
            doorBits = (byte) (doorBits | 0x02);
        else
            doorBits = (byte) (doorBits & 0xfD);

        if (VariableTemperatureDoorSwitchStatus== true)
            Data4 = (byte) (doorBits | 0x04);
        else
            Data4 = (byte) (doorBits & 0xfb);

        statueArrayList[OFFSET + 4] = String.valueOf(Data4);

        //第5字节DATA5
        statueArrayList[OFFSET + 5] = String.valueOf(RefrigeratorFreezerTemperatureSensorInteger + 100);
        // DATA5 to DATA7 carry the whole-degree parts plus 100 with no range check, so -4 is
        // written as 96.
        statueArrayList[OFFSET + 6] = String.valueOf(ChangingGreenhouseRefrigeratorTemperatureSensorInteger + 100);
        statueArrayList[OFFSET + 7] =String.valueOf(FreezerTemperatureSensorInteger + 100);
        // Tenths parts go through getTemperatureDecimal, which adds 10 and falls back to 10 when
        // the sum leaves 0 to 20, so 5 becomes 15 but 12 becomes 10.
        statueArrayList[OFFSET + 8] = String.valueOf( getTemperatureDecimal(RefrigeratorFreezerTemperatureSensorDecimal));
        statueArrayList[OFFSET + 9] = String.valueOf( getTemperatureDecimal(ChangingGreenhouseRefrigeratorTemperatureSensorDecimal));
        statueArrayList[OFFSET + 10] =String.valueOf( getTemperatureDecimal(FreezerTemperatureSensorDecimal));

        // Appends every entry followed by a comma, in array order.
        StringBuilder tempCmd = new StringBuilder();
        for (String temp : statueArrayList) {
            tempCmd.append(temp).append(",");
        }
        tempCmd.substring(0, tempCmd.length() - 2);
        return tempCmd.toString();
    }

    /**
     * Computes Integer + Decimal / 10 in float arithmetic: (25, 3) gives 25.3 and (-4, 5) gives
     * -3.5. The parameter named Integer hides the class name inside this method, and a null
     * argument throws NullPointerException.
     */
    public static Float transformTemperature(Integer Integer, Integer Decimal){
        Float strTemp = Integer.floatValue() + Decimal.floatValue() / 10;
        LogX.e(LOG_TAG, "strTemp:" + strTemp);
        return strTemp;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Changes the module id that getPushType1ContentBean puts on the outgoing bean.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Boolean getIntelligentMode() {
        return IntelligentMode;
    }

    /**
     * Boxed parameters are unboxed into primitive fields, so passing null to this or any other
     * setter here throws NullPointerException.
     */
    public void setIntelligentMode(Boolean intelligentMode) {
        IntelligentMode = intelligentMode;
    }

    public Boolean getRefrigeratedArea() {
        return RefrigeratedArea;
    }

    /**
     * Stored as given; toBinary inverts it, so true is sent as a clear bit 0x02.
     */
    public void setRefrigeratedArea(Boolean refrigeratedArea) {
        RefrigeratedArea = refrigeratedArea;
    }

    public Boolean getHolidayMode() {
        return HolidayMode;
    }

    public void setHolidayMode(Boolean holidayMode) {
        HolidayMode = holidayMode;
    }

    public Boolean getVariableTemperatureArea() {
        return VariableTemperatureArea;
    }

    /**
     * Stored as given; toBinary sends true as a clear bit 0x08.
     */
    public void setVariableTemperatureArea(Boolean variableTemperatureArea) {
        VariableTemperatureArea = variableTemperatureArea;
    }

    public Boolean getQuickFreezeMode() {
        return QuickFreezeMode;
    }

    public void setQuickFreezeMode(Boolean quickFreezeMode) {
        QuickFreezeMode = quickFreezeMode;
    }

    public Boolean getSpeedColdMode() {
        return SpeedColdMode;
    }

    public void setSpeedColdMode(Boolean speedColdMode) {
        SpeedColdMode = speedColdMode;
    }

    public Boolean getChildLockMode() {
        return ChildLockMode;
    }

    public void setChildLockMode(Boolean childLockMode) {
        ChildLockMode = childLockMode;
    }

    public Boolean getPreservationMode() {
        return PreservationMode;
    }

    /**
     * Setting true makes toBinary emit DATA2 as a negative number, because 0x80 is the sign bit of
     * a byte.
     */
    public void setPreservationMode(Boolean preservationMode) {
        PreservationMode = preservationMode;
    }

    public Boolean getRefrigeratorCommunicationStatus() {
        return RefrigeratorCommunicationStatus;
    }

    public void setRefrigeratorCommunicationStatus(Boolean refrigeratorCommunicationStatus) {
        RefrigeratorCommunicationStatus = refrigeratorCommunicationStatus;
    }

    public Boolean getFreezingFanWorkingStatus() {
        return FreezingFanWorkingStatus;
    }

    public void setFreezingFanWorkingStatus(Boolean freezingFanWorkingStatus) {
        FreezingFanWorkingStatus = freezingFanWorkingStatus;
    }

    public Boolean getCompressorStatus() {
        return CompressorStatus;
    }

    public void setCompressorStatus(Boolean compressorStatus) {
        CompressorStatus = compressorStatus;
    }

    public Boolean getRefrigeratedThrottleWorkStatus() {
        return RefrigeratedThrottleWorkStatus;
    }

    public void setRefrigeratedThrottleWorkStatus(Boolean refrigeratedThrottleWorkStatus) {
        RefrigeratedThrottleWorkStatus = refrigeratedThrottleWorkStatus;
    }

    public Boolean getVariableTemperatureThrottleWorkStatus() {
        return VariableTemperatureThrottleWorkStatus;
    }

    public void setVariableTemperatureThrottleWorkStatus(Boolean variableTemperatureThrottleWorkStatus) {
        VariableTemperatureThrottleWorkStatus = variableTemperatureThrottleWorkStatus;
    }

    public Boolean getRefrigeratorDefrostFunctionStatus() {
        return RefrigeratorDefrostFunctionStatus;
    }

    public void setRefrigeratorDefrostFunctionStatus(Boolean refrigeratorDefrostFunctionStatus) {
        RefrigeratorDefrostFunctionStatus = refrigeratorDefrostFunctionStatus;
    }

    public Boolean getTimeSharingMode() {
        return TimeSharingMode;
    }

    public void setTimeSharingMode(Boolean timeSharingMode) {
        TimeSharingMode = timeSharingMode;
    }

    public Boolean getWIFISwitchControl() {
        return WIFISwitchControl;
    }

    /**
     * The parameter shares the field's name, so the this qualifier is needed here.
     */
    public void setWIFISwitchControl(Boolean WIFISwitchControl) {
        this.WIFISwitchControl = WIFISwitchControl;
    }

    public Boolean getRefrigeratorDoorSwitchStatus() {
        return RefrigeratorDoorSwitchStatus;
    }

    /**
     * toBinary encodes this flag as DATA4 bit 0x01.
     */
    public void setRefrigeratorDoorSwitchStatus(Boolean refrigeratorDoorSwitchStatus) {
        RefrigeratorDoorSwitchStatus = refrigeratorDoorSwitchStatus;
    }

    public Boolean getFreezerDoorSwitchStatus() {
        return FreezerDoorSwitchStatus;
    }

    public void setFreezerDoorSwitchStatus(Boolean freezerDoorSwitchStatus) {
        FreezerDoorSwitchStatus = freezerDoorSwitchStatus;
    }

    public Boolean getVariableTemperatureDoorSwitchStatus() {
        return VariableTemperatureDoorSwitchStatus;
    }

    public void setVariableTemperatureDoorSwitchStatus(Boolean variableTemperatureDoorSwitchStatus) {
        VariableTemperatureDoorSwitchStatus = variableTemperatureDoorSwitchStatus;
    }

    public Integer getRefrigeratorFreezerTemperatureSensorInteger() {
        return RefrigeratorFreezerTemperatureSensorInteger;
    }

    /**
     * Takes degrees as decoded, not the raw byte; toBinary adds 100 when encoding.
     */
    public void setRefrigeratorFreezerTemperatureSensorInteger(Integer refrigeratorFreezerTemperatureSensorInteger) {
        RefrigeratorFreezerTemperatureSensorInteger = refrigeratorFreezerTemperatureSensorInteger;
    }

    public Integer getChangingGreenhouseRefrigeratorTemperatureSensorInteger() {
        return ChangingGreenhouseRefrigeratorTemperatureSensorInteger;
    }

    public void setChangingGreenhouseRefrigeratorTemperatureSensorInteger(Integer changingGreenhouseRefrigeratorTemperatureSensorInteger) {
        ChangingGreenhouseRefrigeratorTemperatureSensorInteger = changingGreenhouseRefrigeratorTemperatureSensorInteger;
    }

    public Integer getFreezerTemperatureSensorInteger() {
        return FreezerTemperatureSensorInteger;
    }

    public void setFreezerTemperatureSensorInteger(Integer freezerTemperatureSensorInteger) {
        FreezerTemperatureSensorInteger = freezerTemperatureSensorInteger;
    }

    public Integer getRefrigeratorFreezerTemperatureSensorDecimal() {
        return RefrigeratorFreezerTemperatureSensorDecimal;
    }

    /**
     * Takes the tenths value, not the raw byte; values outside -10 to 10 are sent as byte 10,
     * which decodes as 0 tenths, because getTemperatureDecimal replaces out-of-range results.
     */
    public void setRefrigeratorFreezerTemperatureSensorDecimal(Integer refrigeratorFreezerTemperatureSensorDecimal) {
        RefrigeratorFreezerTemperatureSensorDecimal = refrigeratorFreezerTemperatureSensorDecimal;
    }

    public Integer getChangingGreenhouseRefrigeratorTemperatureSensorDecimal() {
        return ChangingGreenhouseRefrigeratorTemperatureSensorDecimal;
    }

    public void setChangingGreenhouseRefrigeratorTemperatureSensorDecimal(Integer changingGreenhouseRefrigeratorTemperatureSensorDecimal) {
        ChangingGreenhouseRefrigeratorTemperatureSensorDecimal = changingGreenhouseRefrigeratorTemperatureSensorDecimal;
    }

    public Integer getFreezerTemperatureSensorDecimal() {
        return FreezerTemperatureSensorDecimal;
    }

    public void setFreezerTemperatureSensorDecimal(Integer freezerTemperatureSensorDecimal) {
        FreezerTemperatureSensorDecimal = freezerTemperatureSensorDecimal;
    }

    /**
     * Returns the internal array itself, so writes made through it, or by a later toBinary call,
     * are seen on both sides.
     */
    public String[] getStatueArrayList() {
        return statueArrayList;
    }

    /**
     * Stores the caller's array by reference, skipping the 45-field check; toBinary then writes
     * into it and needs at least nine entries.
     */
    public void setStatueArrayList(String[] statueArrayList) {
        this.statueArrayList = statueArrayList;
    }

    /**
     * Maps a tenths value to its protocol byte: null counts as 0, the result is temp + 10 when
     * that lies in 0 to 20, and 10 otherwise; -3 gives 7, and 15 gives 10.
     */
    public static Integer getTemperatureDecimal(Integer temp) {
        Integer ret = (temp == null ? 10 : temp + 10) > 20 || (temp == null ? 10 : temp + 10) < 0  ? 10 : (temp == null ? 10 : temp + 10);
        return ret;
    }
}
