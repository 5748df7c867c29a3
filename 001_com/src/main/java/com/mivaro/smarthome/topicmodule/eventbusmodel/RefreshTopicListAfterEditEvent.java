/*
 * Event payload carrying one TopicItemBean, set in the constructor and replaceable through
 * setModel. getModel returns the stored reference, not a copy.
 */
package com.mivaro.smarthome.topicmodule.eventbusmodel;

import com.mivaro.smarthome.topicmodule.bean.TopicItemBean;

/**
 * Event model to refresh topic list
 */
public class RefreshTopicListAfterEditEvent {

    private TopicItemBean model;

    public RefreshTopicListAfterEditEvent(TopicItemBean itemBean) {
        model = itemBean;
    }

    public TopicItemBean getModel() {
        return model;
    }

    public void setModel(TopicItemBean model) {
        this.model = model;
    }
}
