package com.mivaro.smarthome.utils;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.GetWeatherReq;
import com.mivaro.smarthome.http.task.QueryWeatherTask;

/**
 * Outdoor air for the indoor/outdoor air screens: the PM2.5 grade and the city's weather.
 */
public class AirUtils {

    /** The message that carries the weather answer (a JSON string) to the caller's handler. */
    public static final int WEATHER_DATA = 1028;

    /**
     * The grade of a PM2.5 value (μg/m³): 0 excellent (up to 35), 1 good (up to 75), 2 poor
     * (above 75); -1 for a negative value.
     */
    public static int getPM25Result(int pm25) {
        if (pm25 < 0) {
            return -1;
        } else if (pm25 <= 35) {
            return 0;
        } else if (pm25 <= 75) {
            return 1;
        }
        return 2;
    }

    /**
     * Asks the weather service for the city's weather and hands the answer's text to the handler
     * as {@link #WEATHER_DATA}; a failed query sends nothing.
     */
    public static void getWeatherData(String cityName, final Handler handler) {
        GetWeatherReq req = new GetWeatherReq();
        req.setKey(cityName);
        req.setType("1");
        QueryWeatherTask task = new QueryWeatherTask(cityName);
        task.setHeadersTypeAndParamBody(2, new Gson().toJson(req));
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result != null && result.isSuccess() && result.getData() != null) {
                    Message msg = handler.obtainMessage(WEATHER_DATA, String.valueOf(result.getData()));
                    handler.sendMessage(msg);
                }
            }
        });
        task.execute();
    }
}
