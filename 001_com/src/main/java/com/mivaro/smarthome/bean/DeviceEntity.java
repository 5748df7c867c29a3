/*
 * Describes one device by id, name, icon path, description and an optional Drawable, with equality
 * and hashing keyed solely on deviceId.
 */
package com.mivaro.smarthome.bean;

import android.graphics.drawable.Drawable;

public class DeviceEntity {
    private Integer deviceId;//设备标识id
    private String deviceName;//设备名称
    private String deviceImagePath;//设备图标地址
    private String deviceDescription;//设备的描述
    /**
     * Starts null and is never loaded inside this class, so callers must set it before they use
     * it.
     */
    private Drawable deviiceDrawable =  null;

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceImagePath() {
        return deviceImagePath;
    }

    public void setDeviceImagePath(String deviceImagePath) {
        this.deviceImagePath = deviceImagePath;
    }

    public String getDeviceDescription() {
        return deviceDescription;
    }

    public void setDeviceDescription(String deviceDescription) {
        this.deviceDescription = deviceDescription;
    }

    public Drawable getDeviiceDrawable() {
        return deviiceDrawable;
    }

    public void setDeviiceDrawable(Drawable deviiceDrawable) {
        this.deviiceDrawable = deviiceDrawable;
    }

    /**
     * Only deviceId decides equality: entities with equal ids but different names or drawables are
     * equal, and so are two entities whose ids are both null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DeviceEntity)) return false;

        DeviceEntity that = (DeviceEntity) o;

        return deviceId != null ? deviceId.equals(that.deviceId) : that.deviceId == null;

    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which matches equals treating two null ids as equal.
        return deviceId != null ? deviceId.hashCode() : 0;
    }
}
