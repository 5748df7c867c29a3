package com.mivaro.smarthome.usermodule.util;

import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.mytabmodule.util.FileUploadUtil;
import com.mivaro.smarthome.usermodule.bean.FileUpdateBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the signed-in user's head picture (multipart, with the app's signed headers); the
 * picture's address is read back afterwards through queryUserHeadPic.
 */
public class UploadHeadPicUtil {

    /** The server's answer, or an exception when there is none. */
    public static FileUpdateBean uploadFile(File file, String type) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        FileUpdateBean bean = FileUploadUtil.uploadFile(SmartHomeConfig.getInstance().httpBaseV2 + "user/uploadUserHeadPic",
                params, file, FileUpdateBean.class);
        if (bean == null) {
            throw new Exception("upload failed");
        }
        return bean;
    }
}
