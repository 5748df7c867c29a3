/*
 * Holds a camera info answer: a string code and message plus a DataBean of eighteen string fields.
 * It only stores values, and toString prints the top level for logging.
 */
package com.mivaro.biucamera.main.services.bean;

public class QueryCameraInfoResponse {

    /**
     * A String, not a number, so success checks must compare text with equals.
     */
    private String code;
    private String message;
    /**
     * Null until set; getData returns it by reference, so changes made through it show in this
     * object.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // data is printed with Object's default toString, since DataBean does not override it, so
        // this shows a class name and hash rather than the camera fields.
        return "QueryCameraInfoResponse{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Every field is a String, even those whose names suggest numbers or flags. Callers must parse
     * or compare the text themselves and handle null for any field that was never set.
     */
    public static class DataBean {

        private String alarm_status;
        private String charge_status;
        private String cloud_status;
        private String current_version;
        private String definition_status;
        /**
         * Kept as text; turning it into a number needs a parse that can fail on empty or
         * non-numeric input.
         */
        private String electricity_value;
        private String flip_status;
        /**
         * Stored as given; no format check is made on the address fields.
         */
        private String ip_address;
        private String mac_address;
        private String mac_id;
        private String mac_image;
        private String mac_model;
        private String mac_name;
        /**
         * The status fields hold whatever text the source supplies; no set of allowed values is
         * enforced here.
         */
        private String mac_status;
        private String mac_type;
        private String time_zone;
        private String wifi_name;
        /**
         * As with electricity_value, a numeric reading needs parsing before it can be compared.
         */
        private String wifi_strength;

        /**
         * The getters return fields unchanged; none supplies a default, so each may return null.
         */
        public String getAlarm_status() {
            return alarm_status;
        }

        public String getCharge_status() {
            return charge_status;
        }

        public String getCloud_status() {
            return cloud_status;
        }

        public String getCurrent_version() {
            return current_version;
        }

        public String getDefinition_status() {
            return definition_status;
        }

        public String getElectricity_value() {
            return electricity_value;
        }

        public String getFlip_status() {
            return flip_status;
        }

        public String getIp_address() {
            return ip_address;
        }

        public String getMac_address() {
            return mac_address;
        }

        public String getMac_id() {
            return mac_id;
        }

        public String getMac_image() {
            return mac_image;
        }

        public String getMac_model() {
            return mac_model;
        }

        public String getMac_name() {
            return mac_name;
        }

        public String getMac_status() {
            return mac_status;
        }

        public String getMac_type() {
            return mac_type;
        }

        public String getTime_zone() {
            return time_zone;
        }

        public String getWifi_name() {
            return wifi_name;
        }

        public String getWifi_strength() {
            return wifi_strength;
        }

        /**
         * The setters assign without checks, so null or empty strings are accepted.
         */
        public void setAlarm_status(String alarm_status) {
            this.alarm_status = alarm_status;
        }

        public void setCharge_status(String charge_status) {
            this.charge_status = charge_status;
        }

        public void setCloud_status(String cloud_status) {
            this.cloud_status = cloud_status;
        }

        public void setCurrent_version(String current_version) {
            this.current_version = current_version;
        }

        public void setDefinition_status(String definition_status) {
            this.definition_status = definition_status;
        }

        public void setElectricity_value(String electricity_value) {
            this.electricity_value = electricity_value;
        }

        public void setFlip_status(String flip_status) {
            this.flip_status = flip_status;
        }

        public void setIp_address(String ip_address) {
            this.ip_address = ip_address;
        }

        public void setMac_address(String mac_address) {
            this.mac_address = mac_address;
        }

        public void setMac_id(String mac_id) {
            this.mac_id = mac_id;
        }

        public void setMac_image(String mac_image) {
            this.mac_image = mac_image;
        }

        public void setMac_model(String mac_model) {
            this.mac_model = mac_model;
        }

        public void setMac_name(String mac_name) {
            this.mac_name = mac_name;
        }

        public void setMac_status(String mac_status) {
            this.mac_status = mac_status;
        }

        public void setMac_type(String mac_type) {
            this.mac_type = mac_type;
        }

        public void setTime_zone(String time_zone) {
            this.time_zone = time_zone;
        }

        public void setWifi_name(String wifi_name) {
            this.wifi_name = wifi_name;
        }

        public void setWifi_strength(String wifi_strength) {
            this.wifi_strength = wifi_strength;
        }
    }
}
