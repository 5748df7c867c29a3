/*
 * Drives the call screen under Robolectric to check that its second page shows the add button and
 * that the button starts AddContactActivity. Both tests build a fresh activity, idle the main
 * looper so posted work runs, switch the pager, idle again, click, and read the started intent
 * from the activity's shadow. The second test first tears down the hosting fragment's view and
 * rebuilds it.
 */
package com.mivaro.communicatemodule.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.mivaro.communicatemodule.R;
import com.mivaro.communicatemodule.activity.AddContactActivity;
import com.mivaro.communicatemodule.activity.CommunicateActivity;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.utils.TipToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The call tab's two pages: the contacts page brings the add button, which opens adding a contact. */
@RunWith(RobolectricTestRunner.class)
public class CommunicateTabFragmentTest {

    @Test
    public void theContactsPageAddsAContact() {
        // APP_STATUS is static, so each test sets it before the activity is built rather than
        // relying on what an earlier test left.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        TipToast.init(RuntimeEnvironment.getApplication());
        CommunicateActivity screen = Robolectric.buildActivity(CommunicateActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The button is fetched before the page switch and checked after it, so the test sees
        // whether switching to page 1 shows this same view.
        View add = screen.findViewById(R.id.ibtn_add);
        ((ViewPager) screen.findViewById(R.id.no_scroll_vp)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        // getNextStartedActivity returns the intent handed to startActivity, or null if none was
        // started, which then fails the test at getComponent.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddContactActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theContactsPageStillAddsAContactAfterTheTabIsShownAgain() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        TipToast.init(RuntimeEnvironment.getApplication());
        CommunicateActivity screen = Robolectric.buildActivity(CommunicateActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        FragmentManager fm = screen.getSupportFragmentManager();
        Fragment tab = fm.findFragmentById(R.id.fragment);
        fm.beginTransaction().detach(tab).commitNow(); // its view goes, the fragment stays
        // Reattaching makes the fragment build a new view, so the pager and button are looked up
        // again below instead of reusing old references.
        fm.beginTransaction().attach(tab).commitNow();
        ShadowLooper.idleMainLooper();
        ((ViewPager) screen.findViewById(R.id.no_scroll_vp)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.ibtn_add).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddContactActivity.class.getName(), next.getComponent().getClassName());
    }
}
