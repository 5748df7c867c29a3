/*
 * Checks two older my-tab fragments, each placed in a bare SmartHomeBaseActivity by the host
 * helper with no signed-in user. The first test follows my services to its screen, which shows the
 * empty notice, and then checks that the list screen closes on back. The second checks that the
 * widgets row sends a signed-out user to sign-in.
 */
package com.mivaro.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.ui.myTab.MyServiceActivity;
import com.mivaro.smarthome.ui.myTab.MyServiceListActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The older my tabs: my services (none kept yet) and their list; the widgets line asks a signed-out user to sign in. */
@RunWith(RobolectricTestRunner.class)
public class MyTabFragmentTest {

    /**
     * Sets the shared static state the activity reads and clears any stored user so the fragment
     * is signed out. It then attaches the given fragment synchronously and runs queued main-looper
     * work before returning the host.
     */
    private SmartHomeBaseActivity host(Fragment tab) {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        ApplicationUtils.getInstance().putUserBean(null);
        SmartHomeBaseActivity host = Robolectric.buildActivity(SmartHomeBaseActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ShadowLooper.idleMainLooper();
        return host;
    }

    @Test
    public void myServicesShowNoneAndTheirListOpens() {
        SmartHomeBaseActivity host = host(new MyTabFragment());
        host.findViewById(R.id.mytab_myservice_lv).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(MyServiceActivity.class.getName(), open.getComponent().getClassName());
        // The intent the tab fired is passed straight to the new screen, so it gets exactly the
        // extras the tab set.
        MyServiceActivity services = Robolectric.buildActivity(MyServiceActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, services.findViewById(R.id.myservice_no_service_info).getVisibility());

        // The list screen is built on its own with a serviceId extra, and pressing its back button
        // must finish it.
        MyServiceListActivity list = Robolectric.buildActivity(MyServiceListActivity.class,
                new Intent().putExtra("serviceId", "s1")).setup().get();
        list.findViewById(R.id.btn_left).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void widgetsLineAsksToSignIn() {
        // MyTabFragmentNewVersion is a different class from MyTabFragmentNew, and it is hosted the
        // same way.
        SmartHomeBaseActivity host = host(new MyTabFragmentNewVersion());
        host.findViewById(R.id.rela_widget).performClick();
        assertEquals(LoginManageActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
