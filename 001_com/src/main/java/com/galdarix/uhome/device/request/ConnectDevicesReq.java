/*
 * Request that carries a list of device ids and renders itself as JSON wrapped under the single
 * key connect_devices_req.
 */
package com.galdarix.uhome.device.request;

import com.galdarix.library.json.JsonObject;
import com.galdarix.library.json.JsonUtils;
import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.message.QueueItemTask;

import java.util.ArrayList;
import java.util.List;

public class ConnectDevicesReq extends QueueItemTask {
    @JsonField(name = "devIds")
    private List<String> devIds;

    public List<String> getDevIds() {
        return devIds;
    }

    public void setDevIds(List<String> devIds) {
        // Null becomes a new empty list, so after this call getDevIds never returns null. A
        // non-null list is stored by reference, not copied.
        this.devIds = (devIds != null) ? devIds : new ArrayList<>();
    }

    @Override
    public String buildRequest() {
        JsonObject eventJson = new JsonObject();
        eventJson.put("connect_devices_req", JsonUtils.toJson(this));
        return eventJson.toJsonString();
    }
}
