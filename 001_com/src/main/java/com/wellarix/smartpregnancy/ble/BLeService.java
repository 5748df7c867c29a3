/*
 * Keeps one GATT connection to a stored device alive and sends byte commands to it one at a time.
 * connect() opens GATT, and a connected state starts service discovery 500 ms later.
 * onServicesDiscovered finds the read and write characteristics and enables notifications. Two
 * seconds after that, connectState becomes 2 and an RSSI read decides between a history sync and
 * draining cmdQueue. doCommand makes the queue head readingCmd, writes it after a short delay and
 * arms an 8-second no-reply timer; each notification releases it and sends the next. Retries,
 * reconnects and the OTA signal check run through mBleHandler, and a broadcast receiver reacts to
 * adapter power and OTA or sync actions.
 */
package com.wellarix.smartpregnancy.ble;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.wellarix.smartpregnancy.activity.SmartPregnancyApplication;
import com.wellarix.smartpregnancy.entity.ble.DeviceStatus;
import com.wellarix.smartpregnancy.entity.ble.SmartDevice;
import com.wellarix.smartpregnancy.utils.ByteUtil;
import com.wellarix.smartpregnancy.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@SuppressLint("NewApi")
public class BLeService extends Service {
	private final static String TAG = BLeService.class.getSimpleName();
	/**
	 * Replaced in onCreate by the stored bound device and reset by cancleBound; getDeviceVersion
	 * reads its version string.
	 */
	public SmartDevice mBoundedDevice = new SmartDevice();

	public BLeService() {
	}

	/**
	 * Listeners are called in insertion order by callBleStateChange and callBleDataChange;
	 * addBleServiceListener keeps one entry per instance.
	 */
	private List<BleServiceListener> bleListener = new ArrayList<BleServiceListener>();
	/**
	 * Target of every automatic reconnect, which only happens while this is non-null and
	 * non-empty; cancleBound sets it to null.
	 */
	public String mBluetoothDeviceAddress;
	public String mBluetoothDeviceName;

	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mBluetoothGatt;

	/**
	 * Both are set by initCommonCharacteristic and cleared by disconnect; doCommand does nothing
	 * while either is null, so queued commands wait for discovery.
	 */
	private BluetoothGattCharacteristic mWriteChara;
	private BluetoothGattCharacteristic mReadChara;
	/**
	 * Command written and still waiting for its reply; while it is non-null, doCommand will not
	 * start the next command.
	 */
	private cmdEntity readingCmd;
	public DoWithBleComm mDoWithBleComm = new DoWithBleComm(this);
	/**
	 * Created with the thread that constructs the service, so all posted runnables below run one
	 * after another on that thread.
	 */
	private Handler mBleHandler = new Handler();
	/**
	 * Cleared by disconnect so that no reconnect fires afterwards; initTryTimes sets it again.
	 */
	private boolean isNeedReConn = true;
	/**
	 * Starting budget for each of the three retry counters below.
	 */
	private int READCMDTIMES = 3;
	private int mReDiscoverSTime = READCMDTIMES;
	private int mReReadRssiTime = READCMDTIMES;
	/**
	 * Decremented on each send and reset to 3 on each reply and each addCommand. With no replies,
	 * three writes go out (3→2→1→0), and the third timeout then gives up.
	 */
	private int mReReadCmdTime = READCMDTIMES;
	/**
	 * Counts connect() calls since the last reset; above 5, a status 129 or 133 restarts the
	 * adapter instead of reconnecting.
	 */
	private int mConnectTime = 0;
	/**
	 * reEnableBle runs while the post-increment value is at most 5, so six restarts happen before
	 * broadcastConnectSuccess resets it.
	 */
	private int reEnableTime = 0;
	public int connectState = -1;// -1(not bounded) 0(bounded but disconnect) 1(connecting)  2(connect successful)
	/**
	 * The head stays queued until a reply removes it or the queue is cleared, so a head that timed
	 * out is written again.
	 */
	public List<cmdEntity> cmdQueue = new ArrayList<cmdEntity>();

	private DoWithBleOTA mDoWithBleOTA = new DoWithBleOTA(this);

	// ota charac..
	public BluetoothGattCharacteristic mOtaMemDev;
	public BluetoothGattCharacteristic mOtaGpioMap;
	public BluetoothGattCharacteristic mOtaMemInfo;
	public BluetoothGattCharacteristic mOtaPatchLen;
	public BluetoothGattCharacteristic mOtaPatchData;
	public BluetoothGattCharacteristic mOtaServStatus;
	/**
	 * Set by the OTA start broadcast. While true, RSSI results decide whether OTA starts instead
	 * of normal command work.
	 */
	private boolean mRequestOta = false;

	/**
	 * Lets a component bound in the same process call the service instance directly.
	 */
	public class LocalBinder extends Binder {
		public BLeService getService() {
			return BLeService.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			Log.e(TAG, "onConnectionStateChange:" + newState + "   xxx: " + status);
			// For example, a status of 133 with mConnectTime at 6 restarts the adapter, and the
			// new-state value is ignored.
			if ((status == 129 || status == 133) && mConnectTime > 5) {
				reEnableBle();
			} else {
				if (newState == BluetoothProfile.STATE_CONNECTED) {
					// Attempts to discover services after successful
					// connection.
					if (status == BluetoothGatt.GATT_SUCCESS) {
						// A connection that reports a status other than success is handled like a
						// disconnection.
						mReDiscoverSTime = READCMDTIMES;
						mConnectTime = 0;
						doDiscoverServices();
					} else {
						connectState = 0;
						callBleStateChange(connectState);
						doReConnect();
					}
				} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
					// Reports 0 and schedules a reconnect in 1 s, unless disconnect() has cleared
					// isNeedReConn.
					connectState = 0;
					callBleStateChange(connectState);
					doReConnect();
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			Log.e(TAG, "onServicesDiscovered:" + status);
			// Success needs both characteristics and the notification setup. Failures retry
			// discovery while the post-decremented counter is still positive, three times from 3.
			// Only after that does a status of 129 or 133 restart the adapter; other statuses stop
			// there.
			boolean isSuccess = false;
			if (status == BluetoothGatt.GATT_SUCCESS) {
				isSuccess = initCommonCharacteristic();
				if (isSuccess) {
					broadcastConnectSuccess();
				}
			}
			if (!isSuccess) {
				if (mReDiscoverSTime-- > 0) {
					doDiscoverServices();
				} else if (status == 129 || status == 133) {
					reEnableBle();
				}
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			Log.e(TAG, "onCharacteristicRead" + status);
			// Reads that did not succeed are logged but not forwarded.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				byte[] data = characteristic.getValue();
				Log.e(TAG, "onCharacteristicRead" + "======" + ByteUtil.bytes2HexString(data));
				if (mOnDataAvailableListener != null) {
					mOnDataAvailableListener.onCharacteristicRead(gatt, characteristic, status);
				}
			}
		}

		@Override
		public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
			// Every notification is taken as the reply to readingCmd.
			final byte[] data = characteristic.getValue();
			// The next notification overwrites the characteristic's value, so the listener gets
			// a copy that keeps this one.
			final BluetoothGattCharacteristic received = new BluetoothGattCharacteristic(characteristic.getUuid(),
					characteristic.getProperties(), characteristic.getPermissions());
			received.setValue(data);
			// Queue work is posted to mBleHandler so it runs on the same thread as doCommand and
			// the timeouts. The head is removed only when it is the same object as readingCmd.
			mBleHandler.post(new Runnable() {
				@Override
				public void run() {
					// remove this cmd
					BLeService.this.removeCommand(readingCmd);
					Log.e(TAG, "onCharacteristicChanged" + "===========" + ByteUtil.bytes2HexString(data));
					// Only real-time replies reach BleServiceListener, paired with the command
					// bytes that produced them.
					if (readingCmd != null && readingCmd.isRtdData) {
						callBleDataChange(readingCmd.cmd, data);
					}
					// call data in runtime listener
					if (mOnDataAvailableListener != null && readingCmd != null) {
						// A notification that arrives with no pending command is not forwarded.
						mOnDataAvailableListener.onCharacteristicChanged(gatt, received, readingCmd.isRtdData);
					}
					// A reply restores the send budget and cancels the no-reply timeout armed by
					// doCommand.
					mReReadCmdTime = READCMDTIMES;
					mBleHandler.removeCallbacks(mRunnableNoDataBack);

					// clear cmd
					if (readingCmd != null && readingCmd.isRtdData) {
						// A non-real-time command stays as readingCmd, so later notifications
						// count as its further replies. The queue stays blocked until
						// stopHistoryCmd, a non-real-time addCommand, clearCommandQueue, connect
						// or disconnect releases it.
						readingCmd = null;
					}
					// Sends the next queued command only if readingCmd was released above.
					doCommand(10);
				}
			});
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			// Successful writes go to the data listener; a status of 129 or 133 restarts the
			// adapter, within the reEnableTime limit.
			byte[] data = characteristic.getValue();
			Log.e(TAG, "onCharacteristicWrite" + "=======" + ByteUtil.bytes2HexString(data) + "======status : " + status);
			if (status == BluetoothGatt.GATT_SUCCESS) {
				if (mOnDataAvailableListener != null) {
					mOnDataAvailableListener.onCharacteristicWrite(gatt, characteristic, status);
				}
			} else if (status == 129 || status == 133) {
				reEnableBle();
			}
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			// The same callback serves two purposes: the signal check before OTA and the check
			// after connecting.
			Log.e(TAG, "onReadRemoteRssi = " + rssi);
			if (mRequestOta) {
				// OTA needs at least -80 dBm: -75 starts it, while -85 re-reads at once while
				// mReReadRssiTime allows, three more reads, then fails.
				if (rssi >= -80) {
					boolean fileOK = mDoWithBleOTA.startOta();
					// If startOta reports failure, OTA is marked failed and the normal connection
					// resumes.
					if (!fileOK) {
						broadcastUpdate("com.wellarix.smartpregnancy.ACTION_OTA_ERROR", "start ota error");
						SmartPregnancyApplication.mDeviceStatus.otaState = DeviceStatus.State.FAILED;
						mRequestOta = false;
						doReConnect();
					} else {
						broadcastUpdate("com.wellarix.smartpregnancy.ACTION_OTA_RSSI_ENOUGH");
					}
				} else {
					if (mReReadRssiTime-- > 0) {
						mBluetoothGatt.readRemoteRssi();
					} else {
						// The extra carries a user-facing message for the low-signal case.
						broadcastUpdate("com.wellarix.smartpregnancy.ACTION_OTA_LOW_RSSI", "请将设备放到圆框内");
						SmartPregnancyApplication.mDeviceStatus.otaState = DeviceStatus.State.FAILED;
						mRequestOta = false;
					}
				}
			} else {
				// The normal check needs more than -90 dBm, so exactly -90 counts as too weak
				// here. Weak readings retry after 1 s up to three times, then report state 1002.
				if (rssi > -90) {
					// 查看是否有同步数据的请求需要执行
					if (SmartPregnancyApplication.isNeedSyncBigData) {
						// A pending history sync takes priority over the command queue.
						mDoWithBleComm.syncDeviceAndHisData(10);
					} else {
						doCommand(10);
					}
				} else {
					if (mReReadRssiTime-- > 0) {
						mBleHandler.postDelayed(mRunnableReadRssi, 1000);
					} else {
						Log.e(TAG, "onReadRemoteRssi====rssi2: LOW_RSSI" + rssi);
						callBleStateChange(1002);
					}
				}
			}
		}
	};

	/**
	 * Disconnects, which clears isNeedReConn, then powers the adapter off and on with a 2.5 s
	 * sleep that blocks the calling thread. The reconnect then comes from the STATE_ON branch of
	 * mGattUpdateReceiver.
	 */
	private void reEnableBle() {
		if (mBluetoothAdapter != null && reEnableTime++ <= 5) {
			disconnect();
			mBluetoothAdapter.disable();
			try {
				Thread.sleep(2500);
			} catch (InterruptedException e) {
			}
			mBluetoothAdapter.enable();
			initTryTimes();
		}
	}

	/**
	 * connectState becomes 2 only here, 2 s after discovery succeeds, so addCommand does not send
	 * before then.
	 */
	private Runnable mRunnableConnectSuccess = new Runnable() {

		@Override
		public void run() {
			connectState = 2;
			callBleStateChange(connectState);
			Log.e("TAG", "onReadRemoteRssi====");
			BLeService.this.getRssi(10);
		}
	};
	/**
	 * The reading arrives in onReadRemoteRssi.
	 */
	private Runnable mRunnableReadRssi = new Runnable() {
		@Override
		public void run() {
			if (mBluetoothGatt != null) {
				BLeService.this.mBluetoothGatt.readRemoteRssi();
			}
		}
	};

	/**
	 * Sends no broadcast. It resets the retry budgets, then schedules the connected state 2 s
	 * later.
	 */
	void broadcastConnectSuccess() {
		this.reEnableTime = 0;
		initTryTimes();
		mBleHandler.postDelayed(mRunnableConnectSuccess, 2000);
	}

	/**
	 * Each new signal check starts with a full retry budget.
	 */
	public void getRssi(int delayTime) {
		mReReadRssiTime = READCMDTIMES;
		mBleHandler.postDelayed(mRunnableReadRssi, delayTime);
	}

	/**
	 * Tries discovery twice, 500 ms apart; the sleep blocks mBleHandler's thread. If both calls
	 * return false, it reports 0 and reconnects.
	 */
	private Runnable mRunnableDiscoverServices = new Runnable() {
		@Override
		public void run() {
			Log.e(TAG, "discoverServices" + " start 1 times");
			if (mBluetoothGatt == null) {
				return;
			}
			boolean suc = mBluetoothGatt.discoverServices();
			if (!suc) {
				Log.e(TAG, "discoverServices" + " start 2 times");
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
				suc = mBluetoothGatt.discoverServices();
				if (!suc) {
					Log.e(TAG, "discoverServices" + " error=======");
					connectState = 0;
					callBleStateChange(connectState);
					doReConnect();
				}
			}
		}
	};

	void doDiscoverServices() {
		mBleHandler.postDelayed(mRunnableDiscoverServices, 500);
	}

	/**
	 * Checks the condition again when it runs, because disconnect() may have happened during the
	 * delay.
	 */
	private Runnable mRunnableReConnect = new Runnable() {
		@Override
		public void run() {
			if (isNeedReConn && mBluetoothDeviceAddress != null && mBluetoothDeviceAddress.length() > 0) {
				BLeService.this.connect(mBluetoothDeviceAddress);
			}
		}
	};

	/**
	 * Each call posts another delayed run, and a pending one is not removed. Each run calls
	 * connect(), which closes any previous GATT first.
	 */
	public void doReConnect() {
		if (isNeedReConn && mBluetoothDeviceAddress != null && mBluetoothDeviceAddress.length() > 0) {
			mBleHandler.postDelayed(mRunnableReConnect, 1000);
		}
	}

	/**
	 * Fires 8 s after a send with no reply. The head is still queued, so while the budget lasts
	 * doCommand writes the same command again.
	 */
	private Runnable mRunnableNoDataBack = new Runnable() {
		@Override
		public void run() {
			Log.e(TAG, "ble" + "              " + "mRunnableNoDataBack");
			readingCmd = null;
			if (mReReadCmdTime > 0) {
				doCommand(10);
			} else {
				// 判断是否在同步
				if (SmartPregnancyApplication.mSyncState == SmartPregnancyApplication.SyncState.SYNCING) {
					// A running history sync is reported as failed before its commands are
					// dropped.
					mDoWithBleComm.broadcastHistoryDataSyncError();
				}
				// Out of retries: drops all commands, resets the budgets, reconnects in 1 s and
				// reports state 1001.
				clearCommandQueue();
				isNeedReConn = true;
				initTryTimes();
				doReConnect();
				Log.e(TAG, "ble" + "       " + "send" + "       " + "mRunnableNoDataBack");
				callBleStateChange(1001);
			}
		}
	};

	/**
	 * Releases only a pending non-real-time command so the queue can move on; a real-time one is
	 * left waiting.
	 */
	public void stopHistoryCmd() {
		Log.e(TAG, "stopHistoryCmd");
		// remove readingCmd
		if (readingCmd != null && readingCmd.isRtdData == false) {
			readingCmd = null;
		}
		doCommand(10);
	}

	/**
	 * Compares by reference with the head only; null or any other command changes nothing.
	 */
	public void removeCommand(cmdEntity commad) {
		if (cmdQueue.size() > 0 && commad == cmdQueue.get(0)) {
			cmdQueue.remove(0);
		}
	}

	public void clearCommandQueue() {
		if (cmdQueue.size() > 0) {
			cmdQueue.clear();
		}
		if (readingCmd != null) {
			readingCmd = null;
		}
	}

	/**
	 * Null is ignored. A non-real-time command releases a pending non-real-time one, and the send
	 * budget is reset.
	 */
	public void addCommand(byte[] cmd, boolean isNeedRunTime) {
		if (cmd != null) {
			// invalid command
			if (!isNeedRunTime && (readingCmd != null && readingCmd.isRtdData == false)) {
				readingCmd = null;
			}
			mReReadCmdTime = READCMDTIMES;
			cmdEntity needSendCmd = new cmdEntity();
			needSendCmd.cmd = cmd;
			needSendCmd.isRtdData = isNeedRunTime;
			cmdQueue.add(needSendCmd);
			Log.e(TAG, "addCommand size=" + cmdQueue.size());
			// Before connectState 2 the command only waits; the post-connect RSSI check calls
			// doCommand later.
			if (connectState == 2) {
				Log.e(TAG, "addCommand=" + ByteUtil.bytes2HexString(cmd));
				doCommand(10);
			}
		}
	}

	private void doCommand(int delayTime) {
		if (mWriteChara != null && mReadChara != null) {
			// Takes the head without removing it, then posts the write and the 8 s timeout.
			if (readingCmd == null && cmdQueue.size() > 0 && mReReadCmdTime > 0) {
				mReReadCmdTime--;
				readingCmd = cmdQueue.get(0);
				mBleHandler.postDelayed(mRunnableWriteBLE, delayTime);
				mBleHandler.postDelayed(mRunnableNoDataBack, 8000);
			} else if (mReReadCmdTime <= 0) {
				// Once the budget is used up, a call sends nothing and restores the budget to 3
				// for the next attempt.
				readingCmd = null;
				mReReadCmdTime = READCMDTIMES;
			}
		}
	}

	/**
	 * isRtdData marks real-time commands. Their replies go to BleServiceListener and release
	 * readingCmd at once; other commands stay pending until released.
	 */
	private class cmdEntity {
		byte[] cmd;
		boolean isRtdData;
	}

	private Runnable mRunnableWriteBLE = new Runnable() {
		@Override
		public void run() {
			// Reads the head when the write actually runs, since the queue may have changed during
			// the delay.
			if (cmdQueue.size() > 0) {
				cmdEntity cmd = cmdQueue.get(0);
				readingCmd = cmd;
				Log.e(TAG, "cmd" + " ===== " + ByteUtil.bytes2HexString(cmd.cmd) + " isRtdData: " + cmd.isRtdData);
				writeCharacteristic(mWriteChara, cmd.cmd);
			}
		}
	};

	/**
	 * Does nothing without an adapter, a GATT or a characteristic. A false return from
	 * writeCharacteristic gets one immediate retry and is then only logged.
	 */
	public void writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value) {
		if (!JudgeBtBle() || characteristic == null) {
			return;
		}
		int prp = characteristic.getProperties();
		int mode = 8;
		if ((prp | mode) > 0) {
			Log.e(TAG, "writeCharacteristic" + " start");
			characteristic.setValue(value);

			// Sleeps 10 ms on the calling thread before each write.
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			boolean status = mBluetoothGatt.writeCharacteristic(characteristic);
			if (!status) {
				Log.e(TAG, "writeCharacteristic" + " start2");
				status = mBluetoothGatt.writeCharacteristic(characteristic);
				if (!status) {
					Log.e(TAG, "writeCharacteristic" + " start2 error");
				}
			}
		} else {
			Log.e(TAG, "writeCharacteristic" + " not start");
		}
	}

	public boolean initOtaCharacteristic() {
		mOtaMemDev = getTargetChara("8082caa8-41a6-4021-91c6-56f9b954cc34");
		mOtaGpioMap = getTargetChara("724249f0-5ec3-4b5f-8804-42345af08651");
		mOtaMemInfo = getTargetChara("6c53db25-47a1-45fe-a022-7c92fb334fd4");
		mOtaPatchLen = getTargetChara("9d84b9a3-000c-49d8-9183-855b673fda31");
		mOtaPatchData = getTargetChara("457871e8-d516-4ca1-9116-57d0b17b9cb2");
		mOtaServStatus = getTargetChara("5f78df94-798c-46f5-990a-b3eb6a065c88");

		// && stops at the first missing characteristic, so notifications on mOtaServStatus are
		// enabled only when all six are found.
		return mOtaMemDev != null && mOtaGpioMap != null && mOtaMemInfo != null && mOtaPatchLen != null && mOtaPatchData != null && mOtaServStatus != null && setCharacteristicNotification(mOtaServStatus, true);
	}

	public boolean initCommonCharacteristic() {
		mReadChara = getTargetChara("000034e2-0000-1000-8000-00805f9b34fb");
		mWriteChara = getTargetChara("000034e1-0000-1000-8000-00805f9b34fb");
		boolean status = false;
		if (mReadChara != null && mWriteChara != null) {
			Log.e(TAG, "initCommonCharacteristic" + "===================" + "mReadChara & mWriteChara ok");
			// Enables notifications on the read characteristic, which delivers every command reply
			// through onCharacteristicChanged.
			status = setCharacteristicNotification(mReadChara, true);
		}
		return status;
	}

	/**
	 * Only one listener is held; the setter replaces any earlier one.
	 */
	private OnDataAvailableListener mOnDataAvailableListener;

	public interface OnDataAvailableListener {
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean isRuntimeData);
	}

	public void setOnDataAvailableListener(OnDataAvailableListener l) {
		this.mOnDataAvailableListener = l;
	}

	/**
	 * Returns true as soon as the descriptor exists and both calls are issued. The descriptor
	 * write completes later, and its result is not part of the return value. Sleeps 100 ms first.
	 */
	public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
		boolean status = false;
		if (JudgeBtBle()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			// 0x2902 is the standard Client Characteristic Configuration descriptor that turns
			// notifications on or off.
			BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
			if (clientConfig == null) {
				Log.e(TAG, "clientConfig" + "===================" + "clientConfig null");
			} else {
				if (enabled) {
					clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				} else {
					clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
				}
				mBluetoothGatt.writeDescriptor(clientConfig);
				mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
				status = true;
			}
		}
		return status;
	}

	/**
	 * True only when both an adapter and an open GATT exist.
	 */
	public boolean JudgeBtBle() {
		return mBluetoothAdapter != null && mBluetoothGatt != null;
	}

	/**
	 * Needs an open mBluetoothGatt. It searches every service; if a UUID appears more than once
	 * the last match is returned, and null if none.
	 */
	private BluetoothGattCharacteristic getTargetChara(String uuidStr) {
		UUID targetChara = UUID.fromString(uuidStr);
		BluetoothGattCharacteristic chara = null;
		List<BluetoothGattService> gattServices = mBluetoothGatt.getServices();
		for (int i = 0; i < gattServices.size(); i++) {
			List<BluetoothGattCharacteristic> gattCharacteristics = gattServices.get(i).getCharacteristics();
			for (int j = 0; j < gattCharacteristics.size(); j++) {
				UUID charaUUID = gattCharacteristics.get(j).getUuid();
				if (charaUUID.equals(targetChara)) {
					chara = gattCharacteristics.get(j);
				}
			}
		}
		return chara;
	}

	/**
	 * Calls setGattCallBack again on every bind.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		mDoWithBleComm.setGattCallBack();
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	/**
	 * The address "cancelBound" counts as no bound device. If the adapter is off it is turned on,
	 * and the STATE_ON broadcast brings the reconnect. If it is on, reconnection starts after 10
	 * ms when a device is bound.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		initialize();
		mBoundedDevice = BoundIsarahDevice.getInstance(BLeService.this.getApplicationContext()).getBoundedSmartDevice();
		String mBoundedDeviceName = mBoundedDevice.getDeviceName();
		String mBoundedDeviceAddress = mBoundedDevice.getDeviceAddress();
		if (mBoundedDeviceAddress != null && mBoundedDeviceAddress.length() > 0 && !mBoundedDeviceAddress.equals("cancelBound")) {
			isNeedReConn = true;
			mBluetoothDeviceName = mBoundedDeviceName;
			mBluetoothDeviceAddress = mBoundedDeviceAddress;
		}
		// initialize() failed, so no receiver was registered and nothing else can run.
		if (mBluetoothAdapter == null) {
			return;
		}
		// 启动蓝牙
		if (mBluetoothAdapter.isEnabled() == false) {
			mBluetoothAdapter.enable();
		} else {
			if (mBoundedDeviceAddress != null && mBoundedDeviceAddress.length() > 0 && !mBoundedDeviceAddress.equals("cancelBound")) {
				SmartPregnancyApplication.mDeviceState = SmartPregnancyApplication.DeviceState.BOUNDING;
				mBleHandler.postDelayed(mRunnableReConnect, 10);
			} else {
				SmartPregnancyApplication.mDeviceState = SmartPregnancyApplication.DeviceState.NOT_BOUND;
			}
		}
	}

	@Override
	public void onDestroy() {
		Log.e(TAG, "bleservices" + " onDestroy===================" + "call");
		// reset device state
		SmartPregnancyApplication.mDeviceStatus = new DeviceStatus();
		// The receiver was registered only when an adapter was found, so it is unregistered under
		// the same condition.
		if (mBluetoothAdapter != null) {
			unregisterReceiver(mGattUpdateReceiver);
		}
		// Removes pending reconnects, timeouts and writes before disconnecting, so none of them
		// runs afterwards.
		mBleHandler.removeCallbacksAndMessages(null);
		disconnect();
	}

	/**
	 * 初始化蓝牙
	 */
	public boolean initialize() {
		// Keeps an existing manager but fetches the adapter again. The receiver is registered only
		// after the adapter is found.
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				Log.e(TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}
		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		return true;
	}

	/**
	 * Restores every retry budget and re-allows reconnects; it is called after success, adapter
	 * restarts and explicit connects.
	 */
	private void initTryTimes() {
		isNeedReConn = true;
		mReDiscoverSTime = READCMDTIMES;
		mReReadRssiTime = READCMDTIMES;
		mReReadCmdTime = READCMDTIMES;
		mConnectTime = 0;
	}

	/**
	 * An explicit connect starts with fresh retry budgets, unlike the automatic reconnects.
	 */
	public void doConnect(String deviceName, String address) {
		this.mBluetoothDeviceName = deviceName;
		this.mBluetoothDeviceAddress = address;
		initTryTimes();
		this.connect(mBluetoothDeviceAddress);
	}

	/**
	 * Connects to the GATT server hosted on the Bluetooth LE device.
	 * 
	 * @param address
	 *            The device address of the destination device.
	 * @return Return true if the connection is initiated successfully. The connection result is reported asynchronously through the
	 *         <code>BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)</code> callback.
	 */
	private boolean connect(final String address) {
		if (mBluetoothAdapter == null || address == null) {
			Log.e(TAG, "BluetoothAdapter not initialized or unspecified address.");
			return false;
		}
		// Any previous GATT is closed first, so at most one connection callback source is active.
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}

		// A command from the old connection is dropped, but its entry stays at the head of
		// cmdQueue.
		readingCmd = null;

		final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			Log.e(TAG, "Device not found.  Unable to connect.");
			return false;
		}
		// We want to directly connect to the device, so we are setting the autoConnect parameter to false.
		Log.e(TAG, "Trying to create a new connection." + " times=" + mConnectTime);
		// This counter feeds the more-than-five check in onConnectionStateChange.
		mConnectTime++;
		mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
		if (mBluetoothGatt != null) {
			mBluetoothGatt.connect();
		}
		// Returns true even if connectGatt gave no GATT; the outcome arrives through
		// mGattCallback.
		mBluetoothDeviceAddress = address;
		return true;
	}

	/**
	 * Disconnects an existing connection or cancel a pending connection. The disconnection result is reported asynchronously through the <code>BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)</code>
	 * callback.
	 */
	public void disconnect() {
		// Stops automatic reconnects until initTryTimes or the STATE_ON handler allows them again.
		// Listeners hear state 0 only when a GATT was open.
		isNeedReConn = false;
		readingCmd = null;
		mWriteChara = null;
		mReadChara = null;
		connectState = 0;
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
			mBluetoothGatt.close();
			mBluetoothGatt = null;
			callBleStateChange(connectState);
		}
	}

	/**
	 * 解绑手环
	 */
	public void cancleBound() {
		// if syncing, reset the progress and clear the history sync state
		if (SmartPregnancyApplication.mSyncState == SmartPregnancyApplication.SyncState.SYNCING) {
			// A history sync in progress has its progress counters and BleHistoryDataUtil state
			// reset before the link goes.
			mDoWithBleComm.mProgressCurrentByte = 0;
			mDoWithBleComm.mProgressMaxByte = 1;
			BleHistoryDataUtil.clearVar();
		}

		disconnect();
		mBoundedDevice = new SmartDevice();
		this.mBluetoothDeviceAddress = null;
		this.mBluetoothDeviceName = null;
		// Set after disconnect(), which set 0, so listeners saw 0 while the field ends at -1.
		connectState = -1;
	}

	/**
	 * Request a read on a given {@code BluetoothGattCharacteristic}. The read
	 * result is reported asynchronously through the
	 * {@code BluetoothGattCallback#onCharacteristicRead(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic, int)}
	 * callback.
	 * 
	 * @param characteristic
	 *            The characteristic to read from.
	 */
	public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
		// Without a GATT the request is skipped; otherwise the result arrives in
		// onCharacteristicRead.
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		mBluetoothGatt.readCharacteristic(characteristic);
	}

	public void callBleDataChange(byte[] cmd, byte[] data) {
		if (bleListener != null) {
			for (int i = 0; i < bleListener.size(); i++) {
				bleListener.get(i).bleDataChange(cmd, data);
			}
		} else {
			return;
		}
	}

	/**
	 * Besides connectState values, listeners also receive 1001 when command retries run out and
	 * 1002 when the signal stays too weak.
	 */
	public void callBleStateChange(int state) {
		if (bleListener != null) {
			for (int i = 0; i < bleListener.size(); i++) {
				bleListener.get(i).bleStateChange(state);
			}
		} else {
			return;
		}
	}

	/**
	 * Registers the listener unless it is already registered.
	 */
	public void addBleServiceListener(BleServiceListener listener) {
		// Null is ignored, and duplicates are found by reference, not by equals.
		if (listener == null) {
			return;
		}
		int i = 0;
		for (i = 0; i < bleListener.size(); i++) {
			BleServiceListener tmpListener = bleListener.get(i);
			if (tmpListener == listener) {
				break;
			}
		}
		if (i >= bleListener.size()) {
			bleListener.add(listener);
		}
	}

	/**
	 * List.remove(Object) removes the first entry equal to the listener.
	 */
	public void removeBleServiceListener(BleServiceListener listener) {
		if (listener == null) {
			return;
		}
		bleListener.remove(listener);
	}

	/**
	 * Handles OTA and sync actions and adapter power changes.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			Logger.i(TAG, action);
			// Starting OTA begins with a signal check; onReadRemoteRssi starts the transfer once
			// the reading is strong enough.
			if ("com.wellarix.smartpregnancy.ACTION_OTA_START".equals(action)) {
				SmartPregnancyApplication.mDeviceStatus.otaState = DeviceStatus.State.START;
				mRequestOta = true;
				BLeService.this.getRssi(10);
			} else if ("com.wellarix.smartpregnancy.ACTION_OTA_SUCCEED".equals(action)) {
				BLeService.this.otaSucceed();
			} else if ("com.wellarix.smartpregnancy.ACTION_OTA_ERROR".equals(action)) {
				BLeService.this.otaFailed();
			} else if ("com.wellarix.smartpregnancy.ACTION_SYNC_DATA_END".equals(action)) {
				SmartPregnancyApplication.mSyncState = SmartPregnancyApplication.SyncState.SYNC_SUCCEED;
			} else if ("com.wellarix.smartpregnancy.ACTION_OTA_REQUEST_RESTART".equals(action)) {
				BLeService.this.otaFailed();
			} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				// ERROR is the default when the extra is missing, so such an intent matches
				// neither branch.
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				// When the adapter comes back on, a remembered device is reconnected with fresh
				// budgets, for example after reEnableBle.
				if (state == BluetoothAdapter.STATE_ON) {
					if (mBluetoothDeviceAddress != null && mBluetoothDeviceAddress.length() > 0 && !mBluetoothDeviceAddress.equals("cancelBound")) {
						isNeedReConn = true;
						initTryTimes();
						doReConnect();
					}
				} else if (state == BluetoothAdapter.STATE_OFF) {
					// disconnect() also stops automatic reconnects until the adapter is on again.
					BLeService.this.disconnect();
				}
			}
		}
	};

	/**
	 * Each overload sends an app-wide broadcast; the extra is added only when the data is non-null
	 * and non-empty.
	 */
	public void broadcastUpdate(final String action) {
		final Intent intent = new Intent(action);
		sendBroadcast(intent);
	}

	public void broadcastUpdate(final String action, final byte[] data) {
		final Intent intent = new Intent(action);
		if (data != null && data.length > 0) {
			intent.putExtra("com.wellarix.smartpregnancy.EXTRA_DATA", data);
		}
		sendBroadcast(intent);
	}

	public void broadcastUpdate(final String action, final String data) {
		final Intent intent = new Intent(action);
		if (data != null && data.length() > 0) {
			intent.putExtra("com.wellarix.smartpregnancy.EXTRA_DATA", data);
		}
		sendBroadcast(intent);
	}

	/**
	 * Turns the stored hex version string into bytes and reads a float from offset 0 through
	 * ByteUtil.
	 */
	public float getDeviceVersion() {
		return ByteUtil.byte2float(ByteUtil.hexString2Bytes(this.mBoundedDevice.getDeviceVersion()), 0);
	}

	/**
	 * otaFailed and otaSucceed differ only in the state they record. Both restore the
	 * communication GATT callback and reconnect.
	 */
	public void otaFailed() {
		SmartPregnancyApplication.mDeviceStatus.otaState = DeviceStatus.State.FAILED;
		mRequestOta = false;
		mDoWithBleComm.setGattCallBack();
		doReConnect();
	}

	public void otaSucceed() {
		SmartPregnancyApplication.mDeviceStatus.otaState = DeviceStatus.State.SUCCEED;
		mRequestOta = false;
		mDoWithBleComm.setGattCallBack();
		doReConnect();
	}

	/**
	 * Lists the actions mGattUpdateReceiver handles: five app actions plus adapter state changes.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.wellarix.smartpregnancy.ACTION_OTA_START");
		intentFilter.addAction("com.wellarix.smartpregnancy.ACTION_SYNC_DATA_END");
		intentFilter.addAction("com.wellarix.smartpregnancy.ACTION_OTA_REQUEST_RESTART");
		intentFilter.addAction("com.wellarix.smartpregnancy.ACTION_OTA_SUCCEED");
		intentFilter.addAction("com.wellarix.smartpregnancy.ACTION_OTA_ERROR");
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		return intentFilter;
	}
}
