/*
 * Fixed string codes for blood pressure classes, ordered by severity from "0" for low pressure up
 * to "5" for severe high pressure.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.util;

public interface BPLevel {
    /**
     * 低压
     */
    String LOW_PRESSURE = "0";
    /**
     * 正常血压
     */
    String NORMAL_PRESSURE = "1";
    /**
     * 正常高压
     */
    String NORMAL_HIGH_PRESSURE = "2";
    /**
     * 轻度高压
     */
    String LIGHT_HIGH_PRESSURE = "3";
    /**
     * 中度高压
     */
    String MIDDLE_HIGH_PRESSURE = "4";
    /**
     * 重度高压
     */
    String SERIOUS_HIGH_PRESSURE = "5";
}
