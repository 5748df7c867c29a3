/*
 * Bundles the four texts a share needs. Because it is Serializable, it can travel whole as a
 * serializable extra between Android screens.
 */
package com.mivaro.smarthome.bean.community;

import java.io.Serializable;

/** What the share screen shares: the page's address, a title, a text and a picture. */
public class ShareBean implements Serializable {

    /**
     * All four fields are plain mutable strings. Set every one the share needs before handing the
     * bean on, since unset fields stay null.
     */
    private String webPageUrl;
    private String shareTitle;
    private String shareContent;
    private String shareImgUrl;

    public String getWebPageUrl() {
        return webPageUrl;
    }

    public void setWebPageUrl(String webPageUrl) {
        this.webPageUrl = webPageUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }
}
