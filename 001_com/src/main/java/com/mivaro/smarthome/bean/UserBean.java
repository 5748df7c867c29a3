/*
 * Keeps a signed-in user's account, profile and balance details in public fields and is
 * Serializable. No serialVersionUID is declared, so Java derives one from the class shape; adding
 * or removing a field changes it, and earlier serialized copies then fail to read.
 */
package com.mivaro.smarthome.bean;

import java.io.Serializable;

/**
 * 用户信息实体
 */
public class UserBean implements Serializable {
    public String custNum;//易付宝号
    public String userName;//用户名
    public String logonId;//登录帐号
    public String nickName;
    /**
     * The only field with a default: empty text rather than null.
     */
    public String userId = "";//user Id
    public String name;//真实姓名
    public String sex;//性别
    public String birthDate;//出生日期
    public String phoneNo;//手机号
    public String memberCardNo;//会员卡号
    public String yifubaoBalance;//易付宝余额
    public String yigouquanBalance;//易购券余额
    public String achive;//成就值
    public String accountNo;//帐号
    /**
     * Stays 0 until set; the unit is not fixed here.
     */
    public long logonTime;//登录时间
    public String userImageURL;//用户头像地址

    public String custLevelCN;//用户等级中文信息
    public String custLevelNum;//用户等级
    public String gender;//性别
    /**
     * Separate from birthDate, and gender is separate from sex; setting one of a pair leaves the
     * other unchanged.
     */
    public String birthdate;//出生日期
    public int height;//身高
    /**
     * Defaults to 0.0, as height defaults to 0.
     */
    public double weight;//体重

    @Override
    public String toString() {
        return "UserBean{" +
                "custNum='" + custNum + '\'' +
                ", userName='" + userName + '\'' +
                ", logonId='" + logonId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", birthDate='" + birthDate + '\'' +
                ", phoneNo='" + phoneNo + '\'' +
                ", memberCardNo='" + memberCardNo + '\'' +
                ", yifubaoBalance='" + yifubaoBalance + '\'' +
                ", yigouquanBalance='" + yigouquanBalance + '\'' +
                ", achive='" + achive + '\'' +
                ", accountNo='" + accountNo + '\'' +
                ", logonTime=" + logonTime +
                ", userImageURL='" + userImageURL + '\'' +
                ", custLevelNum='" + custLevelNum + '\'' +
                ", custLevelCN='" + custLevelCN + '\'' +
                ", gender='" + gender + '\'' +
                ", birthdate='" + birthdate + '\'' +
                ", height=" + height +
                ", weight=" + weight +
                '}';
    }
}
