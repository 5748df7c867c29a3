/*
 * Models a status response made of three top-level strings plus a nested DataBean of string
 * fields. All of them are exposed through plain getters and setters with no conversion. Values
 * such as electric or onlineStatus stay strings, so any numeric or boolean reading is left to the
 * caller. toString prints the top-level fields and hands the nested part to data's own string
 * form.
 */
package com.smarthome.puretownlock.home.bean;

public class ResponseDeviceStatusBean {

    private String code;
    private String desc;
    private String time;

    /**
     * Null until set, so callers must check it before reading any nested field.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * DataBean does not override toString, so the nested part prints in Object's default form, or
     * as "data=null" when unset.
     */
    @Override
    public String toString() {
        return "ResponseDeviceStatusBean{" +
                "code='" + code + '\'' +
                ", desc='" + desc + '\'' +
                ", time='" + time + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Every field is a String with no parsing. Times such as electricTime and refreshTime
     * therefore compare as text, not as dates.
     */
    public static class DataBean {

        private String electric;
        private String electricTime;
        private String safeMode;
        private String O_PS;
        private String onlineStatus;
        private String refreshTime;

        public String getElectric() {
            return electric;
        }

        public String getElectricTime() {
            return electricTime;
        }

        public String getO_PS() {
            return O_PS;
        }

        public String getOnlineStatus() {
            return onlineStatus;
        }

        public String getRefreshTime() {
            return refreshTime;
        }

        public String getSafeMode() {
            return safeMode;
        }

        public void setElectric(String electric) {
            this.electric = electric;
        }

        public void setElectricTime(String electricTime) {
            this.electricTime = electricTime;
        }

        /**
         * Writes the field without "this." This works only because the parameter o_PS differs in
         * case from the field O_PS; renaming the parameter to match would turn this into a
         * self-assignment.
         */
        public void setO_PS(String o_PS) {
            O_PS = o_PS;
        }

        public void setOnlineStatus(String onlineStatus) {
            this.onlineStatus = onlineStatus;
        }

        public void setRefreshTime(String refreshTime) {
            this.refreshTime = refreshTime;
        }

        public void setSafeMode(String safeMode) {
            this.safeMode = safeMode;
        }
    }
}
