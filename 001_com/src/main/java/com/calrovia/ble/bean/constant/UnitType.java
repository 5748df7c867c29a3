/*
 * Three weight units: kilograms, pounds and stones.
 */
package com.calrovia.ble.bean.constant;

/**
 * Weight unit.
 */
public enum UnitType {
    UNIT_KG, UNIT_LB, UNIT_ST
}
