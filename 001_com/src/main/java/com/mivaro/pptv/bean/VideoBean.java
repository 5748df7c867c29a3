/*
 * Plain serializable holder for a video shown in the home lists and ad banner. It carries three
 * separate ids, a title pair and a poster address, all Strings set through setters without checks;
 * any of them stays null when the reply omits it, and which id a caller uses to open the detail
 * page is decided by the caller, not here.
 */
package com.mivaro.pptv.bean;

import java.io.Serializable;

/**
 * A video as the home lists and the ad banner show it: its poster, titles and the ids that open its detail page.
 */
public class VideoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * vdId, parentId and partId are independent text ids; nothing in this class relates one to
     * another.
     */
    private String vdId;
    private String parentId;
    private String partId;
    private String title;
    private String subTitle;
    /**
     * Poster picture address as text; no URL check is made.
     */
    private String img;

    public String getVdId() {
        return vdId;
    }

    public void setVdId(String vdId) {
        this.vdId = vdId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
