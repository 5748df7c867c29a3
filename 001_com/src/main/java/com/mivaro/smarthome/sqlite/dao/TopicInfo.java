/*
 * Plain entity for one TOPIC_INFO row: a row id plus a topic identifier and its content, read and
 * written by TopicInfoDao through these getters and setters.
 */
package com.mivaro.smarthome.sqlite.dao;

/** Entity mapped to table "TOPIC_INFO". */
public class TopicInfo {
    /**
     * Null until inserted; TopicInfoDao then sets it to the SQLite row id.
     */
    private Long id;
    private String topicId;
    private String content;

    public TopicInfo() {
    }

    public TopicInfo(Long id, String topicId, String content) {
        this.id = id;
        this.topicId = topicId;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
