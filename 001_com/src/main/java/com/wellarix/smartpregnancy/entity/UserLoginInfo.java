package com.wellarix.smartpregnancy.entity;

/**
 * Who is signed in to the pregnancy service and how (account or a third-party login).
 */
public class UserLoginInfo {

    public String id;
    public String userName;
    public String passWord;
    /** "" for an account login, "QQ" or "WeiBo" for a third-party one. */
    public String loginType;
    /** The third-party login's id. */
    public String authToken;
    public boolean isLogin;
}
