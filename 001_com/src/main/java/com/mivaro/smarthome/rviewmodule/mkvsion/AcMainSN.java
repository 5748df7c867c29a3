/*
 * Runs the live-playback screen for one camera device. onCreate binds the views and listeners,
 * reads the device identity from the launching Intent, and hands the node list to the PlayLayout
 * that does the video work. It then replays the last saved node list, either from the Intent or
 * from the memory file on a background thread, and posts the replay back through commonHandler.
 * Toolbar taps, touch controls and rotation all call into PlayLayout, and StateChange keeps the
 * button icons in step with what PlayLayout reports. Leaving the screen saves PlayLayout's node
 * list to the memory file and stops playback; deleting the device removes that file instead.
 * Device rename and unbind go through the "more" popup as JSON network calls.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.ModifyNameRes;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.event.device.DeleteDeviceEvent;
import com.mivaro.smarthome.event.device.ModifyDeviceNameEvent;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.rviewmodule.R;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.NodeMemory;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.PlayLayout;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.PlayNode;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.Show;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.StateChangeListener;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.StopLisenter;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.VideoCanvas;
import com.mivaro.smarthome.rviewmodule.mkvsion.fragment.FgImageListActivity;
import com.mivaro.smarthome.rviewmodule.mkvsion.fragment.FgMkListManagerActivity;
import com.mivaro.smarthome.rviewmodule.mkvsion.fragment.FgPlayBackActivity;
import com.mivaro.smarthome.rviewmodule.mkvsion.popwin.RviewMorePopWindow;
import com.mivaro.smarthome.rviewmodule.mkvsion.ui.component.PageIndicatorView;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.CommonData;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.PTZControlPanel;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.SharedPrefsUtil;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.Utility;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.Utils;
import com.mivaro.smarthome.rviewmodule.util.RviewApplicationUtils;
import com.mivaro.smarthome.rviewmodule.util.RviewLoginUtils;
import com.mivaro.smarthome.rviewmodule.util.RviewStartUtils;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放界面Activity
 *
 */
public class AcMainSN extends MyBaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Request code for the edit-name screen opened from the popup; onActivityResult matches the
     * same value to read the new name back.
     */
    public final int NEW_DEVICE_NAME = 6;
    /**
     * Command bytes given to playLayout.setPTZ by ExcuteCommand. The zoom and focus bytes are
     * always sent with a fixed value of 2, while the directional bytes below use the user's step
     * length.
     */
    public final static byte ACTION_ZOOMReduce = 5;
    public final static byte ACTION_ZOOMADD = 6;
    public final static byte ACTION_FOCUSADD = 7;
    public final static byte ACTION_FOCUSReduce = 8;
    public final static byte ACTION_Circle_Add = 13;
    public final static byte ACTION_Circle_Reduce = 14;
    /**
     * Single-axis directional bytes 0x09 to 0x0c. MD_STOP (0x00) has the same value ExcuteCommand
     * sends when any control is released.
     */
    public final static byte MD_UP = (byte) 0x09;
    public final static byte MD_DOWN = (byte) 0x0a;
    public final static byte MD_LEFT = (byte) 0x0b;
    public final static byte MD_RIGHT = (byte) 0x0c;
    public final static byte MD_STOP = (byte) 0x00;
    /**
     * Diagonal directional bytes 0x23 to 0x26, sent with the step length just like MD_UP to
     * MD_RIGHT.
     */
    public final static byte CORE_UP_LEFT = (byte) 0x23;
    public final static byte CORE_UP_RIGHT = (byte) 0x24;
    public final static byte CORE_DOWN_LEFT = (byte) 0x25;
    public final static byte CORE_DOWN_RIGHT = (byte) 0x26;
    public PlayLayout playLayout;// 播放界面
    public boolean isPlaying;// 播放为true 停止为false
    public RadioButton radioButton1, radioButton4, radioButton9, radioButton16, rbMainStream, rbSubStream;
    public RadioGroup RadioGrouppageIndicatorView;
    public PageIndicatorView pageIndicatorView;
    public ImageButton btnPTZ, btnSnap;
    public CheckBox btnRecord;
    public RadioGroup layoutPTZ, layoutStream;
    public PTZControlPanel ptzControlPanel;
    public TextView tvTitle;
    public TextView tvState, tvState1;
    private ImageButton btnStopAll, btnSound, btnTalk, btnStream;
    private ImageButton Talkbtn;
    private Button btnFocusAdd, btnFocusSub, btnApertureAdd, btnApertureSub;
    private ImageButton btnStop;
    private View layoutMenu;
    /**
     * Stream selection for the node about to play; addNode resets it to -1 each time a new node is
     * set.
     */
    public int currentStream = -1;
    public boolean isLand = false;
    private boolean isHide = false;
    private ImageButton back_btn;
    private ImageButton more_btn;
    private Button btn_hide_menu;
    private View layoutTitle;
    /**
     * Backing list for the nodes handed to PlayLayout. setNodeList refills it in place, so the
     * list object itself is never swapped for another.
     */
    private List<PlayNode> nodeList = new ArrayList<PlayNode>(16);
    private PlayNode playNode;
    /**
     * Set once the device has been deleted. It makes writeMemory skip the file write, so the
     * removed memory file is not recreated.
     */
    private boolean mDeviceUnbind = false;
    /**
     * Step value sent with directional commands, read again in every onResume from the
     * "progresslength" preference, which defaults to 3.
     */
    private int length;
    //界面操作
    private Button up;
    private Button down;
    private Button left;
    private Button right;
    private Button rightUp;
    private Button rightDown;
    private Button leftUp;
    private Button leftDown;
    /**
     * Static, so it is shared by every instance. It holds the app-foreground result taken in
     * onResume and in memoryPlay's background thread.
     */
    public static boolean isResume = false; // 本界面的活动状态是否处于活动状态
    /**
     * Preference key for the stored window count per page (1, 4, 9 or 16).
     */
    private static final String ROW_TOTAL = "ROW_TOTAL";
    public String pid = "";
    public String deviceId = "";
    public String deviceName = "";
    public String connectionType = "";
    public String familyId = "";
    public String gwId = "";
    /**
     * Passed to PlayLayout as its refresh handler and to restartDevice. It also carries
     * memoryPlay's delayed replay back to the main thread, and onDestroy clears and nulls it.
     */
    private CommonHandler commonHandler;// 公用handler，处理界面消息
    /**
     * Saved playback state: it comes from the Intent extra "nodeMemory" when present, otherwise
     * from the memory file in memoryPlay. writeMemory overwrites its node list.
     */
    private NodeMemory nodeMemory;
    /**
     * Number of saved nodes whose nodeState is 2 or 10. A value of 0 makes memoryPlay skip the
     * replay.
     */
    private int nodeMemoryStateCount;
    /**
     * Result of the RECORD_AUDIO check. It stays -2 until initData runs and becomes 1 once the
     * runtime request is granted.
     */
    private int phoneRecordAudioState = -2;
    /**
     * Per-class preferences file, named after this class, that holds the window count under
     * ROW_TOTAL.
     */
    private SharedPreferences sp;// 行列数的存储
    private String titleName;
    /**
     * The popup shown last, kept so onConfigurationChanged can dismiss it when the screen rotates.
     */
    private RviewMorePopWindow morePopWindow;


    /**
     * Main-thread handler that holds the activity only through a WeakReference, so queued messages
     * do not keep a finished activity reachable.
     */
    public static class CommonHandler extends Handler {

        private final WeakReference<AcMainSN> mActivity;

        public CommonHandler(AcMainSN activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            // Once the activity has been collected, any message still in the queue is dropped
            // here.
            if (mActivity.get() == null) {
                return;
            }
            mActivity.get().handleMessage(msg);
        }

    }

    /**
     * Each of the three known message codes closes the progress dialog and shows its own toast
     * string. Any other code is ignored.
     */
    private void handleMessage(final Message msg) {
        switch (msg.what) {
            case 32769:
                hideProgressDialog();
                Show.toast(this, R.string.rview_device_reboot_s);
                break;
            case 32770:
                hideProgressDialog();
                Show.toast(this, R.string.rview_device_reboot_f);
                break;
            case 32771:
                hideProgressDialog();
                Show.toast(this, R.string.rview_device_reboot_no_authority);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rview_activity_main_play);
        //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // The order matters. initView must fill the fields before setListener uses them,
        // getIntentData sets deviceName before initData builds the title, initData opens sp before
        // initePlayLayout reads the window count, and memoryPlay expects playLayout to exist.
        initView();
        setListener();
        getIntentData();
        initData();
        initePlayLayout();
        memoryPlay();

    }

    /**
     * Copies the device identity and saved playback state out of the launching Intent. Missing
     * string extras come back as null, and a missing nodeMemoryStateCount comes back as 0.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (null != intent) {
            deviceName = intent.getStringExtra("mc_name");
            connectionType = intent.getStringExtra("connectionType");
            nodeMemory = (NodeMemory) intent.getSerializableExtra("nodeMemory");
            nodeMemoryStateCount = intent.getIntExtra("nodeMemoryStateCount", 0);
            gwId = intent.getStringExtra("mGwId");
            deviceId = intent.getStringExtra("mDeviceId");
            pid = intent.getStringExtra("mModelId");
            familyId = intent.getStringExtra("mFid");
        }
    }

    private void initData() {
        // Loads the global "fluent" preference, defaulting to 0, into AcNativeSetting's static
        // field before playback starts.
        AcNativeSetting.fluent = SharedPrefsUtil.getValue(mContext, "fluent", 0);
        titleName = getString(R.string.rview_main_category_live);

        if (!TextUtils.isEmpty(deviceName)) {
            titleName = deviceName;
        }
        tvTitle.setText(titleName);
        // Replaces the portrait lock set at the top of onCreate, so rotation follows the sensor
        // from here on.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        sp = mContext.getSharedPreferences(this.getClass().getName(), MODE_PRIVATE);
        // Records the permission state once at creation. The talk button in onClick reads this
        // cached value instead of checking again.
        phoneRecordAudioState = Utility.PermissionCheck(mContext, Manifest.permission.RECORD_AUDIO);
        // Listens for the device-parameters broadcast. onDestroy unregisters the same receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mivaro.smarthome.Rview.modify.device.params");
        registerReceiver(mDeviceUnbindReceiver, filter);
    }

    private void initView() {
        // Set first because the views, the handler and later preference reads all go through
        // mContext.
        mContext = this;
        commonHandler = new CommonHandler(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        layoutTitle = findViewById(R.id.title_layout);
        back_btn = (ImageButton) findViewById(R.id.back_btn);
        more_btn = (ImageButton) findViewById(R.id.more_btn);
        btn_hide_menu = (Button) findViewById(R.id.btn_hide_menu);

        tvState = (TextView) findViewById(R.id.tvState);
        tvState1 = (TextView) findViewById(R.id.tvState1);

        layoutMenu = findViewById(R.id.menu_layout);
        btnSnap = (ImageButton) findViewById(R.id.btn_snap);
        btnRecord = (CheckBox) findViewById(R.id.btn_record);
        btnPTZ = (ImageButton) findViewById(R.id.playview_cloud_ptz);
        btnStop = (ImageButton) findViewById(R.id.playview_cloud_stop);
        btnStopAll = (ImageButton) findViewById(R.id.playview_cloud_stop_all);
        btnSound = (ImageButton) findViewById(R.id.playview_cloud_sound);
        btnTalk = (ImageButton) findViewById(R.id.playview_cloud_talk);
        btnStream = (ImageButton) findViewById(R.id.playview_cloud_stream);
        Talkbtn = (ImageButton) findViewById(R.id.talk);
        layoutPTZ = (RadioGroup) findViewById(R.id.layoutPTZ);
        layoutStream = (RadioGroup) findViewById(R.id.layoutStream);
        RadioGrouppageIndicatorView = (RadioGroup) findViewById(R.id.layoutpageindicator);
        radioButton1 = (RadioButton) findViewById(R.id.liveview_page_one_img);
        radioButton4 = (RadioButton) findViewById(R.id.liveview_page_four_img);
        radioButton9 = (RadioButton) findViewById(R.id.liveview_page_nine_img);
        radioButton16 = (RadioButton) findViewById(R.id.liveview_page_sixteen_img);
        rbMainStream = (RadioButton) findViewById(R.id.quality_high);
        rbSubStream = (RadioButton) findViewById(R.id.quality_clear);
    }

    private void setListener() {
        back_btn.setOnClickListener(this);
        more_btn.setOnClickListener(this);
        btn_hide_menu.setOnClickListener(this);
        rbMainStream.setOnClickListener(this);
        rbSubStream.setOnClickListener(this);
        radioButton1.setOnClickListener(this);
        radioButton4.setOnClickListener(this);
        radioButton9.setOnClickListener(this);
        radioButton16.setOnClickListener(this);
        RadioGrouppageIndicatorView.setOnCheckedChangeListener(this);
        // Only the hold-to-talk button gets the touch listener, so pressing it and lifting it are
        // seen as separate events.
        Talkbtn.setOnTouchListener(new OnCloudClick());
        btnStop.setOnClickListener(this);
        btnStopAll.setOnClickListener(this);
        btnSound.setOnClickListener(this);
        btnTalk.setOnClickListener(this);
        btnSnap.setOnClickListener(this);
        btnPTZ.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        btnStream.setOnClickListener(this);
    }

    /**
     * Masks the screen-size bits and treats large and above as a pad. For example, xlarge (4)
     * gives true and normal (2) gives false.
     */
    public static boolean isPad(Context activity) {
        int qualifier = activity.getResources().getConfiguration().screenLayout;
        qualifier &= Configuration.SCREENLAYOUT_SIZE_MASK;
        return qualifier >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 页面内存恢复
     */
    private void memoryPlay() {
        // Runs the file read off the main thread. The replay itself is posted back through
        // commonHandler, because PlayLayout and the views must be touched on the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                isResume = RviewApplicationUtils.getInstance().isAppForeground(AcMainSN.this);
                // The file is only read when the Intent did not carry a NodeMemory. In that case
                // the counter is reset before counting.
                if (nodeMemory == null) {
                    nodeMemoryStateCount = 0;
                    nodeMemory = Utils.readNodeMemory(RviewLoginUtils.getInstance().memorypath);
                    if (nodeMemory != null && nodeMemory.nodeList != null) {
                        for (int i = 0; i < nodeMemory.nodeList.size(); i++) {
                            // Example: saved states 2, 0 and 10 give a count of 2, so the replay
                            // goes ahead. States 0 and 1 give 0, so nothing is replayed.
                            if (nodeMemory.nodeList.get(i).nodeState == 2 || nodeMemory.nodeList.get(i).nodeState == 10) {
                                nodeMemoryStateCount++;
                            }
                        }
                    }
                }
                // Stops with no replay when there is no saved state, no node list, or no node
                // counted.
                if (nodeMemory == null || nodeMemory.nodeList == null || nodeMemoryStateCount == 0) {
                    return;
                }
                // Waits one second before copying the saved nodes into nodeList and starting the
                // current page.
                commonHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // An empty saved list is skipped, so the layout built by initePlayLayout
                        // stays as it is.
                        if (nodeMemory.nodeList.size() > 0) {
                            setNodeList(nodeMemory.nodeList);
                            initeNodeListAndPlay();
                        }
                    }
                }, 1000);

            }
        }).start();

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    /**
     * 保存页面的行列数
     *
     * @param total
     */
    public void setSharedSharedPreferences(int total) {
        // commit writes synchronously, so the count is stored before the next call returns.
        // initePlayLayout reads it back, defaulting to 4.
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(ROW_TOTAL, total);
        editor.commit();
    }

    /**
     * 选中对应分屏数的按钮
     */
    public void setSelectPage(int num) {
        // Only 1, 4, 9 and 16 have a button. Any other count leaves the radio group unchanged.
        if (num == 1) {
            radioButton1.setChecked(true);
        } else if (num == 4) {
            radioButton4.setChecked(true);
        } else if (num == 9) {
            radioButton9.setChecked(true);
        } else if (num == 16) {
            radioButton16.setChecked(true);
        }
    }


    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        // One click handler serves every toolbar control. Each branch calls PlayLayout, and the
        // split-screen branches also save the chosen window count.
        int i = v.getId();
        if (i == R.id.liveview_page_one_img) {
            // Single-window mode keeps PlayLayout's current window index rather than jumping to
            // the first window.
            playLayout.setOnePageOneNum(playLayout.index);
            setSharedSharedPreferences(1);
        } else if (i == R.id.liveview_page_sixteen_img) {
            playLayout.setOnePageNum(16);
            setSharedSharedPreferences(16);
        } else if (i == R.id.liveview_page_four_img) {
            playLayout.setOnePageNum(4);
            setSharedSharedPreferences(4);
        } else if (i == R.id.liveview_page_nine_img) {
            playLayout.setOnePageNum(9);
            setSharedSharedPreferences(9);
        } else if (i == R.id.back_btn) {
            back();
        } else if (i == R.id.more_btn) {//更多能力
            showMorePop(v);
        } else if (i == R.id.playview_cloud_talk) {//语音对讲
            // State 1 opens the talk control at once. State 0 asks for the permission at runtime;
            // on grant it stores 1, so later taps skip the request.
            if (phoneRecordAudioState == 1) {
                showContolView(Talkbtn);
            } else if (phoneRecordAudioState == 0) {
                RxPermissions rxPermissions = new RxPermissions(AcMainSN.this);
                rxPermissions.m(
                        Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            // 用户已经同意该权限  
                            Show.toast(mContext, getResources().getString(R.string.rview_permission_record_note_2));
                            phoneRecordAudioState = 1;
                            showContolView(Talkbtn);
                        } else {
                            Show.toast(mContext, getResources().getString(R.string.rview_permission_record_note_3));
                        }
                    }
                });
            } else {
                // Any other permission state only shows a note and never opens the talk control.
                Show.toast(mContext, getString(R.string.rview_permission_record_note_1));
            }
        } else if (i == R.id.quality_clear) {
            // Stream type 1 is the clear (sub) stream and 0 is the high (main) stream.
            // StateChange.stateChange uses the same mapping to check the matching radio button.
            playLayout.setMediaStreamType(1);
        } else if (i == R.id.quality_high) {
            playLayout.setMediaStreamType(0);
        } else if (i == R.id.playview_cloud_sound) {//声音
            // Toggles sound. The icon is updated later through StateChange.isAudio, not here.
            if (!playLayout.getAudio()) {
                playLayout.setIsAudio(true);
            } else {
                playLayout.setIsAudio(false);
            }
        } else if (i == R.id.playview_cloud_stop) {//播放停止删除
            playLayout.playAndStop();
        } else if (i == R.id.playview_cloud_stop_all) {//全部停止
            playLayout.StopAll();
        } else if (i == R.id.btn_snap) {//抓拍
            try {
                playLayout.snap();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (i == R.id.playview_cloud_stream) {
            showContolView(layoutStream);
        } else if (i == R.id.playview_cloud_ptz) {
            showContolView(layoutPTZ);
        } else if (i == R.id.btn_record) {
            try {
                // A CheckBox has already toggled itself by the time onClick runs. When record()
                // returns false, the box is unchecked so it does not show recording.
                if (!playLayout.record()) {
                    btnRecord.setChecked(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (i == R.id.btn_hide_menu) {//隐藏操作条
            // The first tap hides the title bar and menu bar and leaves this button visible so
            // they can be brought back. The next tap shows both bars again.
            if (!isHide) {
                btn_hide_menu.setVisibility(View.VISIBLE);
                layoutTitle.setVisibility(View.GONE);
                layoutMenu.setVisibility(View.GONE);
                isHide = true;
            } else {
                layoutTitle.setVisibility(View.VISIBLE);
                layoutMenu.setVisibility(View.VISIBLE);
                isHide = false;
            }
        } else if (i == R.id.tv_title) {//cpu
            // Replaces the title with the process CPU rate as a percentage.
            tvTitle.setText("CPU:" + RviewApplicationUtils.getInstance().getProcessCpuRate() + "%");
        }
    }

    /**
     * 抓拍录像按钮状态
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * 方向键等触摸事件
     *
     */
    public class OnCloudClick implements View.OnTouchListener {

        /**
         * Maps a control's id to its command bytes and button images. For the talk button,
         * pressing starts push-to-talk and lifting stops it.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN and ACTION_UP act. Move events fall through, and every event is
            // reported as consumed because the method always returns true.
            int action = event.getAction();
            try {
                int i = v.getId();
                if (i == R.id.btn_foucos_add) {
                    ExcuteCommand(btnFocusAdd, R.drawable.rview_btn_focus_add, R.drawable.rview_btn_focus_add_h,
                            action, ACTION_FOCUSADD);

                } else if (i == R.id.btn_foucos_sub) {
                    ExcuteCommand(btnFocusSub, R.drawable.rview_btn_focus_sub, R.drawable.rview_btn_focus_sub_h,
                            action, ACTION_FOCUSReduce);

                } else if (i == R.id.btn_aperture_add) {
                    ExcuteCommand(btnApertureAdd, R.drawable.rview_btn_aperture_add,
                            R.drawable.rview_btn_aperture_add_h, action, ACTION_ZOOMReduce);

                } else if (i == R.id.btn_aperture_sub) {
                    ExcuteCommand(btnApertureSub, R.drawable.rview_btn_aperture_sub,
                            R.drawable.rview_btn_aperture_sub_h, action, ACTION_ZOOMADD);

                } else if (i == R.id.btn_down) {
                    ExcuteCommand(down, R.drawable.rview_btn_down_0, R.drawable.rview_btn_down_1, action, MD_DOWN);

                } else if (i == R.id.btn_left) {
                    ExcuteCommand(left, R.drawable.rview_btn_left_0, R.drawable.rview_btn_left_1, action, MD_LEFT);

                } else if (i == R.id.btn_right) {
                    ExcuteCommand(right, R.drawable.rview_btn_right_0, R.drawable.rview_btn_right_1, action, MD_RIGHT);

                } else if (i == R.id.btn_up) {
                    ExcuteCommand(up, R.drawable.rview_btn_up_0, R.drawable.rview_btn_up_1, action, MD_UP);

                } else if (i == R.id.btn_left_down) {
                    ExcuteCommand(leftDown, R.drawable.rview_btn_left_down_0, R.drawable.rview_btn_left_down_1, action, CORE_DOWN_LEFT);

                } else if (i == R.id.btn_left_up) {
                    ExcuteCommand(leftUp, R.drawable.rview_btn_left_up_0, R.drawable.rview_btn_left_up_1, action, CORE_UP_LEFT);

                } else if (i == R.id.btn_right_down) {
                    ExcuteCommand(rightDown, R.drawable.rview_btn_right_down_0, R.drawable.rview_btn_right_down_1, action, CORE_DOWN_RIGHT);

                } else if (i == R.id.btn_right_up) {
                    ExcuteCommand(rightUp, R.drawable.rview_btn_right_up_0, R.drawable.rview_btn_right_up_1, action, CORE_UP_RIGHT);

                } else if (i == R.id.talk) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        Talkbtn.setImageResource(R.drawable.rview_talk_h);
                        playLayout.setPPT(true);

                    } else if (MotionEvent.ACTION_UP == action) {
                        Talkbtn.setImageResource(R.drawable.rview_talk);
                        playLayout.setPPT(false);
                    }


                }
            } catch (Exception e) {
            }

            // Any exception raised while sending a command is swallowed, and the touch still
            // counts as handled.
            return true;
        }
    }

    /**
     * On press it shows the pressed image (resid2) and sends cmd; on release it shows resid and
     * sends stop. Example: pressing up with no saved step sends (0x09, 3), and lifting sends
     * (0x00, 0).
     */
    private void ExcuteCommand(View v, int resid, int resid2, int action, byte cmd) {
        if (action == MotionEvent.ACTION_DOWN) {
            v.setBackgroundResource(resid2);
            // All eight directional bytes take the user step length. The zoom and focus bytes fall
            // to the else branch with 2.
            if (cmd == MD_DOWN || cmd == MD_UP || cmd == MD_LEFT || cmd == MD_RIGHT
                    || cmd == CORE_UP_LEFT || cmd == CORE_UP_RIGHT || cmd == CORE_DOWN_LEFT || cmd == CORE_DOWN_RIGHT) {
                playLayout.setPTZ(cmd, length);
            } else {
                playLayout.setPTZ(cmd, 2);
            }

        } else if (action == MotionEvent.ACTION_UP) {
            v.setBackgroundResource(resid);
            // Sends 0x00 with 0 for every release, whatever command was started.
            playLayout.setPTZ((byte) 0x00, 0);
        }
    }

    /**
     * 每次点击控制按钮弹出相应的图层
     *
     * @param v
     */
    public void showContolView(View v) {
        // Works as a toggle. A hidden panel opens, highlights its own toolbar icon and hides the
        // other panels. Calling it again while the panel is showing closes all panels and restores
        // the page indicator.
        if (v.getVisibility() == View.GONE) {//当前没有显示
            // A panel can only open when PlayLayout reports that its current window is playing;
            // otherwise a toast explains why.
            if (!playLayout.isPlayed()) {// 当前页面的窗口没有播放
                Show.toast(mContext, R.string.rview_noPlay);
                return;
            }
            v.setVisibility(View.VISIBLE);
            // The PTZ panel is built once and reused. Opening it forces single-window mode on the
            // current index and locks paging so swipes do not change the window being steered.
            if (v.equals(layoutPTZ)) {
                if (null == ptzControlPanel) {
                    ptzControlPanel = new PTZControlPanel(this, layoutPTZ, playLayout);
                }
                playLayout.setOnePageOneNum(playLayout.index);
                playLayout.setCanScroll(false);
                btnTalk.setImageResource(R.drawable.rview_playview_cloud_talk);
                btnPTZ.setImageResource(R.drawable.rview_liveview_ptz_sel);
                btnStream.setImageResource(R.drawable.rview_liveview_quality);
                RadioGrouppageIndicatorView.setVisibility(View.GONE);
                layoutStream.setVisibility(View.GONE);
                Talkbtn.setVisibility(View.GONE);

            } else if (v.equals(layoutStream)) {
                btnTalk.setImageResource(R.drawable.rview_playview_cloud_talk);
                btnPTZ.setImageResource(R.drawable.rview_liveview_ptz);
                btnStream.setImageResource(R.drawable.rview_liveview_quality_sel);
                layoutPTZ.setVisibility(View.GONE);
                RadioGrouppageIndicatorView.setVisibility(View.GONE);
                Talkbtn.setVisibility(View.GONE);
            } else if (v.equals(Talkbtn)) {
                btnTalk.setImageResource(R.drawable.rview_playview_cloud_talk_h);
                btnPTZ.setImageResource(R.drawable.rview_liveview_ptz);
                btnStream.setImageResource(R.drawable.rview_liveview_quality);
                layoutPTZ.setVisibility(View.GONE);
                layoutStream.setVisibility(View.GONE);
                RadioGrouppageIndicatorView.setVisibility(View.GONE);
            }
        } else {
            // Clears the PTZ panel's checked state before hiding it. ptzControlPanel is set
            // whenever layoutPTZ has been opened through this method.
            if (v.equals(layoutPTZ)) {
                ptzControlPanel.clearCheck();
            }
            // Closing any panel unlocks paging again, which undoes the lock set when the PTZ panel
            // opens.
            playLayout.setCanScroll(true);
            btnTalk.setImageResource(R.drawable.rview_playview_cloud_talk);
            btnPTZ.setImageResource(R.drawable.rview_liveview_ptz);
            btnStream.setImageResource(R.drawable.rview_liveview_quality);
            layoutPTZ.setVisibility(View.GONE);
            layoutStream.setVisibility(View.GONE);
            Talkbtn.setVisibility(View.GONE);
            RadioGrouppageIndicatorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 界面旋转改变的时候，调用的函数
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-lays out the bars, ends push-to-talk and closes the popup, so nothing stays in a
        // state tied to the old orientation.
        super.onConfigurationChanged(newConfig);
        configuration(newConfig);

        // Push-to-talk is stopped on rotation, and the talk icon is reset to match.
        if (playLayout.isPPT()) {
            playLayout.setPPT(false);
            Talkbtn.setImageResource(R.drawable.rview_talk);
        }
        try {
            // Dismissing can throw if the popup's window is no longer attached, so any exception
            // is caught and only logged.
            if (null != morePopWindow) {
                morePopWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void configuration(Configuration newConfig) {
        // In landscape a pad keeps both bars. A phone hides them and shows btn_hide_menu so the
        // user can bring them back. Both cases go full screen and tell PlayLayout the orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            isLand = true;
            if (isPad(this)) {
                btn_hide_menu.setVisibility(View.GONE);
                layoutTitle.setVisibility(View.VISIBLE);
                layoutMenu.setVisibility(View.VISIBLE);
                isHide = false;
            } else {
                btn_hide_menu.setVisibility(View.VISIBLE);
                layoutTitle.setVisibility(View.GONE);
                layoutMenu.setVisibility(View.GONE);
                isHide = true;
            }
            fullScreenChange(isLand);
            playLayout.setLand(isLand);
        } else {
            // Portrait always shows both bars, hides the restore button and leaves full screen.
            isLand = false;
            btn_hide_menu.setVisibility(View.GONE);
            layoutTitle.setVisibility(View.VISIBLE);
            layoutMenu.setVisibility(View.VISIBLE);
            isHide = false;
            fullScreenChange(isLand);
            playLayout.setLand(isLand);
        }
    }

    public void fullScreenChange(boolean isLand) {

        // Sets or clears FLAG_FULLSCREEN on the window attributes and FLAG_LAYOUT_NO_LIMITS on the
        // window, in step, so both flags match the orientation.
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        if (isLand == false) {
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(attr);
            window
                    .clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(attr);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 初始化playLayout
     */
    public void initePlayLayout() {
        // Gives PlayLayout this activity, the page indicator, the shared handler and both
        // listeners before its data is set, so callbacks from initeData have somewhere to go.
        playLayout = (PlayLayout) findViewById(R.id.play_layout);
        pageIndicatorView = (PageIndicatorView) findViewById(R.id.pageindicator);
        playLayout.setFgPlay(this);
        playLayout.setPageIndicatorView(pageIndicatorView);
        playLayout.setRefreshListhandler(commonHandler);
        playLayout.setShowListener(new ShowStopLayout());// 回调, 下面界面去显示
        playLayout.setStateChangeListener(new StateChange());// 下面界面的控制显示
        playLayout.initeData(this, nodeList, false);
        // Restores the saved windows-per-page count, or 4 on first use.
        int rowNum = sp.getInt(ROW_TOTAL, 4);
        playLayout.setOnePageNum(rowNum);
        // Applies the current orientation straight away, because onConfigurationChanged only runs
        // on later changes.
        configuration(getResources().getConfiguration());
    }


    /**
     * 初始化单个节点并播放
     */
    public void initePlayDataAndPlay() {
        // Does nothing until addNode or setNode has given it a node. On play it shows the node's
        // name as the title and starts with audio off.
        if (playNode != null) {
            playLayout.initeData(playNode);
            tvTitle.setText(playNode.getName());
            playLayout.play();

            playLayout.setIsAudio(false);
        }
    }

    /**
     * 初始化playlayout并且播放
     */
    public void initeNodeListAndPlay() {
        // Loads nodeList into PlayLayout. Playback of the current page starts only in the
        // completion callback, after PlayLayout has finished setting up.
        if (nodeList != null) {
            playLayout.initeData(this, nodeList, false, new StopLisenter() {// 批量选择，初始化nodelist

                @Override
                public void complete(VideoCanvas videoCanvas) {
                    playLayout.playCurrentPage();
                }
            });
        }
    }

    /**
     * 设置要播放的节点，并重置码流
     */
    public void addNode(PlayNode node) {
        // Unlike setNode, this also resets currentStream to -1.
        playNode = node;
        currentStream = -1;

    }

    /**
     * 把节点直接放到成员变量，为播放一个节点做准备
     */
    public void setNode(PlayNode node) {
        // Stores the node without touching currentStream. It does not start playback;
        // initePlayDataAndPlay does.
        this.playNode = node;

    }

    public PlayNode getNode() {
        return playNode;
    }

    public void setNodeList(List<PlayNode> nodeList) {
        // Empties and refills the existing list rather than keeping the caller's list. The
        // argument must not be null, or addAll throws.
        if (this.nodeList == null) {
            this.nodeList = new ArrayList<>();
        }
        this.nodeList.clear();
        this.nodeList.addAll(nodeList);
    }

    /**
     * Plays a single node, used for the single-node pick handled in onActivityResult.
     */
    public void toPlay(PlayNode node) {
        addNode(node);
        initePlayDataAndPlay();
    }

    /**
     * 方法描述：停止所有的视频和音频
     */
    public void stopAll() {
        // Marks PlayLayout as no longer running, then stops with a 100 ms delay. The other
        // stopDelayed calls use other values: 5000 in onStop and onDestroy, false with 0 in
        // onResume.
        if (playLayout != null) {
            playLayout.setRun(false);
            playLayout.stopDelayed(true, 100);
        }

    }

    /**
     * The stop-layout callbacks that PlayLayout requires; every method here is left empty.
     */
    public class ShowStopLayout implements PlayLayout.ShowStopLayoutListener {

        @Override
        public void isStop(boolean isStop) {

        }

        @Override
        public void isMoveVisibleListener(boolean isMoveVisible) {

        }

        @Override
        public void showStateListener(boolean isChanged) {

        }
    }

    /**
     * 状态改变相应
     */
    public class StateChange implements StateChangeListener {

        @Override
        public void showControlBtn(int id, boolean isMain) {
        }

        @Override
        public void isTalk(int id, boolean isTalk) {
        }

        /**
         * On each state report, checks the stream radio button that matches PlayLayout's current
         * stream type, so the radios stay in step with the real stream.
         */
        @Override
        public void stateChange(int id, int state, String netUrl, String nodeName, int stutasType) {
            if (playLayout.getStreamType() == 1) {
                rbSubStream.setChecked(true);
            } else {
                rbMainStream.setChecked(true);
            }


        }

        /**
         * Each callback sets the icon of one toolbar control to the state PlayLayout reports.
         */
        @Override
        public void isAudio(int id, boolean isAudio) {
            if (isAudio) {
                btnSound.setImageResource(R.drawable.rview_playview_cloud_sound_h);
            } else {
                btnSound.setImageResource(R.drawable.rview_playview_cloud_sound);
            }
        }

        @Override
        public void isPlaying(int id, boolean isPlay) {
            if (isPlay) {
                btnStop.setImageResource(R.drawable.rview_playview_play);
            } else {
                btnStop.setImageResource(R.drawable.rview_playview_puase);
            }
        }

        @Override
        public void isRecord(int id, boolean isRecord) {
            // Keeps the record box in step with recording that PlayLayout starts or stops on its
            // own.
            btnRecord.setChecked(isRecord);
        }

        @Override
        public void isMainStream(int id, int isMain) {
        }

    }

    @Override
    public void onResume() {
        // Refreshes the static foreground flag and reloads the PTZ step length, so changes made in
        // the settings screen apply on return.
        isResume = RviewApplicationUtils.getInstance().isAppForeground(getApplicationContext());
        length = SharedPrefsUtil.getValue(mContext, "progresslength", 3);
        if (playLayout != null) {
            // Calls stopDelayed with false and 0, then restarts state polling, before handing off
            // to the base class.
            playLayout.stopDelayed(false, 0);
            playLayout.startGetState();
        }
        super.onResume();
    }

    /**
     * 回退事件监听
     *
     */
    @Override
    public void onBackPressed() {
        // back saves the node list, stops playback and finishes before the default back handling
        // runs.
        back();
        super.onBackPressed();
    }

    public void back() {
        if (playLayout != null) {
            // Saves PlayLayout's live list, not this activity's copy, so the file matches what was
            // on screen.
            List<PlayNode> nodeList = playLayout.getNodeList();
            writeMemory(nodeList);// 保存内存
        }
        // Saving happens before stopping, so the node list is read while PlayLayout still holds
        // it.
        stopAll();
        finish();
    }

    @Override
    public void onDestroy() {
        // Pending handler work is cleared first, so no delayed replay or reboot toast arrives
        // while the activity is torn down.
        removeHandler();
        if (playLayout != null) {
            playLayout.stopDelayed(true, 5000);
        }
        // Matches the registration made in initData.
        unregisterReceiver(mDeviceUnbindReceiver);
        stopAll();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Returns early when playLayout was never set. Otherwise it requests a stop with a 5000 ms
        // delay before the base onStop.
        if (playLayout == null) {
            return;
        }
        playLayout.stopDelayed(true, 5000);
        super.onStop();
    }

    /**
     * 移除公用handler内的消息
     */
    private void removeHandler() {
        // Removes every pending message and runnable, then drops the reference.
        if (null != commonHandler) {
            commonHandler.removeCallbacksAndMessages(null);
            commonHandler = null;
        }
    }

    /**
     * 将保存内存的方法
     *
     * @param nodeList
     */
    private void writeMemory(List<PlayNode> nodeList) {
        // Creates the holder on first save. The given list reference is then stored as the saved
        // node list; it is not copied.
        if (nodeMemory == null) {
            nodeMemory = new NodeMemory();
        }
        if (nodeMemory.nodeList == null) {
            nodeMemory.nodeList = new ArrayList<>();
            nodeMemory.nodeList.clear();
        }
        nodeMemory.nodeList = nodeList;
        // After a device delete only the in-memory list is updated, and nothing is written to
        // disk.
        if (mDeviceUnbind) {
            return;
        } else {
            Utils.writeNodeMemory(nodeMemory, RviewLoginUtils.getInstance().memorypath);
        }
    }

    /**
     * 设备参数修改 监听广播
     */
    private final BroadcastReceiver mDeviceUnbindReceiver = new BroadcastReceiver() {

        // Reacts to the device-parameters broadcast by stopping all playback and refreshing the
        // saved nodes from the app-wide node list.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Any action other than the one registered in initData is ignored.
            if ("com.mivaro.smarthome.Rview.modify.device.params".equals(intent.getAction())) {
                try {
                    playLayout.StopAll();
                    // The node matching and file write run on a new thread, so the receiver
                    // returns at once.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (playLayout != null) {
                                // Nothing is refreshed when there is no saved state or the saved
                                // list is empty.
                                List<PlayNode> oldList = nodeMemory != null ? nodeMemory.nodeList : null;
                                if (oldList != null && oldList.size() > 0) {
                                    for (int i = 0; i < oldList.size(); i++) {
                                        PlayNode oldNode = oldList.get(i);
                                        for (int j = 0; j < RviewApplicationUtils.getInstance().getNodeList().size(); j++) {
                                            PlayNode playNode = (PlayNode) RviewApplicationUtils.getInstance().getNodeList().get(j);
                                            // Replaces each saved node with the app-wide node that
                                            // has the same dwNodeId. Example: saved [A(5), B(7)]
                                            // with global [B'(7)] becomes [A(5), B'(7)]. Saved
                                            // nodes with no match stay as they were.
                                            if (oldNode != null && playNode != null && oldNode.node.dwNodeId.equals(playNode.node.dwNodeId)) {
                                                oldList.set(i, playNode);
                                            }
                                        }
                                    }
                                    // The refreshed list becomes both the activity's node list and
                                    // the saved file contents.
                                    setNodeList(oldList);
                                    writeMemory(oldList);
                                }
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Delivered on the main thread. Only an event carrying this screen's deviceId acts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDeviceEvent(DeleteDeviceEvent event) {
        String deviceid = event.getDeviceid();
        if (deviceId.equals(deviceid)) {
            try {
                // Deletes the memory file so a removed device's nodes are not replayed next time.
                // Failures are only logged.
                File file = new File(RviewLoginUtils.getInstance().memorypath);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set before stopping so any later writeMemory call leaves the file deleted.
            mDeviceUnbind = true;// 显示设置解绑了
            stopAll();
            finish();
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameUpdateEvent(ModifyDeviceNameEvent event) {
        // Ignores a null event. When the name is unchanged, returns before any view or list is
        // touched.
        if (null == event) {
            return;
        }
        String nickName = event.getName();
        // 名字一致，不需要处理
        if (deviceName.equals(nickName)) {
            return;
        }

        // Updates the title and the stored name, then renames the camera node in the app-wide
        // list.
        deviceName = nickName;
        tvTitle.setText(deviceName);
        // An app-wide list that is null or empty is left alone.
        List<PlayNode> nodeList = RviewApplicationUtils.getInstance().getNodeList();
        if (null == nodeList || nodeList.size() <= 0) {
            return;
        }
        // 第一个Node是摄像机节点
        for (int i = 0; i < nodeList.size(); i++) {
            // Only the node at index 0 is renamed. If that entry is null, the loop moves on
            // without renaming any node.
            PlayNode playNode = nodeList.get(i);
            if (null == playNode) {
                continue;
            }
            if (0 == i) {
                playNode.node.sNodeName = deviceName;
                break;
            }
        }
        // Rebuilds routing on the edited list before storing it back app-wide.
        CommonData.GetChildrenRoute(nodeList);
        RviewApplicationUtils.getInstance().setNodeList(nodeList);
    }

    /**
     * Handles three result codes: 1 is a multi-node pick, 2 is a single node, and NEW_DEVICE_NAME
     * is the edited name. Results without RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String msg = "onActivityResult arg0：" + requestCode + ",arg1:" + resultCode;
        if (resultCode == RESULT_OK) {
            // A multi-node pick replaces nodeList and plays the current page. An empty or missing
            // list changes nothing.
            if (requestCode == 1) {
                List<PlayNode> playList = (ArrayList<PlayNode>) data.getSerializableExtra("playList");
                if (playList != null && playList.size() > 0) {
                    setNodeList(playList);
                    initeNodeListAndPlay();
                    String nameMsg = "多选播放节点名称是： " + playList.get(0).getName();
                }
            } else if (requestCode == 2) {
                // A single node pick is played straight away through toPlay.
                PlayNode node = (PlayNode) data.getSerializableExtra("playNode");
                if (node != null) {
                    toPlay(node);
                }
            } else if (requestCode == NEW_DEVICE_NAME && data != null) {
                // A blank name from the edit screen is ignored, and no request is sent.
                String newName = data.getStringExtra("back_edit_name");
                if (!TextUtils.isEmpty(newName)) {
                    updateDeviceName(newName);
                }
            }
        }
    }

    /**
     * 修改设备名称
     */
    private void updateDeviceName(final String name) {
        // Sends deviceId and the new name as JSON to the rename service. On success it updates
        // only the local device record, not tvTitle or deviceName.
        displayProgressDialog("修改名称中...");
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", deviceId);
        map.put("deviceName", name);
        String json = GsonUtils.toJson(map);
        // Every path through both callbacks closes the progress dialog before showing a toast.
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.rename, null, 10, json, true, new DoNetInterFace() {
            @Override
            public void getFail(int result, String data) {
                hideProgressDialog();
                ToastUtil.showToast(AcMainSN.this, "修改失败", 0);
            }

            @Override
            public void getSuccess(String data) {
                hideProgressDialog();
                if (null != data) {
                    HttpItapigBaseBean bean = null;
                    try {
                        bean = GsonUtils.fromJsonObject(data, ModifyNameRes.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (null != bean) {
                        // Only a responseCode of "0" counts as success. A parse failure leaves
                        // bean null and shows the info-fetch failure toast.
                        if ("0".equals(bean.getResponseCode())) {
                            ToastUtil.showToast(AcMainSN.this, "修改成功", 0);
                            // Saves the new nickname locally under this screen's deviceId.
                            SmartDeviceManager.getSingleton().updateNickNameByMac(deviceId, name);
                        } else {
                            ToastUtil.showToast(AcMainSN.this, "修改失败", 0);
                        }
                    } else {
                        ToastUtil.showToast(AcMainSN.this, "信息获取失败", 0);
                    }
                } else {
                    ToastUtil.showToast(AcMainSN.this, "信息获取失败", 0);
                }
            }
        }).execute();
    }

    /**
     * 显示远程回放的更多操作界面
     */
    public void showMorePop(View v) {
        // A new popup is built on every tap, and its reference is kept so rotation can dismiss it.
        // Each overridden callback opens a screen or runs an action for this device.
        morePopWindow = new RviewMorePopWindow(this) {

            @Override
            public void onClickModifyName(View view) {
                // Opens the edit-name screen with NEW_DEVICE_NAME as the request code and the
                // current name, or an empty string if it is null, as the starting text.
                ModuleManager.gotoCommonEditNameActivity(AcMainSN.this, NEW_DEVICE_NAME,
                        StringUtil.getNotNullStr(deviceName), "修改名称", "请输入设备名称");
            }

            @Override
            public void onClickSetting(View view) {
                startActivity(new Intent(AcMainSN.this.mContext, AcNativeSetting.class));
            }

            @Override
            public void onClickDeviceDetail(View view) {
                ModuleManager.gotoDeviceDetailActivity(AcMainSN.this, deviceId);
            }

            @Override
            public void onClickDelDevice(View view) {
                // Asks for confirmation first. The cancel callback does nothing, and the delete
                // callback runs the unbind request.
                CommonDialog.showDialog(AcMainSN.this.getActivity(), "删除该设备？", "", "", "取消", "删除",
                        new DialogInterface() {
                            @Override
                            public void invoke(Object... params) {
                                //取消
                            }
                        }, new DialogInterface() {
                            @Override
                            public void invoke(Object... params) {
                                // 删除当前设备
                                if (!ApplicationUtils.getInstance().isNetworkConnected()){
                                    // With no network, nothing is sent and no progress dialog is
                                    // shown.
                                    TipToast.tip("网络异常，请稍后重试");
                                    return;
                                }
                                AcMainSN.this.displayProgressDialog("删除设备中...");
                                Map<String, String> map = new HashMap<>();
                                map.put("deviceId", deviceId);
                                map.put("modelId", pid);
                                // familyId is added only when it is non-empty, so the JSON carries
                                // two or three fields.
                                if (!TextUtils.isEmpty(familyId)) {
                                    map.put("familyId", familyId);
                                }
                                String json = GsonUtils.toJson(map);
                                new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.unbind, null, 10, json, true, new DoNetInterFace() {
                                    @Override
                                    public void getSuccess(String data) {
                                        AcMainSN.this.hideProgressDialog();
                                        if (null != data) {
                                            HttpItapigBaseBean bean = null;
                                            try {
                                                bean = GsonUtils.fromJson(data, HttpItapigBaseBean.class);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // On success a DeleteDeviceEvent for this deviceId is
                                            // posted, and onDeleteDeviceEvent then deletes the
                                            // memory file and closes the screen.
                                            if ((null != bean) && ("0".equals(bean.getResponseCode()))) {
                                                DeleteDeviceEvent event = new DeleteDeviceEvent();
                                                event.setDeviceid(deviceId);
                                                EventBus.getDefault().post(event);
                                            } else {
                                                ToastUtil.showToast(AcMainSN.this.mContext, null != bean
                                                        ? StringUtil.getNotNullStr(bean.getResponseMsg())
                                                        : "解除绑定失败", 0);
                                            }
                                        }else {
                                            ToastUtil.showToast(AcMainSN.this.mContext, "解除绑定失败", 0);
                                        }
                                    }

                                    @Override
                                    public void getFail(int result, String data) {
                                        AcMainSN.this.hideProgressDialog();
                                        // The failure toast shows whatever text the network task
                                        // returned.
                                        ToastUtil.showToast(AcMainSN.this.mContext, data, 0);
                                    }
                                }).execute();
                            }
                        });
            }

            @Override
            public void onClickShareDevice(View view) {
                goToShareControlActivity();
            }

            @Override
            public void onClickRestart(View view) {
                // Passes commonHandler so the restart result can come back as the messages handled
                // in handleMessage.
                RviewStartUtils.getInstance().restartDevice(mDialogManager, commonHandler);
            }

            @Override
            public void onClickFiles(View view) {
                startActivity(new Intent(AcMainSN.this.mContext, FgImageListActivity.class));
            }

            @Override
            public void onClickRecord(View view) {
                // Playback and manage screens get the same three extras: mc_name, mac_id and gwId.
                Intent intent = new Intent(AcMainSN.this.mContext, FgPlayBackActivity.class);
                intent.putExtra("mc_name", deviceName);
                intent.putExtra("mac_id", deviceId);
                intent.putExtra("gwId", gwId);
                startActivity(intent);
            }

            @Override
            public void onClickManage(View view) {
                Intent intent = new Intent(AcMainSN.this.mContext, FgMkListManagerActivity.class);
                intent.putExtra("mc_name", deviceName);
                intent.putExtra("mac_id", deviceId);
                intent.putExtra("gwId", gwId);
                startActivity(intent);
            }
        };
        // Shows the popup anchored to the tapped view.
        morePopWindow.showPopupWindow(this, v);
    }

    // 跳转共享控制界面
    private void goToShareControlActivity() {
        // The share screen receives the device through the keys macId, deviceCategory (which holds
        // pid) and deviceName.
        Bundle bundle = new Bundle();
        bundle.putString("macId", deviceId);
        bundle.putString("deviceCategory", pid);
        bundle.putString("deviceName", deviceName);
        ModuleManager.gotoShareControlActivity(this, bundle);

    }
}
