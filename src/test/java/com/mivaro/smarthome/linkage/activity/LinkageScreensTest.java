/*
 * Walks the linkage rule screens with a user who has the family Seaside and one bound device, AC-1
 * named Hall AC, all set up before each test. The tests move from screen to screen through
 * SignedIn's tap and next and search the text from SignedIn.shown for entries ending in "|". Some
 * tests build a screen directly from an Intent carrying the beans and extras an earlier screen
 * would pass. They then check the result Intent the screen sets or the activity it starts. The
 * scene test also creates its scene with a direct POST before loading the list.
 */
package com.mivaro.smarthome.linkage.activity;

import static com.mivaro.smarthome.start.SignedIn.await;
import static com.mivaro.smarthome.start.SignedIn.next;
import static com.mivaro.smarthome.start.SignedIn.shown;
import static com.mivaro.smarthome.start.SignedIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.linkage.activity.timepick.LinkageTimingActivity;
import com.mivaro.smarthome.linkage.activity.timepick.LinkageTimingRepeatActivity;
import com.mivaro.smarthome.linkage.adapter.LinkageGroupsPopUpAdapter;
import com.mivaro.smarthome.linkage.bean.KeyValueBean;
import com.mivaro.smarthome.linkage.bean.LinkageManageActionListBean;
import com.mivaro.smarthome.linkage.bean.LinkageManageConditionListBean;
import com.mivaro.smarthome.linkage.bean.LinkageManageConfigListBean;
import com.mivaro.smarthome.start.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The linkage rule screens, from the manage list down to a device's property values, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LinkageScreensTest {

    @Before
    public void aUserWithAnAirConditioner() throws Exception {
        SignedIn.user("rules-" + System.nanoTime());
        SignedIn.family("Seaside");
        // The modelId bound here is the one the several-command test passes with AC-1.
        SignedIn.trade("bind", "{\"deviceId\":\"AC-1\",\"deviceName\":\"Hall AC\",\"modelId\":\"0099000100010000\"}");
    }

    @Test
    public void aConditionIsPickedFromADevicesProperties() throws Exception {
        LinkageManageActivity manage = Robolectric.buildActivity(LinkageManageActivity.class).setup().get();
        manage.findViewById(R.id.btn_right_tv).performClick(); // 添加
        LinkageEditActivity edit = next(manage);
        // Waits for the edit screen to fill in, since its text right after setup() may not hold
        // the condition row yet.
        await(() -> shown(edit).contains("添加启动条件|"));
        assertTrue(shown(edit), shown(edit).contains("添加启动条件|"));

        // Built directly, not reached by tapping the condition row on the edit screen.
        LinkageDevicesActivity devices = Robolectric.buildActivity(LinkageDevicesActivity.class).setup().get(); // 启动条件
        tap(devices, "Hall AC");
        LinkageDeviceControllersActivity controllers = next(devices);
        tap(controllers, "开关");
        LinkageDeviceCommandActivity command = next(controllers);
        assertTrue(shown(command).contains("开|"));
        // Tapped on the controllers screen again, so 温度 (temperature) comes from the same list as
        // 开关 (switch).
        tap(controllers, "温度");
        LinkageDeviceCommandPickerActivity picker = next(controllers); // a range: the picker, in the property's unit
        // The picker receives the property's unit as its unit extra.
        assertEquals("℃", picker.getIntent().getStringExtra("unit"));
    }

    @Test
    public void aSavedRuleOpensByItsNameInTheList() throws Exception {
        // Saved before the manage screen opens, so its list already holds Dusk.
        SignedIn.trade("saveLinkageConfig", "{\"userLinkageConfig\":{\"configName\":\"Dusk\",\"startTime\":\"08:00\",\"endTime\":\"20:00\",\"conditionList\":[],\"actionList\":[]}}");
        LinkageManageActivity manage = Robolectric.buildActivity(LinkageManageActivity.class).setup().get();
        tap(manage, "Dusk");
        LinkageEditActivity edit = next(manage);
        // The edit screen gets the tapped rule as the parcelable model extra.
        assertEquals("Dusk", ((LinkageManageConfigListBean) edit.getIntent().getParcelableExtra("model")).getConfigName());
    }

    @Test
    public void anActionIsPickedFromADevicesProperties() throws Exception {
        LinkageDevicesActionActivity devices = Robolectric.buildActivity(LinkageDevicesActionActivity.class).setup().get();
        tap(devices, "Hall AC");
        LinkageDeviceActionControllersActivity controllers = next(devices);
        tap(controllers, "开关");
        LinkageDeviceActionCommandActivity command = next(controllers);
        // The action command screen is checked for 关 (off), where the condition test above looked
        // for 开 (on).
        assertTrue(shown(command).contains("关|"));
        tap(controllers, "温度");
        LinkageDeviceActionPickerActivity picker = next(controllers);
        assertTrue(shown(picker).contains("温度"));

        LinkageManageActionListBean action = new LinkageManageActionListBean(); // as the device list hands a several-command device on
        action.setDeviceId("AC-1");
        action.setName("Hall AC");
        action.setActionType(2);
        // Started directly with the extras that path supplies: device and model ids,
        // isFromDevicesList, the action bean and an empty shModelKeyList.
        Intent muti = new Intent(RuntimeEnvironment.getApplication(), LinkageMutiCommandActivity.class).putExtra("deviceId", "AC-1")
                .putExtra("modelId", "0099000100010000").putExtra("isFromDevicesList", true).putExtra("actionListBean", action)
                .putExtra("shModelKeyList", new ArrayList<>());
        // Only the device's name appearing on the screen is checked.
        assertTrue(shown(Robolectric.buildActivity(LinkageMutiCommandActivity.class, muti).setup().get()).contains("Hall AC"));
    }

    @Test
    public void aRoomPickedWhenTheCloudSendsRoomsButNoDeviceListShowsTheRoomEmpty() throws Exception {
        LinkageDevicesActionActivity devices = Robolectric.buildActivity(LinkageDevicesActionActivity.class).setup().get();
        await(() -> shown(devices).contains("Hall AC|")); // the first answer is in
        // Swaps in a model that answers at once, on the calling thread, with one room and no
        // device list; the next getList call uses it.
        devices.basePresenter.mLinkageDevicesDataModelImpl = new com.mivaro.smarthome.linkage.model.LinkageDevicesDataModelImpl() {
            @Override
            public void queryLinkageDevices(String type, com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel.CallBack callBack) {
                callBack.success(com.mivaro.smarthome.utils.GsonUtils.fromJson("{\"groups\":[{\"id\":\"7\",\"name\":\"Study\"}]}",
                        com.mivaro.smarthome.linkage.task.resbean.LinkageQueryDeviceInfoResponse.class)); // rooms, no device list
            }
        };
        // Asks again, so the swapped model's answer reaches the presenter.
        devices.basePresenter.getList("1");
        ShadowLooper.idleMainLooper();
        devices.findViewById(R.id.linkage_activity_devices_action_title).performClick(); // the rooms drop down
        // The rooms list is read from the latest popup window the application showed.
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.content_rv);
        LinkageGroupsPopUpAdapter rooms = (LinkageGroupsPopUpAdapter) list.getAdapter();
        // The answer held one room, yet Study sits at index 1, so the adapter keeps another entry
        // ahead of the rooms.
        devices.basePresenter.popItemClick(null, rooms.getData().get(1), rooms); // Study, as its row hands it on
        ShadowLooper.idleMainLooper();
        // 此房间没有设备 means "this room has no devices".
        assertTrue(shown(devices), shown(devices).contains("Study|") && shown(devices).contains("此房间没有设备|"));
    }

    @Test
    public void aRuleGetsANameADelayAndADayAndMayStartAScene() throws Exception {
        LinkageNameChangeActivity name = Robolectric.buildActivity(LinkageNameChangeActivity.class,
                new Intent().putExtra("name", "Old")).setup().get();
        ((EditText) name.findViewById(R.id.name_et)).setText(" ");
        // A single space is refused, so the name is trimmed before the empty check; the toast
        // reads "linkage name can't be empty".
        tap(name, "保存");
        assertEquals("联动名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.name_et)).setText("Dusk");
        tap(name, "保存");
        // The accepted name comes back as back_name in the result Intent.
        assertEquals("Dusk", shadowOf(name).getResultIntent().getStringExtra("back_name"));

        LinkageTimingActivity timing = Robolectric.buildActivity(LinkageTimingActivity.class).setup().get();
        timing.findViewById(R.id.repeat_root).performClick();
        LinkageTimingRepeatActivity repeat = next(timing);
        android.widget.ListView days = repeat.findViewById(R.id.list);
        // Its text is unused. The call comes before getChildAt, which returns a row only once the
        // list has laid out its children.
        shown(repeat);
        days.performItemClick(days.getChildAt(1), 1, 1); // 每周一
        // Going back sets the result: RESULT_OK with the picked positions under selected_position.
        repeat.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(repeat).getResultCode());
        assertTrue(shadowOf(repeat).getResultIntent().getStringExtra("selected_position").contains("1"));
        tap(timing, "确定");
        // Only the "T," prefix of the timer string is checked.
        assertTrue(shadowOf(timing).getResultIntent().getStringExtra("timer").startsWith("T,"));

        // Creates the scene 回家 ("go home") before the choose screen loads its list.
        SignedIn.post(com.mivaro.smarthome.config.SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/createScene.do",
                "{\"sceneName\":\"回家\"}", "application/json");
        LinkageChooseSceneActivity scenes = Robolectric.buildActivity(LinkageChooseSceneActivity.class).setup().get();
        await(() -> shown(scenes).contains("回家|"));
        assertTrue(shown(scenes).contains("回家|"));
    }

    @Test
    public void aValuePickerStartsOnTheSavedValue() throws Exception {
        // A 16 to 30 range with the symbol "=".
        KeyValueBean range = new KeyValueBean();
        range.setMin("16");
        range.setMax("30");
        range.setSymbol("=");
        LinkageManageActionListBean action = new LinkageManageActionListBean();
        action.setActionData("temp:25"); // as this picker hands a several-command value back
        LinkageDeviceActionPickerActivity picker = Robolectric.buildActivity(LinkageDeviceActionPickerActivity.class,
                new Intent().putExtra("keyValueBean", range).putExtra("actionListBean", action).putExtra("key", "temp")
                        .putExtra("isMulti", true)).setup().get();
        // With no change the picker returns 25, the part of temp:25 after the key temp.
        tap(picker, "完成");
        assertEquals("25", shadowOf(picker).getResultIntent().getStringExtra("backValue"));
    }

    @Test
    public void aRangeConditionWithoutSymbolIsTaken() throws Exception {
        KeyValueBean range = new KeyValueBean(); // as the rule editor hands on a property whose symbol the cloud left out
        range.setMin("16");
        range.setMax("30");
        LinkageDeviceCommandPickerActivity picker = Robolectric.buildActivity(LinkageDeviceCommandPickerActivity.class,
                new Intent().putExtra("keyValueBean", range).putExtra("conditionListBean", new LinkageManageConditionListBean())
                        .putExtra("unit", "℃")).setup().get();
        // With no symbol set, 确定 (confirm) still moves on to LinkageEditActivity instead of
        // staying on the picker.
        tap(picker, "确定");
        assertTrue(next(picker) instanceof LinkageEditActivity);
    }
}
