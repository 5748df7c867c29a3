/*
 * Points the app at CloudServer, sets the scale's model and address in ActionConstants, and adds
 * two members at the cloud before the screen loads. The grid fills from the cloud's answer, so the
 * test sleeps and drains the main looper until three entries appear or twenty seconds pass.
 * Clicking the row view for a member must end the screen with that member as a Parcelable result.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.commonfatscale.fragment.FatScalePagesTest;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/** The scale's members: an empty slot while the model has room for one more, and a tapped member goes back to the scale screen. */
@RunWith(RobolectricTestRunner.class)
public class FamilyMembersActivityTest {

    @Test
    public void listsMembersWithAFreeSlotAndReturnsTheTappedOne() throws Exception {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        // CloudServer.start() gives the base address, which SmartHomeConfig then uses for every
        // request.
        SmartHomeConfig.setServer(CloudServer.start());
        // The model id is set along with the address before the screen is built; the grid is
        // expected to show the two members plus one unused entry.
        ActionConstants.MODEL_ID = "0044003600010000";
        ActionConstants.MAC_ID = "C8:FD:19:00:01:04";
        FatScalePagesTest.addMember(ActionConstants.MAC_ID, "1", "妈妈"); // as the new-member screen adds them at the cloud
        FatScalePagesTest.addMember(ActionConstants.MAC_ID, "2", "爸爸");
        FamilyMembersActivity screen = Robolectric.buildActivity(FamilyMembersActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.drarebex_family_gridview);
        // If twenty seconds pass without three entries, the loop ends quietly and the count
        // assertion below fails.
        for (long end = System.currentTimeMillis() + 20000; grid.getAdapter().getCount() < 3 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ListAdapter adapter = grid.getAdapter();
        assertEquals(3, adapter.getCount());
        // An isUsed of "0" marks the free entry, which comes after both members.
        assertEquals("0", ((UserInfo) adapter.getItem(2)).getIsUsed());

        // getView builds a fresh row for position 1, the second member added. Clicking its top
        // layout must finish the screen with that member.
        adapter.getView(1, null, grid).findViewById(R.id.omiya_family_top_rlayout).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("爸爸", ((UserInfo) result.getParcelableExtra("userinfo")).getNickName());
    }
}
