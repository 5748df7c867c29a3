/*
 * Loads the scene-linkage list: it asks GetConfigManager for the download URL, fetches the JSON
 * with OkHttp, and on a good parse caches the raw text in preferences before reporting it. A
 * config failure, a network failure, an exception while reading, or a body that doesn't yield a
 * non-null linkages list all fall back to getLocalLinkageJsonFile. That method reports the cached
 * copy or fail(null). KitchenIntelligentPlayPresenter reads the same cached text.
 */
package com.mivaro.smarthome.kitchenmodule.model.http;

import android.text.TextUtils;

import com.mivaro.smarthome.GetConfigManager;
import com.mivaro.smarthome.bean.getconfig.HomeAdvData;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.kitchenmodule.model.bean.LinkageBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SmartKitchenModel {
    /**
     * Preferences key for the last accepted linkage JSON; KitchenIntelligentPlayPresenter.initData
     * reads the same literal key.
     */
    public static final String LINKAGE_PLAY_GET_JSON = "linkage_play_get_json";

    public void getSmartKitchenData(final IBaseModel.CallBack<LinkageBean> smartKitchBeanCallBack) {
        GetConfigManager.getConfig(new GetConfigManager.CallBack() {
            @Override
            public void success(int getConfigStatus, HomeAdvData homeAdvData) {
                String jsonUrl = homeAdvData.getCOOK_SCENE_URL();//智能场景联动下载json包地址
                // With no URL nothing is requested, and the cached copy is used instead.
                if (!TextUtils.isEmpty(jsonUrl)) {
                    getLinkageJsonFile(jsonUrl, smartKitchBeanCallBack);
                } else {
                    getLocalLinkageJsonFile(smartKitchBeanCallBack);
                }
            }

            // A config failure also falls back to the cached copy.
            @Override
            public void fail(String failMessage) {
                getLocalLinkageJsonFile(smartKitchBeanCallBack);
            }
        });
    }

    /**
     * A new OkHttpClient is built on each call with a 30-second connect timeout. The request is
     * queued with enqueue, so OkHttp runs these callbacks, and therefore the caller's callback, on
     * its own worker thread rather than the main thread.
     */
    private void getLinkageJsonFile(String path, final IBaseModel.CallBack<LinkageBean> smartKitchBeanCallBack) {
        LogX.e("厨房频道联动即将下载文件", "" + path);

        //创建一个OKHttpClient对象
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .build();
        //创建一个Request
        final Request request = new Request.Builder()
                .url(path)
                .get()
                .build();
        //new call
        Call call = okHttpClient.newCall(request);
        //请求加入调度,重写回调方法
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败调用
                getLocalLinkageJsonFile(smartKitchBeanCallBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求成功调用
                try {
                    // The body is read in full as text; any exception here, including one from a
                    // missing body, is caught below and falls back to the cache.
                    String result = response.body().string();
                    LogX.e("厨房频道联动下载文件结果", "result:" + result);
                    LinkageBean linkageBean = GsonUtils.fromJson(result, LinkageBean.class);
                    // Acceptance depends only on the parsed content, not the HTTP status. The
                    // cache is written before success is reported, so later cache reads return the
                    // text that produced this LinkageBean. A body without a linkages list is
                    // neither cached nor reported.
                    if (linkageBean != null && linkageBean.getLinkages() != null) {
                        //缓存联动json
                        ApplicationUtils.getInstance().savePreferencesString(LINKAGE_PLAY_GET_JSON, result);
                        smartKitchBeanCallBack.success(linkageBean);
                    } else {
                        getLocalLinkageJsonFile(smartKitchBeanCallBack);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getLocalLinkageJsonFile(smartKitchBeanCallBack);
                }
            }
        });
    }

    /**
     * 获取本地的联动json文件
     *
     * @param smartKitchBeanCallBack
     */
    private void getLocalLinkageJsonFile(IBaseModel.CallBack<LinkageBean> smartKitchBeanCallBack) {
        // When nothing is cached, fail is called.
        String json = ApplicationUtils.getInstance().readPreferencesString(LINKAGE_PLAY_GET_JSON, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                // The cached text is parsed and checked again; a parse exception or a null
                // linkages list ends in fail(null).
                LinkageBean linkageBean = GsonUtils.fromJson(json, LinkageBean.class);
                if (linkageBean != null && linkageBean.getLinkages() != null) {
                    smartKitchBeanCallBack.success(linkageBean);
                } else {
                    smartKitchBeanCallBack.fail(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                smartKitchBeanCallBack.fail(null);
            }
        } else {
            smartKitchBeanCallBack.fail(null);
        }
    }
}
