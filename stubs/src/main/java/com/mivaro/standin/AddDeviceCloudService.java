package com.mivaro.standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the add-device screens' part of the cloud, answered through CloudServer on 127.0.0.1:
 * "shcss-web/product/queryAllSkuList.do" and "queryCategorySkuList.do" (categoryId) page the catalogue's products;
 * "shcss-web/product/queryModelBindHelp.do" (modelId) answers the tips page's help steps for the catalogue's product
 * of that model, by its bind type; "shcss-web/product/queryMappingModelById.do" answers a model's third-party type
 * (modelId given) or a scanned third-party type's model (thirdPartyModelId given); "api/trade/shcss/getBindQrCode"
 * ({ssid, pwd}, signed in) gives a bind code for the Biu camera's QR bind, valid for expireSecond seconds. A camera
 * that read the code binds itself with {@link #bindByCode}: the code's user then has it among the devices the cloud
 * keeps, and the user's app hears it on the push line (type 3, the device added). Unknown paths answer null.
 */
public final class AddDeviceCloudService {

    /** The catalogue's products that a third party names by its own type: modelId, thirdPartyModelId. */
    private static final String[][] MAPPING = {
            {"0078003400030000", "biu_camera_c1"},
            {"0016000100010000", "10039"}, // the Broadlink type that the easy-config reads
            {"0038004100020000", "WeCare:Q2"}, // the Kuda watch's QR code: its name and type fields
    };
    /** The help steps by bind type (44 one-key, 46 router, 47 Bluetooth, 50 gateway, 53 QR); others: the first. */
    private static final Map<String, String[]> STEPS = Map.of(
            "44", new String[] {"接通设备电源", "长按设备配网键5秒，指示灯快闪后松开", "输入家中2.4GHz Wi-Fi的密码"},
            "46", new String[] {"接通设备电源", "长按设备配网键3秒，进入热点模式", "手机连接设备热点后返回"},
            "47", new String[] {"接通设备电源", "打开手机蓝牙，靠近设备"},
            "50", new String[] {"网关接通电源，用网线连接路由器", "手机与网关连接同一局域网"},
            "53", new String[] {"接通摄像机电源", "长按复位键，听到提示音后松开", "将手机上的二维码对准摄像机镜头"});
    static final int QR_SECONDS = 120;

    private final String[][] catalogue;
    private final Map<String, Map<String, Map<String, Object>>> devices;
    private final CloudServer lock;
    /** bind code -> the user, ssid and expiry (ms) it was given for. */
    private final Map<String, String[]> codes = new LinkedHashMap<>();
    /** The router-bound (46) product whose set-up help was last handed out: the one the user is setting up. */
    private volatile String settingUp;

    AddDeviceCloudService(String[][] catalogue, Map<String, Map<String, Map<String, Object>>> devices, CloudServer lock) {
        this.catalogue = catalogue;
        this.devices = devices;
        this.lock = lock;
    }

    String answer(String path, Map<String, String> p, String user) {
        switch (path) {
            case "shcss-web/product/queryModelBindHelp.do": {
                String[] sku = product(p.get("modelId"));
                if (sku == null) {
                    return "{\"code\":\"1\",\"desc\":\"未找到该型号\"}";
                }
                settingUp = "46".equals(sku[7]) ? sku[6] : settingUp;
                StringBuilder steps = new StringBuilder();
                for (String step : STEPS.getOrDefault(sku[7], STEPS.get("44"))) {
                    steps.append(steps.length() > 0 ? "," : "").append("{\"stepDesc\":\"").append(step).append("\",\"stepImg\":\"\"}");
                }
                return "{\"code\":\"0\",\"desc\":\"\",\"data\":{\"bindHelpVideo\":\"\",\"bindFailMessage\":\"" + sku[5]
                        + "添加失败，请确认设备处于配网状态后重试\",\"bindHelpStep\":[" + steps + "]}}";
            }
            case "shcss-web/product/queryAllSkuList.do": // the add-device search: every product of the catalogue
            case "shcss-web/product/queryCategorySkuList.do": { // a category's products (categoryId), a page of them
                int page = Integer.parseInt(p.getOrDefault("pageIndex", "1"));
                int count = Integer.parseInt(p.getOrDefault("pageCount", "20"));
                boolean all = path.endsWith("queryAllSkuList.do");
                StringBuilder rows = new StringBuilder();
                int row = 0;
                for (String[] sku : catalogue) {
                    if ((all || sku[0].equals(p.get("categoryId"))) && row++ / count + 1 == page) {
                        rows.append(rows.length() > 0 ? "," : "").append("{\"skuCode\":\"").append(sku[4]).append("\",\"skuName\":\"")
                                .append(sku[5]).append("\",\"modelId\":\"").append(sku[6]).append("\",\"bindType\":").append(sku[7])
                                .append(",\"connectionType\":").append(sku[8]).append(",\"skuNum\":1,\"skuIconUrl\":\"\"}");
                    }
                }
                return "{\"code\":\"0\",\"desc\":\"\",\"data\":[" + rows + "]}";
            }
            case "shcss-web/product/queryMappingModelById.do": {
                String model = p.getOrDefault("modelId", "");
                String third = p.getOrDefault("thirdPartyModelId", "");
                for (String[] m : MAPPING) {
                    if (model.isEmpty() ? m[1].equals(third) : m[0].equals(model)) {
                        return "{\"code\":\"0\",\"desc\":\"\",\"data\":{\"modelId\":\"" + m[0] + "\",\"thirdPartyModelId\":\"" + m[1] + "\"}}";
                    }
                }
                return "{\"code\":\"1\",\"desc\":\"未找到对应型号\"}";
            }
            case "api/trade/shsys/getDevOtaVer": // the bound Biu camera's firmware: the newest there is (1.0.0), no update
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":{\"ota\":\"0\",\"otaVersion\":\"1.0.0\",\"otaFileDesc\":\"\"}}";
            case "api/trade/shcss/getBindQrCode": {
                if (user == null) {
                    return "{\"responseCode\":\"1101\",\"responseMsg\":\"用户未登录\"}";
                }
                if (p.getOrDefault("ssid", "").isEmpty()) {
                    return "{\"responseCode\":\"1\",\"responseMsg\":\"ssid is empty\"}";
                }
                String code = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
                long expire = System.currentTimeMillis() + QR_SECONDS * 1000L;
                codes.put(code, new String[] {user, p.get("ssid"), String.valueOf(expire)});
                String expireTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(expire));
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":{\"code\":\"0\",\"desc\":\"\",\"data\":{\"qrCodeUrl\":\"\","
                        + "\"bindInfo\":\"" + code + "\",\"expireSecond\":\"" + QR_SECONDS + "\",\"expireTime\":\"" + expireTime + "\"}}}";
            }
            default:
                return null;
        }
    }

    /** The router-bound product being set up (its AP module answers with its model), or null. */
    public String settingUp() {
        return settingUp;
    }

    /** The newest bind code given out that has not expired, or null (what the camera reads from the phone's screen). */
    public String lastCode() {
        synchronized (lock) {
            String last = null;
            for (Map.Entry<String, String[]> e : codes.entrySet()) {
                last = Long.parseLong(e.getValue()[2]) > System.currentTimeMillis() ? e.getKey() : last;
            }
            return last;
        }
    }

    /**
     * A camera that read bind code binds itself (deviceId, modelId, name, and its custom config: its P2P key) to the
     * code's user, once; false for an
     * unknown, used or expired code.
     */
    public boolean bindByCode(String code, String deviceId, String modelId, String name, String customConfig) {
        synchronized (lock) {
            String[] given = codes.remove(code);
            if (given == null || Long.parseLong(given[2]) < System.currentTimeMillis()) {
                return false;
            }
            Map<String, Object> device = new LinkedHashMap<>();
            device.put("deviceId", deviceId);
            device.put("id", deviceId);
            device.put("mac", deviceId);
            device.put("modelId", modelId);
            device.put("deviceName", name);
            device.put("customConfig", customConfig);
            lock.place(given[0], device);
            devices.computeIfAbsent(given[0], k -> new LinkedHashMap<>()).put(deviceId, device);
            try {
                lock.pushTo(given[0], new org.json.JSONObject().put("msgId", "bind-" + deviceId).put("type", "3").put("content", name).put("needOfflinePush", false)
                        .put("pushTime", String.valueOf(System.currentTimeMillis())).put("customDict", new org.json.JSONObject()
                                .put("mcId", deviceId).put("status", new org.json.JSONObject().put("modelId", modelId))));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            return true;
        }
    }

    private String[] product(String modelId) {
        for (String[] sku : catalogue) {
            if (sku[6].equals(modelId)) {
                return sku;
            }
        }
        return null;
    }
}
