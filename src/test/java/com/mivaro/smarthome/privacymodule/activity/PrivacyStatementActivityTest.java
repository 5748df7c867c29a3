package com.mivaro.smarthome.privacymodule.activity;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.privacymodule.R;
import com.mivaro.smarthome.privacymodule.initialization.DelayInitManager;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrivacyStatementActivityTest {

    @Test
    public void agreeRunsTheDelayedInitAndClosesWithOk() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        ApplicationUtils.getInstance().savePreferencesBoolean("first_enter", true);
        final List<Application> inits = new ArrayList<>();
        DelayInitManager.getInstance().setDelayInitInterface(inits::add);

        PrivacyStatementActivity activity = Robolectric.buildActivity(PrivacyStatementActivity.class).setup().get();
        TextView content = activity.findViewById(R.id.tv_content);
        assertTrue(content.getText().toString().contains("《小Biu智家隐私政策》"));

        activity.findViewById(R.id.tv_agree).performClick();

        assertEquals(1, inits.size());
        assertFalse(ApplicationUtils.getInstance().readPreferencesBoolean("first_enter", true));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
