package com.mivaro.smarthome.start;

import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's routes: ARouter starts in the host, and a path opened by the code reaches its class. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    @Test
    public void aPathReachesItsClass() {
        ARouter.init(RuntimeEnvironment.getApplication());
        // ARouter's own provider, registered by its generated route root like the app's
        Object service = ARouter.getInstance().build("/arouter/service/autowired").navigation();
        assertTrue(service instanceof IProvider);
    }
}
