/*
 * Builds the robot's panel from an intent whose optional "msg" extra is a JSON state made of a
 * module id and a set of state/value pairs, then checks how the panel acts on it. The history
 * button starts the records screen carrying that state as a parcelable with the same module id.
 * The timer button has a picture and a label and opens the timer page. A faultWarn value of "2"
 * opens a dialog that its confirm button closes. A map fragment added to the panel shows the state
 * it is given in its arguments. Each test sets the context and the started status itself, since
 * the class has no @Before.
 */
package com.mivaro.sweepingrobot.huabao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.sweepingrobot.huabao.fragment.MapTrailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The sweeping robot's panel: the history button opens the sweep records with the robot's state; a fault in its state is shown until confirmed; its map page shows the state it is handed. */
@RunWith(RobolectricTestRunner.class)
public class HuaBaoSweepMainActivityTest {

    @Test
    public void historyOpensTheRecordsWithTheRobotsState() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        // The "msg" extra is the state JSON; its modId "mac1" is what the records screen must
        // receive.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuaBaoSweepMainActivity.class)
                .putExtra("device_id", "dev1").putExtra("mac_id", "mac1").putExtra("mc_name", "扫地机")
                .putExtra("msg", "{\"modId\":\"mac1\",\"stateSet\":[{\"state\":\"SN_BATTERY\",\"value\":\"80\"}]}");
        HuaBaoSweepMainActivity activity = Robolectric.buildActivity(HuaBaoSweepMainActivity.class, intent).setup().get();

        activity.findViewById(R.id.history_view).performClick();

        // Robolectric records started intents instead of launching them, so the next one is the
        // intent this click started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), next.getComponent().getClassName());
        // The state travels on under the key "PushType1ContentBean", and its module id still comes
        // from the msg JSON.
        PushType1ContentBean bean = next.getParcelableExtra("PushType1ContentBean");
        assertEquals("mac1", bean.getModId());
    }

    @Test
    public void timingShowsItsPictureAndWordAndOpensTheTimerPage() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuaBaoSweepMainActivity.class)
                .putExtra("device_id", "mac4").putExtra("mac_id", "mac4").putExtra("mc_name", "扫地机");
        HuaBaoSweepMainActivity activity = Robolectric.buildActivity(HuaBaoSweepMainActivity.class, intent).setup().get();
        ImageView timing = activity.findViewById(R.id.timing_view);
        // A non-null drawable and the content description check that the button is both drawn and
        // labelled.
        assertNotNull(timing.getDrawable());
        assertEquals("定时", timing.getContentDescription());

        timing.performClick();

        assertEquals(TimingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void faultInTheRobotsStateIsShownUntilConfirmed() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuaBaoSweepMainActivity.class)
                .putExtra("device_id", "mac2").putExtra("mac_id", "mac2").putExtra("mc_name", "扫地机")
                .putExtra("msg", "{\"modId\":\"mac2\",\"stateSet\":[{\"state\":\"faultWarn\",\"value\":\"2\"}]}");
        // No reference is kept because the dialog already opens during setup, so the latest dialog
        // is the fault one.
        Robolectric.buildActivity(HuaBaoSweepMainActivity.class, intent).setup();

        Dialog fault = ShadowDialog.getLatestDialog();
        // A faultWarn value of "2" must show the tangled-main-brush message.
        assertEquals("主刷被缠绕", ((TextView) fault.findViewById(R.id.content)).getText().toString());
        fault.findViewById(R.id.confirm_btn).performClick();
        assertEquals(false, fault.isShowing());
    }

    @Test
    public void mapTrailShowsTheRobotsStateAndClearsItsTrail() {
        // nothing in this version adds the map page: hosted on the robot's panel, shown with the state it is handed
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuaBaoSweepMainActivity.class)
                .putExtra("device_id", "mac3").putExtra("mac_id", "mac3").putExtra("mc_name", "扫地机");
        HuaBaoSweepMainActivity activity = Robolectric.buildActivity(HuaBaoSweepMainActivity.class, intent).setup().get();
        MapTrailFragment map = new MapTrailFragment();
        Bundle args = new Bundle();
        // The state is parsed with Gson straight from JSON, here with SN_STATUS "2" and SN_PAUSE
        // "1".
        args.putParcelable("PushType1ContentBean", new Gson().fromJson("{\"modId\":\"mac3\",\"stateSet\":[{\"state\":\"SN_STATUS\","
                + "\"value\":\"2\"},{\"state\":\"SN_PAUSE\",\"value\":\"1\"}]}", PushType1ContentBean.class));
        map.setArguments(args);
        // commitNow runs each transaction at once. Adding the fragment hidden and then showing it
        // in a second transaction takes it through a switch to visible, not only an add.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, map).hide(map).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(map).commitNow();

        // With SN_STATUS "2" and SN_PAUSE "1" the page must read "清扫中…" and show the start button.
        assertEquals("清扫中…", ((TextView) map.getView().findViewById(R.id.tv_map_state)).getText().toString());
        assertEquals(View.VISIBLE, map.getView().findViewById(R.id.iv_irobot_start).getVisibility());
        // Drawing is started first, so the region button is clicked while isStart may be set, and
        // it must end false.
        map.startDrawPoint();
        map.getView().findViewById(R.id.iv_add_sub_region).performClick();
        assertFalse(map.isStart);
        // Finishing the panel keeps it from outliving this test.
        activity.finish();
    }
}
