/*
 * Single-method callback that receives the index of a selected item.
 */
package com.mivaro.smarthome.panel.view.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
