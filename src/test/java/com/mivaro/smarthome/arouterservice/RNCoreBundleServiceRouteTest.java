package com.mivaro.smarthome.arouterservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.modulelibrary.service.IRNCoreBundleService;
import com.mivaro.smarthome.rnlib.bean.PanelConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home pages hand the RN core bundle's version and file to the service behind
 * /reactnativeService/CoreBundleService: the route answers it, and the first version it is handed is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class RNCoreBundleServiceRouteTest {

    @Test
    public void theCoreBundleRouteAnswersTheServiceWhichKeepsTheFirstVersion() {
        Object service = ARouter.getInstance().build("/reactnativeService/CoreBundleService").navigation();
        assertTrue(service instanceof RNCoreBundleService);
        // the route keeps one service, initialised with the application of its first navigation (maybe an earlier test's):
        // that one starts with no bundle, as a new install does
        android.content.Context its = org.robolectric.util.ReflectionHelpers.getField(service, "mContext");
        PanelConstant.saveString(its, "0000999900010000:version_num", "");
        ((IRNCoreBundleService) service).getVersionAndDownUrl("3", "http://127.0.0.1:1/core.zip");
        assertEquals("3", PanelConstant.getString(its, "0000999900010000:version_num"));
    }
}
