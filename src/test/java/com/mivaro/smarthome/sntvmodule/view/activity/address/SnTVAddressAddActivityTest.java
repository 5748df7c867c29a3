/*
 * Each test fills the add-address page's name and phone fields, taps confirm through save, and
 * reads the latest toast to learn which check stopped the save. open resets the shared app status
 * and toast helper and builds a fresh page before every test, so no field text carries over
 * between tests.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.utils.TipToast;

import org.junit.Before;
import com.mivaro.smarthome.MyBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The TV's new delivery address is checked field by field before anything is saved. */
@RunWith(RobolectricTestRunner.class)
public class SnTVAddressAddActivityTest {

    /**
     * Rebuilt by open before each test; the tests never share one page.
     */
    private SnTVAddressAddActivity activity;

    @Before
    public void open() {
        // APP_STATUS is a static, so it is set again before each test builds its page.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // TipToast is handed the test application before the page can raise any toast.
        TipToast.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(SnTVAddressAddActivity.class).setup().get();
    }

    /**
     * Returns the latest toast of the whole run, so a tap that shows no toast would return the
     * previous message.
     */
    private String save(String name, String phone) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.edit_name)).setText(name);
        ((EditText) activity.findViewById(R.id.edit_phone)).setText(phone);
        // the page ignores a second tap within half a second (wall-clock time)
        Thread.sleep(600);
        activity.findViewById(R.id.tv_sure).performClick();
        // Runs the work the click posted to the main looper, so the toast is recorded before it is
        // read.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void emptyNameIsRefused() throws InterruptedException {
        // With both fields empty, the name message comes first: the name is checked before the
        // phone.
        assertEquals("姓名需要在2~12个字之间", save("", ""));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void phoneMustBeElevenDigitsStartingWithOne() throws InterruptedException {
        // Ten digits starting with 2 fail the phone check; the next call's valid number gets past
        // it and stops at the unchosen address, so the checks run name, phone, address.
        assertEquals("请输入正确的手机号码", save("张三", "2345678901"));
        assertEquals("请选择地址", save("张三", "13800000000"));
    }
}
