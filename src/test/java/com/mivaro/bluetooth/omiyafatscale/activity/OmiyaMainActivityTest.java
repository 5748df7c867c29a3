/*
 * Covers OmiyaMainActivity in three ways. The first test starts it with Bluetooth off and checks
 * for the enable request, the Bluetooth-off bar and the history screen behind the report button.
 * The other two sign in a fresh user, wait for the open platform's key, and set the static USER_ID
 * and MAC_ID in ActionConstants. They then create scale member 1 through the controller handlers,
 * whose replies arrive in order as messages on a main-looper Handler. One test stores a weighing
 * and expects the screen to show it; the other sends a measurement broadcast and reads the upload
 * back through DataQueryHandler.
 */
package com.mivaro.bluetooth.omiyafatscale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.bluetooth.omiyafatscale.bean.HistoryData;
import com.mivaro.bluetooth.omiyafatscale.constants.ActionConstants;
import com.mivaro.bluetooth.omiyafatscale.controller.DataCreateHandler;
import com.mivaro.bluetooth.omiyafatscale.controller.DataQueryHandler;
import com.mivaro.bluetooth.omiyafatscale.controller.UserCreateHandler;
import com.mivaro.bluetooth.omiyafatscale.sdk.BodyMeasure;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.http.KeyUtils;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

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
        // Started intents are taken one by one until the enable request is found; if none matches,
        // started ends as null and the assertion reports null instead of throwing.
        while (started != null && !BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(started.getAction())) {
            started = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, started == null ? null : started.getAction());
        // The bar is checked right after setup, with the adapter still disabled.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bluetooth_off_view).getVisibility());

        screen.findViewById(R.id.omiya_health_report).performClick();
        Intent history = shadowOf(screen).getNextStartedActivity();
        assertEquals(OmiyaHistoryActivity.class.getName(), history.getComponent().getClassName());
        // The report button must pass flag 1; the default 0 is given so that a missing extra fails
        // the check.
        assertEquals(1, history.getIntExtra("flag", 0));
    }

    @Test
    public void theChosenMembersLastMeasurementLoadsAndTheLoadingGoes() throws Exception {
        // ActionConstants holds static fields shared across tests, so both ids are set before any
        // handler is created and stay set afterwards.
        ActionConstants.USER_ID = SignedIn.user("omiya-main-user");
        KeyUtils.getKey(null, -1); // the open platform's key, as the app has it
        // Nothing is created until the SDK manager holds a non-empty key.
        SignedIn.await(() -> !TextUtils.isEmpty(SnSdkManager.getInstance().getKey()));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ActionConstants.MAC_ID = "00:11:22:33:44:78";
        List<Message> got = new ArrayList<>();
        // Message.obtain(m) copies each reply, because the looper recycles a message once its
        // handling returns; add returns true, which marks the message as handled.
        Handler h = new Handler(Looper.getMainLooper(), m -> got.add(Message.obtain(m)));
        new UserCreateHandler(h).createUser("1", "1990-01-01", 170, "Ann", 0, 55f); // the scale's member 1
        // Replies are counted: the first is the member creation and the second the data creation.
        SignedIn.await(() -> got.size() > 0);
        // The weighing is for member 1, with 655 as its first figure; the screen later shows it as
        // 65 in the whole-number weight view.
        new DataCreateHandler(RuntimeEnvironment.getApplication(), h).createData(1, 655, 227, 205, 80, 400, 30, 550, 1400, "2026-01-02 08:00:00");
        SignedIn.await(() -> got.size() > 1);
        // A what of 0 marks success, as the member tests also expect.
        assertEquals(0, got.get(1).what); // her weighing kept

        // The same device id as MAC_ID, so the screen opens on the scale whose member was just
        // weighed.
        OmiyaMainActivity screen = Robolectric.buildActivity(OmiyaMainActivity.class, new Intent()
                .putExtra("mc_name", "体脂秤").putExtra("mac_id", "00:11:22:33:44:78")).setup().get();
        TextView weight = screen.findViewById(R.id.weight_value_int);
        SignedIn.await(() -> "65".equals(weight.getText().toString()));
        assertEquals("65", weight.getText().toString());
        // The loading dialog must be closed once the last measurement has arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aWeighingOfTheShownMemberIsKept() throws Exception {
        ActionConstants.USER_ID = SignedIn.user("omiya-weighing-user");
        KeyUtils.getKey(null, -1);
        SignedIn.await(() -> !TextUtils.isEmpty(SnSdkManager.getInstance().getKey()));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // A different device id and user from the previous test keep the two tests' members apart.
        ActionConstants.MAC_ID = "00:11:22:33:44:79";
        List<Message> got = new ArrayList<>();
        Handler h = new Handler(Looper.getMainLooper(), m -> got.add(Message.obtain(m)));
        new UserCreateHandler(h).createUser("1", "1990-01-01", 170, "Ann", 0, 55f);
        SignedIn.await(() -> got.size() > 0);
        OmiyaMainActivity screen = Robolectric.buildActivity(OmiyaMainActivity.class, new Intent()
                .putExtra("mc_name", "体脂秤").putExtra("mac_id", "00:11:22:33:44:79")).setup().get();
        TextView name = screen.findViewById(R.id.name);
        // The weighing is sent only after the member's nickname is in the name view.
        SignedIn.await(() -> "Ann".equals(name.getText().toString())); // member 1 shown
        // Number 1 ties the reading to the shown member; weight 655 and fat 205 use the same units
        // as the createData call in the previous test.
        BodyMeasure weighing = new BodyMeasure(); // the scale's stable reading of member 1
        weighing.setNumber(1);
        weighing.setWeightKg(655);
        weighing.setFat(205);
        // The BodyMeasure travels as a Parcelable under the extra key that goes with this action.
        screen.sendBroadcast(new Intent("cn.drarebex.ble.sdk.ACTION_Measure_DATA").putExtra("cn.drarebex.ble.sdk.Measure_DATA", weighing));
        SignedIn.await(() -> "数据上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("数据上传成功", ShadowToast.getTextOfLatestToast());
        // Queries member 1's stored data; the first entry's first figure must be the 655 just
        // sent.
        new DataQueryHandler(RuntimeEnvironment.getApplication(), h).queryData("1", "0", "1");
        SignedIn.await(() -> got.size() > 1);
        assertEquals(655, ((List<HistoryData>) got.get(1).obj).get(0).getData1());
    }
}
