/*
 * Describes a discovered device. Address, port and MAC address are fixed at construction; name,
 * type, server version, serial, HTTP port, channel and the connected and voice flags can change.
 * Equality and hashing use only name, address and port, so renaming a device changes how it
 * matches in sets and maps. Parcelling writes eight values and the Parcel constructor reads them
 * back in the same order; nameNumber, isConnected and isSupportVoice are not written, so a device
 * rebuilt from a Parcel has 0 and false for them.
 */
package com.ixraren.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.InetAddress;

public final class RemoteDevice implements Parcelable {
    /**
     * getCreator returns this same instance.
     */
    public static final Parcelable.Creator<RemoteDevice> CREATOR = new RemoteDeviceCreator();

    private String deviceType;
    private int mHttpPort;

    private final String macAddress;

    private boolean isConnected;

    public int getNameNumber() {
        return nameNumber;
    }

    public void setNameNumber(int nameNumber) {
        this.nameNumber = nameNumber;
    }

    /**
     * Read and written both by getNameNumber/setNameNumber and by getSerial/setSerial, which act
     * on this one field.
     */
    private int nameNumber;
    private String name;
    private final InetAddress address;
    private final int port;

    private String serverVersion;
    private String mDeviceChan;
    private boolean isSupportVoice;

    public int getmHttpPort() {
        return mHttpPort;
    }

    public void setmHttpPort(int mHttpPort) {
        this.mHttpPort = mHttpPort;
    }
    public RemoteDevice(String name, InetAddress address, int port, String macAddress,
                        String serverVersion, String deviceType, int mHttpPort ,String chan) {
        this.name = name;
        this.address = address;
        this.port = port;
        this.macAddress = macAddress;
        // New devices start with serial 0 and not connected; isSupportVoice keeps its default of
        // false.
        this.nameNumber = 0;
        this.isConnected = false;
        this.serverVersion = serverVersion;
        this.deviceType = deviceType;
        this.mHttpPort = mHttpPort;
        this.mDeviceChan =  chan;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the remote device's name.
     * 
     * @return the remote device's name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the remote device's address.
     * 
     * @return the remote device's address.
     */
    public InetAddress getAddress() {
        return address;
    }

    /**
     * Returns the remote device's port.
     * 
     * @return the remote device's port.
     */
    public int getPort() {
        return port;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getSerial() {
        return this.nameNumber;
    }

    public boolean getConnected() {
        return this.isConnected;
    }

    public void setSerial(int nameNumber) {
        this.nameNumber = nameNumber;
    }

    public void setConnected(boolean value) {
        this.isConnected = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemoteDevice)) {
            return false;
        }
        RemoteDevice that = (RemoteDevice) obj;
        // MAC address, type, version and the other fields are not compared, so two devices with
        // the same name, address and port are equal even with different MACs.
        return equal(name, that.name) && equal(address, that.address) && port == that.port;
    }

    @Override
    public int hashCode() {
        int result = 7;
        // Uses the same three fields as equals, with null counting as 0, so equal devices always
        // hash alike.
        result = 31 * result + (name == null ? 0 : name.hashCode());
        result = 31 * result + (address == null ? 0 : address.hashCode());
        result = 31 * result + port;
        return result;
    }

    public boolean isBox(){
        // Case-sensitive prefix test; deviceType must not be null, or this throws
        // NullPointerException.
        return deviceType.startsWith("ppbox");
    }

    public static Parcelable.Creator<RemoteDevice> getCreator() {
        return CREATOR;
    }
    
    private static <T> boolean equal(T a, T b) {
        // Null-tolerant comparison: two nulls match, and null never matches a non-null value.
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public String toString() {
        // Shows the name, then the address's own toString and the port inside brackets.
        return String.format("%s [%s:%d]", name, address, port);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // InetAddress is Serializable, so it is written as a serialized object rather than as a
        // string.
        dest.writeSerializable(address);
        dest.writeInt(port);
        dest.writeString(macAddress);
        dest.writeString(serverVersion);
        dest.writeString(deviceType);
        dest.writeInt(mHttpPort);
  
        dest.writeString(mDeviceChan);
    }
    // used by RemoteDeviceCreator
    RemoteDevice(Parcel source) {
        // Reads in exactly the order writeToParcel writes, matching the main constructor's
        // argument order; a new parcelled field must be added at the same position in both places.
        this(source.readString(), (InetAddress) source.readSerializable(), source.readInt(),source.readString(),
                source.readString(),source.readString(),source.readInt(),source.readString());
    }

    public boolean isConnected() {
        return isConnected;
    }

    public boolean isSupportVoice() {
        return isSupportVoice;
    }

    public String getmDeviceChan() {
        // A null value or "-1" yields a fixed default string instead of the stored value.
        if(mDeviceChan == null  || mDeviceChan.equals("-1")){
            return "1100030";
        }else{
            return mDeviceChan;
        }        
    }

    public void setmDeviceChan(String mDeviceChan) {
        this.mDeviceChan = mDeviceChan;
    }

    public void setIsSupportVoice(boolean  isSupportVoice) {
       this.isSupportVoice = isSupportVoice;
    }
}
