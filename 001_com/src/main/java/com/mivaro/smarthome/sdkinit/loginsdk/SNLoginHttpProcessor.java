/*
 * Connects the login library's HTTP interface to SnLoginBaseTask. get and post build the same
 * task, differing only in the method flag, and turn header and parameter values into strings. The
 * task's outcome goes to the ICallBack as response text on success or as an error message on
 * failure. saveAllCookieFromWebView pushes cookies from a web page into the shared network caller,
 * so later requests through it carry them.
 */
package com.mivaro.smarthome.sdkinit.loginsdk;

import com.mivaro.base.login.httpwrapper.httpinterface.ICallBack;
import com.mivaro.base.login.httpwrapper.httpinterface.IhttpProcessor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.NetLibraryManager;
import com.mivaro.smarthome.config.SmartHomeConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求服务器处理类
 *
 */

public class SNLoginHttpProcessor implements IhttpProcessor {

    /**
     * 保存重绑H5页面中的CookieAllPart
     *
     * @param map
     */
    @Override
    public void saveAllCookieFromWebView(Map<String, String> map) {
        // A null map is ignored; each entry is added as a cookie under the config's
        // httpToPassportfix value.
        if (map != null) {
            for (Map.Entry<String,String> entry:map.entrySet())
            {
                NetLibraryManager.getInstance().getSuningCaller().addCookie(
                        SmartHomeConfig.getInstance().httpToPassportfix,
                        entry.getKey(),
                        entry.getValue());
            }
        }
    }

    @Override
    public void get(String url, Map<String, Object> head, Map<String, Object> params, final ICallBack callBack) {
        SnLoginBaseTask mSnLoginBaseTask = new SnLoginBaseTask();
        mSnLoginBaseTask.setId(0);
        mSnLoginBaseTask.setUrl(url);
        // true makes the task's method 0; post passes false for 1.
        mSnLoginBaseTask.setMethod(true);
        Map<String, String> head_params = new HashMap<String, String>();

        // A null header map gives an empty map, never null. A null value becomes "", so {"k":
        // null} is sent as {"k": ""}.
        if (head != null) {
            if (head.size() > 0) {
                for (Map.Entry<String, Object> pet : head.entrySet()) {
                    String toString = "";
                    if (pet.getValue() != null) {
                        toString = pet.getValue().toString();
                    }
                    head_params.put(pet.getKey(), toString);
                }
            }
        }
        mSnLoginBaseTask.setHead(head_params);
        mSnLoginBaseTask.setHeadersTypeAndParamBody(3, "");
        // Builds the body list now; getRequestBody loops over that list, so this must run before
        // execute.
        mSnLoginBaseTask.setParams(params);

        mSnLoginBaseTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {

                // The cast expects the data to be the JSON text built in
                // SnLoginBaseTask.onNetResponse.
                if (result.isSuccess()) {
                    String str = (String) result.getData();
                    callBack.onSuccess(str);

                } else {
                    callBack.onFailed(result.getErrorMessage());
                }
            }

        });

        // Returns at once; the callback fires later, when the task reports its result.
        mSnLoginBaseTask.execute();
    }


    @Override
    public void post(String url, Map<String, Object> head, Map<String, Object> params, final ICallBack callBack) {
        SnLoginBaseTask mSnLoginBaseTask = new SnLoginBaseTask();
        mSnLoginBaseTask.setId(0);
        mSnLoginBaseTask.setUrl(url);
        // Same steps as get apart from this flag, which makes the task's method 1.
        mSnLoginBaseTask.setMethod(false);

        Map<String, String> head_params = new HashMap<String, String>();

        if (head != null) {
            if (head.size() > 0) {
                for (Map.Entry<String, Object> pet : head.entrySet()) {
                    String toString = "";
                    if (pet.getValue() != null) {
                        toString = pet.getValue().toString();
                    }
                    head_params.put(pet.getKey(), toString);
                }
            }
        }

        mSnLoginBaseTask.setHead(head_params);

        // Same header-type call and arguments as get, so the two requests differ only in method.
        mSnLoginBaseTask.setHeadersTypeAndParamBody(3, "");
        mSnLoginBaseTask.setParams(params);
        mSnLoginBaseTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {

                if (result.isSuccess()) {
                    String str = (String) result.getData();
                    callBack.onSuccess(str);

                } else {
                    callBack.onFailed(result.getErrorMessage());
                }
            }
        });
        mSnLoginBaseTask.execute();
    }

}
