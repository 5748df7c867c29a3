/*
 * String keys naming the two device kinds: a pulse oximeter and a blood pressure monitor.
 */
package com.mivaro.bluetooth.contecihealth.constants;

public class ConstantDeviceType {

    /**
     * 脉氧仪
     */
    public static final String CONTEC_OXIMETER = "CONTEC_OXIMETER";
    /**
     * 血压计
     */
    public static final String CONTEC_BLOOD_PRESSURE = "CONTEC_BLOOD_PRESSURE";

}
