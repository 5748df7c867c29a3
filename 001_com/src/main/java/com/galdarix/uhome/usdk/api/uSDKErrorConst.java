/*
 * Enumerates uSDK result codes, each with a numeric error id and a mutable second error id. A map
 * from error id to constant is built once at class load; getErrorConstById uses it and routes
 * unmapped ids into ERR_INTERNAL by storing them as that constant's second error id. Because each
 * enum constant is a single shared instance, the second id is state shared by every caller, and
 * later readers see whatever was written last.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.logging.Logger2;

import java.util.HashMap;

/**
 * -10000 ~ -11000:参数/调用错误类错误
 * -11000 ~ -12000:与服务器连接类错误
 * -12000 ~ -13000:USDK内部错误
 * -13000 ~ -14000:局域网设备相关错误
 * <=-14000：远程网络相关错误
 */
public enum uSDKErrorConst {

    RET_USDK_OK(0),//返回错误值，0表示成功

    ERR_USDK_INVALID_PARAM(-10001),//非法参数错误,在调用开始前进行
    ERR_USDK_UNSTARTED(-10002),//u-SDK未启动错误
    ERR_USDK_TIMEOUT(-10003),//操作超时错误
    ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD(-10004),   //在主线程中执行了耗时操作引起的错误
    ERR_UNKNOWN(-10005),//未知错误，如发生了需要捕获的异常
    ERR_INTERNAL(-10006),//SDK内部错误，发生	了预料以外的错误.（需要SDK定义一套错误号，需要情况下对应的报给上层，其他情况判为SDK内部错误）
    ERR_USDK_ALREADY_STOPPED(-10007),//通过stop唤醒等待线程时错误

    ERR_USDK_SEND_DATA_TO_SERVER(-11001),//向服务器发送请求错误

    ERR_USDK_START_FAILED(-12001),//uSDK启动失败
    ERR_USDK_STARTING(-12002),//USDK启动中
    ERR_USDK_LOAD_SDK_FILES_FAILED(-12003),//加载SDK文件失败
    ERR_USDK_CHMOD_USERVER_FAILED(-12004),//给服务器文件赋予执行权限失败
    ERR_USDK_EXEC_USERVER_FAILED(-12005),//执行服务器文件失败
    ERR_USDK_CONNECT_USERVER_FAILED(-12006),//连接SDK本地服务器失败

    ERR_USDK_REMOTE_DEVICE_DUPLICATE(-13001),//远程设备重复
    ERR_USDK_REMOTE_DEVICE_NOT_EXIST(-13002),//远程设备不存在
    ERR_USDK_WIFI_NOT_ENABLE(-13003),//Wi-Fi不可用
    ERR_USDK_DEVICE_SCANNING(-13004),//正在扫描设备，请稍后进行其他设备相关的操作
    ERR_USDK_DEVICE_SCANNER_LISTENER_NOT_REGIST(-13005),//未注册设备扫描监听器
    ERR_USDK_DEVICE_CONFIG_IN_PROGRESS(-13006),//此时设备正在配网中，请稍后进行其他设备相关操作
    ERR_USDK_SMARTCONFIG_BE_CANCELED(-13007),//配网被手动取消
    ERR_USDK_RECV_ACK_BUT_NOT_FIND_DEVICE(-13008),//配网接收到设备确认回复，但是在规定时间内没有扫描到对应的已连接设备

    ERR_USDK_DEVICE_ALREADY_CONNECTED(-14001),//设备已经处于已连接状态,不要进行连接
    ERR_USDK_DEVICE_READ_ATTR(-14002),//未获取到设备属性,不能连接
    ERR_USDK_DEVICE_NOT_CONNECT(-14003),//设备没有建立连接，不要进行断连
    ERR_USDK_DEVICE_NOT_CONNECTED(-14004),//设备没有连接成功, 不要进行控制
    ERR_USDK_INVALID_GROUP_NAME(-14005); //无效的群组名字

    private int errorId;
    private int secondErrorId;
    private static HashMap<Integer, uSDKErrorConst> mMap = new HashMap<Integer, uSDKErrorConst>();

    static {
        for (uSDKErrorConst error : uSDKErrorConst.values()) {
            mMap.put(error.errorId, error);
        }
    }

    uSDKErrorConst(int id) {
        this.errorId = id;
    }

    /**
     * Overwrites the second error id on the one ERR_INTERNAL instance and returns it, so after
     * createInternalError(5) and then createInternalError(7), both returned references report 7.
     */
    public static uSDKErrorConst createInternalError(int internalErrorId) {
        ERR_INTERNAL.secondErrorId = internalErrorId;
        return ERR_INTERNAL;
    }


    /**
     * @param id 错误号
     */
    public static uSDKErrorConst getErrorConstById(int id) {
        // An unknown id is kept as ERR_INTERNAL's second error id, so getErrorId() on it still
        // returns -10006. The map keys stay as built at class load.
        uSDKErrorConst result = ERR_INTERNAL;
        if (null == mMap.get(id)) {
            result = createInternalError(id);
            Logger2.error("internal uSDK error id :" + id);
        } else {
            result = mMap.get(id);
        }
        return result;
    }

    /**
     * Indexes by declaration position, not by error id: getInstance(0) gives RET_USDK_OK and
     * getInstance(1) gives ERR_USDK_INVALID_PARAM, while an error id such as -10001 falls outside
     * the array and yields ERR_UNKNOWN.
     */
    public static uSDKErrorConst getInstance(int value) {
        uSDKErrorConst result = ERR_UNKNOWN;
        try {
            result = uSDKErrorConst.values()[value];
        } catch (Exception e) {
        }
        return result;
    }

    @Deprecated
    public String getValue() {
        // Every constant returns an empty string here, so callers cannot use this to tell errors
        // apart.
        String result = "";
        return result;
    }

    public int getErrorId() {
        return errorId;
    }

    public int getSecondErrorId() {
        return secondErrorId;
    }

    /**
     * The write lands on the shared constant, so every holder of that constant sees it, including
     * the value createInternalError sets on ERR_INTERNAL.
     */
    public void setSecondErrorId(int secondErrorId) {
        this.secondErrorId = secondErrorId;
    }
}
