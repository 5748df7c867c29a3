/*
 * Carries success, failure, start, finish and cancel events onto the main thread. The send methods
 * pack a Bundle into a one-element Object array, or send no payload, and post a message to a
 * MessageDispatcher bound to the main looper. The dispatcher calls handleMessage, which unpacks
 * the payload and invokes the matching callback; subclasses supply onSuccess and onFailure. Any
 * Throwable thrown from a callback goes to onUserException, which logs it and rethrows it wrapped
 * on the main thread.
 */
package com.branoro.msmartsdk.common.configure;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.branoro.msmartsdk.common.utils.LogUtils;

public abstract class InternalAsyncHandle implements InternalHandleInterface {
    /**
     * These message codes only need to be distinct from one another, and handleMessage's switch is
     * the only place that decodes them.
     */
    protected static final int SUCCESS_MESSAGE = 0;
    protected static final int FAILURE_MESSAGE = 1;
    protected static final int START_MESSAGE = 2;
    protected static final int FINISH_MESSAGE = 3;
    protected static final int CANCEL_MESSAGE = 6;

    /**
     * Bound to the main looper, so every callback runs on the main thread whichever thread sends
     * the message.
     */
    private Handler handler = new MessageDispatcher(this, Looper.getMainLooper());

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onCancel() {
        LogUtils.d("InternalAsyncHandle", "Request got cancelled");
    }

    public void onUserException(Throwable error) {
        LogUtils.e("User-space exception detected: " + error.toString());
        // Rethrowing from inside handleMessage raises the wrapped error on the main thread.
        throw new RuntimeException(error);
    }

    @Override
    public final void sendSuccessMessage(Bundle data) {
        sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[]{data}));
    }

    @Override
    public final void sendFailureMessage(Bundle data) {
        sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[]{data}));
    }

    @Override
    public final void sendStartMessage() {
        sendMessage(obtainMessage(START_MESSAGE, null));
    }

    @Override
    public final void sendFinishMessage() {
        sendMessage(obtainMessage(FINISH_MESSAGE, null));
    }

    @Override
    public final void sendCancelMessage() {
        sendMessage(obtainMessage(CANCEL_MESSAGE, null));
    }

    protected void sendMessage(Message msg) {
        // When the sending thread has been interrupted, the message is dropped and no callback
        // fires for it.
        if (!Thread.currentThread().isInterrupted() ) {
            if (this.handler == null) {
                throw new AssertionError("handler should not be null!");
            }
            this.handler.sendMessage(msg);
        }
    }

    protected Message obtainMessage(int responseMessage, Object response) {
        // Message.obtain takes a message from the pool and sets this handler as its target, so
        // sendMessage delivers it to the dispatcher.
        return Message.obtain(this.handler, responseMessage, response);
    }


    protected void handleMessage(Message msg) {
        Object[] response;
        try {
            switch (msg.what) {
                case SUCCESS_MESSAGE:
                    response = (Object[]) msg.obj;
                    // Success and failure payloads must be Object arrays with at least one
                    // element, and a null Bundle inside the array is still passed on. Codes that
                    // match no case are ignored.
                    if (response != null && response.length >= 1) {
                        onSuccess((Bundle) response[0]);
                    } else {
                        LogUtils.e("SUCCESS_MESSAGE didn't got enough params");
                    }
                    break;
                case FAILURE_MESSAGE:
                    response = (Object[]) msg.obj;
                    if (response != null && response.length >= 1) {
                        onFailure((Bundle) response[0]);
                    } else {
                        LogUtils.e("FAILURE_MESSAGE didn't got enough params");
                    }
                    break;
                case START_MESSAGE:
                    onStart();
                    break;
                case FINISH_MESSAGE:
                    onFinish();
                    break;
                case CANCEL_MESSAGE:
                    onCancel();
                    break;
            }
        } catch (Throwable error) {
            onUserException(error);
        }
    }

    /**
     * Forwards messages on the main looper to the owning handle.
     */
    static final class MessageDispatcher extends Handler {
        private final InternalAsyncHandle owner;

        MessageDispatcher(InternalAsyncHandle owner, Looper looper) {
            super(looper);
            this.owner = owner;
        }

        @Override
        public final void handleMessage(Message msg) {
            // Passes each message back to the owning handle, which does all the decoding.
            owner.handleMessage(msg);
        }
    }

    /**
     * Runs on the main thread with the Bundle given to sendSuccessMessage.
     */
    public abstract void onSuccess(Bundle bundle);

    public abstract void onFailure(Bundle bundle);
}
