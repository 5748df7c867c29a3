/*
 * Reports a cloud state code together with a card storage state code.
 */
package com.mivaro.biucamera.main.ui.lookEvent.task;

public interface BiuCamerEventTypeCallback {
    void eventType(int cloudStateCode, int cardStorageStateCode);
}
