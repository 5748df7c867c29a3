/*
 * Callback that receives the wheel and the index of the item that was clicked.
 */
package com.mivaro.bluetooth.commonfatscale.view.wheelview;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
