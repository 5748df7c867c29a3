/*
 * Holds a list of McListBean entries for a find request; the getter and setter pass the list
 * reference through without copying.
 */
package com.mivaro.smarthome.controler.findMcList;

import java.util.List;
import com.mivaro.smarthome.snnetconfiglibrary.bean.findMcList.McListBean;

public class FindMcListReqBean {

    private List<McListBean> mcList;

    public List<McListBean> getMcList() {
        return mcList;
    }

    public void setMcList(List<McListBean> mcList) {
        this.mcList = mcList;
    }

}
