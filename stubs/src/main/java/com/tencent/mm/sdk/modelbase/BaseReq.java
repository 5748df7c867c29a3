// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk, not served): what every request is.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
