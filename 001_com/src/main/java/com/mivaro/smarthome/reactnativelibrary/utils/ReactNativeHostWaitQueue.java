package com.mivaro.smarthome.reactnativelibrary.utils;

import java.util.LinkedList;

/**
 * First-in first-out queue of the callers waiting for the React Native context (ReactNativeHostUtils).
 */
public class ReactNativeHostWaitQueue {
    private final LinkedList<Object> mList = new LinkedList<>();

    public synchronized void enQueue(Object o) {
        mList.addLast(o);
    }

    public synchronized Object deQueue() {
        return mList.isEmpty() ? null : mList.removeFirst();
    }

    public synchronized boolean QueueEmpty() {
        return mList.isEmpty();
    }

    public synchronized int QueueLength() {
        return mList.size();
    }
}
