/*
 * Two row kinds for a family list: a title row and a contact row.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.bean;

public enum FAMILY_ITEM_TYPE {
    /**
     * 家庭title
     */
    ITEM_TYPE_FAMILY_TITLE,

    /**
     * 家庭联系人
     */
    ITEM_TYPE_FAMILY_CONTACT;

}
