package com.wellarix.smartpregnancy.entity.net;

import java.util.List;

/**
 * The pregnancy service's answer with a user's nights of sleep.
 */
public class SleepDataResponse extends BaseResponsBean {
    public List<SleepDataBean> return_data;
}
