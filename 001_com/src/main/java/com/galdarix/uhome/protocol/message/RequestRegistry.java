/*
 * Process-wide table of requests waiting for a reply, keyed by serial number, together with the
 * counter those numbers come from. register files a request under its number, and takePending
 * removes it when the reply arrives. cancelAll wakes every waiter and restarts numbering, so the
 * next number handed out is 1.
 */
package com.galdarix.uhome.protocol.message;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.galdarix.library.common.log.Logger2;

public class RequestRegistry {
    //同步处理请求过程的线程安全Map
    private ConcurrentHashMap<Integer, QueueItemTask> pendingRequests = new ConcurrentHashMap<Integer, QueueItemTask>();
    private AtomicInteger sequence = new AtomicInteger(0);

    private RequestRegistry() {
    }

    /**
     * 每发送一个请求都要把请求放到等待响应记录表中
     */
    public void register(QueueItemTask request) {
        request.assignSn();
        // The key is read through getSn() after assignSn, so the entry sits under the freshly
        // assigned number; a duplicate number replaces the earlier entry.
        pendingRequests.put(request.getSn(), request);
    }

    public QueueItemTask takePending(int sn) {
        // remove makes the hand-over one-shot: a second call with the same sn, or any call after
        // cancelAll, returns null.
        QueueItemTask task = pendingRequests.remove(sn);
        if (task == null) {
            Logger2.debug("request already handled,so give up this request");
        }
        return task;
    }

    public void cancelAll() {
        Collection<QueueItemTask> pendingRequestValues = pendingRequests.values();
        for (QueueItemTask queueItemTask : pendingRequestValues) {
            QueueItemTask pendingValue = queueItemTask;
            // notifyAll must hold the task's monitor; the waiters are woken here without any
            // response being set.
            synchronized (pendingValue) {
                pendingValue.notifyAll();
            }
        }
        pendingRequests.clear();
        //seq归零，避免seq无限增长问题
        sequence.set(0);
    }


    /**
     * Values run 1..Integer.MAX_VALUE; after MAX_VALUE the next value
     * is 1 and never 0 or negative.
     */
    public int nextSn() {
        int current;
        int next;
        do {
            current = sequence.get();
            //序列号循环使用
            next = current == Integer.MAX_VALUE ? 1 : current + 1;
        } while (!sequence.compareAndSet(current, next));
        return next;
    }

    public static class InstanceHolder {
        public static RequestRegistry instance = new RequestRegistry();

        private InstanceHolder() {
        }
    }

    public static RequestRegistry getInstance() {
        return InstanceHolder.instance;
    }
}
