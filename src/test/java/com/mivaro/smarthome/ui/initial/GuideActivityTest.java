/*
 * Checks that the last page of the older guide leads a user who is not signed in onward and closes
 * the guide. The guide is opened with empty tips and a failed auto-login, jumped to its last page,
 * and its button is clicked. The started intent is looked for on the guide first and on the
 * application second, and either one passes.
 */
package com.mivaro.smarthome.ui.initial;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The older guide pages (the manifest names them; no screen in the build opens them): the last page's button leads on. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void theLastPageLeadsAUserWhoIsNotSignedInToTheSignIn() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // The shared ApplicationUtils instance needs the application context before the guide
        // reads preferences through it.
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class)
                .putExtra("intentTips", "").putExtra("isAutoLoginSuccess", false);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, open).setup().get();
        ViewPager pages = guide.findViewById(R.id.viewpager);
        // Jumping straight to the last page without smooth scroll puts the button on screen at
        // once; idling lets the pager finish attaching that page.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        ShadowLooper.idleMainLooper();
        pages.findViewById(R.id.tv_experience).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(guide).getNextStartedActivity();
        // A start made with the application context shows up on the application's shadow and not
        // on the guide's, so both are checked.
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the sign-in opens", next);
        // The guide must finish as well, so back from the next page does not return to it.
        assertTrue(guide.isFinishing());
    }
}
