/*
 * Reads a whole file at the given path into a String by copying it into memory in 1024-byte
 * chunks, then decoding it with the platform default charset. It returns null when the file does
 * not exist or when a read fails; a failed read is logged.
 */
package com.mivaro.behaviorutil.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class TxtUtils {

    public static String getTxtFileContent(Context context, String txturl) {
        File file = new File(txturl);
        if (!file.exists()) return null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        String content = null;
        FileInputStream inputStream = null;
        byte[] inputBuffer = new byte[1024];
        int counter = 0;
        try {
            inputStream = new FileInputStream(file);
            while ((counter = inputStream.read(inputBuffer)) != -1) {
                outputStream.write(inputBuffer, 0, counter);
            }
            // Decoding happens only after the last chunk, so multi-byte characters split across
            // chunk boundaries still decode correctly.
            content = outputStream.toString();
        } catch (IOException e) {
            Log.e("TxtUtils", "Failed to read file: " + txturl, e);
        } finally {
            try {
                // Errors while closing are swallowed, so content already read is still returned.
                outputStream.close();
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {

            }
        }

        return content;


    }
}
