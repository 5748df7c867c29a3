package com.mivaro.widget.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.widget.widgetdb.WidgetInfoDBManager;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The widget settings: adding scenes opens the scene chooser; completing it with none chosen clears the widget's scenes.
 * The device chooser of an account with no devices offers none, and completing it clears the widget's devices.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetMainActivityTest {

    @Test
    public void sceneChooserCompletedEmptyClearsTheWidgetsScenes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserBean user = new UserBean();
        user.userId = com.mivaro.smarthome.start.SignedIn.user("u1-" + System.nanoTime()); // signed in at the cloud, as the widget's pages ask it
        ApplicationUtils.getInstance().putUserBean(user);
        WidgetInfoDBManager widgetDb = new WidgetInfoDBManager(app);
        widgetDb.addSceneIds(Collections.singletonList(5L), user.userId);

        WidgetMainActivity main = Robolectric.buildActivity(WidgetMainActivity.class).setup().get();
        main.findViewById(R.id.ll_add_sence).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WidgetAddSenceActivity.class.getName(), next.getComponent().getClassName());

        WidgetAddSenceActivity chooser = Robolectric.buildActivity(WidgetAddSenceActivity.class, next).create().get();
        chooser.findViewById(R.id.btn_right_tv).performClick();
        assertTrue(chooser.isFinishing());
        assertTrue(widgetDb.querySceneInfos(user.userId).isEmpty());
        assertTrue(WidgetMainActivity.sceneNeedUpdate);
        String id = user.userId; // the main screen's own device-list answer is in, not left for the next test
        com.mivaro.smarthome.start.SignedIn.await(() -> com.mivaro.smarthome.sqlite.DbSingleton.getSingleton().loadAccountInfoBy(id, id) != null);
        ApplicationUtils.getInstance().putUserBean(null);
    }

    @Test
    public void deviceChooserWithNoDevicesClearsTheWidgetsDevices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserBean user = new UserBean();
        user.userId = com.mivaro.smarthome.start.SignedIn.user("u2-" + System.nanoTime()); // signed in at the cloud, as the widget's pages ask it
        ApplicationUtils.getInstance().putUserBean(user);
        WidgetInfoDBManager widgetDb = new WidgetInfoDBManager(app);
        widgetDb.addDeviceId(Collections.singletonList("D9"), user.userId);

        WidgetMainActivity main = Robolectric.buildActivity(WidgetMainActivity.class).setup().get();
        main.findViewById(R.id.ll_add_dev).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        WidgetAddDevActivity chooser = Robolectric.buildActivity(WidgetAddDevActivity.class, next).setup().get();
        chooser.findViewById(R.id.btn_right_tv).performClick();
        assertTrue(chooser.isFinishing());
        assertTrue(widgetDb.queryDeviceIds(user.userId).isEmpty());
        assertTrue(WidgetMainActivity.deviceNeedUpdate);
        String id = user.userId; // the main screen's own device-list answer is in, not left for the next test
        com.mivaro.smarthome.start.SignedIn.await(() -> com.mivaro.smarthome.sqlite.DbSingleton.getSingleton().loadAccountInfoBy(id, id) != null);
        ApplicationUtils.getInstance().putUserBean(null);
    }

    @Test
    public void theDeviceChooserOffersTheBoundDevicesWithASwitch() throws Exception {
        String name = com.mivaro.smarthome.start.SignedIn.user("widget-dev-" + System.nanoTime());
        String oldKey = com.mivaro.smarthome.commonlib.task.SmartHomeTaskManager.getInstance().getKey(); // the open API's key is this user's, as after a sign-in
        com.mivaro.smarthome.http.KeyUtils.getKey(null, 0);
        com.mivaro.smarthome.start.SignedIn.await(() -> !java.util.Objects.equals(oldKey, com.mivaro.smarthome.commonlib.task.SmartHomeTaskManager.getInstance().getKey()));
        com.mivaro.smarthome.start.SignedIn.trade("bind", "{\"deviceId\":\"W-AC\",\"deviceName\":\"卧室空调\",\"modelId\":\"0099000100010000\"}");
        com.mivaro.smarthome.start.SignedIn.trade("bind", "{\"deviceId\":\"W-DS\",\"deviceName\":\"门磁\",\"modelId\":\"0099000500010000\"}");
        UserBean user = new UserBean();
        user.userId = name;
        ApplicationUtils.getInstance().putUserBean(user);

        WidgetMainActivity main = Robolectric.buildActivity(WidgetMainActivity.class).setup().get();
        com.mivaro.smarthome.start.SignedIn.await(() -> { // the chooser reads the kept devices once, when it opens
            java.util.List<?> kept = com.mivaro.smarthome.sqlite.DbSingleton.getDeviceList(name);
            return kept != null && kept.size() >= 2;
        });
        com.mivaro.smarthome.start.SignedIn.tap(main, "添加设备");
        WidgetAddDevActivity chooser = com.mivaro.smarthome.start.SignedIn.next(main);
        com.mivaro.smarthome.start.SignedIn.await(() -> com.mivaro.smarthome.start.SignedIn.shown(chooser).contains("卧室空调|"));
        String shown = com.mivaro.smarthome.start.SignedIn.shown(chooser);
        assertTrue(shown, shown.contains("卧室空调|") && !shown.contains("门磁|"));
        ApplicationUtils.getInstance().putUserBean(null);
    }
}
