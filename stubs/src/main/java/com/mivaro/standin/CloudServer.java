package com.mivaro.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's cloud backend and its sign-in (passport) service, which can't be had here: a small
 * HTTP server on 127.0.0.1. The app reaches it through SmartHomeConfig.setServer, so a request for
 * https://HOST/PATH arrives as /HOST/PATH; the host is dropped and PATH picks the answer. It keeps what it is
 * sent (accounts, sessions, homes, bound devices and the states their commands set, scenes and the records of their runs, uploaded pictures) in memory, so later calls see earlier ones. Sign-in is plain: a user name
 * with any non-empty password signs in, and a new name becomes a new account. Sign-in by SMS (the "rdsy" risk
 * service and ids/smartLogin/sms) speaks the app's protocol: the request block and the answer are AES text
 * (the sign-in module's AESUtils), the code "sent" to a phone is printed ("[cloud] SMS code for ...") and kept
 * (smsCode(phone)); a right code signs the phone's account in, a wrong one is refused (SLR_ERR_0003), a phone
 * with no account gets SLR_ERR_0006 and a token that creates it. The video-call service's paths go to
 * CallService, the circles' to CommunityService, the growth system's to GrowthService, the camera cloud's
 * (camplat, and the Biu cameras' events) to CameraCloudService. Unknown paths answer 404.
 */
public final class CloudServer {

    private static CloudServer running;

    private final HttpServer http;
    private final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> homes = new LinkedHashMap<>();
    private final Map<String, String> keys = new LinkedHashMap<>();
    private final Map<String, Map<String, Map<String, Object>>> devices = new LinkedHashMap<>();
    /** SMS ticket -> {phone, code}; SMS token of a phone with no account -> phone. */
    private final Map<String, String[]> smsTickets = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Map<String, String> smsTokens = new LinkedHashMap<>();
    private final Map<String, String> qrLogins = new LinkedHashMap<>(); // a web sign-in QR token -> the account that scanned it
    private final Map<String, String> qrSignedIn = new LinkedHashMap<>(); // a sign-in QR token confirmed -> the account it signs in
    private final java.util.Random random = new java.util.Random();
    /** familyId -> its rooms (groups). */
    private final Map<String, List<Map<String, Object>>> rooms = new LinkedHashMap<>();
    /** user ("" without a session) -> its scenes, and the records of their runs (newest first). */
    private final Map<String, List<org.json.JSONObject>> scenes = new LinkedHashMap<>();
    private final Map<String, List<org.json.JSONObject>> sceneRecords = new LinkedHashMap<>();
    /** familyId + "/" + member -> the devices ({deviceId, groupId}) and scene ids the admin shares with that member. */
    private final Map<String, org.json.JSONObject> memberShares = new LinkedHashMap<>();
    /** familyId -> its members other than the admin: account name -> remark name. */
    private final Map<String, Map<String, String>> familyMembers = new LinkedHashMap<>();
    /** user -> its linkage rules (userLinkageConfig objects as the app sends them, with an id). */
    private final Map<String, List<org.json.JSONObject>> linkages = new LinkedHashMap<>();
    /** user (a signed-out phone: "device:" + its deviceId) -> its privacy switches (recommendSwitch, promotionSwitch: "1" on, "0" off). */
    private final Map<String, Map<String, String>> privacySettings = new LinkedHashMap<>();
    /** fridge (mcId) -> its foods by foodId. */
    private final Map<String, Map<String, org.json.JSONObject>> foods = new LinkedHashMap<>();
    /** deviceId -> its panel timers by name. */
    private final Map<String, Map<String, Map<String, Object>>> timers = new LinkedHashMap<>();
    /** model -> when its device scripts were first asked for (sh-web/v2/model/queryMcModelScript). */
    private final Map<String, Long> scriptTimes = new LinkedHashMap<>();
    private long nextId = 1;
    /** The pictures uploaded through shcss-web/img/upload.do (multipart bodies), in order. */
    private final List<byte[]> uploads = new ArrayList<>();
    /** The pregnancy sub-app's service (api/user, upload, query). */
    final PregnancyService pregnancy = new PregnancyService();
    /** The body-fat scale's records (shcss-web/health). */
    private final ScaleService scale = new ScaleService();
    /** The blood-pressure meter's users and readings (shcss-web/bp). */
    private final BloodPressureService bloodPressure = new BloodPressureService();
    /** The feedback questionnaires (api/trade/shcss/*Feedback*). */
    private final FeedbackService feedback = new FeedbackService();
    /** The Bluetooth lock's records and firmware check (api/trade/shsys/*HistoryData in the lock's shape, appGetDevOtaVer). */
    private final LockCloudService lock = new LockCloudService();
    /** The push line's server (started by the start), and the push tokens each user subscribed (api/trade/shpush/sub). */
    private PushLineServer pushLine;
    private final Map<String, String> pushTokens = new LinkedHashMap<>();
    /** user -> the third-party platforms (channelNo) that granted this app access, and the devices shared from each. */
    private final Map<String, Map<String, String>> grants = new LinkedHashMap<>();
    /** The grant page's tickets (handed out in its address by getOauthList) -> the user who opens it. */
    private final Map<String, String> grantTickets = new LinkedHashMap<>();
    /** The platform's account: its own devices (name, picture colour, model), which it shares with this app as chosen. */
    private static final String[][] PLATFORM_DEVICES = {
            {"客厅吸顶灯", "f0c040", "M-PL-LAMP"}, {"卧室台灯", "e08030", "M-PL-DESK"}, {"智能窗帘", "5090d0", "M-PL-CURTAIN"}};
    /** The Bluetooth scales' family members (bluetooth/*MeaSureUser, commonBluetooth/queryUserLatestData). */
    private final ScaleMemberService scales = new ScaleMemberService(owner -> this.health.latestWeight(owner));
    /** The video-call service (its own paths). */
    private final CallService calls = new CallService();
    /** The online customer-service chat (shcss-web/newQz, shcss-web/qz). */
    private final ChatService chat = new ChatService();
    /** The topic screens' circles, topics and comments (shcss-web/newQz, shcss-web/qz). */
    private final CommunityService community = new CommunityService();
    /** The growth system's tasks, records and medals. */
    private final GrowthService growth = new GrowthService();
    /** The users' head pictures (sh-web/v2/user/uploadUserHeadPic). */
    private final AvatarService avatars = new AvatarService();
    /** The home and my tabs' smaller services: family switch, catalogue search, weather, app version, orders, marketing. */
    private final HomeServices homeServices = new HomeServices(homes, rooms, familyMembers);
    /** The after-sales service: service types, faults, the devices' self-check, orders (sh-web/v2/ass, sh-web/v2/store). */
    private final AfterSalesService afterSales = new AfterSalesService();
    /**
     * The kitchen channel's linkage list, a file the cloud hosts (at kitchen/linkage.json) for the address that
     * the config key COOK_SCENE_URL gives: one linkage, the hood starting when the hob is lit.
     */
    private static final String KITCHEN_LINKAGES = "{\"linkages\":[{\"name\":\"烟灶联动\",\"icon\":\"\",\"desc\":\"灶具点火，烟机自动开启\","
            + "\"headPic\":[],\"condition\":{\"name\":\"燃气灶\",\"icon\":\"\",\"desc\":\"灶具点火\",\"cmd\":{\"fire\":\"1\"},"
            + "\"deviceType\":[{\"pid\":\"hob\",\"pidName\":\"燃气灶\",\"pidIcon\":\"\",\"skuCode\":\"\",\"commoditLink\":\"\"}]},"
            + "\"action\":[{\"name\":\"油烟机\",\"icon\":\"\",\"desc\":\"开启风机\",\"type\":\"\",\"cmd\":{\"fan\":\"1\"},"
            + "\"deviceType\":[{\"pid\":\"hood\",\"pidName\":\"油烟机\",\"pidIcon\":\"\",\"skuCode\":\"\",\"commoditLink\":\"\"}]}]}]}";
    /** The control pages' cloud recipes and each user's collected ones (shcss-web/cloudRecipe). */
    private final CloudRecipeService cloudRecipes = new CloudRecipeService();
    /** The camera cloud: the cameras' alarm events and cloud services, and the cloud mall's orders. */
    private final CameraCloudService camera = new CameraCloudService();
    private final CoreBundleService coreBundle = new CoreBundleService();
    private final OpenRecordService openRecords = new OpenRecordService(); // the Kuda thermometer's records

    /** The Bluetooth health devices' readings, the Omiya scale's members, the thermometer's commands. */
    private final HealthRecordService health = new HealthRecordService();
    /** The Kuda watch's commands and custom configs. */
    private final KudaWatchService watch = new KudaWatchService();
    /** The device-control part (04): sensor history, product pages, Biu cards. */
    private final DeviceControlService control = new DeviceControlService();
    /** The sweeping robots (model 0001005300020000): what each reports having run a command, and its sweep records. */
    private final SweepRobot robots = new SweepRobot();
    /** The add-device screens' help steps and model mappings, and the Biu camera's QR bind codes. */
    private final AddDeviceCloudService addDevice = new AddDeviceCloudService(CATALOGUE, devices, this);
    /** The TV's services: its state, the family line's moments, addresses, push and pay settings. */
    private final TvService tv = new TvService();
    private final VoiceService voice = new VoiceService();

    /** The push service's messages per user, newest first, as its message list hands them out. */
    private final Map<String, List<String>> messages = new LinkedHashMap<>();

    /** A message the push service sends the user (type "2" a device's, "1" the system's): the user's message list hands it out;
     *  a tap on it opens the smart home (actionType 1, action 2002), where the family or device it tells of shows. */
    public synchronized void message(String userName, String type, String content) {
        message(userName, type, content, "2002", "");
    }

    /** A message whose tap does action (1 with it) on the device mcId it tells of (none: empty), e.g. a camera's alarm opening its playback (2006). */
    public synchronized void message(String userName, String type, String content, String action, String mcId) {
        List<String> list = messages.computeIfAbsent(userName, k -> new ArrayList<>());
        long now = Math.max(System.currentTimeMillis(), list.isEmpty() ? 0 : pushTime(list.get(0)) + 1);
        list.add(0, "{\"msgId\":\"m" + now + "\",\"type\":\"" + esc(type) + "\",\"content\":\"" + esc(content) + "\",\"pushTime\":" + now
                + ",\"needOfflinePush\":false,\"imageUrl\":\"\",\"action\":\"" + esc(action) + "\",\"actionType\":\"1\",\"updateTime\":\"\",\"customDict\":{\"messageType\":\"" + esc(type)
                + (mcId.isEmpty() ? "" : "\",\"mcId\":\"" + esc(mcId)) + "\"}}");
    }

    /**
     * A device that showed the sign-in QR code token, once the phone confirmed it, signs in as that account and binds
     * itself (deviceId, modelId, name and what it reports of itself, extraInfo) into the account's current family; the
     * account, or null while unconfirmed.
     */
    public synchronized String signInAndBind(String token, String deviceId, String modelId, String name, String extraInfo) {
        String user = qrSignedIn.remove(token);
        if (user != null) {
            Map<String, Object> device = new LinkedHashMap<>(Map.of("deviceId", deviceId, "id", deviceId, "mac", deviceId, "modelId", modelId,
                    "deviceName", name, "extraInfo", extraInfo));
            homeServices.place(user, device, CATALOGUE);
            devices.computeIfAbsent(user, k -> new LinkedHashMap<>()).put(deviceId, device);
            deviceReport(user, "3", deviceId, new org.json.JSONObject()); // added: the app reloads its devices
        }
        return user;
    }

    /** A device's report pushed to its user's app on the push line: a type (1 its state, 3 added) and its status keys. */
    private synchronized void deviceReport(String user, String type, String deviceId, org.json.JSONObject status) {
        for (Map.Entry<String, String> t : pushTokens.entrySet()) {
            if (pushLine != null && t.getValue().equals(user)) {
                long now = System.currentTimeMillis();
                pushLine.push(t.getKey(), new org.json.JSONObject(Map.of("msgId", "d" + now, "type", type, "pushTime", String.valueOf(now), "content", "",
                        "needOfflinePush", false, "customDict", new org.json.JSONObject(Map.of("mcId", deviceId, "status", status)))));
            }
        }
    }

    /** The push line the cloud's own events are pushed on. */
    public synchronized void pushLine(PushLineServer line) {
        pushLine = line;
    }

    /** An event of the cloud for the user: kept in the user's message list and pushed to the user's app on the push line. */
    synchronized void push(String userName, String type, String content) {
        push(userName, type, content, "2002", "");
    }

    /** A device's event (action on mcId, as message's) for the user: kept in the message list and pushed on the push line. */
    synchronized void push(String userName, String type, String content, String action, String mcId) {
        message(userName, type, content, action, mcId);
        try {
            org.json.JSONObject m = new org.json.JSONObject(messages.get(userName).get(0));
            pushTo(userName, m.put("type", "9999").put("pushTime", String.valueOf(m.get("pushTime"))) // the line's fields are all text
                    .put("customDict", new org.json.JSONObject().put("globalDisplay", "1").put("messageType", type).put("mcId", mcId)));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user the device is bound to, or null. */
    synchronized String ownerOf(String deviceId) {
        for (Map.Entry<String, Map<String, Map<String, Object>>> e : devices.entrySet()) {
            if (e.getValue().containsKey(deviceId)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** A device that bound itself (the Biu camera's QR bind) is placed in the user's family and room as a bind places it. */
    void place(String user, Map<String, Object> device) {
        homeServices.place(user, device, CATALOGUE);
    }

    /** Pushes message to the user's app on the push line (each token the user subscribed); not kept in the message list. */
    synchronized void pushTo(String userName, org.json.JSONObject message) {
        for (Map.Entry<String, String> t : pushTokens.entrySet()) {
            if (pushLine != null && t.getValue().equals(userName)) {
                pushLine.push(t.getKey(), message);
            }
        }
    }

    private static long pushTime(String message) {
        return Long.parseLong(message.replaceAll(".*\"pushTime\":(\\d+).*", "$1"));
    }

    private CloudServer() throws IOException {
        http = serve("cloud-stand-in", this::handle);
    }

    /** A server on 127.0.0.1 (a free port) that hands every path to handler, on daemon threads named name; started. */
    static HttpServer serve(String name, com.sun.net.httpserver.HttpHandler handler) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", handler);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return http;
    }

    /** Starts the server once and returns its address, "http://127.0.0.1:PORT". */
    public static synchronized String start() {
        if (running == null) {
            try {
                running = new CloudServer();
            } catch (IOException e) {
                throw new IllegalStateException("cloud stand-in did not start", e);
            }
        }
        return "http://127.0.0.1:" + running.http.getAddress().getPort();
    }

    /** What devices that joined the network have reported of their state (deviceId -> keys), which a bind of one starts from. */
    private final Map<String, Map<String, Object>> reported = new LinkedHashMap<>();

    /** A device's report of its state on joining the network (keys and values, a JSON object). */
    public synchronized void report(String deviceId, String keys) throws org.json.JSONException {
        org.json.JSONObject sent = new org.json.JSONObject(keys);
        for (java.util.Iterator<String> key = sent.keys(); key.hasNext(); ) {
            String k = key.next();
            reported.computeIfAbsent(deviceId, d -> new LinkedHashMap<>()).put(k, sent.optString(k));
        }
    }

    public static synchronized CloudServer get() {
        return running;
    }

    public BloodPressureService bloodPressure() {
        return bloodPressure;
    }

    public CameraCloudService camera() {
        return camera;
    }

    public DeviceControlService control() {
        return control;
    }

    public AddDeviceCloudService addDevice() {
        return addDevice;
    }

    public synchronized Map<String, String> account(String userName) {
        return accounts.get(userName);
    }

    /** The last SMS code "sent" to phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    private void handle(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().getRawPath();
        int slash = raw.indexOf('/', 1);
        String path = slash < 0 ? "" : raw.substring(slash + 1);
        if (path.startsWith("rdsy-web/")) {
            path = path.substring("rdsy-web/".length());
        }
        if (path.equals("rn/" + CoreBundleService.MODEL + "_" + CoreBundleService.VERSION + ".zip")) {
            coreBundle.file(ex);
            return;
        }
        if (path.startsWith("panel/") && PANELS.containsKey(path.substring(6, Math.max(6, path.lastIndexOf('_'))))) {
            panel(ex, path.substring(6, path.lastIndexOf('_')), path.substring(6).replace(".zip", ""));
            return;
        }
        if (path.equals(AvatarService.UPLOAD) || path.startsWith("avatar/")) { // the head pictures: the upload's header names the session
            String auth = ex.getRequestHeaders().getFirst("authId");
            String owner;
            synchronized (this) {
                owner = sessions.get(auth != null ? auth : String.valueOf(cookie(ex.getRequestHeaders().getFirst("Cookie"), "authId")));
            }
            if (avatars.handle(ex, path, owner, ex.getRequestBody().readAllBytes())) {
                return;
            }
        }
        if (path.startsWith("oauth/") && ex.getRequestMethod().equals("GET")) { // the platform's pages, opened in the web view
            platformPage(ex, path);
            return;
        }
        if (DeviceControlService.shareCode(ex, path)) {
            return;
        }
        if (OttCatalog.picture(ex, path)) {
            return;
        }
        if (path.equals("shcss-web/img/upload.do") || path.equals("camplat-oss/upload/uploadFile.do") || path.matches("shcss-web/img/\\d+\\.(jpg|mp4)")) {
            picture(ex, path);
            return;
        }
        if (path.startsWith("panel/rn_") && RN_PANELS.contains(path.substring(9, Math.max(9, path.lastIndexOf('_'))))) {
            rnPanel(ex, path.substring(9, path.lastIndexOf('_')));
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), params);
        String body = read(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.startsWith("%7B")) { // a raw body of URL-encoded JSON (the food tasks)
            body = URLDecoder.decode(body, StandardCharsets.UTF_8);
        }
        String signer = null; // the open platform's body, AES text under a key it handed out: that key's user sent it
        if (body.matches("[0-9a-f]{40,}")) synchronized (this) {
            for (Map.Entry<String, String> key : keys.entrySet()) {
                String text = KudaWatchService.plain(body, List.of(key.getKey()));
                if (!text.equals(body)) {
                    body = text;
                    signer = key.getValue();
                    break;
                }
            }
        }
        if (body.trim().startsWith("{")) {
            json(body, params);
        } else if (type != null && type.startsWith("multipart/") && !path.equals("shcss-web/img/upload.do")) { // a form's fields beside its file (the voice messages')
            for (String part : body.split("--" + type.replaceAll(".*boundary=", ""))) {
                java.util.regex.Matcher field = java.util.regex.Pattern.compile("name=\"([^\"]+)\"(?:; filename=\"[^\"]*\")?\r\n(?:[^\r\n]+\r\n)*\r\n(.*)\r\n", java.util.regex.Pattern.DOTALL).matcher(part);
                if (field.find()) params.put(field.group(1), field.group(2));
            }
        } else if ((type == null || type.contains("form")) && !path.equals("shcss-web/img/upload.do")) { // an upload's body is a picture
            form(body, params);
        }
        String session = cookie(ex.getRequestHeaders().getFirst("Cookie"), "authId");
        String user;
        String answer = null;
        if (path.startsWith("shcss-web/newQz/") || path.startsWith("shcss-web/qz/")) {
            try {
                answer = chat.answer(path.substring("shcss-web/".length()), params, body);
            } catch (Exception e) {
                answer = null;
            }
        }
        synchronized (this) {
            user = session != null ? sessions.get(session) : signer;
            answer = answer != null ? answer : answer(ex, path, params, user);
        }
        int status = answer != null ? 200 : user == null && HomeServices.MEMBERS_ONLY.contains(path) ? 401 : 404; // a member's call without a session: not signed in
        byte[] out = (answer != null ? answer : status == 401 ? "{\"code\":\"1101\",\"desc\":\"用户未登录\"}"
                : "{\"code\":\"404\",\"desc\":\"no such path: " + esc(path) + "\"}").getBytes(StandardCharsets.UTF_8);
        // the food, recipe-favourites and bake-recipe services send UTF-8 text without naming it: their clients read it as Latin-1 and decodes it again
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=" + (path.startsWith("sh-web/food") || path.startsWith("sh-web/deliciousRecipe") || path.startsWith("sh-web/bake/") ? "ISO-8859-1" : "UTF-8"));
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The pictures' upload (the topic editor's, the feedback's): kept (a multipart body's file), answered with its address, which serves it.
     * The TV family line's files (camplat-oss, its videos) are kept the same way, answered with their id, size and address.
     */
    private void picture(HttpExchange ex, String path) throws IOException {
        byte[] out;
        int status = 200;
        synchronized (this) {
            if (path.endsWith("upload.do") || path.endsWith("uploadFile.do")) {
                byte[] body = ex.getRequestBody().readAllBytes();
                byte[] file = AvatarService.filePart(body, ex.getRequestHeaders().getFirst("Content-Type"));
                uploads.add(file != null ? file : body);
                String url = start() + "/shcss/shcss-web/img/" + uploads.size() + (path.startsWith("camplat") ? ".mp4" : ".jpg");
                out = (path.startsWith("camplat") ? "{\"code\":\"0\",\"data\":{\"fileObjectId\":\"F" + uploads.size() + "\",\"fileSize\":"
                        + uploads.get(uploads.size() - 1).length + ",\"fileUrl\":\"" + url + "\"}}" : "{\"code\":\"0\",\"data\":\"" + url + "\"}").getBytes(StandardCharsets.UTF_8);
            } else {
                int n = Integer.parseInt(path.replaceAll(".*/(\\d+)\\..*", "$1")); // img/N.jpg or img/N.mp4
                out = n >= 1 && n <= uploads.size() ? uploads.get(n - 1) : new byte[0];
                status = out.length > 0 ? 200 : 404;
                ex.getResponseHeaders().set("Content-Type", "image/jpeg");
            }
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The address of the TV family line's uploaded file with that id ("F" and its number), or null for none uploaded. */
    synchronized String uploadUrl(String fileObjectId) {
        int n = fileObjectId.matches("F\\d{1,9}") ? Integer.parseInt(fileObjectId.substring(1)) : 0;
        return n >= 1 && n <= uploads.size() ? start() + "/shcss/shcss-web/img/" + n + ".mp4" : null;
    }

    private String answerDeviceInfo(Map<String, String> p, String user) {
        if (user == null) {
            return "{\"code\":\"1101\",\"desc\":\"用户未登录\"}";
        }
        StringBuilder sb = new StringBuilder();
        try {
            org.json.JSONArray asked = new org.json.JSONArray("[" + p.getOrDefault("deviceList", "") + "]");
            for (int i = 0; i < asked.length(); i++) {
                Map<String, Object> device = device(user, asked.getJSONObject(i).optString("deviceId"));
                if (device != null) { // with the SKUs it was bound under (skuCode), a list as the app reads it, its name and room's
                    Map<String, Object> item = new LinkedHashMap<>(device);
                    item.putIfAbsent("name", device.get("deviceName"));
                    for (Map<String, Object> room : rooms.getOrDefault(String.valueOf(device.get("familyId")), new ArrayList<>())) {
                        if (String.valueOf(room.get("id")).equals(String.valueOf(device.get("groupId")))) {
                            item.put("groupName", room.get("name"));
                        }
                    }
                    homesOf(user).stream().filter(h -> String.valueOf(h.get("id")).equals(String.valueOf(device.get("familyId"))))
                            .forEach(h -> item.put("familyName", h.get("familyName"))); // and its family's and maker's names
                    java.util.Arrays.stream(CATALOGUE).filter(k -> k[6].equals(String.valueOf(device.get("modelId")))).forEach(k -> item.putIfAbsent("factoryName", k[3]));
                    String json = toJson(item);
                    String sku = String.valueOf(device.getOrDefault("skuCode", ""));
                    sb.append(sb.length() > 0 ? "," : "").append(json, 0, json.length() - 1).append(json.length() > 2 ? "," : "")
                            .append("\"skuCodeList\":[").append(sku.isEmpty() ? "" : "\"" + esc(sku) + "\"").append("]}");
                }
            }
        } catch (org.json.JSONException e) {
            return "{\"code\":\"1\",\"desc\":\"deviceList is not a list\"}";
        }
        return sb.length() == 0 ? "{\"code\":\"1\",\"desc\":\"no such device\"}"
                : "{\"code\":\"0\",\"desc\":\"\",\"data\":{\"deviceInfoList\":[" + sb + "]}}";
    }

    private String answer(HttpExchange ex, String path, Map<String, String> p, String user) {
        String tvAnswer = tv.answer(path, p, user, user == null ? null : devices.get(user));
        if (tvAnswer != null) {
            return tvAnswer;
        }
        if (path.endsWith("config/getConfigValue.do") || path.endsWith("config/getConfigValue")) { // the remote config: the asked keys that it holds
            Map<String, String> held = new LinkedHashMap<>();
            held.put("COOK_SCENE_URL", "http://127.0.0.1:" + http.getAddress().getPort() + "/cdn/kitchen/linkage.json");
            // the radio: its recommended category and its category tabs (ids of the radio content stand-in's data)
            held.put("qt_fm_recommend", "{\"id\":\"521\",\"title\":\"为你推荐\",\"type\":\"1\",\"backCategoryId\":\"521\"}");
            held.put("qt_fm_categoy", "[{\"id\":\"521\",\"name\":\"音乐\"},{\"id\":\"523\",\"name\":\"相声\"}]");
            for (String[] page : WEB_PAGES) { // the web pages it names, which it serves
                held.put(page[0], "http://127.0.0.1:" + http.getAddress().getPort() + "/cdn/page/" + page[1]);
            }
            StringBuilder sb = new StringBuilder();
            for (String key : (p.getOrDefault("keys", "") + "," + p.getOrDefault("key", "")).split(",")) {
                if (held.containsKey(key)) {
                    sb.append(sb.length() > 0 ? "," : "").append('"').append(key).append("\":\"").append(esc(held.get(key))).append('"');
                }
            }
            if (sb.length() > 0) { // holding none of the asked keys, it answers not found
                return "{\"code\":\"0\",\"desc\":\"\",\"data\":{" + sb + "}}";
            }
        }
        if (path.equals("kitchen/linkage.json")) {
            return KITCHEN_LINKAGES;
        }
        if (path.equals("help_entry.html")) { // the camera live view's 帮助
            return "<html><head><title>摄像机使用帮助</title></head><body><p>画面加载失败：请确认摄像机已通电并联网，点击重试。</p><p>全屏：点击全屏横屏观看，点击返回退出全屏。</p></body></html>";
        }
        if (path.equals("asc/wap/forgetpsw/show_1.do")) { // the password sign-in's 忘记密码
            return "<html><head><title>找回密码</title></head><body><p>找回密码请联系客服。</p></body></html>";
        }
        for (String[] page : WEB_PAGES) {
            if (path.equals("page/" + page[1])) {
                return "<html><head><title>" + page[2] + "</title></head><body>" + page[3] + "</body></html>";
            }
        }
        if (path.equals("shcss-web/cloudRecipe/execute.do")) { // a recipe step's command, run on the user's bound device
            String refused = command(user, p.get("deviceId"), p.getOrDefault("cmd", ""));
            return refused == null ? "{\"code\":\"0\",\"desc\":\"\"}" : "{\"code\":\"1\",\"desc\":\"" + refused + "\"}";
        }
        if (path.startsWith("sh-web/deliciousRecipe/")) {
            try {
                return cloudRecipes.delicious(path.substring("sh-web/deliciousRecipe/".length()), p, user);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        if (path.startsWith("sh-web/bake/query") && path.endsWith("RecipeList")) { // the oven's recipe page (烤谱): top and new recipes, a search
            try {
                return cloudRecipes.bake(path.substring("sh-web/bake/".length()), p);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        if (path.startsWith("shcss-web/cloudRecipe/") && path.endsWith(".do")) {
            try {
                return cloudRecipes.answer(path.substring("shcss-web/cloudRecipe/".length(), path.length() - 3), p, user);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        if (path.startsWith("pptv-web/reflectScreen/")) { // the video screens' catalogue
            return VideoCatalog.get().answer(path.substring("pptv-web/reflectScreen/".length()), p);
        }
        if (path.startsWith("camplat-web/") || path.startsWith("api/trade/camplat/") || path.endsWith("CameraData")) { // the camera cloud
            String answer = camera.answer(path, p, user);
            if (answer != null) {
                return answer;
            }
        }
        if (path.startsWith("api/program/") || path.startsWith("api/series/") || path.startsWith("api/ott/") || path.startsWith("api/category/") || path.startsWith("v1/navigation/")) {
            return OttCatalog.get().answer(path, p); // the TV's video catalogue
        }
        if (path.startsWith("shcss-web/health/")) {
            Map<String, String> a = user == null ? null : accounts.get(user);
            return scale.answer(path.substring("shcss-web/".length()), p, a == null ? null : new String[] {a.get("custNum"), a.getOrDefault("nickName", user),
                    a.get("gender"), a.get("birthdate"), a.get("height"), a.get("weight")});
        }
        if (path.startsWith("shcss-web/bp/")) {
            return bloodPressure.answer(path.substring("shcss-web/".length()), p);
        }
        if (path.startsWith("shcss-web/newQz/") || path.startsWith("shcss-web/qz/") || path.equals("shcss-web/homepage/queryWonderfulInfo.do")) { // the topic screens' circles
            Map<String, String> a = user == null ? null : accounts.get(user);
            try {
                return community.answer(path.substring(path.indexOf('/', "shcss-web/".length()) + 1).replace(".do", ""), p,
                        a == null ? null : a.get("custNum"), a == null ? null : a.getOrDefault("nickName", user));
            } catch (Exception e) {
                return "{\"code\":\"1\",\"desc\":\"" + esc(String.valueOf(e.getMessage())) + "\"}";
            }
        }
        try {
            String served = path.matches("sh-web/v2/(ass|store|address)/.*|sh-web/v2/home/queryClientAdvert") ? afterSales.answer(path.substring(10), p, user,
                    devices.getOrDefault(user, new LinkedHashMap<>()), CATALOGUE) : homeServices.answer(path, p, user, CATALOGUE);
            if (served != null) {
                return served;
            }
        } catch (org.json.JSONException | NumberFormatException e) {
            return "{\"code\":\"1\",\"desc\":\"" + esc(String.valueOf(e.getMessage())) + "\"}";
        }
        if (path.startsWith("api/trade/shuser/") || path.startsWith("api/trade/shreport/")) { // the growth system
            try {
                String grown = growth.answer(path.substring(path.lastIndexOf('/') + 1), p, user == null ? null : accounts.get(user));
                if (grown != null) {
                    return grown;
                }
            } catch (Exception e) {
                return "{\"responseCode\":\"1\",\"responseMsg\":\"" + esc(String.valueOf(e.getMessage())) + "\"}";
            }
        }
        String healthy = health.answer(path, p); // the Bluetooth health devices, the thermometer and the Kuda watch
        healthy = healthy != null ? healthy : watch.answer(path, p, user == null ? null : devices.getOrDefault(user, new LinkedHashMap<>()).get(p.get("deviceId")));
        healthy = healthy != null ? healthy : openRecords.answer(path, p);
        if (healthy != null) {
            return healthy;
        }
        String locked = lock.answer(path, p, user);
        if (locked != null && user != null && lock.recorded(path, p)) {
            push(user, "2", "门锁“" + p.get("deviceId") + "”有新的记录");
        }
        if (locked != null) {
            return locked;
        }
        String controlled = control.answer(path, p, user, start(), this::command);
        if (controlled != null) {
            return controlled;
        }
        switch (path) {
            case "api/trade/shpush/sub": // the push service's subscription of this install, signed in or not
            case "api/trade/shpush/unLoginSub":
                if (user != null && p.get("token") != null) {
                    pushTokens.put(p.get("token"), user);
                }
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\"}";
            case "shpush-web/api/trade/shpush/queryMessageList": { // the user's messages pushed after syncTime, newest first
                if (user == null) {
                    return "{\"responseCode\":\"1\",\"responseMsg\":\"not signed in\"}";
                }
                long since = p.get("syncTime") == null ? 0 : Long.parseLong(p.get("syncTime"));
                StringBuilder list = new StringBuilder();
                for (String m : messages.getOrDefault(user, new ArrayList<>())) {
                    if (pushTime(m) > since) {
                        list.append(list.length() > 0 ? "," : "").append(m);
                    }
                }
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":[" + list + "]}";
            }
            case "ids/needVerifyCode":
                return "{\"needVerifyCode\":false,\"isIarVerifyCode\":false,\"isUseSlideVerifycode\":false}";
            case "rdsy/needVerifyCode":
                return rdsy("{\"status\":\"COMPLETE\",\"code\":\"R0000\",\"data\":{\"status\":\"0\",\"riskType\":\"\",\"ticket\":\""
                        + UUID.randomUUID().toString().replace("-", "") + "\"}}");
            case "ids/iarVerifyCodeTicket":
                return "{\"ticket\":\"" + UUID.randomUUID().toString().replace("-", "") + "\"}";
            case "ids/login": {
                String name = p.get("username");
                if (name == null || name.isEmpty()) {
                    return "{\"errorCode\":\"unknownUsername\"}";
                }
                String password = p.containsKey("password2") ? p.get("password2") : p.get("password");
                if (password == null || password.isEmpty()) {
                    return "{\"errorCode\":\"badPassword.msg1\"}";
                }
                Map<String, String> account = signIn(ex, name);
                // "desc"/"data" as the member-info answer: the sign-in hands this answer to LoginUtils.dealNewUserInfo
                return "{\"code\":\"0\",\"desc\":\"success\",\"userId\":\"" + esc(account.get("custNum")) + "\",\"custNum\":\""
                        + esc(account.get("custNum")) + "\",\"data\":{\"custNum\":\"" + esc(account.get("custNum"))
                        + "\",\"accountName\":\"" + esc(name) + "\",\"aliasName\":\"" + esc(account.getOrDefault("nickName", name)) + "\"}}";
            }
            case "rdsy/sendCode": {
                org.json.JSONObject block = block(p);
                org.json.JSONObject data = block == null ? null : block.optJSONObject("data");
                String phone = data == null ? "" : data.optString("cntctMobileNum");
                if (!phone.matches("1\\d{10}")) {
                    return rdsy("{\"status\":\"FAILED\",\"code\":\"R0103\",\"msg\":\"请输入正确的手机号\"}");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                String ticket = UUID.randomUUID().toString().replace("-", "");
                smsTickets.put(ticket, new String[]{phone, code});
                smsCodes.put(phone, code);
                System.out.println("[cloud] SMS code for " + phone + ": " + code);
                return rdsy("{\"status\":\"COMPLETE\",\"code\":\"R0000\",\"msg\":\"\",\"data\":{\"ticket\":\"" + ticket + "\"}}");
            }
            case "ids/smartLogin/sms": {
                String token = p.get("smsToken");
                if (token != null && !token.isEmpty()) {
                    String phone = smsTokens.remove(token);
                    if (phone == null) {
                        return "{\"code\":\"SLR_ERR_0002\"}";
                    }
                    signIn(ex, phone);
                    return "{\"res_message\":\"SUCCESS\"}";
                }
                String[] sent = smsTickets.get(p.get("ticket"));
                if (sent == null) {
                    return "{\"code\":\"SLR_ERR_0002\"}";
                }
                if (!sent[1].equals(p.get("smsCode"))) {
                    return "{\"code\":\"SLR_ERR_0003\"}";
                }
                smsTickets.remove(p.get("ticket"));
                if (!accounts.containsKey(sent[0])) {
                    String smsToken = UUID.randomUUID().toString().replace("-", "");
                    smsTokens.put(smsToken, sent[0]);
                    return "{\"code\":\"SLR_ERR_0006\",\"smsToken\":\"" + smsToken + "\"}";
                }
                signIn(ex, sent[0]);
                return "{\"res_message\":\"SUCCESS\"}";
            }
            case "ids/qrLoginMobileScan": // a web page's sign-in code scanned: "0", "2" once scanned, "1" signed out
                return "{\"res_code\":\"" + (user == null ? "1" : qrLogins.putIfAbsent(p.getOrDefault("qrToken", ""), user) == null ? "0" : "2") + "\"}";
            case "ids/qrLoginMobileAuthorize": // confirmed once, by the account that scanned it
                return "{\"res_code\":\"" + (user == null ? "1" : qrLogins.remove(p.getOrDefault("uuid", ""), user) && qrSignedIn.put(p.getOrDefault("uuid", ""), user) == null ? "0" : "2") + "\"}";
            case "ids/logout":
                sessions.values().remove(user);
                return "{\"success\":true,\"code\":0,\"desc\":\"\"}"; // success is what the sign-out screens read
            case "shcss-web/api/member/queryMemberBaseInfo.do":
            case "shcss-web/member/queryMemberBaseInfo.do": // the profile's (its head picture after an upload)
            case "api/member/queryMemberBaseInfo.do": {
                if (user == null) {
                    return "{\"code\":\"1101\",\"desc\":\"用户未登录\"}";
                }
                Map<String, String> a = accounts.get(user);
                // "desc"/"data" is the form the sign-in reads (LoginUtils.dealNewUserInfo), "result" the older one
                return "{\"status\":\"COMPLETE\",\"code\":\"0\",\"msg\":\"\",\"desc\":\"success\",\"data\":{\"custNum\":\"" + esc(a.get("custNum"))
                        + "\",\"accountName\":\"" + esc(user) + "\",\"aliasName\":\"" + esc(a.getOrDefault("nickName", user))
                        + "\",\"headPic\":\"" + esc(avatars.address(start(), user)) + "\"},\"result\":{\"memeberType\":\"1\",\"memberBaseInfo\":{\"custNum\":\""
                        + esc(a.get("custNum")) + "\",\"userName\":\"" + esc(user) + "\",\"nickName\":\"" + esc(a.getOrDefault("nickName", user)) + "\"}}}";
            }
            case "shcss-web/api/member/modifyMemberBaseInfo.do":
            case "shcss-web/member/modifyMemberBaseInfo.do": {
                if (user == null) {
                    return "{\"code\":\"1101\",\"desc\":\"用户未登录\"}";
                }
                for (String field : new String[]{"nick", "gender", "birthdate", "height", "weight"}) {
                    if (p.containsKey(field)) {
                        accounts.get(user).put(field.equals("nick") ? "nickName" : field, p.get(field));
                    }
                }
                return "{\"code\":\"0\",\"desc\":\"SUCCESS\"}";
            }
            case "shcss-web/member/saveAgreementVersion.do": { // the user agreed to this version of the privacy terms
                if (user == null) {
                    return "{\"code\":\"1101\",\"desc\":\"用户未登录\"}";
                }
                accounts.get(user).put("agreementVersion", p.getOrDefault("versionNo", ""));
                return "{\"code\":\"0\",\"desc\":\"SUCCESS\"}";
            }
            case "api/trade/shcss/queryUserSettings": // the privacy switches of the user (or, signed out, of the phone): on until turned off
            case "api/trade/shcss/updatePersonalizedRecommend": { // a switch turned on ("1") or off ("0")
                String owner = user != null ? user : p.containsKey("deviceId") ? "device:" + p.get("deviceId") : null;
                if (owner == null) {
                    return "{\"responseCode\":\"1101\",\"responseMsg\":\"用户未登录\"}";
                }
                Map<String, String> kept = privacySettings.computeIfAbsent(owner, k -> new LinkedHashMap<>(Map.of("recommendSwitch", "1", "promotionSwitch", "1")));
                if (path.endsWith("updatePersonalizedRecommend")) {
                    String key = p.containsKey("recommendSwitch") ? "recommendSwitch" : "promotionSwitch";
                    if (!"0".equals(p.get(key)) && !"1".equals(p.get(key))) {
                        return "{\"responseCode\":\"1\",\"responseMsg\":\"no switch value\"}";
                    }
                    kept.put(key, p.get(key));
                }
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":{\"recommendSwitch\":\"" + kept.get("recommendSwitch")
                        + "\",\"promotionSwitch\":\"" + kept.get("promotionSwitch") + "\",\"promotionDisplay\":\"1\"}}";
            }
            case "shcss-web/product/queryProductPro.do": { // the catalogue's products of the models asked for (modelIdList)
                StringBuilder products = new StringBuilder();
                for (String model : p.getOrDefault("modelIdList", "").split(",")) {
                    for (String[] sku : CATALOGUE) {
                        if (sku[6].equals(model)) {
                            products.append(products.length() > 0 ? "," : "").append("{\"modelId\":\"").append(sku[6]).append("\",\"modelName\":\"")
                                    .append(sku[5]).append("\",\"productName\":\"").append(sku[5]).append("\",\"skuCodeList\":[\"").append(sku[4])
                                    .append("\"],\"panelPassportFlag\":\"").append(GUARDED.contains(model) ? "1" : "0").append("\"").append(TvService.product(model))
                                    .append(RN_PANELS.contains(model) ? ",\"versionNum\":1,\"rnFileUrl\":\"" + start() + "/cdn/panel/rn_" + model + "_1.zip\"" : "")
                                    .append(TEMPLATES.containsKey(model) || DeviceControlService.TEMPLATES.containsKey(model) ? ",\"templateId\":\"" + model + "\"}" : "}");
                            break;
                        }
                    }
                }
                products.append(products.length() > 0 ? "," : "").append(coreBundle.product(start())); // the RN core bundle comes with them
                return "{\"code\":\"0\",\"desc\":\"\",\"data\":[" + products + "]}";
            }
            case "shcss-web/product/queryProductModelInfo.do": { // the catalogue's model of that modelId (none: an empty list)
                StringBuilder models = new StringBuilder();
                for (String[] sku : CATALOGUE) {
                    if (sku[6].equals(p.get("modelId")) && models.length() == 0) {
                        models.append("{\"modelId\":\"").append(sku[6]).append("\",\"modelName\":\"").append(esc(sku[5]))
                                .append("\",\"productName\":\"").append(esc(sku[5])).append("\",\"categoryId\":\"").append(sku[0])
                                .append("\",\"brandId\":\"").append(sku[2]).append("\",\"bindType\":").append(sku[7])
                                .append(",\"connectionType\":").append(sku[8]).append(",\"skuCodeList\":[\"").append(sku[4])
                                .append("\"],\"modelIconUrl\":\"\",\"modelDescription\":\"\"}");
                    }
                }
                return "{\"code\":\"0\",\"msg\":\"\",\"data\":[" + models + "]}";
            }
            case "shcss-web/file/getFileList.do": { // the help videos of a fileCategory
                StringBuilder sb = new StringBuilder();
                for (String[] f : HELP) {
                    if (f[0].equals("file") && f[1].equals(p.get("fileCategory"))) {
                        sb.append(sb.length() > 0 ? "," : "").append("{\"fileUrl\":\"").append(esc(f[2])).append("\",\"videoImg\":\"").append(esc(f[3])).append("\"}");
                    }
                }
                return "{\"code\":\"0\",\"desc\":\"\",\"data\":[" + sb + "]}";
            }
            case "shcss-web/question/queryQuestionInfo.do": { // the help questions of a questionType (and id, when given)
                StringBuilder sb = new StringBuilder();
                for (String[] q : HELP) {
                    if (q.length == 4 && q[0].equals(p.get("questionType")) && (p.get("id") == null || q[1].equals(p.get("id")))) {
                        sb.append(sb.length() > 0 ? "," : "").append("{\"id\":\"").append(q[1]).append("\",\"title\":\"").append(esc(q[2]))
                                .append("\",\"question\":\"").append(esc(q[2])).append("\",\"answer\":\"").append(esc(q[3])).append("\"}");
                    }
                }
                return "{\"code\":\"0\",\"desc\":\"\",\"data\":[" + sb + "]}";
            }
            case "shcss-web/myMenu/queryMyMenuCategoryList.do": {
                // the my tab's menus: categories by the types MineDrawerFragmentPresenter routes on, type "1" the
                // more-function screens MyItemClickManager opens by class name (linkType "1" native)
                String[][] more = {{"情景模式", "com.mivaro.smarthome.linkage.activity.LinkageManagerActivity"},
                        {"家人管理", "com.mivaro.smarthome.ui.homemaneger.HomeManagerListActivity"},
                        {"设备管理", "com.mivaro.smarthome.ui.devicemanage.DeviceManageActivity"},
                        {"体验中心", "com.mivaro.base.hometabmodule.ui.VirtualExperienceListActivity"},
                        {"说明书", "com.mivaro.smarthome.ui.deviceinstr.DeviceInstructionActivity"},
                        {"虚拟社区", "com.mivaro.communicatemodule.activity.CommunicateActivity"},
                        {"在线客服", "com.mivaro.smarthome.ui.myTab.OnlineServerActivity"},
                        {"我的服务", "com.mivaro.smarthome.ui.myTab.MyServiceActivity"}, // the older my tabs' row
                        {"发现", "com.mivaro.smarthome.topicmodule.activity.DiscoveryMainActivity"}}; // the older home's 更多
                String[][] manage = {{"路由器管理", "com.mivaro.smarthome.ui.routermanage.RouterManageActivity"},
                        {"小组件", "com.mivaro.widget.activity.WidgetMainActivity"},
                        {"关于", "com.mivaro.smarthome.ui.myTab.AboutActivity"},
                        {"联系我们", "com.mivaro.smarthome.ui.myTab.ContactUsActivity"}, // the native page: 意见反馈, 故障自检
                        {"售后服务", "com.mivaro.afterservice.AfterServiceActivity"}}; // the native after-sales home
                String[][] categories = {{"1", "更多功能"}, {"2", "管理"}, {"8", "个人信息"}, {"4", "帮助与反馈"},
                        {"5", "联系我们"}, {"9", "第三方账号"}, {"6", "设置"}};
                StringBuilder sb = new StringBuilder();
                for (String[] c : categories) {
                    StringBuilder menus = new StringBuilder();
                    for (String[] m : c[0].equals("1") ? more : c[0].equals("2") ? manage : new String[0][]) {
                        menus.append(menus.length() > 0 ? "," : "").append("{\"menuName\":\"").append(m[0])
                                .append("\",\"linkUrl\":\"").append(m[1]).append("\",\"linkType\":\"1\",\"roleType\":\"1\"}");
                    }
                    sb.append(sb.length() > 0 ? "," : "").append("{\"categoryType\":\"").append(c[0]).append("\",\"categoryName\":\"")
                            .append(c[1]).append("\",\"menuInfoList\":[").append(menus).append("]}");
                }
                return "{\"code\":\"0\",\"desc\":\"\",\"data\":[" + sb + "]}";
            }
            case "open-web/api/v3/getKey": {
                String key = UUID.randomUUID().toString().replace("-", "");
                keys.put(key, user);
                return "{\"code\":\"0\",\"desc\":\"\",\"data\":\"" + key + "\"}";
            }
            case "api/trade/shcss/getAllDeviceTypes": { // the manuals' list (说明书): the catalogue's models, each with its SKU codes
                Map<String, StringBuilder> models = new LinkedHashMap<>();
                for (String[] sku : CATALOGUE) {
                    StringBuilder m = models.computeIfAbsent(sku[6], k -> new StringBuilder("{\"modelId\":\"" + k + "\",\"modelName\":\""
                            + esc(sku[5]) + "\",\"modelIconUrl\":\"\",\"skuCodeList\":["));
                    m.append(m.charAt(m.length() - 1) == '[' ? "" : ",").append("\"").append(sku[4]).append("\"");
                }
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":["
                        + String.join(",", models.values().stream().map(m -> m + "]}").toArray(String[]::new)) + "]}";
            }
            case "api/trade/shcss/getSkuInstruction": { // a SKU's manual: the catalogue keeps no PDF, so the app shows its web page of the model
                boolean known = java.util.Arrays.stream(CATALOGUE).anyMatch(k -> k[6].equals(p.get("modelId")) && k[4].equals(p.get("skuCode")));
                return known ? "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":{\"instructionUrl\":\"\"}}"
                        : "{\"responseCode\":\"1\",\"responseMsg\":\"no such sku\"}";
            }
            case "api/trade/shcss/createFamily": {
                if (user == null) {
                    return "{\"responseCode\":\"1101\",\"responseMsg\":\"用户未登录\"}";
                }
                String name = p.get("familyName");
                if (name == null || name.isEmpty()) {
                    return "{\"responseCode\":\"1\",\"responseMsg\":\"familyName is empty\"}";
                }
                List<Map<String, Object>> list = homes.computeIfAbsent(user, k -> new ArrayList<>());
                Map<String, Object> home = new LinkedHashMap<>(p);
                home.put("id", nextId++);
                home.put("familyName", name);
                home.put("currentFlag", list.isEmpty() ? 1 : 0);
                home.put("familyAdmin", user);
                home.put("adminFlag", "1");
                home.put("deviceFlag", 0);
                home.put("deviceNum", "0");
                list.add(home);
                try { // the rooms it is sent (groups: [{groupName, ...}]); a home sent none holds the default room
                    org.json.JSONArray groups = new org.json.JSONArray("[" + (p.getOrDefault("groups", "").trim().isEmpty() ? "{\"groupName\":\"默认房间\",\"defaultFlag\":\"1\"}" : p.get("groups")) + "]");
                    for (int i = 0; i < groups.length(); i++) {
                        Map<String, String> g = new LinkedHashMap<>();
                        g.put("familyId", String.valueOf(home.get("id")));
                        g.put("groupName", groups.getJSONObject(i).optString("groupName"));
                        g.put("defaultFlag", groups.getJSONObject(i).optString("defaultFlag", "0")); // "1": the default room
                        answer(ex, "api/trade/shcss/createGroup", g, user);
                    }
                } catch (org.json.JSONException e) {
                    return "{\"responseCode\":\"1\",\"responseMsg\":\"groups is not a list\"}";
                }
                home.remove("groups");
                Map<String, Object> made = new LinkedHashMap<>(home);
                made.put("familyID", String.valueOf(home.get("id"))); // as the guide reads the new home's id
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":" + toJson(made) + "}";
            }
            case "api/trade/shcss/createGroup": {
                if (user == null) {
                    return "{\"responseCode\":\"1101\",\"responseMsg\":\"用户未登录\"}";
                }
                String familyId = p.get("familyId");
                String name = p.get("groupName");
                if (familyId == null || !ownsFamily(user, familyId)) {
                    return "{\"responseCode\":\"1\",\"responseMsg\":\"no such family\"}";
                }
                if (name == null || name.trim().isEmpty()) {
                    return "{\"responseCode\":\"1\",\"responseMsg\":\"groupName is empty\"}";
                }
                List<Map<String, Object>> list = rooms.computeIfAbsent(familyId, k -> new ArrayList<>());
                for (Map<String, Object> room : list) {
                    if (name.equals(room.get("name"))) {
                        return "{\"responseCode\":\"2\",\"responseMsg\":\"房间名称已存在\"}";
                    }
                }
                Map<String, Object> room = new LinkedHashMap<>();
                room.put("id", String.valueOf(nextId++));
                room.put("name", name);
                room.put("familyId", familyId);
                room.put("flag", p.getOrDefault("defaultFlag", "0"));
                room.put("num", "0");
                room.put("sn", String.valueOf(list.size() + 1));
                list.add(room);
                for (String id : p.getOrDefault("deviceIdList", "").split(",")) { // the user's devices put in as it is made, as moveMc does
                    Map<String, Object> device = devices.getOrDefault(user, new LinkedHashMap<>()).get(id);
                    if (device != null) {
                        device.put("groupId", room.get("id"));
                    }
                }
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":" + toJson(room) + "}";
            }
            case "api/trade/shcss/queryGroupInfo": {
                if (user == null) {
                    return "{\"responseCode\":\"1101\",\"responseMsg\":\"用户未登录\"}";
                }
                String familyId = p.get("familyId");
                if ("3".equals(p.get("accessType"))) {
                    // the gateway list: the user's devices bound as gateways (accessType 3), of the family given (else of every family)
                    StringBuilder gateways = new StringBuilder();
                    for (Map<String, Object> device : devices.getOrDefault(user, new LinkedHashMap<>()).values()) {
                        if ("3".equals(String.valueOf(device.get("accessType"))) && (familyId == null || familyId.equals(String.valueOf(device.get("familyId"))))) {
                            Map<String, Object> item = new LinkedHashMap<>(device);
                            item.put("id", device.get("deviceId"));
                            item.putIfAbsent("name", device.get("deviceName"));
                            gateways.append(gateways.length() > 0 ? "," : "").append(toJson(item));
                        }
                    }
                    return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":{\"groups\":[],\"devices\":[" + gateways + "]}}";
                }
                if (familyId == null || homesOf(user).stream().noneMatch(h -> familyId.equals(String.valueOf(h.get("id"))))) {
                    return "{\"responseCode\":\"1\",\"responseMsg\":\"no such family\"}";
                }
                StringBuilder sb = new StringBuilder();
                for (Map<String, Object> room : rooms.getOrDefault(familyId, new ArrayList<>())) { // each with its devices' count
                    Map<String, Object> r = new LinkedHashMap<>(room);
                    r.put("num", String.valueOf(seen(user, familyId).stream()
                            .filter(d -> String.valueOf(room.get("id")).equals(String.valueOf(d.get("groupId")))).count()));
                    sb.append(sb.length() > 0 ? "," : "").append(toJson(r));
                }
                StringBuilder inFamily = new StringBuilder(); // the devices bound into the family, online as in the device list
                for (Map<String, Object> d : seen(user, familyId)) {
                    if (familyId.equals(String.valueOf(d.get("familyId")))) {
                        Map<String, Object> item = new LinkedHashMap<>(d);
                        item.put("id", d.get("deviceId"));
                        item.putIfAbsent("name", d.get("deviceName"));
                        item.putIfAbsent("online", "1");
                        for (Map<String, Object> room : rooms.getOrDefault(familyId, new ArrayList<>())) { // its room's name, as the share page shows it
                            if (String.valueOf(room.get("id")).equals(String.valueOf(d.get("groupId")))) {
                                item.put("groupName", room.get("name"));
                            }
                        }
                        inFamily.append(inFamily.length() > 0 ? "," : "").append(toJson(item));
                    }
                }
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":{\"code\":\"0\",\"desc\":\"\",\"groups\":[" + sb + "],\"devices\":["
                        + inFamily + "]}}";
            }
            case "api/trade/shcss/queryRecommendRooms": {
                // The rooms a newly bound device can join: the family's own and the room names the cloud suggests.
                if (user == null) {
                    return "{\"responseCode\":\"1101\",\"responseMsg\":\"用户未登录\"}";
                }
                String familyId = p.get("familyId");
                if (familyId == null || !ownsFamily(user, familyId)) {
                    return "{\"responseCode\":\"1\",\"responseMsg\":\"no such family\"}";
                }
                StringBuilder mine = new StringBuilder();
                for (Map<String, Object> room : rooms.getOrDefault(familyId, new ArrayList<>())) {
                    mine.append(mine.length() > 0 ? "," : "").append("{\"roomId\":\"").append(esc(String.valueOf(room.get("id"))))
                            .append("\",\"roomName\":\"").append(esc(String.valueOf(room.get("name")))).append("\",\"flag\":\"")
                            .append(room.get("flag")).append("\"}");
                }
                StringBuilder recommended = new StringBuilder();
                for (String name : new String[] {"客厅", "主卧", "次卧", "厨房", "书房", "餐厅", "卫生间", "阳台"}) {
                    recommended.append(recommended.length() > 0 ? "," : "").append("{\"roomName\":\"").append(name).append("\"}");
                }
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":{\"myRoomInfoList\":[" + mine
                        + "],\"recommendRoomList\":[" + recommended + "]}}";
            }
            case "api/trade/shcss/moveMc": {
                // Puts the user's devices (deviceIdList) into a room (targetGroupId) of the family.
                if (user == null) {
                    return "{\"responseCode\":\"1101\",\"responseMsg\":\"用户未登录\"}";
                }
                String familyId = p.get("familyId");
                Map<String, Object> target = null;
                for (Map<String, Object> room : rooms.getOrDefault(familyId, new ArrayList<>())) {
                    if (String.valueOf(room.get("id")).equals(p.get("targetGroupId"))) {
                        target = room;
                    }
                }
                if (familyId == null || !ownsFamily(user, familyId) || target == null) {
                    return "{\"responseCode\":\"1\",\"responseMsg\":\"no such room\"}";
                }
                Map<String, Map<String, Object>> mine = devices.getOrDefault(user, new LinkedHashMap<>());
                String list = p.getOrDefault("deviceIdList", "");
                for (String id : list.split(",")) {
                    if (!mine.containsKey(id)) {
                        return "{\"responseCode\":\"1\",\"responseMsg\":\"no such device\"}";
                    }
                }
                for (String id : list.split(",")) {
                    mine.get(id).put("groupId", target.get("id"));
                }
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\"}";
            }
            case "api/trade/shcss/queryAllFamily": {
                if (user == null) {
                    return "{\"responseCode\":\"1101\",\"responseMsg\":\"用户未登录\"}";
                }
                StringBuilder sb = new StringBuilder();
                for (Map<String, Object> home : homesOf(user)) { // with its rooms and head count, as the family screens read them
                    String id = String.valueOf(home.get("id"));
                    Map<String, Object> item = new LinkedHashMap<>(home);
                    List<Map<String, Object>> its = rooms.getOrDefault(id, new ArrayList<>());
                    item.put("romNum", String.valueOf(its.size()));
                    item.put("familyMemberNum", String.valueOf(1 + familyMembers.getOrDefault(id, new LinkedHashMap<>()).size()));
                    item.put("deviceNum", String.valueOf(seen(user, id).stream()
                            .filter(d -> id.equals(String.valueOf(d.get("familyId")))).count())); // the devices bound into it
                    StringBuilder groups = new StringBuilder();
                    for (Map<String, Object> room : its) {
                        groups.append(groups.length() > 0 ? "," : "").append(toJson(room));
                    }
                    String json = toJson(item);
                    sb.append(sb.length() > 0 ? "," : "").append(json, 0, json.length() - 1).append(",\"groups\":[").append(groups).append("]}");
                }
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":[" + sb + "]}";
            }
            // The v4 family, room and member calls of the older home screens: code/desc answers over the same homes and rooms.
            case "cc/api/v4/queryFamilyListInfo": {
                if (user == null) {
                    return "{\"code\":\"1101\",\"desc\":\"用户未登录\"}";
                }
                StringBuilder sb = new StringBuilder();
                for (Map<String, Object> home : homesOf(user)) {
                    Map<String, Object> item = new LinkedHashMap<>(home);
                    item.put("familyId", home.get("id"));
                    item.put("romNum", String.valueOf(rooms.getOrDefault(String.valueOf(home.get("id")), new ArrayList<>()).size()));
                    sb.append(sb.length() > 0 ? "," : "").append(toJson(item));
                }
                return "{\"code\":\"0\",\"desc\":\"\",\"familys\":[" + sb + "]}";
            }
            case "cc/api/v4/createFamily":
            case "cc/api/v4/modifyFamilyInfo": {
                if (user == null) {
                    return "{\"code\":\"1101\",\"desc\":\"用户未登录\"}";
                }
                String name = p.get("familyName");
                if (name == null || name.trim().isEmpty()) {
                    return "{\"code\":\"1\",\"desc\":\"familyName is empty\"}";
                }
                List<Map<String, Object>> list = homes.computeIfAbsent(user, k -> new ArrayList<>());
                Map<String, Object> home = null;
                if (path.endsWith("modifyFamilyInfo")) {
                    home = family(user, p.get("familyId"));
                    if (home == null) {
                        return "{\"code\":\"1\",\"desc\":\"no such family\"}";
                    }
                } else {
                    home = new LinkedHashMap<>();
                    home.put("id", nextId++);
                    home.put("currentFlag", list.isEmpty() ? 1 : 0);
                    home.put("familyAdmin", user);
                    home.put("adminFlag", "1");
                    list.add(home);
                    try {
                        org.json.JSONArray groups = new org.json.JSONArray("[" + p.getOrDefault("groups", "") + "]");
                        for (int i = 0; i < groups.length(); i++) {
                            Map<String, String> g = new LinkedHashMap<>();
                            g.put("familyId", String.valueOf(home.get("id")));
                            g.put("groupName", groups.getJSONObject(i).optString("groupName"));
                            answer(ex, "api/trade/shcss/createGroup", g, user);
                        }
                    } catch (org.json.JSONException e) {
                        // no rooms given
                    }
                }
                for (String k : new String[] {"familyName", "familyCity", "familyBG"}) {
                    if (p.containsKey(k)) {
                        home.put(k, p.get(k));
                    }
                }
                return "{\"code\":\"0\",\"desc\":\"\",\"family\":{\"familyID\":\"" + home.get("id") + "\",\"familyName\":\""
                        + esc(String.valueOf(home.get("familyName"))) + "\",\"familyCity\":\"" + esc((String) home.get("familyCity"))
                        + "\",\"familyBG\":\"" + esc((String) home.get("familyBG")) + "\"}}";
            }
            case "cc/api/v4/deleteFamilyInfo":
            case "cc/api/v4/exitFamily": {
                Map<String, String> joined = familyMembers.get(String.valueOf(p.get("familyId")));
                if (path.endsWith("exitFamily") && joined != null && joined.remove(user) != null) {
                    memberShares.remove(p.get("familyId") + "/" + user);
                    return "{\"code\":\"0\",\"desc\":\"\"}"; // a member leaves the family
                }
                Map<String, Object> home = user == null ? null : family(user, p.get("familyId"));
                if (home == null) {
                    return "{\"code\":\"1\",\"desc\":\"no such family\"}";
                }
                homes.get(user).remove(home);
                rooms.remove(String.valueOf(home.get("id")));
                return "{\"code\":\"0\",\"desc\":\"\"}";
            }
            case "cc/api/v4/queryGroupInfo": {
                if (user == null || family(user, p.get("familyId")) == null) {
                    return "{\"code\":\"1\",\"desc\":\"no such family\"}";
                }
                StringBuilder groups = new StringBuilder();
                StringBuilder devs = new StringBuilder();
                for (Map<String, Object> room : rooms.getOrDefault(p.get("familyId"), new ArrayList<>())) {
                    int num = 0;
                    for (Map<String, Object> device : devices.getOrDefault(user, new LinkedHashMap<>()).values()) {
                        if (String.valueOf(room.get("id")).equals(String.valueOf(device.get("groupId")))) {
                            num++;
                            Map<String, Object> d = new LinkedHashMap<>(device);
                            d.put("id", device.get("deviceId"));
                            devs.append(devs.length() > 0 ? "," : "").append(toJson(d));
                        }
                    }
                    Map<String, Object> r = new LinkedHashMap<>(room);
                    r.put("num", num);
                    groups.append(groups.length() > 0 ? "," : "").append(toJson(r));
                }
                return "{\"code\":\"0\",\"desc\":\"\",\"groups\":[" + groups + "],\"devices\":[" + devs + "]}";
            }
            case "cc/api/v4/createGroup":
            case "cc/api/v4/modifyGroup":
            case "cc/api/v4/deleteGroup": {
                String familyId = p.get("familyId");
                if (user == null || family(user, familyId) == null) {
                    return "{\"code\":\"1\",\"desc\":\"no such family\"}";
                }
                List<Map<String, Object>> list = rooms.computeIfAbsent(familyId, k -> new ArrayList<>());
                Map<String, Object> room = null;
                for (Map<String, Object> r : list) {
                    if (String.valueOf(r.get("id")).equals(p.get("groupId"))) {
                        room = r;
                    }
                }
                if (path.endsWith("deleteGroup")) {
                    if (room == null) {
                        return "{\"code\":\"1\",\"desc\":\"no such room\"}";
                    }
                    list.remove(room);
                    return "{\"code\":\"0\",\"desc\":\"\"}";
                }
                String name = p.get("groupName");
                if (name == null || name.trim().isEmpty()) {
                    return "{\"code\":\"1\",\"desc\":\"groupName is empty\"}";
                }
                for (Map<String, Object> r : list) {
                    if (r != room && name.equals(r.get("name"))) {
                        return "{\"code\":\"2\",\"desc\":\"房间名称已存在\"}";
                    }
                }
                if (room == null) {
                    if (path.endsWith("modifyGroup")) {
                        return "{\"code\":\"1\",\"desc\":\"no such room\"}";
                    }
                    room = new LinkedHashMap<>();
                    room.put("id", String.valueOf(nextId++));
                    room.put("familyId", familyId);
                    room.put("flag", "0");
                    room.put("sn", String.valueOf(list.size() + 1));
                    list.add(room);
                }
                room.put("name", name);
                for (String id : p.getOrDefault("deviceIdList", p.getOrDefault("deviceId", "")).split(",")) {
                    Map<String, Object> device = devices.getOrDefault(user, new LinkedHashMap<>()).get(id);
                    if (device != null) {
                        device.put("groupId", room.get("id"));
                    }
                }
                return "{\"code\":\"0\",\"desc\":\"\",\"groupId\":\"" + room.get("id") + "\",\"group\":" + toJson(room) + "}";
            }
            case "cc/api/v4/moveMc": {
                // Puts one of the user's devices (deviceId) into a room (targetGroupId) of the family.
                Map<String, Object> device = user == null ? null : devices.getOrDefault(user, new LinkedHashMap<>()).get(p.get("deviceId"));
                boolean known = false;
                for (Map<String, Object> r : rooms.getOrDefault(p.get("familyId"), new ArrayList<>())) {
                    known |= String.valueOf(r.get("id")).equals(p.get("targetGroupId"));
                }
                if (device == null || !known || family(user, p.get("familyId")) == null) {
                    return "{\"code\":\"1\",\"desc\":\"no such device or room\"}";
                }
                device.put("groupId", p.get("targetGroupId"));
                return "{\"code\":\"0\",\"desc\":\"\"}";
            }
            case "api/trade/shcss/modifyFamilyInfo":
            case "api/trade/shcss/deleteFamily":
            case "api/trade/shcss/exitFamily":
            case "api/trade/shcss/modifyRoom":
            case "api/trade/shcss/deleteRoom": {
                // the trade API's family and room changes: the v4 ones, answered in the trade API's form
                String op = path.substring(path.lastIndexOf('/') + 1).replace("deleteFamily", "deleteFamilyInfo")
                        .replace("modifyRoom", "modifyGroup").replace("deleteRoom", "deleteGroup");
                return answer(ex, "cc/api/v4/" + op, p, user).replace("\"code\"", "\"responseCode\"").replace("\"desc\"", "\"responseMsg\"");
            }
            case "cc/api/group/move": // the older app's rooms, of the user's first family
                if (user != null && !homes.getOrDefault(user, new ArrayList<>()).isEmpty()) {
                    p.put("familyId", String.valueOf(homes.get(user).get(0).get("id")));
                }
                // fall through
            case "cc/api/v4/move": // the family's rooms in the order given, as sortRoom
                return answer(ex, "api/trade/shcss/sortRoom", p, user).replace("\"responseCode\"", "\"code\"").replace("\"responseMsg\"", "\"desc\"");
            case "sh-web/v2/model/queryMcModelScript": { // each asked model's scripts, dated when first asked for
                org.json.JSONArray data = new org.json.JSONArray();
                for (String model : p.getOrDefault("modeldList", "").split(",")) {
                    if (!model.isEmpty()) {
                        Map<String, Object> script = new LinkedHashMap<>();
                        script.put("modelId", model);
                        script.put("scriptUpdateTime", String.valueOf(scriptTimes.computeIfAbsent(model, k -> System.currentTimeMillis())));
                        data.put(new org.json.JSONObject(script));
                    }
                }
                return "{\"ret\":\"0\",\"msg\":\"\",\"data\":" + data + "}";
            }
            case "api/trade/shcss/sortRoom": { // the family's rooms: exactly those given, in their order (groups: [{groupId, sn}], sn counting down)
                if (user == null || family(user, p.get("familyId")) == null) {
                    return "{\"responseCode\":\"1\",\"responseMsg\":\"no such family\"}";
                }
                try {
                    org.json.JSONArray order = new org.json.JSONArray("[" + p.getOrDefault("groups", "") + "]");
                    java.util.Set<String> listed = new java.util.HashSet<>();
                    for (int i = 0; i < order.length(); i++) {
                        listed.add(order.getJSONObject(i).optString("groupId"));
                        for (Map<String, Object> room : rooms.getOrDefault(p.get("familyId"), new ArrayList<>())) {
                            if (String.valueOf(room.get("id")).equals(order.getJSONObject(i).optString("groupId"))) {
                                room.put("sn", order.getJSONObject(i).optString("sn"));
                            }
                        }
                    }
                    List<Map<String, Object>> kept = rooms.getOrDefault(p.get("familyId"), new ArrayList<>());
                    kept.removeIf(room -> !listed.contains(String.valueOf(room.get("id")))); // the rooms left out are deleted
                    kept.sort((a, b) -> Integer.compare(Integer.parseInt(String.valueOf(b.get("sn"))), Integer.parseInt(String.valueOf(a.get("sn")))));
                } catch (org.json.JSONException | NumberFormatException e) {
                    return "{\"responseCode\":\"1\",\"responseMsg\":\"groups is not a list\"}";
                }
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\"}";
            }
            case "api/trade/shcss/addFamilyMember":
            case "api/trade/shcss/queryFamilyMember":
            case "api/trade/shcss/updateFamilyMember":
            case "api/trade/shcss/deleteFamilyMember": {
                // a family's other members: an account joins by its name (phone), with a remark name
                Map<String, Object> home = user == null ? null : family(user, p.get("familyId"));
                if (home == null) {
                    return "{\"responseCode\":\"1\",\"responseMsg\":\"no such family\"}";
                }
                Map<String, String> list = familyMembers.computeIfAbsent(String.valueOf(home.get("id")), k -> new LinkedHashMap<>());
                String who = path.endsWith("addFamilyMember") ? p.getOrDefault("phoneNo", "") : p.getOrDefault("memberUserId", "");
                if (path.endsWith("addFamilyMember")) {
                    if (!accounts.containsKey(who)) {
                        return "{\"responseCode\":\"1\",\"responseMsg\":\"该账号尚未注册\"}";
                    }
                    if (who.equals(user) || list.containsKey(who)) {
                        return "{\"responseCode\":\"2\",\"responseMsg\":\"家庭成员已经存在\"}";
                    }
                } else if (!list.containsKey(who)) {
                    return "{\"responseCode\":\"1\",\"responseMsg\":\"no such member\"}";
                }
                if (path.endsWith("deleteFamilyMember")) {
                    list.remove(who);
                    memberShares.remove(home.get("id") + "/" + who); // what was shared with it goes with it
                } else if (!path.endsWith("queryFamilyMember")) {
                    list.put(who, p.getOrDefault("remarkName", "").isEmpty() ? who : p.get("remarkName")); // no remark: the account name
                }
                if (path.endsWith("addFamilyMember")) {
                    push(who, "1", user + "已将您添加为家庭“" + home.get("familyName") + "”的成员");
                }
                return "{\"responseCode\":\"0\",\"responseMsg\":\"success\",\"responseData\":" + shares(home, who, p, list.getOrDefault(who, "")) + "}";
            }
            case "cc/api/v4/addFamilyMember":
            case "cc/api/v4/queryFamilyMember":
            case "cc/api/v4/updateFamilyMember":
            case "cc/api/v4/deleteFamilyMember": // the older member and LAN gateway screens: the same answers, in code/desc form
            case "open-web/api/v4/isShow4Bind":
                return answer(ex, "api/trade/shcss/" + path.substring(path.lastIndexOf('/') + 1), p, user).replace("\"responseCode\"", "\"code\"")
                        .replace("\"responseMsg\"", "\"desc\"").replace("\"responseData\"", "\"data\"");
            case "api/trade/shcss/queryFamilyMemberList":
            case "cc/api/v4/queryFamilyMemberList": {
                Map<String, Object> home = user == null ? null : homesOf(user).stream()
                        .filter(h -> String.valueOf(h.get("id")).equals(p.get("familyId"))).findFirst().orElse(null);
                if (home == null) {
                    return "{\"code\":\"1\",\"desc\":\"no such family\"}";
                }
                StringBuilder others = new StringBuilder();
                for (Map.Entry<String, String> m : familyMembers.getOrDefault(String.valueOf(home.get("id")), new LinkedHashMap<>()).entrySet()) {
                    others.append(",{\"userId\":\"").append(esc(m.getKey())).append("\",\"adminFlag\":\"0\",\"remarkName\":\"")
                            .append(esc(m.getValue())).append("\"}");
                }
                String admin = String.valueOf(home.get("familyAdmin"));
                String members = "[{\"userId\":\"" + esc(admin) + "\",\"adminFlag\":\"1\",\"remarkName\":\"" + esc(admin) + "\"}" + others + "]";
                // the trade API (the lock's member picker) answers in its own form, the list itself as responseData
                return path.startsWith("api/trade/") ? "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":" + members + "}"
                        : "{\"code\":\"0\",\"desc\":\"\",\"data\":{\"familyMemberList\":" + members + "}}";
            }
            case "api/trade/shcss/queryDeviceInfo":
            case "cc/api/v4/queryDeviceInfo":
            case "open-web/api/v4/queryDeviceInfo": {
                // The details of the user's devices named in deviceList ([{deviceId, gwId}]); the trade
                // API answers the same in its own form (responseCode, responseMsg, responseData).
                String answer = answerDeviceInfo(p, user);
                return path.startsWith("api/trade/") ? answer.replace("\"code\"", "\"responseCode\"")
                        .replace("\"desc\"", "\"responseMsg\"").replace("\"data\"", "\"responseData\"") : answer;
            }
            case "open-web/api/v3/bind": {
                if (user == null) {
                    return "{\"code\":\"1101\",\"desc\":\"用户未登录\"}";
                }
                String deviceId = p.get("deviceId");
                if (deviceId == null || deviceId.isEmpty()) {
                    return "{\"code\":\"1\",\"desc\":\"deviceId is empty\"}";
                }
                Map<String, Object> device = new LinkedHashMap<>(p);
                java.util.Arrays.stream(CATALOGUE).filter(k -> k[6].equals(p.get("modelId")) && p.getOrDefault("deviceName", "").isEmpty())
                        .forEach(k -> device.put("deviceName", k[5])); // bound with no name (the QR bind of KudaConnectActivity): named as its product
                homeServices.place(user, device, CATALOGUE);
                devices.computeIfAbsent(user, k -> new LinkedHashMap<>()).put(deviceId, device);
                return "{\"code\":\"0\",\"desc\":\"\",\"data\":" + toJson(device) + "}";
            }
            case "api/trade/shcss/bind": {
                // The add-device screens' bind: the same devices as open-web/api/v3/bind, answered in
                // the trade API's form with the bound device's id.
                if (user == null) {
                    return "{\"responseCode\":\"1101\",\"responseMsg\":\"用户未登录\"}";
                }
                String deviceId = p.get("deviceId");
                if ((deviceId == null || deviceId.isEmpty()) && p.getOrDefault("extraInfo", "").contains("wjaUserId")) { // a Wja camera: the one on the network under that Wja user
                    deviceId = camera.joined(p.get("extraInfo").replaceAll(".*\"wjaUserId\"\\s*:\\s*\"([^\"]*)\".*", "$1"));
                    if (deviceId == null) {
                        return "{\"responseCode\":\"1\",\"responseMsg\":\"摄像机未联网，请确认它已听到配网声波\"}";
                    }
                    p.put("deviceId", deviceId);
                }
                if (deviceId == null || deviceId.isEmpty()) {
                    return "{\"responseCode\":\"1\",\"responseMsg\":\"deviceId is empty\"}";
                }
                Map<String, Object> device = new LinkedHashMap<>(p);
                device.put("id", deviceId);
                device.put("status", new LinkedHashMap<>(reported.getOrDefault(deviceId, new LinkedHashMap<>()))); // what it reported on joining
                for (String[] sku : CATALOGUE) { // bound with no name (the Bluetooth search's bind), it is named as its product
                    if (sku[6].equals(p.get("modelId")) && p.getOrDefault("deviceName", "").isEmpty()) {
                        device.put("deviceName", sku[5]);
                    }
                }
                homeServices.place(user, device, CATALOGUE);
                devices.computeIfAbsent(user, k -> new LinkedHashMap<>()).put(deviceId, device);
                Map<String, Object> bound = new LinkedHashMap<>(device);
                bound.put("isSwitchRoom", device.get("familyId") == null ? 0 : 1); // placed in a family: its room is asked next
                bound.put("name", device.get("deviceName"));
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":" + toJson(bound) + "}";
            }
            case "open-web/api/v3/unbind":
            case "open-web/api/v4/unbind": { // the blood-pressure meter's screen unbinds through v4
                Map<String, Map<String, Object>> mine = devices.get(user);
                boolean removed = mine != null && mine.remove(p.get("deviceId")) != null;
                return removed ? "{\"code\":\"0\",\"desc\":\"\"}" : "{\"code\":\"1\",\"desc\":\"no such device\"}";
            }
            case "api/trade/shcss/appUnbind": {
                // The device screens' unbind: the same as open-web/api/v3/unbind, in the trade API's form.
                Map<String, Map<String, Object>> mine = devices.get(user);
                boolean removed = mine != null && mine.remove(p.get("deviceId")) != null;
                return removed ? "{\"responseCode\":\"0\",\"responseMsg\":\"\"}" : "{\"responseCode\":\"1\",\"responseMsg\":\"no such device\"}";
            }
            case "api/trade/shcss/queryLinkageDeviceInfo": {
                // The linkage screens' devices: the user's bound devices of the family sent (all with none sent), each with the properties a rule
                // can start on or set under the device's own keys, power (0 off, 1 on) and temperature (16-30), and the family's rooms.
                if (user == null) {
                    return "{\"responseCode\":\"1101\",\"responseMsg\":\"用户未登录\"}";
                }
                StringBuilder list = new StringBuilder();
                for (Map<String, Object> d : devices.getOrDefault(user, new LinkedHashMap<>()).values()) {
                    if (!p.getOrDefault("familyId", "").isEmpty() && d.get("familyId") != null && !p.get("familyId").equals(String.valueOf(d.get("familyId")))) {
                        continue; // another family's device
                    }
                    String roomName = ""; // the room it is kept in
                    for (Map<String, Object> room : rooms.getOrDefault(String.valueOf(d.get("familyId")), new ArrayList<>())) {
                        roomName = String.valueOf(room.get("id")).equals(String.valueOf(d.get("groupId"))) ? String.valueOf(room.get("name")) : roomName;
                    }
                    list.append(list.length() > 0 ? "," : "").append("{\"groupId\":\"").append(esc(String.valueOf(d.getOrDefault("groupId", ""))))
                            .append("\",\"groupName\":\"").append(esc(roomName)).append("\",\"id\":\"").append(esc(String.valueOf(d.get("deviceId"))))
                            .append("\",\"name\":\"").append(esc(String.valueOf(d.getOrDefault("deviceName", d.get("deviceId")))))
                            .append("\",\"model\":\"").append(esc(String.valueOf(d.getOrDefault("modelId", "")))).append("\",\"online\":\"1\",\"cmdShowType\":\"0\",")
                            .append("\"shModelKeyList\":[{\"key\":\"SN_POWER\",\"name\":\"开关\",\"type\":\"0\",\"k\":[\"0\",\"1\"],\"v\":[\"关\",\"开\"]},")
                            .append("{\"key\":\"SN_TEMPERATURE\",\"name\":\"温度\",\"type\":\"2\",\"min\":\"16\",\"max\":\"30\",\"unit\":\"℃\"}]}");
                }
                StringBuilder groups = new StringBuilder();
                for (Map<String, Object> room : rooms.getOrDefault(String.valueOf(p.get("familyId")), new ArrayList<>())) {
                    groups.append(groups.length() > 0 ? "," : "").append(toJson(room));
                }
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":{\"devices\":[" + list + "],\"groups\":[" + groups + "]}}";
            }
            case "api/trade/shcss/querySpecifyCmd": // a saved task's choices: the keys its device can set, as the device list names them
                return devices.getOrDefault(user, new LinkedHashMap<>()).containsKey(p.get("deviceId"))
                        ? "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":{\"script\":\"\",\"scriptTime\":\"\",\"shModelKey\":"
                        + "[{\"key\":\"SN_POWER\",\"name\":\"开关\",\"type\":\"0\",\"k\":[\"0\",\"1\"],\"v\":[\"关\",\"开\"]},"
                        + "{\"key\":\"SN_TEMPERATURE\",\"name\":\"温度\",\"type\":\"2\",\"min\":\"16\",\"max\":\"30\",\"unit\":\"℃\"}]}}"
                        : "{\"responseCode\":\"1\",\"responseMsg\":\"no such device\"}";
            case "api/trade/shcss/shareQrPage": {
                // A bound device's share code: its owner gets a share link valid for ten minutes; no one else shares it yet.
                Map<String, Object> device = devices.getOrDefault(user, new LinkedHashMap<>()).get(p.get("deviceId"));
                if (device == null) {
                    return "{\"responseCode\":\"1\",\"responseMsg\":\"no such device\"}";
                }
                String expire = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + 600_000));
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":{\"deviceName\":\"" + esc(String.valueOf(device.getOrDefault("deviceName", "")))
                        + "\",\"otherBindUserCount\":0,\"otherBindUserList\":[],\"qrCodeInfo\":{\"qrCodeUrl\":\"" + start() + "/cdn/share/" + esc(p.get("deviceId")) + ".png\",\"shareUrl\":\"share/" + esc(p.get("deviceId"))
                        + "\",\"expireTime\":\"" + expire + "\",\"expireSecond\":600}}}";
            }
            case "api/trade/shcss/all": {
                // The home page's device list: the user's bound devices, as the add-device screens bound them
                // (deviceId, modelId, deviceName), online.
                if (user == null) {
                    return "{\"responseCode\":\"1101\",\"responseMsg\":\"用户未登录\"}";
                }
                StringBuilder sb = new StringBuilder();
                for (Map<String, Object> device : seen(user, p.getOrDefault("familyId", ""))) { // in a family user joined: those shared with it
                    if (!p.getOrDefault("familyId", "").isEmpty() && device.get("familyId") != null && !p.get("familyId").equals(String.valueOf(device.get("familyId")))) {
                        continue; // another family's device
                    }
                    Map<String, Object> item = new LinkedHashMap<>(device);
                    item.put("id", device.getOrDefault("id", device.get("deviceId")));
                    item.putIfAbsent("model", device.getOrDefault("modelId", ""));
                    item.putIfAbsent("name", device.getOrDefault("deviceName", ""));
                    item.putIfAbsent("fId", device.getOrDefault("familyId", p.getOrDefault("familyId", "")));
                    item.putIfAbsent("online", "1");
                    item.putIfAbsent("modelIconUrl", ""); // its model's picture, as the catalogue gives it (none kept here)
                    item.putIfAbsent("status", new LinkedHashMap<String, Object>()); // what it has reported: nothing yet
                    item.put("gId", String.valueOf(device.getOrDefault("groupId", ""))); // its room, as the home tab's room tabs and rows read it
                    for (Map<String, Object> room : rooms.getOrDefault(String.valueOf(device.get("familyId")), new ArrayList<>())) {
                        if (String.valueOf(room.get("id")).equals(item.get("gId"))) {
                            item.put("gName", room.get("name"));
                        }
                    }
                    sb.append(sb.length() > 0 ? "," : "").append(toJson(item));
                }
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":{\"code\":\"0\",\"devices\":[" + sb + "]}}";
            }
            case "shcss-web/category/queryCategoryList.do": // the older add-device pages read only the categories
            case "shcss-web/brand/queryBrandList.do": {
                // The catalogue's categories, each with its brands.
                Map<String, Map<String, String>> brands = new LinkedHashMap<>();
                Map<String, String> names = new LinkedHashMap<>();
                for (String[] sku : CATALOGUE) {
                    names.put(sku[0], sku[1]);
                    brands.computeIfAbsent(sku[0], k -> new LinkedHashMap<>()).put(sku[2], sku[3]);
                }
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> c : names.entrySet()) {
                    StringBuilder b = new StringBuilder();
                    for (Map.Entry<String, String> brand : brands.get(c.getKey()).entrySet()) {
                        b.append(b.length() > 0 ? "," : "").append("{\"brandId\":\"").append(brand.getKey())
                                .append("\",\"brandName\":\"").append(esc(brand.getValue())).append("\",\"iconUrl\":\"\"}");
                    }
                    sb.append(sb.length() > 0 ? "," : "").append("{\"categoryId\":\"").append(c.getKey()).append("\",\"categoryName\":\"")
                            .append(esc(c.getValue())).append("\",\"brandInfoList\":[").append(b).append("]}");
                }
                return "{\"code\":\"0\",\"desc\":\"\",\"data\":[" + sb + "]}";
            }
            case "shcss-web/product/queryCategoryBrandSkuList.do": {
                // One page (pageIndex from 1, pageCount rows) of a category's SKUs of one brand.
                int page = Integer.parseInt(p.getOrDefault("pageIndex", "1"));
                int count = Integer.parseInt(p.getOrDefault("pageCount", "20"));
                StringBuilder sb = new StringBuilder();
                String brandName = "";
                int row = 0;
                for (String[] sku : CATALOGUE) {
                    if (!sku[0].equals(p.get("categoryId")) || !sku[2].equals(p.get("brandId"))) {
                        continue;
                    }
                    brandName = sku[3];
                    if (row++ / count + 1 != page) {
                        continue;
                    }
                    sb.append(sb.length() > 0 ? "," : "").append("{\"skuCode\":\"").append(sku[4]).append("\",\"skuName\":\"")
                            .append(esc(sku[5])).append("\",\"modelId\":\"").append(sku[6]).append("\",\"bindType\":").append(sku[7])
                            .append(",\"connectionType\":").append(sku[8]).append(",\"skuNum\":1,\"skuIconUrl\":\"\"}");
                }
                return "{\"code\":\"0\",\"desc\":\"\",\"data\":[{\"brandId\":\"" + esc(p.get("brandId")) + "\",\"brandName\":\""
                        + esc(brandName) + "\",\"skuInfoList\":[" + sb + "]}]}";
            }
            case "api/trade/shcss/isShow4Bind": {
                // A gateway found on the LAN (deviceId is its uuid): its catalogue name and SKU, and
                // bindStatus "1" once this account has bound it.
                String name = "";
                String sku = "";
                for (String[] row : CATALOGUE) {
                    if (row[6].equals(p.get("modelId"))) {
                        name = row[5];
                        sku = row[4];
                    }
                }
                boolean bound = false;
                for (Map<String, Object> device : devices.getOrDefault(user, new LinkedHashMap<>()).values()) {
                    bound |= String.valueOf(p.get("deviceId")).equals(device.get("uuid"));
                }
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":{\"deviceId\":\"" + esc(p.get("deviceId"))
                        + "\",\"modelId\":\"" + esc(p.get("modelId")) + "\",\"name\":\"" + esc(name) + "\",\"modelIconUrl\":\"\",\"bindStatus\":\""
                        + (bound ? "1" : "0") + "\",\"skuCodeList\":[\"" + sku + "\"]}}";
            }
            case "api/trade/shcss/queryDeviceBindUser": {
                // Who bound the device: the account's user name stands for its phone number.
                for (Map.Entry<String, Map<String, Map<String, Object>>> e : devices.entrySet()) {
                    if (e.getValue().containsKey(p.get("deviceId"))) {
                        return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":{\"phoneNumber\":\""
                                + esc(e.getKey()) + "\"}}";
                    }
                }
                return "{\"responseCode\":\"1\",\"responseMsg\":\"no such device\"}";
            }
            case "shcss-web/voice/exexuteVoiceCmd.do": // a heard phrase, run on the devices it names
                return voice.execute(p, (mcId, cmd) -> command(user, mcId, cmd));
            case "shcss-web/voice/sceneExecute.do": // a scene named by voice runs as the scene's own run
                return scene("immediateExecute.do", p, user == null ? "" : user);
            case "api/trade/shsys/appOper": {
                // A panel's command to a bound device (cmd: {"KEY":"value",...}): the device keeps each
                // value in its status, which the device list and device info then report.
                String refused = command(user, p.get("deviceId"), p.getOrDefault("cmd", ""));
                return "{\"responseCode\":\"" + (refused == null ? "0\",\"responseData\":{\"code\":\"0\"}" : "1\"") + ",\"responseMsg\":\"" + (refused == null ? "" : refused) + "\"}";
            }
            case "shcss-web/activeAdvertisement/queryActiveAdvertisement.do":
                // The active ads of a place (type): the stand-in runs no ad campaigns, so none is active.
                return "{\"code\":\"0\",\"desc\":\"\",\"data\":[]}";
            case "newsh-web/commonBluetooth/queryStatusHistory": // a robot's sweep records (mcId), as it reported its sweeps
                try {
                    return robots.records(user != null && devices.getOrDefault(user, new LinkedHashMap<>()).containsKey(p.get("mcId")) ? p.get("mcId") : "", p);
                } catch (org.json.JSONException | NumberFormatException e) {
                    return "{\"ret\":\"1\",\"code\":\"1\",\"msg\":\"" + esc(String.valueOf(e.getMessage())) + "\"}";
                }
            case "open-web/api/v3/list": {
                if (user == null) {
                    return "{\"code\":\"1101\",\"desc\":\"用户未登录\"}";
                }
                StringBuilder sb = new StringBuilder();
                for (Map<String, Object> device : devices.getOrDefault(user, new LinkedHashMap<>()).values()) {
                    Map<String, Object> item = new LinkedHashMap<>(device); // in the open API's words: its model and name
                    item.putIfAbsent("deviceCategory", device.getOrDefault("modelId", ""));
                    item.putIfAbsent("name", device.getOrDefault("deviceName", ""));
                    sb.append(sb.length() > 0 ? "," : "").append(toJson(item));
                }
                return "{\"code\":\"0\",\"desc\":\"\",\"groups\":[],\"devices\":[" + sb + "]}";
            }
            case "shcss-web/scene/queryDefaultIconList.do": // the scene editor's default backgrounds
                return "{\"code\":\"0\",\"data\":[{\"sceneIconUrl\":\"http://127.0.0.1:" + http.getAddress().getPort() + "/cdn/scene-bg1.png\",\"smallIconUrl\":\"\"},"
                        + "{\"sceneIconUrl\":\"http://127.0.0.1:" + http.getAddress().getPort() + "/cdn/scene-bg2.png\",\"smallIconUrl\":\"\"}]}";
            case "shcss-web/scene/createScene.do":
            case "shcss-web/scene/querySceneList.do":
            case "shcss-web/scene/queryHomePageList.do":
            case "shcss-web/scene/queryAllScene.do":
            case "shcss-web/scene/immediateExecute.do":
            case "shcss-web/scene/deleteScene.do":
            case "shcss-web/scene/updateScene.do":
            case "shcss-web/scene/updateTopScene.do":
            case "cloudsmart-web/scene/querySceneRecord.do":
            case "cloudsmart-web/scene/clearSceneRecord.do":
                return scene(path.substring(path.lastIndexOf('/') + 1), p, user == null ? "" : user);
            case "cc/api/v4/querySceneList": // the member's scene share page: the user's scenes
                return scene("querySceneList.do", p, user == null ? "" : user);
            case "cc/api/v4/queryShareDeviceList": { // the member's device share page: the family's rooms and devices, as the device list names them, each with its room's name
                String all = answer(ex, "api/trade/shcss/queryGroupInfo", p, user);
                int at = all.indexOf("\"responseData\":");
                if (at < 0) {
                    return all.replace("\"responseCode\"", "\"code\"").replace("\"responseMsg\"", "\"desc\"");
                }
                try {
                    org.json.JSONObject data = new org.json.JSONObject(all.substring(at + 15, all.length() - 1));
                    for (int i = 0; i < data.getJSONArray("devices").length(); i++) {
                        org.json.JSONObject device = data.getJSONArray("devices").getJSONObject(i);
                        for (int j = 0; j < data.getJSONArray("groups").length(); j++) {
                            org.json.JSONObject room = data.getJSONArray("groups").getJSONObject(j);
                            if (room.optString("id").equals(device.optString("groupId"))) {
                                device.put("groupName", room.optString("name"));
                            }
                        }
                    }
                    return data.toString();
                } catch (org.json.JSONException e) {
                    return "{\"code\":\"1\",\"desc\":\"" + esc(e.getMessage()) + "\"}";
                }
            }
            case "api/trade/shcss/querySceneRecordList": // the scene log: the records of the user's runs
                return user == null ? "{\"responseCode\":\"1101\",\"responseMsg\":\"用户未登录\"}" : scene("querySceneRecordList", p, user);
            case "api/trade/shcss/queryQuestionLabel": { // the help centre's question labels, each a tab of its help page
                StringBuilder sb = new StringBuilder();
                String[] labels = {"账号与登录", "设备配网", "设备控制", "家庭管理", "其他问题"};
                for (int i = 0; i < labels.length; i++) {
                    sb.append(i > 0 ? "," : "").append("{\"labelId\":\"").append(i + 1).append("\",\"labelName\":\"").append(labels[i]).append("\"}");
                }
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":[" + sb + "]}";
            }
            case "api/trade/shcss/queryVirtualExperiences": { // each catalogue product with a virtual panel, as a virtual device ("V_" model) to try
                StringBuilder sb = new StringBuilder();
                for (String[] sku : CATALOGUE) {
                    if (!PANELS.containsKey("V_" + sku[6])) {
                        continue; // no virtual panel to try
                    }
                    sb.append(sb.length() > 0 ? "," : "").append("{\"id\":\"V_").append(sku[6]).append("\",\"name\":\"").append(esc(sku[5]))
                            .append("\",\"model\":\"V_").append(sku[6]).append("\",\"online\":\"1\",\"categoryId\":\"").append(sku[0])
                            .append("\",\"modelIconUrl\":\"\",\"productDataEntity\":{\"skuCodeList\":[\"").append(sku[4]).append("\"]")
                            .append(PANELS.containsKey("V_" + sku[6]) ? ",\"versionNum\":1,\"panelRedirectUrl\":\"" + start() + "/cdn/panel/V_" + sku[6] + "_1.zip\"" : "").append("}}");
                }
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":[" + sb + "]}";
            }
            case "api/trade/shuser/getUserLevel": { // the growth system: an account's growth value picks its level
                if (user == null) {
                    return "{\"responseCode\":\"1101\",\"responseMsg\":\"用户未登录\"}";
                }
                int exps = Integer.parseInt(accounts.get(user).getOrDefault("totalExps", "0"));
                int level = 0;
                while (level < LEVEL_MIN.length - 1 && exps >= LEVEL_MIN[level + 1]) {
                    level++;
                }
                int max = level < LEVEL_MIN.length - 1 ? LEVEL_MIN[level + 1] - 1 : Integer.MAX_VALUE - 1;
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":{\"level\":" + (level + 1) + ",\"levelName\":\"Lv"
                        + (level + 1) + "\",\"levelMin\":" + LEVEL_MIN[level] + ",\"levelMax\":" + max + ",\"totalExps\":" + exps
                        + ",\"levelIcon\":\"\",\"levelUpFlag\":\"0\"}}";
            }
            case "sh-web/foodin/addFood":
            case "sh-web/foodin/updateFood": {
                // A fridge's foods (foodList as FoodEditActivity sends it), kept per device by foodId; a new food
                // gets an id.
                try {
                    org.json.JSONArray list = new org.json.JSONArray("[" + p.getOrDefault("foodList", "") + "]");
                    Map<String, org.json.JSONObject> mine = foods.computeIfAbsent(p.getOrDefault("mcId", ""), k -> new LinkedHashMap<>());
                    for (int i = 0; i < list.length(); i++) {
                        org.json.JSONObject food = list.getJSONObject(i);
                        if (food.optString("foodId").isEmpty()) {
                            food.put("foodId", String.valueOf(nextId++));
                        }
                        mine.put(food.getString("foodId"), food);
                    }
                } catch (org.json.JSONException e) {
                    return "{\"ret\":1,\"msg\":\"foodList is not a list of foods\"}";
                }
                return "{\"ret\":0,\"msg\":\"\"}";
            }
            case "sh-web/foodout/getFood":
                return "{\"ret\":0,\"msg\":\"\",\"data\":" + new org.json.JSONArray(foods.getOrDefault(p.getOrDefault("mcId", ""),
                        new LinkedHashMap<>()).values()) + "}";
            case "sh-web/foodin/deleteFood": {
                Map<String, org.json.JSONObject> mine = foods.get(p.getOrDefault("mcId", ""));
                return mine != null && mine.remove(p.get("foodId")) != null ? "{\"ret\":0,\"msg\":\"\"}" : "{\"ret\":1,\"msg\":\"no such food\"}";
            }
            case "apps/client/open_api.php":
                return msc(p);
            case "api/trade/shcss/rename": {
                // A panel's rename of a bound device: the device list then reports the new name.
                Map<String, Object> device = user == null ? null : devices.getOrDefault(user, new LinkedHashMap<>()).get(p.get("deviceId"));
                if (device == null) {
                    return "{\"responseCode\":\"1\",\"responseMsg\":\"no such device\"}";
                }
                device.put("name", p.getOrDefault("deviceName", ""));
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\"}";
            }
            case "cloud-web/modifyMcName.do": { // a device page's 修改名称: the device list then reports the new alias
                Map<String, Object> device = user == null ? null : devices.getOrDefault(user, new LinkedHashMap<>()).get(p.get("mcId"));
                if (device == null) {
                    return "{\"ret\":\"1\",\"msg\":\"no such device\"}";
                }
                device.put("name", p.getOrDefault("mcAlias", ""));
                return "{\"ret\":\"0\",\"msg\":\"\"}";
            }
            case "api/trade/shsys/updateDeviceInfo": {
                // A bound device's details as its settings screens edit them (a camera's extraInfo: its
                // connection, password and channel names), kept on the device.
                Map<String, Object> device = user == null ? null : devices.getOrDefault(user, new LinkedHashMap<>()).get(p.get("deviceId"));
                if (device == null) {
                    return "{\"responseCode\":\"1\",\"responseMsg\":\"no such device\"}";
                }
                device.putAll(p);
                System.out.println("[cloud] device " + p.get("deviceId") + " keeps extraInfo " + p.get("extraInfo"));
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\"}";
            }
            case "api/trade/shsys/setDeviceCustomConfig":
            case "api/trade/shsys/getDeviceCustomConfig":
            case "api/trade/shsys/appGetDeviceCustomConfig": {
                // A bound device's custom config (a camera's P2P key and alarm-push switch): the keys of the JSON object
                // sent as customConfig's text are kept on the device; a query answers them as one entry.
                Map<String, Object> device = user == null ? null : devices.getOrDefault(user, new LinkedHashMap<>()).get(p.get("deviceId"));
                if (device == null) {
                    return "{\"responseCode\":\"1\",\"responseMsg\":\"no such device\"}";
                }
                try {
                    org.json.JSONObject config = new org.json.JSONObject(String.valueOf(device.getOrDefault("customConfig", "{}")));
                    if (path.endsWith("/setDeviceCustomConfig")) {
                        org.json.JSONObject set = new org.json.JSONObject(p.getOrDefault("customConfig", "{}"));
                        for (String key : set.keySet()) {
                            config.put(key, set.get(key));
                        }
                        device.put("customConfig", config.toString());
                        return "{\"responseCode\":\"0\",\"responseMsg\":\"\"}";
                    }
                    return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":{\"deviceCustomConfig\":[{\"deviceId\":\"" + esc(p.get("deviceId"))
                            + "\",\"customConfig\":" + org.json.JSONObject.quote(config.toString()) + "}]}}";
                } catch (org.json.JSONException e) {
                    return "{\"responseCode\":\"1\",\"responseMsg\":\"customConfig is not a JSON object\"}";
                }
            }
            case "api/trade/shsys/setTimer": {
                // A panel's timer (timerName "开启时间"/"关闭时间", URL-encoded as the panel sends it; timer
                // "T|F,hh,mm,days"; cmd the command it runs), kept per device and answered by queryTimer.
                if (user == null) {
                    return "{\"responseCode\":\"1101\",\"responseMsg\":\"用户未登录\"}";
                }
                String deviceId = p.get("deviceId");
                String name = p.get("timerName");
                if (deviceId == null || deviceId.isEmpty() || name == null || name.isEmpty()) {
                    return "{\"responseCode\":\"1\",\"responseMsg\":\"deviceId or timerName is empty\"}";
                }
                try {
                    name = URLDecoder.decode(name, "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
                Map<String, Object> timer = new LinkedHashMap<>();
                timer.put("timerName", name);
                timer.put("timer", p.getOrDefault("timer", ""));
                timer.put("cmd", p.getOrDefault("cmd", ""));
                timers.computeIfAbsent(deviceId, k -> new LinkedHashMap<>()).put(name, timer);
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\"}";
            }
            case "api/trade/shsys/queryTimer": {
                if (user == null) {
                    return "{\"responseCode\":\"1101\",\"responseMsg\":\"用户未登录\"}";
                }
                StringBuilder sb = new StringBuilder();
                for (Map<String, Object> timer : timers.getOrDefault(p.get("deviceId"), new LinkedHashMap<>()).values()) {
                    sb.append(sb.length() > 0 ? "," : "").append(toJson(timer));
                }
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":{\"code\":\"0\",\"data\":[" + sb + "]}}";
            }
            case "shcss-web/panel/queryTemplate.do": {
                // A model's panel template (its keys and the containers that show them).
                String template = TEMPLATES.get(p.get("modelId"));
                return template == null ? "{\"code\":\"1\",\"desc\":\"no template for this model\"}"
                        : "{\"code\":\"0\",\"desc\":\"SUCCESS\",\"data\":" + template + "}";
            }
            case "itsfs-web/recipe/recipeList.do":
            case "itsfs-web/recipe/recipeDetail.do": {
                // The recipe book: a meal's recipes (type 1 breakfast, 2 lunch, 3 dinner), the first limit of
                // them, or one recipe with its materials and steps.
                StringBuilder sb = new StringBuilder();
                int limit = Integer.parseInt(p.getOrDefault("limit", "1"));
                for (String[] r : RECIPES) {
                    boolean detail = path.endsWith("recipeDetail.do");
                    if (detail ? !r[1].equals(p.get("recipeId")) : !r[0].equals(p.get("type")) || limit-- <= 0) {
                        continue;
                    }
                    StringBuilder steps = new StringBuilder();
                    for (String step : r[5].split("\\|")) {
                        steps.append(steps.length() > 0 ? "," : "").append("{\"stepDesc\":\"").append(esc(step)).append("\",\"stepPictureUrl\":\"\"}");
                    }
                    sb.append(sb.length() > 0 ? "," : "").append("{\"recipeId\":\"").append(r[1]).append("\",\"recipeName\":\"")
                            .append(esc(r[2])).append("\",\"mainPictureUrl\":\"\",\"recipeDesc\":\"").append(esc(r[3]))
                            .append("\",\"recipeRemark\":\"\",\"recipeMaterial\":[{\"materialName\":\"").append(esc(r[4]))
                            .append("\",\"materialNum\":\"适量\"}],\"recipeStep\":[").append(steps).append("]}");
                }
                if (path.endsWith("recipeDetail.do")) {
                    return sb.length() == 0 ? "{\"code\":\"1\",\"desc\":\"no such recipe\"}" : "{\"code\":\"0\",\"data\":" + sb + "}";
                }
                return "{\"code\":\"0\",\"data\":[" + sb + "]}";
            }
            case "oauth/authorize": // the third-party platform's grant page: the signed-in user allows access
            case "api/trade/shsys/getOauthList":
            case "api/trade/shsys/unbindOauth":
            case "api/trade/shsys/getThirdDeviceList":
            case "api/trade/shsys/setThirdDeviceList": {
                if (user == null) {
                    return "{\"responseCode\":\"1101\",\"responseMsg\":\"用户未登录\"}";
                }
                Map<String, String> mine = grants.computeIfAbsent(user, k -> new LinkedHashMap<>());
                String channel = p.getOrDefault("channelNo", "");
                if (path.equals("oauth/authorize") || path.endsWith("setThirdDeviceList")) {
                    mine.put(channel, p.getOrDefault("devicelist", "[]"));
                } else if (path.endsWith("unbindOauth") && mine.remove(channel) == null) {
                    return "{\"responseCode\":\"1\",\"responseMsg\":\"not granted\"}";
                } else if (path.endsWith("getThirdDeviceList")) { // the platform's devices, sign 1 where chosen for this app
                    if (!mine.containsKey(channel)) {
                        return "{\"responseCode\":\"1\",\"responseMsg\":\"not granted\"}";
                    }
                    String kept = mine.get(channel);
                    StringBuilder sb = new StringBuilder();
                    for (String[] d : PLATFORM_DEVICES) {
                        boolean chosen = chosen(kept, d[0]);
                        sb.append(sb.length() > 0 ? "," : "").append("{\"deviceName\":\"").append(d[0]).append("\",\"pictureUrl\":\"http://127.0.0.1:")
                                .append(http.getAddress().getPort()).append("/platform/oauth/device/").append(d[1]).append(".png\",\"modelId\":\"")
                                .append(d[2]).append("\",\"sign\":\"").append(chosen ? 1 : 0).append("\"}");
                    }
                    return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":[" + sb + "]}";
                }
                String ticket = UUID.randomUUID().toString();
                grantTickets.put(ticket, user);
                String site = "http://127.0.0.1:" + http.getAddress().getPort() + "/platform/oauth/";
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":[{\"channelNo\":\"wanhe\",\"title\":\"示例平台\",\"iconUrl\":\"\","
                        + "\"isGrant\":" + (mine.containsKey("wanhe") ? 1 : 0) + ",\"protocolUrl\":\"" + site + "protocol\","
                        + "\"grantUrl\":\"" + site + "authorize?channelNo=wanhe&state=" + ticket + "\"}]}";
            }
            case "api/trade/shcss/reportFeedbackQuestionnaire":
            case "api/trade/shcss/queryFeedbackQuestionnaire":
            case "api/trade/shcss/addUserFeedbackLog":
            case "api/trade/shcss/cancelFeedbackQuestion":
            case "api/trade/shcss/setFeedbackQuestionnaireReadStatus":
                try {
                    return user == null ? "{\"responseCode\":\"1101\",\"responseMsg\":\"用户未登录\"}"
                            : feedback.answer(path.substring(path.lastIndexOf('/') + 1), p, user);
                } catch (org.json.JSONException e) {
                    return "{\"responseCode\":\"1\",\"responseMsg\":\"" + esc(String.valueOf(e.getMessage())) + "\"}";
                }
            case "api/trade/shcss/queryLinkageConfigList":
            case "api/trade/shcss/saveLinkageConfig":
            case "api/trade/shcss/updateLinkageConfig":
            case "api/trade/shcss/toggleConfig":
            case "api/trade/shcss/deleteConfig":
                return user == null ? "{\"responseCode\":\"1101\",\"responseMsg\":\"用户未登录\"}"
                        : linkage(path.substring(path.lastIndexOf('/') + 1), p, user);
            case "api/trade/shsys/sendMessage":
            case "api/trade/shsys/wjaCheckUser":
                // Relayed to the Wja camera the message names (the camera stand-in in LanDevices answers); no other camera is here.
                return java.util.Objects.requireNonNullElse(LanDevices.wjaCommand(p.get("deviceId"), p.get("cmd")),
                        "{\"responseCode\":\"1\",\"responseMsg\":\"camera cloud not reachable\"}");
            default:
                String other = pregnancy.answer(path, p);
                other = other != null ? other : scales.answer(path, p);
                other = other != null ? other : addDevice.answer(path, p, user);
                return other != null ? other : calls.answer(path, p);
        }
    }

    /** Runs cmd ({"KEY":"value",...}) on the user's bound device, which keeps each value in its status; why not, or null. */
    private String command(String user, String deviceId, String cmd) {
        Map<String, Object> device = user == null ? null : device(user, deviceId);
        if (device == null) {
            return "no such device";
        }
        try {
            @SuppressWarnings("unchecked")
            Map<String, Object> status = (Map<String, Object>) device.computeIfAbsent("status", k -> new LinkedHashMap<String, Object>());
            org.json.JSONObject keys = robots.run(deviceId, device.get("modelId"), status, new org.json.JSONObject(cmd)); // what the device reports having run it
            for (String key : keys.keySet()) {
                status.put(key, keys.getString(key));
            }
            control.report(deviceId, keys.toString());
            for (String viewer : new ArrayList<>(accounts.keySet())) { // the device reports its new state to its user's app, and to those it is shared with
                if (device(viewer, deviceId) == device) {
                    deviceReport(viewer, "1", deviceId, keys);
                }
            }
        } catch (org.json.JSONException e) {
            return "cmd is not a JSON object";
        }
        return null;
    }

    /** The user's family of that id, or null. */
    private Map<String, Object> family(String user, String familyId) {
        for (Map<String, Object> home : homes.getOrDefault(user, new ArrayList<>())) {
            if (String.valueOf(home.get("id")).equals(familyId)) {
                return home;
            }
        }
        return null;
    }
    /** The product catalogue: categoryId, categoryName, brandId, brandName, skuCode, skuName, modelId, bindType, connectionType. */
    private static final String[][] CATALOGUE = {
            {"10", "空调", "101", "Mivaro", "SKU-AC-01", "挂式空调", "0099000100010000", "46", "1"},
            {"0062", "网关", "201", "Mivaro", "SKU-GW-01", "智能网关", "M-GW-01", "50", "1"},
            {"0062", "网关", "201", "Mivaro", "SKU-GW-02", "物联网关", "M-GW-02", "0", "4"},
            {"30", "烤箱", "101", "Mivaro", "SKU-OV-01", "智能烤箱", "0099000200010000", "46", "1"},
            {"50", "插座", "501", "博联", "SKU-BL-01", "博联智能插座", "0016000100010000", "3", "1"},
            {"60", "热水器", "601", "海尔", "SKU-HE-01", "海尔电热水器", "0008000600010000", "11", "1"},
            {"80", "健康", "801", "Chipsea", "SKU-BT-SC-01", "体重秤", "0057003600010000", "0", "3"},
            {"90", "传感器", "101", "Mivaro", "SKU-DS-01", "门磁传感器", "0099000500010000", "46", "1"},
            {"100", "扫地机", "101", "Mivaro", "SKU-SW-01", "扫地机器人", "0001005300020000", "46", "1"},
            {"70", "车载", "101", "Mivaro", "SKU-CAR-01", "车载净化器", "0099005900010000", "31", "2"},
            {"40", "摄像机", "102", "小Biu", "SKU-CAM-01", "小Biu摄像头", "0078003400030000", "53", "1"},
            {"50", "插座", "101", "Mivaro", "SKU-PLUG-01", "智能插座", "0099000300010000", "10", "1"},
            {"50", "插座", "101", "Mivaro", "SKU-PLUG-02", "蓝牙插座", "0099000300020000", "47", "1"},
            {"40", "摄像机", "401", "Wja", "SKU-CAM-02", "智能摄像机", "0078003400010000", "51", "1"},
            {"40", "摄像机", "402", "Rview", "SKU-CAM-03", "摄像机安防套装", "0078003400020000", "31", "2"},
            {"120", "电视", "1201", "小Biu智慧屏", "SKU-TV-01", "智慧屏", "0078005800010000", "54", "1"},
            {"130", "照明", "101", "Mivaro", "SKU-LT-01", "智能台灯", "0099000700010000", "46", "1"},
            {"80", "健康", "802", "智米", "SKU-BT-FS-01", "体脂秤", "0033003600020000", "0", "3"},
            {"310", "门锁", "311", "智锁", "SKU-LOCK-01", "智能门锁", "0078001000040000", "52", "1"},
            {"80", "健康", "803", "乐心", "SKU-BT-BP-01", "血压计", "0078002300010000", "0", "3"},
            {"80", "健康", "804", "Contec", "SKU-BT-OX-01", "血氧仪", "0041004400010000", "0", "3"},
            {"80", "健康", "804", "Contec", "SKU-BT-BP-02", "电子血压计", "0041002300010000", "0", "3"},
            {"80", "健康", "805", "Scian", "SKU-BT-BP-03", "臂式血压计", "0052002300010000", "0", "3"},
            {"80", "健康", "838", "Kuda", "SKU-BT-TM-01", "体温计", "0038004300010000", "0", "3"},
            {"80", "健康", "839", "Wellarix", "SKU-BT-TM-02", "备孕体温计", "0043004700010000", "0", "3"},
            {"80", "健康", "838", "Kuda", "SKU-WATCH-01", "儿童手表", "0038004100020000", "0", "2"},
    };
    static boolean inCatalogue(String modelId) {
        for (String[] sku : CATALOGUE) {
            if (sku[6].equals(modelId)) {
                return true;
            }
        }
        return false;
    }

    /** The catalogue's models whose panel asks for the gesture password first (panelPassportFlag "1"): the door lock and the door sensor. */
    private static final java.util.Set<String> GUARDED = java.util.Set.of("0078001000040000", "0099000500010000");
    /** The catalogue's models whose panel is a React Native page (its bundle: panel/rn_MODEL_1.zip). */
    private static final java.util.Set<String> RN_PANELS = java.util.Set.of("0099000700010000");
    /** The virtual products' panels (modelId -> its plug-in's folder in the panel store, setting cloud.panels: the build's). */
    private static final Map<String, String> PANELS = Map.of("V_0099000100010000", "air", "V_0099000200010000", "oven");

    /** A panel's package as the app unzips it: the plug-in's config.dat and plugin.jar in a folder named model_version. */
    private static void panel(HttpExchange ex, String model, String folder) throws IOException {
        java.io.File dir = new java.io.File(System.getProperty("cloud.panels", "target/merged-assets/virtual"), PANELS.get(model));
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(zip)) {
            for (String name : new String[] {"config.dat", "plugin.jar"}) {
                z.putNextEntry(new java.util.zip.ZipEntry(folder + "/" + name));
                z.write(java.nio.file.Files.readAllBytes(new java.io.File(dir, name).toPath()));
                z.closeEntry();
            }
        }
        ex.sendResponseHeaders(200, zip.size());
        try (OutputStream os = ex.getResponseBody()) {
            zip.writeTo(os);
        }
    }
    /** A React Native panel's package: its bundle at the top, as the app unzips it beside the download. */
    private static void rnPanel(HttpExchange ex, String model) throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(zip)) {
            z.putNextEntry(new java.util.zip.ZipEntry("index.android64.bundle"));
            z.write(("// the React Native bundle of model " + model + " (the stand-in host runs no JavaScript)\n").getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        ex.sendResponseHeaders(200, zip.size());
        try (OutputStream os = ex.getResponseBody()) {
            zip.writeTo(os);
        }
    }
    /** The network-setup help (a data file beside this one): questionType, id, question, answer; and the help videos. */
    private static final java.util.List<String[]> HELP = TvService.rows("help-questions.tsv");
    /** The web pages that the remote config names (a data file beside this one): config key, page, title, body. */
    private static final java.util.List<String[]> WEB_PAGES = TvService.rows("web-pages.tsv");
    /** The recipe book: type (meal), recipeId, name, description, material, steps ("|" between them). */
    private static final String[][] RECIPES = {
            {"1", "R101", "蒸蛋羹", "嫩滑的早餐", "鸡蛋", "鸡蛋打散加温水|蒸十分钟"},
            {"1", "R102", "小米粥", "暖胃的早餐", "小米", "小米洗净加水|煮三十分钟"},
            {"2", "R201", "番茄炒蛋", "家常的午餐", "番茄、鸡蛋", "鸡蛋炒熟盛出|番茄炒软后回锅"},
            {"3", "R301", "清蒸鱼", "清淡的晚餐", "鲈鱼", "鱼身划刀|蒸八分钟后淋油"},
    };
    /** One recipe of the book as the cooking site answers it, or an empty one. */
    private static String recipeById(String method, String id) throws org.json.JSONException {
        for (String[] r : RECIPES) {
            if (r[1].equals(id)) {
                org.json.JSONObject recipe = new org.json.JSONObject().put("id", r[1]).put("title", r[2]).put("message", r[3])
                        .put("pic", "").put("path", "").put("picname", "").put("c640", "").put("ingredient2", new org.json.JSONObject());
                org.json.JSONObject ingredients = new org.json.JSONObject();
                for (String food : r[4].split("、")) {
                    ingredients.put(food, "适量");
                }
                org.json.JSONArray steps = new org.json.JSONArray();
                for (String step : r[5].split("\\|")) {
                    steps.put(new org.json.JSONObject().put("p800_pic", "").put("note", step));
                }
                return new org.json.JSONObject().put(method, recipe.put("ingredient1", ingredients).put("steps", steps)).toString();
            }
        }
        return "{\"" + method + "\":{}}";
    }
    /**
     * The cooking site's recipe service (its open API, method and p1.. in the form), from the same recipe book: the
     * recommended recipes, those made with any of the foods named in p1 (space-separated), a page (p2, from 1) of p3
     * each, or one recipe by id with its ingredients and steps. An unknown method answers null (404).
     */
    private static String msc(Map<String, String> p) {
        String method = p.getOrDefault("method", "");
        StringBuilder sb = new StringBuilder();
        if (method.equals("common_getRecipeById")) {
            try {
                return recipeById(method, p.get("p1"));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        boolean byFood = method.equals("common_recipemainingredient");
        if (!byFood && !method.equals("common_getRecommenderrecipeList") && !method.equals("common_getRecommendCollectList")
                && !method.equals("common_getHotRecipe")) { // the recommended, the collected recommended and the hot ones: the whole book
            return null;
        }
        int size = Integer.parseInt(byFood ? p.getOrDefault("p3", "20") : p.getOrDefault("p2", "20"));
        int first = (Integer.parseInt(byFood ? p.getOrDefault("p2", "1") : p.getOrDefault("p1", "1")) - 1) * size;
        int row = 0;
        for (String[] r : RECIPES) {
            boolean made = !byFood;
            for (String food : p.getOrDefault("p1", "").trim().split("\\s+")) {
                made |= !food.isEmpty() && r[4].contains(food);
            }
            if (made && row++ >= first && row <= first + size) {
                sb.append(sb.length() > 0 ? "," : "").append("{\"id\":\"").append(r[1]).append("\",\"title\":\"").append(esc(r[2]))
                        .append("\",\"fcover\":\"\",\"c500\":\"\",\"innum\":\"1\"}");
            }
        }
        return "{\"" + method + "\":[" + sb + "]}";
    }
    /**
     * Panel templates by modelId: the catalogue's air conditioner has a power key, its set temperature (16-30℃, with the
     * room's temperature it reports) and the cloud's on/off timers; the smart plugs (one-key and Bluetooth) a power key.
     */
    private static final String PLUG_TEMPLATE = "{\"panelType\":\"PANEL_TYPE_MODEL\",\"containers\":[{\"containerId\":\"TOP\",\"containerAlign\":0,\"component\":\"[{\\\"COM_POWER\\\":\\\"SN_POWER\\\"}]\"}],"
            + "\"keys\":[{\"key\":\"SN_POWER\",\"name\":\"开关\",\"snPropertyId\":\"SN_POWER\",\"k\":[\"0\",\"1\"],\"v\":[\"关\",\"开\"],\"snV\":[\"0\",\"1\"],\"icon\":[\"\",\"\"]}]}";
    private static final Map<String, String> TEMPLATES = Map.of("0099000100010000", "{\"panelType\":\"PANEL_TYPE_MODEL\",\"containers\":[{\"containerId\":\"TOP\","
            + "\"containerAlign\":0,\"component\":\"[{\\\"COM_POWER\\\":\\\"SN_POWER\\\"},{\\\"COM_TEMP\\\":\\\"SN_TEMPERATURE,SN_INDOORTEMP\\\"},{\\\"COM_CLOUD_TIMER\\\":\\\"SN_POWER\\\"}]\"}],\"keys\":[{\"key\":\"SN_POWER\",\"name\":\"开关\","
            + "\"snPropertyId\":\"SN_POWER\",\"k\":[\"0\",\"1\"],\"v\":[\"关\",\"开\"],\"snV\":[\"0\",\"1\"],\"icon\":[\"\",\"\"]},{\"key\":\"SN_TEMPERATURE\",\"name\":\"温度\","
            + "\"snPropertyId\":\"SN_TEMPERATURE\",\"min\":\"16\",\"max\":\"30\",\"step\":\"1\",\"unit\":\"℃\"},{\"key\":\"SN_INDOORTEMP\",\"name\":\"室内温度\",\"snPropertyId\":\"SN_INDOORTEMP\",\"unit\":\"℃\"}]}",
            "0099000300010000", PLUG_TEMPLATE, "0099000300020000", PLUG_TEMPLATE);
    /** The recommended scenes: coming home turns the catalogue's air conditioner on. */
    private static final String RECOMMENDED_SCENES = "[{\"id\":1,\"sceneName\":\"回家模式\",\"sceneDesc\":\"到家前打开空调\",\"sceneImgUrl\":\"\",\"detailImgUrl\":\"\","
            + "\"sceneContentList\":[{\"categoryName\":\"空调\",\"cmdDesc\":\"打开\",\"pidAndCmdList\":[{\"pid\":\"0099000100010000\",\"cmd\":\"{\\\"SN_POWER\\\":\\\"1\\\"}\"}]}]}]";
    /** The growth value at which each level starts. */
    private static final int[] LEVEL_MIN = {0, 100, 500, 1000, 5000};
    /** A member's shares: kept as the admin sends them (a list, or all on adding with isShareAll*), answered with their counts of the family's. */
    private String shares(Map<String, Object> home, String who, Map<String, String> p, String remark) {
        try {
            return sharesOf(home, who, p, remark);
        } catch (org.json.JSONException e) {
            return "{\"userId\":\"" + esc(who) + "\",\"phoneNo\":\"" + esc(who) + "\",\"adminFlag\":\"0\",\"remarkName\":\"" + esc(remark) + "\"}";
        }
    }

    private String sharesOf(Map<String, Object> home, String who, Map<String, String> p, String remark) throws org.json.JSONException {
        String id = String.valueOf(home.get("id"));
        String admin = String.valueOf(home.get("familyAdmin"));
        org.json.JSONArray all = new org.json.JSONArray(); // the family's devices (no gateways) and scenes
        for (Map<String, Object> d : devices.getOrDefault(admin, new LinkedHashMap<>()).values()) {
            if (id.equals(String.valueOf(d.get("familyId"))) && !"3".equals(String.valueOf(d.get("accessType")))) {
                all.put(new org.json.JSONObject().put("deviceId", String.valueOf(d.get("deviceId"))).put("groupId", String.valueOf(d.getOrDefault("groupId", ""))));
            }
        }
        List<org.json.JSONObject> scenesOf = new ArrayList<>();
        for (org.json.JSONObject scene : scenes.getOrDefault(admin, new ArrayList<>())) {
            if (scene.optString("familyId").isEmpty() || id.equals(scene.optString("familyId"))) {
                scenesOf.add(scene);
            }
        }
        org.json.JSONObject kept = memberShares.computeIfAbsent(id + "/" + who, k -> new org.json.JSONObject());
        if (p.containsKey("deviceList") || "1".equals(p.get("isShareAllDevice"))) {
            kept.put("deviceList", p.containsKey("deviceList") ? new org.json.JSONArray("[" + p.get("deviceList") + "]") : all);
        }
        if (p.containsKey("sceneList") || "1".equals(p.get("isShareAllScene"))) {
            org.json.JSONArray ids = new org.json.JSONArray();
            for (org.json.JSONObject scene : scenesOf) {
                ids.put(String.valueOf(scene.get("sceneId")));
            }
            kept.put("sceneList", p.containsKey("sceneList") ? new org.json.JSONArray("[" + p.get("sceneList") + "]") : ids);
        }
        org.json.JSONArray sharedDevices = new org.json.JSONArray(); // those still in the family
        org.json.JSONArray keptDevices = kept.optJSONArray("deviceList") != null ? kept.optJSONArray("deviceList") : new org.json.JSONArray();
        for (int i = 0; i < keptDevices.length(); i++) {
            for (int j = 0; j < all.length(); j++) {
                if (all.getJSONObject(j).getString("deviceId").equals(keptDevices.getJSONObject(i).optString("deviceId"))) {
                    sharedDevices.put(all.getJSONObject(j));
                }
            }
        }
        org.json.JSONArray sharedScenes = new org.json.JSONArray();
        String keptScenes = "," + kept.optJSONArray("sceneList") + ",";
        for (org.json.JSONObject scene : scenesOf) {
            if (keptScenes.matches("(?s).*[\\[,\"]" + scene.get("sceneId") + "[\\],\"].*")) {
                sharedScenes.put(new org.json.JSONObject().put("sceneId", String.valueOf(scene.get("sceneId")))
                        .put("sceneName", scene.optString("sceneName")).put("sceneIconUrl", scene.optString("sceneIconUrl")));
            }
        }
        return new org.json.JSONObject().put("userId", who).put("phoneNo", who).put("adminFlag", "0").put("remarkName", remark)
                .put("deviceList", sharedDevices).put("shareDeviceNum", sharedDevices.length()).put("allDeviceNum", all.length())
                .put("sceneList", sharedScenes).put("shareSceneNum", sharedScenes.length()).put("allSceneNum", scenesOf.size()).toString();
    }

    /** The family of that id another admin added user to, or null. */
    private Map<String, Object> joined(String user, String familyId) {
        for (Map<String, Object> home : homesOf(user)) {
            if ("0".equals(home.get("adminFlag")) && String.valueOf(home.get("id")).equals(familyId)) {
                return home;
            }
        }
        return null;
    }

    /** The devices user sees in familyId: its own, or in a family it joined those the admin shares with it. */
    private java.util.Collection<Map<String, Object>> seen(String user, String familyId) {
        Map<String, Object> home = joined(user, familyId);
        if (home == null) {
            return devices.getOrDefault(user, new LinkedHashMap<>()).values();
        }
        List<Map<String, Object>> shared = new ArrayList<>();
        try {
            org.json.JSONArray list = new org.json.JSONObject(sharesOf(home, user, new LinkedHashMap<>(), "")).getJSONArray("deviceList");
            for (int i = 0; i < list.length(); i++) {
                shared.add(devices.get(String.valueOf(home.get("familyAdmin"))).get(list.getJSONObject(i).getString("deviceId")));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return shared;
    }

    /** The user's bound device of that id, else one shared with user in a family it joined, or null. */
    private Map<String, Object> device(String user, String deviceId) {
        Map<String, Object> found = devices.getOrDefault(user, new LinkedHashMap<>()).get(deviceId);
        for (Map<String, Object> home : found == null && user != null ? homesOf(user) : new ArrayList<Map<String, Object>>()) {
            if ("0".equals(home.get("adminFlag"))) {
                for (Map<String, Object> d : seen(user, String.valueOf(home.get("id")))) {
                    found = String.valueOf(d.get("deviceId")).equals(deviceId) ? d : found;
                }
            }
        }
        return found;
    }

    /** The scenes the admins of the families user joined (familyId's only, unless null) share with user, each with its admin. */
    private Map<org.json.JSONObject, String> sharedScenes(String user, String familyId) throws org.json.JSONException {
        Map<org.json.JSONObject, String> shared = new LinkedHashMap<>();
        for (Map<String, Object> home : homesOf(user)) {
            String id = String.valueOf(home.get("id"));
            String admin = String.valueOf(home.get("familyAdmin"));
            if ("0".equals(home.get("adminFlag")) && (familyId == null || familyId.equals(id))) {
                org.json.JSONArray list = new org.json.JSONObject(sharesOf(home, user, new LinkedHashMap<>(), "")).getJSONArray("sceneList");
                for (int i = 0; i < list.length(); i++) {
                    for (org.json.JSONObject scene : scenes.getOrDefault(admin, new ArrayList<>())) {
                        if (String.valueOf(scene.get("sceneId")).equals(list.getJSONObject(i).getString("sceneId"))) {
                            shared.put(scene, admin);
                        }
                    }
                }
            }
        }
        return shared;
    }

    /** Whether the home familyId ("": none, a user's own scene) holds a scene other than self named name, among all users' scenes. */
    private boolean sceneNameTaken(String familyId, String name, org.json.JSONObject self) {
        for (List<org.json.JSONObject> list : scenes.values()) {
            for (org.json.JSONObject scene : list) {
                if (scene != self && !familyId.isEmpty() && familyId.equals(scene.optString("familyId")) && name.equals(scene.optString("sceneName"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Of list (scenes or run records), those of the home familyId sent and those kept without one; none sent: all. */
    private static List<org.json.JSONObject> ofHome(List<org.json.JSONObject> list, String familyId) {
        List<org.json.JSONObject> kept = new ArrayList<>(list);
        kept.removeIf(o -> familyId != null && !familyId.isEmpty() && !o.optString("familyId").isEmpty() && !familyId.equals(o.optString("familyId")));
        return kept;
    }

    /** The scene service: scenes are kept per user; running one writes a record with one step per device. */
    private String scene(String op, Map<String, String> p, String user) {
        List<org.json.JSONObject> mine = scenes.computeIfAbsent(user, k -> new ArrayList<>());
        List<org.json.JSONObject> records = sceneRecords.computeIfAbsent(user, k -> new ArrayList<>());
        try {
            switch (op) {
                case "createScene.do": {
                    String name = p.get("sceneName");
                    if (name == null || name.trim().isEmpty()) {
                        return "{\"code\":\"1\",\"errorMessage\":\"sceneName is empty\"}";
                    }
                    if (sceneNameTaken(p.getOrDefault("familyId", ""), name, null)) {
                        return "{\"code\":\"2001\",\"errorMessage\":\"sceneName is taken\"}";
                    }
                    org.json.JSONObject scene = new org.json.JSONObject();
                    scene.put("sceneId", nextId++);
                    scene.put("isTop", "0");
                    for (String k : new String[] {"sceneName", "sceneIconUrl", "smallIconUrl", "timerExpression", "familyId"}) {
                        scene.put(k, p.getOrDefault(k, ""));
                    }
                    String content = p.getOrDefault("sceneContentList", "");
                    scene.put("sceneContentList", new org.json.JSONArray("[" + content + "]"));
                    mine.add(scene);
                    return "{\"code\":\"0\",\"errorMessage\":\"\"}";
                }
                case "updateScene.do": // the scene of that id takes what is sent: name, background, timer, tasks
                    for (org.json.JSONObject scene : mine) {
                        if (String.valueOf(scene.get("sceneId")).equals(p.get("sceneId"))) {
                            if (p.getOrDefault("sceneName", "").trim().isEmpty()) {
                                return "{\"code\":\"1\",\"errorMessage\":\"sceneName is empty\"}";
                            }
                            if (sceneNameTaken(p.getOrDefault("familyId", scene.optString("familyId")), p.get("sceneName"), scene)) {
                                return "{\"code\":\"2001\",\"errorMessage\":\"sceneName is taken\"}";
                            }
                            for (String k : new String[] {"sceneName", "sceneIconUrl", "smallIconUrl", "timerExpression", "familyId"}) {
                                scene.put(k, p.getOrDefault(k, scene.optString(k)));
                            }
                            if (p.containsKey("sceneContentList")) {
                                scene.put("sceneContentList", new org.json.JSONArray("[" + p.get("sceneContentList") + "]"));
                            }
                            return "{\"code\":\"0\",\"errorMessage\":\"\"}";
                        }
                    }
                    return "{\"code\":\"1\",\"errorMessage\":\"no such scene\"}";
                case "queryAllScene.do": { // the home's scene tab: manual scenes (type 1), timed ones (type 2, as the editor reads a saved one) and the recommended ones
                    org.json.JSONArray manual = new org.json.JSONArray();
                    org.json.JSONArray timed = new org.json.JSONArray();
                    List<org.json.JSONObject> ordered = ofHome(mine, p.get("familyId"));
                    ordered.addAll(sharedScenes(user, p.getOrDefault("familyId", "")).keySet()); // and in a family user joined, those shared with it
                    ordered.sort((a, b) -> b.optString("isTop").compareTo(a.optString("isTop"))); // pinned ones ("1") first
                    for (org.json.JSONObject scene : ordered) {
                        boolean auto = !scene.optString("timerExpression").isEmpty();
                        (auto ? timed : manual).put(new org.json.JSONObject().put("type", auto ? 2 : 1).put("sceneVo", scene));
                    }
                    return "{\"code\":\"0\",\"data\":" + new org.json.JSONObject().put("manualSceneList", manual)
                            .put("automaticSceneList", timed).put("recommendSceneInfoList", new org.json.JSONArray(RECOMMENDED_SCENES)) + "}";
                }
                case "updateTopScene.do": // the scene of that id is pinned (operationType 1) or unpinned (0)
                    for (org.json.JSONObject scene : mine) {
                        if (String.valueOf(scene.get("sceneId")).equals(p.get("sceneId"))) {
                            scene.put("isTop", "1".equals(p.get("operationType")) ? "1" : "0");
                            return "{\"code\":\"0\",\"desc\":\"\"}";
                        }
                    }
                    return "{\"code\":\"1\",\"desc\":\"no such scene\"}";
                case "querySceneList.do":
                case "queryHomePageList.do":
                    return "{\"code\":\"0\",\"data\":" + new org.json.JSONArray(ofHome(mine, p.get("familyId"))) + "}";
                case "deleteScene.do": { // the scenes of the listed ids go
                    List<String> ids = java.util.Arrays.asList(p.getOrDefault("sceneIdList", "").split(","));
                    mine.removeIf(scene -> ids.contains(String.valueOf(scene.opt("sceneId"))));
                    return "{\"code\":\"0\",\"desc\":\"\"}";
                }
                case "immediateExecute.do":
                    Map<org.json.JSONObject, String> shared = sharedScenes(user, null); // a scene shared with user runs as its admin's
                    List<org.json.JSONObject> runnable = new ArrayList<>(mine);
                    runnable.addAll(shared.keySet());
                    for (org.json.JSONObject scene : runnable) {
                        if (String.valueOf(scene.get("sceneId")).equals(p.get("sceneId"))) {
                            org.json.JSONArray steps = new org.json.JSONArray();
                            org.json.JSONArray content = scene.getJSONArray("sceneContentList");
                            int failed = 0;
                            for (int i = 0; i < content.length(); i++) {
                                org.json.JSONObject item = content.getJSONObject(i);
                                // a device step (one with a device and a command) goes to its device as the panel's commands go
                                String refused = "2".equals(item.optString("actionType", "2")) && item.has("mcId") && item.has("cmd")
                                        ? command(shared.getOrDefault(scene, user), item.getString("mcId"), item.getString("cmd")) : null;
                                failed += refused == null ? 0 : 1;
                                steps.put(new org.json.JSONObject().put("deviceAlias", item.optString("mcName", item.optString("mcId")))
                                        .put("cmdDesc", item.optString("cmdDesc")).put("result", refused == null ? "0" : "1")
                                        .put("failMessage", refused == null ? "" : refused.startsWith("no such") ? "设备不存在" : "指令无效"));
                            }
                            records.add(0, new org.json.JSONObject().put("recordId", String.valueOf(nextId++))
                                    .put("sceneName", scene.getString("sceneName")).put("familyId", scene.optString("familyId")).put("status", failed == 0 ? "0" : failed < content.length() ? "1" : "2")
                                    .put("executeTime", String.valueOf(System.currentTimeMillis())).put("recordDetail", steps));
                            return "{\"code\":\"0\",\"desc\":\"\"}";
                        }
                    }
                    return "{\"code\":\"1\",\"desc\":\"no such scene\"}";
                case "querySceneRecord.do": {
                    int page = Math.max(1, Integer.parseInt(p.getOrDefault("pageIndex", "1")));
                    int count = Math.max(1, Integer.parseInt(p.getOrDefault("pageCount", "10")));
                    int from = Math.min(records.size(), (page - 1) * count);
                    return "{\"code\":\"0\",\"data\":" + new org.json.JSONArray(records.subList(from, Math.min(records.size(), from + count))) + "}";
                }
                case "querySceneRecordList": { // runs before startTime, newest first, at most limit, each with its steps
                    java.text.SimpleDateFormat at = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA);
                    org.json.JSONArray page = new org.json.JSONArray();
                    int limit = Integer.parseInt(p.getOrDefault("limit", "50"));
                    for (org.json.JSONObject record : ofHome(records, p.get("familyId"))) {
                        String time = at.format(new java.util.Date(Long.parseLong(record.getString("executeTime"))));
                        if (page.length() == limit || time.compareTo(p.getOrDefault("startTime", time + "~")) >= 0) {
                            continue;
                        }
                        org.json.JSONArray tasks = new org.json.JSONArray();
                        org.json.JSONArray steps = record.getJSONArray("recordDetail");
                        for (int i = 0; i < steps.length(); i++) {
                            tasks.put(new org.json.JSONObject().put("recordTaskName", steps.getJSONObject(i).getString("deviceAlias"))
                                    .put("recordTaskCmdDesc", steps.getJSONObject(i).getString("cmdDesc"))
                                    .put("recordTaskStatus", steps.getJSONObject(i).getString("result"))
                                    .put("recordTaskFailMessage", steps.getJSONObject(i).optString("failMessage")));
                        }
                        page.put(new org.json.JSONObject().put("sceneRecordName", record.getString("sceneName"))
                                .put("sceneRecordStatus", record.optString("status", "0")).put("sceneRecordTime", time).put("recordDetailDataList", tasks));
                    }
                    return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":" + page + "}";
                }
                default:
                    records.clear();
                    return "{\"code\":\"0\"}";
            }
        } catch (org.json.JSONException | NumberFormatException e) {
            return "{\"code\":\"1\",\"desc\":\"" + esc(String.valueOf(e.getMessage())) + "\"}";
        }
    }

    /** The linkage service: a user's rules, kept as sent; a rule needs a name, and ids pick the rule to change. */
    private String linkage(String op, Map<String, String> p, String user) {
        List<org.json.JSONObject> mine = linkages.computeIfAbsent(user, k -> new ArrayList<>());
        try {
            if (op.equals("queryLinkageConfigList")) {
                return "{\"responseCode\":\"0\",\"responseMsg\":\"\",\"responseData\":" + new org.json.JSONArray(ofHome(mine, p.get("familyId"))) + "}";
            }
            if (op.equals("saveLinkageConfig") || op.equals("updateLinkageConfig")) {
                org.json.JSONObject rule = new org.json.JSONObject(p.getOrDefault("userLinkageConfig", "{}"));
                if (rule.optString("configName").trim().isEmpty()) {
                    return "{\"responseCode\":\"1\",\"responseMsg\":\"configName is empty\"}";
                }
                if (op.equals("saveLinkageConfig")) {
                    rule.put("id", String.valueOf(nextId++));
                    rule.put("isOn", 1);
                    mine.add(rule);
                    return "{\"responseCode\":\"0\",\"responseMsg\":\"\"}";
                }
                p.put("configId", rule.optString("id"));
            }
            for (int i = 0; i < mine.size(); i++) {
                if (mine.get(i).optString("id").equals(p.get("configId"))) {
                    if (op.equals("deleteConfig")) {
                        mine.remove(i);
                    } else if (op.equals("toggleConfig")) {
                        mine.get(i).put("isOn", Integer.parseInt(p.getOrDefault("isOn", "0")));
                    } else {
                        mine.set(i, new org.json.JSONObject(p.get("userLinkageConfig")));
                    }
                    return "{\"responseCode\":\"0\",\"responseMsg\":\"\"}";
                }
            }
            return "{\"responseCode\":\"1\",\"responseMsg\":\"no such linkage\"}";
        } catch (org.json.JSONException | NumberFormatException e) {
            return "{\"responseCode\":\"1\",\"responseMsg\":\"" + esc(String.valueOf(e.getMessage())) + "\"}";
        }
    }

    /** The user's own families, then those another admin added the user to (as a member: adminFlag 0). */
    private List<Map<String, Object>> homesOf(String user) {
        List<Map<String, Object>> all = new ArrayList<>(homes.getOrDefault(user, new ArrayList<>()));
        for (Map.Entry<String, List<Map<String, Object>>> admin : homes.entrySet()) {
            for (Map<String, Object> home : admin.getValue()) {
                if (familyMembers.getOrDefault(String.valueOf(home.get("id")), new LinkedHashMap<>()).containsKey(user)) {
                    Map<String, Object> joined = new LinkedHashMap<>(home);
                    joined.put("adminFlag", "0");
                    joined.put("currentFlag", all.isEmpty() ? 1 : 0);
                    all.add(joined);
                }
            }
        }
        String kept = homeServices.current.get(user); // the family it switched to, while it is still the user's
        if (all.stream().anyMatch(h -> String.valueOf(h.get("id")).equals(kept))) {
            all.replaceAll(h -> {
                Map<String, Object> marked = new LinkedHashMap<>(h);
                marked.put("currentFlag", String.valueOf(h.get("id")).equals(kept) ? 1 : 0);
                return marked;
            });
        }
        return all;
    }

    private boolean ownsFamily(String user, String familyId) {
        for (Map<String, Object> home : homes.getOrDefault(user, new ArrayList<>())) {
            if (familyId.equals(String.valueOf(home.get("id")))) {
                return true;
            }
        }
        return false;
    }

    /** The account of name (a new one for a new name), signed in: its session cookies go with the answer. */
    private Map<String, String> signIn(HttpExchange ex, String name) {
        Map<String, String> account = accounts.get(name);
        if (account == null) {
            account = new LinkedHashMap<>();
            account.put("userName", name);
            account.put("custNum", String.valueOf(7000000000L + nextId++));
            accounts.put(name, account);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, name);
        ex.getResponseHeaders().add("Set-Cookie", "authId=" + token + "; Path=/");
        ex.getResponseHeaders().add("Set-Cookie", "TGC=" + token + "; Path=/");
        ex.getResponseHeaders().add("Set-Cookie", "ids_r_me=" + token + "; Path=/");
        return account;
    }

    // The sign-in module's AES (AES/CBC, its key and offset) and its URL-safe Base64 ('(' ')' '*').
    private static final byte[] RDSY_KEY = "www.demo.example".getBytes(StandardCharsets.UTF_8);
    private static final byte[] RDSY_IV = "elpmaxe.omed.www".getBytes(StandardCharsets.UTF_8);

    private static byte[] rdsyCipher(byte[] data, int mode) throws Exception {
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new javax.crypto.spec.SecretKeySpec(RDSY_KEY, "AES"), new javax.crypto.spec.IvParameterSpec(RDSY_IV));
        return c.doFinal(data);
    }

    /** The request's "_x_rdsy_block_" as JSON, or null. */
    private static org.json.JSONObject block(Map<String, String> p) {
        String text = p.get("_x_rdsy_block_");
        if (text == null) {
            return null;
        }
        try {
            String b64 = text.replace("(", "+").replace(")", "/").replace("*", "=");
            byte[] plain = rdsyCipher(java.util.Base64.getMimeDecoder().decode(b64), javax.crypto.Cipher.DECRYPT_MODE);
            return new org.json.JSONObject(new String(plain, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    /** An answer of the risk service: {"_x_rdsy_resp_": AES text of json}. */
    private static String rdsy(String json) {
        try {
            String b64 = java.util.Base64.getEncoder().encodeToString(
                    rdsyCipher(json.getBytes(StandardCharsets.UTF_8), javax.crypto.Cipher.ENCRYPT_MODE));
            return "{\"_x_rdsy_resp_\":\"" + b64.replace("+", "(").replace("/", ")").replace("=", "*") + "\"}";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toJson(Map<String, ?> map) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, ?> e : map.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            Object v = e.getValue();
            sb.append('"').append(esc(e.getKey())).append("\":");
            sb.append(v instanceof Number ? v.toString() : v instanceof Map ? toJson((Map<String, ?>) v) : "\"" + esc(String.valueOf(v)) + "\"");
        }
        return sb.append('}').toString();
    }

    /** Whether the device list the app last kept (its beans' JSON, joined by commas) signs that device as chosen. */
    private static boolean chosen(String kept, String name) {
        try {
            org.json.JSONArray list = new org.json.JSONArray("[" + kept + "]");
            for (int i = 0; i < list.length(); i++) {
                org.json.JSONObject d = list.optJSONObject(i);
                if (d != null && name.equals(d.optString("deviceName")) && "1".equals(d.optString("sign"))) {
                    return true;
                }
            }
        } catch (org.json.JSONException e) {
            return false;
        }
        return false;
    }

    /**
     * The platform's own pages (oauth/...): its grant page, which keeps the grant of the user its ticket names and sends
     * the web view on to the result page (completed when already granted); the result pages, its protocol and its
     * devices' pictures.
     */
    private void platformPage(HttpExchange ex, String path) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String site = "http://127.0.0.1:" + http.getAddress().getPort() + "/platform/oauth/";
        byte[] out;
        int status = 200;
        if (path.equals("oauth/authorize")) {
            String result;
            synchronized (this) {
                String user = grantTickets.get(p.getOrDefault("state", ""));
                Map<String, String> mine = user == null ? null : grants.computeIfAbsent(user, k -> new LinkedHashMap<>());
                result = mine == null ? null : mine.putIfAbsent(p.getOrDefault("channelNo", ""), "") == null
                        ? "tuya_oauth_success.html" : "tuya_oauth_completed.html";
            }
            if (result != null) {
                ex.getResponseHeaders().set("Location", site + result);
                ex.sendResponseHeaders(302, -1);
                ex.close();
                return;
            }
            status = 401;
            out = page("授权失败", "请先登录后再授权");
        } else if (path.matches("oauth/device/[0-9a-f]{6}\\.png")) {
            java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = picture.getGraphics();
            g.setColor(new java.awt.Color(Integer.parseInt(path.substring(13, 19), 16)));
            g.fillRect(0, 0, 96, 96);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(picture, "png", png);
            out = png.toByteArray();
        } else if (path.equals("oauth/tuya_oauth_success.html") || path.equals("oauth/tuya_oauth_completed.html")) {
            out = page(path.contains("success") ? "授权成功" : "已授权", "示例平台的设备可以在智能家居中使用了");
        } else if (path.equals("oauth/protocol")) {
            out = page("用户授权协议", "授权后，示例平台的账号把你选择的设备共享给智能家居，可随时解除授权。");
        } else {
            status = 404;
            out = page("404", "no such page");
        }
        ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "text/html; charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] page(String title, String text) {
        return ("<html><head><title>" + title + "</title></head><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** The top-level string, number and boolean members of a JSON object. */
    private static void json(String text, Map<String, String> into) {
        try {
            org.json.JSONObject o = new org.json.JSONObject(text);
            for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                Object v = o.get(k);
                if (!(v instanceof org.json.JSONArray)) {
                    // a nested object arrives as its JSON text
                    into.put(k, String.valueOf(v));
                } else if (v instanceof org.json.JSONArray) {
                    // a list of plain values arrives joined by commas
                    org.json.JSONArray a = (org.json.JSONArray) v;
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < a.length(); i++) {
                        sb.append(i > 0 ? "," : "").append(a.opt(i));
                    }
                    into.put(k, sb.toString());
                }
            }
        } catch (org.json.JSONException e) {
            // not JSON after all: no members
        }
    }

    private static String cookie(String header, String name) {
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                return kv[1];
            }
        }
        return null;
    }
}
