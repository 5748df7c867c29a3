/*
 * Checks the older recipe search screen. An empty keyword starts nothing, and a typed keyword
 * starts the result list, which shows the keyword as its title. The @Before method sets the
 * application context, cloud server and app status that the activities read when they are created.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older recipe search: a keyword opens its result list. */
@RunWith(RobolectricTestRunner.class)
public class CookbookSearchActivityTest {

    @Before
    public void started() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
    }

    @Test
    public void aKeywordOpensTheResultListAndNoKeywordDoesNot() {
        CookbookSearchActivity a = Robolectric.buildActivity(CookbookSearchActivity.class).setup().get();
        a.findViewById(R.id.search_btn).performClick();
        // The keyword field is still empty, so tapping search starts no activity and the shadow
        // holds no pending intent.
        assertNull(shadowOf(a).getNextStartedActivity());
        ((EditText) a.findViewById(R.id.titlebar_et_search)).setText("鸡蛋");
        a.findViewById(R.id.search_btn).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CookbookSearchResultListActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is built into a real activity to confirm the keyword reached the
        // result list's title.
        CookbookSearchResultListActivity list = Robolectric.buildActivity(CookbookSearchResultListActivity.class, next).setup().get();
        assertEquals("鸡蛋", ((TextView) list.findViewById(R.id.title)).getText().toString());
    }
}
