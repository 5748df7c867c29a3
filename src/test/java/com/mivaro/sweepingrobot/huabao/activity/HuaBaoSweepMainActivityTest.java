package com.mivaro.sweepingrobot.huabao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The sweeping robot's panel: the history button opens the sweep records with the robot's state; a fault in its state is shown until confirmed. */
@RunWith(RobolectricTestRunner.class)
public class HuaBaoSweepMainActivityTest {

    @Test
    public void historyOpensTheRecordsWithTheRobotsState() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuaBaoSweepMainActivity.class)
                .putExtra("device_id", "dev1").putExtra("mac_id", "mac1").putExtra("mc_name", "扫地机")
                .putExtra("msg", "{\"modId\":\"mac1\",\"stateSet\":[{\"state\":\"SN_BATTERY\",\"value\":\"80\"}]}");
        HuaBaoSweepMainActivity activity = Robolectric.buildActivity(HuaBaoSweepMainActivity.class, intent).setup().get();

        activity.findViewById(R.id.history_view).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), next.getComponent().getClassName());
        PushType1ContentBean bean = next.getParcelableExtra("PushType1ContentBean");
        assertEquals("mac1", bean.getModId());
    }

    @Test
    public void faultInTheRobotsStateIsShownUntilConfirmed() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuaBaoSweepMainActivity.class)
                .putExtra("device_id", "mac2").putExtra("mac_id", "mac2").putExtra("mc_name", "扫地机")
                .putExtra("msg", "{\"modId\":\"mac2\",\"stateSet\":[{\"state\":\"faultWarn\",\"value\":\"2\"}]}");
        Robolectric.buildActivity(HuaBaoSweepMainActivity.class, intent).setup();

        Dialog fault = ShadowDialog.getLatestDialog();
        assertEquals("主刷被缠绕", ((TextView) fault.findViewById(R.id.content)).getText().toString());
        fault.findViewById(R.id.confirm_btn).performClick();
        assertEquals(false, fault.isShowing());
    }
}
