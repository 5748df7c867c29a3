/*
 * Queries a camera's details from the server with a GET request and reports them to
 * QueryCameraInfoMainCallback. queryCameraInfo builds a request JSON through
 * WjaServerRequestHelper, sends it with WjaServerModel, and parses the reply as an
 * HttpItapigBaseBean wrapping QueryCameraInfoResponse. A response code of "0" caches the flip
 * status and current version in WjaCamera and posts code 3. Anything else posts the fail message,
 * which handleMessage maps to onMainServicesFail.
 */
package com.mivaro.wjacamera.services.live;

import android.os.Message;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.wjacamera.config.WjaCamera;
import com.mivaro.wjacamera.services.WjaServerModel;
import com.mivaro.wjacamera.services.WjaServerRequestHelper;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.bean.QueryCameraInfoResponse;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.HashMap;
import java.util.Map;

public class QueryCameraInfoServices extends BaseWjaServices<QueryCameraInfoServices.QueryCameraInfoMainCallback> {

    private static final String TAG = "QueryCameraInfoServices";
    public interface QueryCameraInfoMainCallback extends OnBaseServicesMainCallback {
        void onQueryCameraInfoMainSuccess(QueryCameraInfoResponse data);
    }

    public void queryCameraInfo(final String macId) {
        WjaServerRequestHelper helper = new WjaServerRequestHelper();
        Map<String, String> params = new HashMap<>();
        params.put("mac_id", macId);
        // macId appears both in the path and as the mac_id parameter; for macId "abc" the path is
        // /v3/cameras/all/abc.
        String url = "/v3/cameras/all/" + macId;
        String requestJson = helper.getRequestJson(macId, url, "GET", params);

        WjaServerModel wjaServerModel = new WjaServerModel();
        wjaServerModel.sendMessage(requestJson, new IBaseModel.CallBack() {
            @Override
            public void success(Object result) {
                LogX.e("wjaServerModel", "url:  /v3/cameras/all  success:  " + result.toString());
                String json = (String) result;
                HttpItapigBaseBean<QueryCameraInfoResponse> itapigBaseBean = null;
                try {
                    // A parse exception leaves itapigBaseBean null, and the check below turns that
                    // into a failure.
                    itapigBaseBean = (HttpItapigBaseBean<QueryCameraInfoResponse>) GsonUtils.fromJsonObject(json, QueryCameraInfoResponse.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (itapigBaseBean != null && "0".equals(itapigBaseBean.getResponseCode())) {
                    QueryCameraInfoResponse data = itapigBaseBean.getResponseData();
                    // WjaCamera is updated only when the inner data exists, yet code 3 is still
                    // posted, so the callback can receive null or a response without data.
                    if(data != null&& data.getData() != null) {
                        WjaCamera.setCameraPlace(data.getData().getFlip_status());
                        WjaCamera.setCameraVersion(data.getData().getCurrent_version());
                    }
                    sendMessage(3, data);
                } else {
                    sendFailMessage();
                }
            }

            @Override
            public void fail(Object result) {
                // Any failure from the model, whatever its content, becomes the fail message.
                LogX.e("wjaServerModel", "url:  /v3/cameras/all  fail: " + result.toString());
                sendFailMessage();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        if (null == mMainCallback) return;
        switch (msg.what) {
            case 0:
                mMainCallback.onMainServicesFail();
                break;
            case 3:
                // The cast matches the object posted with code 3 above.
                mMainCallback.onQueryCameraInfoMainSuccess((QueryCameraInfoResponse) msg.obj);
                break;
            default:
                break;
        }
    }
}
