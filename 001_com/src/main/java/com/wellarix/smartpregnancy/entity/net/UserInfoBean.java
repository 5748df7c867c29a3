package com.wellarix.smartpregnancy.entity.net;

/**
 * The user's profile as the pregnancy service returns it; birthday is "yyyyMMdd" or "".
 */
public class UserInfoBean {

    public String nick_name;
    public String personal_image_url;
    public String gender;
    public String email;
    public String birthday;
    public String regDate;
    public String mobile_number;
}
