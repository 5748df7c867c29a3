/*
 * Drives the live screen under Robolectric against a freshly started CloudServer, reading the
 * camera's pan and tilt from LanDevices to check direction-pad moves, saving, recalling and
 * deleting cruise points, the dialog shown when cruise and tracking clash, and cruise periods.
 * setUp builds a new live screen for each test once the server and SDK URL are configured. The
 * camera's cruise state outlives a test, so each test reads it first and steers from it. cruiseBar
 * sets `saved` when it has to create a point, and tearDown then deletes point 0 so the next test
 * again finds none.
 */
package com.mivaro.wjacamera.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.app.SuningBaseApplication;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.start.ShadowMediaNative;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.start.Start;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.standin.CloudServer;
import com.mivaro.standin.LanDevices;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.services.live.cruise.WjaCruisePointDeleteServices;
import com.mivaro.wjacamera.ui.live.WjaCruiseTimeSelectActivity;
import com.mivaro.wjacamera.ui.setting.discovery.WjaDiscoveryActivity;
import com.mivaro.wjacamera.util.toast.WjaTipToast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** The live view's direction pad turns the camera (the camera stand-in the relay commands); its cruise bar saves, uses and deletes points. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningBaseApplication.class, shadows = ShadowMediaNative.class)
public class WjaPtzCruiseTest {

    /**
     * The screen every test drives; setUp builds a new one per test, and the cruise-period test
     * swaps in another one partway through.
     */
    private WjaRealPlayActivity live;

    @Before
    public void setUp() {
        // Set before buildActivity, so the screen is created with the normal status already in
        // place.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        WjaTipToast.init(RuntimeEnvironment.getApplication());
        // Configured before the activity is built, so any request made during setup() already sees
        // this server.
        SmartHomeConfig.setServer(CloudServer.start());
        SmartHomeUrlsItApig.setSdkUrl();
        // setup() runs the activity through create, start and resume; the mac extra picks the
        // camera whose position LanDevices reports.
        live = Robolectric.buildActivity(WjaRealPlayActivity.class, new Intent().putExtra("deviceMac", "WJA0A1B2C3D4")).setup().get();
    }

    @Test
    public void aPressTurnsTheCameraOneStepAndALongPressFurther() throws Exception {
        // Index 0 is pan and index 1 is tilt, judging by the pad buttons below: from {10, 20}, one
        // right touch must give exactly {15, 20}.
        int[] was = LanDevices.wjaPosition();
        Start.touch(live.findViewById(R.id.ibBottomOperateRight));
        // The wait only ends once pan has moved, and the exact assertion that follows fails on any
        // step other than 5 or on any tilt change.
        SignedIn.await(() -> LanDevices.wjaPosition()[0] != was[0]);
        assertArrayEquals(new int[] {was[0] + 5, was[1]}, LanDevices.wjaPosition());
        // A held press on the up button must move tilt beyond one 5-unit step, while pan stays
        // where the right touch left it.
        Start.press(live.findViewById(R.id.ibBottomOperateTop));
        SignedIn.await(() -> LanDevices.wjaPosition()[1] > was[1] + 5); // the step, then the turn held until let go
        assertEquals(was[0] + 5, LanDevices.wjaPosition()[0]);
    }

    @Test
    public void cruisePointsAreSavedWhereTheCameraPointsUsedAndDeleted() throws Exception {
        Thread.sleep(600); // past the fast-click guard
        live.findViewById(R.id.ivGoCruise).performClick();
        // The point list text is filled in only after the camera answers, so nothing is tapped
        // before it is non-empty.
        SignedIn.await(() -> ((TextView) live.findViewById(R.id.tvPointList)).length() > 0); // the camera's points came (none yet)
        SignedIn.tap(live, "巡航位置");
        SignedIn.tap(live, "保存当前位置");
        // Read after the save, so this is the position point 1 was stored at.
        int[] first = LanDevices.wjaPosition();
        // The add button exists only once at least one point has been saved.
        SignedIn.await(() -> live.findViewById(R.id.ivCruiseAdd) != null);
        live.findViewById(R.id.ivCruiseAdd).performClick();
        // The cruise bar's own pad moves the camera left, and the wait makes sure point 2 is saved
        // at a different pan than point 1.
        Start.touch(live.findViewById(R.id.ibCruiseOperateLeft));
        SignedIn.await(() -> LanDevices.wjaPosition()[0] != first[0]);
        SignedIn.tap(live, "保存当前位置");
        // The edit entry is visible once the second save is done; tapping the label "1" then asks
        // the camera to return to that point.
        SignedIn.await(() -> live.findViewById(R.id.tvCruiseSetEdit).getVisibility() == View.VISIBLE);
        SignedIn.tap(live, "1");
        SignedIn.await(() -> LanDevices.wjaPosition()[0] == first[0]); // back where point 1 was saved
        // Both axes must match, not only pan, so the recall moved the camera back exactly.
        assertArrayEquals(first, LanDevices.wjaPosition());

        SignedIn.tap(live, "删除");
        ((ViewGroup) live.findViewById(R.id.cruiseView)).getChildAt(1).findViewById(R.id.ivCruiseDelete).performClick(); // point 2's (point 1 has none)
        // The '|' on both sides of 2 match it as a whole entry of the shown text, not as a digit
        // inside another label.
        SignedIn.await(() -> !SignedIn.shown(live).contains("|2|"));
        SignedIn.tap(live, "完成");
        // Leaves the edit view so the list is shown again with what remains.
        live.findViewById(R.id.ibCruiseLeft).performClick();
        TextView points = live.findViewById(R.id.tvPointList);
        // Exactly "1" proves that only point 1 is left after the delete.
        SignedIn.await(() -> live.findViewById(R.id.rlBottomCruiseRoot).getVisibility() == View.VISIBLE && "1".contentEquals(points.getText()));
        assertTrue(SignedIn.shown(live).contains("巡航位置|1|"));
    }

    /**
     * JUnit creates a new test instance for each test, so this starts false every time.
     */
    private boolean saved; // cruiseBar() saved the camera's first point

    @After
    public void tearDown() throws Exception {
        // Nothing to undo when the camera already had points or the cruise bar was never opened.
        if (!saved) {
            return;
        }
        // An array element lets the anonymous callback write the flag. Success and failure both
        // set it, so tearDown ends either way and a failed delete is not asserted.
        boolean[] done = {false}; // the camera had no point: the one saved goes, as the next test expects none
        WjaCruisePointDeleteServices delete = new WjaCruisePointDeleteServices();
        delete.addCallBack(new WjaCruisePointDeleteServices.CruiseDeleteCallback() {
            @Override
            public void onCruisePointDeleteSuccess() {
                done[0] = true;
            }

            @Override
            public void onMainServicesFail() {
                done[0] = true;
            }
        });
        // Index 0 is the single point cruiseBar saved.
        delete.deletePoint("WJA0A1B2C3D4", 0);
        SignedIn.await(() -> done[0]);
    }

    /** The live view's cruise bar opened, a point saved first where the camera has none; its cruise switch once known. */
    private View cruiseBar() throws Exception {
        Thread.sleep(600); // past the fast-click guard
        live.findViewById(R.id.ivGoCruise).performClick();
        TextView points = live.findViewById(R.id.tvPointList);
        SignedIn.await(() -> points.length() > 0);
        // A list whose text starts with a digit means the camera already has points. With any
        // other text, one point is saved first so the cruise controls can be used.
        if (!Character.isDigit(points.getText().charAt(0))) {
            SignedIn.tap(live, "巡航位置");
            SignedIn.tap(live, "保存当前位置");
            SignedIn.await(() -> live.findViewById(R.id.ivCruiseAdd) != null);
            // Back out of the edit view once the point exists.
            live.findViewById(R.id.ibCruiseLeft).performClick();
            saved = true;
        }
        View cruise = live.findViewById(R.id.wja_cruise_location_switchIV);
        // Waits until the switch's tag holds the camera's answer; "1" is off.
        SignedIn.await(() -> "0".equals(cruise.getTag()) || "1".equals(cruise.getTag())); // "0" cruising
        return cruise;
    }

    /** 发现设置's 移动跟踪 switch as the camera reports it ("1" on). */
    private static View tracking() throws Exception {
        // A new discovery screen on every call, so the tag is what the camera reports now and not
        // a state cached by an earlier screen.
        Activity discovery = Robolectric.buildActivity(WjaDiscoveryActivity.class, new Intent().putExtra("deviceMac", "WJA0A1B2C3D4")).setup().get();
        View scan = discovery.findViewById(R.id.ivSmartScan);
        // Also waits for any showing dialog to close, so the caller's click on the switch is not
        // taken by a dialog.
        SignedIn.await(() -> scan.getTag() != null && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
        return scan;
    }

    @Test
    public void cruiseSwitchedOnWhileTrackingWarnsOfTheConflictAndTurnsTrackingOff() throws Exception {
        View on = tracking();
        if ("1".equals(on.getTag())) { // on already: switched off, and 发现设置 opened again with it off
            on.performClick();
            SignedIn.await(() -> "0".equals(on.getTag()));
        }
        // Opened again so the switch is clicked while in the off state the camera confirmed.
        View scan = tracking();
        scan.performClick(); // switched on, and 发现设置 not opened again
        SignedIn.await(() -> "1".equals(scan.getTag()));
        View cruise = cruiseBar();
        // Cruise has to be off here so the click below switches it on and raises the conflict.
        if ("0".equals(cruise.getTag())) { // cruising already: switched off first
            cruise.performClick();
            SignedIn.await(() -> "1".equals(cruise.getTag()));
        }
        cruise.performClick();
        // The dialog opens only because tracking is on, which the steps above ensured.
        SignedIn.await(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing());
        CommonDialog conflict = (CommonDialog) ShadowDialog.getLatestDialog();
        // The title must be exactly this text, and the OK button below accepts what it says.
        assertEquals("巡航与移动跟踪不能同时开启，开启巡航将关闭移动跟踪", conflict.mDialogTitle.getText().toString());
        conflict.mDialogOk.performClick();
        SignedIn.await(() -> "0".equals(cruise.getTag()));
        // Read from a new discovery screen, so this is the camera's tracking state after
        // accepting, not the old view's.
        assertEquals("0", tracking().getTag());
    }

    @Test
    public void aCruisePeriodAddedIsListedAndKeptByTheCamera() throws Exception {
        cruiseBar();
        SignedIn.tap(live, "巡航时间");
        // The period list screen that the live screen opened for the tapped entry.
        Activity list = SignedIn.next(live);
        Thread.sleep(600); // past the fast-click guard
        list.findViewById(R.id.cruiseTimeAddRL).performClick();
        // Robolectric does not launch the started activity, so the select screen is built by hand
        // from the intent the list screen sent.
        Intent add = shadowOf(list).getNextStartedActivity();
        Activity select = Robolectric.buildActivity(WjaCruiseTimeSelectActivity.class, add).setup().get();
        // The period is whatever start and end the select screen shows by default, joined as
        // "start-end", with no times changed.
        String period = ((TextView) select.findViewById(R.id.wja_cruise_setting_time_startTV)).getText() + "-"
                + ((TextView) select.findViewById(R.id.wja_cruise_setting_time_endTV)).getText();
        SignedIn.tap(select, "完成");
        SignedIn.await(select::isFinishing);
        // The result is handed back to the list by hand, because the select screen was not started
        // through it.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // A row shows as its period followed by the delete label, which proves the list took in
        // the result.
        assertTrue(SignedIn.shown(list).contains("|" + period + "|删除|"));

        // A new live screen, so the period listed next can only come from what the camera kept.
        live = Robolectric.buildActivity(WjaRealPlayActivity.class, new Intent().putExtra("deviceMac", "WJA0A1B2C3D4")).setup().get();
        cruiseBar();
        SignedIn.tap(live, "巡航时间");
        assertTrue(SignedIn.shown(SignedIn.next(live)).contains("|" + period + "|删除|"));
    }
}
