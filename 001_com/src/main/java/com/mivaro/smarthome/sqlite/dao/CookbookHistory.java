/*
 * Holds one row of COOKBOOK_HISTORY, a keyword with a creation time, as a bean that
 * CookbookHistoryDao maps column by column.
 */
package com.mivaro.smarthome.sqlite.dao;

/** Entity mapped to table "COOKBOOK_HISTORY". */
public class CookbookHistory {
    private Long id;
    private String keyword;
    /**
     * Stored in the INTEGER column CREATE_TIME; a boxed Long so a row with NULL there reads back
     * as null rather than 0.
     */
    private Long createTime;

    public CookbookHistory() {
    }

    public CookbookHistory(Long id, String keyword, Long createTime) {
        this.id = id;
        this.keyword = keyword;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

}
