/*
 * Delivers the grouped SD card list, or dataError when the query returned nothing.
 */
package com.mivaro.biucamera.main.ui.lookEvent.task;

import com.mivaro.biucamera.main.ui.lookEvent.bean.EventListMultipleEntity;

import java.util.List;

public interface BiuCameraDataReslutCallback {
    void data(List<EventListMultipleEntity> mList);

    void dataError();
}
