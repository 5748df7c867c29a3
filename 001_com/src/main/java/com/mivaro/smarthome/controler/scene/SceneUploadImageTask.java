/*
 * Uploads one local image file as a scene background to a caller-supplied URL and returns the
 * server's JSON reply unparsed. The file list is rebuilt from filePath each time the base task
 * asks for it, and no text fields go with the file. Errors report only a numeric code upward.
 */
package com.mivaro.smarthome.controler.scene;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningFileTask;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.utils.LogX;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 情景编辑背景上传本地图片模式
 */
public class SceneUploadImageTask extends SuningFileTask {

    private final static String TAG = SceneUploadImageTask.class.getName();

    /**
     * Taken from the constructor as given; nothing here checks it.
     */
    private String url = ""; // 上传文件的服务器路径
    private String filePath = ""; // 上传文件的地址

    public SceneUploadImageTask(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        LogX.e(TAG, "onNetResponse jsonObject:" + jsonObject);
        // Any reply counts as success; the uploaded image's details must be read from the JSON by
        // the listener.
        return new SmartBasicNetResult(true, jsonObject);
    }

    @Override
    public SuningNetResult onNetErrorResponse(int errorCode, String errorMessage) {
        LogX.e(TAG, "onNetErrorResponse error:" + errorCode);
        // Only the numeric code is logged; errorMessage is dropped and the result carries no data.
        return new SmartBasicNetResult(false);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public List<NameValuePair> getPostTextList() {
        return null;
    }

    @Override
    public List<File> getPostFileList() {
        List<File> fileList = new ArrayList<File>();
        // new File does not check that the path exists, so a wrong or empty path is not caught
        // here.
        File file = new File(filePath);
        fileList.add(file);
        return fileList;
    }
}
