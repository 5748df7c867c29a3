/*
 * Pairs a device through CHUdpSender: startConfig creates a sender with the SSID and password,
 * attaches an observer and starts its config, broadcast discovery and receive threads. A failure
 * posts 1001 and cancels all three threads. A success whose model ID matches modelId posts 1000
 * with a CommonConfigRespSuccessBean.
 */
package com.mivaro.deviceconfignetwork.product;

import com.google.gson.Gson;
import com.mivaro.deviceconfignetwork.bean.CommonConfigRespSuccessBean;
import com.mivaro.deviceconfignetwork.configuremode.ezconnectchanghong.CHUdpSender;
import com.mivaro.deviceconfignetwork.configuremode.ezconnectchanghong.ChangHongUdpRespBean;
import com.mivaro.smarthome.utils.LogX;

public class EZConnectChanghongProduct extends BaseDeviceConfigProduct{

    private static final String TAG = "EZConnectChanghongProduct";
    private CHUdpSender mCHUdpSender = null;


    @Override
    public void startConfig(String ssid, String password) {

        callChangHongSdk(ssid,password);
    }

    private void callChangHongSdk(String ssid, String password) {

        // A new sender is created on every startConfig, so cancelChangHongThread only reaches the
        // latest one.
        mCHUdpSender = new CHUdpSender( context);
        mCHUdpSender.setSsid(ssid);
        mCHUdpSender.setWifiPwd(password);
        mCHUdpSender.setFastenConfigObser(new CHUdpSender.FastenConfigObser() {

            //慧通开启线程发包设备失败
            @Override
            public void onChangHongFail() {
                LogX.d(TAG, "----------onChangHongFail------------");
                handler.obtainMessage(1001).sendToTarget();
                cancelChangHongThread();
            }
            //慧通开启线程发包设备成功

            @Override
            public void onChangHongSuccess(String backMsg) {
                LogX.d(TAG, "------onChangHongSuccess json = " + backMsg);
                ChangHongUdpRespBean udpRespBean = new Gson().fromJson(backMsg, ChangHongUdpRespBean.class);
                if (udpRespBean != null) {
                    // Replies from other models, and a null Gson result, are ignored and the
                    // threads keep running; even on a match they are not cancelled here, so
                    // stopConfig or configTimeOut ends them.
                    if (modelId.equals(udpRespBean.getModelID())) {  //判断是否相同的设备
                        String macAddress = udpRespBean.getMAC();
                        // Example: MAC "AA:BB:CC:11:22:33" becomes "aabbcc112233".
                        String mac = macAddress.replaceAll(":", "").toLowerCase();
                        CommonConfigRespSuccessBean commonConfigRespSuccessBean = new CommonConfigRespSuccessBean();
                        commonConfigRespSuccessBean.setMac(mac);
                        commonConfigRespSuccessBean.setUuid("");
                        commonConfigRespSuccessBean.setModel(modelId);
                        handler.obtainMessage(1000, commonConfigRespSuccessBean).sendToTarget();
                    }
                }
            }
        });

        mCHUdpSender.startConfigDeviceThread();
        mCHUdpSender.startFindDeviceThread(CHUdpSender.SEND_PACKET_TYPE_BC, CHUdpSender.BroadcastSendIp);
        mCHUdpSender.startFindDeviceRecvThread();
    }

    @Override
    public void stopConfig() {
        cancelChangHongThread();
    }

    private void cancelChangHongThread() {
        // The null check lets stopConfig or configTimeOut run before any startConfig.
        if (mCHUdpSender != null) {
            mCHUdpSender.cancelConfigDeviceThread();
            mCHUdpSender.cancelFindDeviceThread();
            mCHUdpSender.stopFindDeviceRecvThread();
        }
    }

    @Override
    public void configTimeOut() {
        cancelChangHongThread();
    }
}
