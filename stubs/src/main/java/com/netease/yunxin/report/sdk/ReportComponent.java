package com.netease.yunxin.report.sdk;

/** Stands in for the NetEase Yunxin report SDK's ReportComponent: an SDK type and the callback its logs go to. */
public class ReportComponent {

    public interface LogCallback {
        void log(int level, String tag, String message);
    }

    private final String sdkType;
    private final LogCallback logCallback;

    public ReportComponent(String sdkType, LogCallback logCallback) {
        this.sdkType = sdkType;
        this.logCallback = logCallback;
    }

    public String getSdkType() {
        return sdkType;
    }

    public LogCallback getLogCallback() {
        return logCallback;
    }
}
