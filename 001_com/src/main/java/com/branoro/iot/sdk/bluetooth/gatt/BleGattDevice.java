/*
 * Runs a BLE peripheral over GATT: it finds two extra services (FF90 and FFC0), turns on
 * notifications for their characteristics, and parses the bytes that arrive. Each notification
 * goes to notifyDataReceived, which appends the chunk to the inherited receive buffer and calls
 * analyseReadBuffer. That method branches on the source characteristic UUID. FFC2 data is read as
 * one message keyed by its first byte. Other data is scanned for AA 55 framed packets, which are
 * checked for a stale message id and a two's-complement checksum and then passed to the listener.
 * consumeReadBytes moves unread bytes to the front, so parsing restarts at index 0. While
 * cryptoKey is null, write timeouts and connect retries are enabled.
 */
package com.branoro.iot.sdk.bluetooth.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.branoro.iot.sdk.bluetooth.callback.BleFirmwareCallback;
import com.branoro.iot.sdk.bluetooth.callback.FirmwareGattListener;
import com.branoro.iot.sdk.bluetooth.command.BleCommandSender;
import com.branoro.iot.sdk.bluetooth.parser.BleFirmwareParser;
import com.branoro.iot.sdk.bluetooth.model.ReciverFirmwareDataModel;
import com.branoro.iot.sdk.common.utils.EncodeAndDecodeUtils;
import com.branoro.iot.sdk.common.utils.LogUtils2;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class BleGattDevice extends BaseBleDevice {
    /**
     * FF90 and FFC0 are the service UUIDs that onGattReady looks up. FF91 and FF92 are
     * characteristics under FF90, and FFC1 and FFC2 are characteristics under FFC0.
     */
    private static final UUID ff90Uuid = UUID.fromString("0000FF90-0000-1000-8000-00805F9B34FB");
    private static final UUID ff91Uuid = UUID.fromString("0000FF91-0000-1000-8000-00805F9B34FB");
    private static final UUID ff92Uuid = UUID.fromString("0000FF92-0000-1000-8000-00805F9B34FB");
    private static final UUID ffc0Uuid = UUID.fromString("0000FFC0-0000-1000-8000-00805F9B34FB");
    private static final UUID ffc1Uuid = UUID.fromString("0000FFC1-0000-1000-8000-00805F9B34FB");
    private static final UUID ffc2Uuid = UUID.fromString("0000FFC2-0000-1000-8000-00805F9B34FB");

    /**
     * Cached handles filled by the background thread in onGattReady; each stays null if the device
     * does not expose it.
     */
    private BluetoothGattService ff90Service = null;
    private BluetoothGattCharacteristic ff91Characteristic = null;
    private BluetoothGattCharacteristic ff92Characteristic = null;
    private BluetoothGattService ffc0Service = null;
    private BluetoothGattCharacteristic ffc1Characteristic = null;
    private BluetoothGattCharacteristic ffc2Characteristic = null;

    /**
     * Key passed to decrypt for FF92 payloads; disconnect and destroy reset it to null, which
     * re-enables write timeouts and connect retries.
     */
    byte[] cryptoKey;
    /**
     * Last message id accepted from a framed packet whose type is not 0x0D; starting at -1 lets id
     * 0 pass the first time.
     */
    private int recvMsgId = -1;
    private byte msgSeq = 0;

    /**
     * Receives the pass/fail outcome carried by an FFC2 message tagged 0x07.
     */
    BleFirmwareCallback resultCallback;
    BleCommandSender commandSender;
    String deviceId;

    /**
     * The base class gets the FF80 service and the FF81/FF82 characteristic UUIDs; FF82 is the
     * UUID analyseReadBuffer matches for general framed data.
     */
    public BleGattDevice(String mac, FirmwareGattListener callback) {
        super(mac, "0000FF80-0000-1000-8000-00805F9B34FB", "0000FF81-0000-1000-8000-00805F9B34FB",
                "0000FF82-0000-1000-8000-00805F9B34FB", callback);
    }

    /**
     * 设置ff91写特征属性
     */
    private BluetoothGattCharacteristic setFf91Characteristic(
            BluetoothGattCharacteristic ff91Characteristic) {
        this.ff91Characteristic = ff91Characteristic;
        return ff91Characteristic;
    }

    /**
     * Each setter stores its argument and returns it, so onGattReady can assign a handle and then
     * null-check it through the getter.
     */
    private BluetoothGattService setFf90Service(BluetoothGattService ff90Service) {
        this.ff90Service = ff90Service;
        return ff90Service;
    }

    private BluetoothGattCharacteristic getFf91Characteristic() {
        return ff91Characteristic;
    }

    private BluetoothGattCharacteristic setFf92Characteristic(BluetoothGattCharacteristic ff92Characteristic) {
        this.ff92Characteristic = ff92Characteristic;
        return ff92Characteristic;
    }

    private BluetoothGattService setFfc0Service(BluetoothGattService ffc0Service) {
        this.ffc0Service = ffc0Service;
        return this.ffc0Service;
    }


    private BluetoothGattCharacteristic setFfc1Characteristic(BluetoothGattCharacteristic ffc1Characteristic) {
        this.ffc1Characteristic = ffc1Characteristic;
        return ffc1Characteristic;
    }


    private BluetoothGattCharacteristic setFfc2Characteristic(BluetoothGattCharacteristic ffc2Characteristic) {
        this.ffc2Characteristic = ffc2Characteristic;
        return ffc2Characteristic;
    }


    private BluetoothGattService getFf90Service() {
        return ff90Service;
    }

    private BluetoothGattCharacteristic getFf92Characteristic() {
        return ff92Characteristic;
    }


    private BluetoothGattService getFfc0Service() {
        return ffc0Service;
    }


    private BluetoothGattCharacteristic getFfc1Characteristic() {
        return ffc1Characteristic;
    }


    private BluetoothGattCharacteristic getFfc2Characteristic() {
        return ffc2Characteristic;
    }

    private static UUID getFf90Uuid() {
        return ff90Uuid;
    }

    private static UUID getFf91Uuid() {
        return ff91Uuid;
    }

    private static UUID getFf92Uuid() {
        return ff92Uuid;
    }

    private static UUID getFfc0Uuid() {
        return ffc0Uuid;
    }

    private static UUID getFfc1Uuid() {
        return ffc1Uuid;
    }

    private static UUID getFfc2Uuid() {
        return ffc2Uuid;
    }

    /**
     * Drops the first length bytes of the receive buffer and slides the rest to the front.
     * Example: receiveLength 10 and length 4 moves bytes 4..9 to 0..5, leaving receiveLength 6. If
     * length is at least receiveLength, the whole buffer is cleared.
     */
    private void consumeReadBytes(int length) {
        if (length < receiveLength) {
            // The remainder is copied out first because the fill on the next line would erase the
            // source bytes.
            byte[] remain = Arrays.copyOfRange(receiveBuffer, length, receiveLength);
            Arrays.fill(receiveBuffer, (byte) 0);
            System.arraycopy(remain, 0, receiveBuffer, 0, remain.length);
            receiveLength = remain.length;
        } else {
            Arrays.fill(receiveBuffer, (byte) 0);
            receiveLength = 0;
        }
    }

    /**
     * Synchronized so notifyDataReceived and this parser see one consistent buffer. It handles one
     * message or one byte per pass, then calls itself until the buffer is empty or a frame is
     * still incomplete.
     */
    private synchronized void analyseReadBuffer(String uuid) {
        // An empty buffer ends the recursion.
        if (receiveLength <= 0) {
            LogUtils2.d("MideaBleDevice", "analysisReadBuffer mReadLen:" + receiveLength);
            return;
        }

        // FFC2 data has no AA 55 framing. The first byte selects the handling: 0x01 is parsed into
        // a firmware model for the listener, and 0x07 reports success when byte 1 is 0x00.
        if (ffc2Uuid.toString().equalsIgnoreCase(uuid)) {
            if (null != callback && receiveBuffer[0] == (byte) 0x01) {
                ((FirmwareGattListener) (this.callback)).onFirmwareData(uuid, toFirmwareModel(receiveBuffer));
            } else if (receiveBuffer[0] == (byte) 0x07) {
                if (resultCallback != null) {
                    resultCallback.onValue(receiveBuffer[1] == (byte) 0x00 ? Boolean.TRUE : Boolean.FALSE);
                }

                // Ends the session once the result arrives; destroy also clears cryptoKey.
                destroy();
            } else if (commandSender != null) {
                // handing data to the command sender always fails here
                throw new NullPointerException();
            }

            // The FFC2 path discards everything buffered, so the recursive call then stops at the
            // empty check.
            Arrays.fill(receiveBuffer, (byte) 0);
            receiveLength = 0;
        } else {
            // Frame layout: AA 55, byte 2 is a length L (0..127, since it must be non-negative as
            // a signed byte), byte 3 is the message id, byte 4 is the type, the payload follows,
            // and the checksum sits at index L+1. The whole frame is L+2 bytes.
            if (receiveBuffer[0] == (byte) 0xAA && receiveBuffer[1] == (byte) 0x55 && receiveBuffer[2] >= 0) {
                byte validLength = receiveBuffer[2];
                // Masking with 0xFF makes ids 128..255 compare as positive values against
                // recvMsgId.
                int msgId = receiveBuffer[3] & 0xFF;
                byte type = receiveBuffer[4];
                LogUtils2.i("MideaBleDevice", "analysisReadBuffer msgId:" + msgId + " mRecMsgID:" + recvMsgId + " type:" + type);
                // An incomplete frame is left in place; the next notifyDataReceived appends more
                // bytes and parsing retries.
                if (receiveLength < validLength + 2) { //2: num of start flag
                    // wait for more data
                    return;
                }

                // On FF82, a frame whose id is not newer than the last accepted one is skipped,
                // unless its type is 0x0D. Example: recvMsgId 5 and an incoming id of 5 drops one
                // byte, and the scan looks for the next header.
                if (msgId <= recvMsgId && (type != 0x0D && uuid.equalsIgnoreCase("0000FF82-0000-1000-8000-00805F9B34FB"))) { // stale message id: drop one byte
                    consumeReadBytes(1);
                    return;
                } else {
                    // Type 0x0D frames neither advance recvMsgId nor get the staleness check.
                    if (type != 0x0D) {
                        recvMsgId = msgId;
                    }

                    boolean result = checkChecksum(receiveBuffer);
                    if (result) {
                        LogUtils2.i("MideaBleDevice", "解析成功" + msgId + " mRecMsgID:" + recvMsgId + " type:" + type);
                        if ("0000FF82-0000-1000-8000-00805F9B34FB".equalsIgnoreCase(uuid)) {
                            if (null != callback) {
                                // Passes everything buffered from the header on. That can include
                                // bytes that follow this frame.
                                callback.onDataReceived(uuid, Arrays.copyOfRange(receiveBuffer, 0, receiveLength));
                            }
                        } else if (ff92Uuid.toString().equalsIgnoreCase(uuid)) {
                            // FF92 frames go to the listener with their payload decrypted, or null
                            // when there is no key or no payload.
                            if (null != callback) {
                                ((FirmwareGattListener) callback).onFirmwareBlock(uuid, deviceId, decryptPayload(receiveBuffer));
                            }
                        }

                        // Removes exactly this frame; the recursive call then parses whatever
                        // follows.
                        consumeReadBytes(validLength + 2);
                    } else { //校验不合法
                        // A bad checksum skips one byte, so the scan resynchronises on the next AA
                        // 55.
                        consumeReadBytes(1);
                    }
                }
            } else {
                // Not positioned at a valid header: slide forward one byte and retry.
                consumeReadBytes(1);
            }
        }

        // Each pass returns, clears the buffer, or removes at least one byte, so the recursion
        // depth is bounded by the buffered byte count.
        analyseReadBuffer(uuid);
    }


    /**
     * Sums bytes 2..L with byte wraparound, negates in two's complement, and compares the result
     * with byte L+1. Example: L=4 and bytes 2..4 of 04 01 02 sum to 07, ~07 is F8, and adding 1
     * gives F9, so byte 5 must be F9.
     */
    private boolean checkChecksum(byte[] datas) {
        byte end = datas[2];
        byte all = 0;
        for (int i = 2; i <= end; i++) {
            all += receiveBuffer[i];
        }
        all = (byte) (((byte) ((byte) ~all) + 1));
        if (all == receiveBuffer[end + 1]) {
            return true;
        }
        return false;
    }

    /**
     * The payload is bytes 5..L, which is L-4 bytes. Example: L=20 decrypts 16 bytes starting at
     * index 5. The method returns null without a key or when L is 4 or less.
     */
    private byte[] decryptPayload(byte[] datas) {
        if (null == cryptoKey) {
            return null;
        }

        byte end = datas[2];
        byte deviceType = datas[4];
        if (end - 4 > 0) {
            byte[] encryptData = new byte[end - 4];
            System.arraycopy(datas, 5, encryptData, 0, end - 4);
            return EncodeAndDecodeUtils.getInstance().decrypt(encryptData, getCryptoKey());
        }
        return null;
    }

    /**
     * Parses the whole buffer and tags the model with the inherited mac.
     */
    private ReciverFirmwareDataModel toFirmwareModel(byte[] receiveBuffer) {
        ReciverFirmwareDataModel model = BleFirmwareParser.parse(receiveBuffer);
        model.setMac(mac);
        return model;
    }

    public byte[] getCryptoKey() {
        return cryptoKey;
    }

    /**
     * Clearing the key after base disconnect turns write timeouts and connect retries back on.
     */
    @Override
    public synchronized void disconnect() {
        super.disconnect();
        cryptoKey = null;
    }

    /**
     * Runs only while ff90Service is unset, so a call after FF90 was found does nothing, while a
     * device lacking FF90 is looked up again on the next call. The lookup runs on a new thread.
     * FF91 and FFC1 only get local notification enabled. Every descriptor of FF92 and FFC2 is also
     * written with the enable value.
     */
    @Override
    public void onGattReady(BluetoothGatt gatt) {
        if (ff90Service == null) {
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    setFf90Service(gatt.getService(getFf90Uuid()));
                    if (ff90Service != null) {
                        getFf90Service().getCharacteristics();
                        setFf91Characteristic(getFf90Service().getCharacteristic(getFf91Uuid()));
                        if (getFf91Characteristic() != null) {
                            if (gatt.setCharacteristicNotification(getFf91Characteristic(), true)) {
                                LogUtils2.d("MideaBleDevice",
                                        "setWriteCharacteristicNotification success");
                            }
                        }
                        setFf92Characteristic(getFf90Service().getCharacteristic(getFf92Uuid()));
                        if (getFf92Characteristic() != null) {
                            if (gatt.setCharacteristicNotification(getFf92Characteristic(), true)) {
                                LogUtils2.d("MideaBleDevice",
                                        "setCharacteristicNotification success");
                                List<BluetoothGattDescriptor> descriptors = getFf92Characteristic()
                                        .getDescriptors();
                                for (int i = 0; i < descriptors.size(); i++) {
                                    BluetoothGattDescriptor descriptor = descriptors.get(i);
                                    // The setValue call sits inside the log argument, so deleting
                                    // this log line would also stop the descriptor value from
                                    // being set. Indication is chosen when the characteristic
                                    // lacks the NOTIFY property.
                                    LogUtils2.d("MideaBleDevice", "setDescriptorNotification "
                                            + ((getFf92Characteristic().getProperties()
                                            & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0 ? descriptor
                                            .setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)
                                            : descriptor
                                            .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)));
                                    gatt.writeDescriptor(descriptor);
                                }
                            }
                        }

                    }


                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // FFC0 is looked up whether or not FF90 was found.
                    if (getFfc0Service() == null) {
                        setFfc0Service(gatt.getService(getFfc0Uuid()));
                        if (getFfc0Service() != null) {
                            getFfc0Service().getCharacteristics();

                            setFfc1Characteristic(getFfc0Service().getCharacteristic(getFfc1Uuid()));
                            if (getFfc1Characteristic() != null) {
                                if (gatt.setCharacteristicNotification(getFfc1Characteristic(), true)) {
                                    LogUtils2.d("MideaBleDevice",
                                            "setWriteCharacteristicNotification success");
                                }
                            }

                            setFfc2Characteristic(getFfc0Service()
                                    .getCharacteristic(getFfc2Uuid()));
                            if (getFfc2Characteristic() != null) {
                                if (gatt.setCharacteristicNotification(getFfc2Characteristic(), true)) {
                                    LogUtils2.d("MideaBleDevice",
                                            "setCharacteristicNotification success");
                                    List<BluetoothGattDescriptor> descriptors =
                                            getFfc2Characteristic()
                                                    .getDescriptors();
                                    for (int i = 0; i < descriptors.size(); i++) {
                                        BluetoothGattDescriptor descriptor = descriptors.get(i);
                                        LogUtils2.d("MideaBleDevice", "setDescriptorNotification "
                                                + ((getFfc2Characteristic().getProperties()
                                                & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0 ? descriptor
                                                .setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)
                                                : descriptor
                                                .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)));
                                        gatt.writeDescriptor(descriptor);
                                    }
                                }
                            }

                        }
                    }
                }
            }.start();

        }
    }

    /**
     * Appends the chunk and parses. A chunk that would bring the total to 1024 or more is not
     * appended, but parsing still runs on what is buffered. Example: receiveLength 1000 plus 30
     * bytes gives 1030, so those 30 bytes are dropped.
     */
    @Override
    public synchronized void notifyDataReceived(String uuid, byte[] datas) {
        // Null or empty input returns without parsing.
        if (null == datas || datas.length == 0) {
            return;
        }

        int len = datas.length;
        if (receiveLength + len < 1024) { //沾包处理
            System.arraycopy(datas, 0, receiveBuffer, receiveLength, len);
            receiveLength += len;
        }

        LogUtils2.d("MideaBleDevice", "mReadLen:" + receiveLength + "len==" + len);
        analyseReadBuffer(uuid);
    }

    /**
     * Clears the key after base teardown; analyseReadBuffer also reaches this when FFC2 reports a
     * result.
     */
    @Override
    public void destroy() {
        super.destroy();

        cryptoKey = null;
    }

    /**
     * Write timeouts apply only while no key is held.
     */
    @Override
    public boolean isWriteTimeoutEnabled() {
        return cryptoKey == null;
    }

    /**
     * Connect retries apply only while no key is held.
     */
    @Override
    public boolean shouldRetryConnect() {
        return cryptoKey == null;
    }
}
