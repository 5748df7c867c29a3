/*
 * Notification of a system event, holding one event type that must pass
 * RequestPatterns.EVENT_TYPE_REGEX, sent as JSON under the key system_event_notify.
 */
package com.galdarix.uhome.device.request;

import android.text.TextUtils;

import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.message.QueueItemTask;
import com.galdarix.uhome.device.core.protocol.message.RequestPatterns;

/**
 * 系统事件通知
 */
public class SystemEventNotify extends QueueItemTask {

    /**
     * 事件类型
     */
    @JsonField(name = "event")
    private String event;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        // Null or empty input throws before matching. Otherwise the whole string must match the
        // pattern with no case change, or the call throws and the previous event stays.
        if (TextUtils.isEmpty(event) || event.matches(RequestPatterns.EVENT_TYPE_REGEX) == false) {
            throw new IllegalArgumentException("invalid event type:" + event);
        }
        this.event = event;
    }

    @Override
    public String buildRequest() {
        JsonObject eventJson = new JsonObject();
        eventJson.put("system_event_notify", JsonUtils.toJson(this));
        return eventJson.toJsonString();
    }

    @Override
    public String toString() {
        return "SystemEventNotify{" +
                "sn=" + getSn() +
                ", event=" + event +
                "}";
    }

}
