/*
 * Keeps the user's data in the private "login_config" preferences file, and every method opens it
 * through getSp and writes with apply. This covers credentials and login state from UserLoginInfo,
 * profile fields from the server's UserInfoBean, and the birthday split into year, month and day
 * ints. It also has single-field getters and setters for nickname, phone, email, registration date
 * and category. The password goes through Base64.encode when saved and Base64.decode in
 * getLoginInfo, so anything writing USER_PWD must use the same encoding. clear removes login and
 * profile data together.
 */
package com.wellarix.smartpregnancy.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellarix.smartpregnancy.entity.DateBean;
import com.wellarix.smartpregnancy.entity.UserLoginInfo;
import com.wellarix.smartpregnancy.entity.net.UserInfoBean;
import com.wellarix.smartpregnancy.utils.Base64;
import com.wellarix.smartpregnancy.utils.MyDateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *  保存用户的基本信息 以及显示的一些基本信息
 */
public class SP_LoginInfo {
    /**保存用户信息*/
    public final static String LOGIN_INFO = "login_config";

    // 用户ID
    public final static String USER_ID = "id";

    // 用户名字
    public final static String USER_NAME = "name";

    // 用户密码
    public final static String USER_PWD = "pwd";

    //是否已登录
    public static final String IS_LONGIN = "isLogin";
    //登录类型
    public static final String LOGIN_TYPE = "login_type";
    public static final String NICK_NAME = "nickname";
    public static final String USER_IMAGE = "personal_image_url";
    public static final String GENDER = "gender";
    public static final String EMAIL = "email";
    public static final String PHONE_NUMBER = "phoneNumber";
    public static final String REGIEST_DAY = "regDate";
    public static final String YEAR = "year";
    public static final String MONTH = "month";
    public static final String DAY = "day";

    private static SharedPreferences getSp(Context context){
        return context.getSharedPreferences(LOGIN_INFO,Context.MODE_PRIVATE);
    }

    /**
     * All five values go through one editor and one apply, so they are stored together.
     * loginInfo.passWord must be non-null because getBytes is called on it.
     */
    public static void  saveLoginInfo(Context cxt, UserLoginInfo loginInfo){
        SharedPreferences sp = getSp(cxt);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(USER_ID,loginInfo.id);
        edit.putString(USER_NAME,loginInfo.userName);
        edit.putString(USER_PWD, Base64.encode(loginInfo.passWord.getBytes()));
        edit.putString(LOGIN_TYPE,loginInfo.loginType);
        edit.putBoolean(IS_LONGIN,loginInfo.isLogin);
        edit.apply();
    }
    //修改用户的密码
    public static void changePassword(Context cxt,String password){
        SharedPreferences sp = getSp(cxt);
        sp.edit().putString(USER_PWD, Base64.encode(password.getBytes())).apply();
    }
    public static void clear(Context cxt){
        getSp(cxt).edit().clear().apply();
    }

    /**
     * Never returns null: missing entries give empty strings and isLogin false.
     */
    public static UserLoginInfo getLoginInfo(Context cxt){
        SharedPreferences sharedPreferences = getSp(cxt);
        UserLoginInfo loginInfo =new UserLoginInfo();
        loginInfo.id = sharedPreferences.getString(USER_ID, "");
        loginInfo.userName = sharedPreferences.getString(USER_NAME, "");
        String encodePwd = sharedPreferences.getString(USER_PWD, "");
        loginInfo.passWord = new String(Base64.decode(encodePwd));
        loginInfo.loginType = sharedPreferences.getString(LOGIN_TYPE, "");
        loginInfo.isLogin = sharedPreferences.getBoolean(IS_LONGIN, false);
        return loginInfo;
    }


    //保存从服务器获取到的用户基本信息
    public static void saveUserInfoByServer(UserInfoBean userInfo,Context cxt){
        // Overwrites nickname, image, gender, email, registration date and phone in one apply.
        // Year, month and day are replaced only when birthday is non-empty, so an empty birthday
        // keeps the earlier values, and birthday must be non-null because equals is called on it.
        SharedPreferences.Editor edit = getSp(cxt).edit();
        edit.putString(NICK_NAME,userInfo.nick_name);
        edit.putString(USER_IMAGE,userInfo.personal_image_url);
        edit.putString(GENDER,userInfo.gender);
        edit.putString(EMAIL,userInfo.email);
        if (!userInfo.birthday.equals("")){
        Date date = MyDateUtils.getString2Date(userInfo.birthday);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so a January birthday is stored as MONTH 0 and a December
        // one as 11.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        edit.putInt(YEAR,year);
        edit.putInt(MONTH,month);
        edit.putInt(DAY,day);
        }
        edit.putString(REGIEST_DAY,userInfo.regDate);
        edit.putString(PHONE_NUMBER,userInfo.mobile_number);
        edit.apply();
    }
    // 保存用户生日的信息
    public static void saveUserBirthDayInfo(Context cxt,DateBean dateBean){
        // Stores the DateBean fields as given, with no conversion, so monthOfYears should use the
        // same zero-based numbering that saveUserInfoByServer writes.
        SharedPreferences.Editor edit = getSp(cxt).edit();
        edit.putInt(YEAR,dateBean.years);
        edit.putInt(MONTH, dateBean.monthOfYears);
        edit.putInt(DAY, dateBean.dayOfMonths);
        edit.apply();
    }

    /**
     *  获取用户生日的信息
     * @param cxt
     */
    public static DateBean getUserBirthDayInfo(Context cxt){
        SharedPreferences sharedPreferences = getSp(cxt);
        int y = sharedPreferences.getInt(YEAR, 0);
        int month = sharedPreferences.getInt(MONTH,0);
        int day = sharedPreferences.getInt(DAY, 0);
        DateBean dateBean=null;
        // Null is returned only when all three values are 0, meaning nothing was saved. A stored
        // year with month 0 (January from Calendar) still yields a DateBean.
        if (!(y==0&&month==0&&day==0)){
            dateBean= new DateBean();
            dateBean.years=y;
            dateBean.monthOfYears=month;
            dateBean.dayOfMonths=day;
        }
        return dateBean;

    }

    //保存用户昵称
    public static void saveNickName(Context cxt,String nickname){
        SharedPreferences sp = getSp(cxt);
        sp.edit().putString(NICK_NAME,nickname).apply();
    }
    //获取用户昵称
    public static String  getNickName(Context cxt){
        SharedPreferences sp = getSp(cxt);
        return sp.getString(NICK_NAME,"");
    }
    //保存用户手机号
    public static void savePhoneNumber(Context cxt,String phoneNumber){
        SharedPreferences sp = getSp(cxt);
        sp.edit().putString(PHONE_NUMBER,phoneNumber).apply();
    }
    public static String  getPhoneNumber(Context cxt){
        SharedPreferences sp = getSp(cxt);
        return sp.getString(PHONE_NUMBER,"");

    }
    //保存用户邮件
    public static void saveEmail(Context cxt,String email){
        SharedPreferences sp =getSp(cxt);
        sp.edit().putString(EMAIL,email).apply();

    }
    //获取用户邮件
    public static  String getEmail(Context cxt){
        SharedPreferences sp =getSp(cxt);
        return sp.getString(EMAIL, "");

    }
    //获取注册时间
    public static String getRegistTime(Context cxt){
        // The fallback is the current time in yyyyMMddHHmmss form, fourteen digits from year down
        // to second. It is built on every call, even when a stored value exists.
        Date dd = new Date();
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
        String defaultDate = sdf2.format(dd);
        SharedPreferences sp =getSp(cxt);
        return sp.getString(REGIEST_DAY, defaultDate);

    }
    /**
     * Category lives in the same file, so clear also removes it.
     */
    public static final String USERCATEGORY = "category";
    //保存用户分类
    public static void saveCategory(Context cxt,String category){
        SharedPreferences sp =getSp(cxt);
        sp.edit().putString(USERCATEGORY,category).apply();
    }
    //获取用户分类
    public static String getCategory(Context cxt){
        SharedPreferences sp =getSp(cxt);
        return sp.getString(USERCATEGORY, "");

    }

}
