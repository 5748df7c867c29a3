/*
 * Uploads a device's four reserve values to the cloud and reports the outcome to a Handler through
 * one Message tagged with handlerTag. The form body takes six entries from the params map: userId,
 * mcId, and reserve1 to reserve4. The reply text is read through Gson into HttpCreateSceneBean. A
 * missing or non-"0" ret sends a null payload. An accepted ret sends either the map returned by
 * DbSingleton.updateReserves or the string "0", depending on deviceId. A network error also sends
 * null.
 */
package com.mivaro.smarthome.controler.smartDevice;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.bean.http.HttpCreateSceneBean;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @ClassName: HttpUpdateReservesHandler
 * @Description: 上传
 */
public class HttpUpdateReservesHandler extends SmartHomeBaseJsonTask {
    private static final String LOG_TAG = HttpUpdateReservesHandler.class.getSimpleName();

    private Handler handler;

    private Integer handlerTag;

    private String reserve1 = null;

    private String reserve2 = null;

    private String reserve3 = null;

    private String reserve4 = null;

    private String deviceId = null;

    /**
     * The map must hold all six keys read by getRequestBody. SmartDevice fills every one of them,
     * replacing nulls with empty strings.
     */
    private Map<String, String> mRequestParams;

    public HttpUpdateReservesHandler(Handler handler, Integer handlerTag,
                                     Map<String, String> params) {
        this.handler = handler;
        this.handlerTag = handlerTag;
        this.mRequestParams = params;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeConfig.getInstance().httpToCloudfix + "uplaodDefined";
        LogX.d(LOG_TAG, "getUrl():url=" + url);
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userId", mRequestParams.get("userId")));
        params.add(new BasicNameValuePair("mcId", mRequestParams.get("mcId")));
        params.add(new BasicNameValuePair("reserve1", mRequestParams.get("reserve1")));
        params.add(new BasicNameValuePair("reserve2", mRequestParams.get("reserve2")));
        params.add(new BasicNameValuePair("reserve3", mRequestParams.get("reserve3")));
        params.add(new BasicNameValuePair("reserve4", mRequestParams.get("reserve4")));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        String resp = jsonObject.toString();
        LogX.d(LOG_TAG, "onNetResponse():resp=" + resp);
        // An empty or null reply text sends the same null payload as a rejected reply, and Gson is
        // never reached.
        if (resp == null || "".equals(resp)) {
            Message message = new Message();
            message.what = handlerTag;
            message.obj = null;
            handler.sendMessage(message);
            return new SmartBasicNetResult(true, resp);
        }

        Gson gson = new Gson();
        // Gson maps the text onto HttpCreateSceneBean only so that its ret field can be read.
        HttpCreateSceneBean baseModule = gson.fromJson(resp, HttpCreateSceneBean.class);

        // For example, a ret of "1" or no ret sends null, the same payload as a network error. The
        // Handler therefore cannot tell these cases apart.
        if (baseModule == null || baseModule.getRet() == null || !baseModule.getRet().equals("0")) {
            Message message = new Message();
            message.what = handlerTag;
            message.obj = null;
            handler.sendMessage(message);
            return new SmartBasicNetResult(true, resp);
        }

        // The local database is updated only when deviceId is non-empty. In that case the returned
        // map of values becomes the payload. Otherwise the string "0" signals success.
        if (deviceId != null && !"".equals(deviceId)) {
            HashMap<String, String> map = DbSingleton.getSingleton().updateReserves(deviceId,
                    reserve1, reserve2, reserve3, reserve4);
            Message message = new Message();
            message.what = handlerTag;
            message.obj = map;
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = handlerTag;
            message.obj = "0";
            handler.sendMessage(message);
        }
        // Every path after a reply returns a successful result, and the Message payload carries
        // the real outcome.
        return new SmartBasicNetResult(true, resp);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        LogX.d(LOG_TAG, "onNetErrorResponse():statusCode=" + error.statusCode + ";errorType="
                + error.errorType);
        Message message = new Message();
        message.what = handlerTag;
        // The null payload matches the rejected-reply case in onNetResponse.
        message.obj = null;
        handler.sendMessage(message);
        return new SmartBasicNetResult(false);
    }

}
