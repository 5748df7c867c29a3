package com.mivaro.smarthome.snnetconfiglibrary.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.BindFailReasonBean;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.QuestionHelperActivity;
import com.mivaro.smarthome.ui.findDevices.BindFailActivity;
import com.mivaro.smarthome.snnetconfiglibrary.selectroom.ChooseRoomActivity;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The end of a bind: a failure opens the failure screen with the advice for that device and that failure, a success
 * opens the room choice for the new device.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindResultManagerTest {

    /** The configuring screen the results are reported from. */
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    private Intent failFor(String model, String failType, String failReason) {
        DeviceBindResultManager.getInstance().goBindFailNew(screen,
                new BindFailReasonBean("空调", model, "dev-1", failType, failReason, "4", "1", "1", "", "KFR-35"));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(BindFailActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void failureScreenShowsTheAdviceForTheDeviceAndTheFailure() {
        // the cloud said "already bound" (2104): its own reason is shown once, then the code is spent
        DeviceBindBaseManager.getInstance().setBindFailCode("2104");
        assertEquals("设备已被他人绑定", failFor("00000036000000", "2", "设备已被他人绑定").getStringExtra("failDesc"));
        assertEquals("", DeviceBindBaseManager.getInstance().getBindFailCode());

        // a Bluetooth family (model digits 4..7 = 0036) that failed to bind gets the Bluetooth checklist
        Intent bluetooth = failFor("00000036000000", "2", "");
        assertTrue(bluetooth.getStringExtra("failDesc").startsWith("1.请检查手机蓝牙是否开启"));
        // a Wi-Fi device whose configuration timed out gets the Wi-Fi checklist
        assertTrue(failFor("00000099000000", "1", "").getStringExtra("failDesc").contains("2.4GHz"));

        BindFailActivity failure = Robolectric.buildActivity(BindFailActivity.class, bluetooth).setup().get();
        assertNotNull(failure.findViewById(R.id.retry));
        // the failure screen reaches the service: QQ is opened, and 常见问题 lists the bind questions
        failure.findViewById(R.id.startQQ).performClick();
        assertTrue(shadowOf(failure).getNextStartedActivity().getDataString().startsWith("mqqwpa://im/chat"));
        failure.findViewById(R.id.commonProblem).performClick();
        assertEquals(QuestionHelperActivity.class.getName(), shadowOf(failure).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void successOpensTheRoomChoiceForTheNewDevice() {
        DeviceBindResultManager.getInstance().goBindSuccessNew(screen, "空调", "00000099000000", "dev-2", "1", "1", "");
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChooseRoomActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("dev-2", started.getStringExtra("deviceId"));
        assertEquals("空调", started.getStringExtra("deviceName"));
    }
}
