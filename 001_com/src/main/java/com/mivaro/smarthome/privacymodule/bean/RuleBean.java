package com.mivaro.smarthome.privacymodule.bean;

/**
 * One policy row of the login privacy screen: its title and the page it opens.
 */
public class RuleBean {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
