/*
 * Signs in a new member and then an owner, creates a family and binds two devices to it through
 * the trade API. It then adds the member on the add-member screen without opening the device or
 * scene share pages. After the success toast it queries that member's entry through the trade API
 * and expects both device ids in the answer.
 */
package com.mivaro.homemanagermodule.ui.homemaneger;

import static com.mivaro.smarthome.start.SignedIn.await;
import static com.mivaro.smarthome.start.SignedIn.trade;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A member added at once, without opening the share pages, is given every device of the home. */
@RunWith(RobolectricTestRunner.class)
public class AddMemberShareAllTest {

    @Test
    public void aMemberAddedAtOnceSharesEveryDevice() throws Exception {
        // Eleven digits, "138" plus the first eight digits of nanoTime, so each run registers a
        // distinct number; a nanoTime of 1234567890123 gives 13812345678.
        String member = SignedIn.user("138" + String.valueOf(System.nanoTime()).substring(0, 8));
        // The owner signs in after the member, so the family and binds that follow are made as the
        // owner.
        SignedIn.user("share-owner-" + System.nanoTime());
        String family = SignedIn.family("Hillside");
        trade("bind", "{\"deviceId\":\"HS-AC\",\"deviceName\":\"挂式空调\",\"familyId\":\"" + family + "\"}");
        trade("bind", "{\"deviceId\":\"HS-SW\",\"deviceName\":\"扫地机器人\",\"familyId\":\"" + family + "\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddMemberActivity.class).putExtra("familyId", family).putExtra("isAddMember", true);
        AddMemberActivity add = Robolectric.buildActivity(AddMemberActivity.class, open).setup().get();
        ((EditText) add.findViewById(R.id.et_phone)).setText(member);
        SignedIn.tap(add, "添加");
        // The add needs a cloud answer, so the toast is polled for rather than read right after
        // the tap.
        await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));

        String shared = trade("queryFamilyMember", "{\"familyId\":\"" + family + "\",\"memberUserId\":\"" + member + "\"}").toString();
        assertTrue(shared, shared.contains("HS-AC") && shared.contains("HS-SW"));
    }
}
