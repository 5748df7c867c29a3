/*
 * Holds one content package entry: its id, type, display name, logo and background image URLs, and
 * update time, all stored as strings with plain getters and setters and no checks.
 */
package com.mivaro.smarthome.sntvmodule.model.bean;

public class ContentPackage {

    /**
     * id : 173424
     * package_type : SVIP
     * package_name : 精选影视-标清
     * package_logo :
     * package_background : http://p0.pptvimg.com/vms/20190806/637f587316edc7591b601ba12dd58be7.png
     * update_time : 1565079895
     */

    private String id;
    private String package_type;
    private String package_name;
    private String package_logo;
    private String package_background;
    /**
     * Kept as text even though the sample value is numeric, so any comparison or date conversion
     * has to parse it first.
     */
    private String update_time;

    public String getId() {
        return id;
    }

    public String getPackage_background() {
        return package_background;
    }

    public String getPackage_logo() {
        return package_logo;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getPackage_type() {
        return package_type;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPackage_background(String package_background) {
        this.package_background = package_background;
    }

    public void setPackage_logo(String package_logo) {
        this.package_logo = package_logo;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setPackage_type(String package_type) {
        this.package_type = package_type;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
