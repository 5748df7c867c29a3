/*
 * Callback that panel items forward their clicked view to.
 */
package com.mivaro.smarthome.panel.view;

import android.view.View;

public interface OnPanelClickListener {
    void onClick(View v);
}
