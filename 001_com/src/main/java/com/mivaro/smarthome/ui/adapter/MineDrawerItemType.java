/*
 * Item view-type keys that MineSetOptionAdapter maps to its two row layouts.
 */
package com.mivaro.smarthome.ui.adapter;

public interface MineDrawerItemType {

    int ITEM_ROUND_TYPE = 0;
    int ITEM_NORMAL_TYPE = 1;

}
