package com.taobao.weex.common;

/** Stand-in for the Weex SDK's Destroyable (Weex runtime): told when its page goes away. */
public interface Destroyable {
    void destroy();
}
