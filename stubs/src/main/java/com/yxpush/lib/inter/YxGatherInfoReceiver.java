package com.yxpush.lib.inter;

/** Stands in for the Yunxin push SDK's YxGatherInfoReceiver: outcome of uploading device/user info. */
public interface YxGatherInfoReceiver {
    void onGatherInfoFailure(String errorMsg);

    void onGatherInfoSuccess(String token);
}
