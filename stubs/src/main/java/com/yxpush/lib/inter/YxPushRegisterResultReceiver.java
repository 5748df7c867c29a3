package com.yxpush.lib.inter;

/** Stands in for the Yunxin push SDK's YxPushRegisterResultReceiver: outcome of registering for vendor push. */
public interface YxPushRegisterResultReceiver {
    void onPushRegisterFailure(String errorCode, String errorMsg);

    void onPushRegisterSuccess(String token);
}
