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
    public void sceneChooserCompletedEmptyClearsTheWidgetsScenes() {
        Application app = RuntimeEnvironment.getApplication();
        UserBean user = new UserBean();
        user.userId = "u1";
        ApplicationUtils.getInstance().putUserBean(user);
        WidgetInfoDBManager widgetDb = new WidgetInfoDBManager(app);
        widgetDb.addSceneIds(Collections.singletonList(5L), "u1");

        WidgetMainActivity main = Robolectric.buildActivity(WidgetMainActivity.class).setup().get();
        main.findViewById(R.id.ll_add_sence).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WidgetAddSenceActivity.class.getName(), next.getComponent().getClassName());

        WidgetAddSenceActivity chooser = Robolectric.buildActivity(WidgetAddSenceActivity.class, next).create().get();
        chooser.findViewById(R.id.btn_right_tv).performClick();
        assertTrue(chooser.isFinishing());
        assertTrue(widgetDb.querySceneInfos("u1").isEmpty());
        assertTrue(WidgetMainActivity.sceneNeedUpdate);
        ApplicationUtils.getInstance().putUserBean(null);
    }

    @Test
    public void deviceChooserWithNoDevicesClearsTheWidgetsDevices() {
        Application app = RuntimeEnvironment.getApplication();
        UserBean user = new UserBean();
        user.userId = "u2";
        ApplicationUtils.getInstance().putUserBean(user);
        WidgetInfoDBManager widgetDb = new WidgetInfoDBManager(app);
        widgetDb.addDeviceId(Collections.singletonList("D9"), "u2");

        WidgetMainActivity main = Robolectric.buildActivity(WidgetMainActivity.class).setup().get();
        main.findViewById(R.id.ll_add_dev).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        WidgetAddDevActivity chooser = Robolectric.buildActivity(WidgetAddDevActivity.class, next).setup().get();
        chooser.findViewById(R.id.btn_right_tv).performClick();
        assertTrue(chooser.isFinishing());
        assertTrue(widgetDb.queryDeviceIds("u2").isEmpty());
        assertTrue(WidgetMainActivity.deviceNeedUpdate);
        ApplicationUtils.getInstance().putUserBean(null);
    }
}
