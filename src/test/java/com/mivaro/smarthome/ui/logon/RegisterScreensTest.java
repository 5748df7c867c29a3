/*
 * Exercises the two registration activities through their OK buttons and reads the resulting toast
 * after draining the main looper. The first page is tried with a bad number and the terms
 * unchecked, then with the terms checked, so the terms check is shown to be reported before the
 * number check. The second page is built from an intent carrying the account and tried with a
 * too-short password, then with two passwords that differ.
 */
package com.mivaro.smarthome.ui.logon;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.testing.Host;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.ui.logon.register.RegisterFirstActivity;
import com.mivaro.smarthome.ui.logon.register.RegisterSecondActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Registering: the first page wants the terms agreed and a mobile number, the second a fit password typed twice. */
@RunWith(RobolectricTestRunner.class)
public class RegisterScreensTest {

    @Before
    public void start() {
        Host.start(RuntimeEnvironment.getApplication());
        TipToast.init(RuntimeEnvironment.getApplication()); // as the app's start does
    }

    @Test
    public void theTermsAndTheNumberAreChecked() {
        RegisterFirstActivity first = Robolectric.buildActivity(RegisterFirstActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.phone)).setText("2381234567");
        ((EditText) first.findViewById(R.id.code)).setText("abcd");
        ((CheckBox) first.findViewById(R.id.rule_checkbox)).setChecked(false);
        first.findViewById(R.id.btn_ok).performClick();
        // Draining the main looper lets anything the click posted run before the toast is read.
        ShadowLooper.idleMainLooper();
        // The terms message comes first even though the number is also wrong.
        assertEquals("您必须同意苏宁服务条款后，才能提交注册", ShadowToast.getTextOfLatestToast());

        ((CheckBox) first.findViewById(R.id.rule_checkbox)).setChecked(true);
        first.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        // With the terms agreed, the same ten-digit number now yields the number message.
        assertEquals("请输入正确的11位手机号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShortOrUnmatchedPasswordIsRefused() {
        // The page is built from an intent whose mAccount extra holds an eleven-digit number.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterSecondActivity.class).putExtra("mAccount", "13812345678");
        RegisterSecondActivity second = Robolectric.buildActivity(RegisterSecondActivity.class, intent).setup().get();
        ((EditText) second.findViewById(R.id.code)).setText("123456");
        ((EditText) second.findViewById(R.id.password)).setText("abc");
        ((EditText) second.findViewById(R.id.password_again)).setText("abc");
        second.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        // Three characters is under the six-character minimum the message states, so the length
        // message appears although both fields match.
        assertEquals("密码为6至20个字符，请使用字母加数字或符号的组合", ShadowToast.getTextOfLatestToast());

        ((EditText) second.findViewById(R.id.password)).setText("abc12345");
        ((EditText) second.findViewById(R.id.password_again)).setText("abc12346");
        // Eight characters mixing letters and digits pass the length rule, and only the last digit
        // differs, so the mismatch message is the one left.
        second.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("输入的密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
    }
}
