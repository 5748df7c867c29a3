package com.wellarix.smartpregnancy.entity.net;

import java.util.List;

/**
 * The pregnancy service's answer with the user's calendar days.
 */
public class CalenderDataResponse extends BaseResponsBean {
    public List<CalenderRequest> return_data;
}
