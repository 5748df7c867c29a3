/*
 * Calls three after-sales request handlers directly, each reporting to a main-looper Handler that
 * collects every message. One test fetches the repair service types, then commits two orders: a
 * seven-digit phone gets ret 1 and an 11-digit phone gets ret 0. The other binds two devices for a
 * new user, converts the session cookie, and expects the self-check list to hold both devices.
 */
package com.mivaro.afterservice;

import static com.mivaro.smarthome.start.SignedIn.await;
import static com.mivaro.smarthome.start.SignedIn.trade;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivaro.afterservice.controller.ChkSelfHandler;
import com.mivaro.afterservice.controller.CommitOrderHandler;
import com.mivaro.afterservice.controller.QueryAsTypeHandler;
import com.mivaro.afterservice.model.AsBaseDataBean;
import com.mivaro.afterservice.model.check.CheckBean;
import com.mivaro.afterservice.model.order.AsCommTypeBean;
import com.mivaro.smarthome.app.SuningBaseApplication;
import com.mivaro.smarthome.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** After-sales: the repair form's service types, an order (a wrong phone refused), and the self-check of the user's devices. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningBaseApplication.class)
public class AfterSalesJobsTest {

    private final List<Message> got = new ArrayList<>();
    private final Handler results = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain copies the message because the looper recycles the original once
            // handleMessage returns.
            got.add(Message.obtain(msg));
        }
    };

    /**
     * Records the count first, waits for it to grow, then returns the newest message, so replies
     * to earlier requests are not returned again.
     */
    private Message next() throws InterruptedException {
        int before = got.size();
        await(() -> got.size() > before);
        return got.get(got.size() - 1);
    }

    @Test
    public void repairFormGetsTheServiceTypesAndAnOrderNeedsARightPhone() throws Exception {
        SignedIn.user("after-sales-" + System.nanoTime());
        new QueryAsTypeHandler(results).startToRequest("维修");
        Message types = next();
        assertEquals(QueryAsTypeHandler.MSG_QUERY_SUCESS, types.what);
        // The type data is turned into JSON text with Gson so the kinds can be searched without
        // walking the bean.
        String kinds = new com.google.gson.Gson().toJson(((AsCommTypeBean) types.obj).getData());
        assertTrue(kinds.contains("空调") && kinds.contains("网关"));

        new CommitOrderHandler(results).startToRequestByParmers("u1", "{\"customerName\":\"张三\",\"mobilePhoneNum\":\"1380013\"}");
        // 1380013 has only seven digits, and its ret of "1" marks the refused order; the 11-digit
        // number below gets "0".
        assertEquals("1", ((AsBaseDataBean) next().obj).getRet());
        new CommitOrderHandler(results).startToRequestByParmers("u1", "{\"customerName\":\"张三\",\"mobilePhoneNum\":\"13800138000\"}");
        assertEquals("0", ((AsBaseDataBean) next().obj).getRet());
    }

    @Test
    public void selfCheckListsTheUsersBoundDevices() throws Exception {
        SignedIn.user("self-check-" + System.nanoTime());
        trade("bind", "{\"deviceId\":\"ac-1\",\"modelId\":\"0099000100010000\",\"deviceName\":\"挂式空调\"}");
        trade("bind", "{\"deviceId\":\"gw-1\",\"modelId\":\"M-GW-01\",\"deviceName\":\"智能网关\"}");
        // The conversion runs first, and the wait holds until the cookie store has a cookie, so
        // the self-check request carries the session.
        com.mivaro.smarthome.utils.HttpUtil.ConvertCookie(); // as the sign-in does: the session goes with these requests
        await(() -> com.mivaro.smarthome.utils.HttpUtil.getHttpCookieStore() != null
                && !com.mivaro.smarthome.utils.HttpUtil.getHttpCookieStore().getCookies().isEmpty());
        new ChkSelfHandler(results).startToRequest("u1", "1", "10");
        Message list = next();
        assertEquals(ChkSelfHandler.MSG_CHKSELF_SUCESS, list.what);
        assertEquals(2, ((CheckBean) list.obj).getData().size());
        // The first row is the device bound first.
        assertEquals("挂式空调", ((CheckBean) list.obj).getData().get(0).getMcName());
    }
}
