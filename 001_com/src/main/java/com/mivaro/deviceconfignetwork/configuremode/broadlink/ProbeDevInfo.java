/*
 * Holds one device record as a mutable bean with one getter and one setter per field, and keeps
 * the extend JSON across Java serialization. writeObject stores the default fields followed by
 * extend's JSON text or null. readObject reads them back in that same order and rebuilds the
 * JSONObject from the text.
 */
package com.mivaro.deviceconfignetwork.configuremode.broadlink;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Java serialization writes every non-transient field here. Android's org.json.JSONObject is not
 * Serializable, so extend is transient and is written and read as its JSON text.
 */
public class ProbeDevInfo implements Serializable {
    /**
     * Streams already written with this value only read back while it stays unchanged; a different
     * value makes their deserialization fail with InvalidClassException.
     */
    private static final long serialVersionUID = 4226283979635610827L;
    private String lanaddr;
    private String did;
    private String mac;
    private String pid;
    private String nickName;
    private String key;
    private int deviceState;

    private String name;
    private long scanTime;
    private int password;
    private short type;
    private boolean lock;
    private int id;
    private int subdevice;
    private boolean isDeviceBind;
    private boolean newconfig; //新设备的配网标志

    /**
     * Null is allowed here and comes back as null after a write and read.
     */
    private transient JSONObject extend;

    /**
     * The order of the two writes is the format readObject depends on: default fields first, then
     * exactly one object that is a String or null.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(extend == null ? null : extend.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        Object text;
        try {
            // When no object follows the default fields the stream raises OptionalDataException,
            // and extend is left null instead of failing the whole read.
            text = in.readObject();
        } catch (OptionalDataException e) {
            return;
        }
        // A null entry fails instanceof and leaves extend null; malformed JSON text becomes
        // InvalidObjectException, so the read fails as a corrupt stream.
        if (text instanceof String) {
            try {
                extend = new JSONObject((String) text);
            } catch (JSONException e) {
                throw new InvalidObjectException(e.getMessage());
            }
        }
    }


    public boolean isDeviceBind() {
        return isDeviceBind;
    }

    public void setDeviceBind(boolean deviceBind) {
        isDeviceBind = deviceBind;
    }

    public ProbeDevInfo() {

    }

    public int getDeviceState() {
        return deviceState;
    }

    public String getDid() {
        return did;
    }

    /**
     * Returns the stored JSONObject itself, so changes made through the returned object alter this
     * record.
     */
    public JSONObject getExtend() {
        return extend;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getLanaddr() {
        return lanaddr;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPassword() {
        return password;
    }

    public String getPid() {
        return pid;
    }

    public long getScanTime() {
        return scanTime;
    }

    public int getSubdevice() {
        return subdevice;
    }

    public short getType() {
        return type;
    }

    public boolean isLock() {
        return lock;
    }

    public boolean isNewconfig() {
        return newconfig;
    }

    public void setDeviceState(int deviceState) {
        this.deviceState = deviceState;
    }

    public void setDid(String did) {
        this.did = did;
    }

    /**
     * Keeps the reference as given; it is turned into text only when this record is serialized.
     */
    public void setExtend(JSONObject extend) {
        this.extend = extend;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLanaddr(String lanaddr) {
        this.lanaddr = lanaddr;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewconfig(boolean newconfig) {
        this.newconfig = newconfig;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPassword(int password) {
        this.password = password;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setScanTime(long scanTime) {
        this.scanTime = scanTime;
    }

    public void setSubdevice(int subdevice) {
        this.subdevice = subdevice;
    }

    public void setType(short type) {
        this.type = type;
    }

}
