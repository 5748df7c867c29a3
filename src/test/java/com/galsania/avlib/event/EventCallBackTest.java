/*
 * Registers a listener on the EventCallBack singleton, feeds it camera event XML through
 * handleTfCardInfo and handleEvent, and checks the EventMessage objects delivered once the main
 * looper runs. Each message carries a code, the device id and any play id read from the XML. It
 * also carries a data object whose type depends on the event.
 */
package com.galsania.avlib.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galsania.avlib.bean.EventMessage;
import com.galsania.avlib.bean.FpsBean;
import com.galsania.avlib.bean.TFCardInfo;
import com.galsania.avlib.bean.TFRemoteFile;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Events the camera media library reports as XML, turned into messages for the camera screens. */
@RunWith(RobolectricTestRunner.class)
public class EventCallBackTest {
    private final List<EventMessage> received = new ArrayList<>();
    private final BaseEventCallback.OnEventListener listener = received::add;

    /**
     * The singleton outlives each test, so the listener is removed after every test to keep later
     * tests from adding to this list.
     */
    @After
    public void remove() {
        EventCallBack.getInstance().removeListener(listener);
    }

    /**
     * Adds the listener before the event so nothing sent is missed, then idles the main looper,
     * since messages reach the listener there rather than inside the handle call.
     */
    private List<EventMessage> deliver(Runnable event) {
        EventCallBack.getInstance().addListener(listener);
        event.run();
        shadowOf(Looper.getMainLooper()).idle();
        return received;
    }

    @Test
    public void memoryCardInfoReachesTheListenerOnTheMainThread() {
        String xml = "<info><device_id>W1</device_id><sdexist>1</sdexist><sdfreesize>2048.5</sdfreesize>"
                + "<sdtotalsize>30720</sdtotalsize><earlyfilename>20240101.mp4</earlyfilename></info>";
        // The three numeric arguments are passed as 0. The card info arrives as code 770 with
        // device_id as the device id and the sd fields parsed, sdfreesize keeping its fraction.
        List<EventMessage> got = deliver(() -> EventCallBack.getInstance().handleTfCardInfo(xml, 0, 0, 0));
        assertEquals(1, got.size());
        assertEquals(770, (int) got.get(0).getCode());
        assertEquals("W1", got.get(0).getDeviceId());
        TFCardInfo card = (TFCardInfo) got.get(0).getData();
        assertEquals(1, card.getSdExist());
        assertEquals(2048.5f, card.getSdFreeSize(), 0f);
        assertEquals(30720f, card.getSdTotalSize(), 0f);
    }

    @Test
    public void fileListAndFrameRateEventsCarryTheirData() {
        // Event 12288 wraps a remoteFileList, parsed into TFRemoteFile objects, while event 12305
        // carries orgin_fps and current_fps, read into an FpsBean.
        String files = "<ev><device_id>W1</device_id><play_id>3</play_id><event>12288</event><remoteFileList>"
                + "<remoteFile><fileName>a.mp4</fileName></remoteFile></remoteFileList></ev>";
        String fps = "<ev><device_id>W1</device_id><event>12305</event><orgin_fps>25</orgin_fps><current_fps>12</current_fps></ev>";
        List<EventMessage> got = deliver(() -> {
            // handleEvent returns true for both events, and the messages arrive in the order they
            // were handled.
            assertTrue(EventCallBack.getInstance().handleEvent(files, 0, "", 0, 0, 0));
            assertTrue(EventCallBack.getInstance().handleEvent(fps, 0, "", 0, 0, 0));
        });
        assertEquals(2, got.size());
        assertEquals(12288, (int) got.get(0).getCode());
        assertEquals("3", got.get(0).getPlayId());
        assertEquals("a.mp4", ((List<TFRemoteFile>) got.get(0).getData()).get(0).getFileName());
        FpsBean bean = (FpsBean) got.get(1).getData();
        assertEquals(25, bean.getOrginFps());
        assertEquals(12, bean.getCurrentFps());
    }
}
