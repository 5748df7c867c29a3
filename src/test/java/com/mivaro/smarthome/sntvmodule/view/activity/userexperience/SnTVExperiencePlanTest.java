package com.mivaro.smarthome.sntvmodule.view.activity.userexperience;

import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The experience plan's page shows its title; its row: a tap joins the plan, which the page shows again when it is opened once more. */
@RunWith(RobolectricTestRunner.class)
public class SnTVExperiencePlanTest {

    @Test
    public void aTapOnTheRowJoinsThePlanAndItStaysJoined() throws Exception {
        SignedIn.user("ue-" + System.nanoTime());
        SnTVUserExperienceMainActivity page = Robolectric.buildActivity(SnTVUserExperienceMainActivity.class).setup().get();
        SignedIn.tap(page, "加入用户体验计划");
        long saved = System.currentTimeMillis() + 1500; // the plan's save answered before the page opens again
        SignedIn.await(() -> System.currentTimeMillis() > saved);
        SnTVUserExperienceMainActivity again = Robolectric.buildActivity(SnTVUserExperienceMainActivity.class).setup().get();
        CheckBox box = again.findViewById(R.id.checkbox);
        SignedIn.await(box::isChecked);
        assertTrue(box.isChecked());
    }

    @Test
    public void thePageShowsItsTitle() throws Exception {
        SignedIn.user("ue-title-" + System.nanoTime());
        SnTVUserExperienceMainActivity page = Robolectric.buildActivity(SnTVUserExperienceMainActivity.class).setup().get();
        SignedIn.await(() -> SignedIn.shown(page).contains("用户体验改进计划|"));
        assertTrue(SignedIn.shown(page), SignedIn.shown(page).contains("用户体验改进计划|"));
    }
}
