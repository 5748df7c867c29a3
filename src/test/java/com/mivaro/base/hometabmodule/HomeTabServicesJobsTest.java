/*
 * Exercises the home tab's network tasks and server trades for family switching, weather and
 * device placement, and the add-device search screen. Tasks go through run(), which installs a
 * result listener, executes the task and waits with await until the listener has stored a value,
 * so each call blocks the test thread. Each test signs in a user named with System.nanoTime, which
 * keeps families and devices from different tests apart. The effect of each step is read back with
 * trade calls.
 */
package com.mivaro.base.hometabmodule;

import static com.mivaro.smarthome.start.SignedIn.await;
import static com.mivaro.smarthome.start.SignedIn.family;
import static com.mivaro.smarthome.start.SignedIn.shown;
import static com.mivaro.smarthome.start.SignedIn.trade;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.mivaro.base.hometabmodule.request.SwitchFamilyTask;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.app.SuningBaseApplication;
import com.mivaro.smarthome.bean.GetWeatherResp;
import com.mivaro.smarthome.http.task.QueryWeatherTask;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.DeviceAddCategoryNewActivity;
import com.mivaro.smarthome.start.SignedIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home tab's family switch, add-device search and weather, and where a device bound without a family goes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningBaseApplication.class)
public class HomeTabServicesJobsTest {

    /** Runs the app's task and hands back its result's data as text. */
    private static String run(SuningNetTask<?> task) throws InterruptedException {
        // A one-slot array lets the anonymous listener hand a value back, since it cannot assign a
        // local of the enclosing method.
        Object[] got = new Object[1];
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> t, SuningNetResult result) {
                // Success yields the data as text and failure the literal "failed", so once the
                // listener fires the slot is never null and the wait ends either way.
                got[0] = result.isSuccess() ? String.valueOf(result.getData()) : "failed";
            }
        });
        task.execute();
        // Blocks until the listener has stored its result.
        await(() -> got[0] != null);
        return (String) got[0];
    }

    private static JSONObject familyOf(String id) throws Exception {
        // Lists every family of the signed-in user and returns the one whose id matches; toString
        // lets a numeric id or a text id compare equal.
        JSONArray all = trade("queryAllFamily", "{}").getJSONArray("responseData");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).get("id").toString().equals(id)) {
                return all.getJSONObject(i);
            }
        }
        // An id missing from the list fails the test.
        throw new AssertionError("no family " + id);
    }

    @Test
    public void switchingFamilyMakesTheChosenOneCurrentAndRefusesAnother() throws Exception {
        SignedIn.user("switch-" + System.nanoTime());
        String home = family("我的家");
        String villa = family("别墅");
        SwitchFamilyTask task = new SwitchFamilyTask();
        // Header type 10 with the family id as the JSON body asks the server to switch to the
        // villa.
        task.setHeadersTypeAndParamBody(10, "{\"familyId\":\"" + villa + "\"}");
        // responseCode 0 marks success, and afterwards the chosen family carries currentFlag 1
        // while the other carries 0.
        assertTrue(run(task).contains("\"responseCode\":\"0\""));
        assertEquals("1", familyOf(villa).get("currentFlag").toString());
        assertEquals("0", familyOf(home).get("currentFlag").toString());
        SwitchFamilyTask other = new SwitchFamilyTask();
        other.setHeadersTypeAndParamBody(10, "{\"familyId\":\"999999\"}");
        // An id the user has no family under is refused with responseCode 1.
        assertTrue(run(other).contains("\"responseCode\":\"1\""));
    }

    @Test
    public void searchFindsTheGatewayAndNothingForAnUnknownWord() throws Exception {
        SignedIn.user("search-" + System.nanoTime());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceAddCategoryNewActivity.class).putExtra("isSearchAll", true);
        DeviceAddCategoryNewActivity screen = Robolectric.buildActivity(DeviceAddCategoryNewActivity.class, intent).setup().get();
        EditText search = screen.findViewById(R.id.et_search);
        search.setText("网关");
        // The trailing bar keeps the match to a whole entry in the text that shown returns.
        await(() -> shown(screen).contains("智能网关|"));
        search.setText("电饭煲");
        // Waits for the gateway entry to disappear, then checks that no gateway entry at all
        // remains.
        await(() -> !shown(screen).contains("智能网关|"));
        assertFalse(shown(screen).contains("网关|"));
    }

    @Test
    public void weatherIsThatKeptForTheCityAndNoneForAnother() throws Exception {
        SignedIn.user("weather-" + System.nanoTime());
        QueryWeatherTask ask = new QueryWeatherTask("北京");
        // The weather task takes header type 2 and an empty body; the city comes from the
        // constructor.
        ask.setHeadersTypeAndParamBody(2, "");
        GetWeatherResp kept = new Gson().fromJson(run(ask), GetWeatherResp.class);
        assertEquals("北京", kept.getData().getCityName());
        assertEquals("晴", kept.getData().getSkyconDesc());
        // For a city with no stored weather the task still returns, but the parsed response
        // carries no data.
        assertEquals(null, new Gson().fromJson(run(new QueryWeatherTask("火星")), GetWeatherResp.class).getData());
    }

    @Test
    public void deviceBoundWithoutFamilyGoesToTheCurrentFamilysDefaultRoomAndAGatewayToTheRouterList() throws Exception {
        SignedIn.user("place-" + System.nanoTime());
        // The family has two rooms, and only the second one has defaultFlag 1.
        String id = trade("createFamily", "{\"familyName\":\"家\",\"groups\":[{\"groupName\":\"客厅\",\"defaultFlag\":\"0\"},"
                + "{\"groupName\":\"默认房间\",\"defaultFlag\":\"1\"}]}").getJSONObject("responseData").get("id").toString();
        // No familyId is given, so the device is bound to the current family.
        trade("bind", "{\"deviceId\":\"gw-1\",\"modelId\":\"M-GW-01\"}");
        JSONObject rooms = trade("queryGroupInfo", "{\"familyId\":\"" + id + "\"}").getJSONObject("responseData");
        JSONObject device = rooms.getJSONArray("devices").getJSONObject(0);
        assertEquals("gw-1", device.getString("id"));
        // The device lands in the group at index 1, which is the default room.
        assertEquals(rooms.getJSONArray("groups").getJSONObject(1).getString("id"), device.get("groupId").toString());
        // With accessType 3, the same query lists gw-1 among the gateway devices.
        assertEquals("gw-1", trade("queryGroupInfo", "{\"accessType\":\"3\"}").getJSONObject("responseData")
                .getJSONArray("devices").getJSONObject(0).getString("deviceId"));
    }
}
