package com.wellarix.smartpregnancy.entity.net;

/**
 * One day of the calendar as the pregnancy service takes and gives it: dates are yyyyMMdd, states "1"/"0", whites "0".."2" or "-1".
 */
public class CalenderRequest {
    public String uid;
    public String device_id;
    public String mense_state;
    public String same_room;
    public String white_color;
    public String white_status;
    public String create_date;
    public String ext;
}
