/*
 * Delivers EventMessage objects to listeners in two stages. sendEvent first calls the single
 * primary listener directly on the calling thread, then posts the message to a Handler on the main
 * looper. That Handler then calls the registered listeners in list order. Subclasses extract
 * values from device XML with getXmlValue and pass the results to sendEvent.
 */
package com.galsania.avlib.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galsania.avlib.bean.EventMessage;
import com.galsania.avlib.utils.LogUtils;
import com.galsania.avlib.utils.XmlReader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseEventCallback {

    public List<OnEventListener> listeners = new ArrayList<>();

    public MessageHandler handler = new MessageHandler(Looper.getMainLooper(), this);

    public OnEventListener primaryListener;

    /**
     * Null listeners and duplicates (judged by equals) are ignored, so registering the same
     * listener twice still gives one call per message.
     */
    public void addListener(OnEventListener listener) {
        if ((this.listeners != null) && (listener != null)) {
            if (!this.listeners.contains(listener))
                this.listeners.add(listener);
        }
    }

    /**
     * Returns the text of the first element named key. It returns an empty string when no such
     * element exists or when parsing throws, in which case the exception is logged.
     */
    public String getXmlValue(String xmlString, String key) {
        String result = "";
        try {

            XmlReader reader = new XmlReader();

            reader.setInput(xmlString);

            int event = reader.getEventType();
            while (event != 1) {
                    if ((event == 2) && (key.equals(reader.getTagName()))) {
                            return reader.nextText();
                    }
                event = reader.nextToken();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return result;
    }

    public void removeListener(OnEventListener listener) {
        if (this.listeners != null && !this.listeners.isEmpty() && listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Runs on the main thread through MessageHandler; null entries are skipped.
     */
    public final void notifyListeners(EventMessage message) {
        for (int i = 0; i < listeners.size(); i++) {
            OnEventListener observer = listeners.get(i);
            if (observer != null) {
                observer.onEventMessage(message);
            }
        }
    }

    public void sendEvent(EventMessage message) {
        if (this.primaryListener != null) {
            this.primaryListener.onEventMessage(message);
        }

        // Message.obtain takes a pooled Message. what = 1 is the only code handleMessage
        // dispatches, and obj carries the event.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = message;
        this.handler.sendMessage(msg);
    }

    public void setPrimaryListener(OnEventListener primaryListener) {
        this.primaryListener = primaryListener;
    }

    public static void dispatchMessage(BaseEventCallback callback, EventMessage message) {
        callback.notifyListeners(message);
    }

    /**
     * Bound to the main looper, so addListener listeners are notified on the main thread whichever
     * thread called sendEvent.
     */
    public static class MessageHandler extends Handler {

        public BaseEventCallback callback;
        public WeakReference<BaseEventCallback> callbackRef;

        public MessageHandler(Looper looper, BaseEventCallback callback) {
            super(looper);
            callbackRef = new WeakReference<>(callback);
            this.callback = callbackRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with another what, a null obj or no callback are dropped without notice.
            if ((msg != null) && (msg.what == 1) && (msg.obj != null) && (callback != null))
                BaseEventCallback.dispatchMessage(callback, (EventMessage) msg.obj);
        }
    }

    public interface OnEventListener {
        void onEventMessage(EventMessage message);
    }
}
