/*
 * Read helpers over the local device database. They return device lists by user or by family, a
 * category-code filter over the signed-in user's devices, and the user's room groups, plus a
 * pass-through for the bind-success broadcast.
 */
package com.mivaro.smarthome.utils;

import android.text.TextUtils;

import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.UserDeviceGruop;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceBaseUtils {

  private static final String TAG = "DeviceBaseUtils";
  /**
   * 根据userId从db中获取设备列表
   * */
  public static List<SmartDeviceInfo> getDeviceList(String userId) {
    List<SmartDeviceInfo> list;
    // An empty userId yields null rather than an empty list, so callers must null-check.
    if (TextUtils.isEmpty(userId)) {
      list = null;
    } else {
      list = SmartDeviceManager.getSingleton().getSmartDeviceInfoByUserId(userId);
    }
    return list;
  }

    /*
     * 根据userId和familyId查询出当前用户当前智慧家庭的设备
   * */

  public static List<SmartDeviceInfo> getDeviceListByFamilyId(String userId, String familyId) {
    List<SmartDeviceInfo> list;
    // userId is only checked for emptiness; the query itself filters by familyId alone.
    if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(familyId)) {
      list = null;
    } else {
      list = SmartDeviceManager.getSingleton().getSmartDeviceInfoByFamilyId(familyId);
    }
    return list;
  }
  /**
   * 获取当前用户设备品类第5-8位与typeCode相同的设备
   */
  public static List<SmartDeviceInfo> getDevicesList(String typeCode) {
    List<SmartDeviceInfo> list;
    list = new ArrayList<>();
    // With no signed-in user, or an empty userId, the result is an empty list, never null.
    if (SnSdkManager.getInstance().getUserBean() == null
        || TextUtils.isEmpty(SnSdkManager.getInstance().getUserBean().userId)) {
      return list;
    }
    List<SmartDeviceInfo> deviceList =
        getDeviceList(SnSdkManager.getInstance().getUserBean().userId);
    if (deviceList != null && !deviceList.isEmpty()) {
      int size = deviceList.size();
      for (int idx = 0; idx < size; idx++) {
        SmartDeviceInfo info = deviceList.get(idx);
        if (info != null) {
          String deviceCatagory = info.getDeviceCategory();
          // Only 16-character categories are compared. Example: "ABCD1234EFGH5678" gives
          // substring(4, 8) = "1234", kept when typeCode is "1234"; a null typeCode matches
          // nothing.
          if (!TextUtils.isEmpty(deviceCatagory) && deviceCatagory.length() == 16) {
            String deviecla = deviceCatagory.substring(4, 8);
            if (deviecla.equals(typeCode)) {
              list.add(info);
            }
          }
        }
      }
    }
    return list;
  }

  /** The user's device groups (rooms), kept in the sqlite store. */
  public static List<UserDeviceGruop> getDeviceGruops(String userId) {
    // Unlike getDeviceList, there is no empty-userId check; the id goes straight to the store.
    return DbSingleton.getSingleton().getDeviceGruopsByUserId(userId);
  }

  public static List<UserDeviceGruop> getDeviceGruopsByFamilyId(String userId, String familyId) {
    return DbSingleton.getSingleton().getDeviceGruopsByUserIdAndFamilyId(userId, familyId);
  }

  public static void sendBindDeviceSuccessBroadcast() {
    DeviceBindBaseManager.sendBindDeviceSuccessBroadcast();
  }
}
