/*
 * Private fields behind getters and setters named after the reply's keys, such as tag_name, so a
 * bean reader maps the JSON fields straight onto them.
 */
package com.wellarix.smartpregnancy.entity.net;

/**
 * One of a user's labels (person, age, life or other tag).
 */
public class LabelList {
    private long id;
    /**
     * The label's kind as a number; nothing here limits its range.
     */
    private int type;
    private String tag_name;
    private String color;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
