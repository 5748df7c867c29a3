/*
 * Wraps one scan hit (the Bluetooth device plus its raw advertisement bytes, signal strength and
 * timestamp) so it can travel between Android components as a Parcelable. It answers lookups for
 * name, address, a key that tells devices apart and the advertised model id. The Parcel
 * constructor reads fields in the same order that writeToParcel writes them, so the two must
 * always change together.
 */
package com.mivaro.snblemodule.bean;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.smarthome.bleconfig.util.ScanRecordDataUtil;

/**
 * A device seen by a scan: the Bluetooth device, its advertisement and signal strength.
 */
public class BleDevice implements Parcelable {

    private BluetoothDevice mDevice;
    private byte[] mScanRecord;
    private int mRssi;
    private long mTimestampNanos;

    /**
     * Only the device is set: rssi and timestamp stay 0 and the scan record stays null, so
     * getModelId returns null for such an instance.
     */
    public BleDevice(BluetoothDevice device) {
        mDevice = device;
    }

    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestampNanos) {
        mDevice = device;
        mRssi = rssi;
        mScanRecord = scanRecord;
        mTimestampNanos = timestampNanos;
    }

    /**
     * Reads device, scan record, rssi, then timestamp, exactly mirroring writeToParcel; reordering
     * either side or adding a field to only one misreads every later value.
     */
    protected BleDevice(Parcel in) {
        mDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        // A null record written by writeByteArray comes back as null here, so a missing
        // advertisement survives the round trip.
        mScanRecord = in.createByteArray();
        mRssi = in.readInt();
        mTimestampNanos = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mDevice, flags);
        dest.writeByteArray(mScanRecord);
        dest.writeInt(mRssi);
        dest.writeLong(mTimestampNanos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };

    public String getName() {
        // Null when the instance was built with a null device.
        return mDevice != null ? mDevice.getName() : null;
    }

    public String getMac() {
        return mDevice != null ? mDevice.getAddress() : null;
    }

    /** name + mac: what a scan uses to tell devices apart. */
    public String getKey() {
        // Plain concatenation with no separator; a null name becomes the text "null", e.g. name
        // null and address "AA:BB" gives "nullAA:BB".
        return mDevice != null ? mDevice.getName() + mDevice.getAddress() : "";
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public byte[] getScanRecord() {
        return mScanRecord;
    }

    public int getRssi() {
        return mRssi;
    }

    public long getTimestampNanos() {
        return mTimestampNanos;
    }

    /** The model id that the advertisement carries (ScanRecordDataUtil's layout), or null. */
    public String getModelId() {
        // Parses the whole record again on every call; nothing is cached.
        return mScanRecord == null ? null : ScanRecordDataUtil.parseScanRecordData(mScanRecord).getModelId();
    }
}
