package com.mivaro.smarthome.ezcamera.ui.remoteplayback.bean;

import com.videogo.openapi.bean.resp.CloudPartInfoFile;

/** A row of cloud recordings: up to two files of one hour. */
public class CloudPartInfoFileEx {
    private CloudPartInfoFile dataOne;
    private CloudPartInfoFile dataTwo;

    public CloudPartInfoFile getDataOne() { return dataOne; }

    public void setDataOne(CloudPartInfoFile dataOne) { this.dataOne = dataOne; }

    public CloudPartInfoFile getDataTwo() { return dataTwo; }

    public void setDataTwo(CloudPartInfoFile dataTwo) { this.dataTwo = dataTwo; }
}
