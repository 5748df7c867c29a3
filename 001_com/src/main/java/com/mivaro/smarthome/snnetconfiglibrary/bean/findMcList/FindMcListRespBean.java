/*
 * Top-level reply of the device-list query, deserialized by Gson in FindMcListHandler.
 * FindMcListHandler reads code "0" as success, desc holds a description, and the
 * FindMcInfoListBean list may be null when the JSON omits it.
 */
package com.mivaro.smarthome.snnetconfiglibrary.bean.findMcList;

import java.util.List;

public class FindMcListRespBean {
    private String code;
    /**
     * 描述
     */
    private String desc;
    private List<FindMcInfoListBean> findMcInfoList;



    public String getCode () {
        return code;
    }

    public String getDesc () {
        return desc;
    }

    public List<FindMcInfoListBean> getFindMcInfoList () {
        return findMcInfoList;
    }

    public void setCode (String code) {
        this.code = code;
    }

    public void setDesc (String desc) {
        this.desc = desc;
    }

    public void setFindMcInfoList (List<FindMcInfoListBean> findMcInfoList) {
        this.findMcInfoList = findMcInfoList;
    }
}
