/*
 * Builds one multipart/form-data POST from the files added with addFileParameter and returns the
 * whole reply body as bytes. send writes each file as its own part under a random boundary, then
 * the closing boundary, and only then reads the reply. copy streams both the files and the reply
 * and closes its input when done.
 */
package com.mivaro.smarthome.ui.myTab;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Posts files as a multipart form to one URL and answers the reply's bytes.
 */
public class HttpPostUtil {
    private final String url;
    /**
     * Insertion order is the order of the parts; adding a name again replaces its file but keeps
     * the name's first place.
     */
    private final Map<String, File> files = new LinkedHashMap<String, File>();

    public HttpPostUtil(String url) {
        this.url = url;
    }

    public void addFileParameter(String name, File file) {
        files.put(name, file);
    }

    public byte[] send() throws IOException {
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream os = conn.getOutputStream();
            for (Map.Entry<String, File> e : files.entrySet()) {
                os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + e.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                copy(new FileInputStream(e.getValue()), os);
                os.write("\r\n".getBytes("UTF-8"));
            }
            // The closing delimiter ends with two dashes; with no files added this line is the
            // whole body.
            os.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            // Closing the body finishes the request before getInputStream; getInputStream throws
            // IOException on an error status, so the caller gets an exception rather than bytes.
            os.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(conn.getInputStream(), out);
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        try {
            // Stops at the end of the stream, where read answers -1.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
