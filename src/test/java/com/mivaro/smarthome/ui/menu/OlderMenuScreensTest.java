package com.mivaro.smarthome.ui.menu;

import android.widget.CheckBox;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.testing.Host;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.view.verticalscroll.VerticalSlidingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The older menu's settings and help screens. */
@RunWith(RobolectricTestRunner.class)
public class OlderMenuScreensTest {

    @Before
    public void start() {
        Host.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void thePushSwitchIsKeptForTheNextVisit() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((CheckBox) settings.findViewById(R.id.setting_pushmsg_check)).setChecked(false);

        assertFalse(ApplicationUtils.getInstance().readEnablePushSPString("msg_push", true));
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.setting_pushmsg_check)).isChecked());
    }

    @Test
    public void theHelpPagesArrowMovesWithThePage() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        VerticalSlidingView pages = help.findViewById(R.id.vertical_sliding_view);

        pages.scrollToPage(2);

        assertNotNull(pages.getChildAt(2).findViewById(R.id.help_next3).getAnimation());
        assertNull(pages.getChildAt(1).findViewById(R.id.help_next2).getAnimation());
    }
}
