/*
 * Holds one device of a self-check list: its identity and display fields, state fields kept as
 * strings, the service it needs, one Recommend and a list of CheckDetail findings. Every field is
 * set and read through plain accessors with no checking, and the nested object and list are held
 * by reference.
 */
package com.mivaro.afterservice.model.check;

import java.io.Serializable;
import java.util.List;

/**
 * A bound device as the self-check lists it: id, names, icon, online and run state, the service it needs,
 * a recommendation and the findings.
 */
public class CheckSelfDataBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Kept as a string; the class never parses it.
     */
    private String mcId;
    private String mcName;
    private String mcAlias;
    private String mcIcon;
    /**
     * The online state is a string, not a boolean, and nothing here defines which values mean
     * online.
     */
    private String online;
    /**
     * Kept apart from online; setting either one leaves the other unchanged.
     */
    private String offlineDesc;
    private String runStatus;
    private String serviceType;
    /**
     * A single Recommend object, null until set.
     */
    private Recommend recommend;
    /**
     * The findings list is held as given and is null until set, so check it before looping.
     */
    private List<CheckDetail> infoList;

    public String getMcId() {
        return mcId;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public String getMcName() {
        return mcName;
    }

    public void setMcName(String mcName) {
        this.mcName = mcName;
    }

    public String getMcAlias() {
        return mcAlias;
    }

    public void setMcAlias(String mcAlias) {
        this.mcAlias = mcAlias;
    }

    public String getMcIcon() {
        return mcIcon;
    }

    public void setMcIcon(String mcIcon) {
        this.mcIcon = mcIcon;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getOfflineDesc() {
        return offlineDesc;
    }

    public void setOfflineDesc(String offlineDesc) {
        this.offlineDesc = offlineDesc;
    }

    public String getRunStatus() {
        return runStatus;
    }

    public void setRunStatus(String runStatus) {
        this.runStatus = runStatus;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public Recommend getRecommend() {
        return recommend;
    }

    public void setRecommend(Recommend recommend) {
        this.recommend = recommend;
    }

    public List<CheckDetail> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<CheckDetail> infoList) {
        this.infoList = infoList;
    }
}
