package com.huawei.hmf.tasks;

/** Stands in for HMS tasks' OnFailureListener. */
public interface OnFailureListener {
    void onFailure(Exception exception);
}
