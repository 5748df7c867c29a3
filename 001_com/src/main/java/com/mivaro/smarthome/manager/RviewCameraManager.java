/*
 * Holds fixed identifiers for one camera model and deletes its locally stored files.
 * checkIsRviewDevice compares a model id with the stored one, and clearNodeMemory deletes files
 * only for that model, building paths under external storage from MEMORY_PATH and ALBUM_DIR.
 * Serial numbers are recognised and cleaned by the rviewFormat marker.
 */
package com.mivaro.smarthome.manager;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Rview品牌摄像头的管理
 */
public class RviewCameraManager {
    private static RviewCameraManager instance;
    private String modelId = "0078003400020000";//摄像机品牌机型id
    private String deviceName = "摄像机安防套装";//设备名称
    private String rviewFormat = "TVI3104_F&";//rview码格式
    /**
     * There is no trailing separator, so captuerPicPath must begin with one; for example, "/cam1"
     * gives .../Album/Panel/cam1/capturePic.jpg.
     */
    public static final String ALBUM_DIR = Environment.getExternalStorageDirectory().getPath() + "/SmartHome/Wja/Album/Panel";//相册
    /**
     * This path ends with a separator, so file names are appended directly.
     */
    public static final String MEMORY_PATH = Environment.getExternalStorageDirectory().getPath() + "/SmartHome/SecurityCamera/memory/";//本地存储路径
    private String deviceInitPwd = "12345678";//设备初始密码

    public static RviewCameraManager getInstance() {
        if (instance == null) {
            synchronized (RviewCameraManager.class) {
                instance = new RviewCameraManager();
            }
        }
        return instance;
    }

    /**
     * 检查序列号是否符合rview码规则
     * @param serialNo
     * @return
     */
    public boolean checkIsRviewCodeFormat(String serialNo) {
        if(TextUtils.isEmpty(serialNo)) {
            return false;
        }
        // Uses contains, not startsWith, so the marker may appear anywhere in the serial number.
        return serialNo.contains(rviewFormat);
    }

    /**
     * 检查是否为rview设备的modelId
     */
    public boolean checkIsRviewDevice(String deviceModel) {
        // Calling equals on the stored id means a null model simply returns false.
        return modelId.equals(deviceModel);
    }

    /**
     * 删除被解绑的设备的本地存储信息
     */
    public void clearNodeMemory(String deviceModel, String captuerPicPath, String seriaNo) {
        if(checkIsRviewDevice(deviceModel)) {
            try {
                // The name joins the serial number, the capture path and memory.dat with
                // underscores; serial S1 with path P gives S1_P_memory.dat.
                File memoryFile = new File(MEMORY_PATH + seriaNo + "_" + captuerPicPath + "_" + "memory.dat");
                // The result of delete is ignored. Each deletion has its own try, so a failure
                // here does not skip the capture file below.
                if(memoryFile.exists()) {
                    memoryFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Builds the same path as clearCaptures.
            try {
                String capturePath = ALBUM_DIR +  captuerPicPath + "/capturePic.jpg";
                File captureFile = new File(capturePath);
                if(captureFile.exists()) {
                    captureFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Unlike clearNodeMemory, this deletes the capture without checking the model.
     */
    public void clearCaptures(String captuerPicPath) {
        try {
            String capturePath = ALBUM_DIR +  captuerPicPath + "/capturePic.jpg";
            File captureFile = new File(capturePath);
            if(captureFile.exists()) {
                captureFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDeviceInitPwd(){
        return deviceInitPwd;
    }
    public String getModelId() {
        return modelId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getSerialNo(String serialNo) {
        // Removes every occurrence of the marker, then trims. For example, the marker followed by
        // " 123 " gives "123".
        return serialNo.replace(rviewFormat,"").trim();
    }
}
