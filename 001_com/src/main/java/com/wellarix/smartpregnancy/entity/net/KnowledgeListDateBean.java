package com.wellarix.smartpregnancy.entity.net;

/**
 * One knowledge article of a category: title, picture, summary, counts and the page to open.
 */
public class KnowledgeListDateBean {

    public String class_id;
    public String id;
    public String title;
    public String display_image;
    public String brief;
    public String create_time;
    public int clicks_no;
    public int version_no;
    public String view_url;
}
