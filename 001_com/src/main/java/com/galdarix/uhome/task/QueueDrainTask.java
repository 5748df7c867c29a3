/*
 * Drains a TaskQueue as a Callable. If the queue reports active, it polls tasks and passes each to
 * handleTask until pollTask returns null. A task that throws is logged and the loop goes on, and
 * call always returns null.
 */
package com.galdarix.uhome.task;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.util.ThrowableUtils;
import com.galdarix.uhome.protocol.message.QueueTask;
import com.galdarix.uhome.protocol.message.TaskQueue;

import java.util.concurrent.Callable;

public class QueueDrainTask<T> implements Callable<T> {

    private TaskQueue queue;

    public QueueDrainTask(TaskQueue queue) {
        this.queue = queue;
    }

    @Override
    public T call() throws Exception {

        if (!this.queue.isActive()) {

            return null;
        }

        QueueTask queueTask = this.queue.pollTask();
        while (queueTask != null) {
            try {
                this.queue.handleTask(queueTask);
            } catch (Exception e) {
                // Catching per task keeps one failing task from ending the drain.
                Logger.error(ThrowableUtils.getStackTraceString(e));
            }
            // 直到队列被置空
            queueTask = this.queue.pollTask();
        }
        return null;
    }
}
