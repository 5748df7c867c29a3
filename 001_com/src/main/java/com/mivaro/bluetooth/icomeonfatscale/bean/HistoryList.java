/*
 * Reply of a history query: the common ret, msg and code fields from ResBaseCommon plus a list of
 * HistoryData records.
 */
package com.mivaro.bluetooth.icomeonfatscale.bean;

import java.io.Serializable;
import java.util.List;

public class HistoryList extends ResBaseCommon implements Serializable {
    private List<HistoryData> data;

    public List<HistoryData> getData() {
        return data;
    }

    public void setData(List<HistoryData> data) {
        this.data = data;
    }

}
