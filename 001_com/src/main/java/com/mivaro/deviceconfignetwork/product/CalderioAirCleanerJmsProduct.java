/*
 * Pairs a device through the ACDeviceActivator SDK's startAbleLink and gets the results through
 * PayloadCallback. On success, the first returned device's MAC, lowercased, goes to handler
 * message 1000 in a CommonConfigRespSuccessBean. Errors and empty results only stop the activator
 * and post nothing. isConnctingACDevice guards both start and stop.
 */
package com.mivaro.deviceconfignetwork.product;

import com.bradalin.cloudservice.ACDeviceActivator;
import com.bradalin.cloudservice.ACDeviceBind;
import com.bradalin.cloudservice.PayloadCallback;
import com.mivaro.deviceconfignetwork.bean.CommonConfigRespSuccessBean;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

public class CalderioAirCleanerJmsProduct extends BaseDeviceConfigProduct{

    private static final String TAG = "CalderioAirCleanerJmsProduct";
    private boolean isConnctingACDevice = false;         //ACDeviceActivator是否链接了
    private ACDeviceActivator deviceActivator;
    @Override
    public void startConfig(String ssid, String password) {
        callJmsSdk(ssid,password);
    }

    /**调用JMS SDK配网*/

    private void callJmsSdk(String ssid, String password) {

        // Acts as a toggle: a second startConfig while the flag is set stops the running activator
        // instead of starting another.
        if (!isConnctingACDevice) {
            isConnctingACDevice = true;
            LogX.d(TAG, "--------ACDeviceActivator ACDeviceActivator-----------");
            // Each start creates a new activator; the constructor arguments and the 90000 passed
            // to startAbleLink are fixed here.
            deviceActivator = new ACDeviceActivator(context, 266L, 2);
            deviceActivator.startAbleLink(ssid,password,90000, mCallbackACDevice);
        } else {
            stopACDevice();
        }
    }

    private PayloadCallback mCallbackACDevice = new PayloadCallback(){
        @Override
        public void error(Exception e) {
            LogX.e(TAG, "--------mCallbackACDevice error-----------" + e.toString());
            stopACDevice();
        }

        @Override
        public void success (List < ACDeviceBind > devices) {
            LogX.d(TAG, "--------mCallbackACDevice success-----------");
            // Only the first device is used; for example, a physical id "AABBCCDDEEFF" becomes
            // "aabbccddeeff". On success the activator is not stopped and the flag stays set, so
            // stopConfig or configTimeOut still has to run.
            if (devices != null && devices.size() > 0) {
                ACDeviceBind device = devices.get(0);
                long domainId = device.getDomainId();                           //域id
                long subDomainId = device.getSubDomainId();                     //子域id
                String physicalDeviceId = device.getPhysicalDeviceId();   //设备mac地址
                physicalDeviceId = physicalDeviceId.toLowerCase();
                LogX.d(TAG, "--------domainId=" + domainId);
                LogX.d(TAG, "--------subDomainId=" + subDomainId);
                LogX.d(TAG, "--------physicalDeviceId=" + physicalDeviceId);
                //处理返回信息
                String cmac=physicalDeviceId;      //获取的mac是小写
                CommonConfigRespSuccessBean commonConfigRespSuccessBean = new CommonConfigRespSuccessBean();
                commonConfigRespSuccessBean.setMac(cmac);
                commonConfigRespSuccessBean.setUuid("");
                commonConfigRespSuccessBean.setModel(modelId);
                handler.obtainMessage(1000, commonConfigRespSuccessBean).sendToTarget();
            } else {
                stopACDevice();
            }
        }
    };
    /**
     * The flag check keeps stopAbleLink from running on a null activator before the first start,
     * and from running twice in a row.
     */
    private void stopACDevice(){
        if (isConnctingACDevice) {
            deviceActivator.stopAbleLink();
            isConnctingACDevice = false;
        }
    }


    @Override
    public void stopConfig() {
        stopACDevice();
    }

    @Override
    public void configTimeOut() {
        stopACDevice();
    }


}
