package com.mivaro.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the device-control part of the cloud, inside {@link CloudServer}: the reports each device
 * sent (a command that changed its state, or a device's own report) for the sensor panel's history
 * ({@code api/trade/shsys/getHistoryData}), the purchase and set-up pages of a product ({@code device/purchase}) and
 * the Biu cards: each user's own cards per device, the recommended ones per product, the properties a card may set
 * ({@code queryConfigurableProperty}) and running a card's commands on its device ({@code combinedOper}).
 */
public class DeviceControlService {

    /** Runs a command (a JSON object of keys and values) on the user's bound device; null, or why it was refused. */
    public interface Commander {
        String run(String user, String deviceId, String cmd);
    }

    /** A device's reports, oldest first: time, the keys and values it reported. */
    private final Map<String, List<Object[]>> reports = new LinkedHashMap<>();
    /** Each user's own cards, in the order made: customId, deviceId, modelId, name, cmdList (JSON text). */
    private final Map<String, List<Map<String, String>>> cards = new LinkedHashMap<>();
    private int nextCard = 1;

    /** The properties a card of a model may set (modelId -> name, key, tap, type, min, max, unit, choices "name=value|..."). */
    private static final Map<String, String[][]> PROPERTIES = Map.of(
            "0099000100010000", new String[][]{
                    {"卡片名称", "name", "1", "0", "", "", "", ""},
                    {"模式", "SN_MODE", "0", "0", "", "", "", "制冷=1|制热=2|送风=3"},
                    {"温度", "SN_TEMPERATURE", "0", "2", "16", "30", "℃", ""}},
            "0099000700010000", new String[][]{
                    {"卡片名称", "name", "1", "0", "", "", "", ""},
                    {"开关", "SN_POWER", "0", "0", "", "", "", "开灯=1|关灯=0"},
                    {"模式", "SN_MODE", "0", "0", "", "", "", "阅读=1|夜灯=2"}});
    /** The recommended cards of a model: recommendId, name, desc, the command they run. */
    private static final Map<String, String[][]> RECOMMENDED = Map.of(
            "0099000100010000", new String[][]{
                    {"R-AC-COOL", "清凉模式", "制冷 26℃", "{\"SN_MODE\":\"1\",\"SN_TEMPERATURE\":\"26\"}"},
                    {"R-AC-WARM", "温暖模式", "制热 24℃", "{\"SN_MODE\":\"2\",\"SN_TEMPERATURE\":\"24\"}"}},
            "0099000700010000", new String[][]{
                    {"R-LT-READ", "阅读时光", "开灯 阅读", "{\"SN_POWER\":\"1\",\"SN_MODE\":\"1\"}"},
                    {"R-LT-NIGHT", "起夜模式", "开灯 夜灯", "{\"SN_POWER\":\"1\",\"SN_MODE\":\"2\"}"}});

    /** The sensor panels' templates by modelId: the catalogue's door sensor reports its door and its alarm. */
    static final Map<String, String> TEMPLATES = Map.of("0099000500010000", "{\"panelType\":\"PANEL_SENSOR\",\"keys\":["
            + "{\"key\":\"SN_DOORSTATUS\",\"name\":\"门\",\"k\":[\"0\",\"1\"],\"v\":[\"已关闭\",\"已打开\"]},"
            + "{\"key\":\"SN_ALARM\",\"name\":\"报警\",\"k\":[\"0\",\"1\"],\"v\":[\"已解除\",\"触发\"]}]}");

    /** A report of the device: the keys and values it sent (a JSON object), kept with the time it came. */
    public synchronized void report(String deviceId, String keys) {
        reports.computeIfAbsent(deviceId, k -> new ArrayList<>()).add(new Object[]{new Date(), keys});
    }

    /** The answer for path, or null when it is not this service's. */
    public synchronized String answer(String path, Map<String, String> p, String user, String base, Commander commander) {
        try {
            switch (path) {
                case "shcss-web/panel/queryTemplate.do":
                    return TEMPLATES.containsKey(p.get("modelId")) ? "{\"code\":\"0\",\"desc\":\"SUCCESS\",\"data\":" + TEMPLATES.get(p.get("modelId")) + "}" : null;
                case "api/trade/shsys/getHistoryData":
                    return history(p);
                case "sh-web/device/purchase":
                    return purchase(p, base);
                case "cdn/device/setup.html": // the pages it names: the device's set-up and the product's shop
                    return "<html><head><title>设备信息设置</title></head><body><p>设备 " + p.getOrDefault("deviceId", "") + "</p></body></html>";
                case "cdn/device/shop.html":
                    return "<html><head><title>商品详情</title></head><body><p>型号 " + p.getOrDefault("modelId", "") + "</p></body></html>";
                case "shcss-web/product/getWidgetSnKey.do": { // the switch a desktop widget turns, of each model (modelId: a comma list) that has one
                    JSONArray models = new JSONArray();
                    for (String model : p.getOrDefault("modelId", "").split(",")) {
                        if (model.equals("0099000100010000") || model.equals("0099000300010000")) {
                            models.put(new JSONObject().put("modelId", model).put("mapping", new JSONArray().put(new JSONObject()
                                    .put("key", "SN_POWER").put("snKey", "SN_POWER").put("snVal", new JSONObject().put("1", "1").put("0", "0")))));
                        }
                    }
                    return new JSONObject().put("code", "0").put("desc", "").put("data", models).toString();
                }
                case "api/trade/shcss/queryEntranceIfShow": // a panel offers the Biu cards of a model that has card properties
                    return ok(new JSONObject().put("isShow", PROPERTIES.containsKey(p.get("modelId")) ? "1" : "0"));
                case "api/trade/shcss/queryConfigurableProperty":
                    return properties(p.get("modelId"));
                case "api/trade/shcss/queryCustomizeAndRecommendList":
                    return user == null ? refused("用户未登录") : cardList(user, p);
                case "api/trade/shcss/addCustomizeCombinedControl":
                case "api/trade/shcss/editCustomizeCombinedControl":
                    return user == null ? refused("用户未登录") : save(user, p, path.contains("edit"));
                case "api/trade/shcss/deleteCustomizeCombinedControl":
                    return user == null ? refused("用户未登录") : delete(user, p.get("customId"));
                case "api/trade/shsys/combinedOper":
                    return user == null ? refused("用户未登录") : run(user, p.get("id"), p.get("deviceId"), commander);
                default:
                    return null;
            }
        } catch (JSONException e) {
            return refused(String.valueOf(e.getMessage()));
        }
    }

    private static String ok(Object data) {
        return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":" + data + "}";
    }

    private static String refused(String why) {
        return "{\"responseCode\":\"1\",\"responseMsg\":" + JSONObject.quote(why) + "}";
    }

    /** The device's reports between startTime and endTime, newest first, a page (index from 1) of size. */
    private String history(Map<String, String> p) throws JSONException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String from = p.getOrDefault("startTime", ""), to = p.getOrDefault("endTime", "");
        List<JSONObject> found = new ArrayList<>();
        List<Object[]> kept = reports.getOrDefault(p.get("deviceId"), new ArrayList<>());
        for (int i = kept.size() - 1; i >= 0; i--) {
            String time = format.format((Date) kept.get(i)[0]);
            if ((from.isEmpty() || time.compareTo(from) >= 0) && (to.isEmpty() || time.compareTo(to) <= 0)) {
                JSONObject keys = new JSONObject((String) kept.get(i)[1]);
                StringBuilder text = new StringBuilder();
                boolean alarm = false;
                for (String key : keys.keySet()) {
                    text.append(text.length() > 0 ? "，" : "").append(label(p.get("modelId"), key, keys.getString(key)));
                    alarm |= key.contains("ALARM") && "1".equals(keys.getString(key));
                }
                found.add(new JSONObject().put("time", time).put("data2", text.toString()).put("data3", alarm ? "1" : "0"));
            }
        }
        int size = Math.max(1, Integer.parseInt(p.getOrDefault("size", "20")));
        int start = (Math.max(1, Integer.parseInt(p.getOrDefault("index", "1"))) - 1) * size;
        JSONArray page = new JSONArray();
        for (int i = start; i < Math.min(found.size(), start + size); i++) {
            page.put(found.get(i));
        }
        return ok(new JSONObject().put("desc", "success").put("data", new JSONObject().put("data", page)));
    }

    /** A product's page of that type: its set-up page (type 2, filled with device, customer and brand by the app) or its shop page. */
    private String purchase(Map<String, String> p, String base) throws JSONException {
        String model = p.get("modelId");
        if (model == null || !CloudServer.inCatalogue(model)) {
            return "{\"ret\":\"1\",\"msg\":\"没有该型号的产品\"}";
        }
        String page = "2".equals(p.get("typeId")) ? "/cdn/device/setup.html?deviceId={0}&custNum={1}&brandId={2}" : "/cdn/device/shop.html?modelId=" + model;
        return new JSONObject().put("ret", "0").put("msg", "")
                .put("data", new JSONArray().put(new JSONObject().put("modelId", model).put("purchaseUrl", base + page))).toString();
    }

    private String properties(String model) throws JSONException {
        JSONArray list = new JSONArray();
        for (String[] prop : PROPERTIES.getOrDefault(model, new String[0][])) {
            JSONObject o = new JSONObject().put("name", prop[0]).put("key", prop[1]).put("tap", prop[2]).put("type", prop[3])
                    .put("min", prop[4]).put("max", prop[5]).put("unitDesc", prop[6]).put("value", "");
            JSONArray choices = new JSONArray();
            for (String choice : prop[7].isEmpty() ? new String[0] : prop[7].split("\\|")) {
                choices.put(new JSONObject().put("name", choice.split("=")[0]).put("value", choice.split("=")[1]));
            }
            list.put(o.put("enumData", choices));
        }
        return list.length() == 0 ? refused("该型号没有可配置的属性") : ok(list);
    }

    /** The user's cards of that device and the product's recommended ones. */
    private String cardList(String user, Map<String, String> p) throws JSONException {
        JSONArray own = new JSONArray();
        for (Map<String, String> card : cards.getOrDefault(user, new ArrayList<>())) {
            if (card.get("deviceId").equals(p.get("deviceId"))) {
                own.put(new JSONObject().put("customId", card.get("customId")).put("name", card.get("name"))
                        .put("desc", card.get("desc")).put("imageUrl", "").put("unselectedImageUrl", "")
                        .put("cmdList", new JSONArray(card.get("cmdList"))));
            }
        }
        JSONArray recommended = new JSONArray();
        for (String[] r : RECOMMENDED.getOrDefault(p.get("modelId"), new String[0][])) {
            recommended.put(new JSONObject().put("recommendId", r[0]).put("name", r[1]).put("desc", r[2]).put("imageUrl", "").put("unselectedImageUrl", ""));
        }
        return ok(new JSONObject().put("customize", own).put("recommend", recommended));
    }

    /** A new card, or the user's card of customId changed: its name and commands (at least one). */
    private String save(String user, Map<String, String> p, boolean edit) throws JSONException {
        JSONArray cmds = new JSONArray("[" + p.getOrDefault("cmdList", "") + "]");
        String name = p.getOrDefault("name", "").trim();
        if (name.isEmpty() || cmds.length() == 0 || p.get("deviceId") == null) {
            return refused("卡片需要名称、设备和指令");
        }
        Map<String, String> card = edit ? find(user, p.get("customId")) : new LinkedHashMap<>();
        if (card == null) {
            return refused("没有该卡片");
        }
        if (!edit) {
            card.put("customId", "C" + nextCard++);
            cards.computeIfAbsent(user, k -> new ArrayList<>()).add(card);
        }
        StringBuilder desc = new StringBuilder();
        for (int i = 0; i < cmds.length(); i++) {
            JSONObject cmd = cmds.getJSONObject(i).getJSONObject("cmd");
            for (String key : cmd.keySet()) {
                desc.append(desc.length() > 0 ? " " : "").append(label(p.get("modelId"), key, cmd.getString(key)));
            }
        }
        card.put("deviceId", p.get("deviceId"));
        card.put("modelId", p.getOrDefault("modelId", ""));
        card.put("name", name);
        card.put("desc", desc.toString());
        card.put("cmdList", cmds.toString());
        return ok(new JSONObject().put("customId", card.get("customId")));
    }

    /** A reported or commanded value as a person reads it: by the panel template's names, the card property's choice, or the value with its unit. */
    private static String label(String model, String key, String value) throws JSONException {
        JSONArray keys = TEMPLATES.containsKey(model) ? new JSONObject(TEMPLATES.get(model)).getJSONArray("keys") : new JSONArray();
        for (int i = 0; i < keys.length(); i++) {
            JSONObject k = keys.getJSONObject(i);
            for (int j = 0; k.getString("key").equals(key) && j < k.getJSONArray("k").length(); j++) {
                if (k.getJSONArray("k").getString(j).equals(value)) {
                    return k.getString("name") + k.getJSONArray("v").getString(j);
                }
            }
        }
        for (String[] prop : PROPERTIES.getOrDefault(model, new String[0][])) {
            if (prop[1].equals(key)) {
                for (String choice : prop[7].isEmpty() ? new String[0] : prop[7].split("\\|")) {
                    if (choice.endsWith("=" + value)) {
                        return choice.split("=")[0];
                    }
                }
                return value + prop[6];
            }
        }
        return key + " " + value;
    }

    private Map<String, String> find(String user, String customId) {
        for (Map<String, String> card : cards.getOrDefault(user, new ArrayList<>())) {
            if (card.get("customId").equals(customId)) {
                return card;
            }
        }
        return null;
    }

    private String delete(String user, String customId) {
        Map<String, String> card = find(user, customId);
        if (card == null) {
            return refused("没有该卡片");
        }
        cards.get(user).remove(card);
        return ok("{}");
    }

    /** Runs the commands of the user's card (or a recommended one) of that id on the device. */
    private String run(String user, String id, String deviceId, Commander commander) throws JSONException {
        List<String> cmds = new ArrayList<>();
        Map<String, String> card = find(user, id);
        if (card != null) {
            JSONArray list = new JSONArray(card.get("cmdList"));
            for (int i = 0; i < list.length(); i++) {
                cmds.add(list.getJSONObject(i).getJSONObject("cmd").toString());
            }
        }
        for (String[][] model : RECOMMENDED.values()) {
            for (String[] r : model) {
                if (r[0].equals(id)) {
                    cmds.add(r[3]);
                }
            }
        }
        if (cmds.isEmpty()) {
            return refused("没有该卡片");
        }
        for (String cmd : cmds) {
            String why = commander.run(user, deviceId, cmd);
            if (why != null) {
                return refused(why);
            }
        }
        return ok("{}");
    }

    /** A device's share code (CDN/share/DEVICE.png): its share link as a QR code, a PNG picture. False for other paths. */
    static boolean shareCode(com.sun.net.httpserver.HttpExchange ex, String path) throws java.io.IOException {
        if (!path.startsWith("share/") || !path.endsWith(".png")) {
            return false;
        }
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        try {
            com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(path.substring(0, path.length() - 4), com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 200; y++) {
                    picture.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
        } catch (com.google.zxing.WriterException e) {
            throw new java.io.IOException(e);
        }
        sendPng(ex, picture);
        return true;
    }

    /** Answers with the picture as a PNG. */
    static void sendPng(com.sun.net.httpserver.HttpExchange ex, java.awt.image.BufferedImage picture) throws java.io.IOException {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(picture, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (java.io.OutputStream os = ex.getResponseBody()) {
            png.writeTo(os);
        }
    }
}
