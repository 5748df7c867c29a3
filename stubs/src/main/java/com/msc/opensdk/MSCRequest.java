// Stand-in for the vendor's MSC open SDK (com.msc.opensdk, not served): a recipe-service request off the main
// thread, its answer handed to a Handler.
package com.msc.opensdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

public class MSCRequest {
    static final String URL = "https://home.meishichina.com/apps/client/open_api.php";

    /**
     * Sends method(params) and posts message what to the handler: obj is the method; arg1 is 1 when the
     * answer is a JSON object, which is then under "query_result_string" in the message's data, else 0.
     */
    public static void b(final Handler handler, final int what, final String method, final String... params) {
        new Thread(() -> {
            Message message = handler.obtainMessage(what);
            message.obj = method;
            String result = MSCPacket.c(URL, new MSCPacket(method, params).a());
            if (result != null) {
                try {
                    new JSONObject(result);
                    Bundle data = new Bundle();
                    data.putString("query_result_string", result);
                    message.setData(data);
                    message.arg1 = 1;
                } catch (Exception ignored) {
                    // not a JSON object: arg1 stays 0
                }
            }
            handler.sendMessage(message);
        }, "MSCRequest").start();
    }
}
