/*
 * Holds match rules keyed by filter type and picks out the broadcast devices that satisfy any of
 * them. addRules builds a map from DID, SSID or SN to accepted values, or adds an ALL entry that
 * matches everything. filterResults then walks the input devices in order and keeps each device
 * that matches at least one rule, once.
 */
package com.branoro.ai.binddevice.sdk.managers;

import com.branoro.ai.binddevice.sdk.datas.BroadcastDevice;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class BroadcastFilter {

    private static final String TAG = "BroadcastFilter";
    public static final String FILTER_ALL = "ALL";
    public static final String FILTER_DID = "DID";
    public static final String FILTER_SSID = "SSID";
    public static final String FILTER_SN = "SN";
    public static final String NO_VALUE = "";

    /**
     * Keys are the four FILTER_ constants; for ALL the list stays empty, for the others it holds
     * distinct values in insertion order.
     */
    private HashMap<String, List<String>> mFilterMap;

    public BroadcastFilter() {
        mFilterMap = new HashMap<>();
    }

    /**
     * @param filterType 必须是 FILTER_DID、FILTER_SSID、FILTER_ALL 或 FILTER_SN，否则抛出 InvalidParameterException
     * @param value      FILTER_ALL 时忽略
     */
    public void addRules(String filterType, String value) {
        // The type is compared with equals, so a null filterType throws NullPointerException and
        // any other unknown string throws InvalidParameterException.
        if (filterType.equals(FILTER_DID)||filterType.equals(FILTER_SSID)||filterType.equals(FILTER_ALL)||filterType.equals(FILTER_SN)) {
            LogUtil.d(TAG, "put rules : rules = " + filterType + "  value = " + value);
            if (filterType.equals(FILTER_ALL)) {
                if (!mFilterMap.containsKey(filterType)) {
                    mFilterMap.put(filterType, new ArrayList<>());
                }
            } else {
                // Repeat values for one type are ignored, so adding SSID "a" twice leaves one
                // entry.
                if (mFilterMap.containsKey(filterType)) {
                    if (!mFilterMap.get(filterType).contains(value)) {
                        mFilterMap.get(filterType).add(value);
                    }
                } else {
                    List<String> values = new ArrayList<>();
                    values.add(value);
                    mFilterMap.put(filterType, values);
                }
            }
        } else {
            LogUtil.e(TAG, "action is invalid");
            throw new InvalidParameterException("addRules failed : rules or value is invalid");
        }
    }

    public List<BroadcastDevice> filterResults(List<BroadcastDevice> broadcastDeviceList) {
        List<BroadcastDevice> result = null;

        // A null list returns null, while an empty list or an empty rule map returns an empty
        // list.
        if (broadcastDeviceList != null) {
            LogUtil.d(TAG, "start filter");
            result = new ArrayList<>();

            // Rules combine as OR and output order follows the input; contains, which relies on
            // BroadcastDevice's equals, stops a device that matches both an SSID and an SN rule
            // from being added twice. Example: rules SSID [a] and SN [x], devices d1 (SSID a, SN
            // x) and d2 (SSID b, SN y) give [d1].
            for (BroadcastDevice device : broadcastDeviceList) {
                Set<String> keys = mFilterMap.keySet();
                for (String key : keys) {
                    //filter DID
                    if (key.equals(FILTER_DID)) {
                        for (String value : mFilterMap.get(key)) {
                            if (value.equals(device.mDeviceId) && !result.contains(device)) {
                                LogUtil.d(TAG, "find result equals to DID=" + device.mDeviceId);
                                result.add(device);
                            }
                        }
                    //filter SSID
                    } else if (key.equals(FILTER_SSID)) {
                        for (String value : mFilterMap.get(key)) {
                            if (value.equals(device.mSSID) && !result.contains(device)) {
                                LogUtil.d(TAG, "find result equals to SSID=" + device.mSSID);
                                result.add(device);
                            }
                        }
                    } else if (key.equals(FILTER_SN)) {
                        for (String value : mFilterMap.get(key)) {
                            if (value.equals(device.mSN) && !result.contains(device)) {
                                LogUtil.d(TAG, "find result equals to mSN=" + device.mSN);
                                result.add(device);
                            }
                        }
                    } else {
                        // Only ALL reaches this branch, since addRules accepts no other key, so
                        // its presence keeps every device.
                        if (!result.contains(device)) {
                            result.add(device);
                        }
                    }
                }
            }
        }

        return result;
    }

}
