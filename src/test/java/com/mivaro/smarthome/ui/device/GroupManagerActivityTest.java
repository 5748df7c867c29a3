/*
 * Robolectric tests for group management, each starting from an account built through
 * SignedIn.post: a login, a family created with one Kitchen group, that group's id read back, and
 * a kettle bound and moved into it. The manager screen must show one group holding one device,
 * then a second group after the add dialog is filled in. The edit screen, given the Kitchen group,
 * deletes it on a confirmed dialog, after which the server lists no groups and the result intent
 * carries isUpdate true.
 */
package com.mivaro.smarthome.ui.device;

import static com.mivaro.smarthome.start.SignedIn.post;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.app.SuningBaseApplication;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** The group manager lists the family's groups with their devices and adds a group through its dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningBaseApplication.class)
public class GroupManagerActivityTest {

    /**
     * Polls done every 25 ms, running queued main-looper tasks between polls, for up to 20
     * seconds; it returns silently on timeout, so each caller follows it with an assertion that
     * then fails.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Set in setup from the createFamily reply and handed to each screen as the FamilyId extra.
     */
    private String familyId;
    /**
     * Id of the Kitchen group as queryGroupInfo reports it; the kettle is moved here and the edit
     * test deletes it.
     */
    private String kitchen;

    @org.junit.Before
    public void signInWithAKitchen() throws Exception {
        // The environment, the network caller and the utils context are all set up before the
        // first request is made.
        StartEnvironment.begin();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        post("https://passport.example/ids/login", "username=group-user&password=secret", "application/x-www-form-urlencoded");
        ApplicationUtils.getInstance().savePreferencesString("custNum", "group-user");
        // The v4 API base under the config's SHSYS, reused for the family, group and move calls.
        String cc = SmartHomeConfig.getInstance().SHSYS + "cc/api/v4/";
        familyId = post(cc + "createFamily", "{\"familyName\":\"Flat\",\"groups\":[{\"groupName\":\"Kitchen\"}]}", "application/json")
                .getJSONObject("family").getString("familyID");
        // Group 0 is taken as Kitchen because the family was created with Kitchen as its only
        // group.
        kitchen = post(cc + "queryGroupInfo", "{\"familyId\":\"" + familyId + "\"}", "application/json")
                .getJSONArray("groups").getJSONObject(0).getString("id");
        post("https://open.example/open-web/api/v3/bind", "{\"deviceId\":\"kettle-1\",\"name\":\"Kettle\"}", "application/json");
        // Moving the bound kettle into Kitchen gives that group the one child the list test
        // expects.
        post(cc + "moveMc", "{\"familyId\":\"" + familyId + "\",\"targetGroupId\":\"" + kitchen + "\",\"deviceId\":\"kettle-1\"}",
                "application/json");
    }

    @Test
    public void listsGroupsAndAddsOne() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupManagerActivity.class).putExtra("FamilyId", familyId);
        GroupManagerActivity screen = Robolectric.buildActivity(GroupManagerActivity.class, open).setup().get();
        ExpandableListView groups = screen.findViewById(R.id.group_listview);
        // The wait needs both counts, so the assertions below never run on a list whose groups
        // arrived before their devices.
        await(() -> groups.getExpandableListAdapter().getGroupCount() > 0 && groups.getExpandableListAdapter().getChildrenCount(0) > 0);
        assertEquals(1, groups.getExpandableListAdapter().getGroupCount());
        assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(0));

        // The add button shows a dialog that getLatestDialog picks up; confirming it with a name
        // must bring the list to two groups.
        screen.findViewById(R.id.add_group_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.addgroup_edit)).setText("Study");
        dialog.findViewById(R.id.addgroup_dialog_ok_btn).performClick();
        await(() -> groups.getExpandableListAdapter().getGroupCount() > 1);
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void editorDeletesAConfirmedGroupAndReportsTheChange() throws Exception {
        com.mivaro.smarthome.bean.group.Group group = new com.mivaro.smarthome.bean.group.Group();
        group.setId(kitchen);
        group.setName("Kitchen");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EditGroupActivity.class).putExtra("FamilyId", familyId)
                .putParcelableArrayListExtra("groupList", new java.util.ArrayList<>(java.util.Collections.singletonList(group)));
        EditGroupActivity screen = Robolectric.buildActivity(EditGroupActivity.class, open).setup().get();
        android.widget.ListView list = screen.findViewById(R.id.group_edit_list);
        // Clicks row 0, the only group, with a null view and id 0, which opens the confirm dialog
        // whose positive button deletes it.
        list.performItemClick(null, 0, 0);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getCount() == 0);
        // The deletion is checked on the server as well, not only in the adapter.
        assertEquals(0, post(SmartHomeConfig.getInstance().SHSYS + "cc/api/v4/queryGroupInfo", "{\"familyId\":\"" + familyId + "\"}",
                "application/json").getJSONArray("groups").length());
        // Finishing first fixes the result intent the shadow reports, which must carry isUpdate
        // true.
        screen.finish();
        assertEquals(true, org.robolectric.Shadows.shadowOf(screen).getResultIntent().getBooleanExtra("isUpdate", false));
    }
}
