/*
 * Provides a device's reserve-value operations as a lazily created, process-wide singleton,
 * bridging the local database in DbSingleton and the cloud tasks in this package. Local reads and
 * writes go straight to DbSingleton. Uploads build params from the stored device row and run
 * HttpUpdateReservesHandler. Cloud queries return the local values at once and run
 * HttpQueryReservesHandler, whose answer reaches the caller's Handler later. Both cloud calls take
 * the user id from stored preferences. requestControllertHttp starts a separate remote data
 * request with the fixed tag 1003.
 */
package com.mivaro.smarthome.controler.smartDevice;

import android.os.Handler;

import com.mivaro.smarthome.controler.device.HttpRemoteDataResponseHandler;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.utils.ApplicationUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: SmartDevice
 * @Description: 设备模型，设备操作,全局单例模式
 */
public class SmartDevice {

    private static final String LOG_TAG = SmartDevice.class.getSimpleName();

    private static final String URL_PARAM_KEY_CLIENTTYPE = "clientType";

    private static final String URL_PARAM_KEY_SIGN = "sign";

    public static final String URL_PARAM_KEY_USERID = "userId";

    /**
     * The device id is sent under the key mcId, which both reserve tasks read back from their
     * params map.
     */
    public static final String URL_PARAM_KEY_DEVICEID = "mcId";

    public static final String URL_PARAM_KEY_RESERVE1 = "reserve1";

    public static final String URL_PARAM_KEY_RESERVE2 = "reserve2";

    public static final String URL_PARAM_KEY_RESERVE3 = "reserve3";

    public static final String URL_PARAM_KEY_RESERVE4 = "reserve4";

    /**
     * The holder class is initialised on the first getInstance call. The JVM's class
     * initialisation then yields a single instance even when several threads make that first call
     * at once.
     */
    private static class LazyHolder {

        private static final SmartDevice INSTANCE = new SmartDevice();
    }

    public static SmartDevice getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * 更新reserve信息
     *
     * @param deviceId
     * @param reserve1
     * @param reserve2
     * @param reserve3
     * @param reserve4
     * @return
     */
    public HashMap<String, String> updateReservesToDb(String deviceId, String reserve1,
                                                      String reserve2, String reserve3, String reserve4) {
        return DbSingleton.getSingleton().updateReserves(deviceId, reserve1, reserve2, reserve3,
                reserve4);
    }

    /**
     * 将数据库的reserve信息上传到云端
     */
    public void updateReservesDbToCloud(String deviceId, Handler handler, Integer HandlerTag) {
        // The upload sends whatever the local row already holds. Call updateReservesToDb first if
        // new values must reach the cloud.
        SmartDeviceInfo deviceInfo = DbSingleton.getSingleton().getSmartDeviceInfoByDeviceId(
                deviceId);
        // When no local row exists, nothing is sent and the Handler receives no message at all.
        if (deviceInfo == null) {
            return;
        }
        String reserve1 = deviceInfo.getReserve1();
        String reserve2 = deviceInfo.getReserve2();
        String reserve3 = deviceInfo.getReserve3();
        String reserve4 = deviceInfo.getReserve4();

        Map<String, String> params = new HashMap<String, String>();
        // Null values become empty strings, so all six keys read by the upload task are present.
        params.put("userId", getUserId() == null ? "" : getUserId());
        params.put("mcId", deviceId == null ? "" : deviceId);
        params.put("reserve1", reserve1 == null ? "" : reserve1);
        params.put("reserve2", reserve2 == null ? "" : reserve2);
        params.put("reserve3", reserve3 == null ? "" : reserve3);
        params.put("reserve4", reserve4 == null ? "" : reserve4);

        HttpUpdateReservesHandler handler1 = new HttpUpdateReservesHandler(handler, HandlerTag,
                params);
        // Header type 3 with an empty body string is the setup used by every request started in
        // this class.
        handler1.setHeadersTypeAndParamBody(3, "");
        handler1.execute();
    }

    /**
     * 从数据库中查询reserve的信息
     *
     * @param deviceId
     * @return
     */
    public HashMap<String, String> getReservesFromDb(String deviceId) {
        HashMap<String, String> map = new HashMap<>();
        SmartDeviceInfo deviceInfo = DbSingleton.getSingleton().getSmartDeviceInfoByDeviceId(
                deviceId);
        if (deviceInfo == null) {
            // Returns null rather than an empty map for an unknown device, so callers must check
            // for null.
            return null;
        }
        map.put("reserve1", deviceInfo.getReserve1());
        map.put("reserve2", deviceInfo.getReserve2());
        map.put("reserve3", deviceInfo.getReserve3());
        map.put("reserve4", deviceInfo.getReserve4());
        return map;
    }

    /**
     * 从云端的数据库查询reserve信息
     *
     * @param deviceId
     * @param handler
     * @param HandlerTag
     * @return
     */
    public HashMap<String, String> getReservesFromCloudDb(String deviceId, Handler handler,
                                                          Integer HandlerTag) {
        HashMap<String, String> map = new HashMap<>();
        SmartDeviceInfo deviceInfo = DbSingleton.getSingleton().getSmartDeviceInfoByDeviceId(
                deviceId);
        // An unknown device returns null and starts no cloud request.
        if (deviceInfo == null) {
            return null;
        }
        map.put("reserve1", deviceInfo.getReserve1());
        map.put("reserve2", deviceInfo.getReserve2());
        map.put("reserve3", deviceInfo.getReserve3());
        map.put("reserve4", deviceInfo.getReserve4());

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getUserId() == null ? "" : getUserId());
        params.put("mcId", deviceId == null ? "" : deviceId);

        // The query runs asynchronously. The returned map holds the local values as they were at
        // call time. The cloud answer arrives later as a Message whose obj is the data string,
        // "-2" or "error".
        HttpQueryReservesHandler handler1 = new HttpQueryReservesHandler(deviceId, handler,
                HandlerTag, params);
        handler1.setHeadersTypeAndParamBody(3, "");
        handler1.execute();
        return map;
    }

    private String getUserId() {
        // Reads the preference key usrId and falls back to an empty string when it is unset.
        String userId = ApplicationUtils.getInstance().readPreferencesString("usrId", "");
        return userId;
    }

    public void requestControllertHttp(Handler handler, SmartDeviceInfo sceneDeviceInfo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceId", sceneDeviceInfo.getDeviceId());
        // The modelId parameter is filled from the device category.
        params.put("modelId", sceneDeviceInfo.getDeviceCategory());
        HttpRemoteDataResponseHandler httpRemoteHandler = new HttpRemoteDataResponseHandler(handler,
                1003, params);
        httpRemoteHandler.setHeadersTypeAndParamBody(3, "");
        httpRemoteHandler.execute();

    }
}
