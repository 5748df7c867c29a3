/*
 * Single-method callback that receives one untyped object on dismissal.
 */
package com.mivaro.smarthome.panel.view.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
