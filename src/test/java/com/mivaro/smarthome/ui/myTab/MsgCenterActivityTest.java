/*
 * Removes every push earlier tests stored, stores one advertisement push, and opens the message
 * centre to check that it is the single listed row. Tapping that row's content view must start
 * MessageDetailActivity. The test then builds the detail from that intent and checks that the
 * title taken from the push's JSON arrives there.
 */
package com.mivaro.smarthome.ui.myTab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.PushInfo;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The message centre a push notification opens: a kept advertisement push is listed and opens its detail page. */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterActivityTest {

    @Test
    public void advertisementPushIsListedAndOpensItsDetail() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        PushInfo ad = new PushInfo();
        ad.setType(5);
        // JSON with a title, body, detail and an empty imageUrl. The title is what both the row
        // and the detail page show.
        ad.setContent("{\"title\":\"新品上市\",\"body\":\"空调八折\",\"detail\":\"<b>限时</b>\",\"imageUrl\":\"\"}");
        ad.setPushTime("2026-12-01 10;00;00");
        ad.setIsReaded(false);
        ad.setReceivedTime(new Date());
        for (PushInfo old : DbSingleton.getSingleton().getPushInfoForPushCenter(null)) { // pushes earlier tests stored
            // Each row is deleted so that the single stored push is the only one left.
            DbSingleton.getSingleton().deletePushInfo(old);
        }
        DbSingleton.getSingleton().addPushInfo(ad);

        MsgCenterActivity center = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = center.findViewById(R.id.listView);
        shadowOf(list).populateItems();
        // Exactly one row, which holds only because the loop above emptied the centre.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("新品上市", ((TextView) list.getChildAt(0).findViewById(R.id.msg_mc_name_tv)).getText().toString());

        list.getChildAt(0).findViewById(R.id.msg_item_content_view).performClick();
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail is built from the started intent, so the title must travel in its extras.
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, next).setup().get();
        assertEquals("新品上市", ((TextView) detail.findViewById(R.id.msg_detail_title_tv)).getText().toString());
    }
}
