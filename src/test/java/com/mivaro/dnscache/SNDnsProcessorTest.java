/*
 * Starts a local HTTP DNS server that maps one test name to loopback, points the library's config
 * host at it, initialises the library and polls until the name resolves from its cache. It then
 * checks the flag for an unmapped name and sends an okhttp3 request through the library's DNS to
 * the server itself. Finally it turns HTTP DNS off to see lookups return null, and turns it back
 * on.
 */
package com.mivaro.dnscache;

import com.mivaro.standin.HttpDnsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SNDnsProcessorTest {

    /**
     * The SDK pulls its config and the whitelisted names' addresses from the httpdns server, caches them,
     * and an okhttp3 client set up through it reaches a name no system resolver knows.
     */
    @Test
    public void resolvesWhitelistedNameThroughTheCache() throws Exception {
        String server = HttpDnsServer.start();
        HttpDnsServer.map("api.dnscache.test", "127.0.0.1");
        System.setProperty("dnscache.config.host", server);

        SNDnsProcessor.Init(RuntimeEnvironment.getApplication(), "smarthome", true);
        String[] found = null;
        // Polls every 200 ms for up to 30 s; the loop treats a null result as not yet resolved.
        for (long end = System.currentTimeMillis() + 30000; found == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(200);
            found = SNDnsProcessor.lookup("http://api.dnscache.test/path");
        }
        assertArrayEquals(new String[] {"127.0.0.1", "1"}, found);
        assertEquals(-1, SNDnsProcessor.getHttpDnsFlag("other.dnscache.test"));

        OkHttpClient client = SNDnsProcessor.setOkhttp3Dns(new OkHttpClient.Builder()).build();
        // The server string is host:port, so the text after the first ':' is the port the request
        // uses.
        String port = server.substring(server.indexOf(':') + 1);
        try (Response response = client.newCall(new Request.Builder()
                .url("http://api.dnscache.test:" + port + "/d?dn=api.dnscache.test").build()).execute()) {
            assertEquals("127.0.0.1,60", response.body().string());
        }

        SNDnsProcessor.setHttpDnsOn(false);
        assertNull(SNDnsProcessor.getDomainServerIp("api.dnscache.test"));
        SNDnsProcessor.setHttpDnsOn(true);
    }
}
