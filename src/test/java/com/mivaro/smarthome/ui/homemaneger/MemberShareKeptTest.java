/*
 * Checks that sharing a device with a family member is stored. An admin binds two devices in a new
 * family and adds a member. The member's info page is shown with 0/2, then handed a one-device
 * share result. A second, new instance of the page must show 1/2 as well.
 */
package com.mivaro.smarthome.ui.homemaneger;

import static com.mivaro.smarthome.start.SignedIn.await;
import static com.mivaro.smarthome.start.SignedIn.shown;
import static com.mivaro.smarthome.start.SignedIn.trade;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A member given one of the home's two devices: the member's info, reopened, counts 1/2. */
@RunWith(RobolectricTestRunner.class)
public class MemberShareKeptTest {

    @Test
    public void aSharedDeviceIsKeptAndCounted() throws Exception {
        // The member's account is made first. The admin is made afterwards, and the calls that
        // follow work as the admin.
        String member = SignedIn.user("member-" + System.nanoTime());
        SignedIn.user("admin-" + System.nanoTime());
        HomeAdminManager.getInstance().setHomeAdminFlag(true);
        String family = SignedIn.family("我的家");
        trade("bind", "{\"deviceId\":\"AC-1\",\"deviceName\":\"挂式空调\",\"familyId\":\"" + family + "\"}");
        // Two bound devices make the denominator 2 in the counts below.
        trade("bind", "{\"deviceId\":\"SW-1\",\"deviceName\":\"扫地机器人\",\"familyId\":\"" + family + "\"}");
        trade("addFamilyMember", "{\"familyId\":\"" + family + "\",\"phoneNo\":\"" + member + "\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddMemberActivity.class).putExtra("memberUserId", member);
        AddMemberActivity info = Robolectric.buildActivity(AddMemberActivity.class, open).setup().get();
        // Before anything is shared, the page shows none of the two devices.
        await(() -> shown(info).contains("0/2"));
        // The picker's result is delivered straight to onActivityResult with request code 1: AC-1
        // with an empty group, one device chosen out of two.
        info.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("devicesArray", "[{\"deviceId\":\"AC-1\",\"groupId\":\"\"}]")
                .putExtra("devicesNumber", "1").putExtra("allDevicesNumber", "2"));
        await(() -> shown(info).contains("1/2"));

        // A fresh instance built from the same Intent keeps none of the first page's state, so
        // seeing 1/2 again means the share was stored.
        AddMemberActivity reopened = Robolectric.buildActivity(AddMemberActivity.class, open).setup().get();
        await(() -> shown(reopened).contains("1/2"));
        assertTrue(shown(reopened), shown(reopened).contains("1/2"));
    }
}
