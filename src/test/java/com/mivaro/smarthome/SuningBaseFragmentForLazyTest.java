package com.mivaro.smarthome;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The lazy page base: its data loads once its view is made and it is shown, in either order, and once per view. */
@RunWith(RobolectricTestRunner.class)
public class SuningBaseFragmentForLazyTest {

    public static class Page extends SuningBaseFragmentForLazy {
        int loads;

        @Override
        public int getLayoutId() {
            return R.layout.base_dialog;
        }

        @Override
        public void loadData() {
            loads++;
        }
    }

    @Test
    public void aPageLoadsWhenFirstShownAndNotAgainForTheSameView() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        Page page = new Page();
        page.setUserVisibleHint(false); // a pager's page not yet swiped to
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals(0, page.loads);
        page.setUserVisibleHint(true);
        assertEquals(1, page.loads);
        page.setUserVisibleHint(false);
        page.setUserVisibleHint(true);
        assertEquals(1, page.loads);

        Page shown = new Page(); // shown before its view is made
        shown.setUserVisibleHint(true);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, shown).commitNow();
        assertEquals(1, shown.loads);
        controller.destroy();
    }
}
