package com.wellarix.smartpregnancy.entity.net;

import java.util.List;

/**
 * The pregnancy service's answer with a user's daily basal body temperatures.
 */
public class UserBBTResponse extends BaseResponsBean {
    public List<BBT2ServerInfo> return_data;
}
