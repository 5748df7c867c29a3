/*
 * Wraps the mytabmodule uploader, fixing the response type to this module's FileRespBean.
 */
package com.mivaro.smarthome.sntvmodule.util;

import com.mivaro.smarthome.sntvmodule.model.bean.FileRespBean;

import java.io.File;
import java.util.Map;

/**
 * 文件上传：与 mytabmodule 的上传相同，返回解析为 FileRespBean，失败返回 null
 */
public class FileUploadUtil {

    public static FileRespBean uploadFile(String url, Map<String, String> params, File file) {
        // Passes the arguments through unchanged and returns whatever the shared uploader returns.
        return com.mivaro.smarthome.mytabmodule.util.FileUploadUtil.uploadFile(url, params, file, FileRespBean.class);
    }
}
