/*
 * Lombok generates the getters, setters, equals, hashCode, toString and both constructors. The
 * all-arguments constructor follows field order, so reordering or adding fields changes its
 * parameters for every caller.
 */
package com.mivaro.smarthome.commonlib.db.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/** A circle (community) message kept for the signed-in user; the columns of CircleMessageDao. */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CircleMessage {
    private Long _id;
    private String id;
    private Integer type;
    private String topicId;
    private String categoryId;
    private String userId;
    private String userName;
    private String headUrl;
    private String content;
    private String imageUrl;
    private String showTime;
    private String time;
    private String commentId;
    private String pushTime;
    private Boolean isRead;
    private Boolean isCommentDel;
    private String myUserId;
}
