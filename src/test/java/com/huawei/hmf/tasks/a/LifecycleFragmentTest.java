/*
 * Hosts the fragment in a Robolectric activity and registers one listener through a weak
 * reference. It then drives the host through two stop cycles to show the listener's cancel runs
 * exactly once.
 */
package com.huawei.hmf.tasks.a;

import android.app.Activity;

import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

/** Nothing in the tree adds the tasks' lifecycle fragment, so the test hosts it in a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleFragmentTest {

    @Test
    public void stoppingTheHostCancelsRegisteredListenersOnce() {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        g_2 fragment = new g_2();
        host.get().getFragmentManager().beginTransaction().add(fragment, "hmf").commitNow();
        AtomicInteger cancelled = new AtomicInteger();
        ExecuteResult<Object> listener = new ExecuteResult<Object>() {
            @Override
            public void onComplete(Task<Object> task) {
            }

            @Override
            public void cancel() {
                cancelled.incrementAndGet();
            }
        };
        // The list holds only a weak reference, but the local variable keeps the listener
        // reachable for the rest of the method, so it is not collected before the stops.
        fragment.b.add(new WeakReference<>(listener));

        host.pause().stop();
        // This is a second full start-to-stop cycle; with the count still expected at 1, a cancel
        // on this stop would fail the assertion.
        host.start().resume().pause().stop();
        assertEquals(1, cancelled.get());
        host.destroy();
    }
}
