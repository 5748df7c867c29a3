/*
 * Plain data holder for a reply made of a code, a message and a nested DataBean of device details,
 * with getters and setters only. Every value, codes and states alike, is stored as a String.
 * Nothing is parsed, validated or converted, so callers compare states as text. toString prints
 * the outer fields and the nested object.
 */
package com.mivaro.wjacamera.services.bean;

public class QueryCameraInfoResponse {

    /**
     * Kept as text, so a reply code must be checked with equals against another string, not with
     * ==.
     */
    private String code;
    private String message;
    /**
     * Null until set, so callers of getData must check it before reading device fields.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The nested data appears through DataBean's inherited Object.toString, which shows its
        // class name and hash code, not its fields.
        return "QueryCameraInfoResponse{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }


    /**
     * Every field is a String, so a state documented as a number arrives as text. For example,
     * charging for charge_status is "1", and the query error value of cloud_status and flip_status
     * is "-1".
     */
    public static class DataBean {

        private String mac_id;
        private String mac_model;
        private String mac_address;      //mac值
        private String ip_address;
        private String mac_name;
        private String time_zone;
        private String charge_status; //0 未充电，1 充电中
        private String cloud_status; //-1-开启，1-关闭 0-查询失败
        private String wifi_name; //Wi-Fi 名称
        private String current_version;
        /**
         * Here 0 means enabled, the reverse of alarm_status, where 1 means on.
         */
        private String flip_status; // 0：启用 1：未启用 -1:查询错误
        private String alarm_status;   //摄像机移动侦测状态 -1 查询错误 0-关闭  1开启
        private String wifi_strength;  //Wi-Fi 强度
        private String mac_image;
        private String definition_status;
        private String electricity_value;
        /**
         * Both 3 and 4 mean sleeping, so a check for sleep must accept either string.
         */
        private String mac_status; // mac 状态  1-在线   2-离线     3，4，休眠
        private String mac_type;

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
         * None of the setters check their argument, so null or any other text is stored as given.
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
