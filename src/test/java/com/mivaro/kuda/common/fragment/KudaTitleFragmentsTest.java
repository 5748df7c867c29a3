/*
 * The two title fragments share one driver. Each test sets its module's ActionConstants.TITLE to
 * 手表 and hands the fragment and its setMoreVisibility to renameThenUsers. It then checks which
 * users activity was started for a result. The driver hosts the fragment in a plain
 * FragmentActivity, takes the popup menu from the shadow application and clicks menu positions 0
 * and 5.
 */
package com.mivaro.kuda.common.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.mivaro.bluetooth.commonfatscale.activity.DrarebexUserDeleteActivity;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirModifyNameDialog;
import com.mivaro.bluetooth.omiyafatscale.activity.OmiyaFamilyActivity;
import com.mivaro.kuda.thermometer.fragment.TitleFragment;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Kuda watch's and thermometer's title bars: the more menu renames the device or manages its users. */
@RunWith(RobolectricTestRunner.class)
public class KudaTitleFragmentsTest {

    /** Hosts the title, opens its more menu, checks the rename row's name, then picks the users row; returns what it started. */
    private static Intent renameThenUsers(Fragment title, Runnable showMore) throws Exception {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        // The server points at CloudServer so any request made while the title is hosted gets an
        // answer.
        SmartHomeConfig.setServer(CloudServer.start());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView is non-null for the clicks
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, title).commitNow();
        // Showing the more entry works on the attached fragment, so it runs only after commitNow.
        showMore.run();
        Thread.sleep(1100); // past the fast-tap guard
        title.getView().findViewById(R.id.touch).performClick();
        // The menu is the application's latest popup window, which must be the one the touch just
        // opened.
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.air_pop_more_listview);
        // Position 0 is the rename row; its dialog must be prefilled with the TITLE each test set,
        // which is why both set it to 手表.
        menu.performItemClick(null, 0, 0);
        Dialog rename = ShadowDialog.getLatestDialog();
        assertTrue(rename instanceof AirModifyNameDialog);
        assertEquals("手表", ((EditText) rename.findViewById(R.id.air_modify_name_edit)).getText().toString());
        // Dismissing the rename dialog leaves the menu's list ready for the second click.
        rename.dismiss();
        // Position 5 is the users row; its intent is read as started for a result, so the row has
        // to use startActivityForResult.
        menu.performItemClick(null, 5, 5);
        return shadowOf(host).getNextStartedActivityForResult().intent;
    }

    @Test
    public void watchTitleOpensTheUserDeletion() throws Exception {
        // The watch fragment's test sets the commonfatscale constants and the thermometer's test
        // its own module's, so each sets the TITLE field its fragment reads for the rename check.
        com.mivaro.bluetooth.commonfatscale.constants.ActionConstants.TITLE = "手表";
        WecareTitleFragment title = new WecareTitleFragment();
        Intent users = renameThenUsers(title, title::setMoreVisibility);
        assertEquals(DrarebexUserDeleteActivity.class.getName(), users.getComponent().getClassName());
    }

    @Test
    public void thermometerTitleOpensTheFamily() throws Exception {
        com.mivaro.kuda.thermometer.constants.ActionConstants.TITLE = "手表";
        TitleFragment title = new TitleFragment();
        Intent users = renameThenUsers(title, title::setMoreVisibility);
        assertEquals(OmiyaFamilyActivity.class.getName(), users.getComponent().getClassName());
    }
}
