package com.huawei.hmf.tasks.a;

import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.Executor;

public final class f_2<TResult> implements ExecuteResult<TResult> {
    
    public final Object c = new Object();

   
    public OnFailureListener a;

    public Executor b;

    /**
     * Constructor, which is used to store the failure event listeners to be invoked and the 
	 * thread pool executor for invoking the failure event listeners.
     */
    public f_2(Executor executor, OnFailureListener listener) {
        this.a = listener;
        this.b = executor;
    }
	 

    /**
     * Cancel a task action.
     */
    @Override
    public final void cancel() {
        // Clears the listener under the same lock the posted runnable takes, so a failure that
        // runs after cancel finds null and is dropped.
        synchronized (c) {  
            a = null;
        }
	 }
	 

	/**
     * Implement the callback method for the task action to obtain the failure result
     * and invoke a failure event listener to process the result if a failure occurs 
	 * for the task action.
     */
	 @Override
	 public final void onComplete(final Task<TResult> task) {
        // The runnable is posted only when both task checks are false; otherwise the listener is
        // never scheduled.
        if (!task.h() && !task.f()) {
            b.execute(new Runnable() {
                @Override
                public final void run() {
                    synchronized (c) {  // Avoid concurrent modification
                        // Checked inside the lock because cancel can run between scheduling and
                        // execution.
                        if (a != null) {
                            a.onFailure(task.d());
                        }
                    }
                }
            });
        }
    }
}
