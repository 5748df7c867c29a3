/*
 * Binds a TV while the system property tv.watchhome is "0" and looks up the TV module service by
 * its ARouter path. The service's watch-home request must then put an AdvisingDialog on the
 * screen. A second request, for an id that is not bound, must end in the offline toast. The
 * property is cleared in finally, so later tests in the same JVM see it unset.
 */
package com.mivaro.smarthome.sntvmodule.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.modulelibrary.service.ISnTvModuleService;
import com.mivaro.smarthome.sntvmodule.view.activity.adddevice.SnTVAddActivity;
import com.mivaro.smarthome.sntvmodule.view.dialog.AdvisingDialog;
import com.mivaro.smarthome.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home tab's TV service asks the bound TV to watch home: with its watch-home mode off, the app advises turning it on. */
@RunWith(RobolectricTestRunner.class)
public class SnTvWatchHomeServiceTest {

    @Test
    public void aTvWithWatchHomeOffIsAdvisedAndAnUnboundOneIsOffline() throws Exception {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        SignedIn.user("watch-" + System.nanoTime());
        String tv = "TV" + System.nanoTime();
        System.setProperty("tv.watchhome", "0"); // the TV's watch-home switch is off
        // The try opens right after the property is set, so the clear in finally runs whatever
        // fails.
        try {
        SignedIn.trade("bind", "{\"deviceId\":\"" + tv + "\",\"deviceName\":\"客厅电视\",\"modelId\":\"0078005800010000\",\"familyId\":\"" + SignedIn.family("Home") + "\"}");
        SnTVAddActivity screen = Robolectric.buildActivity(SnTVAddActivity.class).setup().get();
        ISnTvModuleService service = (ISnTvModuleService) ARouter.getInstance().build("/sntvmodule/service/SnTvModuleServiceImpl").navigation();
        assertNotNull(service);

        service.requestWatchHome(screen, tv);
        // Waits until any fragment on the screen is the dialog, since the request answers
        // asynchronously.
        SignedIn.await(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AdvisingDialog));
        // Assumes the dialog is the screen's first fragment.
        Fragment advising = screen.getSupportFragmentManager().getFragments().get(0);
        assertEquals(AdvisingDialog.class, advising.getClass());

        service.requestWatchHome(screen, "not-bound");
        // "设备已离线" is the offline notice; the loop waits until it is the latest toast.
        SignedIn.await(() -> "设备已离线".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("设备已离线", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("tv.watchhome");
        }
    }
}
