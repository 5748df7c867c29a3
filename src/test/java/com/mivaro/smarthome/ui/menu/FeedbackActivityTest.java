/*
 * Taps the older feedback screen's title-bar save action twice and reads the latest toast each
 * time: first with nothing entered, then with content present and a five-digit contact that is
 * neither a mobile number nor an email.
 */
package com.mivaro.smarthome.ui.menu;

import android.widget.EditText;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The older feedback screen refuses an empty feedback and a contact that is neither a mobile number nor an email. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void emptyFeedbackAndABadContactAreRefused() {
        Host.start(RuntimeEnvironment.getApplication());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

        // With both fields empty, the content check answers first.
        feedback.findViewById(R.id.titlebar_save_tv).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.feedback_edit_content)).setText("灯不亮");
        ((EditText) feedback.findViewById(R.id.feedback_edit_contact)).setText("12345");
        // Content is now present, so the contact check is the one reached.
        feedback.findViewById(R.id.titlebar_save_tv).performClick();
        assertEquals("请输入正确的联系方式", ShadowToast.getTextOfLatestToast());
    }
}
