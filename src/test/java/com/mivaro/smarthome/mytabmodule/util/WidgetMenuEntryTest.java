/*
 * Builds a plain Activity as the starting context. It parses a widget menu entry from the same
 * JSON fields the menu uses and passes it to MyItemClickManager.onItemClick. It then checks that
 * the intent started from that activity names WidgetMainActivity.
 */
package com.mivaro.smarthome.mytabmodule.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.smarthome.mytabmodule.bean.MyMenuInfoBean;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.widget.activity.WidgetMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The my tab's widget entry, as the cloud's menu lists it, opens the widget screen for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class WidgetMenuEntryTest {

    @Test
    public void widgetEntryOpensTheWidgetScreen() throws Exception {
        SignedIn.user("widget-" + System.nanoTime());
        // A bare Activity is enough here; the click manager's start is recorded on its shadow.
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        MyMenuInfoBean entry = GsonUtils.fromJson("{\"menuName\":\"小组件\",\"linkUrl\":\"com.mivaro.widget.activity.WidgetMainActivity\",\"linkType\":\"1\"}", MyMenuInfoBean.class);
        // setContext returns the manager, so the click is chained on the same instance.
        MyItemClickManager.getInstance().setContext(tab).onItemClick(entry, 1);
        Intent opened = shadowOf(tab).getNextStartedActivity();
        assertEquals(WidgetMainActivity.class.getName(), opened.getComponent().getClassName());
    }
}
