package com.wellarix.smartpregnancy.entity.net;

/**
 * The pregnancy service's answer to a locked cycle sent: the cycle as it keeps it.
 */
public class LockCycleBean extends BaseResponsBean {
    public LockCycle return_data;
}
