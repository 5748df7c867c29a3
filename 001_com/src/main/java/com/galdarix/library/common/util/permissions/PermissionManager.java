/*
 * Decides which requested Android runtime permissions are still missing and, for those, starts
 * ShadowActivity with the permission names and a fresh request code, then blocks the caller until
 * a callback registered under that code reports the outcome. Pending callbacks sit in a concurrent
 * map keyed by request code: sendRequest adds them, removeCallback takes one out so its result can
 * be delivered, and reset clears them all. Below API 23, or when every permission is already held,
 * requestPermissions returns at once without starting any activity. Because the caller waits
 * inside requestPermissions, onResult has to be invoked from a different thread than the one that
 * called it.
 */
package com.galdarix.library.common.util.permissions;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.galdarix.library.common.log.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Permission manager
 */
public class PermissionManager {

    /**
     * Lazy-holder singleton: INSTANCE is created when this class is first initialized, which
     * getInstance triggers, and JVM class initialization makes that creation thread-safe.
     */
    public static final class InstanceHolder {
        public static final PermissionManager INSTANCE = new PermissionManager();

        private InstanceHolder() {
        }
    }

    /**
     * Request code to waiting callback; entries are added by sendRequest and leave only through
     * removeCallback or reset.
     */
    private ConcurrentHashMap<Integer, PermissionCallback> pendingCallbacks = new ConcurrentHashMap<Integer, PermissionCallback>();

    /**
     * Starts at 1, and nextRequestCode increments before returning, so the first code handed out
     * is 2 and the code 1 is never used.
     */
    private AtomicInteger requestCounter = new AtomicInteger(1);

    public static PermissionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Keeps input order and returns an empty array when everything is granted, e.g. {CAMERA,
     * RECORD_AUDIO} with only CAMERA held yields {RECORD_AUDIO}.
     */
    private String[] getUngrantedPermissions(Context context, String[] permissions) {
        List<String> ungrantedList = new ArrayList<String>(permissions.length);
        String permission;
        for (int i = 0, length = permissions.length; i < length; i++) {
            permission = permissions[i];
            if (!isPermissionGranted(context, permission)) {
                ungrantedList.add(permission);
            }
        }
        String[] ungranteds = new String[ungrantedList.size()];
        ungranteds = ungrantedList.toArray(ungranteds);
        return ungranteds;
    }

    /**
     * Wraps before overflow: with the counter at MAX_VALUE-1 the call returns MAX_VALUE, and the
     * next call resets to 1 and returns 2, so codes stay positive.
     */
    private int nextRequestCode() {
        if (requestCounter.get() == Integer.MAX_VALUE) {
            requestCounter.set(1);
        }
        return requestCounter.incrementAndGet();
    }

    /**
     * Private so the holder's INSTANCE is the only object ever created.
     */
    private PermissionManager() {

    }

    /**
     * request permissions
     * @param context the context to request permissions from
     * @param permissions the permissions to request
     * @return the result of the request
     *
     */
    public PermissionResult requestPermissions(Context context, final String... permissions) {
        // A null context or an empty argument list is logged and rejected with
        // IllegalArgumentException before any permission check.
        if (context == null || permissions.length == 0) {
            Logger2.logFormat("invalid param(context=%s,permissions=%s) when request permission,so skip process", context,
                    permissions);
            throw new IllegalArgumentException("Invalid param when request permissions.");
        }

        // On the two early returns only allGranted is set here; the granted and denied arrays are
        // filled only by the callback path.
        final PermissionResult result = new PermissionResult();

        // SDK < 23, all granted!
        if (Build.VERSION.SDK_INT < 23) {
            // Before API 23 permissions are granted at install time, so there is nothing to ask
            // for at runtime.
            result.allGranted = true;
            return result;
        } else {
            // Only missing permissions are sent to the activity, so the callback's granted and
            // denied arrays describe that subset, not the full argument list.
            final String[] ungrantedPermissions = getUngrantedPermissions(context, permissions);
            if (ungrantedPermissions.length == 0) {
                Logger2.log("no permissions need to be granted");
                result.allGranted = true;
                return result;
            } else {
                // A one-element array gives the anonymous callback a writable flag, because
                // captured locals must be effectively final; the flag also lets the waiter tell a
                // real result from a spurious wakeup.
                final boolean[] done = new boolean[1];
                PermissionCallback callback = new PermissionCallback() {
                    @Override
                    public void onResult(boolean isAllGranted, String[] grantedPermissions, String[] deniedPermissions) {
                        result.allGranted = isAllGranted;
                        result.grantedPermissions = grantedPermissions;
                        result.deniedPermissions = deniedPermissions;
                        // Here this is the callback object, the same monitor the waiting thread
                        // locks, so setting the flag and notifying cannot slip in between its
                        // check and its wait.
                        synchronized (this) {
                            done[0] = true;
                            this.notifyAll();
                        }
                    }

                };
                // The callback is registered in the map before the activity starts, so it can be
                // found by code as soon as the activity runs.
                sendRequest(context, ungrantedPermissions, callback);
                // blocks until the callback reports the result
                synchronized (callback) {
                    try {
                        // If onResult already ran before this block was entered, done is true and
                        // wait is skipped; otherwise the loop rechecks after every wakeup.
                        while (!done[0]) {
                            callback.wait();
                        }
                    } catch (InterruptedException e) {
                        // On interrupt the interrupt status is restored and the method falls
                        // through, returning result with whatever fields the callback had set by
                        // then.
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                }

                return result;
            }
        }
    }

    /**
     * Drops every pending callback and restarts numbering; a thread still blocked in
     * requestPermissions is not notified by this method.
     */
    public void reset() {
        pendingCallbacks.clear();
        requestCounter.set(1);
    }

    /**
     * Issues the next code, stores the callback under it, then launches the activity with the
     * permissions under "permissions" and the code under "sn".
     */
    private void sendRequest(Context context, String[] permissions, PermissionCallback callback) {
        int requestCode = nextRequestCode();
        pendingCallbacks.put(requestCode, callback);

        Intent intent = new Intent(context, ShadowActivity.class);
        intent.putExtra("permissions", permissions);
        intent.putExtra("sn", requestCode);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // itself an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * checkSelfPermission exists from API 23; this is only reached from the branch where SDK_INT
     * is at least 23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean isPermissionGranted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns null when no callback is registered for the code; because the entry is removed, a
     * given callback can be taken out at most once.
     */
    public PermissionCallback removeCallback(int requestCode) {
        return this.pendingCallbacks.remove(requestCode);
    }
}
