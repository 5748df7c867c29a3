package com.mivaro.smarthome.login;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.event.LoginSuccessEvent;
import com.mivaro.smarthome.privacymodule.activity.PermissionActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityManagerTest {

    private final List<LoginSuccessEvent> events = new ArrayList<>();

    @Subscribe
    public void onLogin(LoginSuccessEvent event) {
        events.add(event);
    }

    @Test
    public void loginDoneWithoutPermissionFlagOpensThePermissionScreen() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        new LoginActivityManager.LoginResultHandler(caller).sendEmptyMessage(1032);
        ShadowLooper.idleMainLooper();

        assertEquals(1, events.size());
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(caller.isFinishing());
        EventBus.getDefault().unregister(this);
    }
}
