/*
 * Event that reports the result of a history-data delete. It also says whether the home page
 * should refresh. HistoryDataFragment reloads its list only when isSuccess is true and does not
 * read isRefreshHome.
 */
package com.mivaro.snscale.event;

public class DeleteSuccessEvent {
    private boolean isSuccess;//删除成功 删除失败
    private boolean isRefreshHome;//是否需要刷新首页

    public DeleteSuccessEvent(boolean isSuccess,boolean isRefreshHome) {
        this.isSuccess = isSuccess;
        this.isRefreshHome = isRefreshHome;
    }

    public boolean isRefreshHome() {
        return isRefreshHome;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setRefreshHome(boolean refreshHome) {
        isRefreshHome = refreshHome;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    /**
     * Used by HistoryDataFragment's debug log to print both flags.
     */
    @Override
    public String toString() {
        return "DeleteSuccessEvent{" +
                "isSuccess=" + isSuccess +
                ", isRefreshHome=" + isRefreshHome +
                '}';
    }
}
