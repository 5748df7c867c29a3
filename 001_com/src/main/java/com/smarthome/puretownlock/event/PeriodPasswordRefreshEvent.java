package com.smarthome.puretownlock.event;

/**
 * 限时密码刷新
 */

public class PeriodPasswordRefreshEvent {
}
