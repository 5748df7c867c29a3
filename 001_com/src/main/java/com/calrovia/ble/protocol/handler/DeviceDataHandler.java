/*
 * Turns raw notification bytes from one known device into typed measurement beans. It picks the
 * parser by the device's type code and, for scales, also by the characteristic the bytes came
 * from. Each bean gets the device serial, broadcast id and device id copied onto it.
 * dispatchResult then passes the bean to the listener's onResult, using the MAC address as the id.
 * Scale readings can span two notifications: a base weight record is parsed and kept in weightA2
 * or weightA3, and a later fat or append notification is merged into it. The base characteristic
 * therefore has to arrive first.
 */
package com.calrovia.ble.protocol.handler;

import android.text.TextUtils;

import com.calrovia.ble.bean.BloodPressureData;
import com.calrovia.ble.bean.HeightData;
import com.calrovia.ble.bean.KitchenScaleData;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.WeightData_A2;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.core.log.Logger2;
import com.calrovia.ble.core.log.level.MessageLevel;
import com.calrovia.ble.protocol.BleUuids;
import com.calrovia.ble.util.DataParser;

import java.util.UUID;

/**
 * Ls设备数据处理对象
 */
public class DeviceDataHandler extends BaseProtocolHandler {

    /**
     * Device the data belongs to. Its type code and protocol type choose the parser, and its ids
     * are copied onto every result.
     */
    public LsDeviceInfo deviceInfo;
    /**
     * Receives every parsed result through onResult; when it is null, results are logged and
     * dropped.
     */
    public DataListener listener;
    /**
     * Last base weight record from characteristic 8a21. It is kept between notifications so that a
     * following 8a22 fat notification can be merged into it.
     */
    public WeightData_A2 weightA2;
    /**
     * Last A3 weight record from 8a24, kept so that an 8a22b append notification can be merged
     * into it.
     */
    public WeightData_A3 weightA3;

    /**
     * Stores nothing, so deviceInfo and listener stay null. onDataReceived then only logs a
     * warning, and getDeviceId returns null.
     */
    public DeviceDataHandler(String broadcastID, DataListener listener) {

    }


    public DeviceDataHandler(LsDeviceInfo deviceInfo, DataListener listener) {
        this.deviceInfo = deviceInfo;
        this.listener = listener;
        // With no stored weight at the start, any merge has nothing to build on until a base
        // record arrives.
        weightA2 = null;
        weightA3 = null;
    }

    @Override
    public void onNotify(UUID serviceUuid, byte[] data, String address) {

    }

    /**
     * Rejects null data and devices without a type first, then branches on the two-character type
     * code. An unrecognised code produces neither a result nor a log entry.
     */
    public void onDataReceived(byte[] data, UUID char_uuid) {
        if (data == null) {
            printLogMessage(buildLogMessage(getDeviceId(), "failed to parse device data,is null", MessageLevel.Warning_Message, null, true));
        } else if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getDeviceType())) {
            printLogMessage(buildLogMessage(getDeviceId(), "failed to parse device data,no device...." + deviceInfo, MessageLevel.Warning_Message, null, true));
        } else {
            String deviceManagerName = deviceInfo.getDeviceType();
            // Pedometer, kitchen scale and height data each arrive in a single notification and
            // are dispatched as soon as they are parsed.
            if (deviceManagerName.equals("04")) {//计步
                PedometerData temp = DataParser.parsePedometerData(data);
                temp.setDeviceSn(deviceInfo.getDeviceSn());
                temp.setBroadcastId(deviceInfo.getBroadcastId());
                temp.setDeviceId(deviceInfo.getDeviceId());

                dispatchResult(temp);

            } else if (deviceManagerName.equals("09")) {//厨房秤
                KitchenScaleData temp = DataParser.parseKitchenScaleData(data);
                temp.setDeviceId(deviceInfo.getDeviceId());
                temp.setDeviceSn(deviceInfo.getDeviceSn());

                dispatchResult(temp);

            } else if (deviceManagerName.equals("03")) {//身高器
                HeightData temp = DataParser.parseHeightData(data);
                temp.setDeviceSn(deviceInfo.getDeviceSn());
                temp.setBroadcastId(deviceInfo.getBroadcastId());
                temp.setDeviceId(deviceInfo.getDeviceId());

                dispatchResult(temp);

            } else if (deviceManagerName.equals("01")) {//二代秤
                // Scale type 01: 8a21 carries the weight. If that record announces appended
                // measurements, nothing is sent yet and the record waits in weightA2.
                if (BleUuids.vendorCharacteristic8a21.equals(char_uuid)) {
                    weightA2 = DataParser.parseWeightDataA2(data);
                    if (weightA2 != null && !weightA2.getHasAppendMeasurement()) {
                        Logger2.log(this, "Weight(A2) measure data-no fat data", 3);
                        weightA2.setDeviceSn(deviceInfo.getDeviceSn());
                        weightA2.setBroadcastId(deviceInfo.getBroadcastId());
                        weightA2.setDeviceId(deviceInfo.getDeviceId());
                        dispatchResult(weightA2);
                    }
                } else if (BleUuids.vendorCharacteristic8a22.equals(char_uuid)) {
                    Logger2.log(this, "Weight(A2) measure data-has fat data", 3);
                    // Fat data from 8a22 is merged into the stored weightA2, and the merged record
                    // is always dispatched.
                    WeightData_A2 tempa2 = DataParser.parseFatData(weightA2, data);
                    tempa2.setDeviceSn(deviceInfo.getDeviceSn());
                    tempa2.setBroadcastId(deviceInfo.getBroadcastId());
                    tempa2.setDeviceId(deviceInfo.getDeviceId());
                    dispatchResult(tempa2);
                }
            } else if (deviceManagerName.equals("02")) {//脂肪秤
                // Type 02 is split further by protocol type, compared case-insensitively. Protocol
                // types other than GENERIC_FAT, A3 and A3_1 produce no result.
                if (ProtocolType.GENERIC_FAT.toString().equalsIgnoreCase(deviceInfo.getProtocolType())) {
                    if (BleUuids.vendorCharacteristic8a21.equals(char_uuid)) {
                        Logger2.log(this, "Fat(Generic_fat) measure data...", 3);
                        // Generic fat devices send a complete record on 8a21, so it is dispatched
                        // at once.
                        weightA2 = DataParser.parseGenericFatData(data);
                        weightA2.setDeviceSn(deviceInfo.getDeviceSn());
                        weightA2.setBroadcastId(deviceInfo.getBroadcastId());
                        weightA2.setDeviceId(deviceInfo.getDeviceId());
                        dispatchResult(weightA2);
                    }
                } else if (ProtocolType.A3.toString().equalsIgnoreCase(deviceInfo.getProtocolType()) || ProtocolType.A3_1.toString().equalsIgnoreCase(deviceInfo.getProtocolType())) {
                    // A3 and A3_1 devices accept four characteristics: 8a24 and 8a22b in the A3
                    // format, and 8a21 and 8a22 in the A2 format, which is converted to
                    // WeightData_A3.
                    if (BleUuids.vendorCharacteristic8a24.equals(char_uuid)) {
                        weightA3 = DataParser.parseWeightDataA3(data);
                        if (weightA3 != null) {
                            weightA3.setDeviceSn(deviceInfo.getDeviceSn());
                            weightA3.setBroadcastId(deviceInfo.getBroadcastId());
                            weightA3.setDeviceId(deviceInfo.getDeviceId());
                            Logger2.log(this, "Weight(A3) measure data-has append measurement ?" + weightA3.getHasAppendMeasurement() + ";" + "impedance=" + weightA3.getImpedance(), 1);
                            // The record is held back only when an impedance was measured and more
                            // data is announced. Example: impedance 500 with the append flag waits
                            // for 8a22b, while impedance 0 is dispatched now even if the flag is
                            // set.
                            if (weightA3.getImpedance() > 0 && weightA3.getHasAppendMeasurement()) {//阻抗>0且有追加数据时等待追加数据
                                Logger2.log(this, "has append measure data,wait for 0x8a22", 1);
                            } else {
                                Logger2.log(this, "no append measure data,return measure data from 0x8a24", 1);
                                dispatchResult(weightA3);
                            }
                        }
                    } else if (BleUuids.vendorCharacteristic8a22b.equals(char_uuid)) {
                        // Append data that arrives without an earlier 8a24 record is logged and
                        // dropped.
                        if (weightA3 == null) {
                            printLogMessage(buildLogMessage(getDeviceId(), "failed to parse append data,no weight data", MessageLevel.Warning_Message, null, true));
                            return;
                        }
                        Logger2.log(this, "Weight(A3) measure data-has fat data ?" + weightA3.getHasAppendMeasurement() + ";", 3);
                        WeightData_A3 tempa3 = DataParser.parseAppendDataA3(weightA3, data);
                        tempa3.setDeviceSn(deviceInfo.getDeviceSn());
                        tempa3.setBroadcastId(deviceInfo.getBroadcastId());
                        tempa3.setDeviceId(deviceInfo.getDeviceId());
                        Logger2.log(this, "return measure data from 0x8a22", 1);
                        // Dispatches only if the stored record announces appended data and has a
                        // body fat ratio above 0. Otherwise it is logged as a repeat of weight
                        // data and not sent.
                        if (weightA3.getHasAppendMeasurement() && weightA3.getBodyFatRatio() > 0) {
                            dispatchResult(tempa3);
                        } else {
                            printLogMessage(buildLogMessage(deviceInfo.getMacAddress(), "no permission to callback the same weight data >>" + tempa3.getWeight() + "; utc=" + tempa3.getUtc(), MessageLevel.Warning_Message, null, true));
                        }
                    } else if (BleUuids.vendorCharacteristic8a21.equals(char_uuid)) {
                        // A2-format weight on an A3 device replaces the stored weightA2. A record
                        // with no follow-up is copied field by field into a new WeightData_A3,
                        // with status codes converted by that bean.
                        weightA2 = DataParser.parseWeightDataA2(data);
                        if (weightA2 != null && !weightA2.getHasAppendMeasurement()) {
                            Logger2.log(this, "Weight(A3) measure data-no fat data", 3);
                            WeightData_A3 tempa2 = new WeightData_A3();
                            tempa2.setDate(weightA2.getDate());
                            tempa2.setWeight(weightA2.getWeight());
                            tempa2.setResistance2(weightA2.getResistance2());
                            tempa2.setUserNo(weightA2.getUserNo());
                            tempa2.setImpedanceStatus(tempa2.convertImpedanceStatus(weightA2.getImpedanceStatus()));
                            tempa2.setWeightStatus(tempa2.convertWeightStatus(weightA2.getWeightStatus()));
                            tempa2.setDeviceSn(deviceInfo.getDeviceSn());
                            tempa2.setBroadcastId(deviceInfo.getBroadcastId());
                            tempa2.setDeviceId(deviceInfo.getDeviceId());
                            dispatchResult(tempa2);
                        }
                    } else if (BleUuids.vendorCharacteristic8a22.equals(char_uuid)) {
                        Logger2.log(this, "Weight(A2) measure data-has fat data", 3);
                        // Fat data is parsed against the stored weightA2. Base weight fields are
                        // copied only when that record exists, while the fat fields always come
                        // from the parsed result.
                        WeightData_A2 tempa4 = DataParser.parseFatData(weightA2, data);
                        WeightData_A3 tempa3 = new WeightData_A3();
                        if (weightA2 != null) {
                            tempa3.setDate(weightA2.getDate());
                            tempa3.setWeight(weightA2.getWeight());
                            tempa3.setResistance2(weightA2.getResistance2());
                            tempa3.setUserNo(weightA2.getUserNo());
                            tempa3.setImpedanceStatus(tempa3.convertImpedanceStatus(weightA2.getImpedanceStatus()));
                            tempa3.setWeightStatus(tempa3.convertWeightStatus(weightA2.getWeightStatus()));
                        }
                        tempa3.setBasalMetabolism(tempa4.getBasalMetabolism());
                        tempa3.setBodyFatRatio(tempa4.getBodyFatRatio());
                        tempa3.setBodyWaterRatio(tempa4.getBodyWaterRatio());
                        tempa3.setBoneDensity(tempa4.getBoneDensity());
                        tempa3.setMuscleMassRatio(tempa4.getMuscleMassRatio());
                        tempa3.setDeviceSn(deviceInfo.getDeviceSn());
                        tempa3.setBroadcastId(deviceInfo.getBroadcastId());
                        tempa3.setDeviceId(deviceInfo.getDeviceId());
                        dispatchResult(tempa3);
                    }
                }
            } else if (deviceManagerName.equals("08")) {//血压计
                // Blood pressure needs only one notification; it is parsed by DataParser and
                // dispatched at once.
                BloodPressureData temp = DataParser.parseBloodPressureData(data);
                temp.setDeviceSn(deviceInfo.getDeviceSn());
                temp.setBroadcastId(deviceInfo.getBroadcastId());
                temp.setDeviceId(deviceInfo.getDeviceId());
                dispatchResult(temp);
            }
        }
    }

    /**
     * The MAC address serves as the device id in logs and callbacks; the result is null when no
     * device is set.
     */
    public final String getDeviceId() {
        if (deviceInfo == null) {
            return null;
        } else {
            return deviceInfo.getMacAddress();
        }
    }

    /**
     * 回调数据
     */
    public final void dispatchResult(Object result) {
        // A null result, such as a failed parse passed straight in, and a missing listener are
        // both logged as warnings instead of reaching the callback.
        if (result == null) {
            printLogMessage(buildLogMessage(getDeviceId(), "failed to call back parse result,is null...", MessageLevel.Warning_Message, null, true));
        } else if (listener == null) {
            printLogMessage(buildLogMessage(getDeviceId(), "failed to call back parse result,no listener...", MessageLevel.Warning_Message, null, true));
        } else {
            listener.onResult(getDeviceId(), result);
        }
    }
}
