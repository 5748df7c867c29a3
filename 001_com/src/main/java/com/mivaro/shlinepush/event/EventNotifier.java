/*
 * Singleton event hub that fans out two kinds of events. Message events are routed by their
 * MsgAction to the listeners registered for that action. Connection-state events go to every
 * registered ConnectEventListener. Message listeners live in a ConcurrentHashMap of per-action
 * plain ArrayLists, and connection listeners in a synchronized list. Registration deduplicates
 * with equals, while unregistration removes by reference identity. Both notify methods iterate
 * over a copy, so a listener may register or unregister from inside its own callback.
 */
package com.mivaro.shlinepush.event;

import com.mivaro.shlinepush.bean.MessageEvent;
import com.mivaro.shlinepush.bean.MsgAction;
import com.mivaro.shlinepush.listener.ConnectEventListener;
import com.mivaro.shlinepush.listener.MessageEventListener;
import com.mivaro.shlinepush.utils.LogX;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventNotifier {
    private static final String TAG = "MessageNotifier";
    private static final EventNotifier INSTANCE = new EventNotifier();
    /**
     * Maps each action to a plain ArrayList of listeners; lists emptied by unregistration stay in
     * the map.
     */
    private Map<MsgAction, List<MessageEventListener>> messageListeners = new ConcurrentHashMap<>();
    private List<ConnectEventListener> connectLiseners = Collections.synchronizedList(new ArrayList<>());

    private EventNotifier() { }

    public synchronized static EventNotifier getInstance() {
        return INSTANCE;
    }

    private void removeMessageEventListener(List<MessageEventListener> messageEventLiseners, MessageEventListener messageListener) {
        if (null == messageEventLiseners || null == messageListener) {
            LogX.w(TAG, "_fun#removeMessageEventListener:remove invalid");
        }

        // Removes every element identical (==) to the listener, not just the first, so an equal
        // but distinct object stays registered.
        Iterator<MessageEventListener> it = messageEventLiseners.iterator();
        while (it.hasNext()) {
            MessageEventListener l = it.next();
            if (messageListener == l) {
                it.remove();
            }
        }
    }

    /**
     * Searches every action's list with contains, which uses equals, and returns true at the first
     * list holding the listener.
     */
    public boolean checkMessageEventListenerExist(MessageEventListener messageListener) {
        if (null == messageListener) {
            LogX.w(TAG, "_fun#checkMessageEventListenerExist:check invalid listener");
            return false;
        }

        Collection<List<MessageEventListener>> msgEventListeners = messageListeners.values();

        if (null != msgEventListeners) {
            for (List<MessageEventListener> listeners : msgEventListeners) {
                if (null != listeners && listeners.contains(messageListener)) {
                    return true;
                }
            }
        }

        return false;
    }

    public void notifyEvent(MessageEvent event) {
        if (event == null) {
            LogX.w(TAG, "_fun#notifyEvent:invalid event");
            return;
        }
        MsgAction action = event.getAction();

        // Events whose action has no registered list are dropped without any log.
        if (null == messageListeners || messageListeners.containsKey(action) == false) {
            return;
        }
        List<MessageEventListener> liseners = messageListeners.get(action);

        if (liseners != null) {
            // Iterating a copy keeps this loop stable when a callback changes the list; a listener
            // added during dispatch is not called for this event.
            for (MessageEventListener l : new ArrayList<>(liseners)) {
                l.onEvent(event);
            }
        }
    }

    public void registerConnectEventListener(ConnectEventListener l) {
        if (l == null) {
            LogX.w(TAG, "_fun#registerConnectEventListener:register invalid");
            return;
        }

        // contains uses equals, so registering an equal listener again does nothing.
        if (connectLiseners.contains(l) == false) {
            connectLiseners.add(l);
        }
    }

    public void registerMessageEventListener(MsgAction[] actions, MessageEventListener l) {
        if (actions == null || actions.length == 0 || l == null) {
            LogX.w(TAG, "_fun#registerMessageEventListener:register invalid");
            return;
        }

        // Each action goes through the synchronized single-action overload, so a listener already
        // present for some actions is added only to the others.
        for (MsgAction action : actions) {
            registerMessageEventListener(action, l);
        }
    }

    public void unregisterConnectEventListener(ConnectEventListener l) {
        if (l == null) {
            LogX.w(TAG, "_fun#registerConnectEventListener:register invalid");
            return;
        }

        Iterator<ConnectEventListener> it = connectLiseners.iterator();
        while (it.hasNext()) {
            ConnectEventListener oldL = it.next();
            if (l == oldL) {
                it.remove();
            }
        }
    }

    public void unregisterMessageEventListener(MessageEventListener messageListener) {
        if (null == messageListener) {
            LogX.w(TAG, "_fun#unregisterMessageEventListener:unregister invalid listener");
            return;
        }

        Collection<List<MessageEventListener>> msgEventListeners = messageListeners.values();

        if (null != msgEventListeners) {
            for (List<MessageEventListener> listeners : msgEventListeners) {
                removeMessageEventListener(listeners, messageListener);
            }
        }
    }

    public synchronized void registerMessageEventListener(MsgAction action, MessageEventListener l) {
        if (action == null || l == null) {
            LogX.w(TAG, "_fun#registerMessageEventListener:register invalid");
            return;
        }

        // Synchronization makes the containsKey-then-put sequence atomic, so two concurrent calls
        // of this method for a new action cannot each create a list and overwrite one another.
        if (messageListeners.containsKey(action)) {
            List<MessageEventListener> liseners = messageListeners.get(action);
            if (liseners.contains(l) == false) {
                liseners.add(l);
            }
        } else {
            List<MessageEventListener> liseners = new ArrayList<>();
            liseners.add(l);
            messageListeners.put(action, liseners);
        }
    }

    public void notifyEvent(ConnectAction action, String body) {
        // toArray takes a snapshot under the list's lock, so registrations or removals during
        // dispatch do not affect this round; body is passed through as the listener's second
        // argument.
        for (ConnectEventListener l : connectLiseners.toArray(new ConnectEventListener[0])) {
            l.onEvent(action, body);
        }
    }
}
