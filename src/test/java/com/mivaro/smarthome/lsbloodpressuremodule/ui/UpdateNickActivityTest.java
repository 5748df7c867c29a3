package com.mivaro.smarthome.lsbloodpressuremodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Created only (see SnBaseActivityTest: the AppCompat decor of the base chain cannot be built here). The blood-pressure user's nickname editor: returns a new name, refuses one that is too long. */
@RunWith(RobolectricTestRunner.class)
public class UpdateNickActivityTest {

    @Before
    public void setUp() {
        // what the app's Application does first
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        // TipToast keeps the first context it is given; hand it this test's application
        com.mivaro.smarthome.utils.TipToast.init(RuntimeEnvironment.getApplication());
    }

    private UpdateNickActivity open(String nick) {
        Intent intent = new Intent().putExtra("nickName", nick);
        return Robolectric.buildActivity(UpdateNickActivity.class, intent).create().get();
    }

    @Test
    public void saveReturnsTheTrimmedNewName() {
        UpdateNickActivity a = open("爸爸");
        EditText field = a.findViewById(R.id.et_nickname);
        assertEquals("爸爸", field.getText().toString());
        field.setText("  妈妈 ");
        a.findViewById(R.id.text_save).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("妈妈", shadowOf(a).getResultIntent().getStringExtra("nickName"));
    }

    @Test
    public void elevenWideCharactersAreTooLong() {
        UpdateNickActivity a = open(null);
        EditText field = a.findViewById(R.id.et_nickname);
        field.setText("一二三四五六七八九十壹");
        a.findViewById(R.id.text_save).performClick();
        assertFalse(a.isFinishing());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("昵称长度不能大于20个字符", ShadowToast.getTextOfLatestToast());
        // twenty plain characters are still fine
        field.setText("abcdefghijabcdefghij");
        a.findViewById(R.id.text_save).performClick();
        assertTrue(a.isFinishing());
    }
}
