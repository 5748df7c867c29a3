package com.mivaro.sweepingrobot.huabao.activity;

import static com.mivaro.smarthome.start.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.shlinepush.manage.ShPushLineManager;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.shpushbusinessmodule.manager.ShPushMessageListenerImpl;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.standin.CloudServer;
import com.mivaro.standin.PushLineServer;
import com.mivaro.standin.SweepRobot;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * The bound robot's panel: a full sweep, a spot sweep and recharge come back from the robot on the push line as the
 * state line's words; a start timer set on the timer page comes back with the robot's state; the records list the two
 * sweeps that were run.
 */
@RunWith(RobolectricTestRunner.class)
public class SweepRobotPanelStateTest {

    private DataInputStream line;

    @Test
    public void commandsShowTheRobotsStateTimersAreKeptAndSweepsAreRecorded() throws Exception {
        SignedIn.user("sweeper" + System.nanoTime());
        SignedIn.post(SmartHomeConfig.getInstance().itApigUrl + "api/trade/shpush/sub", "{\"token\":\"tok-robot\"}", "application/json");
        String family = SignedIn.family("扫地之家");
        CloudServer.get().report("SW-9", SweepRobot.JOINED); // it joined the router: standing by on its dock
        SignedIn.trade("bind", "{\"deviceId\":\"SW-9\",\"deviceName\":\"扫地机器人\",\"modelId\":\"" + SweepRobot.MODEL + "\",\"familyId\":\"" + family + "\"}");
        SmartDeviceInfo robot = new SmartDeviceInfo(); // the device table, as the device store fills it
        robot.setDeviceId("SW-9");
        robot.setFamilyId(family);
        robot.setDeviceCategory(SweepRobot.MODEL);
        SmartDeviceManager.getSingleton().saveSmartDeviceInfoList(Collections.singletonList(robot));
        PushLineServer server = new PushLineServer(0);
        CloudServer.get().pushLine(server);
        try (Socket socket = new Socket("127.0.0.1", server.port())) { // the app's push line under its token
            socket.setSoTimeout(20000);
            byte[] auth = "{\"head\":{\"id\":\"1\",\"biz\":\"0001\",\"type\":\"1\"},\"body\":{\"deviceToken\":\"tok-robot\"}}".getBytes(StandardCharsets.UTF_8);
            new DataOutputStream(socket.getOutputStream()).writeInt(auth.length);
            socket.getOutputStream().write(auth);
            line = new DataInputStream(socket.getInputStream());
            read(); // the line's answer to the connection
            ShPushLineManager.getInstance().setmContext(RuntimeEnvironment.getApplication());
            HuaBaoSweepMainActivity panel = Robolectric.buildActivity(HuaBaoSweepMainActivity.class, new Intent().putExtra("msg", "")
                    .putExtra("mc_name", "扫地机器人").putExtra("device_category", SweepRobot.MODEL).putExtra("mac_id", "SW-9").putExtra("device_id", "SW-9")).setup().get();
            TextView state = panel.findViewById(R.id.work_state_view);
            assertEquals("待机中…", state.getText().toString());

            tapAndTakeTheReport(panel, R.id.sweep_all_view);
            assertEquals("清扫中…", state.getText().toString());
            tapAndTakeTheReport(panel, R.id.sweep_part_view);
            assertEquals("清扫中…", state.getText().toString());
            assertEquals("定点清扫", ((TextView) panel.findViewById(R.id.sweep_model_view)).getText().toString());
            tapAndTakeTheReport(panel, R.id.charge_view);
            assertEquals("回充中…", state.getText().toString());

            panel.findViewById(R.id.timing_view).performClick();
            TimingActivity timing = Robolectric.buildActivity(TimingActivity.class, shadowOf(panel).getNextStartedActivity()).setup().get();
            timing.findViewById(R.id.open_root).performClick(); // the day page hands back 08:30 on workdays
            shadowOf(timing).receiveResult(shadowOf(timing).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("timer", "T,08,30,159"));
            takeTheReport();
            assertEquals("08:30", ((TextView) panel.findViewById(R.id.start_time_view)).getText().toString());

            panel.findViewById(R.id.history_view).performClick();
            RecordActivity records = Robolectric.buildActivity(RecordActivity.class, shadowOf(panel).getNextStartedActivity()).setup().get();
            ListView list = records.findViewById(R.id.sweep_records_view);
            await(() -> list.getAdapter().getCount() > 0);
            assertEquals(2, list.getAdapter().getCount());
        } finally {
            server.stop();
        }
    }

    private void tapAndTakeTheReport(Activity panel, int button) throws Exception {
        panel.findViewById(button).performClick();
        takeTheReport();
    }

    /** The robot's report that the cloud pushed, handed to the app's push listener as the line's service does. */
    private void takeTheReport() throws Exception {
        ShadowLooper.idleMainLooper(); // the host's command receiver sends the command
        new ShPushMessageListenerImpl().onMessageReceive(read().getJSONObject("body").toString());
        ShadowLooper.idleMainLooper();
    }

    private JSONObject read() throws Exception {
        byte[] frame = new byte[line.readInt()];
        line.readFully(frame);
        return new JSONObject(new String(frame, StandardCharsets.UTF_8));
    }
}
