package com.yxpush.lib.inter;

import com.yxpush.lib.bean.YxException;

/** Stands in for the Yunxin push SDK's YxExceptionCallback: told when the push SDK fails. */
public interface YxExceptionCallback {
    void callback(YxException e);
}
