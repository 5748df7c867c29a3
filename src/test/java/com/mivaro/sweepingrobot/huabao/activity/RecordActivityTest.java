package com.mivaro.sweepingrobot.huabao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.sweepingrobot.huabao.fragment.MachineRecordFragment;
import com.mivaro.sweepingrobot.huabao.fragment.SweepRecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The robot's records open on the sweep records of the robot named by its state; back closes them. The title's
 * switch turns to the machine records, which show the robot's run time from its state.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    @Test
    public void opensOnTheSweepRecordsOfTheRobot() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        PushType1ContentBean bean = GsonUtils.fromJson("{\"modId\":\"mac1\"}", PushType1ContentBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class)
                .putExtra("PushType1ContentBean", bean);
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.record_root);
        assertTrue(shown instanceof SweepRecordFragment);
        assertEquals("mac1", shown.getArguments().getString("mac_id"));

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleSwitchShowsTheMachineRecords() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        PushType1ContentBean bean = GsonUtils.fromJson("{\"modId\":\"mac2\",\"stateSet\":[{\"state\":\"SN_WORKTIME\",\"value\":\"120\"}]}",
                PushType1ContentBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class).putExtra("PushType1ContentBean", bean);
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();

        activity.findViewById(R.id.sweep_record_title_root).performClick();
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.machine_record_root).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();

        Fragment machine = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            machine = f instanceof MachineRecordFragment && !f.isHidden() ? f : machine;
        }
        assertEquals("120M", ((TextView) machine.getView().findViewById(R.id.work_time_view)).getText().toString());
    }
}
