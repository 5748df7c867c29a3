/*
 * Checks the device rows built by the widget's list factory. Each test signs a user in through
 * ApplicationUtils, stores that user's power-key commands with WidgetCmdInfoDBManager, gets the
 * factory from a Robolectric-built ListRemoteViewsService, and fills the factory's static mList
 * directly. A row is requested on a pool thread while the test keeps stepping the main looper. The
 * returned RemoteViews is then inflated into a FrameLayout so the state text can be read. Both
 * tests set the signed-in user back to null before asserting.
 */
package com.mivaro.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.widget.bean.CmdBean;
import com.mivaro.widget.widgetdb.WidgetCmdInfoDBManager;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The widget's device list: an online device shows on or off by its power key's state, an offline one "已离线". */
@RunWith(RobolectricTestRunner.class)
public class ListRemoteViewsServiceTest {

    /**
     * Builds a device whose nickname equals its id and whose picture address is empty. In its
     * state set, SN_POWER has the value "1", the same value the first test stores as the open
     * command. The online flag decides whether the row shows a power state or the offline mark.
     */
    private static SmartDeviceInfo device(String id, boolean online) {
        SmartDeviceInfo d = new SmartDeviceInfo();
        d.setDeviceId(id);
        d.setNickName(id);
        d.setIsConnected(online);
        d.setRemotePic("");
        d.setDeviceStateSet("{\"stateSet\":[{\"state\":\"SN_POWER\",\"value\":\"1\"}]}");
        return d;
    }

    @Test
    public void onlineDeviceShowsItsPowerStateAndOfflineOneIsMarked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserBean user = new UserBean();
        user.userId = "u3";
        ApplicationUtils.getInstance().putUserBean(user);
        CmdBean power = new CmdBean();
        power.setDeviceId("D1");
        power.setPowerKey("SN_POWER");
        power.setOpenCmd("1");
        power.setCloseCmd("0");
        // Stored under u3, the id just put in ApplicationUtils; with openCmd "1" equal to D1's
        // SN_POWER value "1", the first row is asserted to read "开".
        new WidgetCmdInfoDBManager(app).addCmds(Collections.singletonList(power), "u3");
        RemoteViewsService service = Robolectric.buildService(ListRemoteViewsService.class).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent());
        // mList is static and shared by every factory, so it is cleared first; rows left by an
        // earlier test would shift the indices 0 and 1 read below.
        ListRemoteViewsFactory.mList.clear();
        ListRemoteViewsFactory.mList.add(device("D1", true));
        ListRemoteViewsFactory.mList.add(device("D2", false));

        String[] states = new String[2];
        for (int i = 0; i < 2; i++) {
            // A copy of i, because the lambda can only capture an effectively final variable.
            int row = i;
            // the widget host asks off the main thread; the row waits for its picture, loaded on the main thread
            CompletableFuture<RemoteViews> view = CompletableFuture.supplyAsync(() -> factory.getViewAt(row));
            // Steps the paused main looper 10 ms at a time until the row is built or 15 seconds
            // pass; without this stepping, the picture load posted to the main thread would never
            // run.
            for (long end = System.currentTimeMillis() + 15000; !view.isDone() && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            // If the deadline passed with the row unfinished, get waits one more second and then
            // throws TimeoutException, failing the test; otherwise apply inflates the views so the
            // state TextView can be read.
            states[i] = ((TextView) view.get(1, TimeUnit.SECONDS).apply(app, new FrameLayout(app)).findViewById(R.id.widget_list_item_state)).getText().toString();
        }
        // Placed before the assertions, so a failing assertion still leaves no signed-in user for
        // later tests.
        ApplicationUtils.getInstance().putUserBean(null);
        // Row 0 is D1, online with SN_POWER at "1", so it reads "开"; row 1 is D2, offline, so it
        // shows the offline mark instead of a power state.
        assertEquals("开", states[0]);
        assertEquals("已离线", states[1]);
    }

    @Test
    public void aDeviceWithSeveralCommandsShowsOffWhenItsPowerValueIsOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserBean user = new UserBean();
        user.userId = "u4";
        ApplicationUtils.getInstance().putUserBean(user);
        // Two commands for the same device and power key, one holding only the open value and one
        // only the close value; the row must still find the close value "0".
        CmdBean open = new CmdBean();
        open.setDeviceId("D3");
        open.setPowerKey("SN_POWER");
        open.setOpenCmd("1");
        CmdBean close = new CmdBean();
        close.setDeviceId("D3");
        close.setPowerKey("SN_POWER");
        close.setCloseCmd("0");
        // Both commands go in with one call, under u4, the user just signed in.
        new WidgetCmdInfoDBManager(app).addCmds(java.util.Arrays.asList(open, close), "u4");
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(ListRemoteViewsService.class).create().get().onGetViewFactory(new Intent());
        ListRemoteViewsFactory.mList.clear();
        SmartDeviceInfo d3 = device("D3", true);
        // D3's SN_POWER value is changed to "0", the close command's value, so the expected text
        // is "关" rather than the state the helper's "1" would give.
        d3.setDeviceStateSet("{\"stateSet\":[{\"state\":\"SN_POWER\",\"value\":\"0\"}]}");
        ListRemoteViewsFactory.mList.add(d3);
        // Same off-main-thread request and looper stepping as in the first test, for the single
        // row 0.
        CompletableFuture<RemoteViews> view = CompletableFuture.supplyAsync(() -> factory.getViewAt(0));
        for (long end = System.currentTimeMillis() + 15000; !view.isDone() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // The user is cleared before the assertion, as in the first test.
        ApplicationUtils.getInstance().putUserBean(null);
        assertEquals("关", ((TextView) view.get(1, TimeUnit.SECONDS).apply(app, new FrameLayout(app)).findViewById(R.id.widget_list_item_state)).getText().toString());
    }
}
