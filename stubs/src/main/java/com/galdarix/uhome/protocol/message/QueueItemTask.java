// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// a request to the local uSDK server: its JSON text (buildRequest) and serial number; the reply is put
// into response by ResponseDispatcher.
package com.galdarix.uhome.protocol.message;

import com.galdarix.library.json.annotation.JsonField;

import java.nio.charset.StandardCharsets;

public abstract class QueueItemTask extends QueueTask {
    @JsonField(name = "sn")
    private int sn;

    public volatile Response response;

    public abstract String buildRequest();

    public int getSn() {
        return sn;
    }

    public void assignSn() {
        sn = RequestRegistry.getInstance().nextSn();
    }

    public byte[] getContent() {
        return buildRequest().getBytes(StandardCharsets.UTF_8);
    }
}
