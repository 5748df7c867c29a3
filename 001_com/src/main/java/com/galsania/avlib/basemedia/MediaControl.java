/*
 * Wraps the native media library behind one shared instance: each public method has MediaXml build
 * an XML request, passes it to a MediaNative call with the XML stream request type, and returns
 * the native error code. An initialize overload must run first; it registers the native event,
 * play and bitrate callbacks and, when P2P is enabled, creates the session id ieme and starts P2P,
 * which also registers this object for events. P2P device links are tracked in the static map
 * keyed by device id, created through an AsyncTask and removed by unInitialize, failure events or
 * destroyLink. RTMP-side calls identify themselves with defaultUserId, which initHeart sets, while
 * P2P calls use ieme.
 */
package com.galsania.avlib.basemedia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Surface;

import com.galsania.avlib.bean.EventMessage;
import com.galsania.avlib.bean.LinkInfo;
import com.galsania.avlib.bean.TFRemoteFileCtrl;
import com.galsania.avlib.bean.TFSearchPrm;
import com.galsania.avlib.event.BaseEventCallback;
import com.galsania.avlib.event.EventCallBack;
import com.galsania.avlib.listener.OperateListener;
import com.galsania.avlib.listener.ValueCallBack;
import com.galsania.avlib.utils.LogUtils;

import java.util.Calendar;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 视频操作集合类
 */
public class MediaControl implements BaseEventCallback.OnEventListener {

    /**
     * The DEFAULT and DEBUG Server constants are built from these host and port pairs, and both
     * use the same two ports.
     */
    private static final String SERVER = "pp.media-relay.example";
    private static final String SERVER_DEBUG = "pp-t.media-relay.example";
    private static final int DEFAULT_SERVER_PORT = 4755;
    private static final String TURN_SERVER = "turn.media-relay.example";
    private static final String TURN_SERVER_DEBUG = "turn-t.media-relay.example";
    private static final int DEFAULT_TURN_SERVER_PORT = 3478;

    /**
     * Resolves to 2 from XML_STREAM; every native call in this class passes it so the native side
     * reads the info argument as an XML stream.
     */
    private static final int XML_TYPE = RequestType.XML_STREAM.getType();
    /**
     * User id sent in RTMP-side requests; it starts as "0" and is replaced by initHeart or, when
     * non-empty, by changeUserId.
     */
    @Deprecated
    private String defaultUserId = "0";
    /**
     * heartIP, heartPort and timeOut keep the last initHeart arguments so that changeUserId can
     * call initHeart again with them.
     */
    @Deprecated
    private String heartIP = "";
    @Deprecated
    private int heartPort;
    @Deprecated
    private long timeOut;
    /**
     * Session id for P2P requests, set only by an initialize with P2P enabled; until then it is
     * null.
     */
    private String ieme;
    /**
     * Set by every initialize, including one that fails, and read by unInitialize to decide
     * whether P2P is torn down as well.
     */
    private boolean isInitP2P = true;

    /**
     * Created eagerly when the class loads; getInstance returns this same object on every call.
     */
    private static MediaControl mediaControl = new MediaControl();
    /**
     * Static and shared by every caller, with one LinkInfo per device id; a new link for the same
     * device replaces the previous entry. A concurrent map lets AsyncTask callbacks and the event
     * listener read and write it without extra locking.
     */
    private static Map<String, LinkInfo> map = new ConcurrentHashMap<>();
    public static final String DEFAULT_DEVICE_PWD = "123456";

    /**
     * Server used by the overloads that take none; it starts as DEFAULT and becomes whatever
     * server the last initialize received.
     */
    private Server server = Server.DEFAULT;

    public static MediaControl getInstance() {
        return mediaControl;
    }

    /**
     * 初始化底层所需配置
     *
     * @param context  上下文
     * @param listener 配置完成回调
     */
    public void initialize(Context context, OperateListener... listener) {
        // Reuses the server of the previous initialize, which is DEFAULT on the first call.
        initialize(context, true, server, listener);
    }

    /**
     * 初始化SDK需要的服务器地址
     *
     * @param context
     * @param listener
     */
    public void initialize(Context context, Server dataServer, OperateListener... listener) {
        initialize(context, true, dataServer, listener);
    }

    /**
     * Skips the session id, the TF card callback and P2P init; unInitialize later skips P2P
     * teardown as well.
     */
    public void initializeWithoutP2P(Context context, OperateListener... listener) {
        initialize(context, false, server, listener);
    }

    public void initializeWithoutP2P(Context context, Server dataServer, OperateListener... listener) {
        initialize(context, false, dataServer, listener);
    }

    private void initialize(Context context, boolean isInitP2P, Server dataServer, OperateListener... listener) {
        // Both fields are stored before the native call, so they change even when initialization
        // then fails.
        this.isInitP2P = isInitP2P;
        this.server = dataServer;
        // Native init gets the auth server URL and a flag that is 1 for DEBUG and 0 otherwise. A
        // nonzero state goes to onProgress of every listener and the method returns before any
        // callback is registered.
        long state = MediaNative.Initialize(MediaXml.initialize(dataServer.autServerUrl, dataServer == Server.DEBUG ? 1 : 0), XML_TYPE);
        if (state != 0) {
            // The varargs array itself may be null if a caller passes null explicitly, hence the
            // check before looping.
            if (listener != null && listener.length > 0) {
                for (OperateListener operateListener : listener) {
                    operateListener.onProgress(state);
                }
            }
            return;
        }
        //设置事件回调函数
        MediaNative.SetEventCallback("EventCallBack", 0, 0);
        //设置播放回调函数
        MediaNative.SetPlayCallback("PlayCallback", 1, 0);
        //设置码率和帧率回调函数
        MediaNative.SetBitRateAndFpsCallback("BitRateAndFpsCallback", 0, 0);
        // P2P setup runs only after the base library and its callbacks are in place.
        if (isInitP2P) {
            // nextInt(9000) + 1000 yields 1000 to 9999, so the suffix always has four digits; a
            // draw of 4321 appends "4321" to the current millisecond count.
            int random = new Random().nextInt(9000) + 1000;
            ieme = System.currentTimeMillis() + "" + random;
            //设置tf卡信息回调函数
            MediaNative.SetTFCardInfoCallback("TFCardInfoCallback", 0, 0);
            // On P2P failure the whole library is torn down through unInitialize (which also runs
            // unInitP2P, since isInitP2P is true) before the state is reported.
            state = initP2P(dataServer);
            if (state != 0) {
                unInitialize();
                if (listener != null && listener.length > 0) {
                    for (OperateListener operateListener : listener) {
                        operateListener.onProgress(state);
                    }
                }
                return;
            }
        }
        // Reached only when every native step returned 0; listeners are notified in array order.
        if (listener != null && listener.length > 0) {
            for (OperateListener operateListener : listener) {
                operateListener.success();
            }
        }
    }

    /**
     * Registers this object with EventCallBack before the native P2P init so that onEventMessage
     * can receive link events.
     */
    private long initP2P(Server dataServer) {
        EventCallBack.getInstance().setPrimaryListener(this);
        return MediaNative.jclink_mobile_Init(MediaXml.jclink_Init(ieme, dataServer.server, dataServer.serverPort, dataServer.turnServer, dataServer.turnServerPort), XML_TYPE);
    }

    /**
     * 启动对讲配置
     *
     * @param deviceID       设备ID
     * @param isOnlyInterCom 只启动对讲
     * @return 错误码
     */
    public long setIntercom(String deviceID, boolean isOnlyInterCom) {
        // Uses defaultUserId and the RTMP agreement type; p2pSetIntercom below sends the same
        // request with ieme and the P2P type.
        return MediaNative.IntercomEnable(MediaXml.intercomOnOff(defaultUserId, isOnlyInterCom, deviceID, AgreementType.RTMP.getType()), XML_TYPE);
    }

    /**
     * 退出底层
     *
     * @return 错误码
     */
    public long unInitialize() {
        // Teardown order is P2P first, then the native library.
        if (isInitP2P) {
            unInitP2P();
        }
        return MediaNative.Uninitialize();
    }

    /**
     * Detaches this object from EventCallBack first, then unlinks every stored link, clears the
     * map and finally uninitializes P2P with the session id.
     */
    private long unInitP2P() {
        EventCallBack.getInstance().setPrimaryListener(null);
        for (Map.Entry<String, LinkInfo> stringLinkInfoEntry : map.entrySet()) {
            LinkInfo linkInfo = stringLinkInfoEntry.getValue();
            // A link id of 0 marks an entry whose link never completed, because onPreExecute
            // stores 0 and only a nonzero native result replaces it.
            if (linkInfo != null && linkInfo.getTime() != 0) {
                p2pUnLinkDevice(linkInfo.getTime());
            }
        }
        map.clear();
        return MediaNative.jclink_mobile_UnInit(MediaXml.jclink_UnInit(ieme), XML_TYPE);
    }

    public void setIsShowLog(boolean isShow) {
        LogUtils.setDebugEnabled(isShow);
    }

    /**
     * 获取库版本信息
     *
     * @return 库的版本信息
     */
    public String getLibInfo() {
        return MediaNative.GetVersion();
    }

    /**
     * 登陆流媒体服务器
     *
     * @param userId 云账户id
     * @return 错误码
     */
    public long loginToMediaServer(String userId) {
        // Sends defaultUserId as the local id alongside the given cloud account id.
        return MediaNative.Login(MediaXml.login(defaultUserId, userId), XML_TYPE);
    }

    /**
     * 退出流媒体服务器
     *
     * @return 错误码
     */
    public long loginOutMediaServer() {
        return MediaNative.Logout(MediaXml.logout(defaultUserId), XML_TYPE);
    }

    /**
     * 初始化设备的心跳检测
     *
     * @param userId  ID用户id
     * @param IP      服务器ip
     * @param port    服务器端口号
     * @param timeOut 超时时间
     * @return 错误码
     */
    public long initHeart(String userId, String IP, int port, long timeOut) {
        // The arguments are saved before the native call so changeUserId can replay them; the user
        // id also becomes the id of every later RTMP-side request.
        defaultUserId = userId;
        heartIP = IP;
        heartPort = port;
        this.timeOut = timeOut;
        return MediaNative.InitPAASProtocol(MediaXml.PAASInit(userId, timeOut, IP, port), XML_TYPE);
    }

    @Deprecated
    public void changeUserId(String userId) {
        // An empty userId keeps the current id, but the stored heartbeat settings may still be
        // replayed below.
        if (!TextUtils.isEmpty(userId))
            defaultUserId = userId;
        if (!TextUtils.isEmpty(heartIP) && heartPort > 0 && timeOut > 0) {
            initHeart(defaultUserId, heartIP, heartPort, timeOut);
        }
    }

    /**
     * p2p 链接设备
     *
     * @param deviceID 设备id
     * @param token    钥匙token
     * @param userId   用户id
     * @param callBack 回调函数
     * @return 参数合法返回0，否则返回错误码
     */
    public long p2pLinkDevice(String deviceID, String token, String userId, ValueCallBack<LinkInfo> callBack) {
        // Token variant: the key pair is passed as null and isDirect as true.
        return p2pLinkDevice(deviceID, token, null, null, userId, true, callBack);
    }

    /**
     * p2p 链接设备
     *
     * @param deviceID  设备id
     * @param accessKey Access Key
     * @param secretKey Secret Key
     * @param userId    用户id
     * @param callBack  回调函数
     * @return 参数合法返回0，否则返回错误码
     */
    public long p2pLinkDevice(String deviceID, String accessKey, String secretKey, String userId, ValueCallBack<LinkInfo> callBack) {
        // Key-pair variant: token is passed as null and isDirect as true.
        return p2pLinkDevice(deviceID, null, accessKey, secretKey, userId, true, callBack);
    }

    /**
     * p2p 链接设备，在后台线程中执行链接
     *
     * @param deviceId  设备id
     * @param token     钥匙token
     * @param accessKey access key
     * @param secretKey secret key
     * @param userId    用户id
     * @param isDirect  是否执行p2p 穿透，true 直连，false 透传
     * @param listener  回调函数
     * @return 参数合法返回0，否则返回2
     */
    @SuppressLint("StaticFieldLeak")
    private long p2pLinkDevice(final String deviceId, final String token, final String accessKey, final String secretKey, final String userId, final boolean isDirect, final ValueCallBack<LinkInfo> listener) {
        // Requires a device id, a user id and either a token or both keys; otherwise it returns 2
        // at once, without touching the map or calling the callback. For example, an empty token
        // with accessKey "a" and an empty secretKey returns 2.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(userId) || (TextUtils.isEmpty(token) && (TextUtils.isEmpty(accessKey) || TextUtils.isEmpty(secretKey)))) {
            return 2;
        } else {
            // Per Android's AsyncTask, onPreExecute and onPostExecute run on the main thread and
            // doInBackground on a worker thread, and execute must be called from the main thread.
            new AsyncTask<Void, Void, Long>() {
                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                    // Placeholder entry with link id 0, stored before the blocking native link
                    // starts so that getLinkHandler finds the device while the link is in
                    // progress.
                    map.put(deviceId, new LinkInfo(deviceId, 0, listener));
                }

                @Override
                public Long doInBackground(Void... params) {
                    // Missing credentials become empty strings, and isDirect is sent as 1 or 0.
                    return MediaNative.jclink_mobile_link(MediaXml.jclink_mobile_link(ieme, token == null ? "" : token, accessKey == null ? "" : accessKey, secretKey == null ? "" : secretKey, userId, deviceId, isDirect ? 1 : 0), XML_TYPE);
                }

                @Override
                public void onPostExecute(Long aLong) {
                    super.onPostExecute(aLong);
                    // A nonzero result is taken as the link id: it is stored as the entry's time,
                    // the state becomes SUCCESS and the callback gets the entry. A result of 0
                    // leaves the placeholder as it was and fires no callback here.
                    if (aLong != 0) {
                        LinkInfo linkInfo = map.get(deviceId);
                        // The entry can be gone if a failure event or destroyLink removed it while
                        // the link ran; a fresh one is then built from the result.
                        if (linkInfo == null)
                            linkInfo = new LinkInfo(deviceId, aLong, listener);
                        linkInfo.setState(LinkInfo.LinkType.SUCCESS);
                        linkInfo.setTime(aLong);
                        map.put(deviceId, linkInfo);
                        if (linkInfo.getCallback() != null)
                            linkInfo.getCallback().success(linkInfo);
                    }
                }
            }.execute();
            // A 0 here only means the request was started; the outcome arrives through the
            // callback.
            return 0;
        }
    }


    /**
     * 获取p2p 状态
     *
     * @param deviceID 设备id
     * @param token    钥匙token
     * @param userId   用户id
     * @param isCache  为true时重新链接p2p通道；
     *                 为false且当前该设备的p2p通道处于success状态时，回调当前缓存的p2p
     * @param callBack 返回链接信息
     */
    public void getLinkHandler(String deviceID, String token, String userId, boolean isCache, ValueCallBack<LinkInfo> callBack) {
        // Token variant of getLinkHandler with isDirect true.
        getLinkHandler(deviceID, token, null, null, userId, isCache, true, callBack);
    }

    /**
     * Key-pair variant of getLinkHandler with isDirect true.
     */
    public void getLinkHandler(String deviceID, String accessKey, String secretKey, String userId, boolean isCache, ValueCallBack<LinkInfo> callBack) {
        getLinkHandler(deviceID, null, accessKey, secretKey, userId, isCache, true, callBack);
    }

    /**
     * 获取p2p 状态
     * token 与 accessKey/secretKey 必须且只能提供其一，否则抛出IllegalArgumentException
     *
     * @param deviceID  设备id
     * @param token     钥匙token
     * @param accessKey access key
     * @param secretKey secret key
     * @param userId    用户id
     * @param isCache   为true时重新链接p2p通道；
     *                  为false且当前该设备的p2p通道处于success状态时，回调当前缓存的p2p
     * @param isDirect  是否执行p2p 穿透
     * @param callBack  返回链接信息
     */
    private void getLinkHandler(String deviceID, String token, String accessKey, String secretKey, String userId, boolean isCache, boolean isDirect, ValueCallBack<LinkInfo> callBack) {
        // Stricter than p2pLinkDevice: it also rejects a token given together with any key, and it
        // throws instead of returning 2, but it does not check userId. For example, token "t" with
        // accessKey "a" throws.
        if (TextUtils.isEmpty(deviceID) || (TextUtils.isEmpty(token) && (TextUtils.isEmpty(accessKey) || TextUtils.isEmpty(secretKey))) || (!TextUtils.isEmpty(token) && (!TextUtils.isEmpty(accessKey) || !TextUtils.isEmpty(secretKey)))) {
            throw new IllegalArgumentException("ArgumentException");
        }
        // For an existing entry: SUCCESS with isCache true unlinks the old id and links again;
        // SUCCESS with isCache false hands back the cached LinkInfo at once; LINKING only swaps in
        // the new callback so the pending link reports to it; any other state returns without
        // action.
        if (map.containsKey(deviceID)) {
            LinkInfo linkInfo = map.get(deviceID);
            if (linkInfo != null) {
                if (LinkInfo.LinkType.SUCCESS == linkInfo.getState()) {
                    if (isCache) {
                        // The old link is closed before the new placeholder replaces the entry, so
                        // its link id is not lost.
                        p2pUnLinkDevice(linkInfo.getTime());
                        p2pLinkDevice(deviceID, token, accessKey, secretKey, userId, isDirect, callBack);
                        return;
                    } else if (callBack != null) {
                        callBack.success(linkInfo);
                    }
                    return;
                } else if (LinkInfo.LinkType.LINKING == linkInfo.getState()) {
                    // The callback is replaced only when a different one is given, so the pending
                    // link reports to the most recent caller.
                    if (callBack != null && !callBack.equals(linkInfo.getCallback())) {
                        linkInfo.setCallback(callBack);
                        map.put(deviceID, linkInfo);
                    }
                }
                return;
            }
        }
        // No entry, or a null value under the key, starts a new link.
        p2pLinkDevice(deviceID, token, accessKey, secretKey, userId, isDirect, callBack);
    }

    /**
     * 取消p2p 链接
     *
     * @param linkID 链接id
     * @return 错误码
     */
    public long p2pUnLinkDevice(long linkID) {
        // Only asks the native side to unlink; it leaves the map alone, and destroyLink and
        // unInitP2P remove entries themselves.
        return MediaNative.jclink_mobile_Unlink(MediaXml.jclink_mobile_Unlink(ieme, linkID), XML_TYPE);
    }

    public long p2pSetIntercom(String deviceId, boolean isOnlyInterCom) {
        return MediaNative.IntercomEnable(MediaXml.intercomOnOff(ieme, isOnlyInterCom, deviceId, AgreementType.P2P.getType()), XML_TYPE);
    }

    /**
     * 设置播放窗口
     *
     * @param channel 第几路通道
     * @param surface 显示的窗口
     */
    public void setSurface(int channel, AgreementType agreementType, Surface surface) {
        // The request id depends on the agreement type: ieme for P2P, defaultUserId otherwise.
        // pushAudioData and setMuteCtrl choose it the same way.
        MediaNative.SetSurface(MediaXml.setSurface(agreementType == AgreementType.P2P ? ieme : defaultUserId, channel, agreementType.getType()), XML_TYPE, surface);
    }

    /**
     * 开始播放视频
     *
     * @param deviceID   设备id
     * @param channel    通道
     * @param streamType 播放清晰度 0清晰，1标清
     * @param playWay    播放方式 直播或回放
     * @param time       时间
     * @return 错误码
     */
    public long playVideo(String deviceID, int channel, int streamType, PlayType playWay, String time) {
        // playWay is sent as 1 for LIVE_TYPE or 0 for REPLAY_TYPE, together with the channel,
        // stream type and time string.
        return MediaNative.Play(MediaXml.play(defaultUserId, deviceID, channel, playWay.getType(), streamType, time), XML_TYPE);
    }

    /**
     * 视频播放暂停
     *
     * @param channel 第几路通道
     * @return 错误码
     */
    public long playVideoPause(int channel) {
        // Pause, continue, position change, record toggle and stop all go through PlayControl, and
        // MediaXml builds a different command for each.
        return MediaNative.PlayControl(MediaXml.playPause(defaultUserId, channel), XML_TYPE);
    }

    /**
     * 视频播放继续
     *
     * @param channel 第几路通道
     * @return 错误码
     */
    public long playVideoContinue(int channel) {
        return MediaNative.PlayControl(MediaXml.continuePlay(defaultUserId, channel), XML_TYPE);
    }

    /**
     * 更改播放位置
     *
     * @param position 更改的位置
     * @param channel  第几路通道
     * @return 错误码
     */
    public long changePlayPosition(int position, int channel) {
        return MediaNative.PlayControl(MediaXml.changePlayPosition(defaultUserId, position, channel), XML_TYPE);
    }

    /**
     * 视频播放自动打开与关闭
     *
     * @param channel 第几路通道
     * @param state   播放开启或关闭
     * @param strPath 视频保存地址
     * @return 错误码
     */
    public long playRecordVideoOnOff(int channel, int state, String strPath) {
        return MediaNative.PlayControl(MediaXml.playRecordOnOff(defaultUserId, channel, state, strPath), XML_TYPE);
    }

    /**
     * 视频播放停止
     *
     * @param channel    第几路通道
     * @param streamType 播放清晰度 0清晰，1标清
     * @param type       播放方式 直播或回放
     * @return 错误码
     */
    public long playVideoStop(int channel, int streamType, PlayType type) {
        // The stop request carries the play type and stream type, so those should match the values
        // used to start playback.
        return MediaNative.PlayControl(MediaXml.playStop(defaultUserId, channel, type.getType(), streamType), XML_TYPE);
    }

    /**
     * 录像开启或关闭
     *
     * @param isOn     是否开启或关闭
     * @param fileName 录像文件保存地址
     * @return 错误码
     */
    public long recordVideoOnOff(boolean isOn, String fileName) {
        // Video recording passes kind 0 with the file name; recordAudioOnOff passes kind 1 with an
        // empty name and extData instead.
        return MediaNative.PublishControl(MediaXml.recordOnOff(defaultUserId, isOn, fileName, 0, ""), XML_TYPE);
    }

    /**
     * 录音开启或关闭
     *
     * @param isOn 是否开启或关闭
     * @return 错误码
     */
    public long recordAudioOnOff(boolean isOn, String extData) {
        return MediaNative.PublishControl(MediaXml.recordOnOff(defaultUserId, isOn, "", 1, extData), XML_TYPE);
    }

    /**
     * 录像或录音暂停
     *
     * @param isOn 是否开启暂停
     * @return 错误码
     */
    public long recordPause(boolean isOn) {
        return MediaNative.PublishControl(MediaXml.recordPause(defaultUserId, isOn), XML_TYPE);
    }

    /**
     * 信道开启或关闭
     *
     * @param isOn     信道是否开启或关闭
     * @param strParam 是否启动报警检测
     * @return 错误码
     */
    public long setPushOnOff(boolean isOn, String strParam) {
        return MediaNative.PublishControl(MediaXml.pushOnOff(defaultUserId, isOn, strParam), XML_TYPE);
    }

    /**
     * 获取抓拍的图片
     *
     * @param filePath 抓拍图片保存地址
     * @param channel  第几路通道
     * @return 错误码
     */
    public long playScreenshot(String filePath, int channel) {
        // Unlike the other PlayControl calls, this request carries no user id, only the path and
        // channel.
        return MediaNative.PlayControl(MediaXml.playVideoCapture(filePath, channel), XML_TYPE);
    }

    /**
     * 视频帧注入
     *
     * @param frame   视频帧
     * @param len     数据长度
     * @param frameID 视频帧ID
     * @param time    时间戳
     * @return 错误码
     */
    public long pushVideoData(byte[] frame, int len, int frameID, int time) {
        // The XML carries the frame id and timestamp, while the frame bytes and their length go to
        // native as separate arguments.
        return MediaNative.InputVideoData(MediaXml.videoData(defaultUserId, frameID, time), XML_TYPE, frame, len);
    }

    /**
     * 音频帧注入
     *
     * @param date      音频帧
     * @param len       数据长度
     * @param audioId   id
     * @param timeStamp 时间戳
     * @return 错误码
     */
    public long pushAudioData(byte[] date, int len, AgreementType audioId, long timeStamp) {
        return MediaNative.InputAudioData(MediaXml.audioData(audioId == AgreementType.P2P ? ieme : defaultUserId, audioId.getType(), timeStamp), XML_TYPE, date, len);
    }

    public long pushScreenshot(String filePath, byte[] date, int len) {
        // The image bytes go to native alongside an XML request naming the target file path.
        return MediaNative.Snapshot(MediaXml.pushCaptureJpeg(defaultUserId, filePath), XML_TYPE, date, len);
    }

    /**
     * 控制音频的播放 开启或关闭
     *
     * @param isAuto true为静音，false为打开音声
     * @return 错误码
     */
    public long setMuteCtrl(boolean isAuto, AgreementType audioId) {
        return MediaNative.MuteCtr(MediaXml.muteCtr(audioId == AgreementType.P2P ? ieme : defaultUserId, isAuto, audioId.getType()), XML_TYPE);
    }

    /**
     * 更改码率
     *
     * @param param 更改码率 0高清，1标准
     * @return 错误码
     */
    public long p2pChangeBitRate(String deviceId, int param) {
        // P2P request addressed by session id and device id; per its doc, param 0 means high
        // definition and 1 standard.
        return MediaNative.jclink_mobile_changeResolution(MediaXml.jclink_mobile_changeResolution(ieme, deviceId, param), XML_TYPE);
    }

    /**
     * 设备查找TF卡信息
     *
     * @param deviceId 设备id
     * @param data     透传数据
     * @return 错误码
     */
    public long p2pGetTFInfo(String deviceId, String data) {
        // data is passed through to the device unchanged inside the XML request.
        return MediaNative.jclink_mobile_get_tfcard_info(MediaXml.jclink_mobile_getTFInfo(ieme, deviceId, data), XML_TYPE);
    }

    @Deprecated
    /**
     * 设备TF卡查找
     *
     * @param prm 设备id,开始和结束的时间，每个参数具体看{@link TFSearchPrm}
     * @return 错误码
     */
    public long p2pSearchTFRemoteFile(TFSearchPrm prm) {
        // Calendar.MONTH is zero-based, so 1 is added to send months 1 to 12; a start time in
        // March reads as 2 and is sent as 3. The other fields are sent as read.
        return MediaNative.jclink_mobile_searchRemoteFile(MediaXml.jclink_mobile_searchRemoteFile(ieme, prm.getChannel(), prm.getDeviceId(), prm.getType(),
                prm.getStartTimeField(Calendar.YEAR), prm.getStartTimeField(Calendar.MONTH) + 1, prm.getStartTimeField(Calendar.DAY_OF_MONTH), prm.getStartTimeField(Calendar.HOUR_OF_DAY),
                prm.getStartTimeField(Calendar.MINUTE), prm.getStartTimeField(Calendar.SECOND),
                prm.getEndTimeField(Calendar.YEAR), prm.getEndTimeField(Calendar.MONTH) + 1, prm.getEndTimeField(Calendar.DAY_OF_MONTH), prm.getEndTimeField(Calendar.HOUR_OF_DAY),
                prm.getEndTimeField(Calendar.MINUTE), prm.getEndTimeField(Calendar.SECOND)), XML_TYPE);
    }

    /**
     * 设备TF卡查找
     *
     * @param prm {@link TFSearchPrm}
     * @return 错误码
     */
    public long p2pGetTFRemoteFile(TFSearchPrm prm) {
        // Newer search call: the start and end times go as stored, plus paging values, to a
        // separate native entry point.
        return MediaNative.jclink_mobile_searchRemoteFile_I(MediaXml.jclink_mobile_searchRemoteFile(ieme, prm.getChannel(), prm.getDeviceId(), prm.getType(),
                prm.getStartTime(), prm.getEndTime(), prm.getPage(), prm.getPageSize()), XML_TYPE);
    }

    /**
     * 设备有那些文件
     *
     * @param type      0代表是报警，1代表正常的录像文件
     * @param strStream 获取具体的某一天文件
     * @return 错误码
     */
    public long p2pGetHaveFileList(String id, int type, int streamType, int channel, String strStream) {
        // Per its doc, type 0 lists alarm files and 1 normal recordings, and strStream selects a
        // specific day.
        return MediaNative.jclink_mobile_getTFFileTimeListRequest(MediaXml.jclink_mobile_getTFFileTimeListRequest(ieme, id, type, streamType, channel, strStream), XML_TYPE);
    }

    /**
     * 获取远程图片文件
     *
     * @param deviceId     设备ID
     * @param deviceUserId 设备userid
     * @return 错误码
     */
    public long p2pChooseTFRemoteFile(String deviceId, String deviceUserId) {
        // The remaining request fields are always sent as 0, 0 and an empty string.
        return MediaNative.jclink_mobile_remoteFileRequest(MediaXml.jclink_mobile_remoteFileRequest(ieme, deviceId, deviceUserId, 0, 0, ""), XML_TYPE);
    }

    /**
     * 设备TF卡控制
     *
     * @param deviceId 设备id
     * @param ctrl     视频控制参数
     * @return 错误码
     */
    public long p2pCtrlTFRemoteFile(String deviceId, int channel, TFRemoteFileCtrl ctrl) {
        // Command, value and both extras from ctrl are copied into the request along with the
        // channel.
        return MediaNative.jclink_mobile_remoteFileCtrlRequest(MediaXml.jclink_mobile_remoteFileCtrlRequest
                (ieme, deviceId, ctrl.getCommand(), ctrl.getValue(), ctrl.getExtra1(), ctrl.getExtra2(), channel), XML_TYPE);
    }

    /**
     * 申请一路远程视频请求播放
     *
     * @param deviceId  设备id
     * @param userId    设备userid
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param channel   通道number
     * @param playWay   0为回放，1为直播
     * @return 错误码
     */
    public long p2pRequestDeviceStream(String deviceId, String userId, long startTime, long endTime, int channel, int playWay) {
        // Per its doc, playWay 0 is playback and 1 is live, with start and end times bounding the
        // requested range.
        return MediaNative.jclink_mobile_add_stream(MediaXml.jclink_mobile_add_stream(ieme, deviceId, userId, startTime, endTime, channel, playWay), XML_TYPE);
    }

    /**
     * 取消一路远程视频请求
     *
     * @param streamId 添加的流id
     * @return 错误码
     */
    public long p2pCloseDeviceStream(long streamId) {
        return MediaNative.jclink_mobile_del_stream(MediaXml.jclink_mobile_del_stream(ieme, streamId), XML_TYPE);
    }

    /**
     * 设备关闭声音录制
     *
     * @param deviceId
     * @return 错误码
     */
    public long p2pToDevieCloseVoice(String deviceId, int channel) {
        return MediaNative.jclink_mobile_close_voice(MediaXml.jclink_mobile_close_voice(ieme, deviceId, channel), XML_TYPE);
    }

    /**
     * 把捕获的图片缓存
     *
     * @param path      图片路径
     * @param channelId 通道ID
     * @return 错误码
     */
    public long p2pPlayCapture(int channelId, String path) {
        return MediaNative.jclink_mobile_playCapture(MediaXml.jclink_mobile_PlayCapture(ieme, channelId, path), XML_TYPE);
    }

    /**
     * Camera的录像暂停或继续
     *
     * @param channelId 通道ID
     * @param path      录像文件路径
     * @param type      0回放，1直播
     * @param isOn      开启或暂停
     * @return 错误码
     */
    public long p2pLiveRecordCtr(int channelId, String path, int type, boolean isOn) {
        // Uses the P2P session id; per its doc, type 0 is playback and 1 is live, and isOn starts
        // or pauses recording.
        return MediaNative.P2PLiveRecordCtr(MediaXml.liveRecordCtr(ieme, type, channelId, isOn, path), XML_TYPE);
    }

    /**
     * 处理底层事件的回调
     *
     * @param event 事件值
     */
    @Override
    public void onEventMessage(EventMessage event) {
        // The device id is read once and is used for both the lookup and destroyLink.
        String deviceId = event.getDeviceId();
        switch (event.getCode()) {
            // 链接失败类事件：通知回调并销毁该设备的链接
            case 8194:
            case 8196:
            case 8199:
            case 12297:
            case 12304:
            case 12307:
                // The failure callback gets the event code and device id while the entry is still
                // in the map.
                if (map != null && !map.isEmpty() && !TextUtils.isEmpty(deviceId)) {
                    LinkInfo linkInfo = map.get(deviceId);
                    if (linkInfo != null && linkInfo.getCallback() != null) {
                        linkInfo.getCallback().fail(event.getCode(), deviceId);
                    }
                }
                // Runs even when no callback exists: it unlinks a completed link and removes the
                // entry, so the next getLinkHandler starts a fresh link.
                destroyLink(deviceId);
                break;
            // 在线状态事件：记录状态码
            case 8193:
                if (map != null && !map.isEmpty() && !TextUtils.isEmpty(deviceId)) {
                    LinkInfo linkInfo = map.get(deviceId);
                    if (linkInfo != null) {
                        // Only updates a device already in the map; the event data must be an
                        // Integer, or the cast throws ClassCastException.
                        linkInfo.setCode((Integer) event.getData());
                        map.put(deviceId, linkInfo);
                    }
                }
                break;
        }
    }

    public void destroyLink(String deviceId) {
        // Does nothing for an empty id or a device not in the map.
        if (!TextUtils.isEmpty(deviceId) && !(map == null || map.isEmpty()) && map.containsKey(deviceId)) {
            LinkInfo linkInfo = map.get(deviceId);
            // Only a completed link has a nonzero id to unlink; a placeholder is simply removed.
            if (linkInfo != null && linkInfo.getTime() != 0) {
                p2pUnLinkDevice(linkInfo.getTime());
            }
            map.remove(deviceId);
        }
    }

    /**
     * Request formats the native side accepts; this class sends only XML_STREAM.
     */
    public enum RequestType {
        STRUCT(0),
        XML_FILE(1),
        XML_STREAM(2),
        NULL(255);

        private int type;

        RequestType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * P2P makes the id-selecting methods use ieme, and RTMP makes them use defaultUserId; the
     * numeric type is sent in the request.
     */
    public enum AgreementType {
        P2P(4),
        RTMP(2);

        private int type;

        AgreementType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * The numeric type is what MediaXml.play and playStop put in the request.
     */
    public enum PlayType {
        LIVE_TYPE(1),
        REPLAY_TYPE(0);

        private int type;

        PlayType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Endpoint sets for relay and TURN servers; both constants start with an empty auth server
     * URL.
     */
    public enum Server {
        DEFAULT(SERVER, DEFAULT_SERVER_PORT, TURN_SERVER, DEFAULT_TURN_SERVER_PORT, ""),
        DEBUG(SERVER_DEBUG, DEFAULT_SERVER_PORT, TURN_SERVER_DEBUG, DEFAULT_TURN_SERVER_PORT, "");
        private String server;
        private int serverPort;
        private String turnServer;
        private int turnServerPort;
        private String autServerUrl;

        Server(String server, int serverPort, String turnServer, int turnServerPort, String autServerUrl) {
            this.server = server;
            this.serverPort = serverPort;
            this.turnServer = turnServer;
            this.turnServerPort = turnServerPort;
            this.autServerUrl = autServerUrl;
        }

        /**
         * Mutates the enum constant itself, so the new values apply wherever that constant is used
         * for the rest of the process; null or empty strings become "", and ports are stored as
         * given. It returns this so the result can go straight into initialize, where the values
         * take effect.
         */
        public Server changeServer(String server, int serverPort, String turnServer, int turnServerPort, String autServerUrl) {
            this.server = TextUtils.isEmpty(server) ? "" : server;
            this.serverPort = serverPort;
            this.turnServer = TextUtils.isEmpty(turnServer) ? "" : turnServer;
            this.turnServerPort = turnServerPort;
            this.autServerUrl = TextUtils.isEmpty(autServerUrl) ? "" : autServerUrl;
            return this;
        }
    }
}
