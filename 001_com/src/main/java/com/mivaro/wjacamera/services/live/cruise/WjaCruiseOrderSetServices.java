/*
 * Sends a camera's cruise order to the server: the preset ids to visit, the time windows to run
 * in, and an on/off switch. setOrder turns the caller's ids and dash-separated time strings into
 * lists of WjaSetCruiseOrderCruiseBean and WjaSetCruiseOrderExecuteTimeBean. It posts these with
 * mac_id and switch to /v3/preset/set_cruise_order through a new WjaServerModel. The async
 * callback posts code 41 when the response code is "0" and a failure message otherwise.
 * handleMessage delivers code 41 as onCruiseOrderSetSuccess and code 0 as onMainServicesFail.
 */
package com.mivaro.wjacamera.services.live.cruise;

import android.os.Message;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.wjacamera.bean.WjaSetCruiseOrderCruiseBean;
import com.mivaro.wjacamera.bean.WjaSetCruiseOrderExecuteTimeBean;
import com.mivaro.wjacamera.services.WjaServerModel;
import com.mivaro.wjacamera.services.WjaServerRequestHelper;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WjaCruiseOrderSetServices extends BaseWjaServices<WjaCruiseOrderSetServices.CruiseOrderSetCallback> {

    /**
     * cruiseIds and time may be null or empty; in that case an empty list is still put under
     * cruise and under execute_time.
     */
    public void setOrder(String macId, boolean isAble, ArrayList<Integer> cruiseIds, ArrayList<String> time) {
        // true gives TYPE_OPEN (0) and false gives TYPE_CLOSE (1), both taken from
        // WjaCruiseOrderQueryServices.
        int cruiseSwitch = isAble ? WjaCruiseOrderQueryServices.TYPE_OPEN : WjaCruiseOrderQueryServices.TYPE_CLOSE;
        WjaServerRequestHelper wjaServerRequestHelper = null;
        Map<String, Object> params = null;
        // An exception while building params is only printed, and execution carries on to the
        // request below.
        try {
            wjaServerRequestHelper = new WjaServerRequestHelper();
            params = new HashMap<>();
            params.put("mac_id", macId);
            params.put("switch", cruiseSwitch);
            List<WjaSetCruiseOrderCruiseBean> cruises = new ArrayList<>();
            if (cruiseIds != null && !cruiseIds.isEmpty()) {
                for (Integer ix : cruiseIds) {
                    WjaSetCruiseOrderCruiseBean cruise = new WjaSetCruiseOrderCruiseBean();
                    cruise.setPreset_id(ix);
                    // Every preset gets the same time value of 2, and the ids keep the caller's
                    // order in the list.
                    cruise.setTime(2);
                    cruises.add(cruise);
                }
            }
            params.put("cruise", cruises);

            List<WjaSetCruiseOrderExecuteTimeBean> executeTimes = new ArrayList<>();
            if (time != null && !time.isEmpty()) {
                for (String ix : time) {
                    // Blank strings and strings without a dash are skipped and never sent.
                    if (StringUtil.isNotBlank(ix) && ix.contains("-")) {
                        // Only the first two parts are used, each with ":00" appended:
                        // "08:00-09:30" gives start "08:00:00" and end "09:30:00".
                        String[] split = ix.split("-");
                        WjaSetCruiseOrderExecuteTimeBean executeTime = new WjaSetCruiseOrderExecuteTimeBean();
                        executeTime.setStart(split[0] + ":00");
                        executeTime.setEnd(split[1] + ":00");
                        executeTimes.add(executeTime);
                    }
                }
            }
            params.put("execute_time", executeTimes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This overload takes a Map<String, Object>, so the int switch and the two bean lists can
        // travel alongside mac_id. The trailing 0 is passed as is.
        String requestJson = wjaServerRequestHelper.getRequestJson(macId, "/v3/preset/set_cruise_order", "POST", params, 0);
        WjaServerModel model = new WjaServerModel();
        model.sendMessage(requestJson, new IBaseModel.CallBack() {
            @Override
            public void success(Object obj) {
                LogX.e("wjaServerModel", "url:  /v3/preset/set_cruise_order  success:  " + obj.toString());
                String result = (String) obj;
                HttpItapigBaseBean rsp = null;
                try {
                    // The reply has no payload to read, so only the bare envelope is parsed. A
                    // parse error leaves rsp null and ends in the fail branch.
                    rsp = GsonUtils.fromJson(result, HttpItapigBaseBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (rsp != null && "0".equals(rsp.getResponseCode())) {
                    // Code 41 carries no object and must match the case in handleMessage.
                    sendEmptyMessage(41);
                } else {
                    sendFailMessage();
                }
            }

            @Override
            public void fail(Object obj) {
                LogX.e("wjaServerModel", "url:  /v3/preset/set_cruise_order  fail: " + obj.toString());
                sendFailMessage();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        if (mMainCallback == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                mMainCallback.onMainServicesFail();
                break;
            case 41:
                mMainCallback.onCruiseOrderSetSuccess();
                break;
            default:
                break;
        }
    }

    public interface CruiseOrderSetCallback extends OnBaseServicesMainCallback {
        void onCruiseOrderSetSuccess();
    }

}
