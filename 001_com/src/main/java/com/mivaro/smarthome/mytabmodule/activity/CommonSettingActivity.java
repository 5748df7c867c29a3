/*
 * Settings screen that shows and flips several on/off switches, shows how many bytes of cached
 * files exist and can delete them, and opens the about and privacy pages. Each switch image is set
 * in initView from its stored value; its click handler then flips the stored value, swaps the
 * image and, for most switches, posts an EventBus event and reports the click. Cache size is
 * summed by background AsyncTasks into mCacheSize, while deletion sums removed bytes into
 * mDelSize. Both tasks report through mVersionHandler, which shows mCacheSize minus mDelSize on
 * the main thread. onDestroy sets mDestroyed so the size walk and the handler stop touching the
 * finished screen.
 */
package com.mivaro.smarthome.mytabmodule.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.behaviorutil.utils.ChannelUtils;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.app.AppConstants;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.event.hometab.HomeNoticeFloatingOpenEvent;
import com.mivaro.smarthome.event.hometab.SimplePanelOpenEvent;
import com.mivaro.smarthome.manager.HomeSwitchManager;
import com.mivaro.smarthome.mytabmodule.R;
import com.mivaro.smarthome.mytabmodule.bean.CloseFloatingEvent;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.FileHelper;
import com.mivaro.smarthome.utils.ServiceMsgSwitchUtil;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 设置
 */
@Route(path = "/mytabmodule/app/CommonSettingActivity")
public class CommonSettingActivity extends MyBaseActivity {

    private RelativeLayout mVoiceFloating;


    private LinearLayout mMessageSetting;
    private ImageView mServiceSwitch;
    private RelativeLayout mClearCache;
    private RelativeLayout mAboutUs;
    private TextView mCacheSizeTv;

    /**
     * Delay in milliseconds before a pending size update is shown; each newly counted file
     * restarts it, so updates come in bursts rather than once per file.
     */
    private static final int SIZE_UPDATE_INTERVAL = 100;
    private static final int MSG_CACHE_SIZE_UPATE = 101;
    private static final int MSG_CACHE_DELETE_OVER = 102;
    /**
     * Marker carried in msg.arg1: on size updates it lets the handler refresh the text; on
     * MSG_CACHE_DELETE_OVER it means the whole delete run finished, while 0 means it stopped
     * early.
     */
    private static final int CACHE_SIZE_ADD = 1;

    private RelativeLayout mMyToken;
    private TextView mMyTokenText;
    private TextView my_channel_info;
    /**
     * Holds the most recently started size task; onCreate starts two, so after onCreate it refers
     * to the second one, and the task sets it back to null when it finishes.
     */
    private AsyncTask<?, ?, ?> mCacheFileTask;
    /**
     * Running byte total from both size walks; it is written on the background thread and read by
     * the handler on the main thread.
     */
    private long mCacheSize;
    private AsyncTask<?, ?, ?> mDeleteCacheFileTask;
    /**
     * Bytes removed by the current delete run; it is subtracted from mCacheSize when the text is
     * rebuilt.
     */
    private long mDelSize;
    /**
     * volatile because it is set on the main thread and read by the background size walk.
     */
    private volatile boolean mDestroyed;
    private RelativeLayout privacySetting;
    private ImageView homeNoticeFloatingSwitchOpen;
    private ImageView simplePanelFlagWitchOpen;
    private ImageView mVioceSwitchOpen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.mytabmodule_activity_common_setting);
        displayBackBtn(this);
        setSubPageTitle("设置");
        initView();
        clickEvent();
        //计算缓存大小
        asyncGetSize(AppConstants.CACHE_ROOT_DIR);
        // Adds the app's internal cache dir to the same mCacheSize total; AsyncTask.execute runs
        // the two walks one after the other on the default serial executor.
        asyncGetSize(getCacheDir().getPath());
    }

    @Override
    public void onDestroy() {
        // Set before cancelling so the size walk stops at its next getSize call and messages
        // already queued are ignored by the handler.
        mDestroyed = true;
        if (mCacheFileTask != null) {
            mCacheFileTask.cancel(false);
        }
        // Drops pending size and delete-finished messages so none update views after the activity
        // is gone.
        mVersionHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void clickEvent() {
        homeNoticeFloatingSwitchOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flip is decided by the stored value, not by the image. The posted event
                // carries true when the switch is turned off and false when it is turned on, and
                // the same click id is reported with "0" or "1".
                if (HomeSwitchManager.getInstance().isHomeNoticeFloatingSwitch()) {
                    //当前是开
                    HomeSwitchManager.getInstance().setHomeNoticeFloatingSwitch(false);
                    //关闭
                    homeNoticeFloatingSwitchOpen.setImageResource(R.drawable.tabmodule_switch_close);
                    EventBus.getDefault().post(new HomeNoticeFloatingOpenEvent(true));
                    StaticUtils.click("000200010001", "on_off", "0");
                } else {
                    HomeSwitchManager.getInstance().setHomeNoticeFloatingSwitch(true);
                    homeNoticeFloatingSwitchOpen.setImageResource(R.drawable.tabmodule_switch_open);
                    EventBus.getDefault().post(new HomeNoticeFloatingOpenEvent(false));
                    StaticUtils.click("000200010001", "on_off", "1");

                }
            }
        });

        simplePanelFlagWitchOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the switch above, with the event carrying true when turning off,
                // but no click report.
                if (HomeSwitchManager.getInstance().isSimplePanelFlagWitchOpen()) {
                    //当前是开
                    HomeSwitchManager.getInstance().setSimplePanelFlagWitchOpen(false);
                    simplePanelFlagWitchOpen.setImageResource(R.drawable.tabmodule_switch_close);
                    EventBus.getDefault().post(new SimplePanelOpenEvent(true));
                } else {
                    HomeSwitchManager.getInstance().setSimplePanelFlagWitchOpen(true);
                    simplePanelFlagWitchOpen.setImageResource(R.drawable.tabmodule_switch_open);
                    EventBus.getDefault().post(new SimplePanelOpenEvent(false));
                }
            }
        });


        mVoiceFloating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CloseFloatingEvent carries true when the voice floating switch is turned off and
                // false when it is turned on.
                if (HomeSwitchManager.getInstance().isShowFloating()) {
                    //当前是开
                    HomeSwitchManager.getInstance().setShowFloating(false);
                    //关闭
                    mVioceSwitchOpen.setImageResource(R.drawable.tabmodule_switch_close);
                    EventBus.getDefault().post(new CloseFloatingEvent(true));
                    StaticUtils.click("000200010002", "on_off", "0");
                } else {
                    HomeSwitchManager.getInstance().setShowFloating(true);
                    mVioceSwitchOpen.setImageResource(R.drawable.tabmodule_switch_open);
                    EventBus.getDefault().post(new CloseFloatingEvent(false));
                    StaticUtils.click("000200010002", "on_off", "1");

                }
            }
        });

        mMessageSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.mivaro.smarthome.http.behaviorreport.StaticUtils.setElementNo("015001017");
                ServiceMsgSwitchUtil switchUtil = ServiceMsgSwitchUtil.getInstance();
                // Only the stored flag, the image and the click report change here; no EventBus
                // event is posted for this switch.
                if (switchUtil.isReceiveServiceMsg()) {
                    //当前是开
                    mServiceSwitch.setImageResource(R.drawable.tabmodule_switch_close);
                    switchUtil.setReceiveServiceMsg(false);
                    StaticUtils.click("000200020001", "on_off", "0");
                } else {
                    //当前是关
                    mServiceSwitch.setImageResource(R.drawable.tabmodule_switch_open);
                    switchUtil.setReceiveServiceMsg(true);
                    StaticUtils.click("000200020001", "on_off", "1");
                }


            }
        });
        mClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.mivaro.smarthome.http.behaviorreport.StaticUtils.setElementNo("015001016");
                // The dialog stays until the handler receives MSG_CACHE_DELETE_OVER. Only
                // CACHE_ROOT_DIR is deleted file by file; the internal cache dir is handed to
                // clearWebviewCache.
                displayProgressDialog(R.string.mytabmodule_clearing);
                asyncDeleteCache(AppConstants.CACHE_ROOT_DIR);
            }
        });

        mAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.mivaro.smarthome.http.behaviorreport.StaticUtils.setElementNo("015001012");
                ARouter.getInstance().build("/app/mytabmodule/AboutActivity").navigation();
            }
        });

        privacySetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/privacymodule/activity/PrivacySettingActivity").navigation();
            }
        });


    }

    private void initView() {
        homeNoticeFloatingSwitchOpen = findViewById(R.id.home_notice_floating_switch_open);
        simplePanelFlagWitchOpen = findViewById(R.id.simple_panel_flag_switch_open);
        mVioceSwitchOpen = findViewById(R.id.vioce_switch_open);
        mMessageSetting = (LinearLayout) findViewById(R.id.message_setting_layout);
        mServiceSwitch = (ImageView) findViewById(R.id.message_switch);
        ServiceMsgSwitchUtil utils = ServiceMsgSwitchUtil.getInstance();
        // Initial image mirrors the stored flag so the first click toggles from what is shown.
        if (utils.isReceiveServiceMsg()) {
            mServiceSwitch.setImageResource(R.drawable.tabmodule_switch_open);
        } else {
            mServiceSwitch.setImageResource(R.drawable.tabmodule_switch_close);
        }
        mVoiceFloating = findViewById(R.id.voice_floating_layout);
        mClearCache = (RelativeLayout) findViewById(R.id.clear_cache_layout);
        mAboutUs = (RelativeLayout) findViewById(R.id.about_us_layout);
        privacySetting = (RelativeLayout) findViewById(R.id.privacy_floating_layout);
        mCacheSizeTv = findViewById(R.id.tv_cache_size);
        mMyToken = findViewById(R.id.my_token_layout);
        // When the build flag equals 1 the token row is hidden and its text views are never looked
        // up, so mMyTokenText and my_channel_info stay null in that case.
        if (+1 == DebugOrRelease.YUNJI_UPLOAD_PRD) {
            //隐藏我的token
            mMyToken.setVisibility(View.GONE);
        } else {
            mMyToken.setVisibility(View.VISIBLE);
            mMyTokenText = findViewById(R.id.my_token);
            mMyTokenText.setText(ApplicationUtils.getInstance().getmNewPushToken());

            my_channel_info  = findViewById(R.id.my_channel_info);
            // Channel name and code are both parsed from this one metadata JSON string.
            String metaString = ChannelUtils.getMetaChannelJson(mContext);
            String channelName = ChannelUtils.getChannelName(metaString);
            String channelId = ChannelUtils.getChannelID(metaString);
            String info = "渠道信息：name:" + channelName + ",code:" + channelId;
            my_channel_info.setText(info);
        }


        // Syncs the remaining three switch images with HomeSwitchManager before any click can flip
        // them.
        if (HomeSwitchManager.getInstance().isShowFloating()) {
            mVioceSwitchOpen.setImageResource(R.drawable.tabmodule_switch_open);
        } else {
            mVioceSwitchOpen.setImageResource(R.drawable.tabmodule_switch_close);
        }
        if (HomeSwitchManager.getInstance().isSimplePanelFlagWitchOpen()) {
            simplePanelFlagWitchOpen.setImageResource(R.drawable.tabmodule_switch_open);
        } else {
            simplePanelFlagWitchOpen.setImageResource(R.drawable.tabmodule_switch_close);
        }
        if (HomeSwitchManager.getInstance().isHomeNoticeFloatingSwitch()) {
            homeNoticeFloatingSwitchOpen.setImageResource(R.drawable.tabmodule_switch_open);
        } else {
            homeNoticeFloatingSwitchOpen.setImageResource(R.drawable.tabmodule_switch_close);
        }
    }


    /**
     * Created during field initialisation of the activity, so the no-argument Handler binds to the
     * main thread's Looper and its callbacks may touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler mVersionHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            // Because dispatchMessage itself is overridden, every message, including its default
            // handling, is dropped once the activity is destroyed.
            if (mDestroyed) {
                return;
            }
            switch (msg.what) {
                case MSG_CACHE_SIZE_UPATE:
                    String str = getCacheSize();
                    // onSize always sends CACHE_SIZE_ADD, so each size update refreshes the text.
                    if (CACHE_SIZE_ADD == msg.arg1) {
                        mCacheSizeTv.setText(str);
                    }
                    break;
                case MSG_CACHE_DELETE_OVER:
                    hideProgressDialog();
                    // CACHE_SIZE_ADD comes only from the end of a full delete run, which shows the
                    // success toast and "0.0M". Arg1 0 comes from a cancelled run or a null file,
                    // and then the remaining size is shown instead.
                    if (CACHE_SIZE_ADD == msg.arg1) {
                        showToast(R.drawable.icon_success, R.string.mytabmodule_clear_success);
                        mCacheSizeTv.setText("0.0M");
                    } else {
                        str = getCacheSize();
                        mCacheSizeTv.setText(str);
                    }
                    break;
                default:
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    /**
     * 显示clear success提示
     *
     * @param iconId 图标
     * @param textID 显示的txt可以是string id
     */
    private void showToast(int iconId, int textID) {
        // Builds a centred short toast from a custom layout holding an icon and a text.
        View v = getLayoutInflater().inflate(R.layout.toast_layout, null);
        ((ImageView) v.findViewById(R.id.toast_icon_iv)).setImageResource(iconId);
        ((TextView) v.findViewById(R.id.toast_txt_tv)).setText(textID);
        Toast toast = new Toast(mContext);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(v);
        toast.show();
    }

    /**
     * 获取缓存大小
     *
     * @return
     */
    private String getCacheSize() {
        // Negative differences are clamped, so deleting more than was counted still shows "0.0K"
        // rather than a negative size.
        long size = mCacheSize - mDelSize;
        if (size < 0) {
            size = 0;
        }
        if (0 == size) {
            return "0.0K";
        }
        DecimalFormat df = new DecimalFormat();
        // 保留2小数位
        df.setMaximumFractionDigits(2);
        // 分组大小
        df.setGroupingSize(0);
        // 舍入模式
        df.setRoundingMode(RoundingMode.FLOOR);
        // Sizes use 1024-based units and round down to at most two decimals. For example,
        // 1,100,000 bytes divided by 1,048,576 gives 1.049…, which shows as "1.04M"; 1536 bytes
        // shows as "1.5K"; 500 bytes shows as "500B".
        if (size >= 1024 * 1024) {
            // 格式化M
            double f = (float) size / (1024 * 1024);
            return df.format(f) + "M";
        } else if (size >= 1024) {
            // 格式化K
            float f = (float) size / 1024;
            return df.format(f) + "K";
        } else {
            // 不足1K不进行格式化
            return size + "B";
        }
    }

    private void asyncGetSize(final String path) {
        mCacheFileTask = new AsyncTask() {
            // Depth-first walk that stops on cancel or destroy. A directory whose listFiles
            // returns null, as for unreadable paths, is skipped. Each regular file's length is
            // added to mCacheSize and reported.
            private void getSize(String path) {
                if (isCancelled() || mDestroyed) {
                    return;
                }
                File file = new File(path);
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files == null) {
                        return;
                    }
                    for (File f : files) {
                        if (isCancelled()) {
                            return;
                        }
                        getSize(f.getPath());
                    }
                } else {
                    mCacheSize += file.length();
                    onSize(mCacheSize, CACHE_SIZE_ADD);
                }
            }

            @Override
            protected Object doInBackground(Object[] params) {
                String path = (String) params[0];
                getSize(path);
                // Runs on the background thread once the walk ends, so a later onDestroy finds no
                // task to cancel.
                mCacheFileTask = null;
                return null;
            }
        }.execute(path);
    }

    /**
     * Debounces updates: any pending size message is removed and a new one is posted 100 ms later.
     * For example, if files are counted every 10 ms, the text updates only about 100 ms after the
     * last one.
     */
    private void onSize(long size, int add) {
        Message msg = new Message();
        msg.what = MSG_CACHE_SIZE_UPATE;
        msg.arg1 = add;
        if (mVersionHandler.hasMessages(MSG_CACHE_SIZE_UPATE)) {
            mVersionHandler.removeMessages(MSG_CACHE_SIZE_UPATE);
        }
        mVersionHandler.sendMessageDelayed(msg, SIZE_UPDATE_INTERVAL);
    }

    /**
     * 删除cache
     *
     * @param path
     */
    private void asyncDeleteCache(final String path) {
        mDeleteCacheFileTask = new AsyncTask() {

            // Recursively deletes every regular file under the given path. When cancelled, or when
            // given a null file, it sends a delete-finished message with arg1 0 and returns, but
            // doInBackground still goes on to clear the WebView cache and send the final message.
            private void deleteFile(File file) {
                if (isCancelled()) {
                    sendMsg(MSG_CACHE_DELETE_OVER, 0, -1, null);
                    return;
                }
                if (null == file) {
                    sendMsg(MSG_CACHE_DELETE_OVER, 0, -1, null);
                    return;
                }
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files == null) {
                        return;
                    }
                    for (File f : files) {
                        deleteFile(f);
                    }
                } else {
                    // The length is read before delete, because it would read as 0 once the file
                    // is gone.
                    mDelSize += file.length();
                    file.delete();
                }
            }

            @Override
            protected Object doInBackground(Object[] params) {
                String path = (String) params[0];
                // Reset so a second clear in the same session does not subtract earlier deletions
                // again.
                mDelSize = 0;
                File file = new File(path);
                deleteFile(file);
                mDeleteCacheFileTask = null;
                // clear webview cache
                clearWebviewCache();
                // The final message replaces any earlier delete-finished message still waiting in
                // the queue, because sendMsg removes pending messages with the same what.
                sendMsg(MSG_CACHE_DELETE_OVER, CACHE_SIZE_ADD, -1, null);
                return null;
            }
        }.execute(path);
    }

    /**
     * Called from doInBackground, so this work runs off the main thread.
     */
    private void clearWebviewCache() {
        FileHelper.clearWebViewDb(this);
        // delete temp dirs
        FileHelper.clearCacheFolder(getCacheDir(), System.currentTimeMillis());
    }

    /**
     * Removes any pending message with the same what before sending, so only the latest result of
     * each kind is delivered; unlike onSize, it sends without delay.
     */
    public void sendMsg(int what, int arg1, int arg2, Object ob) {
        if (null == mVersionHandler) {
            return;
        }
        if (mVersionHandler.hasMessages(what)) {
            mVersionHandler.removeMessages(what);
        }
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = ob;
        mVersionHandler.sendMessage(msg);
    }
}
