package com.mivaro.base.login.ui.fragment;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Sign-in by SMS code: the send's reply reaches the screen, which asks for the code; a wrong code is refused, the right one signs in. */
@RunWith(RobolectricTestRunner.class)
public class SMSSendFragmentTest {

    @Test
    public void theSentCodeOpensTheCodePageAndSignsIn() throws Exception {
        StartEnvironment.begin();
        ApplicationUtils.getInstance().logonOutWithClearCookie(); // signed out, whoever an earlier test left
        // the sign-in set-up that the privacy statement's agreement and InitialActivity run
        DelayInitManager.getInstance().getDelayInitInterface().delayInit(RuntimeEnvironment.getApplication());
        // Removes any success callback an earlier test left on the singleton, so this sign-in
        // follows the screen's own path.
        LoginActivityManager.getInstance().setLoginSuccessCallBack(null);
        LoginManageActivity login = Robolectric.buildActivity(LoginManageActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13700000007");
        login.findViewById(R.id.bt_privacy).performClick();
        // Sending the code shows a progress dialog and makes a network call; the screen moves to
        // the code page only when the reply is posted back.
        login.findViewById(R.id.tv_get_code).performClick();
        settle();
        // The code page exists and the latest dialog, the progress one, has closed. Both are
        // needed before typing the code.
        SignedIn.await(() -> login.findViewById(R.id.verify_et_input) != null && !ShadowDialog.getLatestDialog().isShowing());

        assertFalse("the progress dialog is gone", ShadowDialog.getLatestDialog().isShowing());
        EditText code = login.findViewById(R.id.verify_et_input);
        assertNotNull("the code page shows", code);
        String right = CloudServer.get().smsCode("13700000007");
        // Picks a code that cannot match: if the right one is "000000" it types "111111",
        // otherwise "000000". Typing the full code submits it, so no button press follows.
        code.setText(right.equals("000000") ? "111111" : "000000");
        settle();
        SignedIn.await(() -> "为了您的账号安全，请重新验证".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("为了您的账号安全，请重新验证", ShadowToast.getTextOfLatestToast());
        // The refused code must leave the app with no user at all, since the test signed out at
        // its start.
        assertNull("a wrong code signs nobody in", ApplicationUtils.getInstance().getUserBean());
        // The field is looked up again so the text goes into the input shown now.
        code = login.findViewById(R.id.verify_et_input);
        code.setText(right);
        settle();
        // The right code for a phone with no account opens a dialog with a protocol OK button; the
        // test waits until that dialog is the latest one.
        SignedIn.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.sn_login_dialog_protocol_ok_btn) != null);
        // a new phone is signed up once its owner agrees
        Dialog signUp = ShadowDialog.getLatestDialog();
        signUp.findViewById(R.id.sn_login_dialog_protocol_ok_btn).performClick();
        settle();
        SignedIn.await(() -> ApplicationUtils.getInstance().getUserBean() != null);

        assertEquals(CloudServer.get().account("13700000007").get("custNum"), ApplicationUtils.getInstance().getUserBean().custNum);
    }

    @Test
    public void theNewestOfTwoStoredPhonesFillsTheField() throws Exception {
        StartEnvironment.begin();
        DelayInitManager.getInstance().getDelayInitInterface().delayInit(RuntimeEnvironment.getApplication());
        // Two phones stored comma-separated with a trailing comma, oldest first, with their spaces
        // kept.
        SharedPreferencesUtils.putString("sp_login_phone", "137 0000 0001,137 0000 0002,");
        LoginManageActivity login = Robolectric.buildActivity(LoginManageActivity.class).setup().get();
        settle();
        // The last entry fills the field, spaces and all.
        assertEquals("137 0000 0002", ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
    }

    /**
     * 40 rounds of a 50 ms real sleep plus 50 ms of main-looper time, about 2 s of each, so async
     * replies are delivered and their UI updates run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
