package com.galdarix.uhome.uAccount.api;

import android.content.Context;

import com.galdarix.uhome.uAccount.api.interfaces.IAccountListener;
import com.galdarix.uhome.uAccount.impl.AccountServiceImpl;
import com.galdarix.uhome.uAccount.service.AccountApi;
import com.galdarix.uhome.uAccount.model.Device;
import com.galdarix.uhome.uAccount.model.RespCommonModel;
import com.galdarix.uhome.uAccount.model.UserBase;

/**
 * 帐号服务api，主要用于登录，注册，绑定设备等
 * 
 */
public class uAccount {

    /**
     * Static field, assigned in the private constructor. It is set when SingletonHolder first
     * creates the instance.
     */
    private static AccountApi uAccountService;

    /**
     * 构造函数
     */
    private uAccount() {
        uAccountService = new AccountServiceImpl();
    }

    /**
     * 获取实例 --单例实现
     * 
     * @return
     */
    public static uAccount getSingleInstance() {
        // The holder's static field is initialised when the holder class is first used. That makes
        // creation lazy and done only once.
        return SingletonHolder.getInstance();
    }

    /**
     * 登录
     * 
     * @param context 应用上下文请传大写的getApplicationContext()
     * @param loginName 登录名
     * @param password 密码
     * @param code 验证码
     * @param listenr 登录异步回调
     */
    public void login(Context context,String loginName,String password,String code,IAccountListener<String> listenr) {
        uAccountService.login(context,loginName,password,code,listenr);
    }
    
    /**
     * 随机注册登录
     * 
     * @param context 应用上下文请传大写的getApplicationContext()
     * @param mobile 手机号码
     * @param code 验证码
     * @param listenr 注册异步回调
     */
    public void registerAndlogin(Context context, String mobile, String code, IAccountListener<String> listenr) {
        uAccountService.registerAndlogin(context,mobile,code,listenr);
    }
    
    /**
     * 退出登录
     * 
     * @param context 应用上下文请传大写的getApplicationContext()
     * @param listenr 退出登录异步回调
     */
    public void logout(Context context,IAccountListener<RespCommonModel> listenr) {
        uAccountService.logout(context,listenr);
    }

    /**
     * 查询设备列表
     * 
     * @param context 应用上下文请传大写的getApplicationContext()
     * @param bindToken 绑定凭证
     * @param filter 查询条件
     * @param listenr 获取设备列表回调
     */
    public void getDeviceList(Context context, String bindToken, String filter, IAccountListener<Device[]> listenr) {
        uAccountService.bindDevice(context,bindToken,filter,listenr);
    }
    
    /**
     * 绑定设备
     * 
     * @param context 应用上下文请传大写的getApplicationContext()
     * @param bindToken 绑定凭证
     * @param devices  设备数组
     * @param listenr 设备绑定异步回调
     */
    public void bindDevices(Context context, String bindToken, String devices, final String devId, IAccountListener<String[]> listenr) {
        uAccountService.resetPassword(context,bindToken,devices,devId,listenr);
    }

    /**
     * 解除绑定
     * 
     * @param context 应用上下文请传大写的getApplicationContext()
     * @param deviceId 设备ID
     * @param listenr 设备解绑异步回调
     */
    public void unbindDevices(Context context, String deviceId, IAccountListener<RespCommonModel> listenr) {
        uAccountService.unbindAccount(context,deviceId,listenr);
    }

    /**
     * 更新设备昵称
     * 
     * @param context 应用上下文请传大写的getApplicationContext()
     * @param deviceId 设备id
     * @param nickName 设备昵称
     * @param listenr 更新昵称异步回调
     */
    public void updateNickname(Context context, String deviceId, String nickName, IAccountListener<RespCommonModel> listenr) {
        uAccountService.loadAccount(context,deviceId,nickName,listenr);
    }
    
    /**
     * 绑定手机号
     * 
     * @param context 应用上下文请传大写的getApplicationContext()
     * @param accountName 账号名称
     * @param listenr 异步回调
     */
    public void bindMobile(Context context,String accountName,IAccountListener<RespCommonModel> listenr) {
        uAccountService.checkAccount(context, accountName, listenr);
    }

    /**
     * 获取用户
     * @param context
     * @param listenr
     */
    public void getUserBaseInfo(Context context,IAccountListener<UserBase> listenr) {
        uAccountService.refreshAccount(context, listenr);
    }
    
    /**
     * 申请绑定手机验证码
     * 
     * @param context 应用上下文请传大写的getApplicationContext()
     * @param accountName 账号名称
     * @param code 随机码
     * @param listenr 异步回调
     */
    public void applyBindMobileCode(Context context,String accountName,String code,IAccountListener<RespCommonModel> listenr){
        uAccountService.verifyCode(context, accountName, code, listenr);
    }

    /**
     * 申请绑定随机码
     * 
     * @param context 应用上下文请传大写的getApplicationContext()
     * @param deviceId 设备id
     * @param listenr 申请随机码回调
     */
    public void applyActivationCode(Context context,String deviceId,IAccountListener<RespCommonModel> listenr){
        uAccountService.sendVerifyCode(context, deviceId, listenr);
    }
    
    /**
     * 修改密码返回url
     */
    public String modifyPassword(Context context) {
        // Returns the string from the service directly; no request is queued here.
        return uAccountService.getUserId(context);
    }
    
    /**
     * 找回密码返回url
     * @param context
     * @return
     */
    public String findPassword(Context context) {
        return uAccountService.getClientId(context);
    }
    
    /**
     * Returns the value held by uAccountService. setAccessToken is what HttpRequestSender calls
     * after a reply that carries a token.
     */
    public String getAccessToken() {
        return uAccountService.getVersion();
    }

    public void setAccessToken(String clientId) {
        uAccountService.setClientId(clientId);
    }

    /**
     * Holder class. Its static initialiser runs the private constructor at most once per class
     * loader.
     */
    public static class SingletonHolder {
        private static uAccount instance = new uAccount();

        /**
         * 返回实例
         * 
         * @return
         */
        public static uAccount getInstance() {
            return instance;
        }

    }

}
