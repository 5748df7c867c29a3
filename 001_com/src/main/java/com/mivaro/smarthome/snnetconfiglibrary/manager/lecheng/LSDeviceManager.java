/*
 * Singleton for LS devices that recognizes a scanned bar code and queries the server for a model
 * id. When a bar code starts with the prefix, it is split into a type part and a serial part,
 * which are then stored. getLSModelIdByModel runs a QueryDeviceModelIdTask and parses the reply
 * into a map. The map's "code" entry decides arg1 of the message sent to the caller's Handler: 1
 * for "0" and -1 otherwise. getDeviceType and getSerialNo return null until a code has matched,
 * and afterwards the parts of the last matching code.
 */
package com.mivaro.smarthome.snnetconfiglibrary.manager.lecheng;

import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.snnetconfiglibrary.base.HttpResponseContextValidator;
import com.mivaro.smarthome.snnetconfiglibrary.task.QueryDeviceModelIdTask;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.Map;

import org.json.JSONException;

public class LSDeviceManager
{
    private static final String TAG = "LSDeviceManager";

    private String deviceType;

    private static LSDeviceManager instance;
    private String serialNo;

    /**
     * Creates the instance on the first call and returns that same object from then on.
     */
    public static LSDeviceManager getInstance()
    {
        if (instance == null)
        {
            synchronized (LSDeviceManager.class)
            {
                instance = new LSDeviceManager();
            }
        }
        return instance;
    }


    public String getDeviceType()
    {
        return deviceType;
    }

    public void getLSModelIdByModel(final Handler paramHandler, final Integer msgID, String deviceTypeId)
    {
        QueryDeviceModelIdTask queryDeviceModelIdTask = new QueryDeviceModelIdTask();
        queryDeviceModelIdTask.setDeviceType(deviceTypeId, "");
        // Id 0 is what the listener below checks for before it reports anything.
        queryDeviceModelIdTask.setId(0);
        queryDeviceModelIdTask.setHeadersTypeAndParamBody(3, "");
        queryDeviceModelIdTask.setOnResultListener(new SuningNetTask.OnResultListener()
        {
            @Override
            public <T> void onResult(SuningNetTask<T> request, SuningNetResult result)
            {
                if (request.getId() == 0)
                {
                    if (result.isSuccess())
                    {
                        String responseJson = (String) result.getData();
                        parseQueryDeviceModelIdResp(responseJson, paramHandler, msgID);
                    }
                    else
                    {
                        LogX.d(TAG, "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()="
                                + result.getErrorMessage());
                        // A network failure sends arg1 -1 with a null obj, whereas a server-side
                        // failure below includes the parsed map.
                        sendMsg(paramHandler, msgID, -1, 0, null);
                    }
                }
            }
        });
        queryDeviceModelIdTask.execute();
    }


    private void parseQueryDeviceModelIdResp(String responseJson, Handler paramHandler, int msgId)
    {
        if (responseJson == null || !HttpResponseContextValidator.isJson(responseJson))
        {
            sendMsg(paramHandler, msgId, -1, 0, null);
            return;
        }
        Map<String, DefaultJSONParser.JSONDataHolder> map = null;
        try
        {
            map = JsonUtil.buildJSONMap(responseJson);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            sendMsg(paramHandler, msgId, -1, 0, null);
            return;
        }
        // A missing "code" becomes "", which fails the check. For example, {"code":"3"} sends arg1
        // -1 with the map in obj, so the caller can still read the server's reply.
        String responseCode = map.containsKey("code") ? map.get("code").getString() : "";
        if (!responseCode.equals("0"))
        {
            sendMsg(paramHandler, msgId, -1, 0, map);
            return;
        }
        sendMsg(paramHandler, msgId, 1, 0, map);
    }

    public boolean isLSDeviceBarCode(String deviceBarCode)
    {
        // For example, "LS813-F12345" matches: deviceType becomes "LS813-F", the prefix's 7
        // characters, and serialNo becomes "12345". A non-matching code returns false and leaves
        // both fields as they were.
        if (!StringUtil.isBlank(deviceBarCode) && deviceBarCode.startsWith("LS813-F"))
        {
            deviceType = deviceBarCode.substring(0, 7);
            serialNo = deviceBarCode.substring(7);
            return true;
        }
        return false;
    }


    private void sendMsg(Handler paramHandler, int msgID, int arg1, int arg2, Object obj)
    {
        Message msg = new Message();

        if (paramHandler == null)
        {
            return;
        }

        // Removes a pending message with the same id, so only this latest result is delivered for
        // msgID.
        if (paramHandler.hasMessages(msgID))
        {
            paramHandler.removeMessages(msgID);
        }

        msg.what = msgID;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;

        paramHandler.sendMessage(msg);
    }

    public String getSerialNo()
    {
        return serialNo;
    }
}
