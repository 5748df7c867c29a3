package com.mivaro.smarthome.start;

import com.galsania.avlib.basemedia.MediaNative;
import com.mivaro.standin.LanDevices;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of the camera SDK's native media library (libbasemedia, loaded by MediaNative's
 * static block), which has no JVM build: the library is not loaded and its native calls return
 * nothing (0, null, false), as a camera that never answers; a link, a memory card's query and a live stream's request
 * go to the camera stand-in. The SDK's
 * Java side runs as it is.
 */
@Implements(MediaNative.class)
public class ShadowMediaNative {

    @Implementation
    protected static void __staticInitializer__() {
    }

    private static long links;

    /** A link (the P2P hole punch) to a camera: one to a camera stand-in that is there (LanDevices) is made, its handle returned; else 0. */
    @Implementation
    protected static long jclink_mobile_link(String info, int type) {
        return LanDevices.wjaCard(info.replaceAll(".*<device_id>(.*)</device_id>.*", "$1")) != null ? ++links : 0;
    }

    /** A memory card's query over P2P: a camera stand-in that is there (LanDevices) answers it through the TF-card callback. */
    @Implementation
    protected static long jclink_mobile_get_tfcard_info(String info, int type) {
        String card = LanDevices.wjaCard(info.replaceAll(".*<device_id>(.*)</device_id>.*", "$1"));
        if (card != null) {
            MediaNative.TFCardInfoCallback(card, 0, 0, 0);
        }
        return 0;
    }

    /** A live stream's request over P2P: a camera stand-in that is there (LanDevices) sends its picture (event 12294, the first frame). */
    @Implementation
    protected static long jclink_mobile_add_stream(String info, int type) {
        String device = info.replaceAll(".*<device_id>(.*)</device_id>.*", "$1");
        if (LanDevices.wjaCard(device) != null) {
            MediaNative.EventCallBack("<stream><device_id>" + device + "</device_id><event>12294</event></stream>", 0, device, 0, 12294, 0);
        }
        return 0;
    }
}
