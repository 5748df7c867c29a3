/*
 * Runs the help-and-feedback screen's logic by loading common-question labels through the model
 * and by running a connectivity self-check, reporting each outcome to the view as a UICode passed
 * to showView. The self-check goes from gotoCheckError to selfCheck to startCheck, which runs
 * CheckTask on a background thread. CheckTask probes internet reachability, Wi-Fi signal strength,
 * three server endpoints and the current family's devices in that order, and stores each verdict
 * in an ordered map. Back on the main thread, it turns the failing verdicts into one numbered
 * message for the view. A missing user bean sends the user to the login screen before any check
 * runs.
 */
package com.mivaro.smarthome.mytabmodule.presenter;

import android.os.AsyncTask;
import android.widget.Toast;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.mytabmodule.bean.QuestionLabelBean;
import com.mivaro.smarthome.mytabmodule.model.HelpAndFeedbackModel;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.urls.SmartHomeUrlsShWebNewsh;
import com.mivaro.smarthome.urls.SmartHomeUrlsV3;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StateInfoUtil;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.utils.UAUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HelpAndFeedbackPresenter extends BasePresenter<IBaseView> {

    private static final String TAG = "HelpAndFeedbackPresenter";
    /**
     * Model that fetches the question labels; created once in the constructor and reused for every
     * call.
     */
    private HelpAndFeedbackModel mModel;

    public HelpAndFeedbackPresenter(){
        mModel = new HelpAndFeedbackModel();
    }

    /**
     * Codes passed as the first argument of showView; the view decides what each one renders, and
     * some come with a payload such as the label list or the check result text.
     */
    public interface UICode {
        int NO_DATA = 0;
        int SHOW_LOADING = 1;
        int HIDE_LOADING = 2;
        int SHOW_CHECK_RESULT = 3;
        int SHOW_CHECK_DIALOG = 4;
        int SHOW_CONTACT_US = 5;
        int GET_COMMON_QUESTION_LABEL = 6;
    }

    /**
     * 获取常见问题标签
     */
    public void getQuestionLabel(int labelType) {
        // The labelType is passed to the model unchanged; whichever callback runs ends with a
        // showView call, so the view gets either the label list or NO_DATA.
        mModel.getCommonQuestionLabelList(labelType, new IBaseModel.CallBack<List<QuestionLabelBean>>() {
            @Override
            public void success(List<QuestionLabelBean> response) {
                // A non-null but empty list still goes to the view as labels; only null counts as
                // no data.
                if (response != null){
                    showView(UICode.GET_COMMON_QUESTION_LABEL, response);
                }else {
                    ToastUtil.showToastCenter("接口数据为空",Toast.LENGTH_SHORT);
                    showView(UICode.NO_DATA);
                }
            }

            @Override
            public void fail(Object tag) {
                // The fail tag is used as the toast text when present, with a generic
                // request-failed message otherwise.
                if (tag != null){
                    ToastUtil.showToastCenter((String)tag,Toast.LENGTH_SHORT);
                }else {
                    ToastUtil.showToastCenter("接口请求失败",Toast.LENGTH_SHORT);
                }
                showView(UICode.NO_DATA);
            }
        });
    }

    /**
     * 检测控制失败页面入口
     */
    public void gotoCheckError() {
        // A null user bean means no logged-in user, so the check is skipped and the login screen
        // is opened instead.
        if (null == ApplicationUtils.getInstance().getUserBean()){
            ModuleManager.gotoLoginActivity(null );
        }else {
            selfCheck();
        }
    }

    /**
     * 我的反馈
     */
    public void gotoFeedbackRecordActivity(){
        ModuleManager.gotoFeedbackRecorderActivity();
    }

    /**
     * 显示联系我们View
     */
    public void showContactUsView(){
        showView(UICode.SHOW_CONTACT_US, null);
    }

    /**
     * 启动检测
     */
    public void startCheck(){
        // Always runs the whole check, including the Wi-Fi signal step; a new task is built on
        // each call because an AsyncTask instance can be executed only once.
        new CheckTask(true).execute();
    }

    private void selfCheck() {
        // Without a connection no task is started, and the failure text goes straight to the view
        // as the check result.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            showView(UICode.SHOW_CHECK_RESULT, "检测到您手机无法访问互联网");
            return;
        }

        String networkType = CommonUtils.getNetworkType(getContext());
        //当前无线网WiFi
        if ("WIFI".equals(networkType)) {
            startCheck();
        } else {
            showView(UICode.SHOW_CHECK_DIALOG,"当前手机未连接WiFi，无法检测路由器相关信息，是否继续自检？");
        }
    }

    /**
     * Background self-check: doInBackground gathers pass/fail flags, and onPostExecute turns them
     * into text on the main thread. The map holds keys only for steps that actually ran, which
     * limits the messages onPostExecute can produce.
     */
    public class CheckTask extends AsyncTask<Void, Void, Map<String, Boolean>> {
        //是否完整检测
        private boolean isWholeCheck;
        private static final String KEY_STEP_ONE = "canAccessNetwork";
        /**
         * Unlike the other keys, a true value under this key means a fault, namely a weak signal.
         */
        private static final String KEY_STEP_TWO = "isWeakWifiSignal";
        private static final String KEY_STEP_THREE = "canAccessServer";
        private static final String KEY_STEP_FOUR = "canKeepAlive";
        /**
         * Counted in doInBackground and read in onPostExecute for the keep-alive message; it
         * starts at zero for each task.
         */
        private int offLineDeviceNum;

        public CheckTask(boolean isWholeCheck) {
            this.isWholeCheck = isWholeCheck;
            offLineDeviceNum = 0;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown before the background work begins; onPostExecute hides it as its first step.
            showView(UICode.SHOW_LOADING);
        }

        @Override
        public Map<String, Boolean> doInBackground(Void... params) {
            // LinkedHashMap keeps insertion order, so faults are numbered in the order the checks
            // ran: network, signal, server, devices.
            Map<String, Boolean> pingMap = new LinkedHashMap<>();
            //Ping
            boolean canAccessNetwork = CommonUtils.ping("www.baidu.com");
            pingMap.put(KEY_STEP_ONE, canAccessNetwork);
            //能联网
            if (canAccessNetwork) {
                if (isWholeCheck) {
                    // The signal string is parsed to an int, and a reading at or below -100 counts
                    // as weak; for example, -101 yields true (a fault) while -70 yields false.
                    boolean isWeakWifiSignal = CommonUtils.parseIntByString(StateInfoUtil.getWifiSignal()) <= -100;
                    pingMap.put(KEY_STEP_TWO, isWeakWifiSignal);
                }
                // The three requests below run one after another, and each may wait up to 30
                // seconds to connect, read and write.
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                        .readTimeout(30000L, TimeUnit.MILLISECONDS)
                        .writeTimeout(30000L, TimeUnit.MILLISECONDS)
                        .build();
                //访问服务器
                boolean canAccessServer = true;
                Response response;
                try {
                    response = okHttpClient.newCall(new Request.Builder().
                            header("User-Agent", UAUtils.getUserAgentString(ApplicationUtils.getInstance().getContext().getApplicationContext()))
                            .url(SmartHomeUrlsShWebNewsh.configGetConfigValue+"?key=test")
                            .build())
                            .execute();
                    LogX.e(TAG,"shResponse:"+response);
                    // The body is never read, so each response is closed straight away; only its
                    // status code is used afterwards.
                    response.close();
                    if (response.code() != 200){
                        canAccessServer = false;
                    }

                    response = okHttpClient.newCall(new Request.Builder().
                            header("User-Agent", UAUtils.getUserAgentString(ApplicationUtils.getInstance().getContext().getApplicationContext()))
                            .url(SmartHomeUrlsShCssWeb.configGetConfigValue+"?key=test")
                            .build())
                            .execute();
                    LogX.e(TAG,"shCssResponse:"+response);
                    response.close();
                    if (response.code() != 200){
                        canAccessServer = false;
                    }

                    response = okHttpClient.newCall(new Request.Builder().
                            header("User-Agent", UAUtils.getUserAgentString(ApplicationUtils.getInstance().getContext().getApplicationContext()))
                            .url(SmartHomeUrlsV3.systemInfo)
                            .build())
                            .execute();
                    LogX.e(TAG,"openShResponse:"+response);
                    response.close();
                    if (response.code() != 200){
                        canAccessServer = false;
                    }
                } catch (Exception e) {
                    // An exception on any call, such as a timeout, skips the remaining calls and
                    // marks the server step as failed.
                    canAccessServer = false;
                    e.printStackTrace();
                }
                pingMap.put(KEY_STEP_THREE, canAccessServer);

                // The device step runs only when the server step passed, so KEY_STEP_FOUR appears
                // in the map only in that case.
                if (canAccessServer) {
                    //离线的设备数量
                    String curFamilyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
                    List<SmartDeviceInfo> smartDeviceInfos = SmartDeviceManager.getSingleton().getSmartDeviceInfoByFamilyId(curFamilyId);
                    boolean canKeepAlive = true;
                    boolean isConnect;
                    String push;
                    // A null list, like an empty one, leaves canKeepAlive true and the count at
                    // zero, so the step passes.
                    if (smartDeviceInfos != null) {
                        int deviceNumSize = smartDeviceInfos.size();
                        for (int pos = 0; pos < deviceNumSize; pos++) {
                            SmartDeviceInfo deviceInfo = smartDeviceInfos.get(pos);
                            if (deviceInfo != null) {
                                isConnect = deviceInfo.getIsConnected();
                                push = deviceInfo.getPush();
                                // A device counts as offline when it is not connected and its push
                                // value is not "2"; each such device raises the count, so three of
                                // them give offLineDeviceNum 3.
                                if (!isConnect && !"2".equals(push)) {
                                    canKeepAlive = false;
                                    offLineDeviceNum++;
                                }
                            }
                        }
                    }

                    pingMap.put(KEY_STEP_FOUR, canKeepAlive);
                }
            }
            return pingMap;
        }

        @Override
        public void onPostExecute(Map<String, Boolean> stringBooleanMap) {
            super.onPostExecute(stringBooleanMap);
            showView(UICode.HIDE_LOADING);

            //故障序号
            int cycleNumber = 0;
            StringBuilder sb = new StringBuilder();
            boolean hasNoFault = true;
            for (Map.Entry<String, Boolean> entry : stringBooleanMap.entrySet()) {
                String key = entry.getKey();
                boolean isRight = entry.getValue();
                if (KEY_STEP_ONE.equals(key)) {
                    //能联网
                    if (!isRight) {
                        hasNoFault = false;
                        cycleNumber++;
                        if (isWholeCheck) {
                            sb.append(cycleNumber).append("、").append("检测到您手机连接的WiFi无法访问互联网").append("\n");
                        } else {
                            sb.append(cycleNumber).append("、").append("检测到您手机连接的网络无法访问互联网").append("\n");
                        }
                    }
                } else if (KEY_STEP_TWO.equals(key)) {
                    //无线信号强度较弱
                    if (isRight) {
                        hasNoFault = false;
                        cycleNumber++;
                        sb.append(cycleNumber).append("、").append("检测到您当前位置网络信号强度较弱，会设备离线或无法控制，建议把设备移到路由器附近").append("\n");
                    }
                } else if (KEY_STEP_THREE.equals(key)) {
                    //服务器异常
                    if (!isRight) {
                        hasNoFault = false;
                        cycleNumber++;
                        sb.append(cycleNumber).append("、").append("服务器异常，请稍后重试").append("\n");
                    }
                } else if (KEY_STEP_FOUR.equals(key)) {
                    //无法保持通讯
                    if (!isRight) {
                        hasNoFault = false;
                        cycleNumber++;
                        sb.append(cycleNumber).append("、").append("当前有").append(offLineDeviceNum)
                                .append("款设备无法与服务器保持通讯，导致设备离线，建议设备断电重启后重试（备注：如果断电重启后设备仍离线，可尝试删除设备后重新添加）").append("\n");
                    }
                }
            }

            if (hasNoFault) {
                // With no failing step, only a short toast is shown and the view receives no
                // SHOW_CHECK_RESULT.
                Toast.makeText(getContext(), "自检无故障", Toast.LENGTH_SHORT).show();
            } else {
                // The trailing newline after the last fault is removed. When there is no "2、"
                // entry there was a single fault, so its "1、" prefix is stripped:
                // "1、服务器异常，请稍后重试\n" becomes "服务器异常，请稍后重试".
                String checkResult = sb.deleteCharAt(String.valueOf(sb).lastIndexOf('\n')).toString();
                if (checkResult.indexOf("2、") == -1) {
                    checkResult = checkResult.replaceAll("1、", "");
                }
                showView(UICode.SHOW_CHECK_RESULT, checkResult);
            }
        }
    }
}
