/*
 * Routes connection status changes to listeners. Each Status key maps to its own list of
 * StatusListener, registration appends to that list, and dispatch calls the listeners registered
 * for the given status. The map is concurrent, but the lists inside it are plain ArrayLists, so
 * each change to a list and each copy of one happens while holding the map's monitor. Listeners
 * are called outside that lock on a snapshot, so a callback may register or unregister without
 * breaking the loop.
 */
package com.mivaro.shlinepush.socket;

import com.mivaro.shlinepush.socket.core.Status;
import com.mivaro.shlinepush.socket.listener.StatusListener;
import com.mivaro.shlinepush.utils.LogX;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * 状态分发器<p/>
 *
 */

public class StatusEventDispatcher {

	private static final String TAG = "StatusEventDispatcher";

    private Map<Status, List<StatusListener>> statuListeners = null;

	private StatusEventDispatcher() {
		statuListeners = new ConcurrentHashMap<Status, List<StatusListener>>();
	}

	private static final StatusEventDispatcher INSTANCE = new StatusEventDispatcher();

	public static synchronized StatusEventDispatcher getInstance() {
		return INSTANCE;
	}

	/**
	 *
	 * <p>从特定的列表中删除特定的监听器<p/>
	 * @param listeners
	 * @param statusListener
	 */
	private void removeStatusListener(List<StatusListener> listeners, StatusListener statusListener) {
		if (listeners == null || statusListener == null) {
			LogX.w(TAG, "_fun#removeStatusListener:remove invalid");
		}
		synchronized (statuListeners) {
			Iterator<StatusListener> iterator = listeners.iterator();
			while (iterator.hasNext()) {
				// Matches by identity rather than equals, and keeps looping, so every copy of the
				// listener in this list is removed.
				if (statusListener == iterator.next()) {
					iterator.remove();
				}
			}
		}
	}

	/**
	 *
	 * <p>状态分发<p/>
	 * @param nwstatus
	 */
	public void dispatch(Status nwstatus) {
		if (nwstatus != null) {
			List<StatusListener> listeners = statuListeners.get(nwstatus);
			if (listeners != null) {
				List<StatusListener> snapshot;
				synchronized (statuListeners) {
					snapshot = new ArrayList<StatusListener>(listeners);
				}
				for (StatusListener statusListener : snapshot) {
					statusListener.onChanged(nwstatus);
				}
			}
		}
	}

	/**
	 *
	 * <p>注册状态监听器<p/>
	 * @param statuses
	 * @param statusListener
	 */
	public void registerStatusListener(Status[] statuses, StatusListener statusListener) {
		// A null or empty array, or a null listener, rejects the whole call. A null entry inside
		// the array is only logged and skipped by the single-status overload.
		if (statuses == null || statuses.length == 0 || statusListener == null) {
			LogX.w(TAG, "_fun#registerStatusListener:register invalid params");
			return;
		}
		for (Status status : statuses) {
			registerStatusListener(status, statusListener);
		}
	}

	/**
	 *
	 * <p>取消注册监听器<p/>
	 * @param statusListener
	 */
	public void unregisterStatusListener(StatusListener statusListener) {
		if (statusListener == null) {
			LogX.w(TAG, "_fun#unregisterStatusListener:unregister invalid listener");
			return;
		}
		// Removes the listener from every status it was registered under. Lists that become empty
		// stay in the map.
		Collection<List<StatusListener>> collection=statuListeners.values();
        if( collection != null ) {

            for (List<StatusListener> listeners : collection) {
                removeStatusListener(listeners, statusListener);
            }
        }
	}

	/**
	 *
	 * <p>注册状态监听器<p/>
	 * @param status
	 * @param statusListener
	 */
	public void registerStatusListener(Status status, StatusListener statusListener) {
		if (status == null || statusListener == null) {
			LogX.w(TAG, "_fun#registerStatusListener:register invalid params");
			return;
		}
		List<StatusListener> listeners = null;
		synchronized (statuListeners) {
		// Registering the same listener twice for one status is ignored; the check uses equals.
		// The same listener can still sit under several statuses.
		if (statuListeners.containsKey(status)) {
			listeners = statuListeners.get(status);
			if (!listeners.contains(statusListener)) {
				listeners.add(statusListener);
			}
		} else {
			listeners = new ArrayList<StatusListener>();
			listeners.add(statusListener);
			statuListeners.put(status, listeners);
		}
		}
	}
}
