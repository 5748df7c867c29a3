/*
 * Drives several older-menu activities after a shared Host.start: the settings push switch, the
 * help pager, the message centre backed by DbSingleton, the user centre and the about screen's
 * version row. Message tests store PushInfo rows for the id saved as the usrId preference. They
 * then build the centre, drain the main looper and populate the ListView so its rows exist as
 * children. Stored pushes are not removed between tests here, so counts are compared with what the
 * list held before a delete.
 */
package com.mivaro.smarthome.ui.menu;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.PushInfo;
import com.mivaro.smarthome.testing.Host;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.verticalscroll.VerticalSlidingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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

        // Unchecking the box is enough to write msg_push. The default passed is true, so a false
        // result comes from a stored value.
        assertFalse(ApplicationUtils.getInstance().readEnablePushSPString("msg_push", true));
        // A fresh activity must read the switch state back from the preference.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.setting_pushmsg_check)).isChecked());
    }

    @Test
    public void theHelpPagesArrowMovesWithThePage() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        VerticalSlidingView pages = help.findViewById(R.id.vertical_sliding_view);

        // Moving to the third page animates that page's arrow. The second page's arrow is left
        // without an animation.
        pages.scrollToPage(2);

        assertNotNull(pages.getChildAt(2).findViewById(R.id.help_next3).getAnimation());
        assertNull(pages.getChildAt(1).findViewById(R.id.help_next2).getAnimation());
    }

    @Test
    public void aMessageIsListedAndItsDeleteButtonRemovesIt() {
        // The same id is passed to getPushInfoForPushCenter below to count the stored rows.
        ApplicationUtils.getInstance().savePreferencesString("usrId", "u1");
        PushInfo ad = new PushInfo();
        // Type 5 with JSON content holding a title and a body. The title is what the row shows.
        ad.setType(5);
        ad.setContent("{\"title\":\"新品上市\",\"body\":\"空调八折\"}");
        ad.setPushTime("2026-12-01 10;00;00");
        ad.setIsReaded(false);
        ad.setReceivedTime(new Date());
        DbSingleton.getSingleton().addPushInfo(ad);
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        // Lets work the activity posted while loading run before the list is read.
        ShadowLooper.idleMainLooper();
        ListView list = center.findViewById(R.id.listView);
        // populateItems lays out the adapter's rows as ListView children, which getChildAt needs.
        shadowOf(list).populateItems();
        assertEquals("新品上市", ((TextView) list.getChildAt(0).findViewById(R.id.msg_mc_name_tv)).getText().toString());

        // Other tests' pushes may also be listed, so only a decrease by one is checked.
        int kept = list.getAdapter().getCount();
        list.getChildAt(0).findViewById(R.id.msg_item_delete_btn).performClick();

        assertEquals(kept - 1, list.getAdapter().getCount());
        // The count for u1 in the database matches the adapter, so the delete reaches storage as
        // well as the list.
        assertEquals(kept - 1, DbSingleton.getSingleton().getPushInfoForPushCenter("u1").size());
    }

    @Test
    public void aMessageWithEmptyContentIsListedAsUnreadableAndOpensNothing() {
        ApplicationUtils.getInstance().savePreferencesString("usrId", "u1");
        PushInfo empty = new PushInfo();
        empty.setType(5);
        // Empty content cannot be read as JSON, so the row is expected to show the parse-failure
        // text.
        empty.setContent("");
        empty.setPushTime("2026-12-02 10;00;00");
        empty.setIsReaded(false);
        empty.setReceivedTime(new Date());
        DbSingleton.getSingleton().addPushInfo(empty);
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = center.findViewById(R.id.listView);
        shadowOf(list).populateItems();

        // Scans every populated row because earlier pushes may share the list. The last matching
        // row is kept.
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("消息解析失败".equals(((TextView) list.getChildAt(i).findViewById(R.id.msg_content_tv)).getText().toString())) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull(row);
        row.findViewById(R.id.msg_item_content_view).performClick();
        // Tapping an unparsable row starts no activity.
        assertNull(shadowOf(center).getNextStartedActivity());
    }

    @Test
    public void theAccountShowsTheNickNameAndOpensFeedback() {
        // Both a user name and a nickname are saved. The name view must show the nickname.
        ApplicationUtils.getInstance().savePreferencesString("usrName", "zhangsan");
        ApplicationUtils.getInstance().savePreferencesString("usrNickName", "小张");
        UserCenterActivity account = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertEquals("小张", ((TextView) account.findViewById(R.id.ucenter_name_tv)).getText().toString());

        account.findViewById(R.id.ucenter_feedback_layout).performClick();
        // The feedback row must start the FeedbackActivity of this same package.
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withNoUpdateTheVersionRowSaysItIsTheLatest() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TipToast.init(RuntimeEnvironment.getApplication()); // as the app's start does
        about.findViewById(R.id.setting_version_view).performClick();
        // Drains the looper so the version check's outcome reaches the toast before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
