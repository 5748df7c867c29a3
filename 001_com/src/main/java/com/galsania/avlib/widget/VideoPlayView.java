/*
 * Plays a remote audio/video stream into this texture view, over RTMP by URL or over P2P by device
 * ID, through the shared MediaControl player. Each play call stops the previous stream, picks a
 * new random playerId, registers with EventCallBack and attaches a Surface that wraps the view's
 * SurfaceTexture. The texture callbacks create, swap and release that Surface, and re-attach it
 * whenever playing is set. Player events for this id or device drive the playing and loading
 * flags. Those flags gate pause, resume, seek, screenshot and recording. Touch handling adds
 * double-tap zoom, pinch zoom and drag through a transform matrix while a stream is playing.
 */
package com.galsania.avlib.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;

import com.galsania.avlib.basemedia.MediaControl;
import com.galsania.avlib.bean.EventMessage;
import com.galsania.avlib.bean.StreamType;
import com.galsania.avlib.bean.TFRemoteFileCtrl;
import com.galsania.avlib.event.BaseEventCallback;
import com.galsania.avlib.event.EventCallBack;
import com.galsania.avlib.listener.OnVideoViewListener;

import java.util.Random;

public class VideoPlayView extends AutoFitTextureView implements TextureView.SurfaceTextureListener,
        BaseEventCallback.OnEventListener {

    /**
     * Receives every touch event before any zoom handling, and receives single taps detected on
     * ACTION_UP.
     */
    public OnVideoPlayViewClick clickListener;
    public OnVideoViewListener viewListener;

    //播放窗口获取播放流标识号
    public int playerId = 0;
    //媒体标识号
    public int mediaId = 0;
    //设备ID
    public String deviceId = "";

    //协议类型：RTMP、P2P
    public MediaControl.AgreementType agreementType;

    //视频播放类型：实时、重放
    public MediaControl.PlayType playType;

    //播放源
    public Surface surface = null;

    //是否正在播放
    public boolean playing = false;
    //是否已加载完成
    public boolean loading = false;
    //是否可以设置Surface
    public boolean surfaceSetEnabled = true;
    //是否暂停
    public boolean paused = false;
    //P2P起始时间
    public long startTime = 0;

    //P2P音频通道句柄
    public long audioHandle = 0;
    //P2P视频通道句柄
    public long videoHandle = 0;

    //显示界面的宽高
    public int surfaceWidth = 0;
    /**
     * Size taken from the last accepted texture callback. It is the baseline for the 50-pixel
     * change threshold in onSurfaceTextureSizeChanged.
     */
    public int surfaceHeight = 0;

    //手势变量
    public long lastClickTime;
    /**
     * drawMatrix is the transform handed to setTransform. savedMatrix is a snapshot taken when a
     * gesture starts, so each move is applied to that snapshot instead of piling onto earlier
     * moves.
     */
    public Matrix drawMatrix = new Matrix();
    public Matrix savedMatrix = new Matrix();
    /**
     * dragStart is the first finger's down point. zoomCenter is the midpoint of the two fingers
     * when the second finger lands, and it is the pivot for pinch scaling.
     */
    public PointF dragStart = new PointF();
    public PointF zoomCenter = new PointF();
    /**
     * Distance between the two fingers when the second one touches down. It is the denominator of
     * the pinch scale.
     */
    public float startDistance;
    public modeType touchMode = modeType.NONE;
    /**
     * View bounds mapped through drawMatrix at the last ACTION_UP. During a pinch move the zoom
     * cap reads this value, not the live transform.
     */
    public RectF displayRect = new RectF();
    public boolean zoomEnabled = true;
    /**
     * zoomed gates dragging and decides which way a double tap toggles. zoomState is what
     * getZoomState reports, and it turns true as soon as a pinch starts moving.
     */
    public boolean zoomed;
    public boolean zoomState;
    //p2p通道类型
    public StreamType streamType;

    /**
     * Kept so that toggleAudioStream can reopen audio on the same channel.
     */
    public int channel;

    /**
     * Current touch gesture: none, a one-finger drag, or a two-finger pinch.
     */
    public enum modeType {
        NONE, DRAG, ZOOM
    }

    /**
     * Registers the view as its own SurfaceTextureListener, so the Surface lifecycle below follows
     * the view's texture.
     */
    public VideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListener();
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        // Returning true lets TextureView release the SurfaceTexture itself once the Surface
        // wrapper has been released.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        // If a stream was started before the texture existed, it is attached here. Otherwise the
        // play methods attach it through applySurface.
        this.surface = new Surface(surface);
        if (playing) applySurface();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // A resize is handled only when both width and height change by more than 50 px. For
        // example, 1080x607 to 1920x1080 qualifies, but 1080x607 to 1080x1920 does not.
        if (Math.abs(surfaceWidth - width) > 50 && Math.abs(surfaceHeight - height) > 50) {
            // With surfaceSetEnabled false, one qualifying change is skipped and the flag is
            // re-armed. Because the stored size is not updated, the next change is compared
            // against the old size.
            if (!surfaceSetEnabled) {
                surfaceSetEnabled = true;
                return;
            }
            // The new Surface is attached before the old one is released, so the player is never
            // left on a released Surface.
            Surface oldSurface = this.surface;
            this.surface = new Surface(surface);
            if (playing) applySurface();
            if (oldSurface != null) oldSurface.release();
            surfaceWidth = width;
            surfaceHeight = height;
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * 获取音视频流播放状态
     *
     * @return 是否播放
     */
    public boolean isPlaying() {
        return playing;
    }

    /**
     * 获取是否暂停
     *
     * @return 是否暂停
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * 获取是否加载完成
     *
     * @return 是否已加载完成
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * 获取音视频流的协议类型
     *
     * @return 音视频流的协议类型
     */
    public MediaControl.AgreementType getAgreementType() {
        return agreementType;
    }

    /**
     * 获取音视频流的ID
     *
     * @return 音视频流的ID
     */
    public int getPlayerId() {
        return playerId;
    }

    /**
     * 获取播放类型：实时、重放
     *
     * @return 播放类型：实时、重放
     */
    public MediaControl.PlayType getVideoType() {
        return playType;
    }

    /**
     * 获取缩放状态
     *
     * @return 是否处于缩放状态
     */
    public boolean getZoomState() {
        return zoomState;
    }

    /**
     * 播放视频流
     *
     * @param url     视频播放Url地址
     * @param mediaId 媒体标识号
     * @param type    播放类型：实时、 重放
     * @param tp      设备类型
     */
    public void playRtmp(String url, int mediaId, MediaControl.PlayType type, String tp) {
        // The old stream is stopped and unregistered while playerId still holds its id, and only
        // then is a new id drawn.
        stopPlayback();
        resetPlayerId();
        this.agreementType = MediaControl.AgreementType.RTMP;
        this.playType = type;
        this.mediaId = mediaId;
        this.playing = true;
        this.showLoading();
        // The player is started with the new id and listener registration follows. The Surface is
        // attached last, and only if the texture already exists.
        MediaControl.getInstance().playVideo(url, playerId, mediaId, type, tp);
        EventCallBack.getInstance().addListener(this);
        applySurface();
        setKeepScreenOn(true);
    }

    /**
     * 播放远程文件，通道为0
     *
     * @param devID     设备ID
     * @param devType   设备类型
     * @param startTime 起始时间
     * @param fileName  文件名
     */
    public void playRemoteFile(String devID, String devType,
                                         long startTime, String fileName) {
        // Shortcut for channel 0 with endOfChain false.
        playRemoteFile(devID, devType, startTime, 0, fileName, false);
    }

    /**
     * 播放远程文件
     *
     * @param devID      设备ID
     * @param startTime  起始时间
     * @param channel    通道
     * @param fileName   文件名
     * @param endOfChain 码流参数
     */
    public void playRemoteFile(String devID, String devType,
                                         long startTime, int channel, String fileName, boolean endOfChain) {
        // 选择远程文件
        MediaControl.getInstance().p2pChooseTFRemoteFile(devID, fileName);
        // 播放远程文件
        startDeviceStream(devID, devType, startTime, channel, StreamType.ofReplay(endOfChain));
        // 发送播放事件
        sendRemoteFileCtrl(devID, TFRemoteFileCtrl.ofPlay());
    }

    /**
     * 发送远程控制文件
     *
     * @param entity 实体
     */
    public long sendRemoteFileCtrl(String devID, TFRemoteFileCtrl entity){
        // Returns the player's result code. pause and resume treat 0 as success.
        return MediaControl.getInstance().p2pCtrlTFRemoteFile(devID, playerId, entity);
    }

    /**
     * 播放设备视频流
     *
     * @param deviceId 设备ID
     * @param tp       设备类型
     * @param progress 起始时间
     */
    public void playLiveStream(String deviceId, String tp, long progress) {
        // Live stream on channel 0, with the stream type built from StreamType.ofLive(false).
        startDeviceStream(deviceId, tp, progress, 0, StreamType.ofLive(false));
    }

    /**
     * 开始播放设备流
     *
     * @param deviceId   设备ID
     * @param tp         设备类型
     * @param progress   起始时间
     * @param channel    通道号
     * @param streamType 码流类型
     */
    public void startDeviceStream(String deviceId, String tp, long progress, int channel, StreamType streamType) {
        // Same order as playRtmp: stop the old stream first, then draw a new playerId.
        stopPlayback();
        resetPlayerId();
        agreementType = MediaControl.AgreementType.P2P;
        // Every P2P stream is marked LIVE_TYPE, including replays started through playRemoteFile.
        playType = MediaControl.PlayType.LIVE_TYPE;
        this.deviceId = deviceId;
        showLoading();
        playing = true;
        EventCallBack.getInstance().addListener(this);
        startTime = progress;
        this.channel = channel;
        this.streamType = streamType;
        // The first request, using getSubType, gives videoHandle. A second request, using getType,
        // gives audioHandle, and it is made only when isEnabled is false. stopPlayback closes both
        // handles.
        videoHandle = MediaControl.getInstance().p2pRequestDeviceStream(deviceId, tp, playerId, progress, channel, streamType.getSubType());
        if (!streamType.isEnabled())
            audioHandle = MediaControl.getInstance().p2pRequestDeviceStream(deviceId, tp, playerId, progress, channel, streamType.getType());
        applySurface();
        setKeepScreenOn(true);
    }

    /**
     * 视频拖动定位
     *
     * @param position 播放位置
     */
    public void seekTo(int position) {
        // RTMP seeks only during a replay. A playing P2P stream sends the position as a
        // remote-file control to deviceId, whatever its playType.
        if (agreementType == MediaControl.AgreementType.RTMP && playing && playType == MediaControl.PlayType.REPLAY_TYPE) {
            MediaControl.getInstance().changePlayPosition(position, playerId);
        } else if (agreementType == MediaControl.AgreementType.P2P && playing) {
            MediaControl.getInstance().p2pCtrlTFRemoteFile(deviceId, playerId, TFRemoteFileCtrl.ofValue(position));
        }
    }

    /**
     * 继续播放
     */
    public boolean resume() {
        // Requires playing, loading set by hideLoading, and paused. A nonzero result keeps paused
        // true, so the method returns false.
        if (playing && loading && paused) {
            if (agreementType == MediaControl.AgreementType.RTMP)
                paused = MediaControl.getInstance().playVideoContinue(playerId) != 0;
            else
                paused = sendRemoteFileCtrl(deviceId, TFRemoteFileCtrl.ofResume()) != 0L;

            return !paused;
        }
        return false;
    }

    /**
     * 暂停播放
     */
    public boolean pause() {
        // Mirror of resume: paused becomes true only on a 0 result. Outside the required state,
        // the call does nothing and returns false.
        if (playing && loading && !paused) {
            if (agreementType == MediaControl.AgreementType.RTMP)
                paused = MediaControl.getInstance().playVideoPause(playerId) == 0;
            else
                paused = sendRemoteFileCtrl(deviceId, TFRemoteFileCtrl.ofPause()) == 0L;

            return paused;
        }
        return false;
    }

    /**
     * 视频截图
     *
     * @param name 图片名
     */
    public void screenshot(String name) {
        // Has no effect unless a stream is playing. The capture call is chosen by protocol.
        if (agreementType == MediaControl.AgreementType.RTMP && playing)
            MediaControl.getInstance().playScreenshot(name, playerId);
        else if (agreementType == MediaControl.AgreementType.P2P && playing)
            MediaControl.getInstance().p2pPlayCapture(playerId, name);
    }

    /**
     * 关闭音频
     *
     * @param b 是否关闭
     */
    @Deprecated
    public void setAudioEnabledLegacy(boolean b, String devType) {
        toggleAudioStream(b, devType);
    }

    /**
     * 关闭音频
     *
     * @param b 是否关闭
     */
    public void toggleAudioStream(boolean b, String devType) {
        // true closes an open audio stream and zeroes the handle. false reopens audio with the
        // stored startTime, channel and streamType.getType(), but only when no audio handle is
        // open and streamType has been set by startDeviceStream.
        if (b && audioHandle != 0L) {
            MediaControl.getInstance().p2pCloseDeviceStream(audioHandle);
            audioHandle = 0L;
        } else if (!b && audioHandle == 0L) {
            if (streamType != null) {
                audioHandle = MediaControl.getInstance().p2pRequestDeviceStream(deviceId, devType, playerId, startTime, channel, streamType.getType());
            }
        }
    }

    /**
     * 视频录像录像开关
     *
     * @param b true开始录像，否则停止录像
     */
    public void recordVideo(boolean b, String devType) {
        // Runs only after loading is complete. RTMP passes 1 or 0, and P2P passes 1 to start or 3
        // to stop.
        if (playing && loading) {
            if (agreementType == MediaControl.AgreementType.RTMP)
                MediaControl.getInstance().playRecordVideoOnOff(playerId, b ? 1 : 0, devType);
            else
                MediaControl.getInstance().p2pLiveRecordCtr(b ? 1 : 3, devType, playerId, true);
        }
    }

    public void setMute(boolean isMute) {
        // agreementType is null until the first play call.
        MediaControl.getInstance().setMuteCtrl(isMute, agreementType);
    }

    /**
     * 设置是否可以放大缩小
     *
     * @param b 是否可以放大缩小
     */
    public void setZoom(boolean b) {
        zoomEnabled = b;
    }

    /**
     * 设置是否可以设置Surface
     */
    public void setSetSurface(boolean b) {
        // A false value makes onSurfaceTextureSizeChanged skip exactly one qualifying resize.
        surfaceSetEnabled = b;
    }

    /**
     * 设置视频点击事件
     *
     * @param clickListener 触摸事件监听器
     */
    public void setOnVideoPlayViewClick(OnVideoPlayViewClick clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置视频播放信息监听器
     *
     * @param viewListener 视频播放信息监听器
     */
    public void setOnVideoPlayViewListener(OnVideoViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        // The screen-on flag and loading are cleared even when nothing is playing. The rest runs
        // once per started stream.
        setKeepScreenOn(false);
        loading = false;
        if (!playing) return;
        playing = false;
        if (agreementType == MediaControl.AgreementType.RTMP)
            MediaControl.getInstance().playVideoStop(playerId, mediaId, playType);
        else {
            // Both handles are closed and zeroed. audioHandle may already be 0 if audio was never
            // opened or was turned off.
            MediaControl.getInstance().p2pCloseDeviceStream(audioHandle);
            MediaControl.getInstance().p2pCloseDeviceStream(videoHandle);
            audioHandle = 0L;
            videoHandle = 0L;
        }
        // Deregistering means onEventMessage stops receiving events until the next play call
        // registers again.
        EventCallBack.getInstance().removeListener(this);
    }

    @Override
    public void onEventMessage(EventMessage ev) {
        // RTMP events are matched by their parsed playId against playerId. P2P events are matched
        // by deviceId. Nothing is handled while playing is false.
        if (playing && (agreementType == MediaControl.AgreementType.RTMP
                ? (parseIntSafe(ev.getPlayId()) == playerId)
                : (deviceId.equals(ev.getDeviceId())))) {
            switch (ev.getCode()) {
                // 4101 and 12310 clear loading through showLoading. 4102 and 12294 set it through
                // hideLoading.
                case 4101:
                case 12310:
                    showLoading();
                    break;
                case 4102:
                case 12294:
                    hideLoading();
                    break;
                case 13:
                case 12293:
                case 12311:
                    //播放结束
                    loading = false;
                    // With loading false, pause, resume and recordVideo do nothing until
                    // hideLoading runs again.
                    if (viewListener != null) viewListener.onPlayComplete();
                    break;
            }
            // 所有消息都转发给监听器
            if (viewListener != null) viewListener.onVideoMessage(ev);
        }
    }

    /**
     * Callbacks for taps and raw touches. onTouch fires for every event, and onSingleTap fires
     * only for an unzoomed tap that ends in ACTION_UP.
     */
    public interface OnVideoPlayViewClick {

        /**
         * 视频视图单击点击事件
         */
        void onSingleTap();

        /**
         * 视频视图触摸事件
         *
         * @param event 触摸事件
         */
        void onTouch(MotionEvent event);
    }

    public final void resetPlayerId() {
        // Picks an id in the range 0 to 65534, used to tell this view's stream and events apart.
        playerId = new Random().nextInt(65535);
    }

    public final int parseIntSafe(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            // The return value -1 can never equal an id produced by resetPlayerId, so unparsable
            // events are ignored.
            return -1;
        }
    }

    public final void showLoading() {
        // loading false means the stream has not started showing. Only hideLoading sets it true.
        loading = false;
        if (viewListener != null) viewListener.onLoading();
    }

    public final void hideLoading() {
        loading = true;
        if (viewListener != null) viewListener.onHideLoading();
    }

    public final void initListener() {
        this.setSurfaceTextureListener(this);
    }

    public final void applySurface() {
        // Before the texture exists the Surface is null. In that case onSurfaceTextureAvailable
        // attaches it later.
        if (surface != null)
            MediaControl.getInstance().setSurface(playerId, agreementType, surface);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener != null)
            clickListener.onTouch(event);
        // Gestures are tracked only while playing. Otherwise the transform is reset below and
        // false is returned.
        if (zoomEnabled && playing) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // 200ms内第二次按下视为双击
                    if (System.currentTimeMillis() - lastClickTime < 200) {
                        // A second press within 200 ms of the last recorded press is a double tap.
                        // It toggles between the identity matrix and 2x scaling around the tap
                        // point.
                        if (zoomed) {
                            drawMatrix.reset();
                            drawMatrix.mapRect(displayRect);
                            zoomed = false;
                            zoomState = false;
                        } else {
                            drawMatrix.postScale(2f, 2f, event.getX(), event.getY());
                            zoomed = true;
                            zoomState = true;
                        }
                        setTransform(drawMatrix);
                        postInvalidate();
                        // Returning false on ACTION_DOWN means the rest of this gesture is not
                        // delivered, so no drag starts from a double tap. lastClickTime is not
                        // updated here, so a third quick press is a plain press.
                        return false;
                    }
                    lastClickTime = System.currentTimeMillis();
                    savedMatrix.set(drawMatrix);
                    dragStart.set(event.getX(), event.getY());
                    touchMode = modeType.DRAG;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Records the pinch baseline: the finger distance, the current matrix and the
                    // midpoint pivot.
                    startDistance = spacing(event);
                    savedMatrix.set(drawMatrix);
                    midPoint(zoomCenter, event);
                    touchMode = modeType.ZOOM;
                    break;
                case MotionEvent.ACTION_UP:
                    // The full view rectangle is mapped through the transform to see whether the
                    // content still covers the view.
                    displayRect.set(0, 0, getWidth(), getHeight());
                    drawMatrix.mapRect(displayRect);
                    // If the content is not larger than the view in both directions, the transform
                    // snaps back to identity. A tap on unzoomed content is reported as a single
                    // tap.
                    if (displayRect.width() <= getWidth() || displayRect.height() <= getHeight()) {
                        if (!zoomed && clickListener != null)
                            clickListener.onSingleTap();
                        drawMatrix.reset();
                        drawMatrix.mapRect(displayRect);
                        zoomed = false;
                        zoomState = false;
                    } else {
                        // Otherwise every edge that has pulled inside the view is translated back.
                        // For example, left=40 shifts the content by -40.
                        if (displayRect.left > 0)
                            drawMatrix.postTranslate(-displayRect.left, 0);
                        if (displayRect.top > 0)
                            drawMatrix.postTranslate(0, -displayRect.top);
                        if (displayRect.right < getWidth())
                            drawMatrix.postTranslate(getWidth() - displayRect.right, 0);
                        if (displayRect.bottom < getHeight())
                            drawMatrix.postTranslate(0, getHeight() - displayRect.bottom);
                        zoomState = true;
                    }
                    touchMode = modeType.NONE;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = modeType.NONE;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == modeType.DRAG) {
                        if (zoomed) {
                            drawMatrix.set(savedMatrix);
                            // A drag moves the content only when it is zoomed, offset from the
                            // snapshot by the finger's travel since ACTION_DOWN.
                            drawMatrix.postTranslate(event.getX() - dragStart.x, event.getY() - dragStart.y);
                        }
                    } else if (touchMode == modeType.ZOOM) {
                        zoomState = true;
                        float newDistance = spacing(event);
                        // Finger spacing of 10 px or less is ignored, which keeps the scale from a
                        // near-zero distance. The scale is relative to the pinch start; for
                        // example, 100 px growing to 150 px gives 1.5.
                        if (newDistance > 10f) {
                            drawMatrix.set(savedMatrix);
                            float scale = newDistance / startDistance;
                            zoomed = true;
                            // Once the last settled content exceeds 3x the view width and is
                            // taller than the view, only shrinking (scale < 1) is applied.
                            if (displayRect.width() >3* getWidth() && displayRect.height() > getHeight()) {
                                if (scale < 1){
                                    drawMatrix.postScale(scale, scale, zoomCenter.x, zoomCenter.y);

                                }
                            } else {
                                drawMatrix.postScale(scale, scale, zoomCenter.x, zoomCenter.y);

                            }
                        }
                    }
                    break;
            }
            // Every handled event reapplies the matrix and returns true, so later events of the
            // gesture keep arriving.
            setTransform(drawMatrix);
            postInvalidate();
            return true;
        }
        // When not playing, any touch clears the zoom.
        if (zoomEnabled) {
            drawMatrix.reset();
            drawMatrix.mapRect(displayRect);
            zoomed = false;
            setTransform(drawMatrix);
            postInvalidate();
        }
        return false;
    }


    public final float spacing(MotionEvent event) {
        // Uses pointers 0 and 1. It is only reached on pointer-down, or on a move while a
        // two-finger zoom is active.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public final void midPoint(PointF point, MotionEvent event) {
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        point.set(x, y);
    }
}
