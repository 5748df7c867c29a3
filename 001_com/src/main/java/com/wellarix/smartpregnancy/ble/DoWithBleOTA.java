/*
 * Drives a Bluetooth firmware update as a chain of GATT writes, each started from the success
 * callback of the write before it. startOta waits 800 ms, loads the image file and writes a start
 * command. The write callback then dispatches on mCurrentOtaCmd to send a pin map, then for each
 * block a two-byte length followed by 20-byte data frames. After the last byte it reads a
 * four-byte received count from the device, sends an end command and compares that count with the
 * image length. Success, failure and a missing image each end in a reboot command, and a check 9 s
 * later broadcasts the result from the shared device status.
 */
package com.wellarix.smartpregnancy.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.util.Log;

import com.wellarix.smartpregnancy.activity.SmartPregnancyApplication;
import com.wellarix.smartpregnancy.entity.ble.DeviceStatus;
import com.wellarix.smartpregnancy.sp.SP_DevicesInfo;
import com.wellarix.smartpregnancy.utils.ByteUtil;
import com.wellarix.smartpregnancy.utils.Logger;

public class DoWithBleOTA implements HandleDeviceOta {

    /**
     * Static; null once the update screen is gone, and then no progress is reported.
     */
    public static DoWithBleOTA.OnOtaProgressChangeListener mOnOtaProgressChangeListener;
    private BLeService mBluetoothLeService = null;
    /**
     * Image bytes and the cursor into them: mBlockOffset is the image index where the current
     * block starts, mBlockLength is that block's size (at most 240), mFrameOfBlock counts the
     * 20-byte frames sent in it, and mSendBytes counts the bytes sent of a final short block only.
     */
    private byte[] mImgData = null;
    private int mImgLength = 0;
    private int mBlockOffset = 0;
    private int mBlockLength = 0;
    private int mFrameOfBlock = 0;
    private int mSendBytes = 0;
    /**
     * Handlers created here bind to the Looper of the constructing thread, so the start and end
     * runnables run on that thread; a thread without a Looper cannot construct this class.
     */
    private Handler mHandlerOtaStart = new Handler();
    private Runnable mOtaStartRunnable;
    private Handler mHandlerOtaEnd = new Handler();
    private Runnable mOtaEndRunnable;
    /**
     * State of the write chain; every successful write callback dispatches on it to choose the
     * next write.
     */
    private DoWithBleOTA.OtaCmd mCurrentOtaCmd;
    /**
     * Four bytes last read from the memory-info characteristic, reversed before being compared
     * with the image length.
     */
    private byte[] mDeviceRcvLen = new byte[4];
    /**
     * Set while rebooting; failed writes are then ignored instead of triggering another failure
     * and reboot.
     */
    private boolean mOtaOver = false;
    private String otaErrorMsg = "";

    /**
     * Progress total; it starts at 1 and is reset to 1, so it is not zero before an image is
     * loaded.
     */
    private int mSumSendBytes = 1;
    private int mCurrentSendBytes = 0;
    /**
     * Extra progress units for the reboot stage: added to the total when the image loads and to
     * the current count when success is reported.
     */
    private int REBOOT_DEVICE_PROGRESS = 1200;
    /**
     * Retry counter for memory-info reads that did not return four bytes.
     */
    private int mReadImgLenTimesFromDevice = 0;

    public DoWithBleOTA(BLeService mBluetoothLeService) {
        this.mBluetoothLeService = mBluetoothLeService;
        this.mOtaStartRunnable = new Runnable() {
            public void run() {
                DoWithBleOTA.this.handleOtaStart();
            }
        };
        // Runs 9 s after a reboot command and reports from the shared otaState; any other state,
        // such as START after a missing image, broadcasts nothing here.
        this.mOtaEndRunnable = new Runnable() {
            public void run() {
                if (SmartPregnancyApplication.mDeviceStatus.otaState == DeviceStatus.State.SUCCEED) {
                    mBluetoothLeService.broadcastUpdate("com.wellarix.smartpregnancy.ACTION_OTA_SUCCEED");

                    if (DoWithBleOTA.mOnOtaProgressChangeListener != null) {
                        DoWithBleOTA.mOnOtaProgressChangeListener.onProgressChange(DoWithBleOTA.this.mCurrentSendBytes + DoWithBleOTA.this.REBOOT_DEVICE_PROGRESS, DoWithBleOTA.this.mSumSendBytes);
                    }
                    // Counters are cleared here only on success; otherwise startOta and
                    // handleOtaStart set them again on the next run.
                    DoWithBleOTA.this.mCurrentSendBytes = 0;
                    DoWithBleOTA.this.mSumSendBytes = 1;
                } else if (SmartPregnancyApplication.mDeviceStatus.otaState == DeviceStatus.State.FAILED) {
                    mBluetoothLeService.broadcastUpdate("com.wellarix.smartpregnancy.ACTION_OTA_ERROR", DoWithBleOTA.this.otaErrorMsg);
                }

            }
        };
    }

    public static void setOnOtaProgressChangeListener(DoWithBleOTA.OnOtaProgressChangeListener mOnOtaProgressChangeListener) {
        DoWithBleOTA.mOnOtaProgressChangeListener = mOnOtaProgressChangeListener;
    }

    /**
     * Returns true once the 800 ms delayed start is scheduled, and false if there is no service or
     * its OTA characteristics could not be set up. The listener is installed before that check, so
     * it stays installed even when false is returned.
     */
    public boolean startOta() {
        boolean startResult = false;
        if (this.mBluetoothLeService != null) {
            this.mBluetoothLeService.setOnDataAvailableListener(this.mOnDataAvailable);
            if (this.mBluetoothLeService.initOtaCharacteristic()) {
                this.mCurrentSendBytes = 0;
                this.mReadImgLenTimesFromDevice = 0;
                this.mHandlerOtaStart.postDelayed(this.mOtaStartRunnable, 800L);
                startResult = true;
            }
        }

        return startResult;
    }

    /**
     * Reboots the device without sending an image, using the same listener and characteristic
     * setup as startOta; otaState is not changed, so the 9 s check reports whatever state is
     * already set.
     */
    public boolean startRestartDevice() {
        boolean startResult = false;
        if (this.mBluetoothLeService != null) {
            this.mBluetoothLeService.setOnDataAvailableListener(this.mOnDataAvailable);
            if (this.mBluetoothLeService.initOtaCharacteristic()) {
                this.restartDevice();
                startResult = true;
            }
        }

        return startResult;
    }

    /**
     * Resets the image and block cursor, but not the progress counters or mCurrentOtaCmd.
     */
    private void clearVar() {
        this.mImgData = null;
        this.mImgLength = 0;
        this.mBlockOffset = 0;
        this.mBlockLength = 0;
        this.mFrameOfBlock = 0;
        this.mSendBytes = 0;
    }

    /**
     * Sends the reboot command and marks the update as over, but unlike restartDevice it leaves
     * mCurrentOtaCmd unchanged, broadcasts nothing and schedules no result check.
     */
    public void outerControlRestartDevice() {
        this.mOtaOver = true;
        this.clearVar();
        byte[] memDev = new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 253};
        this.write2Device(this.mBluetoothLeService.mOtaMemDev, memDev);
    }

    /**
     * Shared end path for success, failure and a missing image. OTA_REBOOT has no branch in the
     * write callback, so the chain stops after this write.
     */
    private void restartDevice() {
        this.mOtaOver = true;
        this.clearVar();
        this.mCurrentOtaCmd = OtaCmd.OTA_REBOOT;
        byte[] memDev = new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 253};
        this.write2Device(this.mBluetoothLeService.mOtaMemDev, memDev);
        this.mBluetoothLeService.broadcastUpdate("com.wellarix.smartpregnancy.ACTION_RESTART_DEVICE");
        this.mHandlerOtaEnd.postDelayed(this.mOtaEndRunnable, 9000L);
    }

    /**
     * First write of the chain; its success callback sends the pin map.
     */
    private void startOtaCmd() {
        byte[] memDev = new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 19};
        this.write2Device(this.mBluetoothLeService.mOtaMemDev, memDev);
        this.mCurrentOtaCmd = OtaCmd.OTA_MEM_DEV;
    }

    /**
     * Sets the shared state before rebooting, so the delayed check broadcasts the error with
     * otaErrorMsg.
     */
    public void handleOtaFailed() {
        SmartPregnancyApplication.mDeviceStatus.otaState = DeviceStatus.State.FAILED;
        this.restartDevice();
    }

    /**
     * Reached only when the device's received count equals the image length.
     */
    public void handleOtaSucceed() {
        SmartPregnancyApplication.mDeviceStatus.otaState = DeviceStatus.State.SUCCEED;
        this.restartDevice();
    }

    public void handleOtaing() {
        SmartPregnancyApplication.mDeviceStatus.otaState = DeviceStatus.State.DOING;
        this.startOtaCmd();
    }

    /**
     * Runs on the start handler 800 ms after startOta.
     */
    public void handleOtaStart() {
        SmartPregnancyApplication.mDeviceStatus.otaState = DeviceStatus.State.START;
        this.mImgData = BleOtaUtil.readImgFile2ByteArray(SP_DevicesInfo.getDeviceImgSavePath(this.mBluetoothLeService.getBaseContext()));
        Logger.i("DoWithOta", "serverImgPth");
        // A missing image is reported at once and the device is rebooted; otaState stays START, so
        // the delayed check adds no broadcast.
        if (this.mImgData == null) {
            Logger.i("DoWithOta", "Img size is zero!");
            this.mBluetoothLeService.broadcastUpdate("com.wellarix.smartpregnancy.ACTION_OTA_ERROR", "Img error");
            this.restartDevice();
        } else {
            this.mImgLength = this.mImgData.length;
            // Example: a 1,000-byte image gives a starting total of 1,000 + 8 + 1,200 = 2,208, and
            // writePatchLen2Device adds 2 for each block later.
            this.mSumSendBytes = this.mImgData.length + 8 + this.REBOOT_DEVICE_PROGRESS;
            this.handleOtaing();
            this.mOtaOver = false;
        }

    }

    /**
     * Every write goes through here, so each byte written, commands included, advances the
     * progress count, which is reported after the write is requested.
     */
    private void write2Device(BluetoothGattCharacteristic characteristic, byte[] value) {
        this.mBluetoothLeService.writeCharacteristic(characteristic, value);
        this.mCurrentSendBytes += value.length;
        if (mOnOtaProgressChangeListener != null) {
            mOnOtaProgressChangeListener.onProgressChange(this.mCurrentSendBytes, this.mSumSendBytes);
        }
    }

    // block length as two bytes, low byte first
    private byte[] convertBlockSize(int i) {
        // Example: 240 gives {0xF0, 0x00} and 20 gives {0x14, 0x00}.
        return new byte[]{(byte) (i & 0xff), (byte) (i >> 8 & 0xff)};
    }

    /**
     * Writes the length of the next block: 240 while at least 240 bytes remain, otherwise the
     * remainder, which is 0 when the image length is a multiple of 240. Example: a 500-byte image
     * gives blocks of 240, 240 and 20. Does nothing once the offset is past the image length.
     */
    private void writePatchLen2Device() {
        if (this.mBlockOffset <= this.mImgLength) {
            if (this.mImgLength - this.mBlockOffset >= 240) {
                this.mBlockLength = 240;
                this.write2Device(this.mBluetoothLeService.mOtaPatchLen, this.convertBlockSize(this.mBlockLength));
            } else {
                this.mBlockLength = this.mImgLength - this.mBlockOffset;
                this.write2Device(this.mBluetoothLeService.mOtaPatchLen, this.convertBlockSize(this.mBlockLength));
            }

            this.mCurrentOtaCmd = OtaCmd.OTA_PATCH_LEN;
            // The total grows by the bytes of each length write. The image bytes are already
            // counted in the starting total.
            this.mSumSendBytes += this.convertBlockSize(this.mBlockLength).length;
            Logger.i("DoWithOta--len", "writeBlockLength: mBlockLength = " + this.mBlockLength + ", mBlockOffset = " + this.mBlockOffset + ", mImgLength = " + this.mImgLength);
        }

    }

    /**
     * Re-reads the memory info after 100 ms. run() executes the runnable on the calling thread, so
     * the pause blocks the current callback rather than a new thread.
     */
    private void readMemInfo() {
        (new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                DoWithBleOTA.this.mBluetoothLeService.readCharacteristic(DoWithBleOTA.this.mBluetoothLeService.mOtaMemInfo);
                Logger.i("DoWithOta", "read Mem Info ...");
            }
        })).run();
    }

    /**
     * Installed on the service by startOta and startRestartDevice, and receives the callbacks for
     * the GATT writes and reads made here.
     */
    BLeService.OnDataAvailableListener mOnDataAvailable = new BLeService.OnDataAvailableListener() {
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            int i = 0;
            Logger.i("DoWithOta", "--onCharacteristicWrite status: " + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Start command acknowledged: the four-byte pin map is sent next.
                if (DoWithBleOTA.this.mCurrentOtaCmd == OtaCmd.OTA_MEM_DEV) {
                    byte[] gpioMap = new byte[]{(byte) 0, (byte) 3, (byte) 6, (byte) 5};
                    DoWithBleOTA.this.write2Device(DoWithBleOTA.this.mBluetoothLeService.mOtaGpioMap, gpioMap);
                    DoWithBleOTA.this.mCurrentOtaCmd = OtaCmd.OTA_GPIO_MAP;
                } else if (DoWithBleOTA.this.mCurrentOtaCmd == OtaCmd.OTA_GPIO_MAP) {
                    DoWithBleOTA.this.writePatchLen2Device();
                } else if (DoWithBleOTA.this.mCurrentOtaCmd == OtaCmd.OTA_END_TRANSFER) {
                    // End command acknowledged: the stored received count is reversed before
                    // conversion and compared with the image length.
                    byte[] rcvLen = new byte[]{DoWithBleOTA.this.mDeviceRcvLen[3], DoWithBleOTA.this.mDeviceRcvLen[2], DoWithBleOTA.this.mDeviceRcvLen[1], DoWithBleOTA.this.mDeviceRcvLen[0]};
                    Logger.i("DoWithBleOTA", "rcvLen = " + ByteUtil.byteArrayToInt(rcvLen) + " sendLen = " + DoWithBleOTA.this.mImgData.length);
                    if (ByteUtil.byteArrayToInt(rcvLen) == DoWithBleOTA.this.mImgData.length) {
                        DoWithBleOTA.this.handleOtaSucceed();
                    } else {
                        DoWithBleOTA.this.mReadImgLenTimesFromDevice = 0;
                        Logger.i("DoWithOta", "SEND != RCV");
                        DoWithBleOTA.this.otaErrorMsg = "Send != Rcv";
                        DoWithBleOTA.this.handleOtaFailed();
                    }
                } else if (DoWithBleOTA.this.mCurrentOtaCmd == OtaCmd.OTA_PATCH_LEN) {
                    // A full 240-byte block goes out as exactly 12 frames of 20 bytes; mSendBytes
                    // is not used for it.
                    if (DoWithBleOTA.this.mBlockLength == 240) {
                        if (DoWithBleOTA.this.mFrameOfBlock < 12) {
                            byte[] data1 = new byte[20];

                            for (i = 0; i < 20; ++i) {
                                // Frame k of the block at offset o covers image bytes o + 20k to o
                                // + 20k + 19; for example, the third frame of the second block is
                                // bytes 280 to 299.
                                data1[i] = DoWithBleOTA.this.mImgData[DoWithBleOTA.this.mBlockOffset + DoWithBleOTA.this.mFrameOfBlock * 20 + i];
                            }

                            DoWithBleOTA.this.write2Device(DoWithBleOTA.this.mBluetoothLeService.mOtaPatchData, data1);
                            DoWithBleOTA.this.mCurrentOtaCmd = OtaCmd.OTA_PATCH_LEN;
                            ++DoWithBleOTA.this.mFrameOfBlock;
                            Logger.i("DoWithOta", "writeBlockData: " + "mBlockLength = " + DoWithBleOTA.this.mBlockLength + ", " + "mFrameOfBlock = " + DoWithBleOTA.this.mFrameOfBlock + ", " + "mBlockOffset = " + DoWithBleOTA.this.mBlockOffset + ", " + "mImgLength = " + DoWithBleOTA.this.mImgLength);
                        } else {
                            // After the callback for the 12th frame, the cursor moves to the next
                            // block and its length is written.
                            DoWithBleOTA.this.mFrameOfBlock = 0;
                            DoWithBleOTA.this.mBlockOffset += 240;
                            DoWithBleOTA.this.writePatchLen2Device();
                        }
                    } else {
                        // A block shorter than 240 bytes is the last one, and mSendBytes counts
                        // its bytes.
                        Logger.i("DoWithOta", "mSendBytes = " + DoWithBleOTA.this.mSendBytes + ", " + "mBlockLength = " + DoWithBleOTA.this.mBlockLength + ", " + "mBlockOffset = " + DoWithBleOTA.this.mBlockOffset);
                        if (DoWithBleOTA.this.mSendBytes == DoWithBleOTA.this.mBlockLength) {
                            // After the final piece the offset equals the image length, so the
                            // memory info is read to fetch the device's received count.
                            if (DoWithBleOTA.this.mBlockOffset == DoWithBleOTA.this.mImgLength) {
                                (new Thread(new Runnable() {
                                    public void run() {
                                        try {
                                            Thread.sleep(200L);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }

                                        // The command is set before the read so that
                                        // onCharacteristicRead handles the reply.
                                        DoWithBleOTA.this.mCurrentOtaCmd = OtaCmd.OTA_PATCH_DATA_ENUM;
                                        DoWithBleOTA.this.mBluetoothLeService.readCharacteristic(DoWithBleOTA.this.mBluetoothLeService.mOtaMemInfo);
                                        Logger.i("DoWithOta", "read Mem Info ...");
                                    }
                                })).run();
                            }
                        } else if (DoWithBleOTA.this.mSendBytes < DoWithBleOTA.this.mBlockLength) {
                            byte[] data;
                            int index;
                            // Example: a 50-byte last block at offset 480 sends bytes 480 to 499
                            // and 500 to 519 as 20-byte frames, then the 10 bytes 520 to 529.
                            // After that, mSendBytes is 50 and the offset is 530, the image
                            // length.
                            if (DoWithBleOTA.this.mBlockLength - DoWithBleOTA.this.mSendBytes <= 20) {
                                data = new byte[DoWithBleOTA.this.mBlockLength - DoWithBleOTA.this.mSendBytes];

                                for (index = 0; index < DoWithBleOTA.this.mBlockLength - DoWithBleOTA.this.mSendBytes; ++index) {
                                    data[index] = DoWithBleOTA.this.mImgData[DoWithBleOTA.this.mBlockOffset + DoWithBleOTA.this.mFrameOfBlock * 20 + index];
                                }

                                DoWithBleOTA.this.write2Device(DoWithBleOTA.this.mBluetoothLeService.mOtaPatchData, data);
                                DoWithBleOTA.this.mSendBytes += DoWithBleOTA.this.mBlockLength - DoWithBleOTA.this.mSendBytes;
                                // mSendBytes now equals mBlockLength, so this moves the offset to
                                // the end of the image and the next callback takes the completion
                                // path.
                                DoWithBleOTA.this.mBlockOffset += DoWithBleOTA.this.mSendBytes;
                            } else {
                                data = new byte[20];

                                for (index = 0; index < 20; ++index) {
                                    data[index] = DoWithBleOTA.this.mImgData[DoWithBleOTA.this.mBlockOffset + DoWithBleOTA.this.mFrameOfBlock * 20 + index];
                                }

                                DoWithBleOTA.this.write2Device(DoWithBleOTA.this.mBluetoothLeService.mOtaPatchData, data);
                                ++DoWithBleOTA.this.mFrameOfBlock;
                                DoWithBleOTA.this.mSendBytes += 20;
                            }

                            Logger.i("DoWithOta", "writeBlockData: mBlockLength = " + DoWithBleOTA.this.mBlockLength + ", mFrameOfBlock = " + DoWithBleOTA.this.mFrameOfBlock + ", mBlockOffset = " + DoWithBleOTA.this.mBlockOffset + ", mImgLength = " + DoWithBleOTA.this.mImgLength);
                        } else {
                            // A count of sent bytes beyond the block length ends the update as a
                            // failure.
                            Logger.i("DoWithOta", "...................mSendBytes > mBlockLength error");
                            DoWithBleOTA.this.otaErrorMsg = "Send More";
                            DoWithBleOTA.this.handleOtaFailed();
                        }
                    }
                }
            } else if (!DoWithBleOTA.this.mOtaOver) {
                Logger.i("DoWithOta", "................... write error");
                DoWithBleOTA.this.otaErrorMsg = "write status: " + status;
                DoWithBleOTA.this.handleOtaFailed();
            }

        }

        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            // Acts only while waiting for the received count; other reads are ignored.
            if (DoWithBleOTA.this.mCurrentOtaCmd == OtaCmd.OTA_PATCH_DATA_ENUM) {
                Log.e("DoWithOta", "..................OTA_PATCH_DATA_ENUM");
                if (value.length != 4) {
                    // A reply that is not four bytes is retried; the post-increment allows three
                    // re-reads (counter 0, 1 and 2) before the update fails.
                    if (DoWithBleOTA.this.mReadImgLenTimesFromDevice++ < 3) {
                        Log.e("DoWithOta", "..................readMemInfo");
                        DoWithBleOTA.this.readMemInfo();
                        return;
                    }
                }

                // Four bytes are kept as the received count and the end command is sent; its write
                // callback does the comparison.
                if (value.length == 4) {
                    Log.e("DoWithOta", "...................发送memdev 结束传送");
                    DoWithBleOTA.this.mDeviceRcvLen = value;
                    DoWithBleOTA.this.mReadImgLenTimesFromDevice = 0;
                    byte[] data = new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) -2};
                    DoWithBleOTA.this.write2Device(DoWithBleOTA.this.mBluetoothLeService.mOtaMemDev, data);
                    DoWithBleOTA.this.mCurrentOtaCmd = OtaCmd.OTA_END_TRANSFER;
                } else {
                    // The failure message carries the first returned byte, or nothing if the reply
                    // is empty.
                    DoWithBleOTA.this.otaErrorMsg = "notify : " + (value.length > 0 ? value[0] : "");
                    DoWithBleOTA.this.handleOtaFailed();
                }
            }

        }

        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean status) {
            byte[] value = characteristic.getValue();
            Logger.i("DoWithOta", "notify = " + value[0]);
            // A notification whose first byte is 7 or 8, or 17 to 21, aborts the update; other
            // values are only logged.
            if (value[0] > 6 && value[0] < 9 || value[0] > 16 && value[0] < 22) {
                DoWithBleOTA.this.mCurrentOtaCmd = OtaCmd.OTA_NULL;
                DoWithBleOTA.this.otaErrorMsg = "notify : " + value[0];
                DoWithBleOTA.this.handleOtaFailed();
            }

        }
    };

    /**
     * Receives the bytes counted so far and the expected total, both in the units used by
     * write2Device.
     */
    public interface OnOtaProgressChangeListener {
        void onProgressChange(int current, int total);
    }

    /**
     * Steps of the write chain; OTA_REBOOT and OTA_NULL have no branch in the write callback, so a
     * chain in those states ends.
     */
    private static enum OtaCmd {
        OTA_MEM_DEV,
        OTA_GPIO_MAP,
        OTA_PATCH_LEN,
        OTA_PATCH_DATA,
        OTA_END_TRANSFER,
        OTA_REBOOT,
        OTA_PATCH_DATA_ENUM,
        OTA_NULL;

        private OtaCmd() {
        }
    }
}
