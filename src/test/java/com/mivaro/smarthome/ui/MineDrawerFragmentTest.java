/*
 * Drives the real tab activity through its my tab in four signed-in cases. Each test signs in a
 * user under its own name, builds SmartHomeTabActivity, switches to the my tab and polls until
 * server-fed views appear before clicking them. The private find helper searches the window's view
 * tree by displayed text, because the menu rows come from the server and have no fixed ids here.
 * Each test ends with StartEnvironment.end(), and the first also drops the stored user bean.
 */
package com.mivaro.smarthome.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The my tab lists the menus the cloud sends; a more-function entry opens its screen; the level opens the growth page. */
@RunWith(RobolectricTestRunner.class)
public class MineDrawerFragmentTest {

    @Test
    public void theMyTabListsItsMenusAndOpensFamilyManagement() throws Exception {
        // System.nanoTime() makes the user name differ on every run, so no two tests sign in under
        // the same name.
        com.mivaro.smarthome.start.SignedIn.user("alice-" + System.nanoTime()); // with its session: the tab's calls need it
        SmartHomeTabActivity tab = Robolectric.buildActivity(SmartHomeTabActivity.class).setup().get();
        tab.findViewById(com.mivaro.smarthome.R.id.my_tab_txt).performClick();
        View family = null;
        // Polls for up to 20 seconds of wall time. Each pass sleeps 20 ms so background work can
        // progress, then moves the main looper forward 100 ms so posted UI updates land. It stops
        // as soon as a visible text matches.
        for (long end = System.currentTimeMillis() + 20000; family == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            family = find(tab.getWindow().getDecorView(), "家人管理");
        }
        assertNotNull("the menus from the cloud are listed", family);
        ((View) family.getParent()).performClick();
        // Advancing the main looper by one second lets delayed click handling run before the
        // launch is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The launch may be recorded on the application's shadow or on the activity's, so the
        // activity is checked when the application has none. getNextStartedActivity also removes
        // the intent it returns.
        Intent next = shadowOf(tab.getApplication()).getNextStartedActivity();
        if (next == null) next = shadowOf((Activity) tab).getNextStartedActivity();
        assertEquals("com.mivaro.homemanagermodule.ui.homemaneger.HomeListActivity", next.getComponent().getClassName());
        // Clearing the user bean signs this user out before the environment is ended.
        ApplicationUtils.getInstance().putUserBean(null);
        StartEnvironment.end();
    }

    @Test
    public void theMyTabShowsTheLevelWhichOpensTheGrowthPage() throws Exception {
        com.mivaro.smarthome.start.SignedIn.user("level-" + System.nanoTime());
        SmartHomeTabActivity tab = Robolectric.buildActivity(SmartHomeTabActivity.class).setup().get();
        tab.findViewById(com.mivaro.smarthome.R.id.my_tab_txt).performClick();
        // A supplier rather than a single lookup, because level_text may not exist until the my
        // tab's views are inflated, so each call finds it anew.
        java.util.function.Supplier<TextView> level = () -> tab.findViewById(com.mivaro.smarthome.R.id.level_text);
        // Waits until the level text reads Lv1, then repeats the check as an assertion so that a
        // timeout fails showing the actual text.
        com.mivaro.smarthome.start.SignedIn.await(() -> level.get() != null && "Lv1".contentEquals(level.get().getText()));
        assertEquals("Lv1", level.get().getText().toString());
        tab.findViewById(com.mivaro.smarthome.R.id.level).performClick();
        assertEquals(com.mivaro.smarthome.userlevelmodule.activity.MyGrowthLevelActivity.class.getName(),
                shadowOf((Activity) tab).getNextStartedActivity().getComponent().getClassName());
        StartEnvironment.end();
    }

    @Test
    public void theSignedInTabsAskTheLevelTipsAndClearTheLevelUpMarkWhenNothingIsOffered() throws Exception {
        com.mivaro.smarthome.start.SignedIn.user("tips-" + System.nanoTime());
        // The flag is set true first, and the test passes only once the tabs write it false. The
        // read below defaults to true, so an absent key also counts as not cleared.
        ApplicationUtils.getInstance().savePreferencesBoolean("userlevel", true);
        Robolectric.buildActivity(SmartHomeTabActivity.class).setup();
        com.mivaro.smarthome.start.SignedIn.await(() -> !ApplicationUtils.getInstance().readPreferencesBoolean("userlevel", true));
        org.junit.Assert.assertFalse(ApplicationUtils.getInstance().readPreferencesBoolean("userlevel", true));
        StartEnvironment.end();
    }

    @Test
    public void theSettingsRowBelowTheMenusIsReachedAndOpensTheSettings() throws Exception {
        com.mivaro.smarthome.start.SignedIn.user("settings-" + System.nanoTime());
        SmartHomeTabActivity tab = Robolectric.buildActivity(SmartHomeTabActivity.class).setup().get();
        tab.findViewById(com.mivaro.smarthome.R.id.my_tab_txt).performClick();
        // A one-element array lets the lambda store the view it finds, since a lambda can only
        // capture effectively final locals.
        View[] settings = new View[1];
        com.mivaro.smarthome.start.SignedIn.await(() -> (settings[0] = find(tab.getWindow().getDecorView(), "设置")) != null);
        assertNotNull("the last set option has its row", settings[0]);
        View row = settings[0];
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(com.mivaro.smarthome.mytabmodule.activity.CommonSettingActivity.class.getName(),
                shadowOf((Activity) tab).getNextStartedActivity().getComponent().getClassName());
        StartEnvironment.end();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string and
     * which isShown, meaning it and every ancestor are visible. Hidden matches are skipped, and
     * null comes back when nothing matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
