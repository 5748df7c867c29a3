/*
 * Builds every camplat endpoint once, as static final strings computed when the class is first
 * loaded. Each one joins the prefix from getCamplatPrefix with a path under app/ or cloudshop/.
 * Because the values are fixed at load time, the environment and any server in SmartHomeConfig
 * must be set before any field here is first read. Changes made later have no effect on these
 * values.
 */
package com.mivaro.wjacamera.consts;

import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;

/**
 * The Wja camera's camplat addresses, picked by the environment setting when the class loads (as the
 * Biu camera's BiuCameraUrl does). With a server set (SmartHomeConfig.setServer, e.g. the cloud stand-in on
 * 127.0.0.1) they point at that server, the host kept as the first path segment.
 */
public class WJACameraUrl {

    /**
     * A compile-time constant, so it is already set when the fields below call getCamplatPrefix
     * during class initialisation.
     */
    private static final String CAMPLAT_PATH = "/camplat-web/";

    public static final String POST_REGISTER = getCamplatPrefix() + "app/register.do";
    public static final String POST_EVENTREPORT = getCamplatPrefix() + "app/eventReport.do";
    // 告警（发现）消息
    public static final String POST_EVENT_ALARM = getCamplatPrefix() + "app/alarm/queryAlarm.do";
    public static final String POST_ALARM_READ = getCamplatPrefix() + "app/alarm/readAlarm.do";
    public static final String POST_ALARM_DELETE = getCamplatPrefix() + "app/alarm/delAlarm.do";
    public static final String POST_DISCOVERY_PUSH = getCamplatPrefix() + "app/alarm/getPushSwitch.do";
    public static final String POST_SET_DISCOVERY_PUSH = getCamplatPrefix() + "app/alarm/setPushSwitch.do";
    // 云回放
    public static final String GET_CLOUD_BACK_FILE_PLAY = getCamplatPrefix() + "app/play.do?";
    public static final String POST_CLOUD_BACK_FILE_QUERY = getCamplatPrefix() + "app/getPlayback.do";
    public static final String POST_CLOUND_BACK_DATE_QUERY = getCamplatPrefix() + "app/getExistFileDate.do";
    public static final String POST_CLOUND_DELCLOUDPLAYBYDATELIST = getCamplatPrefix() + "app/delCloudPlayByDateList.do";
    public static final String POST_HISTORY_RECORD_DELETE = getCamplatPrefix() + "app/delCloudPlayByDevice.do";
    // 录音文件（摄像机播放）
    public static final String POST_FILE_CAMERA_LIST = getCamplatPrefix() + "app/file/getFileList.do";
    public static final String POST_FILE_CAMERA_UPLOAD = getCamplatPrefix() + "app/file/uploadFile.do";
    public static final String POST_FILE_CAMERA_DELETE = getCamplatPrefix() + "app/file/delFile.do";
    public static final String POST_FILE_CAMERA_LISTEN = getCamplatPrefix() + "app/file/tryPlay.do";
    // 语音留言
    public static final String POST_VOICE_MESSAGE_QUERY = getCamplatPrefix() + "app/voice/getVoiceTaskList.do";
    public static final String POST_VOICE_MESSAGE_ADD = getCamplatPrefix() + "app/voice/addVoiceTask.do";
    public static final String POST_VOICE_MESSAGE_DELETE = getCamplatPrefix() + "app/voice/delVoiceTask.do";
    // 云存储
    public static final String POST_TRYCLOUDSERVICE = getCamplatPrefix() + "app/shop/tryCloudService.do";
    public static final String POST_VIP_LIST = getCamplatPrefix() + "app/shop/queryProduct.do";
    /**
     * These two endpoints sit under cloudshop/ rather than app/.
     */
    public static final String POST_VIP_HAD_BUY_LIST = getCamplatPrefix() + "cloudshop/contractInfo.do";
    public static final String POST_ASK_INVOICE = getCamplatPrefix() + "cloudshop/openInvoice.do";

    /** Any environment but XZPRE, PRE and SIT falls through to production. */
    private static String getCamplatPrefix() {
        String host;
        // The environment is read up to three times. XZPRE and PRE share the pre host.
        if (SmartHomeConfig.Env.XZPRE.equals(DebugOrRelease.getDebugOrRelease())
                || SmartHomeConfig.Env.PRE.equals(DebugOrRelease.getDebugOrRelease())) {
            host = "camplatpre.example";
        } else if (SmartHomeConfig.Env.SIT.equals(DebugOrRelease.getDebugOrRelease())) {
            host = "camplatsit.example";
        } else {
            host = "camplat.example";
        }
        String server = SmartHomeConfig.getServer();
        return (server != null ? server + "/" : "https://") + host + CAMPLAT_PATH;
    }
}
