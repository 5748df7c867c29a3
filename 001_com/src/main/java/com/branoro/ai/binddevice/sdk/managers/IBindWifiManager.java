/*
 * Declares the Wi-Fi operations used for binding: switching Wi-Fi on or off, checking connection,
 * security and password format, scanning with filters, and joining a network. Results come back
 * through BindCallBack, and release and reset are inherited from IRelease and IReset.
 */
package com.branoro.ai.binddevice.sdk.managers;

import android.net.wifi.ScanResult;
import android.os.Bundle;

import com.branoro.ai.binddevice.sdk.common.IRelease;
import com.branoro.ai.binddevice.sdk.common.IReset;

public interface IBindWifiManager extends IRelease, IReset {
   boolean isWifiEnabled();

   void setWifiEnabled(boolean enabled, BindCallBack<Void> callBack);

   boolean isWifiConnected();

   boolean isScanResultEncrypt(ScanResult scanResult);

   boolean isPasswordConformToTheFormat(ScanResult scanResult, String password);

   void startScan(BindCallBack<Bundle> callBack, int times, ScanResultFilter filter);

   void stopScan();

   void connect(ScanResultFilter filter, String password, boolean isRouter, BindCallBack<Void> callBack);

   void getConnectedScanResult(BindCallBack<ScanResult> callBack);
}
