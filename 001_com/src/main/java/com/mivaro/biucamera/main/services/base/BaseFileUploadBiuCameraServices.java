/*
 * Builds an upload from a single map. upLoadFile moves the File stored under the key "file" into
 * its own map and packs every other entry into one JSON string. It then hands both maps to
 * HttpURL.sendRequest and returns that call's reply.
 */
package com.mivaro.biucamera.main.services.base;

import android.text.TextUtils;

import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.suninghttplib.utils.HMACSHA256;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CookieUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.GsonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BaseFileUploadBiuCameraServices {

    public final String appRequestTime = DateUtil.format(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss");

    private static String getSecureKey() {
        String authId = CookieUtils.getAuthId();
        String result = "";
        if (TextUtils.isEmpty(authId)) {
            result = SmartHomeBaseJsonTask.getRandomAuthId();
        } else {
            result = authId;
        }
        return result;
    }

    private static String getSign( String url,long requestTime, String s) {
        //拼接
        StringBuilder builder=new StringBuilder("");
        builder.append("url=");
        builder.append(url);
        builder.append("&requestTime=");
        builder.append(requestTime);
        builder.append("&data=");
        builder.append(s);

        String str=builder.toString().replaceAll(" ","")
                .replaceAll("\n","")
                .replaceAll("\r","")
        ;
        return HMACSHA256.sha256_HMAC(str,"YOUR_APP_SECRET");
    }

    private static String getUserId(){
        String userId = "";
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        if (userBean != null) {
            userId = userBean.userId;
        }
        return userId;
    }

    /**
     * Entry "file" must hold a File and is sent as part "files"; all other entries go into one
     * JSON part "data". Returns the answer's body; a null or empty map sends nothing, and a send
     * error is printed, both giving an empty string.
     */
    public static String upLoadFile(String url, HashMap<String, Object> map) {
        // map1 gathers the non-file entries for JSON, mFile holds at most one File under "files",
        // and mMap holds that JSON under "data".
        HashMap<String, Object> map1 = new HashMap<>();
        HashMap<String, File> mFile = new HashMap<>();
        HashMap<String, String> mMap = new HashMap<>();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // The cast runs outside the try block, so a value under "file" that is not a File
                // throws ClassCastException to the caller; a map with no "file" key sends an empty
                // file map.
                if (entry.getKey().equals("file")) {
                    mFile.put("files", (File) entry.getValue());
                } else {
                    map1.put(entry.getKey(), entry.getValue());
                }
            }
            // For example, {"file": f, "mcId": "a1"} yields data {"mcId":"a1"} and files {files:
            // f}.
            mMap.put("data",GsonUtils.toJson(map1));
            try {
                return HttpURL.sendRequest(url, mMap, mFile);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return "";
    }

}
