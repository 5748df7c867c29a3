/*
 * Holds five String settings under underscore-style names; code_hot_search is, per its comment,
 * the hot-words entry. Values are stored and returned without any parsing.
 */
package com.mivaro.smarthome.sntvmodule.model.bean.resBean.video;

public class ConfigValue {

    private String appversion_navigation;

    private String appversion_search;

    /**热词*/
    private String code_hot_search;

    private String code_navigation;

    /**
     * Kept as text. Ordering two versions needs parsing, because plain string comparison puts "10"
     * before "9".
     */
    private String version;

    public String getAppversion_navigation() {
        return appversion_navigation;
    }

    public String getAppversion_search() {
        return appversion_search;
    }

    public String getCode_hot_search() {
        return code_hot_search;
    }

    public String getCode_navigation() {
        return code_navigation;
    }

    public String getVersion() {
        return version;
    }

    public void setAppversion_navigation(String appversion_navigation) {
        this.appversion_navigation = appversion_navigation;
    }

    public void setAppversion_search(String appversion_search) {
        this.appversion_search = appversion_search;
    }

    public void setCode_hot_search(String code_hot_search) {
        this.code_hot_search = code_hot_search;
    }

    public void setCode_navigation(String code_navigation) {
        this.code_navigation = code_navigation;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
