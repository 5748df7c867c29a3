/*
 * Groups constant strings for Bluetooth scale devices into three nested holders: advertised device
 * names, 16-digit pid strings, and GATT service and characteristic UUIDs. Nothing here is
 * computed; other code reads these values to match or address devices.
 */
package com.mivaro.bluetooth.sdk.config;

public class BluetoothModuleConfig {
    public static class DeviceNameConfig {
        public static final String NAME_SUNING_WOLAI = "WL-FG230";
        /**
         * NAME_LS215_B and NAME_SUNING_LEXIN hold the same string, so a comparison by value cannot
         * tell these two constants apart.
         */
        public static final String NAME_LS215_B = "LS215-B";
        public static final String NAME_SUNING_LEXIN = "LS215-B";
        public static final String NAME_WECARE = "WeCare";
        public static final String NAME_SWAN = "SWAN";
        public static final String NAME_ICOMON = "icomon";
        public static final String NAME_DUAL_SPP = "Dual-SPP";
        public static final String NAME_NIBP03 = "NIBP03";
        public static final String NAME_SPO = "spo";
        public static final String NAME_CHIPSEA = "Chipsea-BLE";
        public static final String NAME_SUNING_WOLAI_231 = "WL-FG231";
        public static final String NAME_DRAREBEX_FAT = "DRAREBEX FAT";
    }

    /*
     * PID 设备唯一标识符
     * */
    public static class PidConfig {
        /**
         * Every pid here is a 16-digit numeric string ending in 0000; matching is by exact string
         * equality wherever these are compared.
         */
        public static final String PID_SCIAN_MODEL_ID = "0052002300010000";
        public static final String PID_SUNING_PRO = "0033003600010000";
        public static final String PID_SUNING_PURETOWN_LOCK = "0078001000040000";
        public static final String PID_SUNING_MINI = "0033003600020000";
        public static final String PID_WECARE_KUDA = "0038004300010000";
        public static final String PID_ICOMON_ONE = "0044003600010000";
        public static final String PID_ICOMON_TWO = "0044003600020000";
        public static final String PID_NIBP03 = "0041002300010000";
        public static final String PID_SPO = "0041004400010000";
        public static final String PID_CHIPSEA = "0057003600010000";
        public static final String PID_DRAREBEX = "0026003600010000";
    }

    public static class BleUUIDConfig {
        /**
         * Both UUIDs use the standard Bluetooth base UUID form, differing only in the 16-bit short
         * ids ffb0 for the service and ffb2 for the characteristic.
         */
        public static final String UUID_SERVICE_WL =  "0000ffb0-0000-1000-8000-00805f9b34fb";
        public static final String UUID_CHARACTERISTIC_WL =  "0000ffb2-0000-1000-8000-00805f9b34fb";

    }

}
