package com.mivaro.kuda.common.timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.mivaro.kuda.common.timer.edit.TimeEditActivity;
import com.mivaro.kuda.common.timer.main.TimeListActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The watch's alarm list: the add row opens the alarm editor for a result. */
@RunWith(RobolectricTestRunner.class)
public class TimeListActivityTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void addRowOpensTheEditor() {
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        TimeListActivity a = Robolectric.buildActivity(TimeListActivity.class).setup().get();
        a.findViewById(R.id.foot_add_family_phone_layout).performClick();
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(TimeEditActivity.class.getName(), next.intent.getComponent().getClassName());
    }
}
