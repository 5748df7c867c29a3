package com.huawei.hmf.tasks;

/** Stands in for HMS tasks' ExecuteResult: a listener registration told when its task completes. */
public interface ExecuteResult<TResult> {
    void onComplete(Task<TResult> task);

    void cancel();
}
