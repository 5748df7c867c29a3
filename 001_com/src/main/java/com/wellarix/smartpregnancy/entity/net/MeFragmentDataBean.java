package com.wellarix.smartpregnancy.entity.net;

import java.util.List;

/**
 * The definitions the "me" page shows: health statuses and the cycle's days.
 */
public class MeFragmentDataBean {
    public List<HealthStatusBean> tips_symptom_data;
    public List<SubListBean> tips_period_data;
}
