/*
 * Cancels task listeners when this fragment stops: onStop locks the listener list, cancels each
 * listener still reachable through its weak reference, then empties the list so stale references
 * are dropped.
 */
package com.huawei.hmf.tasks.a;

import android.app.Activity;
import android.app.Fragment;

import com.huawei.hmf.tasks.ExecuteResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public final class g_2 extends Fragment {

    /**
     * WeakHashMap holds its Activity keys weakly, so an entry can vanish once its Activity is
     * collected.
     */
    public static final WeakHashMap<Activity, WeakReference<g_2>> a = new WeakHashMap();

    
    public final List<WeakReference<ExecuteResult<?>>> b = new ArrayList();

    /**
     * Stop listening when the fragment stops.
     * Cancel the listening for all task completion events in the list.
     */

    @Override
    public final void onStop() {
        super.onStop();

        synchronized (b) {
            for (WeakReference<ExecuteResult<?>> reference : b) {
                // A null referent means the listener was already collected, so it is skipped.
                ExecuteResult<?> executeResult = (ExecuteResult) reference.get();
                if (executeResult != null) {
                    executeResult.cancel();
                }
            }

            b.clear();
        }
    }
}
