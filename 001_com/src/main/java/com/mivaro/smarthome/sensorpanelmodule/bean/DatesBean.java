/*
 * Groups one day's ItemBean rows with its day_time and week_time strings; SensorPanelAdapter reads
 * week_time for the labels and itemList for the nested list.
 */
package com.mivaro.smarthome.sensorpanelmodule.bean;

import java.util.List;

public class DatesBean {
    //日期时间，week_time形如yyyy年MM月dd日
    private String day_time, week_time;
    /**
     * This day's rows; null or empty makes the panel clear the nested list's adapter.
     */
    private List<ItemBean> itemList;

    public String getDay_time() {
        return day_time;
    }

    public List<ItemBean> getItemList() {
        return itemList;
    }

    public String getWeek_time() {
        return week_time;
    }

    public void setDay_time(String day_time) {
        this.day_time = day_time;
    }

    public void setItemList(List<ItemBean> itemList) {
        this.itemList = itemList;
    }

    public void setWeek_time(String week_time) {
        this.week_time = week_time;
    }

    @Override
    public String toString() {
        return "DatesBean{" +
                "day_time='" + day_time + '\'' +
                ", week_time='" + week_time + '\'' +
                ", itemList=" + itemList +
                '}';
    }
}
