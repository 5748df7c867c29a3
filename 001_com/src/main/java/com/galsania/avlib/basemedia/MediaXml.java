/*
 * Turns request parameters into small XML documents: each public static method names one root
 * element and lists key/value pairs in a fixed order, and xml() writes them as child elements in
 * that same order. The class holds no state, so the builders can be called in any order and from
 * any thread.
 */
package com.galsania.avlib.basemedia;

/**
 * Builds the XML requests that MediaControl hands to the native media library (MediaNative, request type
 * XML_STREAM): one element per request, named after it, holding one child per parameter, the same
 * shape as the XML annotations the library sends back (read by BaseEventCallback.getXmlValue).
 */
public final class MediaXml {
    /**
     * Cannot be instantiated; every member is static.
     */
    private MediaXml() {}

    /** &lt;name&gt;&lt;key&gt;value&lt;/key&gt;...&lt;/name&gt;, with the values' XML characters escaped. */
    static String xml(String name, Object... keyValues) {
        // The root name and the keys are appended unescaped, so they must already be valid XML
        // element names; only the values are escaped.
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><").append(name).append('>');
        // Pairs are read two at a time; a trailing key without a value is dropped, so three
        // arguments produce only one child element.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // A null value gives an empty element, such as <debug></debug>; other values go
            // through String.valueOf, so Integer 5 becomes "5" and Boolean true becomes "true".
            String v = keyValues[i + 1] == null ? "" : String.valueOf(keyValues[i + 1]);
            // "&" must be replaced first: if it came later, the "&lt;" produced for "<" would turn
            // into "&amp;lt;". For example, "a<b&c" becomes "a&lt;b&amp;c". Single quotes are left
            // unchanged, which is valid inside element text.
            v = v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
            sb.append('<').append(keyValues[i]).append('>').append(v).append("</").append(keyValues[i]).append('>');
        }
        // Example: xml("logout", "user_id", 7) returns the declaration followed by
        // <logout><user_id>7</user_id></logout>.
        return sb.append("</").append(name).append('>').toString();
    }

    public static String initialize(Object autServerUrl, Object debug) {
        return xml("initialize", "aut_server_url", autServerUrl, "debug", debug);
    }

    /**
     * The root element is lowercase "jclink_init" even though the method name has a capital I.
     */
    public static String jclink_Init(Object ieme, Object server, Object serverPort, Object turnServer, Object turnServerPort) {
        return xml("jclink_init", "ieme", ieme, "server", server, "server_port", serverPort, "turn_server", turnServer,
                "turn_server_port", turnServerPort);
    }

    public static String jclink_UnInit(Object ieme) { return xml("jclink_uninit", "ieme", ieme); }

    /**
     * The root element is "intercom"; the on/off choice travels only in the only_intercom child.
     */
    public static String intercomOnOff(Object userId, Object onlyInterCom, Object deviceId, Object agreementType) {
        return xml("intercom", "user_id", userId, "only_intercom", onlyInterCom, "device_id", deviceId, "agreement_type", agreementType);
    }

    public static String login(Object defaultUserId, Object userId) {
        return xml("login", "default_user_id", defaultUserId, "user_id", userId);
    }

    public static String logout(Object userId) { return xml("logout", "user_id", userId); }

    public static String PAASInit(Object userId, Object timeOut, Object ip, Object port) {
        return xml("paas_init", "user_id", userId, "time_out", timeOut, "ip", ip, "port", port);
    }

    /**
     * The root element is just "link"; jclink_mobile_Unlink below uses "unlink" with the link_id
     * that the caller received.
     */
    public static String jclink_mobile_link(Object ieme, Object token, Object accessKey, Object secretKey, Object userId,
                                            Object deviceId, Object direct) {
        return xml("link", "ieme", ieme, "token", token, "access_key", accessKey, "secret_key", secretKey, "user_id", userId,
                "device_id", deviceId, "direct", direct);
    }

    public static String jclink_mobile_Unlink(Object ieme, Object linkId) { return xml("unlink", "ieme", ieme, "link_id", linkId); }

    public static String setSurface(Object userId, Object channel, Object agreementType) {
        return xml("set_surface", "user_id", userId, "channel", channel, "agreement_type", agreementType);
    }

    /**
     * Children appear in parameter order: user_id, device_id, channel, play_way, stream_type,
     * time.
     */
    public static String play(Object userId, Object deviceId, Object channel, Object playWay, Object streamType, Object time) {
        return xml("play", "user_id", userId, "device_id", deviceId, "channel", channel, "play_way", playWay,
                "stream_type", streamType, "time", time);
    }

    public static String playPause(Object userId, Object channel) { return xml("play_pause", "user_id", userId, "channel", channel); }

    public static String continuePlay(Object userId, Object channel) {
        // The root element is "play_continue", so the verb comes after "play" here, not before it
        // as in the method name.
        return xml("play_continue", "user_id", userId, "channel", channel);
    }

    public static String changePlayPosition(Object userId, Object position, Object channel) {
        return xml("play_position", "user_id", userId, "position", position, "channel", channel);
    }

    /**
     * The root element is "play_record"; whether recording starts or stops depends on the state
     * child, not on a separate request.
     */
    public static String playRecordOnOff(Object userId, Object channel, Object state, Object path) {
        return xml("play_record", "user_id", userId, "channel", channel, "state", state, "path", path);
    }

    public static String playStop(Object userId, Object channel, Object type, Object streamType) {
        return xml("play_stop", "user_id", userId, "channel", channel, "type", type, "stream_type", streamType);
    }

    public static String recordOnOff(Object userId, Object on, Object fileName, Object type, Object extData) {
        return xml("record", "user_id", userId, "on", on, "file_name", fileName, "type", type, "ext_data", extData);
    }

    public static String recordPause(Object userId, Object on) { return xml("record_pause", "user_id", userId, "on", on); }

    public static String pushOnOff(Object userId, Object on, Object param) {
        return xml("push", "user_id", userId, "on", on, "param", param);
    }

    /**
     * Unlike the other play requests, this one has no user_id child; only path and channel are
     * sent.
     */
    public static String playVideoCapture(Object path, Object channel) {
        return xml("play_capture", "path", path, "channel", channel);
    }

    public static String videoData(Object userId, Object frameId, Object time) {
        return xml("video_data", "user_id", userId, "frame_id", frameId, "time", time);
    }

    public static String audioData(Object userId, Object agreementType, Object timeStamp) {
        return xml("audio_data", "user_id", userId, "agreement_type", agreementType, "time_stamp", timeStamp);
    }

    public static String pushCaptureJpeg(Object userId, Object path) {
        return xml("push_capture", "user_id", userId, "path", path);
    }

    public static String muteCtr(Object userId, Object mute, Object agreementType) {
        return xml("mute", "user_id", userId, "mute", mute, "agreement_type", agreementType);
    }

    /**
     * The param value is written as text, so an object is sent as its String.valueOf form.
     */
    public static String jclink_mobile_changeResolution(Object ieme, Object deviceId, Object param) {
        return xml("change_resolution", "ieme", ieme, "device_id", deviceId, "param", param);
    }

    public static String jclink_mobile_getTFInfo(Object ieme, Object deviceId, Object data) {
        return xml("tfcard_info", "ieme", ieme, "device_id", deviceId, "data", data);
    }

    /** Search by start and end fields: year, month, day, hour, minute, second each. */
    public static String jclink_mobile_searchRemoteFile(Object ieme, Object channel, Object deviceId, Object type,
                                                        Object sYear, Object sMonth, Object sDay, Object sHour, Object sMinute, Object sSecond,
                                                        Object eYear, Object eMonth, Object eDay, Object eHour, Object eMinute, Object eSecond) {
        // Each of the twelve time parts is its own element, written as given with no padding, so
        // month 3 becomes <start_month>3</start_month>.
        return xml("search_remote_file", "ieme", ieme, "channel", channel, "device_id", deviceId, "type", type,
                "start_year", sYear, "start_month", sMonth, "start_day", sDay, "start_hour", sHour, "start_minute", sMinute,
                "start_second", sSecond, "end_year", eYear, "end_month", eMonth, "end_day", eDay, "end_hour", eHour,
                "end_minute", eMinute, "end_second", eSecond);
    }

    /** Search by start and end time, one page of the given size. */
    public static String jclink_mobile_searchRemoteFile(Object ieme, Object channel, Object deviceId, Object type,
                                                        Object startTime, Object endTime, Object page, Object pageSize) {
        // This overload shares the root "search_remote_file" with the one above; only the child
        // names (start_time, page, page_size instead of start_year and so on) tell them apart.
        return xml("search_remote_file", "ieme", ieme, "channel", channel, "device_id", deviceId, "type", type,
                "start_time", startTime, "end_time", endTime, "page", page, "page_size", pageSize);
    }

    public static String jclink_mobile_getTFFileTimeListRequest(Object ieme, Object id, Object type, Object streamType,
                                                                Object channel, Object day) {
        // The parameter id is written as the device_id child.
        return xml("tf_file_time_list", "ieme", ieme, "device_id", id, "type", type, "stream_type", streamType,
                "channel", channel, "day", day);
    }

    public static String jclink_mobile_remoteFileRequest(Object ieme, Object deviceId, Object deviceUserId, Object a, Object b, Object c) {
        // The three positional arguments a, b and c go out as param1, param2 and param3, in that
        // order.
        return xml("remote_file", "ieme", ieme, "device_id", deviceId, "device_user_id", deviceUserId, "param1", a,
                "param2", b, "param3", c);
    }

    public static String jclink_mobile_remoteFileCtrlRequest(Object ieme, Object deviceId, Object command, Object value,
                                                             Object extra1, Object extra2, Object channel) {
        return xml("remote_file_ctrl", "ieme", ieme, "device_id", deviceId, "command", command, "value", value,
                "extra1", extra1, "extra2", extra2, "channel", channel);
    }

    public static String jclink_mobile_add_stream(Object ieme, Object deviceId, Object userId, Object startTime, Object endTime,
                                                  Object channel, Object playWay) {
        // add_stream carries the time range and play_way; del_stream below takes the stream_id of
        // a stream that was added.
        return xml("add_stream", "ieme", ieme, "device_id", deviceId, "user_id", userId, "start_time", startTime,
                "end_time", endTime, "channel", channel, "play_way", playWay);
    }

    public static String jclink_mobile_del_stream(Object ieme, Object streamId) {
        return xml("del_stream", "ieme", ieme, "stream_id", streamId);
    }

    public static String jclink_mobile_close_voice(Object ieme, Object deviceId, Object channel) {
        return xml("close_voice", "ieme", ieme, "device_id", deviceId, "channel", channel);
    }

    public static String jclink_mobile_PlayCapture(Object ieme, Object channel, Object path) {
        // The root element is "p2p_capture" and the request is keyed by ieme, unlike
        // playVideoCapture, which writes "play_capture".
        return xml("p2p_capture", "ieme", ieme, "channel", channel, "path", path);
    }

    public static String liveRecordCtr(Object ieme, Object type, Object channel, Object on, Object path) {
        // The root element is "live_record"; on selects start or stop, and path names the file.
        return xml("live_record", "ieme", ieme, "type", type, "channel", channel, "on", on, "path", path);
    }
}
