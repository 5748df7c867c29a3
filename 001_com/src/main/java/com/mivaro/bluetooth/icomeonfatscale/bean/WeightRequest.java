/*
 * Request holder with three text identifiers, mcId, ownerId and id, each with a plain getter and
 * setter. The icomeonfatscale HistoryData carries fields of the same names.
 */
package com.mivaro.bluetooth.icomeonfatscale.bean;

import java.io.Serializable;
import java.util.List;

public class WeightRequest implements Serializable {
    private String mcId;

    public String getMcId() {
        return mcId;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    private String ownerId;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
