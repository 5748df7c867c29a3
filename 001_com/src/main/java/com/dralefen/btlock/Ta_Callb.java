/*
 * Defines the events a Ta_Ble reports back to its owner: connection steps, authentication and bond
 * results, fingerprint enrollment, fingerprint and aging-password lists, full and warning logs,
 * and MCU or BLE OTA progress and failure. SnPuretownLockSDK passes an anonymous implementation to
 * the Ta_Ble constructor.
 */
package com.dralefen.btlock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface Ta_Callb {
	void onDisConnected();
	void onConnectFail();
	void onConnectSuccess();
	void onStartConnect();
	void onAuthenFinished(int state);
	void onBondFinished(Boolean isFinished,byte[] data);
	void enrollcallback(int estate, Boolean distributionAdm, String remain, Boolean isSuccess, int fpindex);
	int scanback(List<String> infolist,List<String> macList);
	void onFingerprintDataback(ArrayList<HashMap<String,String>> res,Boolean distributeAdm, Boolean isSuccess);
	void onAgingDataback(ArrayList<HashMap<String,String>> res, Boolean distributeAdm, Boolean isSuccess);
	void backAllLog(List<HashMap<String, String>> res,Boolean isSuccess);
	void backWarningLog(List<HashMap<String, String>> res,Boolean isSuccess);
	void onMCUOTAprogress(String result);
	void onMCUOTAFail();
	void onBLEOTAprogress(String result);
	void onBLEOTAFail();
}
