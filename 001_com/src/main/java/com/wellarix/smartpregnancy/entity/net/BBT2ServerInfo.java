package com.wellarix.smartpregnancy.entity.net;

/**
 * One day's basal body temperature as the pregnancy service stores it.
 */
public class BBT2ServerInfo {

    public String uid;
    public String device_id;
    public String temperature_value;
    public String type;
    public String is_adorn;
    public String is_fever;
    public String time_range;
    public String bbt_range;
    public String create_date;
    public String ext;
}
