/*
 * Shows the camera preview on this texture view through CameraUtils and, while pushing is true,
 * feeds each preview frame to MediaControl as push video data. The texture callbacks start the
 * preview when the texture appears and release the camera when it is destroyed. A frame is passed
 * along with the rate of the chosen VideoType and a rotation picked from the camera facing.
 * Setting takeScreenshot makes the next pushed frame also be saved to screenshotPath, once. Player
 * events are translated into loading callbacks on the listener or forwarded to it.
 */
package com.galsania.avlib.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.TextureView;

import com.galsania.avlib.basemedia.MediaControl;
import com.galsania.avlib.bean.EventMessage;
import com.galsania.avlib.event.BaseEventCallback;
import com.galsania.avlib.listener.OnVideoViewListener;
import com.galsania.avlib.utils.AudioAcquisition;
import com.galsania.avlib.utils.CameraUtils;

public class VideoPushView extends AutoFitTextureView implements TextureView.SurfaceTextureListener, Camera.PreviewCallback, BaseEventCallback.OnEventListener {
    //推流视频类型：标清、高清、超清
    public enum VideoType {
        /**
         * The rate is the value passed with every pushed frame. The default is SHD.
         */
        SD(600),
        HD(800),
        SHD(1000);

        private int rate;

        VideoType(int rate) {
            this.rate = rate;
        }

        public int getRate() {
            return rate;
        }
    }

    public CameraUtils cameraUtils;
    public AudioAcquisition audioAcquisition;
    public OnVideoViewListener viewListener;
    /**
     * Read only by setMic, where a null value blocks muting.
     */
    public Thread pushThread;

    public VideoType videoType = VideoType.SHD;

    public int screenHeight = 0;
    public int screenWidth = 0;

    public String screenshotPath;
    /**
     * When false, frames are pushed with rotation 0 whatever the camera facing.
     */
    public boolean rotateEnabled = true;


    public VideoPushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoPushView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        // The audio capture object and the camera helper are built before the view registers as
        // its texture listener, so the texture callbacks always find cameraUtils set.
        audioAcquisition = new AudioAcquisition(context, AudioAcquisition.AudioSamplingFrequencyType.PUSH);
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        cameraUtils = new CameraUtils(context, this);
        setSurfaceTextureListener(this);
    }

    /**
     * 设置视频类型
     *
     * @param videoType 视频类型
     */
    public void setDefaultVideoType(VideoType videoType) {
        this.videoType = videoType;
    }

    /**
     * 设置手电筒
     *
     * @param b 是否点亮
     */
    public void setFlashLight(boolean b) {
        if (cameraUtils != null) {
            cameraUtils.setFlashEnabled(b);
        }
    }

    /**
     * 设置是否关闭音频
     *
     * @param b 是否关闭
     */
    public void setMic(boolean b) {
        // Has no effect until pushThread is set.
        if (pushThread != null && audioAcquisition != null) {
            audioAcquisition.setMuted(b);
        }
    }

    /**
     * pushing gates the frame forwarding in onPreviewFrame. takeScreenshot is a one-shot request
     * that the next pushed frame clears.
     */
    public boolean pushing = false;
    public boolean takeScreenshot = false;

    /**
     * 设置视频推流信息监听器
     *
     * @param viewListener 视频推流信息监听器
     */
    public void setOnVideoPushViewListener(OnVideoViewListener viewListener) {
        this.viewListener = viewListener;
    }

    @Override
    public void onEventMessage(EventMessage ev) {
        // Codes 1 and 4101 become onLoading and code 4102 becomes onHideLoading. All other events
        // are forwarded unchanged. Events are not filtered by stream or device.
        switch (ev.getCode()) {
            case 1:
            case 4101: {
                if (viewListener != null) viewListener.onLoading();
            }
            break;

            case 4102: {
                if (viewListener != null) viewListener.onHideLoading();
            }
            break;
            default: {
                if (viewListener != null) viewListener.onVideoMessage(ev);
            }
            break;
        }
    }


    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        if (pushing) {
            // Rotation is 270 for the front camera and 90 otherwise, or 0 when rotateEnabled is
            // false.
            MediaControl.getInstance().pushVideoData(bytes, bytes.length, videoType.getRate(), rotateEnabled ? (cameraUtils.isFrontFacing() ? 270 : 90) : 0);
            // The screenshot reuses the same frame bytes. It is only taken while pushing, so a
            // request made while idle waits for pushing to start.
            if (takeScreenshot) {
                MediaControl.getInstance().pushScreenshot(screenshotPath, bytes, bytes.length);
                takeScreenshot = false;
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The camera preview starts only once a texture exists.
        cameraUtils.startPreview(surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets TextureView release the texture after the camera has let go of it.
        cameraUtils.releaseCamera();
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
