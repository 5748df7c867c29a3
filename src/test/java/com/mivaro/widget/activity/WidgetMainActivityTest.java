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

/** The widget settings: adding scenes opens the scene chooser; completing it with none chosen clears the widget's scenes. */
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
}
