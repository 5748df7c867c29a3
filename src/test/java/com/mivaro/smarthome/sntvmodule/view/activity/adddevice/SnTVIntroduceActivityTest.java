/*
 * Drives the TV introduction as home admin: its right button starts the welcome screen and
 * finishes itself. On the welcome screen, tapping the plan row toggles the experience-plan
 * checkbox, and the plan's text opens a page whose WebView loads a URL ending in
 * user_experience.html. A second test checks the welcome title and that its back button finishes
 * the page. Each click in the first test follows a 600 ms sleep to get past ClickUtils' 500 ms
 * window.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.adddevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.view.activity.userexperience.SnTVUserExperienceMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The TV's introduction: the admin's bind leads to the welcome page, whose experience plan is ticked there and read on its own page. */
@RunWith(RobolectricTestRunner.class)
public class SnTVIntroduceActivityTest {

    @Test
    public void bindLeadsToTheWelcomeAndItsExperiencePlan() throws Exception {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // The flag is process-wide; the bind is taken here as the home's admin.
        HomeAdminManager.getInstance().setHomeAdminFlag(true);
        SnTVIntroduceActivity introduce = Robolectric.buildActivity(SnTVIntroduceActivity.class).setup().get();
        Thread.sleep(600); // ClickUtils drops a tap within 500 ms of the last one, another test's included
        introduce.findViewById(R.id.btn_right_tv).performClick();
        Intent next = shadowOf(introduce).getNextStartedActivity();
        assertEquals(SnTVWelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(introduce.isFinishing());

        // Built from the intent the introduction started, so it gets whatever extras that intent
        // carried.
        SnTVWelcomeActivity welcome = Robolectric.buildActivity(SnTVWelcomeActivity.class, next).setup().get();
        CheckBox plan = welcome.findViewById(R.id.checkbox_experience_plan);
        // The starting state is recorded first, so the toggle check holds whether the box starts
        // ticked or not.
        boolean was = plan.isChecked();
        Thread.sleep(600);
        // The tap lands on the surrounding view, not on the checkbox itself.
        welcome.findViewById(R.id.view_experience_plan).performClick();
        assertEquals(!was, plan.isChecked());
        Thread.sleep(600);
        welcome.findViewById(R.id.tv_experience_plan).performClick();
        Intent read = shadowOf(welcome).getNextStartedActivity();
        assertEquals(SnTVUserExperienceMainActivity.class.getName(), read.getComponent().getClassName());
        SnTVUserExperienceMainActivity page = Robolectric.buildActivity(SnTVUserExperienceMainActivity.class, read).setup().get();
        // Only the end of the address is checked, so the page's base URL does not matter.
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.sn_tv_user_experience_web)).getLastLoadedUrl().endsWith("user_experience.html"));
    }

    @Test
    public void welcomeShowsItsTitleAndBackLeaves() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        SnTVWelcomeActivity welcome = Robolectric.buildActivity(SnTVWelcomeActivity.class).setup().get();
        // The welcome is built with no intent here, so the title comes from the page itself.
        assertEquals("小Biu智慧屏", ((TextView) welcome.findViewById(R.id.title)).getText().toString());
        View back = welcome.findViewById(R.id.btn_left);
        assertEquals(View.VISIBLE, back.getVisibility());
        // The back button is checked to be visible before it is clicked.
        back.performClick();
        assertTrue(welcome.isFinishing());
    }
}
