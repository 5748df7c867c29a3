package com.wellarix.smartpregnancy.entity.net;

/**
 * The pregnancy service's answer with the user's account information.
 */
public class UserInfoRequest extends BaseResponsBean {
    public UserInfoBean return_data;
}
