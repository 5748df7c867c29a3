package com.mivaro.smarthome.ui.homemaneger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.app.SuningBaseApplication;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** The older family and room screens, signed in through the cloud stand-in's v4 family calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningBaseApplication.class)
public class HomeManagerScreensTest {

    private String familyId;

    /** A request of the signed-in user, through the app's HTTP client (its cookies and server). */
    private static JSONObject post(String url, String body, String type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SuningCaller.getInstance().route(url)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(out);
        }
        return new JSONObject(out.toString("UTF-8"));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Before
    public void signIn() throws Exception {
        StartEnvironment.begin();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        post("https://passport.example/ids/login", "username=home-user-" + System.nanoTime() + "&password=secret",
                "application/x-www-form-urlencoded");
        String cc = SmartHomeConfig.getInstance().SHSYS + "cc/api/v4/";
        familyId = post(cc + "createFamily", "{\"familyName\":\"Seaside\",\"familyCity\":\"Nanjing\",\"groups\":[{\"groupName\":\"Kitchen\"}]}",
                "application/json").getJSONObject("family").getString("familyID");
        post(cc + "createGroup", "{\"familyId\":\"" + familyId + "\",\"groupName\":\"Study\"}", "application/json");
    }

    @Test
    public void familyListShowsTheCloudsFamilies() throws Exception {
        HomeManagerListActivity screen = Robolectric.buildActivity(HomeManagerListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.home_list);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.home_name);
        assertEquals("Seaside", name.getText().toString());
    }

    @Test
    public void roomManagerListsTheFamilysRooms() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RoomManagerActivity.class)
                .putExtra("familyId", Integer.parseInt(familyId));
        RoomManagerActivity screen = Robolectric.buildActivity(RoomManagerActivity.class, open).setup().get();
        RecyclerView rooms = screen.findViewById(R.id.rlv_room);
        await(() -> rooms.getAdapter() != null && rooms.getAdapter().getItemCount() > 0);
        assertEquals(2, rooms.getAdapter().getItemCount());
        assertTrue(((TextView) screen.findViewById(R.id.title)).getText().toString().contains("房间"));
    }
}
