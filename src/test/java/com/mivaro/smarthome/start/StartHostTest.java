package com.mivaro.smarthome.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mivaro.base.login.manage.Domain;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.ui.housescene.SceneSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start's own part: its back key, its screen print and a touch on a text's link. */
@RunWith(RobolectricTestRunner.class)
public class StartHostTest {

    @Test
    public void theBackKeyReachesTheScreensKeyHandlingSoARenamedSceneGoesBack() {
        // The "name" extra gives the screen the scene name "回家". setup() takes the screen through
        // create, start and resume.
        SceneSettingActivity settings = Robolectric.buildActivity(SceneSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SceneSettingActivity.class).putExtra("name", "回家")).setup().get();
        // The click starts the rename screen. Robolectric only records that start, so the next
        // line takes the recorded intent and answers it.
        settings.findViewById(com.mivaro.smarthome.R.id.name_root_rl).performClick(); // 场景名称: the rename screen
        // Hands RESULT_OK and the new name "离家" back to the settings screen, as if the rename
        // screen had returned it.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("back_edit_name", "离家"));
        Start.backKey(settings);
        // After the back key, the screen must finish, and its result must carry the renamed value
        // rather than "回家".
        assertTrue(settings.isFinishing());
        assertEquals("离家", shadowOf(settings).getResultIntent().getStringExtra("back_edit_name"));
    }

    @Test
    public void aPrintedPictureClearedToNoBitmapShowsNothing() {
        FrameLayout window = new FrameLayout(RuntimeEnvironment.getApplication());
        ImageView video = new ImageView(RuntimeEnvironment.getApplication());
        // The test has no assertion. It passes as long as print returns without throwing for a
        // picture that has no bitmap.
        video.setImageBitmap(null); // what a stopped video window shows
        window.addView(video);
        new Start().print(window, 1);
    }

    @Test
    public void aTouchOnATextsFirstLinkOpensThatLink() {
        StartEnvironment.begin();
        // Runs the app's delayed initialization directly, because no launcher has run it in this
        // test.
        com.mivaro.smarthome.privacymodule.initialization.DelayInitManager.getInstance().getDelayInitInterface().delayInit(RuntimeEnvironment.getApplication());
        LoginManageActivity login = Robolectric.buildActivity(LoginManageActivity.class).setup().get();
        login.showContactUsDialog(null); // the sign-in's consent: 《示例商城会员章程》 then the privacy policy's link
        // getLayout() stays null until the dialog's text view has been laid out.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // laid out
        android.widget.TextView message = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.mivaro.smarthome.R.id.check_privacy_message);
        android.text.Layout words = message.getLayout();
        // Finds the left edge of "会员章程" in layout coordinates. Adding the total left padding turns
        // that into the view coordinates the touch event needs.
        float x = words.getPrimaryHorizontal(message.getText().toString().indexOf("会员章程")) + message.getTotalPaddingLeft();
        // Aims at the vertical middle of the first line, so the link text must sit on that line.
        float y = (words.getLineTop(0) + words.getLineBottom(0)) / 2f + message.getTotalPaddingTop();
        long now = android.os.SystemClock.uptimeMillis();
        // A down followed by an up 80 ms later at the same point makes a tap.
        message.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        message.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 80, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // The link's click must start a screen whose "url" extra is the member rules address.
        assertEquals(Domain.REGISTER_USERRULE_URL, shadowOf(login).getNextStartedActivity().getStringExtra("url"));
    }
}
