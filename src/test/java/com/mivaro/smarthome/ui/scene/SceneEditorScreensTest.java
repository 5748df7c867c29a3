/*
 * Robolectric tests for the older scene screens: the scene page, the scene editor, the device
 * picker and the air conditioner state screen. Before each test, @Before points SmartHomeConfig at
 * the server that CloudServer.start() returns and stores user u1. The editor test saves a scene
 * and reads the scene list back through Scene, with a main-looper Handler. The air conditioner
 * tests read the result intent the screen sets when its confirm button is clicked.
 */
package com.mivaro.smarthome.ui.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.smarthome.AppConstants;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.OperationBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.sceneCmd.AirConditionPushType1ContentBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.scene.Scene;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The older scene screens: the scene page, the scene editor, the device picker and the air conditioner's state. */
@RunWith(RobolectricTestRunner.class)
public class SceneEditorScreensTest {

    /**
     * Polls done for up to 20 seconds, sleeping 50 ms and idling the main looper between checks so
     * that posted work runs. The final assertion turns a timeout into a test failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void signedIn() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        // Every test talks to a freshly started server, so scenes saved in one run come only from
        // that server.
        SmartHomeConfig.setServer(CloudServer.start());
        UserBean user = new UserBean();
        user.userId = "u1";
        ApplicationUtils.getInstance().putUserBean(user);
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
    }

    @Test
    public void theScenePageOpensTheRunHistory() {
        SceneActivity a = Robolectric.buildActivity(SceneActivity.class).setup().get();
        TextView record = a.findViewById(R.id.btn_right_tv);
        record.performClick();
        assertEquals(SceneExecuteHistoryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNamedSceneIsSavedAndAnUnnamedOneIsNot() throws Exception {
        SceneAddActivity a = Robolectric.buildActivity(SceneAddActivity.class).setup().get();
        View ok = a.findViewById(R.id.btn_right_tv);
        ok.performClick();
        // Without a name, the first click must leave the editor open.
        assertTrue(!a.isFinishing());
        ((EditText) a.findViewById(R.id.scene_name_et)).setText("离家");
        ok.performClick();
        // The editor finishes only after the save succeeds, so the test waits for it.
        await(a::isFinishing);
        final List<?>[] scenes = {null};
        // The Handler runs on the main looper, which await idles, and stores the list from m.obj.
        // The test then checks that the last scene in the list is the one it just saved.
        Scene.getInstance().querySceneList(new Handler(Looper.getMainLooper(), m -> { scenes[0] = (List<?>) m.obj; return true; }), 1);
        await(() -> scenes[0] != null);
        assertEquals("离家", ((SceneBean) scenes[0].get(scenes[0].size() - 1)).getSceneName());
    }

    @Test
    public void withoutDevicesThePickerSaysSo() {
        // A fresh "usrId" means the picker finds no devices stored by an earlier test.
        ApplicationUtils.getInstance().savePreferencesString("usrId", "no-devices-" + System.nanoTime()); // none an earlier test stored
        SelectDeviceActivity a = Robolectric.buildActivity(SelectDeviceActivity.class).setup().get();
        // Idling the looper lets the picker finish loading before its empty layout is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_device_layout).getVisibility());
    }

    @Test
    public void theAirConditionerStateComesBackAsItsCommand() {
        AirConditionStateSetActivity a = Robolectric.buildActivity(AirConditionStateSetActivity.class,
                new Intent().putExtra("deviceName", "客厅空调")).setup().get();
        // Confirming with no saved operation returns the screen's default state as the command.
        a.findViewById(R.id.btn_filter).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        AirConditionPushType1ContentBean cmd = shadowOf(a).getResultIntent().getParcelableExtra("op_transfer_parcelable");
        // The command's module id must be the air conditioner's entry, AppConstants.deviceType[2].
        assertEquals(AppConstants.deviceType[2], cmd.getModId());
    }

    @Test
    public void aSavedStateWithoutWindOpensWithItsModeAndTemperature() {
        DeviceStateBean state = new DeviceStateBean();
        // A saved value of three comma-separated fields, with no wind field.
        state.setValue("1,1,26");
        PushType1ContentBean saved = new PushType1ContentBean();
        saved.setStateSet(new ArrayList<>(List.of(state)));
        OperationBean op = new OperationBean();
        op.setOperationCmd(saved);
        AirConditionStateSetActivity a = Robolectric.buildActivity(AirConditionStateSetActivity.class,
                new Intent().putExtra("deviceName", "客厅空调").putExtra("operationBean", op)).setup().get();
        a.findViewById(R.id.btn_filter).performClick();
        AirConditionPushType1ContentBean cmd = shadowOf(a).getResultIntent().getParcelableExtra("op_transfer_parcelable");
        // The returned value keeps the three saved fields and adds at least one more after them,
        // so the missing wind field gets a value.
        assertTrue(cmd.getStateSet().get(0).getValue().startsWith("1,1,26,"));
    }
}
