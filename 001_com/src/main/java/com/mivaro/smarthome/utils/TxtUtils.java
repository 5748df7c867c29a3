/*
 * Reads the whole file at the given path into a String by copying it through a 1024-byte buffer
 * into memory. It returns null if the file does not exist or reading fails, and it closes both
 * streams in the finally block.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * @description   读取本地文件工具类
 */
public class TxtUtils {


    /**
     * @return txt文档中字符串
     */
    public static String getTxtFileContent(Context context, String txtPath) {
        File myFile = null;
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream buffer = null;
        String result = null;
        try {
            myFile = new File(txtPath);
            // A missing path returns null before any stream is opened, so the finally block has
            // nothing to close.
            if (!myFile.exists()) {
                return null;
            } else {
                buffer = new ByteArrayOutputStream();
                byte[] bytes = new byte[1024];
                int linelength = 0;
                fileInputStream = new FileInputStream(myFile);
                while ((linelength = fileInputStream.read(bytes)) != -1) {
                    buffer.write(bytes, 0, linelength);
                }
                // The no-argument toString decodes the bytes with the platform default charset.
                result = buffer.toString();
            }
        } catch (IOException e) {
            // On a read error the failure is only logged, and null is returned, because result is
            // set only after the whole file has been read.
            LogX.d("TxtUtils", e.getMessage());
        } finally {
            try {
                if (null != buffer) {
                    buffer.close();
                }
                if (null != fileInputStream) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                LogX.d("TxtUtils", e.getMessage());
            }
        }
        return result;

    }
}
