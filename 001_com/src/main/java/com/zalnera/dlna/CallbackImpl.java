/*
 * Receives the DmcSdk callbacks and keeps what they report in two public collections: the
 * discovered renderers in mDmrList and each device's capability string in mDeviceGapMap, keyed by
 * uuid. Adding or removing a device changes the list and sends a "device_add" broadcast so
 * listeners can reload it. The playback, volume and URL callbacks only log.
 */
package com.zalnera.dlna;

import android.content.Context;
import android.content.Intent;

import com.mivaro.pptv.bean.DeviceBean;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CallbackImpl implements DmcSdk.CallbackInterface {

	// dmr info
	public ArrayList<DeviceBean> mDmrList = new ArrayList<DeviceBean>();
	// dmc info
	public Map<String, String> mDeviceGapMap = new HashMap<String, String>();

	private Context context;

	public CallbackImpl(Context mCon) {
		context = mCon;
	}

	@Override
	public void OnDeviceAdded(String uuid, String firendname, String logourl,
			int devicetype) {

		LogX.i("OnDeviceAdded", "dmr OnDeviceAdded uuid: " + uuid);
		LogX.i("OnDeviceAdded", "dmr OnDeviceAdded firendname: " + firendname);

		DeviceBean db = new DeviceBean();
		db.setUuid(uuid);
		db.setName(firendname);
		db.setLogo(logourl);
		db.setDevicetype(devicetype);

		// There is no check for duplicates, so reporting the same uuid twice adds two entries.
		mDmrList.add(db);
		sendDeviceAddBraodCast(); // 发送广播让界面刷新
	}

	@Override
	public void OnDeviceRemoved(String uuid, int devicetype) {

		LogX.i("OnDeviceRemoved", "dmr OnDeviceRemoved uuid: " + uuid);

		if (null != mDmrList && mDmrList.size() > 0) {
			for (int i = 0; i < mDmrList.size(); i++) {
				DeviceBean bean = mDmrList.get(i);
				// 根据uuid判断列表中是否含有存储对象
				if (uuid.equals(bean.getUuid())) {
					mDmrList.remove(bean);
					// Stepping the index back after a removal keeps the shifted element from being
					// skipped. For example, in [A,B,B], removing B at index 1 moves i back to 0,
					// and the next pass checks the second B, now at index 1.
					i--;
					// A broadcast is sent for each entry removed, so two matches send two
					// broadcasts and no match sends none.
					sendDeviceAddBraodCast();// 发送广播让界面刷新

				}
			}
		}
	}

	@Override
	public void OnLogPrintf(String msg) {

		LogX.i("OnLogPrintf", "OnLogPrintf: " + msg);
	}

	public int OnSetURI(String url, String urltitle, String remoteip,
			int mediatype) {

		LogX.i("OnSetURI", "dmr OnSetURI url: " + url);
		LogX.i("OnSetURI", "dmr OnSetURI urltitle: " + urltitle);
		// Returns 0 in every case after logging.
		return 0;
	}

	public void OnPlay() {

		LogX.i("OnPlay", "dmr OnPlay");
	}

	public void OnPause() {

		LogX.i("OnPause", "dmr OnPause");
	}

	public void OnStop() {

		LogX.i("OnStop", "dmr OnStop");
	}

	public void OnSeek(long pos) {

		LogX.i("OnSeek", "dmr OnSeek pos=" + pos);
	}

	public void OnSetVolume(long volume) {

		LogX.i("OnSetVolume", "dmr OnSetVolume volume=" + volume);
	}

	public void OnSetMute(boolean mute) {

	}

    public void OnContainerChanged(String uuid,String item_id,String update_id) {
        LogX.i("OnContainerChanged", "dmc OnContainerChanged uuid: " + uuid);
        LogX.i("OnContainerChanged", "dmc OnContainerChanged item_id: " + item_id);
        LogX.i("OnContainerChanged", "dmc OnContainerChanged update_id: " + update_id);
    }

	@Override
	public void OnVolumeChanged(String uuid, long lVolume) {

		LogX.i("OnVolumeChanged", "dmc OnVolumeChanged uuid: " + uuid);
		LogX.i("OnVolumeChanged", "dmc OnVolumeChanged volume: " + lVolume);
	}

	@Override
	public void OnMuteChanged(String uuid, boolean bMute) {

	}

	@Override
	public void OnPlayStateChanged(String uuid, String state) {

		LogX.i("OnPlayStateChanged", "dmc OnPlayStateChanged state: " + state);
	}

	@Override
	public void OnPlayUrlChanged(String uuid, String url) {

		LogX.i("OnPlayUrlChanged", "dmc OnPlayUrlChanged url: " + url);
	}

	@Override
	public void OnGetCaps(String uuid, String caps) {

		LogX.e("OnGetCaps", "dmc OnGetCaps uuid: " + uuid);
		LogX.e("OnGetCaps", "dmc OnGetCaps caps: " + caps);
		// A later report for the same uuid replaces the earlier capability string.
		mDeviceGapMap.put(uuid, caps);
	}

	@Override
	public void OnSetUrl(String uuid, long error) {

		LogX.i("OnSetUrl", "dmc OnSetUrl uuid: " + uuid);
		LogX.i("OnSetUrl", "dmc OnSetUrl error: " + error);
	}

	/**
	 * The same "device_add" action is used for both additions and removals. The intent carries no
	 * extras, so receivers have to read mDmrList to find out what changed.
	 */
	public void sendDeviceAddBraodCast() {
		Intent intent = new Intent();
		intent.setAction("device_add");
		context.sendBroadcast(intent);
	}

}
