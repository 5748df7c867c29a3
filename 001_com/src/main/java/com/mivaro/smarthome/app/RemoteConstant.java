/*
 * Names for virtual devices: a file name, device numbers written as "VIRTUAL_" plus a 16-character
 * id, status keys, and the prefixes VIRTUAL_POWER and VIRTUAL_SLEEP. Their trailing underscore
 * lets an id be appended to form one key per device, so "Virtual_Power_" plus "0001" gives
 * "Virtual_Power_0001". BREAD_MAKER_NUMBER is the one number without the "VIRTUAL_" prefix.
 */
package com.mivaro.smarthome.app;

public class RemoteConstant {
    public static final String VIRTUAL_FILE_NAME = "Virtual_File";
    public static final String AO_SMITH_NUMBER = "VIRTUAL_0001000600060000";
    public static final String CHANGDIOVEN_NUMBER = "VIRTUAL_0001000100010000";
    public static final String WHIRLPOOL_NUMBER = "VIRTUAL_0001000500010000";
    public static final String TCL_AC_NUMBER = "VIRTUAL_0001000200020000";
    public static final String CK_REFRIGERATOR_NUMBER ="VIRTUAL_0009000300020000";
    public static final String BREAD_MAKER_NUMBER = "0014003100010000";
    public static final String VIRTUAL_LAMPBLACK_STATUS = "Virtual_lampblack_status";
    public static final String VIRTUAL_HEALTH_POT_STATUS = "Virtual_health_pot_status";
    public static final String VIRTUAL_LIGHT_STATUS = "Virtual_light_status";
    public static final String VIRTUAL_POWER = "Virtual_Power_";
    public static final String VIRTUAL_SLEEP = "Virtual_SLEEP_";
    public static final String SANYOWASHER_NUMBER = "VIRTUAL_0009000400010000";
    public static final String REMOTE_VIRTUAL = "virtual";

}
