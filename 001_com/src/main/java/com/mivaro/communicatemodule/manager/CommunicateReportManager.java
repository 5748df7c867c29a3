/*
 * Forwards behavior codes to a reporter supplied through initBehaviorConfig. The one-argument
 * click logs the code and passes empty strings for the other two values. The three-argument form
 * forwards only when a reporter is set; otherwise the call is dropped silently.
 */
package com.mivaro.communicatemodule.manager;

import com.mivaro.smarthome.utils.LogX;

/**
 * 埋点上报管理器
 */

public class CommunicateReportManager {

    /**
     * Null until initBehaviorConfig runs; each later call replaces the reporter.
     */
    public CommunicateReport mCommunicateReport;

    public static class InnerClass {
        private static CommunicateReportManager ReportManager = new CommunicateReportManager();

        private InnerClass() {
        }
    }

    public static CommunicateReportManager getInstance() {
        return InnerClass.ReportManager;
    }

    public void initBehaviorConfig(CommunicateReport communicateReport) {
        this.mCommunicateReport = communicateReport;
    }

    public void click(String behaviorCode) {
        LogX.e("CommunicateReportManager", "click:" + behaviorCode);
        // Logs before delegating, so the code is logged even when no reporter is set and nothing
        // is sent.
        click(behaviorCode, "", "");
    }

    public void click(String behaviorCode, String nullStr, String buildAdapterData) {
        if (mCommunicateReport != null) {
            LogX.e("CommunicateReportManager", "click2:" + behaviorCode);
            mCommunicateReport.click(behaviorCode, nullStr, buildAdapterData);
        }
    }

    /**
     * 上报事件描述
     */
    public interface CommunicateReportCode {
        /**
         * 正常呼叫
         */
        String CALL_1 = "000500010001";
        /**
         * 眼家呼叫
         */
        String CALL_2 = "000500030002";
        /**
         * 取消呼叫
         */
        String CANCEL = "000500040001";
        /**
         * 接听
         */
        String ANSWER = "000500050002";
        /**
         * 拒接
         */
        String REJECT = "000500050001";
        /**
         * 挂机
         */
        String HANG_UP = "000500060003";
    }
}
