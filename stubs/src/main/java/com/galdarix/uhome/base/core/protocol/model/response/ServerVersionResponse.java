// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// the server's handshake reply (server_start_resp) with its version.
package com.galdarix.uhome.base.core.protocol.model.response;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.protocol.message.Response;

public class ServerVersionResponse extends Response {
    @JsonField(name = "version")
    private String version;

    public String getVersion() {
        return version;
    }
}
