/*
 * Drives the camera's event screens against a fake camera reached over its hotspot. setUp starts
 * that camera with answer as the handler for each link it accepts, and tearDown shuts down the
 * SDK, clears the AP LAN flag and closes the socket, so each test starts unconnected. answer reads
 * framed requests and writes framed replies, and its card always holds one three-second recording
 * per day asked. The tests click through the screens, then poll with SignedIn.await until the
 * rows, the calendar or the player show the expected state, and only then assert.
 */
package com.mivaro.biucamera.main.ui.lookEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.Player.Source.TVideoFile;
import com.Player.web.websocket.ClientCore;
import com.garlaza.BiuSdkManager;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.mivaro.biucamera.BiuCameraOnItsHotspot;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.TipToast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The camera's card, watched on its own hotspot: its event pages list its recordings by kind, and one plays. */
@RunWith(RobolectricTestRunner.class)
public class BiuCameraCardEventsTest {

    /**
     * Formatted once when the class loads, as yyyyMMdd, and read by the player test to date its
     * recording.
     */
    private static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());
    /**
     * The listening socket returned by BiuCameraOnItsHotspot.watch; it is closed in tearDown.
     */
    private ServerSocket camera;

    /** The camera's answers on a link: a card is in, holding a 3 s recording from midnight of each day and kind asked. */
    private static void answer(Socket link) {
        // Try-with-resources closes the link whichever way the loop ends.
        try (Socket s = link) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            // Serves requests until a read fails, for example on a closed link, which throws out
            // to the catch below.
            while (true) {
                // Each frame is an int function code, an int byte length and that many UTF-8
                // bytes; replies use the same length prefix without a code.
                int func = in.readInt();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                // Any request that is neither 0x2001 nor JSON gets the plain reply "1".
                String request = new String(data, StandardCharsets.UTF_8), reply = "1";
                if (func == 0x2001) {
                    // The day is the first eight characters of the second comma field; for
                    // "a,20260315120000,b,2" it is "20260315".
                    String day = request.split(",")[1].substring(0, 8);
                    // For that request the reply is
                    // "ch0.264,20260315000000,20260315000003,192000,2": one file from midnight to
                    // three seconds past, with the request's fourth field echoed back last.
                    reply = "ch0.264," + day + "000000," + day + "000003,192000," + request.split(",")[3];
                } else if (request.startsWith("{")) {
                    // JSON requests get their Name echoed with Ret 100; 1020 also gets a
                    // StorageInfo with PartNumber 2, 1446 also gets an OPSCalendar Mask, and other
                    // codes get nothing more.
                    String name = new JSONObject(request).optString("Name");
                    reply = "{\"Name\":" + JSONObject.quote(name) + ",\"Ret\":100" + (func == 1020 ? ",\"StorageInfo\":[{\"PartNumber\":2}]}"
                            : func == 1446 ? ",\"OPSCalendar\":{\"Mask\":2147483647}}" : "}");
                }
                byte[] out = reply.getBytes(StandardCharsets.UTF_8);
                // Wrapped on every reply, but it writes straight through to the same socket
                // stream, so nothing is buffered between replies.
                DataOutputStream o = new DataOutputStream(s.getOutputStream());
                o.writeInt(out.length);
                o.write(out);
            }
        } catch (Exception ignored) { // the link closed
        }
    }

    @Before
    public void setUp() throws Exception {
        // The utilities, the toast helper and the normal app status are set before any activity is
        // built.
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        TipToast.init(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // From here on, every link the app opens to the camera is served by answer.
        camera = BiuCameraOnItsHotspot.watch(BiuCameraCardEventsTest::answer);
    }

    @After
    public void tearDown() throws Exception {
        // Undoes the connection the screens set up, so the next test does not start in AP LAN mode
        // with a live SDK.
        BiuSdkManager.getInstance().unInitSdk();
        ClientCore.isAPLanMode = false;
        camera.close();
    }

    /** The words of its row at that place (0: the day its recordings are from, 1: its first recording's kind), "" while it shows none. */
    private static String rowWords(View page, int position, int id) {
        // Builds and binds a fresh holder for the position instead of reading laid-out children,
        // so the result depends only on the adapter's data.
        RecyclerView list = page.findViewById(R.id.biucamera_rl_eventlist);
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Row 0 holds the day and row 1 the first recording, so a list with fewer than two items
        // has nothing to show yet.
        if (rows.getItemCount() < 2) return "";
        RecyclerView.ViewHolder row = rows.createViewHolder(list, rows.getItemViewType(position));
        rows.bindViewHolder(row, position);
        TextView words = row.itemView.findViewById(id);
        // Returns "" when the bound row has no view with that id.
        return words == null ? "" : words.getText().toString();
    }

    private static String firstKind(View page) {
        // Reads the message text of row 1, the first recording.
        return rowWords(page, 1, R.id.biucamera_tv_item_message);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachCardTabListsItsOwnKind() throws Exception {
        // The umid extra names the camera; each test uses its own.
        BiuCameraEventActivity screen = Robolectric.buildActivity(BiuCameraEventActivity.class,
                new Intent().putExtra("biucamera_umid", "biu-1")).setup().get();
        // Switches the screen to the card's recordings before the pager is read.
        screen.findViewById(R.id.biucamera_tv_card).performClick();
        ViewPager pages = screen.findViewById(R.id.biucamera_vp_event_container);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pages.getAdapter();
        // getItem returns the pager's fragment, whose view is polled until its first row has text.
        SignedIn.await(() -> !firstKind(tabs.getItem(0).getView()).isEmpty());
        assertEquals("告警事件", firstKind(tabs.getItem(0).getView())); // 侦测事件, shown first
        // Selecting page 1 makes the second tab load its list, which is then awaited the same way.
        pages.setCurrentItem(1);
        SignedIn.await(() -> !firstKind(tabs.getItem(1).getView()).isEmpty());
        assertEquals("巡航录像", firstKind(tabs.getItem(1).getView())); // 巡航事件
    }

    private static String shownDay(View page) {
        // Reads the title text of row 0, the day header.
        return rowWords(page, 0, R.id.biucamera_tv_item_tilte);
    }

    /** The calendar's day view for that day, null where none is. */
    private static View dayView(View v, CalendarDay day) {
        // Matches by simple class name and reads the day through reflection, so a DayView of
        // another day yields null without its children being searched.
        if (v.getClass().getSimpleName().equals("DayView")) {
            try {
                Method date = v.getClass().getMethod("getDate");
                date.setAccessible(true);
                return day.equals(date.invoke(v)) ? v : null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // Depth-first over a ViewGroup's children, returning the first match; a leaf that is not a
        // DayView yields null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = dayView(((ViewGroup) v).getChildAt(i), day);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aDayPickedInTheCalendarListsOnTheTabOnScreen() throws Exception {
        // Uses a camera id different from the first test's.
        BiuCameraEventActivity screen = Robolectric.buildActivity(BiuCameraEventActivity.class,
                new Intent().putExtra("biucamera_umid", "biu-2")).setup().get();
        screen.findViewById(R.id.biucamera_tv_card).performClick();
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) screen.findViewById(R.id.biucamera_vp_event_container)).getAdapter();
        // Waits until the first tab's header shows the label for today, so its first load is done
        // before the calendar opens.
        SignedIn.await(() -> shownDay(tabs.getItem(0).getView()).equals("今天")); // 侦测事件
        screen.findViewById(R.id.add_device).performClick(); // 日历
        // Builds the calendar activity from the intent the event screen just started, so its
        // extras come from that screen.
        BiuCameraEventCalendarActivity calendar = Robolectric.buildActivity(BiuCameraEventCalendarActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Moves the calendar to yesterday's month first; across a month boundary yesterday's day
        // view would otherwise not be in the view tree.
        calendar.mCalendar.setCurrentDate(yesterday);
        View day = dayView(calendar.mCalendar, CalendarDay.from(yesterday));
        // Waits until the day view is enabled, which the test treats as yesterday being marked.
        SignedIn.await(day::isEnabled); // marked
        assertTrue(day.isEnabled());
        // Picking the day is expected to reload the first tab of the event screen, still alive
        // beneath.
        day.performClick();
        // Month and day with their suffix characters, and the year only when yesterday falls in
        // another year than today: for 2026-03-15 it is the month 3 and day 14 form, and on
        // 2026-01-01 it is the 2025 year, 12 month, 31 day form. Calendar months count from 0,
        // hence the +1.
        String label = (TODAY.startsWith("" + yesterday.get(Calendar.YEAR)) ? "" : yesterday.get(Calendar.YEAR) + "年") + (yesterday.get(Calendar.MONTH) + 1) + "月" + yesterday.get(Calendar.DAY_OF_MONTH) + "日";
        SignedIn.await(() -> shownDay(tabs.getItem(0).getView()).equals(label));
        assertEquals(label, shownDay(tabs.getItem(0).getView()));
    }

    @Test
    public void aRecordingPlaysToItsEndAndGoesFullScreen() throws Exception {
        // A recording of today from 00:00:00 to 00:00:03, with file type 2.
        TVideoFile file = new TVideoFile();
        file.syear = file.eyear = Short.parseShort(TODAY.substring(0, 4));
        file.smonth = file.emonth = Short.parseShort(TODAY.substring(4, 6));
        file.sday = file.eday = Short.parseShort(TODAY.substring(6));
        file.esecond = 3;
        file.nFileType = 2;
        BiuCameraCardEventVideoPlayActivity screen = Robolectric.buildActivity(BiuCameraCardEventVideoPlayActivity.class,
                new Intent().putExtra("TVideoFile", file)).setup().get();
        View play = screen.findViewById(R.id.record_play_loading_play_btn);
        SeekBar slider = screen.findViewById(R.id.biu_sb_mediacontroller_progress);
        // Starts playback through the fake camera.
        play.performClick();
        // An array so the lambda can update it.
        int[] furthest = {0};
        // Keeps the highest progress seen, since the slider may move back once playback ends;
        // waits until it has moved and the play button is visible again.
        SignedIn.await(() -> (furthest[0] = Math.max(furthest[0], slider.getProgress())) > 0 && play.getVisibility() == View.VISIBLE);
        assertTrue(furthest[0] >= 2000); // of 3000: the player ends it within its last second
        assertEquals(View.VISIBLE, play.getVisibility());

        // Full screen hides the header and stretches the video container to the parent's height.
        screen.findViewById(R.id.biu_iv_fullscreenButton).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.serviceheader).getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, screen.findViewById(R.id.biucamera_rl_container).getLayoutParams().height);
        // Back while full screen is expected to leave full screen and show the header again, not
        // close the screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.serviceheader).getVisibility());
    }
}
