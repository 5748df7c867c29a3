// Stand-in for the vendor's MSC open SDK (com.msc.opensdk, not served): the sample's one-call request.
package com.msc.opensdk;

public class MSCSample {
    /** Posts a packet body to the recipe service (see MSCPacket.c): its answer or null. */
    public static String a(String url, String body) {
        return MSCPacket.c(url, body);
    }
}
