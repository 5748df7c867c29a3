/*
 * Sends a live-view event report for a camera after first trying to fetch its hardware version so
 * the report can include it. getVersion starts a version query whose success and failure callbacks
 * both call setEventReport, so either outcome leads to one report. The fetched version is held in
 * the static mHardVersion, which setEventReport reads.
 */
package com.mivaro.wjacamera.ui.home;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StateInfoUtil;
import com.mivaro.wjacamera.services.bean.report.WjaEventReport;
import com.mivaro.wjacamera.services.bean.version.WjaVersionQueryResponse;
import com.mivaro.wjacamera.services.live.report.WjaEventReportServices;
import com.mivaro.wjacamera.services.setting.version.WjaSettingVersionServices;
import com.mivaro.wjacamera.util.SecondsUtil;

import java.util.ArrayList;

public class WjaVersionUtils {
    /**
     * Shared by all calls. It holds the version from the most recent successful query for any
     * device, and is left unchanged when a query fails or returns no data. A report may therefore
     * carry an earlier value or the initial empty string.
     */
    public static String mHardVersion = "";
    private static final String TAG = "WjaRealPlayActivity";

    public static void getVersion(int result, final String mMacId, final String userId) {
        WjaSettingVersionServices wjaSettingVersionServices = new WjaSettingVersionServices();
        wjaSettingVersionServices.addCallBack(new WjaSettingVersionServices.SettingVersionCallback() {
            @Override
            public void onVersionQuerySuccess(WjaVersionQueryResponse.DataBean dataBean) {
                // A null data bean leaves mHardVersion as it was, but the report is still sent.
                if (dataBean != null) {
                    mHardVersion = dataBean.getCurrent_version();
                }
                setEventReport(result, mMacId, userId);

            }

            @Override
            public void onUpgradeResultSuccess(String result) {

            }

            @Override
            public void onMainServicesFail() {
                setEventReport(result, mMacId, userId);
            }
        });
        wjaSettingVersionServices.queryVersionInfo(mMacId);
    }

    /**
     * Builds a payload with exactly one event, serialises it to JSON with Gson and sends it; the
     * callback only logs the outcome.
     */
    public static void setEventReport(int result, String mMacId, String userId) {

        WjaEventReportServices eventReportServices = new WjaEventReportServices();
        eventReportServices.addCallBack(new WjaEventReportServices.EventReportCallback() {
            @Override
            public void onEventReportSuccess() {
                LogX.easyE(TAG, "业务事件上报成功");
            }

            @Override
            public void onMainServicesFail() {
                LogX.easyE(TAG, "业务事件上报失败");
            }
        });

        try {
            WjaEventReport eventReport = new WjaEventReport();
            ArrayList<WjaEventReport.DataBean> dataBeans = new ArrayList<>();

            WjaEventReport.DataBean eventReportBean = new WjaEventReport.DataBean();
            eventReportBean.setSysVersion("Android " + StateInfoUtil.getSysVersion());
            eventReportBean.setHardVersion(mHardVersion);
            // The same identifier fills both the device id and the MAC address fields.
            eventReportBean.setDeviceId(mMacId);
            eventReportBean.setMacAddress(mMacId);
            eventReportBean.setUserId(userId);
            eventReportBean.setEventId(1);
            eventReportBean.setResult(result);
            eventReportBean.setEventDesc("打洞成功后在线直播");
            eventReportBean.setApptype("30");
            eventReportBean.setTime(SecondsUtil.currentTimeToyMdHms());
            dataBeans.add(eventReportBean);
            eventReport.setEvents(dataBeans);

            final Gson gson = new GsonBuilder().create();
            String toJson = gson.toJson(eventReport);
            eventReportServices.setEventReport(toJson);

        } catch (Exception e) {
            // Any exception while building or serialising is printed, and then no report is sent.
            e.printStackTrace();
        }
    }
}
