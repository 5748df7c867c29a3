/*
 * Robolectric tests of the room chooser, run under SuningBaseApplication against the test
 * environment's cloud. Each test signs in a new username, sets up a family, rooms and a bound
 * device through direct posts, stores the user in ApplicationUtils, and opens the screen for the
 * device. The first two tests pick an existing room or a suggested one, confirm, wait for the
 * screen to finish and read the result back from the cloud. The third types a long name into the
 * new-room dialog. idleUntil is the wait they share.
 */
package com.mivaro.smarthome.snnetconfiglibrary.selectroom;

import static com.mivaro.smarthome.start.SignedIn.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.app.SuningBaseApplication;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.snnetconfiglibrary.bean.MineRoom;
import com.mivaro.smarthome.snnetconfiglibrary.bean.RecommendRoom;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


/**
 * After a device is bound the user puts it in a room: the screen lists the family's rooms and the cloud's
 * suggestions (less the names the family already has); confirming a room moves the device there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningBaseApplication.class)
public class ChooseRoomActivityTest {

    /**
     * Polls for up to 20 seconds. Each round sleeps 25 ms for background threads, runs the queued
     * main-looper tasks, then checks done again. It returns without failing on a timeout, so the
     * caller's assertions are what report a stall.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void listsRoomsAndMovesTheDeviceIntoTheChosenOne() throws Exception {
        StartEnvironment.begin();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        JSONObject login = post("https://passport.example/ids/login", "username=room-chooser&password=secret",
                "application/x-www-form-urlencoded");
        // The new family's id comes back as responseData.id. It is reused for the room, the
        // current family and the checks.
        String familyId = post("https://itapig.example/api/trade/shcss/createFamily", "{\"familyName\":\"Home\"}", "application/json")
                .getJSONObject("responseData").getString("id");
        String kitchen = post("https://itapig.example/api/trade/shcss/createGroup",
                "{\"familyId\":\"" + familyId + "\",\"groupName\":\"厨房\"}", "application/json")
                .getJSONObject("responseData").getString("id");
        // Binds dev-new to the signed-in account so the screen has a device to move.
        post("https://open.example/open-web/api/v3/bind", "deviceId=dev-new", "application/x-www-form-urlencoded");
        UserBean user = new UserBean();
        user.userId = login.getString("userId");
        // The user and the family are stored before the screen is built, because setup() runs its
        // onCreate at once.
        ApplicationUtils.getInstance().putUserBean(user);
        ApplicationUtils.getInstance().setmCurrentFamilyId(familyId);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChooseRoomActivity.class)
                .putExtra("deviceId", "dev-new").putExtra("deviceName", "空调");
        ChooseRoomActivity screen = Robolectric.buildActivity(ChooseRoomActivity.class, open).setup().get();
        SwipeMenuRecyclerView mineList = screen.findViewById(R.id.rv_room_mine);
        SwipeMenuRecyclerView recommendedList = screen.findViewById(R.id.rv_room_recom);
        // getOriginAdapter returns the BaseQuickAdapter beneath the swipe list's wrapper, and its
        // data list is what the checks read.
        BaseQuickAdapter<?, ?> mine = (BaseQuickAdapter<?, ?>) mineList.getOriginAdapter();
        BaseQuickAdapter<?, ?> recommended = (BaseQuickAdapter<?, ?>) recommendedList.getOriginAdapter();
        // Only the family's list is waited for; the suggestions are checked as soon as it fills.
        idleUntil(() -> !mine.getData().isEmpty());

        assertEquals(1, mine.getData().size());
        assertEquals("厨房", ((MineRoom) mine.getData().get(0)).getRoomName());
        assertTrue(recommended.getData().size() > 0);
        for (Object room : recommended.getData()) {
            assertTrue(!"厨房".equals(((RecommendRoom) room).getRoomName()));
        }

        // Calls the item listener directly with a null view, which selects position 0 as a tap
        // would, without needing a laid-out row.
        mine.getOnItemClickListener().onItemClick(mine, null, 0);
        screen.findViewById(R.id.tv_sure).performClick();
        // The wait ends once the screen has called finish after the move. The assertion below
        // catches a timeout.
        idleUntil(screen::isFinishing);

        assertTrue(screen.isFinishing());
        // The first entry of the list is dev-new, the only device this account bound, and its
        // groupId must be the kitchen room's id.
        JSONObject device = post("https://open.example/open-web/api/v3/list", "", "application/x-www-form-urlencoded")
                .getJSONArray("devices").getJSONObject(0);
        assertEquals(kitchen, device.getString("groupId"));
    }

    @Test
    public void aSuggestedRoomIsMadeWithTheDeviceInIt() throws Exception {
        StartEnvironment.begin();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        JSONObject login = post("https://passport.example/ids/login", "username=room-maker&password=secret",
                "application/x-www-form-urlencoded");
        String familyId = post("https://itapig.example/api/trade/shcss/createFamily", "{\"familyName\":\"Home\"}", "application/json")
                .getJSONObject("responseData").getString("id");
        // This default room is created first, so the room the screen makes is read at index 1 of
        // groups below.
        post("https://itapig.example/api/trade/shcss/createGroup", "{\"familyId\":\"" + familyId + "\",\"groupName\":\"默认房间\",\"defaultFlag\":\"1\"}",
                "application/json");
        post("https://open.example/open-web/api/v3/bind", "deviceId=dev-study", "application/x-www-form-urlencoded");
        UserBean user = new UserBean();
        user.userId = login.getString("userId");
        ApplicationUtils.getInstance().putUserBean(user);
        ApplicationUtils.getInstance().setmCurrentFamilyId(familyId);

        ChooseRoomActivity screen = Robolectric.buildActivity(ChooseRoomActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChooseRoomActivity.class).putExtra("deviceId", "dev-study").putExtra("deviceName", "空调")).setup().get();
        BaseQuickAdapter<?, ?> recommended = (BaseQuickAdapter<?, ?>) ((SwipeMenuRecyclerView) screen.findViewById(R.id.rv_room_recom)).getOriginAdapter();
        idleUntil(() -> !recommended.getData().isEmpty());
        // The name is read before the tap so it can be compared with the room the cloud made.
        String chosen = ((RecommendRoom) recommended.getData().get(0)).getRoomName();
        recommended.getOnItemClickListener().onItemClick(recommended, null, 0); // a suggested room: made as the device joins it
        screen.findViewById(R.id.tv_sure).performClick();
        idleUntil(screen::isFinishing);

        JSONObject rooms = post("https://itapig.example/api/trade/shcss/queryGroupInfo", "{\"familyId\":\"" + familyId + "\"}", "application/json")
                .getJSONObject("responseData");
        JSONObject made = rooms.getJSONArray("groups").getJSONObject(1);
        assertEquals(chosen, made.getString("name"));
        // The device's groupId must equal the new room's id, which shows the device joined the
        // room made for it.
        assertEquals(made.getString("id"), rooms.getJSONArray("devices").getJSONObject(0).getString("groupId"));
    }

    @Test
    public void aNameTypedOnNearTheWidthLimitStopsAtTheLimit() throws Exception {
        StartEnvironment.begin();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        UserBean user = new UserBean();
        user.userId = post("https://passport.example/ids/login", "username=room-namer&password=secret",
                "application/x-www-form-urlencoded").getString("userId");
        ApplicationUtils.getInstance().putUserBean(user);
        // The value SignedIn.family returns is put straight into the createGroup body as the
        // familyId.
        SignedIn.trade("createGroup", "{\"familyId\":\"" + SignedIn.family("Home") + "\",\"groupName\":\"厨房\"}");
        ChooseRoomActivity screen = Robolectric.buildActivity(ChooseRoomActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChooseRoomActivity.class).putExtra("deviceId", "dev-room").putExtra("deviceName", "空调")).setup().get();
        // Taps the view that shows this text, which opens the new-room dialog read on the next
        // line.
        SignedIn.tap(screen, "+ 新建房间");
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.room_name_edit);
        name.setText("厨房厨房厨房厨");
        name.append("abcdef"); // 14 of the 18 units are taken, so four letters still fit
        // Of the six appended letters only the first four are kept: the extra "ef" is cut off
        // rather than the whole append being refused.
        assertEquals("厨房厨房厨房厨abcd", name.getText().toString());
    }
}
