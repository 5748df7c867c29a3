/*
 * Delivers an array of StorageInfo entries in one call.
 */
package com.garlaza.order.storage;

public interface StorageInfoCallBack {
    void onStorageInfo(StorageInfo[] storageInfo);
}
