/*
 * Drives the family, room, member and sharing screens of the home manager module under
 * Robolectric. Each effect is checked by querying the trade API rather than by reading the
 * screens. signIn runs before each test: it begins the environment, gives the singletons the
 * application context and logs in a new user, then stores the trade base URL that the requests
 * append operation names to. A screen is built from the intent that the screen before it started,
 * since clicks only record starts. Answers arrive asynchronously, so await polls a condition while
 * running the main looper.
 */
package com.mivaro.homemanagermodule.ui.homemaneger;

import static com.mivaro.smarthome.start.SignedIn.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.TipToast;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The family screens of the home manager module, signed in through the cloud stand-in's trade API. */
@RunWith(RobolectricTestRunner.class)
public class HomeManagerModuleTest {

    /**
     * Base URL of the trade API ending in "api/trade/shcss/", so an operation name such as
     * "queryAllFamily" is appended directly; set in signIn.
     */
    private String trade;

    /**
     * Sleeps 25 ms of real time and then runs 25 ms of main-looper work on each pass, so callbacks
     * posted there can make the condition true. After 20 seconds it returns without failing, and
     * the assertion that follows reports the timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
    }

    /** The name the edit-name screen hands back to the screen that opened it. */
    private static void typeName(Activity screen, String name) {
        // The edit-name screen is never run. The intent it was started with is answered directly
        // with RESULT_OK and the name under "back_edit_name", and that answer reaches the opener's
        // onActivityResult.
        Intent edit = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("back_edit_name", name));
    }

    private JSONArray families() throws Exception {
        // Families of whichever user last logged in, read from the responseData array; the body is
        // an empty JSON object.
        return post(trade + "queryAllFamily", "{}", "application/json").getJSONArray("responseData");
    }

    @Before
    public void signIn() throws Exception {
        // The environment is begun first; the config read for trade at the end of this method
        // comes after it.
        StartEnvironment.begin();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        TipToast.init(RuntimeEnvironment.getApplication());
        // A static field, so it is set again before every test rather than left at what an earlier
        // screen changed it to.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // nanoTime in the user name gives each test a new account with no families. The checks
        // that read index 0 or count the families rely on that.
        post("https://passport.example/ids/login", "username=family-" + System.nanoTime() + "&password=secret",
                "application/x-www-form-urlencoded");
        trade = SmartHomeConfig.getInstance().itApigUrl + "api/trade/shcss/";
    }

    @Test
    public void aNewFamilyNeedsANameAndIsSavedWithItsRooms() throws Exception {
        HomeListActivity list = Robolectric.buildActivity(HomeListActivity.class).setup().get();
        list.findViewById(R.id.btn_right_tv).performClick(); // 新建
        // The started intent is read back from the list screen and must target HomeManagerActivity
        // before that screen is built from it.
        Intent create = shadowOf(list).getNextStartedActivity();
        assertEquals(HomeManagerActivity.class.getName(), create.getComponent().getClassName());

        HomeManagerActivity home = Robolectric.buildActivity(HomeManagerActivity.class, create).setup().get();
        home.findViewById(R.id.btn_right_tv).performClick(); // 保存, with no name
        // Runs the posted work so the empty-name toast has been shown before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("家庭名称不能为空", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.home_name).performClick();
        // Answers the edit-name screen that the name row click started, as though the user had
        // typed the name.
        typeName(home, "Seaside");
        home.findViewById(R.id.btn_right_tv).performClick();
        // The screen finishes once saving is done, which marks that the create call has been
        // answered.
        await(home::isFinishing);

        // Index 0 is the family just made, the new user's only one.
        JSONObject made = families().getJSONObject(0);
        assertEquals("Seaside", made.getString("familyName"));
        // queryGroupInfo takes the family id and answers with its groups; any count above zero
        // shows that rooms came with the new family.
        int rooms = post(trade + "queryGroupInfo", "{\"familyId\":\"" + made.get("id") + "\"}", "application/json")
                .getJSONObject("responseData").getJSONArray("groups").length();
        assertTrue("the default rooms go with it", rooms > 0);
    }

    @Test
    public void aSecondFamilyIsDeletedFromItsPage() throws Exception {
        // Two families are made so that the one deleted is not the user's only family; the screen
        // is opened on the second.
        post(trade + "createFamily", "{\"familyName\":\"Seaside\",\"familyCity\":\"南京\"}", "application/json");
        String second = post(trade + "createFamily", "{\"familyName\":\"Hillside\",\"familyCity\":\"南京\"}", "application/json")
                .getJSONObject("responseData").get("id").toString();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HomeManagerActivity.class).putExtra("familyId", second);
        HomeManagerActivity home = Robolectric.buildActivity(HomeManagerActivity.class, open).setup().get();
        // The delete row is touched only once it is shown; Start.touch goes through the row's
        // click handling.
        await(() -> home.findViewById(R.id.rl_delete_family).isShown());
        com.mivaro.smarthome.start.Start.touch(home.findViewById(R.id.rl_delete_family)); // 删除家庭: its onClick, doDelete
        ShadowLooper.idleMainLooper();
        // Confirms the dialog that the delete opened, found by its button text.
        com.mivaro.smarthome.start.SignedIn.tapDialog("删除");
        // A query that throws while the delete is under way counts as not done, so polling goes
        // on.
        await(() -> {
            try {
                return families().length() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        // The family left is the first one, which shows that the delete removed the family the
        // screen was opened on.
        assertEquals("Seaside", families().getJSONObject(0).getString("familyName"));
    }

    @Test
    public void aFamilyIsRenamedAndGetsANewRoom() throws Exception {
        String familyId = post(trade + "createFamily", "{\"familyName\":\"Seaside\",\"familyCity\":\"南京\"}", "application/json")
                .getJSONObject("responseData").get("id").toString();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HomeManagerActivity.class).putExtra("familyId", familyId);
        HomeManagerActivity home = Robolectric.buildActivity(HomeManagerActivity.class, open).setup().get();
        // The screen must hold the family's loaded name before its name row is used.
        await(() -> "Seaside".contentEquals(((android.widget.TextView) home.findViewById(R.id.tv_home_name)).getText()));
        home.findViewById(R.id.home_name).performClick();
        typeName(home, "Lakeside");
        // No save is tapped: the rename is sent from the name's result alone, so the family list
        // is polled until it shows the new name.
        await(() -> {
            try {
                return "Lakeside".equals(families().getJSONObject(0).getString("familyName"));
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("Lakeside", families().getJSONObject(0).getString("familyName"));

        // The room manager and create-room screens are each built from the intent that the click
        // before started.
        home.findViewById(R.id.rl_room_manager).performClick();
        RoomManagerActivity rooms = Robolectric.buildActivity(RoomManagerActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        rooms.findViewById(R.id.rl_all_part).performClick(); // 添加房间
        CreateRoomActivity room = Robolectric.buildActivity(CreateRoomActivity.class, shadowOf(rooms).getNextStartedActivity()).setup().get();
        room.findViewById(R.id.btn_right_tv).performClick(); // 保存, with no name
        ShadowLooper.idleMainLooper();
        // The empty room name is refused with a toast while the screen stays open.
        assertEquals("房间名称不能为空", ShadowToast.getTextOfLatestToast());
        room.findViewById(R.id.rl_home_name).performClick();
        typeName(room, "Study");
        room.findViewById(R.id.btn_right_tv).performClick();
        await(room::isFinishing);
        JSONArray groups = post(trade + "queryGroupInfo", "{\"familyId\":\"" + familyId + "\"}", "application/json")
                .getJSONObject("responseData").getJSONArray("groups");
        // The new room is expected last in the groups array, after the rooms the family already
        // had.
        assertEquals("Study", groups.getJSONObject(groups.length() - 1).getString("name"));
    }

    @Test
    public void aMemberIsAddedByTheirRegisteredPhone() throws Exception {
        // Eleven digits from "139" and eight nanoTime digits; logging in once with this number
        // registers it.
        String phone = "139" + String.valueOf(System.nanoTime()).substring(0, 8);
        post("https://passport.example/ids/login", "username=" + phone + "&password=secret", "application/x-www-form-urlencoded");
        // A new admin user logs in again, while the phone's account stays registered for the add
        // below.
        signIn(); // the admin again
        String familyId = post(trade + "createFamily", "{\"familyName\":\"Seaside\",\"familyCity\":\"南京\"}", "application/json")
                .getJSONObject("responseData").get("id").toString();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddMemberActivity.class)
                .putExtra("isAddMember", true).putExtra("familyId", familyId);
        AddMemberActivity add = Robolectric.buildActivity(AddMemberActivity.class, open).setup().get();
        android.widget.EditText number = add.findViewById(R.id.et_phone);
        // A five-digit number gets the format toast straight after idling the looper, with no
        // waiting.
        number.setText("12345");
        add.findViewById(R.id.tv_sure).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // A well-formed number that was never logged in gets the not-registered toast only after a
        // cloud answer, so that toast is awaited.
        number.setText("13000000000");
        add.findViewById(R.id.tv_sure).performClick();
        await(() -> "该账号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该账号尚未注册", ShadowToast.getTextOfLatestToast());
        number.setText(phone);
        add.findViewById(R.id.tv_sure).performClick();
        await(add::isFinishing);
        // The member list comes from another service path under SHSYS, nested under data and
        // familyMemberList; the added phone is expected at index 1.
        JSONArray members = post(SmartHomeConfig.getInstance().SHSYS + "cc/api/v4/queryFamilyMemberList", "{\"familyId\":\"" + familyId + "\"}",
                "application/json").getJSONObject("data").getJSONArray("familyMemberList");
        assertEquals(phone, members.getJSONObject(1).getString("userId"));
        // Logging in as the phone's user makes families() answer for the member.
        post("https://passport.example/ids/login", "username=" + phone + "&password=secret", "application/x-www-form-urlencoded");
        JSONObject joined = families().getJSONObject(0); // the member sees the family, not as its admin
        // The id and adminFlag are joined so that one assertion shows both on failure; "0" is the
        // expected flag.
        assertEquals(familyId + " 0", joined.get("id") + " " + joined.get("adminFlag"));
    }

    @Test
    public void aMemberSeesTheFamilyWithoutManagingItAndLeavesIt() throws Exception {
        String phone = "138" + String.valueOf(System.nanoTime()).substring(0, 8);
        post("https://passport.example/ids/login", "username=" + phone + "&password=secret", "application/x-www-form-urlencoded");
        signIn();
        String familyId = post(trade + "createFamily", "{\"familyName\":\"Seaside\",\"familyCity\":\"南京\"}", "application/json")
                .getJSONObject("responseData").get("id").toString();
        // The member is added through the API, skipping the add-member screen, and then becomes
        // the signed-in user.
        post(trade + "addFamilyMember", "{\"familyId\":\"" + familyId + "\",\"phoneNo\":\"" + phone + "\"}", "application/json");
        SignedIn.user(phone);
        CommonUserHomeManagerActivity home = Robolectric.buildActivity(CommonUserHomeManagerActivity.class,
                new Intent().putExtra("familyId", familyId)).setup().get(); // the home list's route for a family the user doesn't manage
        await(() -> "Seaside".contentEquals(((android.widget.TextView) home.findViewById(R.id.tv_home_name)).getText()));
        home.findViewById(R.id.rl_exit_family).performClick();
        // Confirms the leave dialog; the poll then waits for the member's family list to be empty.
        SignedIn.tapDialog("确定");
        await(() -> {
            try {
                return families().length() == 0;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(0, families().length());
    }

    @Test
    public void aFamilyWithoutACityShowsItsName() throws Exception {
        // Created without a familyCity field; the screen must still load and show the name.
        String familyId = post(trade + "createFamily", "{\"familyName\":\"Seaside\"}", "application/json")
                .getJSONObject("responseData").get("id").toString();
        CommonUserHomeManagerActivity home = Robolectric.buildActivity(CommonUserHomeManagerActivity.class,
                new Intent().putExtra("familyId", familyId)).setup().get();
        await(() -> "Seaside".contentEquals(((android.widget.TextView) home.findViewById(R.id.tv_home_name)).getText()));
        assertEquals("Seaside", ((android.widget.TextView) home.findViewById(R.id.tv_home_name)).getText().toString());
    }

    @Test
    public void aNewMemberIsSharedDevicesAndScenes() throws Exception {
        // The value SignedIn.family returns is used as the new family's id.
        String familyId = SignedIn.family("Seaside");
        post(trade + "bind", "{\"deviceId\":\"AC-1\",\"deviceName\":\"Hall AC\",\"familyId\":\"" + familyId + "\"}", "application/json");
        // Scenes are created at the httpBaseShCssWeb base, not under the trade path.
        post(SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/createScene.do", "{\"sceneName\":\"回家\",\"familyId\":\"" + familyId + "\"}",
                "application/json");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddMemberActivity.class).putExtra("isAddMember", true).putExtra("familyId", familyId);
        AddMemberActivity add = Robolectric.buildActivity(AddMemberActivity.class, open).setup().get();
        add.findViewById(R.id.rl_devices_share).performClick();
        // SignedIn.next builds the screen from the intent that add last started.
        DevicesShareActivity devices = SignedIn.next(add);
        RecyclerView rows = devices.findViewById(R.id.rlv_device_share);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0); // shared with a new member unless unticked
        devices.findViewById(R.id.btn_right_tv).performClick(); // 保存
        // Saving puts the chosen devices in the result under "devicesArray"; the bound id being
        // there shows that it was chosen without any tick.
        assertTrue(shadowOf(devices).getResultIntent().getStringExtra("devicesArray").contains("AC-1"));

        add.findViewById(R.id.rl_scene_share).performClick();
        SceneShareActivity scenes = SignedIn.next(add);
        // The scene's name must be followed by "|" in the shown text, the separator the room check
        // further down also relies on.
        await(() -> SignedIn.shown(scenes).contains("回家|"));
        SignedIn.tap(scenes, "保存");
        assertTrue(scenes.isFinishing());
    }

    @Test
    public void theSharedDevicesTitlePicksARoom() throws Exception {
        String familyId = SignedIn.family("Hillside");
        for (String room : new String[] {"Hall", "Study"}) {
            // Two rooms are made, so the room list holds them besides its fixed entries.
            post(trade + "createGroup", "{\"familyId\":\"" + familyId + "\",\"groupName\":\"" + room + "\"}", "application/json");
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DevicesShareActivity.class).putExtra("familyId", familyId);
        DevicesShareActivity devices = Robolectric.buildActivity(DevicesShareActivity.class, open).setup().get();
        await(() -> devices.findViewById(R.id.dropdown).getVisibility() == android.view.View.VISIBLE); // the family's rooms came
        SignedIn.tap(devices, "全部房间"); // the title opens the room list
        // The room list is a popup that Robolectric does not lay out. OR-ing a size with a mode
        // builds the same spec as makeMeasureSpec: 1080 | EXACTLY for the width, and at most 1920
        // for the height. Measuring and laying out make the RecyclerView create its rows.
        android.view.View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.measure(1080 | android.view.View.MeasureSpec.EXACTLY, 1920 | android.view.View.MeasureSpec.AT_MOST);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView rooms = list.findViewById(R.id.content_room);
        ((android.view.View) rooms.getChildAt(2).findViewById(R.id.name).getParent()).performClick(); // Hall, below 全部房间 and 默认房间
        ShadowLooper.idleMainLooper();
        // The title shows the name of the room that was picked.
        assertEquals("Hall", ((android.widget.TextView) devices.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theSharedDevicesNameTheirRooms() throws Exception {
        String familyId = SignedIn.family("Lakeside");
        // Hall's id, taken from the createGroup answer, becomes the groupId of the device bound
        // next.
        String hall = post(trade + "createGroup", "{\"familyId\":\"" + familyId + "\",\"groupName\":\"Hall\"}", "application/json")
                .getJSONObject("responseData").get("id").toString();
        post(trade + "bind", "{\"deviceId\":\"AC-2\",\"deviceName\":\"Hall AC\",\"familyId\":\"" + familyId + "\",\"groupId\":\"" + hall + "\"}",
                "application/json");
        DevicesShareActivity devices = Robolectric.buildActivity(DevicesShareActivity.class, new Intent().putExtra("familyId", familyId)).setup().get();
        await(() -> SignedIn.shown(devices).contains("Hall AC"));
        // The device row must show its name and then its room's name, with "|" between them.
        assertTrue(SignedIn.shown(devices).contains("Hall AC|Hall"));
    }

    @Test
    public void aRoomIsGivenADevice() throws Exception {
        // the room cache of this run's app, not of an app an earlier test left
        org.robolectric.util.ReflectionHelpers.setStaticField(com.mivaro.homemanagermodule.ui.homemaneger.utils.RoomInfoManagerUtil.class, "instance", null);
        String familyId = SignedIn.family("Seaside");
        String hall = post(trade + "createGroup", "{\"familyId\":\"" + familyId + "\",\"groupName\":\"Hall\"}", "application/json")
                .getJSONObject("responseData").get("id").toString();
        String study = post(trade + "createGroup", "{\"familyId\":\"" + familyId + "\",\"groupName\":\"Study\"}", "application/json")
                .getJSONObject("responseData").get("id").toString();
        post(trade + "bind", "{\"deviceId\":\"AC-1\",\"deviceName\":\"Hall AC\",\"familyId\":\"" + familyId + "\",\"groupId\":\"" + hall + "\"}",
                "application/json");
        // The guide screen is opened so that this run's app loads the family's rooms; Study being
        // shown marks that they have come.
        NewGuideRoomActivity guide = Robolectric.buildActivity(NewGuideRoomActivity.class, new Intent().putExtra("familyId", familyId)).setup().get();
        await(() -> SignedIn.shown(guide).contains("Study"));
        Intent room = new Intent().putExtra("roomName", "Study").putExtra("roomId", study).putExtra("roomDevNum", 0)
                .putExtra("familyId", familyId).putExtra("roomFlag", "0"); // as the guide's room grid opens a room
        // The change screen gets only the room's extras, as the guide's grid passes them.
        RoomDeviceChangeActivity change = Robolectric.buildActivity(RoomDeviceChangeActivity.class, room).setup().get();
        android.widget.ListView list = change.findViewById(R.id.dev_room);
        // The returned text is not used; it is called before getChildAt(0), which needs the list's
        // rows to exist.
        SignedIn.shown(change);
        // Picks the first row, expected to be the family's one bound device.
        list.performItemClick(list.getChildAt(0), 0, 0);
        SignedIn.tap(change, "保存");
        await(change::isFinishing);
        JSONObject device = post(trade + "queryGroupInfo", "{\"familyId\":\"" + familyId + "\"}", "application/json")
                .getJSONObject("responseData").getJSONArray("devices").getJSONObject(0);
        // The family's first device now carries Study's id, so saving moved it from Hall.
        assertEquals(study, device.get("groupId").toString());
    }

    @Test
    public void theGuidesNewHomeHoldsTheDefaultRoom() throws Exception {
        NewGuideHomeActivity guide = Robolectric.buildActivity(NewGuideHomeActivity.class).setup().get();
        ((android.widget.EditText) guide.findViewById(R.id.et_home_name)).setText("Seaside");
        guide.findViewById(R.id.btn_nextStep).performClick(); // 下一步
        await(guide::isFinishing);
        // The room guide is built from the intent the home guide started before finishing.
        NewGuideRoomActivity rooms = Robolectric.buildActivity(NewGuideRoomActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        await(() -> SignedIn.shown(rooms).contains("默认房间"));
        // The shown text is the message, so a failure prints what the screen held.
        assertTrue(SignedIn.shown(rooms), SignedIn.shown(rooms).contains("默认房间"));
    }
}
