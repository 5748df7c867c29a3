/*
 * Drives the lock's main model against the cloud from start to finish. It uploads one log entry
 * for a lock address and reads it back. It then sends a clear, reads back an empty list, and
 * checks that the firmware query reports no update. Every model call finishes through a callback
 * that stores its result in one shared AtomicReference. await blocks until that slot is filled and
 * then empties it, so each call must be awaited before the next one reuses the slot.
 */
package com.smarthome.puretownlock.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.smarthome.puretownlock.settings.bean.OtaResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The lock's log reaches the cloud, comes back, is cleared, and its firmware needs no update. */
@RunWith(RobolectricTestRunner.class)
public class LockHistoryCloudTest {

    /**
     * Builds a callback that writes either the success value or the text "fail " plus the error
     * into the slot. A failure therefore arrives as a string, which the assertions on the success
     * shape reject.
     */
    private static <T> IBaseModel.CallBack<T> into(AtomicReference<Object> got) {
        return new IBaseModel.CallBack<T>() {
            @Override
            public void success(T t) {
                got.set(t);
            }

            @Override
            public void fail(Object o) {
                got.set("fail " + o);
            }
        };
    }

    private static Object await(AtomicReference<Object> got) throws InterruptedException {
        SignedIn.await(() -> got.get() != null);
        // getAndSet(null) both returns this result and resets the slot; without the reset, the
        // next await would return at once with the previous value.
        return got.getAndSet(null);
    }

    @Test
    public void logSyncedQueriedAndCleared() throws Exception {
        // Signs in and stores a UserBean with the same id before the model is built.
        SignedIn.user("lockhist01");
        UserBean user = new UserBean();
        user.userId = "lockhist01";
        ApplicationUtils.getInstance().putUserBean(user);
        PuretownMainModel model = new PuretownMainModel();
        AtomicReference<Object> got = new AtomicReference<>();

        // The fourth argument is a JSON array with one entry, and the reply text must carry a
        // responseCode of "0".
        model.reportData("AA:BB:CC:00:00:31", "0", "1", "[{\"action\":\"1\",\"time\":\"1765840000\"}]", "", into(got));
        assertTrue(String.valueOf(await(got)).contains("\"responseCode\":\"0\""));
        model.getReportedData("AA:BB:CC:00:00:31", "", "0", "{\"queryTime\":\"0\"}", "3", into(got));
        assertTrue(String.valueOf(await(got)).contains("1765840000"));

        // Same address with "2" in the third argument and no payload. This reply is only awaited,
        // and the query after it must return an empty data array.
        model.reportData("AA:BB:CC:00:00:31", "0", "2", "", "", into(got));
        await(got);
        model.getReportedData("AA:BB:CC:00:00:31", "", "0", "{\"queryTime\":\"0\"}", "3", into(got));
        assertTrue(String.valueOf(got.get()), String.valueOf(await(got)).contains("\"data\":[]"));

        model.checkUpdate("AA:BB:CC:00:00:31", into(got));
        // The ota flag is compared as the string "false", not as a boolean.
        assertEquals("false", ((OtaResponse) await(got)).getData().getOta());
    }
}
