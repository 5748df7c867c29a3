/*
 * Drives the settings screen under Robolectric. Both tests start the host, initialise the
 * statistics store and reset the shared context before building CommonSettingActivity, and then
 * click its views by id. The first test also registers this object on the default EventBus to
 * catch the CloseFloatingEvent the voice switch posts, and checks the intent the privacy row
 * starts. The second test checks the title and that the back button finishes the screen.
 */
package com.mivaro.smarthome.mytabmodule.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivaro.behaviorutil.httplib.app.Env;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.mytabmodule.bean.CloseFloatingEvent;
import com.mivaro.smarthome.privacymodule.activity.PrivacySettingActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.manager.HomeSwitchManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.mivaro.smarthome.testing.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonSettingActivityTest {

    /**
     * Collects every event received while registered. JUnit makes a new test instance for each
     * test, so the list starts empty each time.
     */
    private final List<CloseFloatingEvent> events = new ArrayList<>();

    /**
     * With no threadMode given, EventBus delivers on the posting thread, so the event is already
     * in the list when performClick returns.
     */
    @Subscribe
    public void onClose(CloseFloatingEvent event) {
        events.add(event);
    }

    @Test
    public void voiceSwitchFlipsTheStoredSettingAndPrivacyOpensItsScreen() {
        Host.start(RuntimeEnvironment.getApplication());
        // the statistics store, as the Application starts it
        com.mivaro.behaviorutil.utils.ApplicationUtils.getInstance().init(RuntimeEnvironment.getApplication(), "1.0", Env.SIT);
        // CommonUtils copies the context once per class loader; Robolectric gives each test a new Application
        com.mivaro.behaviorutil.utils.CommonUtils.mContext = RuntimeEnvironment.getApplication();
        // Registered before the screen is built and clicked, so the event posted by the voice
        // switch is caught.
        EventBus.getDefault().register(this);
        CommonSettingActivity activity = Robolectric.buildActivity(CommonSettingActivity.class).setup().get();
        // The current state is read instead of assumed, so the test holds whichever way the switch
        // starts.
        boolean wasShown = HomeSwitchManager.getInstance().isShowFloating();

        activity.findViewById(R.id.voice_floating_layout).performClick();

        assertEquals(!wasShown, HomeSwitchManager.getInstance().isShowFloating());
        assertEquals(1, events.size());
        // The event carries the old shown state: if the floating view was shown, the tap hides it
        // and isCloseFloating is true.
        assertEquals(wasShown, events.get(0).isCloseFloating);

        activity.findViewById(R.id.privacy_floating_layout).performClick();
        // Robolectric records activity starts on the application's shadow; the privacy row's click
        // must have started PrivacySettingActivity.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PrivacySettingActivity.class.getName(), next.getComponent().getClassName());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void showsItsTitleAndItsBackLeaves() {
        Host.start(RuntimeEnvironment.getApplication());
        com.mivaro.behaviorutil.utils.ApplicationUtils.getInstance().init(RuntimeEnvironment.getApplication(), "1.0", Env.SIT);
        com.mivaro.behaviorutil.utils.CommonUtils.mContext = RuntimeEnvironment.getApplication();
        CommonSettingActivity activity = Robolectric.buildActivity(CommonSettingActivity.class).setup().get();

        assertEquals("设置", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        View back = activity.findViewById(R.id.btn_left);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        // The back button finishes the screen, not just hides it.
        assertTrue(activity.isFinishing());
    }
}
