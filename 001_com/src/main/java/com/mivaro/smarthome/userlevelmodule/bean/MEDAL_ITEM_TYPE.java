/*
 * Enum of two medal item kinds; declaration order fixes each constant's ordinal.
 */
package com.mivaro.smarthome.userlevelmodule.bean;

public enum  MEDAL_ITEM_TYPE {
    ITEM_TYPE_MEDAL_TITLE,
    ITEM_TYPE_MEDAL_CONTACT,
}
