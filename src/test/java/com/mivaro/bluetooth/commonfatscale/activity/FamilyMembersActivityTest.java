package com.mivaro.bluetooth.commonfatscale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfoList;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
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

import java.util.ArrayList;
import java.util.Arrays;

/** The scale's members: an empty slot while the model has room for one more, and a tapped member goes back to the scale screen. */
@RunWith(RobolectricTestRunner.class)
public class FamilyMembersActivityTest {

    private static UserInfo member(String ownerId, String name) {
        UserInfo u = new UserInfo();
        u.setOwnerId(ownerId);
        u.setNickName(name);
        return u;
    }

    @Test
    public void listsMembersWithAFreeSlotAndReturnsTheTappedOne() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        ActionConstants.MODEL_ID = "0044003600010000";
        FamilyMembersActivity screen = Robolectric.buildActivity(FamilyMembersActivity.class).setup().get();

        UserInfoList list = new UserInfoList();
        list.setData(new ArrayList<>(Arrays.asList(member("7", "妈妈"), member("8", "爸爸"))));
        screen.sendMsg(list, 13);
        ShadowLooper.idleMainLooper();

        GridView grid = screen.findViewById(R.id.drarebex_family_gridview);
        ListAdapter adapter = grid.getAdapter();
        assertEquals(3, adapter.getCount());
        assertEquals("0", ((UserInfo) adapter.getItem(2)).getIsUsed());

        adapter.getView(1, null, grid).findViewById(R.id.omiya_family_top_rlayout).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("8", ((UserInfo) result.getParcelableExtra("userinfo")).getOwnerId());
    }
}
