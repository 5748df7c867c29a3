/*
 * Detection settings screen for a connected camera. It reads and toggles motion detection, human
 * detection, human tracking and message push through the camera SDK. On creation it reads the
 * three detection states as a chain: motion, then human detection, then tracking. Each callback
 * stores a boolean flag and swaps the switch icon, and the last step hides the progress dialog.
 * Each toggle sends the opposite of its stored flag and re-reads the state on success, so the
 * flags must match the device before a tap. Human detection and tracking are kept exclusive:
 * enabling one turns the other off if it was on.
 */
package com.mivaro.biucamera.main.ui.setting.tracking;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.BiuCameraBaseActivity;
import com.mivaro.biucamera.main.ui.bean.MotionDetectBean;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ServiceMsgSwitchUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.garlaza.BiuSdkManager;
import com.garlaza.httpwrapper.httpinterface.ICallBack;
import com.garlaza.order.ResultCallBack;
import com.garlaza.order.human.HumanDetectionCallBack;
import com.garlaza.order.motion.MotionDetectCallBack;
import com.garlaza.order.track.DetectTrackCallBack;

import org.greenrobot.eventbus.EventBus;

public class BiuCameraTrackingAcitvity extends BiuCameraBaseActivity{
    private final String TAG = BiuCameraTrackingAcitvity.class.getSimpleName(); //Log Tag
    private ImageView biucameraIvMotionDetection;
    private ImageView biucameraIvHumanDetection;
    private ImageView biucameraIvHumanTracking;
    private ImageView biucameraIvMessagePush; //消息推送开关
    private RelativeLayout biucameraRlHumanDetect; //人形侦测界面
    private RelativeLayout biucameraRlMessagePush;

    /**
     * Set only from the value read back from the device, never directly by a tap, so the next tap
     * sends the inverse of the last reading.
     */
    private boolean isMessagePushEnabled;
    /**
     * These three flags stay false until the first read returns, so a tap before then sends the
     * enable command.
     */
    private boolean isMotionDetectionEnabled;//移动侦测是否是打开状态
    private boolean isHumanDetectionEnabled; //人形侦测是否是打开状态
    private boolean isHumanTrackingEnabled; //人形追踪是否是打开状态

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biucamera_activity_tracking);
        init();
        setListener();
        getCameraSettings();
        getMessagePush();
    }

    private void init() {
        biucameraIvMotionDetection = (ImageView)findViewById(R.id.biucamera_iv_motion_detection);
        biucameraIvHumanDetection = (ImageView)findViewById(R.id.biucamera_iv_human_detection);
        biucameraIvHumanTracking = (ImageView)findViewById(R.id.biucamera_human_tracking);
        biucameraIvMessagePush = (ImageView)findViewById(R.id.biucamera_iv_message_push);
        biucameraRlHumanDetect = (RelativeLayout)findViewById(R.id.biucamera_rl_human_detect);
        biucameraRlMessagePush = (RelativeLayout)findViewById(R.id.biucamera_rl_message_push);
        displayBackBtn(BiuCameraTrackingAcitvity.this);
        setSubPageTitle("侦测设置");
    }

    private void setListener() {
        //移动侦测开关
        biucameraIvMotionDetection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the camera is offline, no command is sent and the flag and icon stay as
                // they were.
                if (!isConnected()) {
                    TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
                    return;
                }
                if (isMotionDetectionEnabled) {
                    // On success, the state is re-read with false, so the new motion state is
                    // posted to EventBus rather than the read going on down the chain.
                    BiuSdkManager.getInstance().detectionSetMotionDetect(false,new ResultCallBack() {
                        @Override
                        public void onSuccess() {
                            TipToast.tip("移动侦测已关闭");
                            getMotionDetect(false);
                        }

                        @Override
                        public void onFail() {
                            TipToast.tip("移动侦测关闭失败");
                        }

                    });
                } else {
                    BiuSdkManager.getInstance().detectionSetMotionDetect(true,new ResultCallBack() {
                        @Override
                        public void onSuccess() {
                            TipToast.tip("移动侦测已开启");
                            getMotionDetect(false);
                        }

                        @Override
                        public void onFail() {
                            TipToast.tip("移动侦测打开失败");
                        }

                    });
                }
            }
        });

        //人形侦测开关
        biucameraIvHumanDetection.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (!isConnected()) {
                    TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
                    return;
                }
                if (isHumanDetectionEnabled) {
                    // Human detection takes an int: 0 for off, 1 for on.
                    BiuSdkManager.getInstance().detectionSetHumanDetection(0,new ResultCallBack() {
                        @Override
                        public void onSuccess() {
                            TipToast.tip("人形侦测已关闭");
                            getHumanDetection(false);
                        }

                        @Override
                        public void onFail() {
                            TipToast.tip("人形侦测关闭失败");
                        }

                    });
                } else {
                    BiuSdkManager.getInstance().detectionSetHumanDetection(1, new ResultCallBack() {
                        @Override
                        public void onSuccess() {
                            TipToast.tip("人形侦测已开启");
                            getHumanDetection(false);
                            //当设置人形侦测打开时，需要把人形追踪关闭。
                            if(isHumanTrackingEnabled){
                                BiuSdkManager.getInstance().detectionSetHumanTracking(0, new ResultCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        getHumanTracking();
                                    }

                                    @Override
                                    public void onFail() {
                                        TipToast.tip("人形追踪关闭失败");
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFail() {
                            TipToast.tip("人形侦测打开失败");
                        }

                    });
                }
            }
        });

        //人形追踪开关
        biucameraIvHumanTracking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isConnected()) {
                    TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
                    return;
                }
                if (isHumanTrackingEnabled) {
                    // Tracking is read with getHumanTracking, which has no chaining flag and ends
                    // by hiding the progress dialog.
                    BiuSdkManager.getInstance().detectionSetHumanTracking(0,new ResultCallBack() {
                        @Override
                        public void onSuccess() {
                            TipToast.tip("人形追踪已关闭");
                            getHumanTracking();
                        }

                        @Override
                        public void onFail() {
                            TipToast.tip("人形追踪关闭失败");
                        }

                    });
                } else {
                    BiuSdkManager.getInstance().detectionSetHumanTracking(1, new ResultCallBack() {
                        @Override
                        public void onSuccess() {
                            TipToast.tip("人形追踪已开启");
                            getHumanTracking();
                            //当设置人形追踪打开时，需要把人形侦测关闭。
                            if(isHumanDetectionEnabled){
                                BiuSdkManager.getInstance().detectionSetHumanDetection(0, new ResultCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        getHumanDetection(false);
                                    }

                                    @Override
                                    public void onFail() {
                                        TipToast.tip("人形侦测关闭失败");
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFail() {
                            TipToast.tip("人形追踪打开失败");
                        }

                    });
                }
            }
        });

        //消息推送开关
        biucameraIvMessagePush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the three detection switches, this one does not check the camera
                // connection first.
                setMessagePushEnabled();
            }
        });
    }

    /**
     * Starts the read chain. Passing true makes each step call the next one instead of hiding the
     * progress dialog.
     */
    private void getCameraSettings() {
        getMotionDetect(true);
    }

    /**
     * true marks the initial chained read: nothing is posted to EventBus, and human detection is
     * read next. false is used after a toggle: the new state is posted as a MotionDetectBean and
     * the progress dialog is hidden. If the camera is offline, it returns before any request, so
     * the rest of the chain does not run.
     */
    private void getMotionDetect(final boolean isGetHumanDetection) {
        if (!isConnected()) {
            TipToast.tip("摄像头暂未连接");
            return;
        }
        BiuSdkManager.getInstance().detectionGetMotionDetect(new MotionDetectCallBack() {
            @Override
            public void onStatus(int status) {
                // Status 0 means off and 1 means on. Any other value only shows a toast and leaves
                // the flag and icon as they were, yet the code after the switch still goes on with
                // the chain or hides the dialog.
                switch (status){
                    case 0:
                        LogX.e(TAG,"移动侦测关闭");
                        isMotionDetectionEnabled= false;
                        biucameraIvMotionDetection.setBackgroundResource(R.drawable.icon_switch_disable);
                        // With motion detection off, the human detection row and the message push
                        // row are hidden; they show again when status 1 arrives.
                        biucameraRlHumanDetect.setVisibility(View.GONE);
                        biucameraRlMessagePush.setVisibility(View.GONE);
                        if (!isGetHumanDetection) {
                            EventBus.getDefault().post(new MotionDetectBean(false));
                            LogX.e(TAG, "EventBus通知首页 移动侦测关闭");
                        }
                        break;
                    case 1:
                        LogX.e(TAG,"移动侦测打开");
                        isMotionDetectionEnabled= true;
                        biucameraIvMotionDetection.setBackgroundResource(R.drawable.icon_switch_on);
                        biucameraRlHumanDetect.setVisibility(View.VISIBLE);
                        biucameraRlMessagePush.setVisibility(View.VISIBLE);
                        if (!isGetHumanDetection) {
                            EventBus.getDefault().post(new MotionDetectBean(true));
                            LogX.e(TAG, "EventBus通知首页 移动侦测打开");
                        }
                        break;
                    default:
                        TipToast.tip("获取移动侦测失败");
                        break;
                }

                if (isGetHumanDetection){
                    getHumanDetection(true);
                }else{
                    hideProgressDialog();
                }

            }
        });
        LogX.e(TAG,"isMotionDetectionEnabled:" + isMotionDetectionEnabled);
    }

    /**
     * true goes on with the initial chain to the tracking read; false ends here by hiding the
     * progress dialog. As with motion, an offline camera stops the method before any request.
     */
    private void getHumanDetection(final boolean isGetHumanTracking) {
        if (!isConnected()) {
            TipToast.tip("摄像头暂未连接");
            return;
        }
        BiuSdkManager.getInstance().detectionGetHumanDetection(new HumanDetectionCallBack() {
            @Override
            public void onStatus(int status) {
                // Same mapping as motion: 0 off, 1 on, anything else gives a toast and leaves the
                // flag unchanged.
                switch (status){
                    case 0:
                        LogX.e(TAG,"人形侦测关闭");
                        isHumanDetectionEnabled = false;
                        biucameraIvHumanDetection.setBackgroundResource(R.drawable.icon_switch_disable);
                        break;
                    case 1:
                        LogX.e(TAG,"人形侦测打开");
                        isHumanDetectionEnabled = true;
                        biucameraIvHumanDetection.setBackgroundResource(R.drawable.icon_switch_on);
                        break;
                    default:
                        TipToast.tip("获取人形侦测失败");
                        break;
                }
                if (isGetHumanTracking) {
                    getHumanTracking();
                } else {
                    hideProgressDialog();
                }

            }
        });
        LogX.e(TAG,"isHumanDetectionEnabled:" + isHumanDetectionEnabled);
    }

    /**
     * Last link of the chain. It hides the progress dialog whatever status comes back, but when
     * the camera is offline it returns before making the request.
     */
    private void getHumanTracking() {
        if (!isConnected()) {
            TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
            return;
        }
        BiuSdkManager.getInstance().detectionGetHumanTracking(new DetectTrackCallBack() {
            @Override
            public void onStatus(int status) {
                switch (status){
                    case 0:
                        LogX.e(TAG,"人形追踪关闭");
                        isHumanTrackingEnabled= false;
                        biucameraIvHumanTracking.setBackgroundResource(R.drawable.icon_switch_disable);
                        break;
                    case 1:
                        LogX.e(TAG,"人形追踪打开");
                        isHumanTrackingEnabled= true;
                        biucameraIvHumanTracking.setBackgroundResource(R.drawable.icon_switch_on);
                        break;
                    default:
                        TipToast.tip("获取人形追踪失败");
                        break;
                }
                hideProgressDialog();
            }
        });
        LogX.e(TAG,"isHumanTrackingEnabled:" + isHumanTrackingEnabled);
    }

    private void getMessagePush() {
        // Reset before the request, so a tap made while the read is pending is treated as
        // enabling.
        isMessagePushEnabled = false;
        BiuSdkManager.getInstance().messsagePushGet(new ICallBack() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)){
                    LogX.e(TAG,"获取消息推送开关成功: " + s);
                    // The device value is inverted: "1" means push is off and "0" means push is
                    // on. Any other string, an empty reply or a failed request all count as off.
                    if (s.equals("1")){
                        biucameraIvMessagePush.setBackgroundResource(R.drawable.icon_switch_disable);
                        isMessagePushEnabled = false;
                    }else if(s.equals("0")){
                        biucameraIvMessagePush.setBackgroundResource(R.drawable.icon_switch_on);
                        isMessagePushEnabled = true;
                    }else{
                        biucameraIvMessagePush.setBackgroundResource(R.drawable.icon_switch_disable);
                        isMessagePushEnabled = false;
                    }
                }else{
                    biucameraIvMessagePush.setBackgroundResource(R.drawable.icon_switch_disable);
                    isMessagePushEnabled = false;
                }
            }

            @Override
            public void onFailed(String s) {
                LogX.e(TAG,"获取消息推送开关失败: " + s);
                biucameraIvMessagePush.setBackgroundResource(R.drawable.icon_switch_disable);
                isMessagePushEnabled = false;
            }
        });
    }

    //设置消息推送开关
    private void setMessagePushEnabled() {
        // Disabling sends "1" and enabling sends "0", matching the inverted reading in
        // getMessagePush.
        if (isMessagePushEnabled) {
            //由开至关
            BiuSdkManager.getInstance().messsagePushSet("1", new ICallBack() {
                @Override
                public void onSuccess(String s) {
                    LogX.e(TAG,s);
                    // Success and failure both re-read the state, so the switch shows what the
                    // device reports even when the set call fails.
                    getMessagePush();
                }

                @Override
                public void onFailed(String s) {
                    LogX.e(TAG,s);
                    getMessagePush();
                }


            });
        } else {
            //由关至开
            if (!ServiceMsgSwitchUtil.getInstance().isReceiveServiceMsg()) {
                TipToast.tip("请先打开APP消息通知");
                return;
            }
            BiuSdkManager.getInstance().messsagePushSet("0", new ICallBack() {
                @Override
                public void onSuccess(String s) {
                    LogX.e(TAG,s);
                    getMessagePush();
                }

                @Override
                public void onFailed(String s) {
                    LogX.e(TAG,s);
                    getMessagePush();
                }


            });
        }
    }
}
