/*
 * Runs SmartLink multicast configuration and reports each linked module as message 1000 with its
 * MAC, UUID and model. startConfig starts the MulticastSmartLinker singleton with a listener that
 * parses the module data. stopConfig and configTimeOut detach that listener and stop the linker.
 * The isconncting flag is shared by the start path, the listener and the cancel path, and it keeps
 * a second start from running while one is active.
 */
package com.mivaro.deviceconfignetwork.product;

import android.text.TextUtils;
import android.widget.Toast;

import com.hiflying.smartlink.AbstractSmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;
import com.mivaro.deviceconfignetwork.bean.CommonConfigRespSuccessBean;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ToastUtil;

public class SmartlinkProduct extends BaseDeviceConfigProduct {

    /**
     * Set to true only after start returns without throwing. It is cleared on timeout, on
     * completion, on an empty module and on cancel, but not on a successful link.
     */
    private boolean isconncting = false;

    private MulticastSmartLinker mMulticastSmartLinker;

    /**
     * smartlink 配置
     */
    private void callSmartlinkSdk(String ssid, String pwd) {
        if (!isconncting) {
            try {
                mMulticastSmartLinker = MulticastSmartLinker.getInstance();
                mMulticastSmartLinker.setMixSmartLink3(true);
                mMulticastSmartLinker.setOnSmartLinkListener(new OnSmartLinkListener() {
                    @Override
                    public void onLinked(SmartLinkedModule module) {
                        if (module == null || TextUtils.isEmpty(module.getMac())) {
                            ToastUtil.showToast(context, "设备为空", Toast.LENGTH_LONG);
                            isconncting = false;
                            return;
                        }
                        String mac = module.getMac();
                        LogX.i("===WhirlpoolConnect===", "发现设备   mac = " + mac);
                        LogX.i("===WhirlpoolConnect===", " moduleInfo.getId() ===>>>" + module.getId());
                        String mid = module.getMid();
                        LogX.i("===WhirlpoolConnect===", " moduleInfo.getMid() ===>>>" + mid);
                        // A mid is kept only when it is longer than nine characters and its first
                        // eight are "00330040". E.g. "00330040AB" is kept, while "00330040" alone
                        // or any other prefix becomes empty.
                        if (TextUtils.isEmpty(mid) || mid.length() <= 9 || !"00330040".equals(mid.substring(0, 8))) {
                            mid = "";
                        }
                        String uuid = "";
                        // A MAC that contains "uuid", "model" and a comma holds packed fields.
                        // Token 0 is the MAC, token 1 loses its first five characters to give the
                        // UUID, and token 2 loses its first six to give the model. E.g.
                        // "aa,uuid=12,model=X9" gives mac "aa", uuid "12" and mid "X9". More than
                        // three tokens clears the MAC.
                        if (mac.contains("uuid") && mac.contains("model") && mac.contains(",")) {
                            String[] token = mac.split(",");
                            int outNumber = token.length;
                            if (outNumber > 0) {
                                if (outNumber == 1) {
                                    mac = token[0];
                                } else if (outNumber == 2) {
                                    mac = token[0];
                                    uuid = token[1].substring(5);
                                } else if (outNumber == 3) {
                                    mac = token[0];
                                    uuid = token[1].substring(5);
                                    mid = token[2].substring(6);
                                } else {
                                    mac = "";
                                }
                            } else {
                                mac = "";
                            }
                        }
                        CommonConfigRespSuccessBean commonConfigRespSuccessBean = new CommonConfigRespSuccessBean();
                        // Only the case changes here; colons or other separators in the MAC are
                        // kept.
                        commonConfigRespSuccessBean.setMac(mac.toLowerCase());
                        commonConfigRespSuccessBean.setUuid(uuid);
                        commonConfigRespSuccessBean.setModel(mid);
                        handler.obtainMessage(1000, commonConfigRespSuccessBean).sendToTarget();
                    }

                    @Override
                    public void onTimeOut() {
                        isconncting = false;
                    }

                    @Override
                    public void onCompleted() {
                        isconncting = false;
                    }
                });
                mMulticastSmartLinker.start(context, pwd, ssid);
                isconncting = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void cancelSmartlinkSdk() {
        AbstractSmartLinker smartLinker = mMulticastSmartLinker;
        // Does nothing when no start has been made. Otherwise it detaches the listener, stops the
        // linker and frees the flag for the next start.
        if (smartLinker != null) {
            smartLinker.setOnSmartLinkListener(null);
            mMulticastSmartLinker.stop();
            isconncting = false;
        }
    }

    @Override
    public void configTimeOut() {
        cancelSmartlinkSdk();
    }

    @Override
    public void startConfig(String ssid, String pwd) {
        callSmartlinkSdk(ssid, pwd);
    }

    @Override
    public void stopConfig() {
        cancelSmartlinkSdk();
    }
}
