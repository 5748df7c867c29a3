/*
 * Helpers for the zip download path. downloadZipFile fetches a URL with a blocking HTTP GET into a
 * freshly created file, and unzipFile hands the archive to FileHelper and returns the extracted
 * config path. The remaining methods build the Message, the broadcast Intent and the service start
 * Intent that carry a download's typeId and status. Both the service start and the broadcast use
 * the action "com.mivaro.smarthome.download", which DownloadService checks for.
 */
package com.mivaro.smarthome.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.mivaro.smarthome.exception.DownException;
import com.mivaro.smarthome.utils.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownUtil {

    private static final String LOG_TAG = DownUtil.class.getSimpleName();

    /**
     * Puts the status in arg1 and the typeId in the data bundle, with what fixed at 1001.
     */
    public static Message getMessage(String typeId,int status) {
        Message msg = new Message();
        msg.what = 1001;
        msg.arg1 = status;
        Bundle bundle = new Bundle();
        bundle.putString("typeId",typeId);
        msg.setData(bundle);
        return msg;
    }

    /**
     * Result intent with the keys typeId, versionId, download_status and config_path;
     * ZipDownloadTask passes a null configPath when a download fails.
     */
    public static Intent getIntent(String typeId,int versionId,String configPath,int status){
        Intent intent = new Intent();
        intent.setAction("com.mivaro.smarthome.download");
        Bundle bundle = new Bundle();
        bundle.putString("typeId",typeId);
        bundle.putInt("versionId",versionId);
        bundle.putInt("download_status",status);
        bundle.putString("config_path",configPath);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * The bundle is passed through as given; DownloadService reads typeId, versionId and url from
     * it, so callers must supply those keys.
     */
    public static void startDownloadService(Context context,Bundle bundle){
        Intent downIntent = new Intent(context, DownloadService.class);
        downIntent.setAction("com.mivaro.smarthome.download");
        downIntent.putExtras(bundle);
        context.startService(downIntent);
    }

    public static String downloadZipFile(String url,String filePath,String configPath)throws ClientProtocolException, DownException,IOException{
        //创建路径
        File path = new File(configPath);
        //创建文件
        File file = new File(filePath);
        // A plain file sitting where the directory should be is removed first, otherwise mkdirs
        // could not create the directory.
        if (path.exists() && !path.isDirectory()){
            path.delete();
        }
        path.mkdirs();
        // Any earlier file at filePath is deleted and an empty one created, so the download always
        // starts from zero bytes.
        if (file.exists()){
            file.delete();
        }
        file.createNewFile();

        //发送请求
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(url);
        HttpResponse response = client.execute(get);
        HttpEntity entity = response.getEntity();
        // getContentLength is negative when the server sends no length (a chunked reply gives -1).
        // That case, and a length of 0, are rejected below with DownException.
        long max = entity.getContentLength();
        InputStream is = entity.getContent();
        FileOutputStream fileOutputStream = null;
        try {
        if (max <= 0){
            throw new DownException("无法获知文件大小");
        }

        if (is == null){
            throw new DownException("stream is null");
        }

        fileOutputStream = new FileOutputStream(file);
        // Copies in 4096-byte chunks until read returns -1 at end of stream.
        byte[] buf = new byte[4096];
        int count = 0;
        while (true) {
            int ch = is.read(buf);
            if (ch == -1) {
                break;
            }
            fileOutputStream.write(buf, 0, ch);
            count += ch;
        }
        fileOutputStream.flush();
        if (fileOutputStream != null) {
            fileOutputStream.close();
        }
        is.close();
        return file.getAbsolutePath();
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * Delegates to FileHelper; ZipDownloadTask treats a non-empty returned path as success.
     */
    public static String unzipFile(String filePath,String targetPath)throws ZipException,IOException{
        String configPath = FileHelper.unzipFile(new File(filePath),targetPath);
        return configPath;
    }
}
