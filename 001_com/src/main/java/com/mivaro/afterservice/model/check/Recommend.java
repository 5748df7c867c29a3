/*
 * Holds a recommended product's name and its purchase link, both as strings.
 */
package com.mivaro.afterservice.model.check;

import java.io.Serializable;

/**
 * A product recommended after a self-check, and where to buy it.
 */
public class Recommend implements Serializable {

    private static final long serialVersionUID = 1L;
    private String recommendName;
    /**
     * Stored as given; nothing here checks that it is a well-formed address.
     */
    private String purchaseLink;

    public String getRecommendName() {
        return recommendName;
    }

    public void setRecommendName(String recommendName) {
        this.recommendName = recommendName;
    }

    public String getPurchaseLink() {
        return purchaseLink;
    }

    public void setPurchaseLink(String purchaseLink) {
        this.purchaseLink = purchaseLink;
    }
}
