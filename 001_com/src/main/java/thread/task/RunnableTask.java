/*
 * Wraps a Runnable as a Callable whose call passes it to ThreadUtils._lambda$runOnThreadBlocking$1
 * and returns null.
 */
package thread.task;

import com.netease.lava.base.thread.ThreadUtils;

import java.util.concurrent.Callable;

public final class RunnableTask implements Callable {
    public final Runnable task;

    public RunnableTask(Runnable task) {
        this.task = task;
    }

    @Override
    public final Object call() throws Exception {
        ThreadUtils._lambda$runOnThreadBlocking$1(this.task);
        return null;
    }
}
