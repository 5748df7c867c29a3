package com.mivaro.smarthome.bean.scene;

/** The request for one page of scene execution records (pages are 1-based). */
public class SceneExecuteHistoryReq {

    private int pageIndex;
    private int pageCount;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
