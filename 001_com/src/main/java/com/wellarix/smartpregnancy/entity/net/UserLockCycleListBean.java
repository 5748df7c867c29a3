package com.wellarix.smartpregnancy.entity.net;

import java.util.List;

/**
 * The pregnancy service's answer with the user's locked cycles.
 */
public class UserLockCycleListBean extends BaseResponsBean {
    public List<LockCycle> return_data;

    public List<LockCycle> getReturn_data() {
        return return_data;
    }
}
