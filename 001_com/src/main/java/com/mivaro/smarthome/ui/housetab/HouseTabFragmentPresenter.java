/*
 * Fetches the weather for a city name and reports the result to the attached view.
 * getWeatherInfoFromServer puts the name from getCurrentCity into a GetWeatherReq, serialises it
 * with Gson, and runs a QueryWeatherTask. The task's listener parses the reply into GetWeatherResp
 * and calls showView with a UICode. Both getActivity and getView are used, so the presenter must
 * be attached before a request starts and still be attached when the reply arrives.
 */
package com.mivaro.smarthome.ui.housetab;
import com.mivaro.smarthome.utils.ApplicationUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.AppConstants;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.GetWeatherReq;
import com.mivaro.smarthome.bean.GetWeatherResp;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.http.task.QueryWeatherTask;

import java.net.URLDecoder;

/**
 * Function : 智家tab页面中间层<br/>
 * <p>
 */
public class HouseTabFragmentPresenter<T extends IBaseView> extends BasePresenter<T> {
    /**
     * This field is rewritten on every getCurrentCity call. getWeatherInfoFromServer calls that
     * method twice, so the request key and the task each get a separately computed name.
     */
    private String mCurrentCity;
    /**
     * Holds a URL-encoded city name that getCurrentCity decodes. When it is null and a user bean
     * exists, the beijing_city string resource is used instead.
     */
    private String mFamilyCity;

    public interface UICode {
        public static final int GET_CURRENT_WEATHER_FORSERVER_SUCCESS = 0;
        public static final int GET_CURRENT_WEATHER_FORSERVER_FAIL = 1;
    }

    public void getWeatherInfoFromServer() {
        GetWeatherReq getWeatherReq = new GetWeatherReq();
        getWeatherReq.setKey(getCurrentCity());
        getWeatherReq.setType("1");
        String jsonStr = new Gson().toJson(getWeatherReq);
        QueryWeatherTask task = new QueryWeatherTask(getCurrentCity());
        task.setHeadersTypeAndParamBody(0x02, jsonStr);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null result returns without calling showView, so the view gets neither code.
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    GetWeatherResp weatherResp = null;
                    // A parse exception is only logged; weatherResp stays null, so the view gets
                    // the failure code below.
                    try {
                        weatherResp = new Gson().fromJson(((String) result.getData()),
                                GetWeatherResp.class);
                    } catch (Exception e) {
                        LogX.e(TAG, "getWeatherInfoFromServer():e=" + e);
                    }
                    if (weatherResp == null) {
                        getView().showView(UICode.GET_CURRENT_WEATHER_FORSERVER_FAIL, "结果为空");
                        return;
                    }
                    getView().showView(UICode.GET_CURRENT_WEATHER_FORSERVER_SUCCESS,
                            weatherResp.getData());
                } else {
                    getView().showView(UICode.GET_CURRENT_WEATHER_FORSERVER_FAIL, "结果为空");
                }
            }
        });
        task.execute();
    }

    private String getCurrentCity() {
        // With no user bean, the saved location preference is read, and beijing_city is the
        // default when nothing is saved.
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            mCurrentCity = ApplicationUtils
                    .getInstance()
                    .readPreferencesString(AppConstants.LOACTION_INFO,
                            getActivity().getResources().getString(R.string.beijing_city));
        } else {
            if (mFamilyCity == null) {
                mCurrentCity = getActivity().getResources().getString(R.string.beijing_city);
            } else {
                // The one-argument URLDecoder.decode uses the platform default charset, and a '+'
                // in the stored value becomes a space.
                mCurrentCity = URLDecoder.decode(mFamilyCity);
            }
        }
        // If the province string appears anywhere, everything up to and including its first
        // occurrence is dropped. This runs before the trailing 市 is removed.
        String province = getActivity().getString(R.string.province);
        if (mCurrentCity.contains(province)) {
            mCurrentCity = mCurrentCity.substring(mCurrentCity.indexOf(province) + province.length());
        }
        // Example: 杭州市 becomes 杭州, while a name without a trailing 市 is returned unchanged.
        if (mCurrentCity.endsWith("市")) {
            mCurrentCity = mCurrentCity.substring(0, mCurrentCity.length() - 1);
        }
        return mCurrentCity;
    }
}
