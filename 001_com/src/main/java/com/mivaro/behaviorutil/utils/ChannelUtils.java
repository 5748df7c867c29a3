/*
 * Reads the app's channel details from a JSON text file carried in the APK's META-INF folder.
 * getMetaChannelJson copies that entry once into a private directory and returns its text, or null
 * when it is absent or empty. getChannelID and getChannelName each pull one key from such text and
 * fall back to fixed defaults.
 */
package com.mivaro.behaviorutil.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取应用相关信息工具类
 */
public class ChannelUtils {
    public static final String CONFIG_CHANNEL = "config_channel.txt";

    public static final String CHANNEL_ID = "CHANNEL_ID";
    public static final String CHANNEL_NAME = "CHANNEL_NAME";

    private static final String TAG = "ChannelUtils";
    /**
     * 本地渠道id
     */
    public static String getChannelID(String channelInfo) {
        String channelID = null;
        if (!TextUtils.isEmpty(channelInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(channelInfo);
                // getString throws when the key is missing. The exception is caught, so the id
                // stays null and the default applies.
                channelID = jsonObject.getString(CHANNEL_ID);
            } catch (JSONException e) {
            }
        }
        if (StringUtil.isBlank(channelID)) {
            channelID = "99999";
        }
        return channelID;
    }

    /**
     * 本地渠道name
     */
    public static String getChannelName(String channelInfo) {
        String channelName = null;
        if (!TextUtils.isEmpty(channelInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(channelInfo);
                channelName = jsonObject.getString(CHANNEL_NAME);
            } catch (JSONException e) {
            }
        }
        if (TextUtils.isEmpty(channelName)) {
            channelName = "for_test";
        }
        return channelName;
    }

    /**
     * 获取渠道文件路径
     */
    public static String getMetaChanelFilePath(Context context) {
        // getDir creates the directory if needed, so the path is valid even on first use.
        String filePath = context.getDir("chanel", Context.MODE_PRIVATE).getAbsolutePath();
        filePath += "/" + ChannelUtils.CONFIG_CHANNEL;
        return filePath;
    }

    /**
     * 获取渠道json内容
     */
    public static String getMetaChannelJson(Context context) {
        String metaChanelPath = getMetaChanelFilePath(context);
        File fileOption = new File(metaChanelPath);
        // An existing copy is reused, so the APK is only unpacked when the file is missing.
        if (!fileOption.exists()) {
            if (!upZipMetaChanelFile(context)) {
                return null;
            }
        }
        String jsonStr = TxtUtils.getTxtFileContent(context, metaChanelPath);

        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            // Re-decodes the text's default-charset bytes as UTF-8; if the charset name were
            // rejected, the text is returned as read.
            jsonStr = new String(jsonStr.getBytes(), "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return jsonStr;
    }

    private static boolean upZipMetaChanelFile(Context context) {
        try {
            // sourceDir is the installed APK, which is a zip archive, so the entry can be read
            // directly from it.
            String path = context.getApplicationInfo().sourceDir;
            ZipFile jar = new ZipFile(path);
            ZipEntry ze = jar.getEntry("META-INF/" + CONFIG_CHANNEL);
            InputStream input = null;
            if (ze != null) {
                input = jar.getInputStream(ze);
            }
            if (input == null) {
                jar.close();
                return false;
            }
            String filePath = getMetaChanelFilePath(context);
            File file = new File(filePath);
            // Any old copy is deleted before the entry is streamed out in 1 KB chunks.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream output = new FileOutputStream(filePath);
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = input.read(buf)) != -1) {
                output.write(buf, 0, len);
            }
            output.flush();
            input.close();
            output.close();
            jar.close();
        } catch (Exception e) {
            // Any error while opening or copying reports false, so getMetaChannelJson returns
            // null.
            return false;
        }
        return true;
    }
}
