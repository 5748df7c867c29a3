/*
 * Loads program details and series pages for a program id and sends a command to a TV device. Each
 * request is a MyNetWorkWithJsonParamsTask that is executed immediately and answers an
 * IBaseModel.CallBack. The two reads build query strings by appending to fixed URL constants and
 * override getMethod to return 0. The command posts a Gson body whose cmd field is itself a JSON
 * string assembled with jsonEscape. Failures reach the caller as fixed messages, except a
 * transport failure of the command, which passes the task's desc through.
 */
package com.mivaro.smarthome.sntvmodule.model.mvpmodel;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.sntvmodule.constant.UrlConstans;
import com.mivaro.smarthome.sntvmodule.model.bean.CommonRespBean;
import com.mivaro.smarthome.sntvmodule.model.bean.VodProgramBean;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.SeriesResp;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.VodProgramResp;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;
import java.util.Map;

public class VodDetailModel {

    public void getProgramDetail(String programId, final IBaseModel.CallBack<VodProgramBean> callBack) {
        // Parameters are joined with '&' straight onto the constant and no '?' is added here, so
        // programId "123" yields VIDEO_DETAIL_URL + "&programId=123".
        String url = UrlConstans.VIDEO_DETAIL_URL + "&programId=" + programId;
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(url, null, 7, null, true, new DoNetInterFace() {

            @Override
            public void getFail(int errorCode, String desc) {
                // The task's errorCode and desc are dropped in favour of a fixed retry message.
                callBack.fail("获取失败，请重试");
            }

            @Override
            public void getSuccess(String content) {
                try {
                    LogX.i("XXX", "IP content:" + content);
                    VodProgramResp videoDetailBean = GsonUtils.fromJson(content, VodProgramResp.class);
                    // A null or unsuccessful body fails with the empty-data message. A successful
                    // body with null data makes data.toString() throw, which lands in the catch
                    // and reports the network-error message.
                    if (videoDetailBean != null && videoDetailBean.isSuccess()) {
                        VodProgramBean data = videoDetailBean.getData();
                        LogX.d("BTV", "Program -> " + data.toString());
                        callBack.success(data);
                    } else {
                        callBack.fail("数据为空");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.fail("网络异常，请稍后重试");
                }
            }
        }) {
            @Override
            public int getMethod() {
                return 0;
            }
        };
        task.execute();
    }

    public void getSeries(String programId, int page, final IBaseModel.CallBack<SeriesResp> callBack) {
        // Page size is fixed at 180, so page 2 of program "P" requests VIDEO_SERIES_URL +
        // "&programId=P&page=2&pageSize=180".
        String url = UrlConstans.VIDEO_SERIES_URL + "&programId=" + programId + "&page=" + page + "&pageSize=180";
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(url, null, 7, null, true, new DoNetInterFace() {

            @Override
            public void getFail(int errorCode, String desc) {
                callBack.fail("获取失败，请重试");
            }

            @Override
            public void getSuccess(String content) {
                try {
                    LogX.d("XXX", "IP content:" + content);
                    SeriesResp body = GsonUtils.fromJson(content, SeriesResp.class);
                    if (body != null && body.isSuccess()) {
                        LogX.d("BTV", "series -> " + body.getData().getList_series());
                        // Unlike getProgramDetail, this passes on the whole response rather than
                        // only getData().
                        callBack.success(body);
                    } else {
                        callBack.fail("数据为空");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.fail("网络异常，请稍后重试");
                }
            }
        }) {
            @Override
            public int getMethod() {
                return 0;
            }
        };
        task.execute();
    }

    private static String jsonEscape(String s) {
        String v = String.valueOf(s);
        StringBuilder sb = new StringBuilder();
        for (char c : v.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The arguments are escaped as JSON string values before being spliced into JSON. cmd
     * is then a string field, and Gson escapes it once more inside the outer body.
     */
    public void sendCommandToTvRequest(String deviceId, String msgParam, String newEpgId, String seriesId, String username, String messageTitle, final IBaseModel.CallBack<String> callBack) {
        Map<String, Object> mReqParam = new HashMap<>();
        // The fields sit in a fixed order inside {"type":"2","command":{...}}. Each value is
        // escaped first, so a quote in messageTitle, for example, cannot end its string early.
        String cmd = "{\"type\":\"2\",\"command\":{\"msg_param\":\"" + jsonEscape(msgParam) + "\"," +
                "\"new_epgid\":\"" + jsonEscape(newEpgId) + "\",\"seriesId\":\"" + jsonEscape(seriesId) + "\"," +
                "\"username\":\"" + jsonEscape(username) + "\",\"MessageTitle\":\"" + jsonEscape(messageTitle) + "\"}}";
        // deviceId goes into the map unescaped because Gson escapes it when it writes the outer
        // body.
        mReqParam.put("deviceId", deviceId);
        mReqParam.put("cmd", cmd);
        String postContent = GsonUtils.toJson(mReqParam);

        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.oper, 10, postContent, true, new DoNetInterFace() {
            @Override
            public void getFail(int errorCode, String desc) {
                LogX.d("RemoteControl", "desc:" + desc);
                callBack.fail(desc);
            }

            @Override
            public void getSuccess(String content) {
                LogX.d("PushResult", "content:" + content);
                try {
                    HttpItapigBaseBean resp = GsonUtils.fromJsonObject(content, CommonRespBean.class);
                    // Two checks must both pass: the outer responseCode must be "0", then the
                    // inner CommonRespBean code must be "0". Any other case reports "Fail", and
                    // exceptions, including a failed cast, report "Exception".
                    if (resp != null && "0".equals(resp.getResponseCode())) {
                        CommonRespBean commonRespBean = (CommonRespBean) resp.getResponseData();
                        if ("0".equals(commonRespBean.getCode())) {
                            callBack.success("");
                        } else {
                            callBack.fail("Fail");
                        }
                    } else {
                        callBack.fail("Fail");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.fail("Exception");
                }
            }
        });
        task.execute();
    }
}
