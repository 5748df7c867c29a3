/*
 * Read-only description of a storage device: model number, part number, physical number, serial
 * number and an array of Partition entries. Only getters are exposed, so values come from
 * deserialization, with the lowercase partition field mapped from the JSON key Partition.
 */
package com.garlaza.order.storage;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class StorageInfo {
    private String ModelNumber;
    private int PartNumber;
    private int PlysicalNo;
    private String SerialNumber;
    @SerializedName("Partition")
    private Partition[] partition;

    @Keep
    public String getModelNumber() {
        return ModelNumber;
    }

    @Keep
    public int getPartNumber() {
        return PartNumber;
    }

    @Keep
    public Partition[] getPartition() {
        return partition;
    }

    @Keep
    public int getPlysicalNo() {
        return PlysicalNo;
    }

    @Keep
    public String getSerialNumber() {
        return SerialNumber;
    }
}
