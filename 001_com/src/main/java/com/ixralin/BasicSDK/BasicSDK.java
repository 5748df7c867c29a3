package com.ixralin.BasicSDK;

import com.ixralin.ConfigSDK.DeviceConfigSDK;
import com.ixralin.DeLanSDK.DeLanSDK;

/**
 * 基础SDK对外提供接口类
 *
 */
public class BasicSDK implements BasicSDKEvent {
    /*===============================================================================================*/
    /*                                            SDK事件回调                                        */
    /*===============================================================================================*/
    /**
     * 数据回调（该回调上报的数据透传设备）
     * @param sessionKey: 数据传输通道
     * @param dataLen：数据长度
     * @return 0: 成功 other: 异常
     */
    @Override
    public int receive_callback(int sessionKey, int retCode, int retCmd, byte[] retData, int dataLen, long callbackPtr) {
        // The same code, command and data are written to every registered receiver; if both a
        // DeLanSDK and a DeviceConfigSDK are registered, both see this response.
        if(sdkObject != null){
            sdkObject.objResponse.retCode = retCode;
            sdkObject.objResponse.retCmd = retCmd;
            // The array is stored as a reference and dataLen is not applied, so the whole array is
            // what the receiver holds.
            sdkObject.objResponse.retData = retData;
        }
        if(deviceObj != null){
            deviceObj.objResponse.retCode = retCode;
            deviceObj.objResponse.retCmd = retCmd;
            deviceObj.objResponse.retData = retData;
        }
        // Always reports 0 to the native side, even when no receiver is registered and the
        // response is dropped.
        return 0;
    }
    /**
     * sdk初始化
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_open();

    /**
     * 释放SDK
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_free();

    /**
     * SDK初始化
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_init(int keyHandler);

    /**
     * 关闭SDK
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_close(int keyHandler);

    /**
     * 设置SDK回调函数接口
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @param: userKey     [in] 当前用户KEY值
     * @param: callbackfunc [in] CALLBACK 函数
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_setDataCallback (int keyHandler, String userKey, long callbackfunc);

    /**
     * 连接语义模块
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @param: host        [in]服务器地址
     * @param: port        [in]服务器端口
     * @param: appKey      [in]APPKEY
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_connect(int keyHandler, String host, String port, String appKey);

    /**
     * 断开语义模块连接连接
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_disconnect(int keyHandler);

    /**
     * 用户注册
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_registerUser(int keyHandler, String userName, String password, String phone, String email, String code, String appKey);

    /**
     * 用户登录
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @param: userName     [in] 用户名
     * @param: password     [in] 用户密码
     * @param: appKey       [in] 应用key
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_login(int keyHandler, String userName, String password, String appKey);

    /**
     * 用户登出
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_logout(int keyHandler);

    /**
     * 重置用户密码
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @param: userName     [in] 用户名
     * @param: password     [in] 用户密码
     * @param: code         [in] 验证码
     * @param: appKey       [in] 应用key
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_resetPasswordByPhone(int keyHandler, String userName, String password, String code, String appKey);

    /**
     * 重置登录密码
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @param: userName     [in] 用户名
     * @param: appKey       [in] 应用key
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_resetPasswordByEmail(int keyHandler, String userName, String appKey);

    /**
     * 重发用户状态邮件
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @param: userName     [in] 用户名
     * @param: appKey       [in] 应用key
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_reActiveByEmail(int keyHandler, String userName, String appKey);

    /**
     * 用户密码修改
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @param: oldPwd       [in] 旧密码
     * @param: newPwd       [in] 新密码
     * @param: appKey       [in] 应用key
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_modifyUserPwd(int keyHandler, String oldPwd, String newPwd, String appKey);

    /**
     * 用户手机修改
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @param: passwd       [in] 用户密码
     * @param: newPhone     [in]新手机号
     * @param: code         [in] 验证码
     * @param: appKey       [in] 应用key
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_modiPhoneNumber(int keyHandler, String passwd, String newPhone, String code, String appKey);

    /**
     * 验证手机验证码
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @param: phoneNumber  [in] 手机号码
     * @param: code         [in] 服务器获取手机号码
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_verifySmsCode(int keyHandler, String phoneNumber, String code);

    /**
     * 检查用户信息是否完整
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_checkUserInfoIntact(int keyHandler);

    /**
     * 用户信息获取
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_obtainUserInfo(int keyHandler);

    /**
     * 用户信息修改：
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @param: data         [in] 用户信息内容，json字符串
     * @param: appKey       [in] 应用key
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_modiUserInfo(int keyHandler, String data, String appKey);

    /**
     * 设备扫描超时回调
     */
    public void scan_timeoutcallback()
    {
    }
    /**
     * 手机短信验证码获取接口
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @param: codeType     [in] 验证码类型
     * @param: phoneNum     [in] 手机号码
     * @param: appKey       [in] 应用key
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_obtainSMSAuthCode(int keyHandler, int codeType, String phoneNum, String appKey);

    /**
     * 启动激活
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_link_open(int keyHandler);

    /**
     * 停止激活
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_link_close(int keyHandler);

    /**
     * 开始激活
     * @param: keyHandler   [in] 通道类型（塘鹅han、水晶球crystal）
     * @param: randKey      [in] 当前用户KEY值
     * @param: appkey       [in] 产品KEY值
     * @param: localIP      [in]服务器地址
     * @param: cmd          [in]服务器端口
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_link_start(int keyHandler, String randKey, String appkey, String localIP, int cmd);

    /**
     * 开始激活(服务器端激活)
     * @param: keyHandler   [in] 通道类型（塘鹅han、水晶球crystal）
     * @param: accessToken  [in] APP用户TOKEN
     * @param: appKey       [in] APPKEY
     * @param: devKey       [in] 设备密钥
     * @param: UUID         [in] UUID
     * @param: speed        [in] 选择无线配置模式 0：低速（配置成功率更高，时间较长） 1：高速（配置成功率低，时间短）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_link_startWithRandKey(int keyHandler, String accessToken, String appKey, String devKey, int UUID, int speed);

    /**
     * 停止激活
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_link_stop(int keyHandler);

    /**
     * 开始扫描
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_scan_start(int keyHandler, String randKey, String appkey);

    /**
     * 停止扫描
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_scan_stop(int keyHandler);

    /**
     * 扫描开启
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_scan_open(int keyHandler);

    /**
     * 扫描关闭
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_scan_close(int keyHandler);

    /**
     * 网络测试侦听设备
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_networkTest(int keyHandler);

    /**
     * 配置设备名称
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_modifyDeviceName(int keyHandler, String deviceName, String jsonData);

    /**
     * 申请绑定设备KEY(异步)
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_obtainAsyncBindDeviceKey(int keyHandler, String jsonData);

    /**
     * 通过KEY绑定设备(异步)
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_asyncBindDeviceByKey(int keyHandler, int appChannel);
    /**
     * 设备绑定
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_bindDevice(int keyHandler, String devName, String devKey, String appKey);
    /**
     * 设备解绑
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_unbindDevice(int keyHandler, String appKey);
    /**
     * 设备列表获取：
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_obtainDeviceList(int keyHandler);
    /**
     * 发送数据:
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_send(int keyHandler, int nLen, byte[] pBuf, int channel, String jsonText);
    /**
     * 查询所有已分享我的用户信息和设备列表:
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_obtainOthersShare(int keyHandler);
    /**
     * 查询我已分享的用户和他们所分享的设备列表（支持简单的关键字搜索）
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_obtainMineShare(int keyHandler, String keyWord, String shareId);
    /**
     * 分享设备：
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_addShare(int keyHandler, String email, String phone, String devName, int devType, String deviceId, String shareName, String comment);
    /**
     * 增加某个设备的分享用户（可增加超过1个）：
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_addShareEx(int keyHandler, String email, String phone, String devName, int devType, String deviceId, String shareName, int userRole, String comment);
    /**
     * 删除某个用户分享的设备列表（可删除超过1个）：
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_delShare(int keyHandler, String jsonText);
    /**
     * 检测设备新版本:
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_checkDeviceNewVersion(int keyHandler, String lang, String version, String did, byte[] pBuf);
    /**
     * 触发设备升级:
     * @param: keyHandler  [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_triggerDeviceUpgrade(int keyHandler, String lang);
    /**
     * 第三方账号登录：
     * @param: keyHandler   [in] 通道类型（塘鹅han、水晶球crystal）
     * @param: type         [in] 第三方平台类型
     * @param: info        [in] 第三方账号信息
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_loginWithThird(int keyHandler, int type, String info, String key);
    /**
     * 检查是否有新版本App
     * @param: keyHandler        [in] 通道类型（塘鹅han、水晶球crystal）
     * @param: jsonData        [in] 检查是否有新版本的请求信息
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_checkAppVersion(int keyHandler, String jsonData);
    /**
     * 公共GET/POST方式发布数据回调（用户登录状态可使用）
     * @param: keyHandler        [in] 通道类型（塘鹅han、水晶球crystal）
     * @param: info        [in] 请求信息
     * @param: key       [in] send_key
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_commonSend(int keyHandler, String info, String key, String reserve, byte[] searchId, int code);
    /**
     * 公共GET/POST方式发布数据回调（用户未登录状态可使用）
     * @param: keyHandler        [in] 通道类型（塘鹅han、水晶球crystal）
     * @param: info        [in] 请求信息
     * @param: key       [in] send_key
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_commonSendUnLogin(int keyHandler, String info, String key, String reserve, byte[] searchId, int code);
    /**
     * 查询天气预报
     * @param: keyHandler        [in] 通道类型（塘鹅han、水晶球crystal）
     * @param: key        [in] APPKEY
     * @param: type       [in] 查询类型
     * @param: moduleId   [in] moduleId值
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_queryWeather(int keyHandler, String key, String type, String moduleId);
    /**
     * 获取图片验证码
     * @param: keyHandler        [in] 通道类型（塘鹅han、水晶球crystal）
     * @param: key        [in] APPKEY
     * @param: mobile       [in] 手机
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_obtainImageAuthCode(int keyHandler, String key, String mobile);
    /**
     * 更新用户头像
     * @param: keyHandler        [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_updateUserAvatar(int keyHandler, String key, byte[] name, int photo);
    /**
     * 更新成员头像
     * @param: keyHandler        [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_updateMemberAvatar(int keyHandler, int shareId, String name, String key, String fileName, byte [] buf, int photo);
    /**
     * 设置局域网连接信息
     * @param: keyHandler        [in] 通道类型（塘鹅han、水晶球crystal）
     * @return 0: 成功 other: 异常
     */
    public native int bsdk_setWifiLinkParams(int keyHandler, String key);

    /**
     * Private so the only instance comes from getInstance; the countdown starts at zero.
     */
    private BasicSDK() {
        timeOutSecond = 0; //清除倒计时
    }

    //单例模式实现
    private static BasicSDK basicSDK;
    /**
     * Static, so every caller of getInstance shares these registrations; a later registration of
     * the same type replaces the earlier one.
     */
    private static DeLanSDK sdkObject;
    private static DeviceConfigSDK deviceObj;
    /**
     * Creates the single instance on first use, then registers the argument by its type. An
     * argument of any other type, including null, registers nothing and leaves existing
     * registrations in place.
     */
    public static  BasicSDK getInstance(Object object) {
        if (basicSDK == null) {
            basicSDK = new BasicSDK();
        }
        // instanceof is false for null, so passing null never clears a registered receiver.
        if(object instanceof DeLanSDK){
            sdkObject = (DeLanSDK)object;
        }else if(object instanceof DeviceConfigSDK){
            deviceObj = (DeviceConfigSDK)object;
        }
        return basicSDK;
    }
    //超时等待处理
    private boolean isScantimeout;
    private int timeOutSecond = 0;

    @Override
    public int scan_callback(int sessionKey, String deviceTpye, byte[] data, int dataLen, long callbackPtr) {
        // Scan results go only to the DeviceConfigSDK receiver; a registered DeLanSDK never sees
        // them. sessionKey and dataLen are not passed on.
        if(deviceObj != null){
            deviceObj.scan_callback(deviceTpye, data, callbackPtr);
        }
        // Returns 0 whether or not a receiver was registered.
        return 0;
    }
    @Override
    public int conf_callback(int sessionKey, String deviceTpye, byte[] data, int dataLen, long callbackPtr) {
        // Same routing as scan_callback: only the DeviceConfigSDK receiver gets configuration
        // results, and sessionKey and dataLen are not passed on.
        if(deviceObj != null){
            deviceObj.conf_callback(deviceTpye, data, callbackPtr);
        }
        return 0;
    }
}
