package com.huawei.hmf.tasks;

/**
 * Stands in for HMS tasks' TaskCompletionSource, under the short member names its callers use:
 * b() getTask, c(Exception) setException, d(result) setResult.
 */
public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<>();

    public Task<TResult> b() {
        return task;
    }

    public void c(Exception exception) {
        task.finish(null, exception);
    }

    public void d(TResult result) {
        task.finish(result, null);
    }

}
