/*
 * Delivers one page of events, both grouped and raw, or an error message.
 */
package com.mivaro.biucamera.main.ui.lookEvent.task;

import com.mivaro.biucamera.main.ui.lookEvent.bean.EventItemData;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventListMultipleEntity;

import java.util.List;

public interface BiuCamerEventListResultCallback {
    /**
     * Both lists arrive null when the server returns an empty page.
     */
    void eventListSuccess(List<EventListMultipleEntity> newList,List<EventItemData> oldList);

    void eventListEorre(Object object);
}
