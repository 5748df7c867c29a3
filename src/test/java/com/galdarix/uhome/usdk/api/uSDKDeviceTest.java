package com.galdarix.uhome.usdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mivaro.standin.UsdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** A device handle against the uSDK's local server, which connects no devices on this host. */
@RunWith(RobolectricTestRunner.class)
public class uSDKDeviceTest {

    @Test
    public void connectRefusedByTheServerReturnsItsError() throws Exception {
        UsdkServer.start();
        uSDKDevice device = new uSDKDevice("", "06010007a8000001", AppProtocol.APP_PROT_STD, "127.0.0.1", uSDKDeviceNetTypeConst.NET_LAN);

        // Start, connect and stop all run on the same executor thread. get waits at most 60 s,
        // which turns a hang into a TimeoutException. An assertion failing inside the task comes
        // out as an ExecutionException.
        uSDKErrorConst result = Executors.newSingleThreadExecutor().submit(() -> {
            assertEquals(uSDKErrorConst.RET_USDK_OK, uSDKManager.getSingleInstance().startSDK(RuntimeEnvironment.getApplication()));
            try {
                return device.connect(false);
            } finally {
                uSDKManager.getSingleInstance().stopSDK();
            }
        }).get(60, TimeUnit.SECONDS);

        assertEquals(uSDKErrorConst.ERR_USDK_REMOTE_DEVICE_NOT_EXIST, result);
        assertFalse(device.isConnected());
    }
}
