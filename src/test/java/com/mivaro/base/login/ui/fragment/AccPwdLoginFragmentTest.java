package com.mivaro.base.login.ui.fragment;

import android.widget.EditText;

import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.base.login.utils.SharedPreferencesUtils;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.login.LoginActivityManager;
import com.mivaro.smarthome.privacymodule.initialization.DelayInitManager;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sign-in by account and password: a blank password keeps the button off; the answer signs the user in (it ended in a logout before). */
@RunWith(RobolectricTestRunner.class)
public class AccPwdLoginFragmentTest {

    @Test
    public void anAccountAndPasswordSignIn() throws Exception {
        // Each test repeats this set-up because the environment and singletons are static and a
        // test may run alone.
        StartEnvironment.begin();
        DelayInitManager.getInstance().getDelayInitInterface().delayInit(RuntimeEnvironment.getApplication());
        // Clears the singleton's success callback so none set by an earlier test fires on this
        // sign-in.
        LoginActivityManager.getInstance().setLoginSuccessCallBack(null);
        LoginManageActivity login = Robolectric.buildActivity(LoginManageActivity.class).setup().get();
        // The screen opens on another sign-in mode, so the account-and-password tab is chosen
        // first and given time to show.
        login.findViewById(R.id.tv_acc_pwd_login).performClick();
        settle();
        ((EditText) login.findViewById(R.id.et_acc)).setText("carol");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("  ");
        // A password of only spaces counts as blank, so the login button stays disabled.
        assertFalse("no sign-in without a password", login.findViewById(R.id.tv_login).isEnabled());
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret1");
        // The privacy control is clicked before login, in the same order the other sign-in tests
        // here use.
        login.findViewById(R.id.bt_privacy).performClick();
        login.findViewById(R.id.tv_login).performClick();
        settle();
        SignedIn.await(() -> CloudServer.get().account("carol") != null && ApplicationUtils.getInstance().getUserBean() != null
                && CloudServer.get().account("carol").get("custNum").equals(ApplicationUtils.getInstance().getUserBean().custNum));

        assertEquals(CloudServer.get().account("carol").get("custNum"), ApplicationUtils.getInstance().getUserBean().custNum);
    }

    @Test
    public void forgotPasswordOpensItsTitledPage() throws Exception {
        StartEnvironment.begin();
        DelayInitManager.getInstance().getDelayInitInterface().delayInit(RuntimeEnvironment.getApplication());
        LoginManageActivity login = Robolectric.buildActivity(LoginManageActivity.class).setup().get();
        login.findViewById(R.id.tv_acc_pwd_login).performClick();
        settle();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        // SignedIn.next returns the activity the login screen started next, so its shown text can
        // be read.
        android.app.Activity page = SignedIn.next(login);
        // The page's title text may appear after it is built, so the check waits before asserting.
        // The assertion prints the whole shown text on failure.
        SignedIn.await(() -> SignedIn.shown(page).contains("找回密码|"));
        assertTrue(SignedIn.shown(page), SignedIn.shown(page).contains("找回密码|"));
    }

    @Test
    public void anAccountInsideAStoredOneIsStillRemembered() throws Exception {
        StartEnvironment.begin();
        DelayInitManager.getInstance().getDelayInitInterface().delayInit(RuntimeEnvironment.getApplication());
        LoginActivityManager.getInstance().setLoginSuccessCallBack(null);
        // Stores an account, "dave2", that has the account about to sign in, "dave", as its
        // prefix. A plain substring test would wrongly take "dave" as already stored.
        SharedPreferencesUtils.putString("sp_login_account", "dave2");
        LoginManageActivity login = Robolectric.buildActivity(LoginManageActivity.class).setup().get();
        login.findViewById(R.id.tv_acc_pwd_login).performClick();
        settle();
        ((EditText) login.findViewById(R.id.et_acc)).setText("dave");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret1");
        login.findViewById(R.id.bt_privacy).performClick();
        login.findViewById(R.id.tv_login).performClick();
        // Waits until the stored value changes from what was put in, which shows sign-in has
        // written its account list.
        SignedIn.await(() -> !"dave2".equals(SharedPreferencesUtils.getString("sp_login_account", "")));

        // Both accounts are kept, each followed by a run of spaces, and the older one comes first.
        // So "dave" was added even though the text "dave" already appeared inside "dave2".
        assertEquals("dave2       dave       ", SharedPreferencesUtils.getString("sp_login_account", ""));
    }

    /**
     * Runs 40 rounds of a 50 ms real sleep plus 50 ms of main-looper time, about 2 s of each. This
     * lets background work finish and its posted results run on the main thread.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
