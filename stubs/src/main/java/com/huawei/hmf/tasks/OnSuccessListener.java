package com.huawei.hmf.tasks;

/** Stands in for HMS tasks' OnSuccessListener. */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
