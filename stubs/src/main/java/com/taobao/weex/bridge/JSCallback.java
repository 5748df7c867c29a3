package com.taobao.weex.bridge;

/** Stand-in for the Weex SDK's callback into a page's script (Weex runtime). */
public interface JSCallback {
    void invoke(Object data);
}
