/*
 * Runs Haier smart-link pairing. Starting builds a link object from the ssid, password and modelId
 * and starts its thread; failure posts 1001 and success posts 1003 carrying the found uSDKDevice.
 * Stop and timeout both stop the thread and drop the link object, so the next start builds a fresh
 * one.
 */
package com.mivaro.deviceconfignetwork.product;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.mivaro.deviceconfignetwork.configuremode.uhomehaier.UHomeHaierLink;

public class UHomeHaierProduct extends BaseDeviceConfigProduct {

    private UHomeHaierLink smartLinkHaier;

    public UHomeHaierProduct() {
        smartLinkHaier = null;
    }

    private void startHaierSmartLinkConfig(String ssid, String pwd) {

        // A new link object is created on every start, so calling start twice without a stop
        // replaces the reference to the first one.
        smartLinkHaier = new UHomeHaierLink(context, ssid, pwd);
        smartLinkHaier.setBindModeAndModelId(modelId);
        smartLinkHaier.startHaierSmartLinkThread();
        smartLinkHaier.setOnResponseMethodListener(new UHomeHaierLink.OnResponseMethod() {

            @Override
            public void haierSmartLinkFailure(int type) {
                if (null != handler) {
                    handler.obtainMessage(1001).sendToTarget();
                }
            }

            @Override
            public void haierSmartLinkSuccess(uSDKDevice mDevice) {
                handler.obtainMessage(1003, mDevice).sendToTarget();
            }


        });

    }

    /**
     * Setting the field to null makes repeated stops harmless.
     */
    private void stopHaierSmartLinkConfig() {
        if (null != smartLinkHaier) {
            smartLinkHaier.stopHaierSmartLinkThread();
            smartLinkHaier = null;
        }
    }

    @Override
    public void configTimeOut() {
        stopHaierSmartLinkConfig();
    }

    @Override
    public void startConfig(String ssid, String pwd) {
        startHaierSmartLinkConfig(ssid, pwd);
    }

    @Override
    public void stopConfig() {
        stopHaierSmartLinkConfig();
    }
}
