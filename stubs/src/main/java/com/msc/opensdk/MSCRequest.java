// Stand-in for the vendor's MSC open SDK (com.msc.opensdk, not served): a recipe-service request off the main
// thread, its answer handed to a Handler.
package com.msc.opensdk;

import android.os.Handler;
import android.os.Message;

public class MSCRequest {
    static final String URL = "https://home.meishichina.com/apps/client/open_api.php";

    /** Sends method(params) and posts message what to the handler, obj the service's answer, or null when none came. */
    public static void b(final Handler handler, final int what, final String method, final String... params) {
        new Thread(() -> {
            Message message = handler.obtainMessage(what);
            message.obj = MSCPacket.c(URL, new MSCPacket(method, params).a());
            handler.sendMessage(message);
        }, "MSCRequest").start();
    }
}
