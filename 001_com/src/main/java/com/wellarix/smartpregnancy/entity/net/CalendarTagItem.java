package com.wellarix.smartpregnancy.entity.net;

/**
 * A calendar tag the service defines: its id, the text shown for a tagged day and its colour ("#rrggbb").
 */
public class CalendarTagItem {

    public long id;
    public String tag_name;
    public String tag_color;
}
