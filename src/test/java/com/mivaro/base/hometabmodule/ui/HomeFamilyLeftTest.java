/*
 * Checks that a member who leaves its only family is sent to the guide for creating a home. An
 * owner creates a family and adds the member, then the member signs in and opens the home tab and
 * the family manager. The member leaves through the manager's button and its confirmation dialog.
 * The test then drains every started intent until one names NewGuideHomeActivity.
 */
package com.mivaro.base.hometabmodule.ui;

import static com.mivaro.smarthome.start.SignedIn.await;
import static com.mivaro.smarthome.start.SignedIn.shown;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivaro.homemanagermodule.ui.homemaneger.CommonUserHomeManagerActivity;
import com.mivaro.homemanagermodule.ui.homemaneger.NewGuideHomeActivity;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A member who leaves the only family it is in: the home tab sends it to the guide to a home of its own. */
@RunWith(RobolectricTestRunner.class)
public class HomeFamilyLeftTest {

    @Test
    public void leavingTheLastFamilyOpensTheGuide() throws Exception {
        // The member is created first so its id can be used as phoneNo; the owner then signs in to
        // create the family.
        String member = SignedIn.user("leaver-" + System.nanoTime());
        SignedIn.user("lake-owner-" + System.nanoTime());
        String family = SignedIn.family("Lakeside");
        SignedIn.trade("addFamilyMember", "{\"familyId\":\"" + family + "\",\"phoneNo\":\"" + member + "\"}");
        // Switches back to the member before any screen is built.
        SignedIn.user(member);
        SmartHomeTabActivity tabs = Robolectric.buildActivity(SmartHomeTabActivity.class).setup().get();
        await(() -> shown(tabs).contains("Lakeside|"));

        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommonUserHomeManagerActivity.class).putExtra("familyId", family);
        CommonUserHomeManagerActivity manager = Robolectric.buildActivity(CommonUserHomeManagerActivity.class, open).setup().get();
        await(() -> shown(manager).contains("Lakeside|")); // the family it leaves has come (until then 退出家庭 does nothing), as a user sees it first
        SignedIn.tap(manager, "退出家庭");
        SignedIn.tapDialog("确定");
        boolean[] guide = {false};
        await(() -> {
            // Drains every intent started since the last pass, since the guide need not be the
            // first one; the OR keeps a hit found on an earlier pass.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                guide[0] |= i.getComponent() != null && NewGuideHomeActivity.class.getName().equals(i.getComponent().getClassName());
            }
            return guide[0];
        });
        assertTrue(guide[0]);
    }
}
