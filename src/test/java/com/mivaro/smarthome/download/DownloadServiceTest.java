/*
 * Serves a one-entry zip from an in-process HttpServer on a free loopback port, starts
 * DownloadService with typeId, versionId and url extras, and waits up to about 20 seconds for its
 * first broadcast. The broadcast must carry download_status 2. The entry must also end up unzipped
 * under CheckUtil.getRemotePath for the same type and version, where checkRemote accepts it. The
 * server is stopped in finally, so a failed assertion does not leave it bound.
 */
package com.mivaro.smarthome.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.mivaro.smarthome.utils.CheckUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A device panel download: the service fetches the zip, unzips it where CheckUtil finds it and says so. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void downloadedPanelIsUnzippedAndAnnounced() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(zip)) {
            // The entry sits in a folder named typeId_versionId with the same values as the extras
            // sent below, and config.dat is then expected directly inside getRemotePath's folder.
            z.putNextEntry(new ZipEntry("0000999900000000_3/config.dat"));
            // A config.dat naming a start activity, which checkRemote must accept.
            z.write("StartActivity=Panel\n".getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        byte[] body = zip.toByteArray();
        // Port 0 lets the system choose a free port, which is read back when the url is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/panel.zip", ex -> {
            // The content length is sent up front, so the client gets the whole body as one
            // fixed-length response.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Bundle b = new Bundle();
            b.putString("typeId", "0000999900000000");
            b.putInt("versionId", 3);
            b.putString("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/panel.zip");
            Intent start = new Intent(app, DownloadService.class).setAction("com.mivaro.smarthome.download").putExtras(b);
            // startCommand(0, 1) delivers the intent with flags 0 and start id 1; the download
            // finishes later, so the broadcasts are polled below.
            Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);

            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            for (long end = System.currentTimeMillis() + 20000; sent.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                sent = shadowOf(app).getBroadcastIntents();
            }
            Intent done = sent.get(0);
            // A value of 0, the default, would mean the extra was missing.
            assertEquals(2, done.getIntExtra("download_status", 0));
            String panel = CheckUtil.getRemotePath(app, "0000999900000000", 3);
            assertTrue(new File(panel, "config.dat").exists());
            assertTrue(CheckUtil.checkRemote(panel));
        } finally {
            server.stop(0);
        }
    }
}
