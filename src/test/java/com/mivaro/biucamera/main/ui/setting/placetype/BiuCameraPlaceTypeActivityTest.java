/*
 * Opens the place-type setting screen with no camera connected, taps the inverse-place row and
 * checks two things: a not-connected toast appears, and the SDK's picture-overturn value stays at
 * -1, so nothing reached a camera. The setUp step runs before each test and prepares the router,
 * the toast helper and the base activity's status before any screen is built.
 */
package com.mivaro.biucamera.main.ui.setting.placetype;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garlaza.BiuSdkManager;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.TipToast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The Biu camera's place setting: with no camera connected, a change is refused with a tip and sent nowhere. */
@RunWith(RobolectricTestRunner.class)
public class BiuCameraPlaceTypeActivityTest {

    @Before
    public void setUp() {
        // ARouter and TipToast are started in @Before, so each test has them before it builds the
        // activity.
        ARouter.init(RuntimeEnvironment.getApplication());
        TipToast.init(RuntimeEnvironment.getApplication());
        // APP_STATUS is a static field shared across tests, so each test sets it back to normal.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
    }

    @Test
    public void changeWithoutCameraIsRefused() {
        BiuCameraPlaceTypeActivity activity = Robolectric.buildActivity(BiuCameraPlaceTypeActivity.class).setup().get();
        // The test depends on the SDK singleton reporting no connection; if it were connected, the
        // refusal branch would not be taken.
        assertFalse(BiuSdkManager.getInstance().isConnected());

        activity.findViewById(R.id.rlPlaceInverse).performClick();
        // The click's effects may be posted to the main looper, so idling runs them before the
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.biucamera_not_connected), ShadowToast.getTextOfLatestToast());
        // The SDK still reports -1 for the overturn value, which the test reads as nothing having
        // been sent.
        assertEquals(-1, BiuSdkManager.getInstance().getPictureOverturn(null));
    }
}
