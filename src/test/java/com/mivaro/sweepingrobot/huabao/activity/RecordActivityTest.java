/*
 * Tests the records screen, opened with a state parcel under "PushType1ContentBean". It shows a
 * sweep-records fragment whose "mac_id" argument is the state's module id, and back finishes it.
 * The title popup switches to a machine-records fragment that shows SN_WORKTIME with an "M".
 * Recreating the screen keeps a single sweep page. Under the full application, signing in, binding
 * a robot and sending a command with a clean time and area make the sweep list show one row. The
 * post helper sends its form bodies through the caller's route, so the setup requests go where the
 * app's own requests go.
 */
package com.mivaro.sweepingrobot.huabao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.app.SuningBaseApplication;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.sweepingrobot.huabao.fragment.MachineRecordFragment;
import com.mivaro.sweepingrobot.huabao.fragment.SweepRecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The robot's records open on the sweep records of the robot named by its state; back closes them. The title's
 * switch turns to the machine records, which show the robot's run time from its state. The sweep records list the
 * robot's last sweep as the cloud keeps its state.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    @Test
    public void opensOnTheSweepRecordsOfTheRobot() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        // Parsed with the app's Gson helper, giving a state with only a module id.
        PushType1ContentBean bean = GsonUtils.fromJson("{\"modId\":\"mac1\"}", PushType1ContentBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class)
                .putExtra("PushType1ContentBean", bean);
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();

        // The fragment in the record_root container is the one on screen.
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

        // Tapping the title opens a popup, and its machine row is reached through the latest popup
        // window Robolectric recorded.
        activity.findViewById(R.id.sweep_record_title_root).performClick();
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.machine_record_root).performClick();
        // Transactions queued by the click are run now, so the fragment list read below is
        // current.
        activity.getSupportFragmentManager().executePendingTransactions();

        Fragment machine = null;
        // The loop keeps the last visible MachineRecordFragment; if there is none, machine stays
        // null and the next line throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            machine = f instanceof MachineRecordFragment && !f.isHidden() ? f : machine;
        }
        // The 120 from SN_WORKTIME is shown with an "M" suffix.
        assertEquals("120M", ((TextView) machine.getView().findViewById(R.id.work_time_view)).getText().toString());
    }

    @Test
    public void aRotationKeepsOneSweepRecordPage() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        PushType1ContentBean bean = GsonUtils.fromJson("{\"modId\":\"mac3\"}", PushType1ContentBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class).putExtra("PushType1ContentBean", bean);
        // recreate() destroys the activity and rebuilds it from its saved state. Fragments
        // restored from that state plus any the new onCreate adds must still total one sweep page.
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class, intent).setup().recreate().get();

        int pages = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            pages += f instanceof SweepRecordFragment ? 1 : 0;
        }
        assertEquals(1, pages);
    }

    @Test
    @Config(application = SuningBaseApplication.class)
    public void sweepRecordsListTheRobotsSweepFromTheCloud() throws Exception {
        // The start environment begins before the caller is initialised and the context is set.
        StartEnvironment.begin();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // Signing in, binding robot-7 and sending it a command with SN_CLEANTIME and SN_CLEANAREA
        // give the cloud a state that the records screen reads for modId robot-7.
        post("https://passport.example/ids/login", "username=sweep-user&password=secret");
        post("https://open.example/open-web/api/v3/bind", "deviceId=robot-7&name=Robot");
        // The command JSON is URL-encoded because the body is form-encoded.
        post("https://trade.example/api/trade/shsys/appOper", "deviceId=robot-7&cmd="
                + URLEncoder.encode("{\"SN_CLEANTIME\":\"1500\",\"SN_CLEANAREA\":\"30\"}", "UTF-8"));

        PushType1ContentBean bean = GsonUtils.fromJson("{\"modId\":\"robot-7\"}", PushType1ContentBean.class);
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class).putExtra("PushType1ContentBean", bean)).setup().get();
        ListView list = activity.findViewById(R.id.sweep_records_view);
        // A ListView creates its children only on layout, so each turn idles the looper to deliver
        // the response and then lays the list out until a row appears.
        for (long end = System.currentTimeMillis() + 20000; list.getChildCount() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
        }
        assertEquals(1, list.getAdapter().getCount());
        // SN_CLEANTIME "1500" shows as "25", which is 1500 divided by 60, while the area "30" is
        // shown unchanged.
        assertEquals("25", ((TextView) list.getChildAt(0).findViewById(R.id.sweep_during_view)).getText().toString());
        assertEquals("30", ((TextView) list.getChildAt(0).findViewById(R.id.sweep_area_view)).getText().toString());
    }

    /**
     * Sends one form-encoded POST to the address the caller's route maps the URL to. Opening the
     * input stream makes the request run and throws IOException on an error status, so a failed
     * setup step fails the test.
     */
    private static void post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SuningCaller.getInstance().route(url)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // try-with-resources closes the output stream, finishing the body, before the response is
        // read.
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().close();
    }
}
