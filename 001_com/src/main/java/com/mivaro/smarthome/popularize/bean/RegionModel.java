package com.mivaro.smarthome.popularize.bean;

/**
 * Holds one selectable region: its id, its display name and the index string that
 * SelectRegionAdapter groups rows by. getName returns the same field as getAreaName.
 */
public class RegionModel {
    private String id;
    private String areaName;
    private String index;

    public String getAreaName() {
        return areaName;
    }

    public String getId() {
        return id;
    }

    public String getIndex() {
        return index;
    }

    public String getName(){
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(String index) {
        this.index = index;
    }

}
