package com.mivaro.bluetooth.omiyafatscale.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Omiya scale's screen: with Bluetooth off it asks to turn it on and shows the Bluetooth-off bar; the report opens the history. */
@RunWith(RobolectricTestRunner.class)
public class OmiyaMainActivityTest {

    @Test
    public void asksForBluetoothAndOpensTheHistory() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        UserBean user = new UserBean();
        user.userId = "u1";
        ApplicationUtils.getInstance().putUserBean(user);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);

        OmiyaMainActivity screen = Robolectric.buildActivity(OmiyaMainActivity.class, new Intent()
                .putExtra("mc_name", "体脂秤").putExtra("mac_id", "00:11:22:33:44:77")).setup().get();
        Intent started = shadowOf(screen).getNextStartedActivity();
        while (started != null && !BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(started.getAction())) {
            started = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, started == null ? null : started.getAction());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bluetooth_off_view).getVisibility());

        screen.findViewById(R.id.omiya_health_report).performClick();
        Intent history = shadowOf(screen).getNextStartedActivity();
        assertEquals(OmiyaHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(1, history.getIntExtra("flag", 0));
    }
}
