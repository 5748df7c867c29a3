// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// the reply to an attribute read (device_attr_read_resp) with the attribute read.
package com.galdarix.uhome.service.device.protocol.model.response;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.net.model.Attr2;
import com.galdarix.uhome.protocol.message.Response;

public class AttrReadResp extends Response {
    @JsonField(name = "attr")
    private Attr2 attr;

    public Attr2 getAttr() {
        return attr;
    }
}
