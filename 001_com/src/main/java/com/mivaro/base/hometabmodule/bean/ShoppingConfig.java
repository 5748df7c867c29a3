/*
 * Holds a shopping guide URL and its description as two plain strings, with accessors and a
 * toString that prints both, showing null for unset fields.
 */
package com.mivaro.base.hometabmodule.bean;

public class ShoppingConfig {
    private String guideUrl;
    private String guideDesc;

    public String getGuideDesc() {
        return guideDesc;
    }

    public String getGuideUrl() {
        return guideUrl;
    }

    public void setGuideDesc(String guideDesc) {
        this.guideDesc = guideDesc;
    }

    public void setGuideUrl(String guideUrl) {
        this.guideUrl = guideUrl;
    }

    @Override
    public String toString() {
        return "ShoppingConfig{" +
                "guideUrl='" + guideUrl + '\'' +
                ", guideDesc='" + guideDesc + '\'' +
                '}';
    }
}
