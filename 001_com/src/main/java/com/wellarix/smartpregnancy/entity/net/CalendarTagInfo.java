package com.wellarix.smartpregnancy.entity.net;

import java.util.List;

/**
 * The pregnancy service's answer with the calendar's tags.
 */
public class CalendarTagInfo extends BaseResponsBean {
    public List<CalendarTagItem> return_data;
}
