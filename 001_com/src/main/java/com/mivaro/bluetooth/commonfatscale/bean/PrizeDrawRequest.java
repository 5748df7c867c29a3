/*
 * Two string fields, a model id and a lottery type, with getters and setters. Both stay null until
 * set, and the class is Serializable.
 */
package com.mivaro.bluetooth.commonfatscale.bean;

import java.io.Serializable;
import java.util.List;

public class PrizeDrawRequest implements Serializable {
    private String modelId;

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    private String lotteryType;

    public String getLotteryType() {
        return lotteryType;
    }

    public void setLotteryType(String lotteryType) {
        this.lotteryType = lotteryType;
    }

}
