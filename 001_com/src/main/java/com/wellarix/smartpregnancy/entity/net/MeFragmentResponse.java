package com.wellarix.smartpregnancy.entity.net;

/**
 * The pregnancy service's answer with the "me" page's definitions.
 */
public class MeFragmentResponse extends BaseResponsBean {
    public MeFragmentDataBean return_data;
}
