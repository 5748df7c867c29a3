package com.mivaro.smarthome.topicmodule.eventbusmodel;

/**
 *
 * Event model to refresh detail of topic
 */
public class RefreshTopicDetailAfterEditEvent {

    /**
     * Has no fields; subscribers react to the type, not to content.
     */
    public RefreshTopicDetailAfterEditEvent() {
    }
}
