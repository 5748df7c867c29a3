/*
 * Fetches the description of a static resource package and posts it to a Handler as a
 * NativeResourceInfo. getCacheAddress builds a URL from its arguments and fixed values, then runs
 * a CacheAddressGetTask. Its result listener parses the JSON reply and sends one Message whose
 * what is the tag given to the constructor. A failed request, a parse exception or an error while
 * setting up the task all send that same tag with a null obj, so the receiver has to check obj for
 * null.
 */
package com.mivaro.smarthome.controler.web;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.sqlite.dao.NativeResourceInfo;
import com.mivaro.smarthome.utils.LogX;

import org.json.JSONArray;
import org.json.JSONObject;

public class CacheAddressGetHandler {

    private final static String LOG_TAG = CacheAddressGetHandler.class.getSimpleName();

    /**
     * Named values for typePreView. getCacheAddress does not check them and writes whatever int it
     * is given into both the URL and the result.
     */
    public static final int FLAG_NOT_PREVIEW = 0;
    public static final int FLAG_PREVIEW = 1;

    /**
     * Receiver and message code for every reply. Both are set once in the constructor and reused
     * for success and failure alike.
     */
    private Handler handler;
    private Integer handlerTag;

    public CacheAddressGetHandler(Handler handler, Integer tag) {
        this.handler = handler;
        this.handlerTag = tag;
    }

    /**
     * Returns at once, and the answer arrives later through handler. With projectCode 2, appCode 5
     * and typePreView 1, the path ends in getStaticResShowByAppid_2_5_1_1_155.html: the values are
     * joined by underscores in this fixed order.
     */
    public void getCacheAddress(int projectCode, int appCode, final int typePreView) {
        try {
            int gridId = 155;           // 资源组编号
            int typeCode = 1;

            // 请求工具类的url
            String url = SmartHomeConfig.getInstance().mVFastDomainUrl + "staticmanage/getStaticResShowByAppid_";
            // 根据提供的参数 末尾后缀拼装成url串
            url += projectCode + "_" + appCode + "_" + typeCode + "_" + typePreView + "_" + gridId + ".html";

            CacheAddressGetTask addressGetTask = new CacheAddressGetTask(url);
            // getPostBody reads back the body set here, so this call has to come before execute.
            addressGetTask.setHeadersTypeAndParamBody(3, "");

            addressGetTask.setId(0);
            addressGetTask.setOnResultListener(new SuningNetTask.OnResultListener() {

                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    // Only id 0 is handled, matching setId above. A task with any other id would
                    // reach no case and post no message.
                    switch (task.getId()) {
                        case 0: {
                            if (result.isSuccess()) {
                                try {
                                    String json = String.valueOf(result.getData());

                                    JSONObject jsonObject = new JSONObject(json);
                                    int sourceId;          // 资源ID
                                    String resourceAddress;    // 差分包地址
                                    String packageType;    // 资源包类型
                                    String sourceForceFlag;   // 更新标识
                                    String md5Key;         // 资源包md5值
                                    int maxVersion;        // 最新版本号
                                    String downLimit;      // 下载限制
                                    String resourceUrl;    // 资源包地址数组[] 中间用';'隔开
                                    NativeResourceInfo nativeResourceInfo = new NativeResourceInfo();
                                    // When code is missing or is not "0", the fields stay unset,
                                    // yet a NativeResourceInfo is still sent, not null. That
                                    // object holds only typePreview, so a null check alone does
                                    // not catch this case.
                                    if ("0".equals(jsonObject.optString("code", "-1"))) { // 校验json数据有效性
                                        // If data is absent, this is null and the next line
                                        // throws. Control then lands in the catch below, which
                                        // posts null instead.
                                        final JSONObject dataObject = jsonObject.optJSONObject("data");
                                        sourceId = dataObject.optInt("sourceId");
                                        resourceAddress = dataObject.optString("resourceAddress");
                                        packageType = dataObject.optString("packageType");
                                        sourceForceFlag = dataObject.optString("sourceForceFlag");
                                        md5Key = dataObject.optString("md5Key");
                                        maxVersion = dataObject.optInt("maxversion");
                                        downLimit = dataObject.optString("downLimit");

                                        final JSONArray jsonArray = dataObject.optJSONArray("urlList");
                                        StringBuilder updateBuilder = new StringBuilder();
                                        // Each nonempty resourceUrl is followed by a ';'. Entries
                                        // a and b give "a;b;", and a missing or empty urlList
                                        // gives an empty string.
                                        if (jsonArray != null) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject urlObj = jsonArray.optJSONObject(i);
                                                resourceUrl = urlObj.optString("resourceUrl");
                                                if (!TextUtils.isEmpty(resourceUrl)) {
                                                    updateBuilder.append(resourceUrl).append(";");
                                                }
                                            }
                                        }
                                        resourceUrl = updateBuilder.toString();

                                        nativeResourceInfo.setSourceId(sourceId);
                                        // resourceAddress is stored as the channel name, and the
                                        // reply's maxversion field becomes the version.
                                        nativeResourceInfo.setChannelName(resourceAddress);
                                        nativeResourceInfo.setVersion(maxVersion);
                                        nativeResourceInfo.setUrls(resourceUrl);
                                        nativeResourceInfo.setDownLimit(downLimit);
                                        nativeResourceInfo.setForceFlag(sourceForceFlag);
                                        nativeResourceInfo.setPackageType(packageType);
                                        nativeResourceInfo.setMd5(md5Key);
                                    }
                                    // Set after every parsed reply, including the invalid-code
                                    // case, so the receiver can see which preview mode the record
                                    // was requested for.
                                    nativeResourceInfo.setTypePreview(String.valueOf(typePreView));

                                    Message message = new Message();
                                    message.what = handlerTag;
                                    message.obj = nativeResourceInfo;
                                    handler.sendMessage(message);
                                } catch (Exception e) {
                                    LogX.e(LOG_TAG, String.valueOf(e));
                                    Message message = new Message();
                                    message.what = handlerTag;
                                    message.obj = null;
                                    handler.sendMessage(message);
                                }
                            } else {
                                Message message = new Message();
                                message.what = handlerTag;
                                message.obj = null;
                                handler.sendMessage(message);
                            }
                        }
                        break;
                    }
                }
            });

            addressGetTask.execute();
        } catch (Exception e) {
            LogX.e(LOG_TAG, String.valueOf(e));

            Message message = new Message();
            message.what = handlerTag;
            message.obj = null;
            handler.sendMessage(message);
        }
    }
}
