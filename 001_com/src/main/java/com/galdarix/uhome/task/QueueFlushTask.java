/*
 * Polls item tasks and passes each to handleItemTask until pollItemTask returns null. It checks no
 * active flag, and an exception from any item ends the loop.
 */
package com.galdarix.uhome.task;

import com.galdarix.uhome.protocol.message.QueueItemTask;
import com.galdarix.uhome.protocol.message.TaskQueue;

import java.util.concurrent.Callable;

public class QueueFlushTask<T> implements Callable<T> {

    private TaskQueue queue;

    public QueueFlushTask(TaskQueue queue) {
        this.queue = queue;
    }

    @Override
    public T call() throws Exception {
        QueueItemTask itemTask = this.queue.pollItemTask();
        while (itemTask != null) {
            this.queue.handleItemTask(itemTask);
            itemTask = this.queue.pollItemTask();
        }
        return null;
    }

}
