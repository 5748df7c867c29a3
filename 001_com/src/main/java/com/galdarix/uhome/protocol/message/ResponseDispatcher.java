/*
 * Singleton that routes each reply to the request waiting for it, finding that request by serial
 * number through RequestRegistry.
 */
package com.galdarix.uhome.protocol.message;

public class ResponseDispatcher {

    private ResponseDispatcher() {
    }

    public static class InstanceHolder {
        public static ResponseDispatcher instance = new ResponseDispatcher();

        private InstanceHolder() {
        }
    }

    public static ResponseDispatcher getInstance() {
        return InstanceHolder.instance;
    }

    //收到响应后，从待响应列表中取出对应的请求，写入响应并唤醒等待的线程
    public void onResponse(Response response) {
        QueueItemTask pending = RequestRegistry.getInstance().takePending(response.getSn());
        if (pending != null) {
            // The response is set before notifyAll, so a woken waiter can read it; a reply with no
            // pending entry is dropped.
            pending.response = response;
            synchronized (pending) {
                pending.notifyAll();
            }
        }
    }
}
