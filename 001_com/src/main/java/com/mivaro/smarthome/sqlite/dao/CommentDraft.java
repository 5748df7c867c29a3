/*
 * Holds one row of COMMENT_DRAFT, a draft id and its text, as a bean that CommentDraftDao maps
 * column by column.
 */
package com.mivaro.smarthome.sqlite.dao;

/** Entity mapped to table "COMMENT_DRAFT". */
public class CommentDraft {
    /**
     * Row key, separate from draftId; it is null on a new object until insertion stores the
     * assigned row id.
     */
    private Long id;
    private String draftId;
    private String draftContent;

    public CommentDraft() {
    }

    public CommentDraft(Long id, String draftId, String draftContent) {
        this.id = id;
        this.draftId = draftId;
        this.draftContent = draftContent;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public String getDraftContent() {
        return draftContent;
    }

    public void setDraftContent(String draftContent) {
        this.draftContent = draftContent;
    }

}
