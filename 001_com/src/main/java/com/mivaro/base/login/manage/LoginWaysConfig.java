/*
 * Carries the switches for which login ways and extras the login screens offer, fixed at
 * construction and read by LoginConfigManage.init. A Builder starts from defaults that enable
 * account-password and SMS login and disable the other four. Each Builder setter changes one flag
 * and returns the Builder for chaining, and build copies the current flags into a new config.
 */
package com.mivaro.base.login.manage;

public class LoginWaysConfig {
    private boolean needAccPwdLogin;
    private boolean needSMSLogin;
    private boolean needEbuyLogin;
    private boolean isSupportRegisterLogin;
    private boolean isDisplaySmartHomePrivacy;
    private boolean isNeedEnvironmentChange;
    /**
     * Copies the flags once, so later changes to the Builder do not affect a config already built.
     */
    public LoginWaysConfig(Builder builder){
        this.needAccPwdLogin =builder.needAccPwdLogin;
        this.needSMSLogin =builder.needSMSLogin;
        this.needEbuyLogin =builder.needEbuyLogin;
        this.isSupportRegisterLogin =builder.isSupportRegisterLogin;
        this.isDisplaySmartHomePrivacy =builder.isDisplaySmartHomePrivacy;
        this.isNeedEnvironmentChange=builder.isNeedEnvironmentChange;
    }

    public boolean isDisplaySmartHomePrivacy() {
        return isDisplaySmartHomePrivacy;
    }

    public boolean isNeedAccPwdLogin() {
        return needAccPwdLogin;
    }

    public boolean isNeedEbuyLogin() {
        return needEbuyLogin;
    }

    public boolean isNeedEnvironmentChange() {
        return isNeedEnvironmentChange;
    }

    public boolean isNeedSMSLogin() {
        return needSMSLogin;
    }

    public boolean isSupportRegisterLogin() {
        return isSupportRegisterLogin;
    }

    public static class Builder {

        /**
         * The fields are public, so they can also be set directly instead of through the chaining
         * methods; build reads whatever they hold.
         */
        public boolean needAccPwdLogin=true;
        public boolean needSMSLogin=true;
        public boolean needEbuyLogin=false;
        public boolean isSupportRegisterLogin=false;
        public boolean isDisplaySmartHomePrivacy=false;
        public boolean isNeedEnvironmentChange=false;


        public Builder(){

        }

        /**
         * Each call makes a new config, so one Builder can produce several with different flags.
         */
        public LoginWaysConfig build(){

            return new LoginWaysConfig(this);

        }

       public Builder isDisplaySmartHomePrivacy(boolean isDisplaySmartHomePro){
            this.isDisplaySmartHomePrivacy=isDisplaySmartHomePro;
            return this;
       }

       public Builder isNeedEnvironmentChange(boolean isNeedEnvironmentChange){
            this.isNeedEnvironmentChange=isNeedEnvironmentChange;
            return this;
       }


       public Builder isSupportRegisterLogin(boolean supportRegisterLogin){
            this.isSupportRegisterLogin=supportRegisterLogin;
            return this;
       }

       public Builder needAccPwdLoginPage(boolean needAccPwdLogin){
            this.needAccPwdLogin=needAccPwdLogin;
            return this;
       }

       public Builder needNeedEbuyLoginPage(boolean needEbuyLogin){
            this.needEbuyLogin=needEbuyLogin;
            return this;
       }

       public Builder needNeedSMSLoginPage(boolean needSMSLogin){
            this.needSMSLogin=needSMSLogin;
            return this;
       }

    }





}
