/*
 * Exercises the older family, room and member screens against the v4 family calls under SHSYS.
 * Before each test, the app's singletons get the Robolectric Application, a user with a nanoTime
 * name logs in, and a family "Seaside" is created with room Kitchen, followed by a second room,
 * Study. Every test then builds one screen, clicks through it, waits on the main looper, and
 * checks either the screen or what a later query to the server returns. Later tests rely on that
 * setup's counts: one family, two rooms, and new rooms at index 2.
 */
package com.mivaro.smarthome.ui.homemaneger;

import static com.mivaro.smarthome.start.SignedIn.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.homemanagermodule.ui.homemaneger.bean.Group;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.HomeBean;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.app.SuningBaseApplication;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.ui.homemaneger.utils.RoomDataUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

/** The older family and room screens, signed in through the cloud stand-in's v4 family calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningBaseApplication.class)
public class HomeManagerScreensTest {

    /**
     * The ID is kept as a String. Room manager gets it parsed to an int, while room creation gets
     * it unchanged.
     */
    private String familyId;
    /**
     * The test that logs in as a second account uses this name to log back in as the family's
     * owner.
     */
    private String user;

    /**
     * The loop checks the condition, sleeps 25 ms and runs the main looper, stopping after 20
     * seconds at most. It never fails by itself, so each caller asserts afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            // Running the looper is what delivers responses that came back on other threads to the
            // screens.
            ShadowLooper.idleMainLooper();
        }
    }

    @Before
    public void signIn() throws Exception {
        StartEnvironment.begin();
        // The network caller, ApplicationUtils and the toast helper each receive the Application
        // before any screen is built.
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        // a fresh process: the app's toasts start from this Application, not an earlier test's
        com.mivaro.smarthome.utils.TipToast.init(RuntimeEnvironment.getApplication());
        // Screens are built straight away, not through the launcher, so the normal status is set
        // here.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        user = "home-user-" + System.nanoTime();
        post("https://passport.example/ids/login", "username=" + user + "&password=secret", "application/x-www-form-urlencoded");
        String cc = SmartHomeConfig.getInstance().SHSYS + "cc/api/v4/";
        // The new family's ID is read from family.familyID in the create response.
        familyId = post(cc + "createFamily", "{\"familyName\":\"Seaside\",\"familyCity\":\"Nanjing\",\"groups\":[{\"groupName\":\"Kitchen\"}]}",
                "application/json").getJSONObject("family").getString("familyID");
        // After this the family has two rooms, Kitchen then Study. The room tests count on that
        // number and that order.
        post(cc + "createGroup", "{\"familyId\":\"" + familyId + "\",\"groupName\":\"Study\"}", "application/json");
    }

    @Test
    public void familyListShowsTheCloudsFamilies() throws Exception {
        HomeManagerListActivity screen = Robolectric.buildActivity(HomeManagerListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.home_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The user is new on each run, so the only family is the one created in setup.
        assertEquals(1, list.getAdapter().getCount());
        // A row is made with no view to recycle, which inflates a new one to read the name from.
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.home_name);
        assertEquals("Seaside", name.getText().toString());
    }

    @Test
    public void aTappedFamilyWithItsRoomsIsHandedToItsPage() throws Exception {
        HomeManagerListActivity screen = Robolectric.buildActivity(HomeManagerListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.home_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Kitchen is put on the adapter's own item before the tap, so the test controls which
        // rooms travel with the family.
        Group kitchen = new Group();
        kitchen.setName("Kitchen");
        ((HomeBean) list.getAdapter().getItem(0)).setGroups(java.util.Collections.singletonList(kitchen));
        // No row view is needed for the tap: position 0 and id 0 pick the item.
        list.performItemClick(null, 0, 0);
        Parcel parcel = Parcel.obtain(); // the intent crosses to the page as a parcel
        // Writing the Intent to a parcel and reading it back makes the HomeBean extra really go
        // through Serializable. A Group that could not be serialized would fail here.
        shadowOf(screen).getNextStartedActivity().writeToParcel(parcel, 0);
        // The read starts from the beginning of the parcel, not from where the write stopped.
        parcel.setDataPosition(0);
        HomeBean family = (HomeBean) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("homeBean");
        assertEquals("Kitchen", family.getGroups().get(0).getName());
    }

    @Test
    public void roomManagerListsTheFamilysRooms() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RoomManagerActivity.class)
                .putExtra("familyId", Integer.parseInt(familyId));
        RoomManagerActivity screen = Robolectric.buildActivity(RoomManagerActivity.class, open).setup().get();
        RecyclerView rooms = screen.findViewById(R.id.rlv_room);
        // Two is Kitchen plus Study from setup.
        await(() -> rooms.getAdapter() != null && rooms.getAdapter().getItemCount() == 2);
        assertEquals(2, rooms.getAdapter().getItemCount());
        assertTrue(((TextView) screen.findViewById(R.id.title)).getText().toString().contains("房间"));
    }

    @Test
    public void guideCreatesTheFamilyThenAsksForRooms() throws Exception {
        NewGuideHomeActivity screen = Robolectric.buildActivity(NewGuideHomeActivity.class).setup().get();
        screen.findViewById(R.id.btn_nextStep).performClick();
        ShadowLooper.idleMainLooper();
        // an empty name goes nowhere
        assertEquals(null, shadowOf(screen).peekNextStartedActivity());

        ((EditText) screen.findViewById(R.id.et_home_name)).setText("Lakeside");
        screen.findViewById(R.id.btn_nextStep).performClick();
        // Peeking here keeps the Intent in the queue for getNextStartedActivity on the next line.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(NewGuideRoomActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The family must exist on the server too, not just lead to the next page.
        JSONObject list = post(SmartHomeConfig.getInstance().SHSYS + "cc/api/v4/queryFamilyListInfo", "{}", "application/json");
        assertTrue(list.getJSONArray("familys").toString().contains("\"familyName\":\"Lakeside\""));
    }

    @Test
    public void memberListWithOnlyTheAdminShowsTheEmptyView() throws Exception {
        // The member page loads the members of the current family, so this family is made current
        // first.
        ApplicationUtils.getInstance().setmCurrentFamilyId(familyId);
        MemberManageActivity screen = Robolectric.buildActivity(MemberManageActivity.class).setup().get();
        TextView empty = null;
        // the empty view is there (hidden) from the start: wait until the answer shows it
        for (long end = System.currentTimeMillis() + 20000; (empty == null || !empty.isShown()) && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            empty = findText(screen.getWindow().getDecorView(), "您还没有添加家庭成员");
        }
        assertTrue(empty != null && empty.isShown());
    }

    /**
     * Searches depth-first and returns the first TextView whose text equals the given string.
     * contentEquals compares the characters of any CharSequence, styled text included.
     */
    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void newFamilyIsSavedWithTheNameTypedAndTheDefaultRooms() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HomeManagerActivity.class).putExtra("isFromCommon", true);
        HomeManagerActivity screen = Robolectric.buildActivity(HomeManagerActivity.class, open).setup().get();
        // Saving with no name typed only shows a toast, and the check right after confirms it.
        screen.findViewById(R.id.btn_right_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("家庭名称不能为空", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.home_name).performClick();
        // The name editor is opened for a result. receiveResult then hands back "back_edit_name"
        // as if the editor had returned it.
        Intent rename = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(rename, android.app.Activity.RESULT_OK, new Intent().putExtra("back_edit_name", "Hillside"));
        screen.findViewById(R.id.btn_right_tv).performClick();
        String cc = SmartHomeConfig.getInstance().SHSYS + "cc/api/v4/";
        JSONObject[] made = new JSONObject[1];
        await(() -> {
            // A failed query counts as not yet done, so the wait keeps polling and doesn't throw.
            try {
                made[0] = post(cc + "queryFamilyListInfo", "{}", "application/json");
                // More than one family means the new one has been saved after setup's family,
                // which is why it is read at index 1.
                return made[0].getJSONArray("familys").length() > 1;
            } catch (Exception e) {
                return false;
            }
        });
        JSONObject family = made[0].getJSONArray("familys").getJSONObject(1);
        assertEquals("Hillside", family.getString("familyName"));
        // A new family gets one room for each of the default local rooms.
        assertEquals(RoomDataUtils.getLocalRoomBeans().size(), post(cc + "queryGroupInfo", "{\"familyId\":\""
                + family.getString("familyId") + "\"}", "application/json").getJSONArray("groups").length());
    }

    @Test
    public void newRoomMustHaveANameTheFamilyLacks() throws Exception {
        // This screen takes the family ID as a String extra, unlike the room manager.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CreateRoomActivity.class).putExtra("familyId", familyId);
        CreateRoomActivity screen = Robolectric.buildActivity(CreateRoomActivity.class, open).setup().get();
        String cc = SmartHomeConfig.getInstance().SHSYS + "cc/api/v4/";
        // Kitchen already exists and must be refused with a toast, while Garage is new and must be
        // saved.
        for (String name : new String[] {"Kitchen", "Garage"}) {
            screen.findViewById(R.id.rl_home_name).performClick();
            Intent rename = shadowOf(screen).getNextStartedActivityForResult().intent;
            shadowOf(screen).receiveResult(rename, android.app.Activity.RESULT_OK, new Intent().putExtra("back_edit_name", name));
            await(() -> org.robolectric.util.ReflectionHelpers.getField(screen, "mRoomManagerBean") != null); // saves once the family's rooms came
            screen.findViewById(R.id.btn_right_tv).performClick();
            // The looper is run so the toast for Kitchen is shown before it is read.
            ShadowLooper.idleMainLooper();
            if (name.equals("Kitchen")) {
                assertEquals("该房间名称已存在，请重新输入", ShadowToast.getTextOfLatestToast());
            }
        }
        JSONObject[] rooms = new JSONObject[1];
        await(() -> {
            try {
                rooms[0] = post(cc + "queryGroupInfo", "{\"familyId\":\"" + familyId + "\"}", "application/json");
                // More than two rooms means Garage has been added after Kitchen and Study.
                return rooms[0].getJSONArray("groups").length() > 2;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("Garage", rooms[0].getJSONArray("groups").getJSONObject(2).getString("name"));
    }

    @Test
    public void aRoomIsAddedToAFamilyNotYetSaved() throws Exception {
        // The screen adds to this static list, so it is filled with the default rooms and its size
        // noted first.
        RoomDataUtils.localroomBeans = RoomDataUtils.getLocalRoomBeans();
        int before = RoomDataUtils.localroomBeans.size();
        // With family ID "0" the new room ends up in localroomBeans, which is what the assertions
        // check.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CreateRoomActivity.class).putExtra("familyId", "0");
        CreateRoomActivity screen = Robolectric.buildActivity(CreateRoomActivity.class, open).setup().get();
        screen.findViewById(R.id.rl_home_name).performClick();
        Intent rename = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(rename, android.app.Activity.RESULT_OK, new Intent().putExtra("back_edit_name", "Garage"));
        screen.findViewById(R.id.btn_right_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, RoomDataUtils.localroomBeans.size());
        assertEquals("Garage", RoomDataUtils.localroomBeans.get(before).getName());
        // The screen closes itself after adding the room.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aMemberIsAddedByARegisteredPhoneNumber() throws Exception {
        // Logging in as this number first gives it an account, and the test then logs back in as
        // the family's owner.
        post("https://passport.example/ids/login", "username=13912345678&password=secret", "application/x-www-form-urlencoded");
        post("https://passport.example/ids/login", "username=" + user + "&password=secret", "application/x-www-form-urlencoded");
        ApplicationUtils.getInstance().setmCurrentFamilyId(familyId);
        MemberManageActivity members = Robolectric.buildActivity(MemberManageActivity.class).setup().get();
        // The right-hand button opens the add-member page for a result. That page is then built
        // from the same Intent.
        members.findViewById(R.id.btn_right_tv).performClick();
        Intent add = shadowOf(members).getNextStartedActivityForResult().intent;
        AddMemberActivity screen = Robolectric.buildActivity(AddMemberActivity.class, add).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("1391234");
        screen.findViewById(R.id.ll_delete_member).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_phone)).setText("13912345678");
        screen.findViewById(R.id.ll_delete_member).performClick();
        // With a valid number, the tap opens a confirmation dialog that quotes the number. The OK
        // button sends the request, and the page closes once it succeeds.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认将(13912345678)添加为成员", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.rename_dialog_ok_btn).performClick();
        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        String cc = SmartHomeConfig.getInstance().SHSYS + "cc/api/v4/";
        // The number must now appear in the family's member list on the server.
        assertTrue(post(cc + "queryFamilyMemberList", "{\"familyId\":\"" + familyId + "\"}", "application/json")
                .toString().contains("13912345678"));
    }

    @Test
    public void devicesToShareOpenFromANewMembersPage() throws Exception {
        ApplicationUtils.getInstance().setmCurrentFamilyId(familyId);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddMemberActivity.class).putExtra("isAddMember", true);
        AddMemberActivity member = Robolectric.buildActivity(AddMemberActivity.class, open).setup().get();
        member.findViewById(R.id.rl_devices_share).performClick();
        Intent share = shadowOf(member).getNextStartedActivityForResult().intent;
        // The share page receives the same isAddMember flag that opened the member page.
        assertTrue(share.getBooleanExtra("isAddMember", false));
        DevicesShareActivity screen = Robolectric.buildActivity(DevicesShareActivity.class, share).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog(); // shown until the cloud has answered
        com.mivaro.smarthome.start.SignedIn.await(() -> !loading.isShowing()); // the clock runs on: the page hides it half a second late
        assertTrue(!screen.findViewById(R.id.btn_right_tv).isShown()); // nothing to save: the family has no devices to share
    }

    @Test
    public void aMembersFamilyPageShowsTheCurrentFamily() throws Exception {
        CommonUserHomeManagerActivity screen = Robolectric.buildActivity(CommonUserHomeManagerActivity.class).setup().get();
        TextView name = screen.findViewById(R.id.tv_home_name);
        // The page fills in the current family's name once the response arrives, so the test waits
        // for the text before checking the city.
        await(() -> "Seaside".contentEquals(name.getText()));
        assertEquals("Seaside", name.getText().toString());
        assertEquals("Nanjing", ((TextView) screen.findViewById(R.id.tv_homemanager_city)).getText().toString());
    }
}
