/*
 * Wraps the cloud-mall HTTP endpoints for the camera device: listing goods, submitting payment,
 * cancelling renewal, listing orders, requesting an invoice and querying device goods details.
 * Every method follows the same path: it builds a fresh map of request fields, adds the camera
 * device id and a fixed terminalType of 2 where the endpoint takes them, and posts the map to one
 * BiuCameraConstants URL through HttpHelper. The caller's ICallBack gets the raw response string
 * or error message unchanged. Nothing is returned, so results arrive only through that callback.
 */
package com.garlaza.tasks;

import com.garlaza.BiuSdkConfig;
import com.garlaza.constants.BiuCameraConstants;
import com.garlaza.httpwrapper.http.HttpHelper;
import com.garlaza.httpwrapper.httpinterface.ICallBack;
import com.garlaza.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state; each call builds its own map, so one instance can serve any number of
 * calls.
 */
public class CloudMallTask {

    /**
     * Prefix for every log line written by the callbacks in this class.
     */
    public static final String TAG = "CloudMallTask";

    /**
     * 商品列表
     * @param goodsCategory
     * @param goodsSubCategory
     * @param applt
     * @param userType
     * @param source
     * @param goodsType
     * @param callBack
     */
    public void cloudMallQueryGoodsList(int goodsCategory,
                                        int goodsSubCategory,
                                        String applt,
                                        int userType,
                                        String source,
                                        String goodsType,
                                        ICallBack callBack) {
        // A new HashMap per call; HashMap accepts null values, so a null argument is sent as a
        // null entry rather than rejected here.
        Map<String, Object> dataMap = new HashMap<>();
//        userType	int	Y	终端用户类型,默认0,0个人用户,1经销商
        dataMap.put("applt", applt);
        // The device id is read from BiuSdkConfig on each call, not cached, so a changed id takes
        // effect on the next request.
        dataMap.put("deviceId", BiuSdkConfig.getCameraDeviceId());
        dataMap.put("goodsCategory", goodsCategory);
        dataMap.put("goodsSubCategory", goodsSubCategory);
        // userType and the category ids are ints here, so they go into the map autoboxed as
        // Integer, while the other fields stay String.
        dataMap.put("userType", userType);
//        goodsType	String	Y	商品分类,默认0,0实物,1虚拟商品
        dataMap.put("goodsType", goodsType);
//        source	String	Y	渠道
        dataMap.put("source", source);
        // terminalType: 终端类型,1表示手机终端,2表示设备终端
        dataMap.put("terminalType", 2);
        // The second argument to post is null. The anonymous ICallBack logs each outcome before
        // handing it on to the caller's callBack.
        HttpHelper.obtain().post(BiuCameraConstants.BIUCAMERA_CLOUDMALL_QUERY_GOODSLIST, null, dataMap, new ICallBack() {
            @Override
            public void onFailed(final String errorMsg) {
                // On failure the error message is logged and then forwarded unchanged.
                LogUtils.e(TAG, "cloudMallQueryGoodsList onFailed: " + errorMsg);

                // callBack is optional: with null the request is still sent and its outcome is
                // only logged.
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccess(final String content) {
                // The try also covers forwarding, so an exception thrown by the caller's onSuccess
                // is caught and logged here instead of reaching HttpHelper; onFailed has no such
                // guard.
                try {
                    LogUtils.e(TAG, "cloudMallQueryGoodsList onSuccess: " + content);

                    if (callBack != null) {
                        callBack.onSuccess(content);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "cloudMallQueryGoodsList onSuccess Exception: " + e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提交支付
     * @param userType
     * @param goodsNo
     * @param goodsNum
     * @param applt
     * @param phoneId
     * @param payWay
     * @param source
     * @param goodsType
     * @param callBack
     */
    public void cloudMallSubmitPay(String userType,
                                   String goodsNo,
                                   String goodsNum,
                                   String applt,
                                   String phoneId,
                                   String payWay,
                                   String source,
                                   String goodsType,
                                   ICallBack callBack) {
        // Every field of this request is a String, including goodsNum and userType, so the caller
        // formats numbers itself; for example a quantity of 3 is passed as "3".
        Map<String, Object> dataMap = new HashMap<>();
//       userType	String	Y	终端用户类型
        dataMap.put("userType", userType);
//       goodsNum	String	Y	购买数量
        dataMap.put("goodsNum", goodsNum);
//       applt	String	Y	应用标识
        dataMap.put("applt", applt);
//       deviceId	String	Y	设备ID
        dataMap.put("deviceId", BiuSdkConfig.getCameraDeviceId());
//       phoneId	String	Y	手机端ID
        dataMap.put("phoneId", phoneId);
//       payWay	String	Y	支付方式,alipay:支付宝,wxpay:微信,balance:余额
        dataMap.put("payWay", payWay);
//       goodsNo	String	Y	商品编号
        dataMap.put("goodsNo", goodsNo);
//       source	String	Y	渠道
        dataMap.put("source", source);
//       terminalType: 终端类型,1表示手机终端,2表示设备终端
        dataMap.put("terminalType", 2);
//       goodsType	String	Y	商品分类,默认0,0实物,1虚拟商品
        dataMap.put("goodsType", goodsType);

        // Same log-and-forward wrapper as the goods list request; the response body is passed on
        // unparsed.
        HttpHelper.obtain().post(BiuCameraConstants.BIUCAMERA_CLOUDMALL_SUBMIT_PAY, null, dataMap, new ICallBack() {
            @Override
            public void onFailed(final String errorMsg) {
                LogUtils.e(TAG, "cloudMallSubmitPay onFailed: " + errorMsg);

                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccess(final String content) {
                try {
                    LogUtils.e(TAG, "cloudMallSubmitPay onSuccess: " + content);

                    if (callBack != null) {
                        callBack.onSuccess(content);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "cloudMallSubmitPay onSuccess Exception: " + e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 终端取消续费
     * @param userType
     * @param payChannel
     * @param goodsNo
     * @param source
     * @param goodsType
     * @param callBack
     */
    public void cloudMallCancelSign(int userType,
                                    String payChannel,
                                    String goodsNo,
                                    String source,
                                    String goodsType,
                                    ICallBack callBack) {
        // Unlike cloudMallSubmitPay, userType is an int here and is sent as Integer; the payment
        // method travels under the key payChannel, not payWay.
        Map<String, Object> dataMap = new HashMap<>();
//       userType	int	Y	终端用户类型,默认0,0个人用户,1经销商
        dataMap.put("userType", userType);
//        payChannel	String	Y	方式,alipay:支付宝,wxpay:微信,balance:云币
        dataMap.put("payChannel", payChannel);
//        deviceId	String	Y	设备ID
        dataMap.put("deviceId", BiuSdkConfig.getCameraDeviceId());
//        goodsNo	String	Y	商品
        dataMap.put("goodsNo", goodsNo);
//        source	String	Y	渠道
        dataMap.put("source", source);
        // terminalType: 终端类型,1表示手机终端,2表示设备终端
        dataMap.put("terminalType", 2);
//        goodsType	String	Y	商品分类,默认0,0实物,1虚拟
        dataMap.put("goodsType", goodsType);

        // The failure branch forwards errorMsg unchanged, after a log line with the same pattern
        // as the other methods.
        HttpHelper.obtain().post(BiuCameraConstants.BIUCAMERA_CLOUDMALL_CANCEL_CONTRACT, null, dataMap, new ICallBack() {
            @Override
            public void onFailed(final String errorMsg) {
                LogUtils.e(TAG, "cloudMallQueryGoodsList onFailed: " + errorMsg);

                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            // A success here only means a response body arrived; any status inside content is left
            // for the caller to read.
            @Override
            public void onSuccess(final String content) {
                try {
                    LogUtils.e(TAG, "cloudMallCancelSign onSuccess: " + content);

                    if (callBack != null) {
                        callBack.onSuccess(content);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "cloudMallCancelSign onSuccess Exception: " + e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 订单列表
     * @param userType
     * @param status
     * @param timeFlag
     * @param pageNum
     * @param pageSize
     * @param source
     * @param goodsType
     * @param callBack
     */
    public void cloudMallQueryOrderList(String userType,
                                        String status,
                                        String timeFlag,
                                        String pageNum,
                                        String pageSize,
                                        String source,
                                        String goodsType,
                                        ICallBack callBack) {
        // Paging values pageNum and pageSize arrive as strings and are sent as given, with no
        // range check here; for example page "1" with size "20" goes out exactly so.
        Map<String, Object> dataMap = new HashMap<>();
//       userType	String	Y	终端用户类型
        dataMap.put("userType", userType);
//        status	String	Y	订单状态,0 已开通 1已过期
        dataMap.put("status", status);
//        timeFlag	String	Y	免费时间标志,0支持,1不支持
        dataMap.put("timeFlag", timeFlag);
//        deviceId	String	Y	设备ID
        dataMap.put("deviceId", BiuSdkConfig.getCameraDeviceId());
//        pageNum	String	Y	页数
        dataMap.put("pageNum", pageNum);
//        pageSize	String	Y	每页数量
        dataMap.put("pageSize", pageSize);
//       source	String	Y	渠道
        dataMap.put("source", source);
        // terminalType: 终端类型,1表示手机终端,2表示设备终端
        dataMap.put("terminalType", 2);
//       goodsType	String	Y	商品分类,默认0,0实物,1虚拟
        dataMap.put("goodsType", goodsType);
        // Response content reaches the caller as the raw string from HttpHelper.
        HttpHelper.obtain().post(BiuCameraConstants.BIUCAMERA_CLOUDMALL_QUERY_ORDER_LIST, null, dataMap, new ICallBack() {
            @Override
            public void onFailed(final String errorMsg) {
                LogUtils.e(TAG, "cloudMallQueryOrderList onFailed: " + errorMsg);

                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccess(final String content) {
                try {
                    LogUtils.e(TAG, "cloudMallQueryOrderList onSuccess: " + content);

                    if (callBack != null) {
                        callBack.onSuccess(content);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "cloudMallQueryOrderList onSuccess Exception: " + e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 开票
     * @param payAmount
     * @param packageName
     * @param createTime
     * @param rightsCategory
     * @param clientName
     * @param orderNo
     * @param goodsNo
     * @param callBack
     */
    public void cloudMallInvoicing(String payAmount,
                                   String packageName,
                                   String createTime,
                                   String rightsCategory,
                                   String clientName,
                                   String orderNo,
                                   String goodsNo,
                                   ICallBack callBack) {
        // This request carries no deviceId, unlike the other methods in this class; the order is
        // identified only by orderNo and goodsNo from the caller.
        Map<String, Object> dataMap = new HashMap<>();
        // payAmount is passed through as a string, so its format is entirely the caller's.
        dataMap.put("payAmount", payAmount);
        dataMap.put("packageName", packageName);
        dataMap.put("createTime", createTime);
        dataMap.put("rightsCategory", rightsCategory);
//        clientName	String	Y	发票抬头
        dataMap.put("clientName", clientName);
        dataMap.put("orderNo", orderNo);
//        terminalType: 终端类型,1表示手机终端,2表示设备终端
        dataMap.put("terminalType", 2);
        dataMap.put("goodsNo", goodsNo);

        // Posted to the invoicing URL; the callback wrapper logs and forwards exactly as in the
        // other methods.
        HttpHelper.obtain().post(BiuCameraConstants.BIUCAMERA_CLOUDMALL_INVOICING, null, dataMap, new ICallBack() {
            @Override
            public void onFailed(final String errorMsg) {
                LogUtils.e(TAG, "cloudMallQueryOrderList onFailed: " + errorMsg);

                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccess(final String content) {
                try {
                    LogUtils.e(TAG, "cloudMallQueryOrderList onSuccess: " + content);

                    if (callBack != null) {
                        callBack.onSuccess(content);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "cloudMallQueryOrderList onSuccess Exception: " + e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 商品详情
     * @param userType
     * @param payChannel
     * @param source
     * @param goodsType
     * @param callBack
     */
    public void cloudMallQuerySet(String userType,
                                  String payChannel,
                                  String source,
                                  String goodsType,
                                  ICallBack callBack) {
        // No goodsNo is sent; the query names the device, the user type, the payment channel and
        // the goods type.
        Map<String, Object> dataMap = new HashMap<>();
//       userType	String	Y	终端用户类型
        dataMap.put("userType", userType);
//       deviceId	String	Y	设备ID
        dataMap.put("deviceId", BiuSdkConfig.getCameraDeviceId());
//       payChannel	String	Y	支付方式,alipay:支付宝,wxpay:微信,balance:余额
        dataMap.put("payChannel", payChannel);
//       source	String	Y	渠道
        dataMap.put("source", source);
//       terminalType: 终端类型,1表示手机终端,2表示设备终端
        dataMap.put("terminalType", 2);
//       goodsType	String	Y	商品分类,默认0,0实物,1虚拟
        dataMap.put("goodsType", goodsType);

        // Results and errors go to callBack through the same null-checked wrapper.
        HttpHelper.obtain().post(BiuCameraConstants.BIUCAMERA_CLOUDMALL_QUERY_DEVICE_SET, null, dataMap, new ICallBack() {
            @Override
            public void onFailed(final String errorMsg) {
                LogUtils.e(TAG, "cloudMallQuerySet onFailed: " + errorMsg);

                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccess(final String content) {
                try {
                    LogUtils.e(TAG, "cloudMallQuerySet onSuccess: " + content);

                    if (callBack != null) {
                        callBack.onSuccess(content);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "cloudMallQuerySet onSuccess Exception: " + e.toString());
                    e.printStackTrace();
                }
            }
        });
    }
}
