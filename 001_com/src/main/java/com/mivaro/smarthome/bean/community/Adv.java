/*
 * Holds one banner advertisement, with a getter and a setter for each of its four text fields, so
 * it can be filled by parsing or built by hand.
 */
package com.mivaro.smarthome.bean.community;

/** One advertisement of the community tab's banner: its picture and the page it opens. */
public class Adv {

    private String href;
    private String imageUrl;
    /**
     * Each field stays null until it is set, and no setter checks or trims the value it receives.
     */
    private String instruction;
    private String resourceId;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
