package com.huawei.hmf.tasks;

/**
 * Stands in for HMS tasks' Task, under the short member names its callers use:
 * d() getException, e() getResult, f() isCanceled, g() isComplete, h() isSuccessful.
 */
public class Task<TResult> {
    private final Object lock = new Object();
    private boolean complete;
    private boolean canceled;
    private TResult result;
    private Exception exception;

    public Exception d() {
        synchronized (lock) {
            return exception;
        }
    }

    public TResult e() {
        synchronized (lock) {
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    public boolean f() {
        synchronized (lock) {
            return canceled;
        }
    }

    public boolean g() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean h() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    void finish(TResult value, Exception error) {
        synchronized (lock) {
            if (!complete) {
                complete = true;
                result = value;
                exception = error;
            }
        }
    }
}
