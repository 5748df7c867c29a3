/*
 * Hosts MyTabFragmentNew alone in a SmartHomeBaseActivity with no user stored, then checks the
 * greeting and that tapping the login row starts LoginManageActivity.
 */
package com.mivaro.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The newer my tab: signed out, it greets with the sign-in line, which opens the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class MyTabFragmentNewTest {

    @Test
    public void signedOutTabLeadsToSignIn() {
        // The static app status, the context and the server address are set before the activity is
        // built, and the user bean is cleared so the fragment renders signed out.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        ApplicationUtils.getInstance().putUserBean(null);

        SmartHomeBaseActivity host = Robolectric.buildActivity(SmartHomeBaseActivity.class).setup().get();
        // commitNow attaches the fragment synchronously so its views exist at once. Idling the
        // main looper then runs whatever it posted while starting.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MyTabFragmentNew.newInstance()).commitNow();
        ShadowLooper.idleMainLooper();

        assertEquals("登录/注册", ((TextView) host.findViewById(R.id.tv_my_layout_username)).getText().toString());
        host.findViewById(R.id.login_linear).performClick();
        // The launch is read from the host's shadow, since a fragment starts activities through
        // its host activity.
        assertEquals(LoginManageActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
