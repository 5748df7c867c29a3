package com.mivaro.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the React Native core bundle that the cloud hands out with the product answer
 * (shcss-web/product/queryProductPro.do), part of the cloud stand-in: the core-bundle product
 * (0000999900010000) with its version and file, and the file itself, a zip with the bundle
 * (index.android64.bundle) that the app unzips. The RN host here runs no JavaScript, so the bundle
 * holds a comment only.
 */
final class CoreBundleService {
    static final String MODEL = "0000999900010000";
    static final int VERSION = 1;

    /** The core-bundle product as the product answer lists it, after the products asked for. */
    String product(String base) {
        return "{\"modelId\":\"" + MODEL + "\",\"versionNum\":" + VERSION + ",\"rnFileUrl\":\"" + base + "/cdn/rn/" + MODEL + "_"
                + VERSION + ".zip\"}";
    }

    /** Serves the bundle's zip (path rn/MODEL_VERSION.zip). */
    void file(HttpExchange ex) throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(zip)) {
            z.putNextEntry(new ZipEntry("index.android64.bundle"));
            z.write("// the core bundle of the stand-in: no JavaScript runs in this host\n".getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        ex.sendResponseHeaders(200, zip.size());
        try (OutputStream os = ex.getResponseBody()) {
            zip.writeTo(os);
        }
    }
}
