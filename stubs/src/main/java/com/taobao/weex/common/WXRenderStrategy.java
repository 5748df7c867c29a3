package com.taobao.weex.common;

/** Stand-in for the Weex SDK's render strategy (Weex runtime, served by no registry). */
public enum WXRenderStrategy {
    APPEND_ASYNC, APPEND_ONCE
}
