package com.mivaro.smarthome.controler.bind;

import java.io.Serializable;
import java.util.List;

/**
 * Bind-device reply (Gson). "code" "0" means bound; otherwise "desc" tells why not. Passed in
 * Messages and as the "bindRespBean" intent extra, hence Serializable. isSwitchRoom 0 means no
 * room step follows the bind.
 */
public class BindRespBean implements Serializable {

    private String code;
    private String desc;
    private String id;
    private String name;
    private String model;
    private String accessType;
    private String familyId;
    private String familyName;
    private int isSwitchRoom;
    private List<SubDevice> subDevices;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public int getIsSwitchRoom() {
        return isSwitchRoom;
    }

    public void setIsSwitchRoom(int isSwitchRoom) {
        this.isSwitchRoom = isSwitchRoom;
    }

    public List<SubDevice> getSubDevices() {
        return subDevices;
    }

    public void setSubDevices(List<SubDevice> subDevices) {
        this.subDevices = subDevices;
    }

    /** A device bound along with the main one (e.g. under a gateway); callers only count them. */
    public static class SubDevice implements Serializable {
    }
}
