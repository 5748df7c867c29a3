package com.wellarix.smartpregnancy.entity.net;

/**
 * The pregnancy service's answer with the user's base information.
 */
public class UserBaseInfoRequest extends BaseResponsBean {
    public UserBaseInfoBean return_data;
}
