package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/** Stand-in for the Weex SDK's native module base (Weex runtime): the page instance it serves. */
public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
