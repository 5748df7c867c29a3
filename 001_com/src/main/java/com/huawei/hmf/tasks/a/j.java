package com.huawei.hmf.tasks.a;

import android.os.Looper;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class j {
    
    
    /**
     * Throws an IllegalStateException with the given message when called on the main thread.
     */
    public static void c(String action) {
        // On a thread with no looper myLooper returns null, which never equals the main looper, so
        // such threads pass.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(action);
        }
    }

   
    public final <TResult> Task<TResult> a(Executor executor, final Callable<TResult> callable) {
        final TaskCompletionSource<TResult> completionSource = new TaskCompletionSource();

        // If the executor rejects or fails to accept the runnable, the exception is recorded on
        // the same completion source, so the caller still gets a task back instead of a thrown
        // exception.
        try {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        completionSource.d(callable.call());
                    } catch (Exception callException) {
                        completionSource.c(callException);
                    }

                }
            });
        } catch (Exception exception) {
            completionSource.c(exception);
        }

        return completionSource.b();
    }

    
    public static final class a_2<TResult> implements OnFailureListener, OnSuccessListener<TResult> {
       
        /**
         * With a count of one, whichever of success or failure arrives first releases waiters; a
         * second call leaves the count at zero.
         */
        public final CountDownLatch a = new CountDownLatch(1);

       
        @Override
        public final void onFailure(Exception exception) {
            a.countDown();
        }

        
        @Override
        public final void onSuccess(TResult result) {
            a.countDown();
        }
	}
	
	
	/**
     * Obtain the execution result of a task.
     *
     * @param task Task The task action.
     * @param <TResult> The execution result of the task.
     * @return TResult Returns the execution result of the task.
     * @throws ExecutionException Throws an exception when the task was not successful.
     */
    public static <TResult> TResult b(Task<TResult> task) throws ExecutionException {
        if (task.h()) {
            return task.e();
        } else {
            // Whatever d() returns becomes the cause, so callers handle a single checked exception
            // type.
            throw new ExecutionException(task.d());
        }
    }
}
