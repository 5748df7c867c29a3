/*
 * Runs the pregnancy sub-app's login and profile-editing activities against a local cloud server
 * started before each test. signIn drives the login screen through an empty-field check and a real
 * login, waits for it to finish and returns the stored login info. Each profile test signs in with
 * its own phone number, then checks the toast for invalid input. It resubmits valid input, waits
 * for the activity to finish and reads the new value back from the preference helper. waitFor and
 * toast handle the asynchronous replies and the latest toast text.
 */
package com.wellarix.smartpregnancy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.standin.CloudServer;
import com.wellarix.smartpregnancy.activity.account.UserLoginActivity;
import com.wellarix.smartpregnancy.entity.UserLoginInfo;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The pregnancy sub-app's account screens, against the pregnancy service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PregnancyAccountTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void server() {
        // Starts the local server and hands its base address to SmartHomeConfig before each test.
        SmartHomeConfig.setServer(CloudServer.start());
    }

    /**
     * Polls every 20 ms for up to 20 seconds, idling the main looper each round so callbacks
     * posted from background threads can run. It returns at once when the condition is already
     * true and fails the test if the condition is still false at the deadline.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String toast() {
        // String.valueOf turns a missing toast into the text "null", so the equals calls and
        // comparisons on it never throw a NullPointerException.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private UserLoginInfo signIn(String phone, String password) throws InterruptedException {
        UserLoginActivity login = Robolectric.setupActivity(UserLoginActivity.class);
        // The first click, with both fields still empty, must be refused with the phone-number
        // prompt toast.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", toast());
        ((EditText) login.findViewById(R.id.et_user_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Waits for the login screen to finish before reading the stored login info.
        waitFor(login::isFinishing);
        return SP_LoginInfo.getLoginInfo(app);
    }

    @Test
    public void signsInAndChangesThePasswordOnlyWithTheRightOldOne() throws InterruptedException {
        // Checks that the test runs with the sub-app's own Application class.
        assertTrue(app instanceof SmartPregnancyApplication);
        UserLoginInfo info = signIn("13800000001", "secret1");
        assertTrue(info.isLogin);
        assertFalse(info.id.isEmpty());

        // The change goes through three submits. Mismatched new passwords are refused with a toast
        // checked at once. A wrong old password is refused only after the reply, so that toast is
        // awaited. The right one finishes the screen and stores the new password.
        ChangePasswordActivity change = Robolectric.setupActivity(ChangePasswordActivity.class);
        ((EditText) change.findViewById(R.id.et_old_pw)).setText("wrong1");
        ((EditText) change.findViewById(R.id.et_new_pw1)).setText("secret2");
        ((EditText) change.findViewById(R.id.et_new_pw2)).setText("secret3");
        change.findViewById(R.dimen.dialog_content_size).performClick();
        assertEquals("两次新密码不一致，请重新输入", toast());
        ((EditText) change.findViewById(R.id.et_new_pw2)).setText("secret2");
        change.findViewById(R.dimen.dialog_content_size).performClick();
        waitFor(() -> toast().equals("原始密码不对, 请重新输入"));
        ((EditText) change.findViewById(R.id.et_old_pw)).setText("secret1");
        change.findViewById(R.dimen.dialog_content_size).performClick();
        waitFor(change::isFinishing);
        assertEquals("secret2", SP_LoginInfo.getLoginInfo(app).passWord);
    }

    @Test
    public void theGuideLeadsToTheLoginAndTheTitleBarGoesBack() {
        // Tapping the guide's install button starts the login activity and finishes the guide; the
        // two title-bar base activities each finish on their left button.
        GuideStateActivity guide = Robolectric.setupActivity(GuideStateActivity.class);
        guide.findViewById(R.id.button_install_app).performClick();
        assertEquals(UserLoginActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        BaseFragmentViewActivity page = Robolectric.setupActivity(BaseFragmentViewActivity.class);
        page.findViewById(R.id.btn_title_left).performClick();
        assertTrue(page.isFinishing());
        BaseViewActivity plain = Robolectric.setupActivity(BaseViewActivity.class);
        plain.findViewById(R.id.btn_title_left).performClick();
        assertTrue(plain.isFinishing());
    }

    @Test
    public void aNewNickNameIsSentKeptAndHandedBack() throws InterruptedException {
        signIn("13800000002", "secret1");
        // An empty nickname is refused with a toast. A non-empty one is sent, stored, confirmed by
        // a success toast, and the screen finishes with result code 4.
        ChangeNickNameActivity nick = Robolectric.setupActivity(ChangeNickNameActivity.class);
        EditText content = nick.findViewById(R.dimen.dialog_content_padding_top);
        content.setText("");
        nick.findViewById(R.dimen.dialog_content_size).performClick();
        assertEquals("昵称不能为空", toast());
        content.setText("小满");
        nick.findViewById(R.dimen.dialog_content_size).performClick();
        waitFor(nick::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("小满", SP_LoginInfo.getNickName(app));
        assertEquals(4, org.robolectric.Shadows.shadowOf((Activity) nick).getResultCode());
    }

    @Test
    public void aValidNewEmailIsSentAndKept() throws InterruptedException {
        signIn("13800000003", "secret1");
        ChangeEmailActivity mail = Robolectric.setupActivity(ChangeEmailActivity.class);
        EditText content = mail.findViewById(R.dimen.dialog_content_padding_top);
        // A string that is not an email address is refused with a toast before the valid address
        // is sent and stored.
        content.setText("not-an-email");
        mail.findViewById(R.dimen.dialog_content_size).performClick();
        assertEquals("邮箱地址不合法", toast());
        content.setText("mama@example.com");
        mail.findViewById(R.dimen.dialog_content_size).performClick();
        waitFor(mail::isFinishing);
        assertEquals("mama@example.com", SP_LoginInfo.getEmail(app));
    }

    @Test
    public void aNewPhoneNumberMustHaveElevenDigits() throws InterruptedException {
        signIn("13800000004", "secret1");
        ChangePhoneNumberActivity phone = Robolectric.setupActivity(ChangePhoneNumberActivity.class);
        EditText content = phone.findViewById(R.dimen.dialog_content_padding_top);
        // A seven-digit number is refused. The eleven-digit one is accepted, stored and answered
        // with result code 5.
        content.setText("1390000");
        phone.findViewById(R.dimen.dialog_content_size).performClick();
        assertEquals("手机号长度不合法", toast());
        content.setText("13900000004");
        phone.findViewById(R.dimen.dialog_content_size).performClick();
        waitFor(phone::isFinishing);
        assertEquals("13900000004", SP_LoginInfo.getPhoneNumber(app));
        assertEquals(5, org.robolectric.Shadows.shadowOf((Activity) phone).getResultCode());
    }
}
