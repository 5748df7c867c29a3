/*
 * Works out a BLE device's model id by running a downloaded Lua script over its advertisement
 * bytes, and keeps that script current from the server. downloadLua asks the server for the
 * script's resource id, points the shared mLuaFile at <cache>/smarthome/luas/<id>.lua, reports the
 * path to the caller's Handler and downloads only when the file is missing. getModelId(appKey,
 * byte[]) cuts the payload out of the broadcast, hex-encodes it and passes it to the script, so it
 * yields "" until downloadLua has set mLuaFile.
 */
package com.mivaro.bluetooth.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.exception.SDNotEnouchSpaceException;
import com.mivaro.smarthome.urls.SmartHomeUrlsShopen;
import com.mivaro.smarthome.utils.DownloadUtils;
import com.mivaro.smarthome.utils.FileHelper;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.LuaFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

public class BleLuaManager {

    public static final String TAG = "BleLuaManager";
    /**
     * Set by the downloadLua success callback; getModelId returns "" while it is still null.
     */
    public File mLuaFile;
    private Gson gson = new Gson();

    /**
     * Each byte is masked to 0..255 and written as two lowercase hex digits, e.g. {0x0A,
     * (byte)0xFF} gives "0aff"; an empty array gives "".
     */
    public static String bytesToHexFun3(byte[] bytes) {
        StringBuilder buf = new StringBuilder(bytes.length * 2);
        for(byte b : bytes) { // 使用String的format方法进行转换
            buf.append(String.format("%02x", new Integer(b & 0xff)));
        }

        return buf.toString();
    }

    public static BleLuaManager getInstance(){
        return Singleton.instance;
    }

    private BleLuaManager(){

    }

    /**
     * The instance is built when this holder class is first loaded, on the first getInstance call,
     * and JVM class initialization makes that thread-safe.
     */
    public static class Singleton{
        private static final BleLuaManager instance = new BleLuaManager();

        private Singleton(){

        }
    }

    /**
     * Calls the script's global analyzeBleData with the app key and hex payload and returns the
     * "pid" entry of a table result; a non-table result or a missing pid gives null, and an
     * exception from the call gives "".
     */
    private String getModelId(String appKey, String broadcast){
        if(mLuaFile == null){
            return "";
        }
        FileReader fileReader =  null;
        try {
            fileReader = new FileReader(mLuaFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        LuaValue luaFunction = LuaFactory.getInstance().getLua(fileReader,mLuaFile.getName()).get(LuaValue.valueOf("analyzeBleData"));
        try {
            fileReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            LuaValue luaValue = luaFunction.call(LuaValue.valueOf(appKey), LuaValue.valueOf(broadcast));
            Map<String, String> result = new HashMap<>();
            if (luaValue.istable()) {
                LuaTable luaTable = (LuaTable) luaValue;
                LuaValue[] luaValues = luaTable.keys();
                for (LuaValue key : luaValues) {
                    result.put(key.tojstring(),luaTable.get(key).tojstring());
                }
            }
            String pid = result.get("pid");
            LogX.d(TAG,"" + result);
            return pid;
        }catch (Exception e){
            return "";
        }
    }

    /**
     * The outcome reaches the caller only through mHandler messages; a failed request only logs.
     */
    public void downloadLua(final Context mContext, final Handler mHandler){
        HashMap<String, String> params = new HashMap<>();
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShopen.BEFORE_LUA_DOWNLOAD_URL,
                params, new DoNetInterFace() {
            @Override
            public void getSuccess(String result) {
                LogX.d(TAG, "--------------dosuccess-------------");
                LuaInfoModel luaInfoModel = gson.fromJson(result, LuaInfoModel.class);
                if (luaInfoModel == null) {
                    return;
                }
                String resourceId = luaInfoModel.getResourceId() + ".lua";
                File luaFile = new File(getLuaPath(mContext), resourceId);
                // The canonical-path check rejects ids that resolve outside the luas directory,
                // such as ones containing "../"; nothing is sent to the handler then.
                if (!isInLuaDir(mContext, luaFile)) {
                    LogX.e(TAG, "服务器返回ResourceId不合法");
                    return;
                }
                mLuaFile = luaFile;

                // getLuaPath ends with a separator, so this names the same file as luaFile.
                String localPath = getLuaPath(mContext) + resourceId;
                // Message 1 with the path goes out before the existence check, whether or not a
                // download follows.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = localPath;
                mHandler.sendMessage(msg);

                if (!FileHelper.isFileExist(mLuaFile)) {
                    LogX.e(TAG, "本地lua文件和云端不一致");
                    String cloudLuaId = luaInfoModel.getResourceId();
                    String downLoadUrl = SmartHomeUrlsShopen.LUA_DOWNLOAD_URL + cloudLuaId;
                    if (TextUtils.isEmpty(cloudLuaId)) {
                        LogX.e(TAG,"服务器返回ResourceId为空");
                    }else {
                        try {
                            // If space runs out this only logs, and the download below still
                            // starts.
                            mLuaFile = FileHelper.createDownloadFile(getLuaPath(mContext), resourceId);
                        } catch (SDNotEnouchSpaceException e) {
                            LogX.e(TAG,"SDNotEnouchSpaceException" + e);
                            e.printStackTrace();
                        }
                        DownloadUtils.download(downLoadUrl, localPath, mHandler);
                    }
                } else {
                    LogX.e(TAG, "本地lua文件和云端一致");
                    // With the file present no download starts; only the empty message 0x391
                    // follows message 1.
                    mHandler.sendEmptyMessage(0x391);
                }
            }

            @Override
            public void getFail(int msg, String error) {
                LogX.d(TAG, "--------------dofail-------------");
            }
        }).execute();
    }

    private boolean isInLuaDir(Context mContext, File file) {
        try {
            // The trailing separator stops a sibling like .../luas2/x.lua from passing the prefix
            // test.
            String base = new File(getLuaPath(mContext)).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public String getLuaPath(Context mContext) {
        String mCache = mContext.getCacheDir().getPath() + File.separator + "smarthome" + File.separator + "luas"  +File.separator;
        LogX.e(TAG,"智能场景模版lua文件脚本路径为：" + mCache);
        return mCache;
    }

    /**
     * Byte 9 counts payload units of two bytes and the payload starts at index 11: broadcast[9] =
     * 3 gives 6 bytes from indexes 11..16, so the array needs at least 17 bytes. Bytes are signed,
     * so 0x80 or above gives a negative length and "".
     */
    public String getModelId(String appKey, byte[] broadcast) {
        //解析广播包
        if (broadcast.length < 11) {
            return "";
        }
        int length = broadcast[9] * 2;
        if (length <= 0 || 11 + length > broadcast.length) {
            return "";
        }
        byte[] body = new byte[length];
        for (int i = 0; i < body.length; i++) {
            body[i] = broadcast[11 + i];
        }
        String joder = bytesToHexFun3(body);
        LogX.d(TAG, "------device.广播包() = " + joder);
        String modelId = null;
        try {
            modelId = getInstance().getModelId(appKey, joder);
        }catch (Exception e){
            e.printStackTrace();
        }
        return modelId;
    }
}
