package com.mivaro.router.blink.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The router's safety check: starting it checks the Wi-Fi password first and offers to cancel. */
@RunWith(RobolectricTestRunner.class)
public class WifiSafeExamineActivityTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startingTheCheckBeginsWithTheWifiPassword() {
        WifiSafeExamineActivity activity = Robolectric.buildActivity(WifiSafeExamineActivity.class).setup().get();
        TextView begin = activity.findViewById(R.id.wifi_begin_examine);

        begin.performClick();

        assertEquals("取消体检", begin.getText().toString());
        assertEquals("正在进行wifi密码检查...", ((TextView) activity.findViewById(R.id.safe_examine_step1)).getText().toString());
        assertEquals("发现0项问题", ((TextView) activity.findViewById(R.id.discovery_problem_tv)).getText().toString());
    }
}
