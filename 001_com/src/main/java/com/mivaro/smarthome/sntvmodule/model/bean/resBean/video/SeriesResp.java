/*
 * Holds a paged series reply: a code, message and success flag, paging numbers (current page, page
 * size, total items, total pages) and a nested SeriesData whose list_series carries the SeriesBean
 * entries. Reading the list takes two steps, getData() then getList_series(), and either may
 * return null when unset.
 */
package com.mivaro.smarthome.sntvmodule.model.bean.resBean.video;

import com.mivaro.smarthome.sntvmodule.model.bean.SeriesBean;

import java.util.List;

/**
 * 剧集信息
 */
public class SeriesResp {
    private String code;
    /**
     * The paging values are ints that read 0 when never set. No code ties them together: 45 items
     * at page size 20 gives 3 pages only if the sender says so.
     */
    private int current_page;
    private SeriesData data;
    private String msg;
    private int page_size;
    /**
     * success starts false, so an object never given a value reads as failed.
     */
    private boolean success;
    private int total_datas;
    private int total_pages;

    public String getCode() {
        return code;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public SeriesData getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getPage_size() {
        return page_size;
    }

    public int getTotal_datas() {
        return total_datas;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setData(SeriesData data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTotal_datas(int total_datas) {
        this.total_datas = total_datas;
    }

    public void setTotal_pages(int total_pages) {
        this.total_pages = total_pages;
    }

    /**
     * A static nested class, so it can be created without an outer SeriesResp.
     */
    public static class SeriesData{

        /**剧集列表*/
        private List<SeriesBean> list_series;

        public List<SeriesBean> getList_series() {
            return list_series;
        }

        public void setList_series(List<SeriesBean> list_series) {
            this.list_series = list_series;
        }
    }
}
