/*
 * Turns XML annotations from the media layer into EventMessage objects and sends them through the
 * inherited sendEvent. Each handler reads its values with getXmlValue and picks a code with a
 * payload: 660 for rates, 330 for progress, 550 for position, 770 for TF card info, or the
 * annotation's own event number. The FPSandRate, FpsBean and PlaybackProgress payloads are single
 * instances reused across calls, so a listener that keeps an older message sees newer values.
 * handleEvent and handlePlaybackProgress lock on the class object.
 */
package com.galsania.avlib.event;

import android.text.TextUtils;

import com.galsania.avlib.basemedia.MediaControl;
import com.galsania.avlib.bean.EventMessage;
import com.galsania.avlib.bean.FPSandRate;
import com.galsania.avlib.bean.FpsBean;
import com.galsania.avlib.bean.PlaybackProgress;
import com.galsania.avlib.bean.TFCardInfo;
import com.galsania.avlib.bean.TFRemoteFile;

public class EventCallBack extends BaseEventCallback{

    /**
     * Eagerly created singleton; every caller of getInstance shares its listeners and its reused
     * payload objects.
     */
    public static final EventCallBack instance = new EventCallBack();

    public static EventCallBack getInstance() {
        return instance;
    }

    public FPSandRate fpsRate = new FPSandRate();
    public FpsBean fpsBean = new FpsBean();

    public PlaybackProgress playbackProgress = new PlaybackProgress();

    /**
     * 发送事件数据
     */
    public void handleRateEvent( String annotation, int aInt, int abInt, int abInt1){
        // Float.parseFloat throws NumberFormatException on non-numeric text; the exception
        // propagates and no event is sent.
        String deviceId = this.getXmlValue(annotation, "device_id");
        //视频位率
        float videoBitRate = Float.parseFloat(this.getXmlValue(annotation, "realVideoBitRate"));
        //音频位率
        float audioBitRate = Float.parseFloat(this.getXmlValue(annotation, "realAudioBitRate"));
        //帧速率
        float frameRate = Float.parseFloat(this.getXmlValue(annotation, "realFps"));

        fpsRate.setFrameRate(frameRate);
        // FPSandRate has no setter for videoBitrate, so the field is assigned directly.
        fpsRate.videoBitrate = videoBitRate;
        fpsRate.setAudioBitrate(audioBitRate);

        EventMessage message = new EventMessage();
        message.setCode(660);
        message.setData(fpsRate);
        message.setDeviceId(deviceId);

        sendEvent(message);
    }

    public boolean handleEvent( String annotation, int aInt, String abString, int abInt, int abInt1, int abInt2){
        //同步
        synchronized (EventCallBack.class) {
            String mDeviceId = getXmlValue(annotation, "device_id");
            String playId = getXmlValue(annotation, "play_id");
            // The event number becomes the message code and selects the payload; codes not matched
            // below leave data null. A non-numeric event value throws before anything is sent.
            int event = Integer.parseInt(getXmlValue(annotation, "event"));
            EventMessage message = new EventMessage();
            // 12288 and 12308 both produce a List of TFRemoteFile. The first parses times through
            // DateUtils; the second keeps raw long times and adds page and length.
            if (event == 12288){
                message.setData(new TFRemoteFile().getTFCardFileList(annotation));
            }else if (event == 12308){
                message.setData(new TFRemoteFile().getTFCardFileListNew(annotation));
            }else if (event == 12290) {
                message.setData(Long.parseLong(getXmlValue(annotation, "totalTime")));
            }else if (event == 8193) {
                // This payload is boxed as an Integer, while totalTime above is a Long, so
                // receivers must cast according to the code.
                int recordCode = Integer.parseInt(getXmlValue(annotation, "type"));
                message.setData(recordCode);
            }else if (event == 12305){
                //设置
                int originFpd = Integer.parseInt(getXmlValue(annotation, "orgin_fps"));
                int currentFps = Integer.parseInt(getXmlValue(annotation, "current_fps"));

                fpsBean.setOrginFps(originFpd);
                fpsBean.setCurrentFps(currentFps);

                message.setData(fpsBean);
            }else if (event == 12309){
                message.setData(new TFRemoteFile().getTFCardHaveFileInfo(annotation));
            }
            message.setCode(event);
            message.setDeviceId(mDeviceId);
            message.setPlayId(playId);

            sendEvent(message);
        }
        return true;
    }

    public void handlePlaybackProgress(String annotation, int aInt, int abInt, int abInt1){
        //同步
        synchronized (EventCallBack.class) {
            EventMessage eventMessage = new EventMessage();
            // Stays 0 when abInt is neither 0 nor 1, and in that case the agreement type keeps
            // whatever an earlier call set.
            long playTime = 0;
            //Video play from RTMP
            if (abInt == 0){
                //播放位置
                int position = TextUtils.isEmpty(annotation) ? 0 : Integer.parseInt(this.getXmlValue(annotation, "position"));
                //总时长
                long totallength = TextUtils.isEmpty(annotation) ? 0 : Long.parseLong(this.getXmlValue(annotation, "duration")) * 1000;
                //播放时间（毫秒）
                playTime = TextUtils.isEmpty(annotation) ? 0 : Long.parseLong(this.getXmlValue(annotation, "playTime")) * 1000;

                // Duration and playTime were multiplied by 1000 above, so a duration of 60 is
                // stored as 60000, while position is stored as read. An empty annotation stores 0
                // for all three.
                playbackProgress.setDuration(totallength);
                playbackProgress.setPosition(position);
                playbackProgress.setAgreementType(MediaControl.AgreementType.RTMP);
            }else if (1 == abInt){
                String deviceId = getXmlValue(annotation, "device_id");
                //播放时间
                playTime = TextUtils.isEmpty(annotation) ? 0 : Integer.parseInt(getXmlValue(annotation, "playTime"));

                // In this branch playTime is stored unscaled, and duration and position keep the
                // values from earlier calls; only this branch sets the device id.
                playbackProgress.setAgreementType(MediaControl.AgreementType.P2P);
                eventMessage.setDeviceId(deviceId);
            }
            playbackProgress.setPlayTime(playTime);

            eventMessage.setCode(330);
            eventMessage.setData(playbackProgress);

            sendEvent(eventMessage);
        }
    }

    public void handlePlaybackPosition(String annotation, int aInt, int abInt, int abInt1){
        // Only the position of the shared progress object changes; duration, play time and
        // agreement type keep their last values, and the message carries no device id.
        int playPosition = Integer.parseInt(getXmlValue(annotation, "time"));

        //Stores the data
        playbackProgress.setPosition(playPosition);
         EventMessage eventMessage = new EventMessage();
        eventMessage.setCode(550);
        eventMessage.setData(playbackProgress);

        sendEvent(eventMessage);
    }

    public void handleTfCardInfo(String annotation, int aInt, int abInt, int abInt1){
        String deviceId = this.getXmlValue(annotation, "device_id");
        int cardState = Integer.parseInt(getXmlValue(annotation, "sdexist"));
        float availableStorage = Float.parseFloat(getXmlValue(annotation, "sdfreesize"));
        float totalStorage = Float.parseFloat(getXmlValue(annotation, "sdtotalsize"));
        String earlyFileName = getXmlValue(annotation, "earlyfilename");


        EventMessage eventMessage = new EventMessage();
        // A new TFCardInfo is built on each call, unlike the shared rate and progress payloads;
        // the device id is set on both the payload and the message.
        TFCardInfo tfCardInfo = new TFCardInfo(deviceId, cardState, availableStorage, totalStorage, earlyFileName);
        eventMessage.setCode(770);
        eventMessage.setDeviceId(deviceId);
        eventMessage.setData(tfCardInfo);
        this.sendEvent(eventMessage);
    }
}
