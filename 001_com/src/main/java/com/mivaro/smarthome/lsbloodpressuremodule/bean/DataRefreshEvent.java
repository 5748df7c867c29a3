package com.mivaro.smarthome.lsbloodpressuremodule.bean;

/**
 * 首页数据刷新Event
 */
public class DataRefreshEvent {
}
