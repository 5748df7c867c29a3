/*
 * Queries a device's details and the title now playing on it, each through one
 * MyNetWorkWithJsonParamsTask whose DoNetInterFace callbacks report to the caller's
 * IBaseModel.CallBack. getDeviceInfo sends a JSON body naming one device id and returns the first
 * entry of the device list in the reply. getPlayingInfo appends the mac to a fixed URL and reads
 * one field out of the response. The only field is the log tag that both methods use.
 */
package com.mivaro.smarthome.sntvmodule.model.mvpmodel;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.sntvmodule.constant.UrlConstans;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.DeviceDetailsBean;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.DeviceRespon;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.BaseResponseData;
import com.mivaro.smarthome.sntvmodule.util.OttJsonUtil;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SnTVMainModel{
    private String TAG = "SnTVMainModel";
    public void getDeviceInfo(String deviceId, final IBaseModel.CallBack<DeviceDetailsBean> callBack){
        // The id is wrapped in a one-element list, so deviceId D1 gives the body
        // {"deviceList":[{"deviceId":"D1"}]}.
        Map<String,Object> hashMap= new HashMap<>();
        Map<String,Object> groupMap = new HashMap<>();
        groupMap.put("deviceId", deviceId);
        List<Object> deviceList=new ArrayList<>();
        deviceList.add(groupMap);
        hashMap.put("deviceList", deviceList);
        String json= GsonUtils.toJson(hashMap);
        MyNetWorkWithJsonParamsTask mTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryDeviceInfo
                , null, 10,json , true, new DoNetInterFace() {
            @Override
            public void getFail(int requestCode, String errMsg) {
                LogX.d(TAG,"--------------dofail-------------"+errMsg);
                callBack.fail(errMsg);
            }

            @Override
            public void getSuccess(String content) {
                LogX.d(TAG,"--------------dosuccess-------------"+content);
                // Each missing level ends in the same fixed fail message: no content, a code other
                // than "0", no data object or an empty list. The caller cannot tell these cases
                // apart.
                try{
                    if(content!=null){
                        // DeviceRespon is given as the data type here, which is why
                        // getResponseData is cast to DeviceRespon below.
                        HttpItapigBaseBean itapigBaseBean= GsonUtils.fromJsonObject(content,DeviceRespon.class);
                        if(itapigBaseBean!=null&&"0".equals(itapigBaseBean.getResponseCode())){
                            DeviceRespon deviceRespon=(DeviceRespon)itapigBaseBean.getResponseData();
                            if(deviceRespon!=null){
                                List<DeviceDetailsBean> deviceInfoList=deviceRespon.getDeviceInfoList();
                                // Only the first entry is returned, because the body asked about a
                                // single device. A list of size zero goes to fail.
                                if(ListUtils.getSize(deviceInfoList)>0){
                                    DeviceDetailsBean deviceInfo=deviceInfoList.get(0);
                                    callBack.success(deviceInfo);
                                }else{
                                    callBack.fail("获取设备信息失败");
                                }
                            }else{
                                callBack.fail("获取设备信息失败");
                            }
                        }else{
                            callBack.fail("获取设备信息失败");
                        }
                    }else{
                        callBack.fail("获取设备信息失败");
                    }
                }catch (Exception e){
                    // Any exception thrown while parsing is reported through fail with the
                    // exception's own message.
                    callBack.fail(e.getMessage());
                }
            }
        });
        mTask.execute();
    }

    public void getPlayingInfo(String mac /* MAC */, final IBaseModel.CallBack<String> callBack){
        String url = UrlConstans.PULL_MESSAGE_URL+"&mac="+mac;
        MyNetWorkWithJsonParamsTask mTask = new MyNetWorkWithJsonParamsTask(url, null,
                7, null, true, new DoNetInterFace(){

            @Override
            public void getFail(int requestCode, String errMsg) {
                LogX.d(TAG,"fail:"+errMsg);
                callBack.fail(errMsg);
            }

            @Override
            public void getSuccess(String content) {
                LogX.d(TAG,"content:"+content);
                try {
                    // The text is read as a BaseResponseData only to check its code; only a code
                    // of 1000 leads to success.
                    BaseResponseData response = OttJsonUtil.toObject(content, BaseResponseData.class);
                    if (response != null && 1000 == response.getCode()) {
                        // The title is then read straight from the raw JSON under data.title.
                        // optString yields an empty string when title is absent, and a missing
                        // data object throws, so control falls to the catch below.
                        JSONObject jo = new JSONObject(content);
                        JSONObject jData = jo.optJSONObject("data");
                        callBack.success(jData.optString("title"));
                    }else {
                        callBack.fail("数据获取失败");
                    }
                } catch (Exception e) {
                    callBack.fail("数据获取失败");
                }
            }
        }) {
            // This task overrides getMethod to return 1, while the search and video library tasks
            // return 0.
            @Override
            public int getMethod() {
                return 1;
            }
        };
        mTask.execute();
    }

}
