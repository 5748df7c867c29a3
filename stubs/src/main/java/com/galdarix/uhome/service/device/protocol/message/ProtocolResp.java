// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// a reply of the local uSDK server: the request's serial number and an error number (0 = ok).
package com.galdarix.uhome.service.device.protocol.message;

import com.galdarix.library.json.annotation.JsonField;

public class ProtocolResp {
    @JsonField(name = "sn")
    private int sn;
    @JsonField(name = "errNo")
    private int errNo;

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public int getErrNo() {
        return errNo;
    }

    public void setErrNo(int errNo) {
        this.errNo = errNo;
    }
}
