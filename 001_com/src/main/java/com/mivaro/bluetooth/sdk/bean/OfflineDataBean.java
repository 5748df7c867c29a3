/*
 * Holds a scale's mcId and a list of DataListBean readings, each a weight, an impedance and a
 * weighTime, all as strings; nothing is converted or checked here, so the texts go out in whatever
 * form the caller set.
 */
package com.mivaro.bluetooth.sdk.bean;

import java.util.List;

/** Body of the upload of readings a scale stored while offline: its mcId and the readings. */
public class OfflineDataBean {
    private String mcId;
    private List<DataListBean> dataList;

    public String getMcId() {
        return mcId;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Static nested, so a reading is built without an OfflineDataBean instance and joins one only
     * through setDataList.
     */
    public static class DataListBean {
        private String weight;
        private String impedance;
        private String weighTime;

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getImpedance() {
            return impedance;
        }

        public void setImpedance(String impedance) {
            this.impedance = impedance;
        }

        public String getWeighTime() {
            return weighTime;
        }

        public void setWeighTime(String weighTime) {
            this.weighTime = weighTime;
        }
    }
}
