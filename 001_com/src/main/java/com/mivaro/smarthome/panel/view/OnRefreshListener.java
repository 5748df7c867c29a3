/*
 * Callback through which a panel view receives a pushed device state update along with the last
 * state.
 */
package com.mivaro.smarthome.panel.view;

import com.mivaro.smarthome.panel.bean.PushMessage;

public interface OnRefreshListener {
    void onRefreshView(PushMessage pushMessage, String lastState);
}
