/*
 * Holds one home-page advert's ids, images, link, texts and background colour as a Serializable
 * value, with getters for all ten fields but setters for only resourceId, imageUrl, href, title
 * and instruction.
 */
package com.mivaro.smarthome.bean;

import java.io.Serializable;

/** One advert or banner of the home page, as the server's advert lists give it. */
public class HomeAdBean implements Serializable {

    private String resourceId;
    private String adverId;
    private String imageUrl;
    private String extraImageUrl;
    private String href;
    /**
     * linkType is a primitive int, so when nothing assigns it, it reads 0 rather than null;
     * nothing in this class gives its values a meaning.
     */
    private int linkType;
    private String title;
    private String instruction;
    private String entryName;
    /**
     * bgColor is kept as raw text; nothing here parses or checks it.
     */
    private String bgColor;

    public String getResourceId() { return resourceId; }
    public void setResourceId(String resourceId) { this.resourceId = resourceId; }
    public String getAdverId() { return adverId; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getExtraImageUrl() { return extraImageUrl; }
    public String getHref() { return href; }
    public void setHref(String href) { this.href = href; }
    public int getLinkType() { return linkType; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getInstruction() { return instruction; }
    public void setInstruction(String instruction) { this.instruction = instruction; }
    public String getEntryName() { return entryName; }
    public String getBgColor() { return bgColor; }
}
