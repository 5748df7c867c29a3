/*
 * Starts an update check as soon as the object is constructed and reports the result to the given
 * Handler. It builds an HttpCheckAndUpgradeApkTask with id 0, and the listener acts only on
 * results carrying that id. When the request succeeds and handlerTag is 1005, the body is stripped
 * of HTML, parsed as JSON and checked for code "0". Its data object is then mapped to UpdateBean
 * to set the shared ApplicationUtils.mForceUpgrade flag. The Handler receives what 1005 with arg1
 * 1006 and the raw body in obj, or arg1 1007 on a bad code, a JSON error or a failed request.
 */
package com.mivaro.smarthome.controler.upgrade;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.update.UpdateBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查升级任务
 */
public class HttpCheckAndUpgradeApkHandler {
    private static final String LOG_TAG = HttpCheckAndUpgradeApkHandler.class
            .getSimpleName();

    public HttpCheckAndUpgradeApkHandler(final Handler handler,
                                         final Integer handlerTag, boolean isWhole) {
        HttpCheckAndUpgradeApkTask task = new HttpCheckAndUpgradeApkTask(
                isWhole);
        task.setHeadersTypeAndParamBody(2, "");
        // onResult checks this id, so only results from this task are handled.
        task.setId(0);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task,
                                     SuningNetResult result) {
                if (task.getId() == 0) {
                    if (result.isSuccess()) {
                        // With any other tag, a successful response is dropped and no message is
                        // sent. A failed request still sends 1007 whatever the tag is.
                        if (handlerTag.intValue() == 1005) {
                            String resultJson = String.valueOf(result.getData());
                            Message msg = new Message();
                            msg.what = 1005;
                            try {
                                // 返回内容可能是HTML，先转换为纯文本再解析
                                JSONObject json = new JSONObject(Html.fromHtml(resultJson)
                                        .toString());
                                // A missing or non-"0" code sends 1007 and returns, leaving
                                // mForceUpgrade at its previous value.
                                if (json.has("code")
                                        && "0".equals(json.getString("code"))) {
                                    JSONObject data = json.getJSONObject("data");
                                    Gson gson = new Gson();
                                    UpdateBean updateBean = gson.fromJson(
                                            data.toString(), UpdateBean.class);
                                    // Only the exact string "1" sets the flag to true; a null
                                    // bean, a null field or any other value sets it to false. For
                                    // example, data {"forceUpgrade":"1"} gives true, and "0" gives
                                    // false.
                                    if (updateBean != null
                                            && updateBean.getForceUpgrade() != null
                                            && "1".equals(updateBean.getForceUpgrade())) {
                                        ApplicationUtils.mForceUpgrade = true;
                                    } else {
                                        ApplicationUtils.mForceUpgrade = false;
                                    }
                                } else {
                                    msg.arg1 = 1007;
                                    handler.sendMessage(msg);
                                    return;
                                }

                            } catch (JSONException e) {
                                LogX.e(LOG_TAG,
                                        "onSuccess :" + e.getMessage());
                                msg.arg1 = 1007;
                                handler.sendMessage(msg);
                                return;
                            }
                            msg.arg1 = 1006;
                            // obj carries the original response string, not the HTML-stripped text
                            // that was parsed.
                            msg.obj = resultJson;
                            handler.sendMessage(msg);
                        }
                    } else {
                        // The request itself failed, so 1007 is sent without looking at any body.
                        Message msg = new Message();
                        msg.what = 1005;
                        msg.arg1 = 1007;
                        handler.sendMessage(msg);
                    }
                }
            }
        });
        task.execute();
    }
}
