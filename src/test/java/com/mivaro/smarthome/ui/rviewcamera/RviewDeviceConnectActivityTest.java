package com.mivaro.smarthome.ui.rviewcamera;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.sdkinit.bindsdk.SnBindSDKImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Rview camera's connect screen, as the bind SDK opens it with the scanned id: it checks the user name first. */
@RunWith(RobolectricTestRunner.class)
public class RviewDeviceConnectActivityTest {

    @Test
    public void showsTheScannedIdAndAsksForAUserNameBeforeBinding() {
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        new SnBindSDKImpl().gotoRviewDeviceConnectActivity(scanner, "UMID0042");
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        RviewDeviceConnectActivity screen = Robolectric.buildActivity(RviewDeviceConnectActivity.class,
                shadowOf(scanner).getNextStartedActivity()).setup().get();
        assertEquals("UMID0042", ((TextView) screen.findViewById(R.id.rview_device_serial_tv)).getText().toString());

        screen.findViewById(R.id.ok_btn).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.rview_device_user_et)).setText("admin12345");
        screen.findViewById(R.id.ok_btn).performClick();
        assertEquals("用户名不得大于8位", ShadowToast.getTextOfLatestToast());
    }
}
