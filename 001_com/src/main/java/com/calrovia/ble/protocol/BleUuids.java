/*
 * Builds the fixed BLE lookup tables that the rest of the library reads: service and
 * characteristic UUID constants, plus one static initializer that turns them into maps and lists.
 * Every table keys on or holds UUID.toString() text, which is lowercase, so a caller must pass
 * that canonical form to get a hit. Tables map a UUID to a DeviceType or a two-digit device code,
 * a code or type to each other, a code to the UUIDs accepted for it, a five-character model code
 * to a model name, and a protocol to its service UUID. Each table is wrapped unmodifiable once
 * filled. The maps and lists are raw types, so readers must cast what they get.
 */
package com.calrovia.ble.protocol;

import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.ProtocolType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Every member is static except recordAccessControlPoint, so the tables can be read without an
 * instance; the JVM runs the static block once, on the class's first active use.
 */
public abstract class BleUuids extends com.calrovia.ble.core.log.BaseLibraryHandler {

	/**
	 * This constant and the next nine are the Device Information service and its characteristics
	 * from the Bluetooth standard, each a 16-bit assigned number placed into the Bluetooth base
	 * UUID xxxxxxxx-0000-1000-8000-00805f9b34fb.
	 */
	public final static UUID deviceInfoService = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
	public final static UUID manufacturerName = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
	public final static UUID modelNumber = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
	public final static UUID serialNumber = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
	public final static UUID hardwareRevision = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
	public final static UUID firmwareRevision = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
	public final static UUID softwareRevision = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");
	public final static UUID systemId = UUID.fromString("00002a23-0000-1000-8000-00805f9b34fb");
	public final static UUID pnpId = UUID.fromString("00002a50-0000-1000-8000-00805f9b34fb");
	public final static UUID regulatoryCertification = UUID.fromString("00002a2a-0000-1000-8000-00805f9b34fb");
	/**
	 * The 8Axx constants are not part of any lookup table in this class; only service-level UUIDs
	 * and the four 78xx ids are.
	 */
	public final static UUID vendorCharacteristic8a81 = UUID.fromString("00008a81-0000-1000-8000-00805f9b34fb");

	public final static UUID vendorCharacteristic8a82 = UUID.fromString("00008a82-0000-1000-8000-00805f9b34fb");

	/**
	 * 0x2902 is the standard Client Characteristic Configuration descriptor; writing it on a
	 * characteristic is how a client turns notifications or indications on.
	 */
	public final static UUID clientConfigDescriptor = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/**
	 * In each group that follows, only the service constant is used as a key in the tables below;
	 * the characteristic constants next to it are not.
	 */
	public final static UUID weightScaleService = UUID.fromString("00007802-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorCharacteristic8a21 = UUID.fromString("00008a21-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorCharacteristic8a22 = UUID.fromString("00008a22-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorCharacteristic8a23 = UUID.fromString("00008a23-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorCharacteristic8a20 = UUID.fromString("00008a20-0000-1000-8000-00805f9b34fb");

	public final static UUID sphygmomanometerService = UUID.fromString("00007809-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorCharacteristic8a91 = UUID.fromString("00008a91-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorCharacteristic8a92 = UUID.fromString("00008a92-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorCharacteristic8a90 = UUID.fromString("00008a90-0000-1000-8000-00805f9b34fb");

	public final static UUID pedometerService = UUID.fromString("00007801-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorCharacteristic8a11 = UUID.fromString("00008a11-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorCharacteristic8a10 = UUID.fromString("00008a10-0000-1000-8000-00805f9b34fb");

	public final static UUID kitchenScaleService = UUID.fromString("0000780a-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorCharacteristic8aa1 = UUID.fromString("00008aa1-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorCharacteristic8aa2 = UUID.fromString("00008aa2-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorCharacteristic8aa0 = UUID.fromString("00008aa0-0000-1000-8000-00805f9b34fb");

	public final static UUID heightRulerService = UUID.fromString("00007803-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorCharacteristic8a31 = UUID.fromString("00008a31-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorCharacteristic8a32 = UUID.fromString("00008a32-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorCharacteristic8a30 = UUID.fromString("00008a30-0000-1000-8000-00805f9b34fb");
	public final static UUID fatScaleService = UUID.fromString("00007892-0000-1000-8000-00805f9b34fb");

	public final static UUID bloodPressureSecondaryService = UUID.fromString("00007889-0000-1000-8000-00805f9b34fb");

	/**
	 * Written in uppercase hex, but UUID.fromString reads hex in either case and toString writes
	 * lowercase, so these behave like every other constant in the tables.
	 * vendorCharacteristic8a22b holds the same value as vendorCharacteristic8a22 and compares
	 * equal to it.
	 */
	public final static UUID vendorCharacteristic8a24 = UUID.fromString("00008A24-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorCharacteristic8a22b = UUID.fromString("00008A22-0000-1000-8000-00805f9b34fb");
	public final static UUID fatScaleSecondaryService = UUID.fromString("00007882-0000-1000-8000-00805f9b34fb");

	/**
	 * Standard Glucose service and its characteristics. glucoseService itself is in no lookup
	 * table; the glucose meter list built below holds only wechatPedometerService.
	 */
	public final static UUID glucoseService = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb");
	public final static UUID glucoseMeasurement = UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb");
	public final static UUID glucoseMeasurementContext = UUID.fromString("00002a34-0000-1000-8000-00805f9b34fb");
	public final static UUID glucoseFeature = UUID.fromString("00002a51-0000-1000-8000-00805f9b34fb");

	public final static UUID vendorCharacteristic78a2 = UUID.fromString("000078a2-0000-1000-8000-00805f9b34fb");

	public final static UUID vendorServiceA400 = UUID.fromString("0000A400-0000-1000-8000-00805f9b34fb");

	public final static UUID vendorServiceA402 = UUID.fromString("0000A402-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorServiceA401 = UUID.fromString("0000A401-0000-1000-8000-00805f9b34fb");

	/**
	 * Appears in the weight scale, pedometer, fat scale and glucose meter lists, but the
	 * UUID-to-type and UUID-to-code maps resolve it only to PEDOMETER and "04", because one map
	 * key holds one value.
	 */
	public final static UUID wechatPedometerService = UUID.fromString("0000FEE7-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorServiceFEC8 = UUID.fromString("0000FEC8-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorServiceFEC7 = UUID.fromString("0000FEC7-0000-1000-8000-00805f9b34fb");

	public final static UUID vendorCharacteristic78e9 = UUID.fromString("000078E9-0000-1000-8000-00805f9b34fb");

	public final static UUID fatScaleService2 = UUID.fromString("000078D2-0000-1000-8000-00805f9b34fb");

	public final static UUID vendorCharacteristic7899 = UUID.fromString("00007899-0000-1000-8000-00805f9b34fb");

	public final static UUID vendorServiceA500 = UUID.fromString("0000A500-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorServiceA501 = UUID.fromString("0000A501-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorServiceA502 = UUID.fromString("0000A502-0000-1000-8000-00805f9b34fb");
	public final static UUID wechatCallPedometerService = UUID.fromString("0000fcc0-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorServiceFCC6 = UUID.fromString("0000fcc6-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorServiceFCC7 = UUID.fromString("0000fcc7-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorServiceFCC8 = UUID.fromString("0000fcc8-0000-1000-8000-00805f9b34fb");
	/**
	 * Full 128-bit UUIDs outside the Bluetooth base. Their key in the tables is the lowercase
	 * text, e.g. 00001530-1212-efde-1523-785feabcd123 for dfuService.
	 */
	public final static UUID dfuService = UUID.fromString("00001530-1212-EFDE-1523-785FEABCD123");
	public final static UUID dfuControlPoint = UUID.fromString("00001531-1212-EFDE-1523-785FEABCD123");
	public final static UUID dfuPacket = UUID.fromString("00001532-1212-EFDE-1523-785FEABCD123");
	public final static UUID dfuVersion = UUID.fromString("00001534-1212-EFDE-1523-785FEABCD123");

	public final static UUID vendorServiceA700 = UUID.fromString("0000A700-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorServiceA701 = UUID.fromString("0000A701-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorServiceA702 = UUID.fromString("0000A702-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorServiceA703 = UUID.fromString("0000A703-0000-1000-8000-00805f9b34fb");

	/**
	 * Standard Heart Rate service and measurement characteristic. heartRateService resolves to
	 * PEDOMETER in uuidDeviceTypes but is in neither pedometerUuids nor deviceCodeByUuid.
	 */
	public final static UUID heartRateService = UUID.fromString("0000180D-0000-1000-8000-00805f9b34fb");
	public final static UUID heartRateMeasurement = UUID.fromString("00002A37-0000-1000-8000-00805f9b34fb");

	public final static UUID vendorCharacteristic78a9 = UUID.fromString("000078A9-0000-1000-8000-00805f9b34fb");

	public final static UUID vendorServiceA602 = UUID.fromString("0000A602-0000-1000-8000-00805f9b34fb");

	public final static UUID vendorServiceA621 = UUID.fromString("0000A621-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorServiceA624 = UUID.fromString("0000A624-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorServiceA622 = UUID.fromString("0000A622-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorServiceA625 = UUID.fromString("0000A625-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorServiceA641 = UUID.fromString("0000A641-0000-1000-8000-00805f9b34fb");
	public final static UUID vendorServiceA640 = UUID.fromString("0000A640-0000-1000-8000-00805f9b34fb");

	public final static UUID vendorCharacteristic8ab1 = UUID.fromString("00008ab1-0000-1000-8000-00805f9b34fb");

	/**
	 * 128-bit UUIDs keyed like the rest. customServiceA resolves to WEIGHT_SCALE and
	 * customServiceB to FAT_SCALE, yet both appear in the weight scale list and in the fat scale
	 * list.
	 */
	public final static UUID customServiceA = UUID.fromString("20568521-5acd-4c5a-9294-eb2691c8b8bf");
	public final static UUID customServiceB = UUID.fromString("0d005750-c36b-11e3-9c1a-0800200c9a66");
	/**
	 * Unlike every other constant here this is an instance field, so reading it needs an object of
	 * a concrete subclass. 0x2A52 is the standard Record Access Control Point characteristic.
	 */
	public final UUID recordAccessControlPoint = UUID.fromString("00002a52-0000-1000-8000-00805f9b34fb");
	/**
	 * Standard Blood Pressure service, 0x1810; it is keyed to SPHYGMOMANOMETER and code "08".
	 */
	public static final UUID bloodPressureService = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb");

	/**
	 * Lowercase UUID string to DeviceType. A UUID with no entry gives null from get, not
	 * DeviceType.UNKNOWN.
	 */
	public static final Map uuidDeviceTypes;
	/**
	 * Per-type lists of lowercase UUID strings accepted for that type. Unlike the maps, one UUID
	 * may sit in several lists.
	 */
	public static final List weightScaleUuids;
	public static final List pedometerUuids;
	public static final List heightRulerUuids;
	public static final List bloodPressureUuids;
	public static final List fatScaleUuids;
	public static final List kitchenScaleUuids;
	public static final List glucoseMeterUuids;
	/**
	 * DeviceType to two-character code, e.g. FAT_SCALE to "02"; UNKNOWN has "00".
	 */
	public static final Map deviceTypeCodes;
	public static final Map deviceTypeByCode;
	/**
	 * Two-character code to one of the per-type lists above; "00" has no entry, so its lookup
	 * gives null.
	 */
	public static final Map uuidsByDeviceCode;
	/**
	 * Lowercase UUID string to two-character device code.
	 */
	public static final Map deviceCodeByUuid;
	/**
	 * Not final: the static block first stores a writable HashMap here and later replaces it with
	 * an unmodifiable view.
	 */
	public static Map modelNames;
	/**
	 * Four-hex short ids of the device information characteristics, as strings.
	 */
	public static final List standardCharacteristicIds;
	/**
	 * ProtocolType.toString() to a lowercase service UUID string.
	 */
	public static final Map protocolUuids;

	static {
		// Keys come from UUID.toString(), e.g. vendorServiceA400 becomes
		// 0000a400-0000-1000-8000-00805f9b34fb; a lookup with the uppercase literal 0000A400-...
		// would miss.
		Map typeByUuid = new HashMap();
		typeByUuid.put(weightScaleService.toString(), DeviceType.WEIGHT_SCALE);
		typeByUuid.put(pedometerService.toString(), DeviceType.PEDOMETER);
		typeByUuid.put(vendorServiceA400.toString(), DeviceType.PEDOMETER);
		typeByUuid.put(vendorServiceA500.toString(), DeviceType.PEDOMETER);
		typeByUuid.put(wechatPedometerService.toString(), DeviceType.PEDOMETER);
		typeByUuid.put(wechatCallPedometerService.toString(), DeviceType.PEDOMETER);
		// The heart rate and DFU services are typed as PEDOMETER here too.
		typeByUuid.put(heartRateService.toString(), DeviceType.PEDOMETER);
		typeByUuid.put(dfuService.toString(), DeviceType.PEDOMETER);
		typeByUuid.put(vendorServiceA700.toString(), DeviceType.PEDOMETER);
		typeByUuid.put(heightRulerService.toString(), DeviceType.HEIGHT_RULER);
		typeByUuid.put(sphygmomanometerService.toString(), DeviceType.SPHYGMOMANOMETER);
		typeByUuid.put(bloodPressureSecondaryService.toString(), DeviceType.SPHYGMOMANOMETER);
		// Characteristic-named 78xx ids are keyed exactly like services, to SPHYGMOMANOMETER or
		// FAT_SCALE.
		typeByUuid.put(vendorCharacteristic78e9.toString(), DeviceType.SPHYGMOMANOMETER);
		typeByUuid.put(fatScaleService.toString(), DeviceType.FAT_SCALE);
		typeByUuid.put(fatScaleSecondaryService.toString(), DeviceType.FAT_SCALE);
		typeByUuid.put(vendorCharacteristic78a2.toString(), DeviceType.FAT_SCALE);
		typeByUuid.put(kitchenScaleService.toString(), DeviceType.KITCHEN_SCALE);
		typeByUuid.put(fatScaleService2.toString(), DeviceType.FAT_SCALE);
		typeByUuid.put(vendorCharacteristic7899.toString(), DeviceType.SPHYGMOMANOMETER);
		typeByUuid.put(vendorCharacteristic78a9.toString(), DeviceType.SPHYGMOMANOMETER);
		typeByUuid.put(vendorServiceA602.toString(), DeviceType.WEIGHT_SCALE);
		typeByUuid.put(customServiceA.toString(), DeviceType.WEIGHT_SCALE);
		typeByUuid.put(customServiceB.toString(), DeviceType.FAT_SCALE);
		typeByUuid.put(bloodPressureService.toString(), DeviceType.SPHYGMOMANOMETER);
		// Wrapped only after the last put, since the unmodifiable view throws
		// UnsupportedOperationException on put; the local map is not kept anywhere else.
		uuidDeviceTypes = Collections.unmodifiableMap(typeByUuid);
		List weightScaleList = new ArrayList();
		weightScaleList.add(weightScaleService.toString());
		// The weight scale list also takes wechatPedometerService, although uuidDeviceTypes types
		// it as PEDOMETER.
		weightScaleList.add(wechatPedometerService.toString());
		weightScaleList.add(vendorServiceA602.toString());
		weightScaleList.add(customServiceA.toString());
		weightScaleList.add(customServiceB.toString());
		weightScaleUuids = Collections.unmodifiableList(weightScaleList);
		List pedometerList = new ArrayList();
		pedometerList.add(pedometerService.toString());
		pedometerList.add(vendorServiceA400.toString());
		pedometerList.add(wechatPedometerService.toString());
		pedometerList.add(vendorServiceA500.toString());
		pedometerList.add(dfuService.toString());
		pedometerList.add(vendorServiceA700.toString());
		pedometerUuids = Collections.unmodifiableList(pedometerList);
		List heightRulerList = new ArrayList();
		heightRulerList.add(heightRulerService.toString());
		heightRulerUuids = Collections.unmodifiableList(heightRulerList);
		List bloodPressureList = new ArrayList();
		bloodPressureList.add(sphygmomanometerService.toString());
		bloodPressureList.add(bloodPressureSecondaryService.toString());
		bloodPressureList.add(vendorCharacteristic78e9.toString());
		bloodPressureList.add(vendorCharacteristic7899.toString());
		bloodPressureList.add(vendorCharacteristic78a9.toString());
		bloodPressureList.add(bloodPressureService.toString());
		bloodPressureUuids = Collections.unmodifiableList(bloodPressureList);

		List fatScaleList = new ArrayList();
		fatScaleList.add(fatScaleService.toString());
		fatScaleList.add(fatScaleSecondaryService.toString());
		fatScaleList.add(vendorCharacteristic78a2.toString());
		fatScaleList.add(fatScaleService2.toString());
		fatScaleList.add(wechatPedometerService.toString());
		fatScaleList.add(vendorServiceA602.toString());
		fatScaleList.add(customServiceA.toString());
		fatScaleList.add(customServiceB.toString());
		fatScaleUuids = Collections.unmodifiableList(fatScaleList);

		List kitchenScaleList = new ArrayList();
		kitchenScaleList.add(kitchenScaleService.toString());
		kitchenScaleUuids = Collections.unmodifiableList(kitchenScaleList);

		// The only glucose meter UUID is wechatPedometerService; the Glucose service constants
		// above are not added.
		List glucoseMeterList = new ArrayList();
		glucoseMeterList.add(wechatPedometerService.toString());
		glucoseMeterUuids = Collections.unmodifiableList(glucoseMeterList);

		// These two maps are exact inverses. BLOOD_GLUCOSE_METER has code "06", and
		// deviceTypeByCode maps "06" back to BLOOD_GLUCOSE_METER.
		Map codeByType = new HashMap();
		// UNKNOWN gets "00" here, but no UUID list is filed under "00" below.
		codeByType.put(DeviceType.UNKNOWN, "00");
		codeByType.put(DeviceType.WEIGHT_SCALE, "01");
		codeByType.put(DeviceType.PEDOMETER, "04");
		codeByType.put(DeviceType.SPHYGMOMANOMETER, "08");
		codeByType.put(DeviceType.KITCHEN_SCALE, "09");
		codeByType.put(DeviceType.HEIGHT_RULER, "03");
		codeByType.put(DeviceType.FAT_SCALE, "02");
		codeByType.put(DeviceType.BLOOD_GLUCOSE_METER, "06");
		deviceTypeCodes = Collections.unmodifiableMap(codeByType);
		Map typeByCode = new HashMap();
		typeByCode.put("00", DeviceType.UNKNOWN);
		typeByCode.put("01", DeviceType.WEIGHT_SCALE);
		typeByCode.put("04", DeviceType.PEDOMETER);
		typeByCode.put("08", DeviceType.SPHYGMOMANOMETER);
		typeByCode.put("03", DeviceType.HEIGHT_RULER);
		typeByCode.put("02", DeviceType.FAT_SCALE);
		typeByCode.put("09", DeviceType.KITCHEN_SCALE);
		typeByCode.put("06", DeviceType.BLOOD_GLUCOSE_METER);
		deviceTypeByCode = Collections.unmodifiableMap(typeByCode);
		// Values are the unmodifiable lists built above, so those lists must be assigned before
		// this point; a blank final static field cannot be read before it is definitely assigned.
		Map uuidsByCode = new HashMap();
		uuidsByCode.put("01", weightScaleUuids);
		uuidsByCode.put("08", bloodPressureUuids);
		uuidsByCode.put("03", heightRulerUuids);
		uuidsByCode.put("04", pedometerUuids);
		uuidsByCode.put("02", fatScaleUuids);
		uuidsByCode.put("09", kitchenScaleUuids);
		uuidsByCode.put("06", glucoseMeterUuids);
		uuidsByDeviceCode = Collections.unmodifiableMap(uuidsByCode);
		// Each key maps to the code of the type uuidDeviceTypes gives it, e.g. fatScaleService to
		// FAT_SCALE there and "02" here. heartRateService and wechatCallPedometerService are keyed
		// in uuidDeviceTypes but have no entry here.
		Map codeByUuid = new HashMap();
		codeByUuid.put(weightScaleService.toString(), "01");
		codeByUuid.put(sphygmomanometerService.toString(), "08");
		codeByUuid.put(heightRulerService.toString(), "03");
		codeByUuid.put(pedometerService.toString(), "04");
		codeByUuid.put(vendorServiceA400.toString(), "04");
		codeByUuid.put(vendorServiceA500.toString(), "04");
		codeByUuid.put(wechatPedometerService.toString(), "04");
		codeByUuid.put(vendorServiceA700.toString(), "04");
		codeByUuid.put(dfuService.toString(), "04");
		codeByUuid.put(bloodPressureSecondaryService.toString(), "08");
		codeByUuid.put(fatScaleService.toString(), "02");
		codeByUuid.put(fatScaleSecondaryService.toString(), "02");
		codeByUuid.put(kitchenScaleService.toString(), "09");
		codeByUuid.put(vendorCharacteristic78e9.toString(), "08");
		codeByUuid.put(vendorCharacteristic78a2.toString(), "02");
		codeByUuid.put(fatScaleService2.toString(), "02");
		codeByUuid.put(vendorCharacteristic7899.toString(), "08");
		codeByUuid.put(vendorCharacteristic78a9.toString(), "08");
		codeByUuid.put(vendorServiceA602.toString(), "01");
		codeByUuid.put(customServiceA.toString(), "01");
		codeByUuid.put(customServiceB.toString(), "02");
		codeByUuid.put(bloodPressureService.toString(), "08");
		deviceCodeByUuid = Collections.unmodifiableMap(codeByUuid);
		// Keys are five characters. A few end in a space, e.g. "102B " differs from "102B0" and
		// "102B1", so callers must keep that padding. Several keys share one name.
		modelNames = new HashMap();
		modelNames.put("406A0", "LS406-B");
		modelNames.put("402A0", "LS402-B");
		modelNames.put("402A1", "LS402-B");
		modelNames.put("401A0", "LS401-B");
		modelNames.put("405A0", "LS405-B");
		modelNames.put("1014B", "TMB-1014-BT");
		modelNames.put("810A0", "LS810-B/TENSIO");
		modelNames.put("802A0", "LS802-B");
		modelNames.put("805A0", "LS805-B");
		modelNames.put("1018B", "TMB-1018-BT");
		modelNames.put("808A0", "LS808-B");
		modelNames.put("13950", "BU 550 connect");
		modelNames.put("13930", "BU 575 connect");
		modelNames.put("13960", "BW 300 connect");
		modelNames.put("10140", "vs-4300-w");
		modelNames.put("810A1", "LS810-B");
		modelNames.put("802A1", "vs-4400");
		modelNames.put("805A1", "vs-4000");
		modelNames.put("10180", "TMB-1018-BT");
		modelNames.put("10141", "vs-4300-b");
		modelNames.put("802A2", "LS802-B");
		modelNames.put("10181", "TMB-1018-BT");
		modelNames.put("10142", "TMB-1014-BT");
		modelNames.put("802A3", "LS802-B");
		modelNames.put("10182", "TMB-1018-BT");
		modelNames.put("10143", "RWBPM01");
		modelNames.put("802A4", "TENSIO SCREEN");
		modelNames.put("10144", "TMB-1014-BT");
		modelNames.put("10145", "TMB-1014-BT");
		modelNames.put("10146", "BPW-9154");
		modelNames.put("10147", "TMB-1014-BT");
		modelNames.put("10148", "TMB-1014-BT");
		modelNames.put("10149", "TMB-1014-BT");
		modelNames.put("1014A", "TMB-1014-BT");
		modelNames.put("1014C", "TMB-1014-BT");
		modelNames.put("995A0", "TMB995(BT4.0)");
		modelNames.put("102B ", "LS102-B");
		modelNames.put("103B ", "LS103-B");
		modelNames.put("106A0", "BS-705-BT");
		modelNames.put("12660", "WEB COACH One");
		modelNames.put("102B1", "LS102-B");
		modelNames.put("12661", "WEB COACH One");
		modelNames.put("12662", "WEB COACH One");
		modelNames.put("101A0", "LS101-B");
		modelNames.put("12300", "A2");
		modelNames.put("12690", "B1");
		modelNames.put("922A0", "S1-B");
		modelNames.put("202B ", "LS202-B");
		modelNames.put("203B ", "LS203-B");
		modelNames.put("102B0", "LS102-B");
		modelNames.put("12301", "A2");
		modelNames.put("106A1", "BS-705-B");
		modelNames.put("922A1", "S1-B");
		modelNames.put("1251B", "GBF-1251-B");
		modelNames.put("1255B", "BF-1255-B");
		modelNames.put("1256B", "BF-1256-B");
		modelNames.put("1257B", "GBF-1257-B");
		modelNames.put("12571", "GBF-1257-B");
		modelNames.put("1144B", "GBF-1144-B");
		modelNames.put("12670", "WEB COACH");
		modelNames.put("13190", "7222F");
		// These two keys were already put above with the same values; HashMap.put replaces the
		// entry, so the map does not change.
		modelNames.put("202B ", "LS202-B");
		modelNames.put("203B ", "LS203-B");
		modelNames.put("202B5", "202");
		modelNames.put("203B0", "vs-3200-w");
		modelNames.put("12510", "GBF-1251-B");
		modelNames.put("12550", "vs-3100");
		modelNames.put("12560", "BF-1256-B");
		modelNames.put("12570", "GBF-1257-B");
		modelNames.put("12671", "WEB COACH");
		modelNames.put("13191", "7224FBOW");
		modelNames.put("202B6", "BS 440 connect");
		modelNames.put("203B1", "vs-3200-b");
		modelNames.put("13192", "SC-902");
		modelNames.put("203B2", "9154 BK3R");
		modelNames.put("203B3", "9154 WH3R");
		modelNames.put("203B4", "LS203-B");
		modelNames.put("202B0", "LS202-B");
		modelNames.put("1136B", "GKS-1136-BT");
		modelNames.put("305A0", "GKS-1136-BT");
		// Reassigns the field to an unmodifiable view; up to this line the field holds the
		// writable HashMap.
		modelNames = Collections.unmodifiableMap(modelNames);
		// Uppercase short forms of manufacturerName through systemId, in the same order; pnpId and
		// regulatoryCertification are not included. Being uppercase four-hex text, they do not
		// match the lowercase UUID.toString() strings directly.
		List characteristicIds = new ArrayList();
		characteristicIds.add("2A29");
		characteristicIds.add("2A24");
		characteristicIds.add("2A25");
		characteristicIds.add("2A27");
		characteristicIds.add("2A26");
		characteristicIds.add("2A28");
		characteristicIds.add("2A23");
		standardCharacteristicIds = Collections.unmodifiableList(characteristicIds);

		// Only three protocols have an entry; any other ProtocolType gives null from get.
		Map uuidByProtocol = new HashMap();
		uuidByProtocol.put(ProtocolType.A5.toString(), vendorServiceA500.toString());
		uuidByProtocol.put(ProtocolType.WECHAT_PEDOMETER.toString(), wechatPedometerService.toString());
		uuidByProtocol.put(ProtocolType.WECHAT_CALL_PEDOMETER.toString(), wechatCallPedometerService.toString());
		protocolUuids = Collections.unmodifiableMap(uuidByProtocol);

	}
}
