package com.mivaro.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.widget.widgetdb.WidgetInfoDBManager;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget: signed out it offers sign-in only; with a chosen scene a refresh loads the lists through WidgetService. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeWidgetProviderTest {

    @Test
    public void refreshLoadsTheListsOnlyOnceSomethingIsChosen() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(SmartHomeWidgetProvider.class, R.layout.tips_appwidget);
        assertNotNull(widgets.getViewFor(id).findViewById(R.id.login_btn));
        assertNull(shadowOf(app).getNextStartedService());

        UserBean user = new UserBean();
        user.userId = "u1";
        ApplicationUtils.getInstance().putUserBean(user);
        new WidgetInfoDBManager(app).addSceneIds(Collections.singletonList(5L), "u1");
        widgets.getAppWidgetProviderFor(id).onReceive(app, new Intent(app, SmartHomeWidgetProvider.class).setAction("goRefresh"));

        // the signed-in layout also connects the device channel (its service starts first)
        String started = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null && !WidgetService.class.getName().equals(started); ) {
            started = i.getComponent().getClassName();
        }
        assertEquals(WidgetService.class.getName(), started);
    }
}
