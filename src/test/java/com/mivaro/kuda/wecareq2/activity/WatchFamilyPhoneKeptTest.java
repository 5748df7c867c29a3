/*
 * Sends a family-phone add for watch W-30 through CommonHandler in a signed-in session, then
 * checks that WeCareFamilyPhoneActivity lists the new number. The steps run in order. It signs in
 * and binds the watch, passes the session cookie to the HttpUtil client and waits until the cookie
 * is there, then fetches the platform key and waits for it. Only then does it send the request,
 * and the screen is built only after the handler's answer arrives. The static MAC_ID tells the
 * screen which watch to show.
 */
package com.mivaro.kuda.wecareq2.activity;

import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.kuda.common.bean.Family;
import com.mivaro.kuda.common.bean.FamilyAddReqData;
import com.mivaro.kuda.common.bean.Numbers;
import com.mivaro.kuda.common.bean.ReqCommon;
import com.mivaro.kuda.common.bean.ReqCommonData;
import com.mivaro.kuda.common.bean.ResCommon;
import com.mivaro.kuda.common.controller.CommonHandler;
import com.mivaro.smarthome.http.KeyUtils;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A family phone sent to the watch is kept as its custom config, and the family-phone screen lists it. */
@RunWith(RobolectricTestRunner.class)
public class WatchFamilyPhoneKeptTest {

    @Test
    public void savedFamilyPhoneShows() throws Exception {
        SignedIn.user("watch-user");
        // Binds watch W-30 with model W-MODEL to the signed-in user, so the add below has a bound
        // device.
        SignedIn.trade("bind", "{\"deviceId\":\"W-30\",\"deviceName\":\"Watch\",\"modelId\":\"W-MODEL\"}");
        com.mivaro.snoldlibrary.bind.HttpUtil.ConvertCookie(); // as the sign-in does: the session goes to this client too
        // The wait ends once the client's context holds a CookieStore with at least one cookie;
        // the pattern binds c only when the attribute is a CookieStore.
        SignedIn.await(() -> com.mivaro.snoldlibrary.bind.HttpUtil.client.getHttpContext().getAttribute(org.apache.http.client.protocol.ClientContext.COOKIE_STORE)
                instanceof org.apache.http.client.CookieStore c && !c.getCookies().isEmpty());
        // The key is fetched as the tabs fetch it, and the wait below holds the request back until
        // SnSdkManager has a non-empty key.
        KeyUtils.getKey(null, -1);
        SignedIn.await(() -> !TextUtils.isEmpty(SnSdkManager.getInstance().getKey()));
        ActionConstants.MAC_ID = "W-30";
        Family mum = new Family();
        mum.setName("Mum");
        mum.setNumber("13800000000");
        Numbers number = new Numbers();
        number.setFamily(mum);
        FamilyAddReqData family = new FamilyAddReqData();
        // The request is nested three levels deep: Family inside Numbers inside FamilyAddReqData.
        // That is serialized as the data of a ReqCommonData with the family-add api, which is
        // serialized again as the cmd of a ReqCommon for W-30.
        family.setNumbers(new ArrayList<>(java.util.List.of(number)));
        ReqCommonData data = new ReqCommonData();
        data.setApi("/open/v1/family/add");
        data.setData(new Gson().toJson(family));
        ReqCommon req = new ReqCommon();
        req.setDeviceId("W-30");
        req.setCmd(new Gson().toJson(data));
        // A one-element array lets the callback lambda store the answer that the wait reads.
        Object[] got = new Object[1];
        // The callback stores m.obj, and the "|| true" makes it return true whatever obj was. A
        // null obj leaves got[0] null, so the wait keeps going.
        new CommonHandler(org.robolectric.RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper(), m -> (got[0] = m.obj) != null || true), 1, ResCommon.class).sendRequest(req);
        SignedIn.await(() -> got[0] != null);
        WeCareFamilyPhoneActivity screen = Robolectric.buildActivity(WeCareFamilyPhoneActivity.class).setup().get();
        // The screen is built after the answer, and the wait lets its own load fill the list
        // before the phone number is checked.
        SignedIn.await(() -> SignedIn.shown(screen).contains("Mum"));
        assertTrue(SignedIn.shown(screen), SignedIn.shown(screen).contains("13800000000"));
        ActionConstants.MAC_ID = null; // no watch for the tests after this one
    }
}
