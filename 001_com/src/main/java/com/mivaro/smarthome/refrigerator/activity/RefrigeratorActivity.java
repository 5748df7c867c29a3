/*
 * Shows a refrigerator's reported state and sends control commands for it. State comes as JSON,
 * first from the launching intent and then from host broadcasts whose payload contains the
 * device's MAC id. refreshUi parses that JSON into PushBean entries keyed by state name, updating
 * the shared value fields and the views. Touch listeners on each tile count a release with little
 * vertical movement as a tap, check the child-lock flag, and then either open a temperature popup
 * or flip a switch. Each command is built by CmdManager and sent with JSON snapshots of the state
 * before and after the change, while EventBus events close the screen on unbind or relabel the
 * device.
 */
package com.mivaro.smarthome.refrigerator.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.mivaro.smarthome.commonlib.swipeback.SwipeBackActivity;
import com.mivaro.smarthome.event.device.DeleteDeviceEvent;
import com.mivaro.smarthome.event.device.ModifyDeviceNameEvent;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.manager.CmdManager;
import com.mivaro.smarthome.refrigerator.R;
import com.mivaro.smarthome.sensorpanelmodule.bean.PushBean;
import com.mivaro.smarthome.refrigerator.view.PopwindowView;
import com.mivaro.smarthome.ui.fragment.TitleFragment;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.more.widget.pop.AirDataUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Reached through the ARouter path above and started with the extras device_id, mac_id,
 * device_category, mc_name and msg. Without extras, getIntentData leaves every id and the message
 * null and refreshUi is not run at start.
 */
@Route(path = "/refrigerator/activity/RefrigeratorActivity")
public class RefrigeratorActivity extends SwipeBackActivity {
    private String mDeviceId;
    private String mMacId;
    private String mModelId;
    private String mName;
    /**
     * JSON state taken from the intent's "msg" extra. Every command builds both of its snapshots
     * by parsing this field. refreshUi's parameter has the same name and shadows it, so broadcast
     * payloads refresh the views but never replace this field.
     */
    private String mMessage;
    /**
     * Temperature strings as last reported under FreezeTemp, ChillTemp and VarTemp, or as
     * confirmed in a popup. They are shown with "°C" appended and handed to the popups as the
     * starting value.
     */
    private String currentTempfreezingChamber;
    private String currentTempColdCloset;
    private String currentTempWarmCloset;
    private TitleFragment mTitleFragment;
    private TextView tvFreezingChamber;
    private TextView tvColdCloset;
    private TextView tvWarmCloset;
    private TextView tvDeviceName;
    private TextView tvChildLock;
    private LinearLayout linearFreezingChamber;
    private ImageView imageFreezingChamber;
    private LinearLayout linearColdCloset;
    private ImageView imageColdCloset;
    private LinearLayout linearWarmCloset;
    private ImageView imageWarmCloset;
    private LinearLayout linearRetainFreshness;
    private ImageView imageRetainFreshness;
    private LinearLayout linearSpeedCold;
    private ImageView imageSpeedCold;
    private LinearLayout linearHolidayIcon;
    private ImageView imageHolidayIcon;
    private LinearLayout linearCapacity;
    private ImageView imageCapacity;
    private LinearLayout linearQuickCooling;
    private ImageView imageQuickCooling;
    private LinearLayout linearChildLock;
    private ImageView imageChildLock;
    private LinearLayout llKeepRefresh;// 保鲜层
    private LinearLayout llModeLayout; // 模式切换
    private LinearLayout childLockLayout;
    private PopwindowView popwindowView;
    private TextView tvModeName;
    /**
     * Switch values as reported by refreshUi, where "1" means on. sendSwitchInstructions reads
     * them to choose the opposite value to send, so they must reflect the latest report for a tap
     * to toggle the right way.
     */
    private String mFreshValue; // 保鲜层
    private String mSpeedColValue; // 速冻
    private String mHolidayValue; // 假日
    private String mInteligenceValue; // 智能
    private String mFastChillValue; // 速冷
    private String mChildLockValue; // 儿童锁
    /**
     * Value of ChillRoomClose, where "0" means the chill compartment is open per refreshUi's note.
     * It blocks temperature changes to that compartment unless it is "0", decides the direction of
     * its on/off switch, and is passed to all three popups.
     */
    private String coldClosetValue; // 冷藏室
    private boolean isRegisterDeviceName = false;
    private boolean isRegisterStatus = false;
    private boolean isRegisterUnbindStatus = false;
    /**
     * True only after a ChildLock report other than "1", or after operateChildLock unlocks. Every
     * tile except the child-lock tile needs it; until the first ChildLock state arrives it stays
     * false, so those taps only show the lock toast.
     */
    private boolean isOpen;
    /**
     * Touch coordinates shared by all nine touch listeners and overwritten on each press. Only the
     * y values decide whether a release counts as a tap.
     */
    private float xDown = 0;
    private float xUp = 0;
    private float yDown = 0;
    private float yUp = 0;
    private String mChillSensorErr;
    private String mFreezeSensorErr;
    private String mVarSensorErr;
    private String freezeRoomDoorOpenValue;
    private String chillRoomDoorOpenValue;
    private String varRoomDoorOpenValue;

    /**
     * Order matters: views must exist before getIntentData writes the name and refreshUi fills the
     * tiles. The title fragment needs the ids read from the intent, so it comes after
     * getIntentData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refrigerator);
        initViews();
        getIntentData();
        initTitleView();
        clickEvent();
        registerDeviceStatusReceiver();
        // The check keeps a second register call from failing if the activity is already
        // subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * View点击事件
     */
    private void clickEvent() {
        //冷冻室
        linearFreezingChamber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Every tile listener follows the same pattern. On press it stores the position
                // and swaps in the highlighted backgrounds. On release it restores the normal
                // backgrounds and acts only if the finger moved less than 20 pixels up or down.
                switch (event.getAction()) {
                    //手指按下
                    case MotionEvent.ACTION_DOWN:
                        xDown = event.getX();
                        yDown = event.getY();

                        //设置点击效果
                        linearFreezingChamber.setBackgroundResource(R.drawable.item_sharp_other);
                        imageFreezingChamber.setBackgroundResource(R.drawable.freezing_chamber_click);
                        break;
                    //手指松开
                    case MotionEvent.ACTION_UP:
                        xUp = event.getX();
                        yUp = event.getY();

                        //设置还原
                        linearFreezingChamber.setBackground(null);
                        linearFreezingChamber.setBackgroundResource(R.drawable.item_sharp_refrigerator);
                        imageFreezingChamber.setBackgroundResource(R.drawable.freezing_chamber_unclick);

                        // 纵向移动小于20才视为点击
                        if (yDown - yUp < 20) {
                            // Together with the check above this bounds the vertical distance on
                            // both sides. For example, a press at y=100 and release at y=115 gives
                            // 15 and -15, so it is a tap; a release at y=130 gives 30 here and is
                            // ignored.
                            if (yUp - yDown < 20) {
                                // While the child lock is reported on, isOpen is false, so the tap
                                // only shows the "童锁已开启" toast and sends nothing.
                                if (isOpen) {
                                    // Records this tile's element code through StaticUtils. Each
                                    // tile and each popup button passes its own code, so these
                                    // strings must stay distinct when copying a listener.
                                    StaticUtils.setElementNo("016001001");
                                    // The popup receives the title, the current freezer
                                    // temperature, the strings "-24" and "-16", false, and the
                                    // chill-room value. Only onConfirm does anything here;
                                    // operateSwitch is left empty for this compartment.
                                    popwindowView = new PopwindowView(RefrigeratorActivity.this, "冷冻室",
                                            currentTempfreezingChamber, "-24", "-16", false, coldClosetValue, new PopwindowView.OnClickListener() {
                                        @Override
                                        public void onCancel() {
                                            StaticUtils.setElementNo("017001001");
                                        }

                                        @Override
                                        public void onConfirm(String text) {
                                            StaticUtils.setElementNo("017002001");
                                            // The field and label are updated at once from the
                                            // chosen value, before any device reply; a later
                                            // broadcast overwrites them through refreshUi.
                                            currentTempfreezingChamber = text;
                                            tvFreezingChamber.setText(currentTempfreezingChamber + "°C");
                                            String cmd = CmdManager.getInstance().getCmd("FreezeTemp", text);
                                            // valueCmd is the unmodified state serialized from
                                            // mMessage. The loop then edits only the first
                                            // FreezeTemp entry, and valueCmd2 is the edited copy.
                                            // If no FreezeTemp entry exists, both snapshots are
                                            // identical.
                                            PushBean pushBean = new Gson().fromJson(mMessage, PushBean.class);
                                            String valueCmd = new Gson().toJson(pushBean);
                                            List<PushBean.StateSetBean> stateSet = pushBean.getStateSet();
                                            for (PushBean.StateSetBean bean : stateSet) {
                                                if ("FreezeTemp".equals(bean.getState())) {
                                                    bean.setValue(text);
                                                    break;
                                                }
                                            }
                                            String valueCmd2 = new Gson().toJson(pushBean);
                                            // Arguments are passed as MAC id, single-state
                                            // command, new full-state snapshot, then old snapshot;
                                            // the other handlers keep the same order.
                                            CmdManager.getInstance().sendCmd(RefrigeratorActivity.this, mMacId, cmd, valueCmd2, valueCmd);
                                        }

                                        @Override
                                        public void operateSwitch(String text) {

                                        }
                                    });
                                    popwindowView.showPop(getWindow().getDecorView());
                                } else {
                                    ToastUtil.showToast(RefrigeratorActivity.this, "童锁已开启", Toast.LENGTH_SHORT);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                // Returning true consumes the press, which is what keeps ACTION_UP coming to this
                // listener so the tap check can run.
                return true;
            }
        });

        //冷藏室
        linearColdCloset.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    //手指按下
                    case MotionEvent.ACTION_DOWN:
                        xDown = event.getX();
                        yDown = event.getY();

                        //设置点击效果
                        linearColdCloset.setBackgroundResource(R.drawable.item_sharp_other);
                        imageColdCloset.setBackgroundResource(R.drawable.cold_closet_click);
                        break;
                    //手指松开
                    case MotionEvent.ACTION_UP:
                        xUp = event.getX();
                        yUp = event.getY();

                        //设置还原
                        linearColdCloset.setBackground(null);
                        linearColdCloset.setBackgroundResource(R.drawable.item_sharp_refrigerator);
                        imageColdCloset.setBackgroundResource(R.drawable.cold_closet_unclick);
                        // 纵向移动小于20才视为点击
                        if (yDown - yUp < 20) {
                            if (yUp - yDown < 20) {
                                if (isOpen) {
                                    StaticUtils.setElementNo("016021001");
                                    // Same flow as the freezer tile, with the strings "2" and "8"
                                    // and true in place of false. This popup also wires
                                    // operateSwitch, which toggles the compartment itself.
                                    popwindowView = new PopwindowView(RefrigeratorActivity.this,
                                            "冷藏室", currentTempColdCloset, "2", "8",
                                            true, coldClosetValue, new PopwindowView.OnClickListener() {
                                        @Override
                                        public void onCancel() {
                                            StaticUtils.setElementNo("018001001");
                                        }

                                        @Override
                                        public void onConfirm(String text) {
                                            // A new chill temperature is sent only while
                                            // coldClosetValue is exactly "0". With a null, empty
                                            // or "1" value the confirm is dropped silently, with
                                            // no label change, tracking or command.
                                            if (TextUtils.isEmpty(coldClosetValue) || !"0".equals(coldClosetValue)) return;
                                            StaticUtils.setElementNo("018002001");
                                            currentTempColdCloset = text;
                                            tvColdCloset.setText(currentTempColdCloset + "°C");
                                            String cmd = CmdManager.getInstance().getCmd("ChillTemp", text);
                                            PushBean pushBean = new Gson().fromJson(mMessage, PushBean.class);
                                            String valueCmd = new Gson().toJson(pushBean);
                                            List<PushBean.StateSetBean> stateSet = pushBean.getStateSet();
                                            for (PushBean.StateSetBean bean : stateSet) {
                                                if ("ChillTemp".equals(bean.getState())) {
                                                    bean.setValue(text);
                                                    break;
                                                }
                                            }
                                            String valueCmd2 = new Gson().toJson(pushBean);
                                            CmdManager.getInstance().sendCmd(RefrigeratorActivity.this, mMacId, cmd, valueCmd2, valueCmd);
                                        }

                                        @Override
                                        public void operateSwitch(String text) {
                                            StaticUtils.setElementNo("018004001");
                                            PushBean pushBean = new Gson().fromJson(mMessage, PushBean.class);
                                            String valueCmd = new Gson().toJson(pushBean);
                                            String value;
                                            // Flips ChillRoomClose: "0" becomes "1" and anything
                                            // else, including null, becomes "0". The new value is
                                            // written into the snapshot and sent; coldClosetValue
                                            // itself changes only when refreshUi next sees
                                            // ChillRoomClose.
                                            if (!TextUtils.isEmpty(coldClosetValue) && "0".equals(coldClosetValue)) {
                                                value = "1";
                                            } else {
                                                value = "0";
                                            }
                                            List<PushBean.StateSetBean> stateSet = pushBean.getStateSet();
                                            for (PushBean.StateSetBean bean : stateSet) {
                                                if ("ChillRoomClose".equals(bean.getState())) {
                                                    bean.setValue(value);
                                                    break;
                                                }
                                            }
                                            String cmd = CmdManager.getInstance().getCmd("ChillRoomClose", value);
                                            String valueCmd2 = new Gson().toJson(pushBean);
                                            CmdManager.getInstance().sendCmd(RefrigeratorActivity.this, mMacId, cmd, valueCmd2, valueCmd);
                                        }
                                    });
                                    popwindowView.showPop(getWindow().getDecorView());
                                } else {
                                    ToastUtil.showToast(RefrigeratorActivity.this, "童锁已开启", Toast.LENGTH_SHORT);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                return true;
            }
        });

        //变温室
        linearWarmCloset.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    //手指按下
                    case MotionEvent.ACTION_DOWN:
                        xDown = event.getX();
                        yDown = event.getY();

                        //设置点击效果
                        linearWarmCloset.setBackgroundResource(R.drawable.item_sharp_other);
                        imageWarmCloset.setBackgroundResource(R.drawable.warm_closet_click);
                        break;
                    //手指松开
                    case MotionEvent.ACTION_UP:
                        xUp = event.getX();
                        yUp = event.getY();

                        //设置还原
                        linearWarmCloset.setBackground(null);
                        linearWarmCloset.setBackgroundResource(R.drawable.item_sharp_refrigerator);
                        imageWarmCloset.setBackgroundResource(R.drawable.warm_closet_unclick);

                        // 纵向移动小于20才视为点击
                        if (yDown - yUp < 20) {
                            if (yUp - yDown < 20) {
                                if (isOpen) {
                                    StaticUtils.setElementNo("016003001");
                                    // Variable-temperature compartment: same flow as the freezer,
                                    // with the strings "-18" and "-3" and the VarTemp state key.
                                    popwindowView = new PopwindowView(RefrigeratorActivity.this, "变温室",
                                            currentTempWarmCloset, "-18", "-3", false, coldClosetValue, new PopwindowView.OnClickListener() {
                                        @Override
                                        public void onCancel() {
                                            StaticUtils.setElementNo("019001001");
                                        }

                                        @Override
                                        public void onConfirm(String text) {
                                            StaticUtils.setElementNo("019002001");
                                            currentTempWarmCloset = text;
                                            tvWarmCloset.setText(currentTempWarmCloset + "°C");
                                            String cmd = CmdManager.getInstance().getCmd("VarTemp", text);
                                            PushBean pushBean = new Gson().fromJson(mMessage, PushBean.class);
                                            String valueCmd = new Gson().toJson(pushBean);
                                            List<PushBean.StateSetBean> stateSet = pushBean.getStateSet();
                                            for (PushBean.StateSetBean bean : stateSet) {
                                                if ("VarTemp".equals(bean.getState())) {
                                                    bean.setValue(text);
                                                    break;
                                                }
                                            }
                                            String valueCmd2 = new Gson().toJson(pushBean);
                                            CmdManager.getInstance().sendCmd(RefrigeratorActivity.this, mMacId, cmd, valueCmd2, valueCmd);
                                        }

                                        @Override
                                        public void operateSwitch(String text) {

                                        }
                                    });
                                    popwindowView.showPop(getWindow().getDecorView());
                                } else {
                                    ToastUtil.showToast(RefrigeratorActivity.this, "童锁已开启", Toast.LENGTH_SHORT);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                return true;
            }
        });

        //保鲜层
        linearRetainFreshness.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    //手指按下
                    case MotionEvent.ACTION_DOWN:
                        xDown = event.getX();
                        yDown = event.getY();

                        //设置点击效果
                        linearRetainFreshness.setBackgroundResource(R.drawable.item_sharp_other);
                        imageRetainFreshness.setBackgroundResource(R.drawable.retain_freshness_click);
                        break;
                    //手指松开
                    case MotionEvent.ACTION_UP:
                        xUp = event.getX();
                        yUp = event.getY();

                        //设置还原
                        linearRetainFreshness.setBackground(null);
                        linearRetainFreshness.setBackgroundResource(R.drawable.item_sharp_refrigerator);
                        imageRetainFreshness.setBackgroundResource(R.drawable.retain_freshness_unclick);

                        // 纵向移动小于20才视为点击
                        if (yDown - yUp < 20) {
                            if (yUp - yDown < 20) {
                                if (isOpen) {
                                    // The fresh-keeping tile sends no popup; it toggles the Fresh
                                    // state through sendSwitchInstructions using the last reported
                                    // value.
                                    StaticUtils.setElementNo("016004001");
                                    //保鲜
                                    sendSwitchInstructions(mFreshValue, "Fresh");
                                } else {
                                    ToastUtil.showToast(RefrigeratorActivity.this, "童锁已开启", Toast.LENGTH_SHORT);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                return true;
            }
        });

        //速冻
        linearSpeedCold.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    //手指按下
                    case MotionEvent.ACTION_DOWN:
                        xDown = event.getX();
                        yDown = event.getY();

                        //设置点击效果
                        linearSpeedCold.setBackgroundResource(R.drawable.item_sharp_other);
                        imageSpeedCold.setBackgroundResource(R.drawable.speed_cold_click);
                        break;
                    //手指松开
                    case MotionEvent.ACTION_UP:
                        xUp = event.getX();
                        yUp = event.getY();

                        //设置还原
                        linearSpeedCold.setBackground(null);
                        linearSpeedCold.setBackgroundResource(R.drawable.item_sharp_refrigerator);
                        imageSpeedCold.setBackgroundResource(R.drawable.speed_cold_unclick);

                        // 纵向移动小于20才视为点击
                        if (yDown - yUp < 20) {
                            if (yUp - yDown < 20) {
                                if (isOpen) {
                                    StaticUtils.setElementNo("016005001");
                                    // The mode label is set before the command goes out, whichever
                                    // way the switch flips. refreshUi changes it again only when
                                    // some mode reports "1".
                                    tvModeName.setText("速冻");
                                    //速冻
                                    sendSwitchInstructions(mSpeedColValue, "FastFreeze");
                                } else {
                                    ToastUtil.showToast(RefrigeratorActivity.this, "童锁已开启", Toast.LENGTH_SHORT);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                return true;
            }
        });

        //假日
        linearHolidayIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    //手指按下
                    case MotionEvent.ACTION_DOWN:
                        xDown = event.getX();
                        yDown = event.getY();

                        //设置点击效果
                        linearHolidayIcon.setBackgroundResource(R.drawable.item_sharp_other);
                        imageHolidayIcon.setBackgroundResource(R.drawable.holiday_icon_click);
                        break;
                    //手指松开
                    case MotionEvent.ACTION_UP:
                        xUp = event.getX();
                        yUp = event.getY();

                        //设置还原
                        linearHolidayIcon.setBackground(null);
                        linearHolidayIcon.setBackgroundResource(R.drawable.item_sharp_refrigerator);
                        imageHolidayIcon.setBackgroundResource(R.drawable.holiday_icon_unclick);

                        // 纵向移动小于20才视为点击
                        if (yDown - yUp < 20) {
                            if (yUp - yDown < 20) {
                                if (isOpen) {
                                    StaticUtils.setElementNo("016006001");
                                    // Holiday mode follows the same label-then-toggle flow as the
                                    // fast-freeze tile.
                                    tvModeName.setText("假日");
                                    //假日
                                    sendSwitchInstructions(mHolidayValue, "Holiday");
                                } else {
                                    ToastUtil.showToast(RefrigeratorActivity.this, "童锁已开启", Toast.LENGTH_SHORT);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                return true;
            }
        });

        //智能
        linearCapacity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    //手指按下
                    case MotionEvent.ACTION_DOWN:
                        xDown = event.getX();
                        yDown = event.getY();

                        //设置点击效果
                        linearCapacity.setBackgroundResource(R.drawable.item_sharp_other);
                        imageCapacity.setBackgroundResource(R.drawable.capacity_click);
                        break;
                    //手指松开
                    case MotionEvent.ACTION_UP:
                        xUp = event.getX();
                        yUp = event.getY();

                        //设置还原
                        linearCapacity.setBackground(null);
                        linearCapacity.setBackgroundResource(R.drawable.item_sharp_refrigerator);
                        imageCapacity.setBackgroundResource(R.drawable.capacity_unclick);

                        // 纵向移动小于20才视为点击
                        if (yDown - yUp < 20) {
                            if (yUp - yDown < 20) {
                                if (isOpen) {
                                    StaticUtils.setElementNo("016007001");
                                    // The Inteligence state key is spelled as the device reports
                                    // it; refreshUi and this call must use the same spelling.
                                    tvModeName.setText("智能");
                                    //智能
                                    sendSwitchInstructions(mInteligenceValue, "Inteligence");
                                } else {
                                    ToastUtil.showToast(RefrigeratorActivity.this, "童锁已开启", Toast.LENGTH_SHORT);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                return true;
            }
        });

        //速冷
        linearQuickCooling.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    //手指按下
                    case MotionEvent.ACTION_DOWN:
                        xDown = event.getX();
                        yDown = event.getY();

                        //设置点击效果
                        linearQuickCooling.setBackgroundResource(R.drawable.item_sharp_other);
                        imageQuickCooling.setBackgroundResource(R.drawable.quick_cooling_click);
                        break;
                    //手指松开
                    case MotionEvent.ACTION_UP:
                        xUp = event.getX();
                        yUp = event.getY();

                        //设置还原
                        linearQuickCooling.setBackground(null);
                        linearQuickCooling.setBackgroundResource(R.drawable.item_sharp_refrigerator);
                        imageQuickCooling.setBackgroundResource(R.drawable.quick_cooling_unclick);

                        // 纵向移动小于20才视为点击
                        if (yDown - yUp < 20) {
                            if (yUp - yDown < 20) {
                                if (isOpen) {
                                    StaticUtils.setElementNo("016008001");
                                    // The fast-chill tile uses the same label-then-toggle flow,
                                    // under the FastChill key.
                                    tvModeName.setText("速冷");
                                    //速冷
                                    sendSwitchInstructions(mFastChillValue, "FastChill");
                                } else {
                                    ToastUtil.showToast(RefrigeratorActivity.this, "童锁已开启", Toast.LENGTH_SHORT);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                return true;
            }
        });

        //儿童锁
        linearChildLock.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    //手指按下
                    case MotionEvent.ACTION_DOWN:
                        xDown = event.getX();
                        yDown = event.getY();

                        //设置点击效果
                        linearChildLock.setBackgroundResource(R.drawable.item_sharp_other);
                        imageChildLock.setBackgroundResource(R.drawable.child_lock_click);
                        break;
                    //手指松开
                    case MotionEvent.ACTION_UP:
                        xUp = event.getX();
                        yUp = event.getY();

                        //设置还原
                        linearChildLock.setBackground(null);
                        linearChildLock.setBackgroundResource(R.drawable.item_sharp_refrigerator);
                        imageChildLock.setBackgroundResource(R.drawable.child_lock_unclick);

                        // 纵向移动小于20才视为点击
                        if (yDown - yUp < 20) {
                            if (yUp - yDown < 20) {
                                // This tile has no isOpen check, so it works while locked.
                                // operateChildLock flips the local tag, overlay and isOpen first,
                                // then the command is sent using the last reported ChildLock
                                // value.
                                StaticUtils.setElementNo("016009001");
                                // 儿童锁
                                operateChildLock();
                                sendSwitchInstructions(mChildLockValue, "ChildLock");
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Reads the launch extras into the id fields, shows the name and renders the initial state.
     * Both the null-intent and missing-extras cases return before any field is set.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null) return;
        Bundle extras = getIntent().getExtras();
        mDeviceId = extras.getString("device_id");
        mMacId = extras.getString("mac_id");
        mModelId = extras.getString("device_category");
        mName = extras.getString("mc_name");
        tvDeviceName.setText(mName);
        mMessage = extras.getString("msg");
        refreshUi(mMessage);
    }

    /**
     * 初始化顶部导航栏
     */
    private void initTitleView() {
        // The title fragment comes from the layout. It receives the ids so its more-menu can act
        // on this device, and its title is blanked because the name is shown in tvDeviceName
        // instead.
        mTitleFragment = (TitleFragment) getSupportFragmentManager()
                .findFragmentById(R.id.scian_main_title);
        mTitleFragment.setTitleBackgroud(R.color.color_2EB6F4);
        mTitleFragment.setDatas(mDeviceId, mMacId, mName, mModelId);
        mTitleFragment.setMoreDatas(AirDataUtils.getMoreDataRoom());
        mTitleFragment.setMoreVisibility();
        mTitleFragment.setOnBackListener(new TitleFragment.OnBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        mTitleFragment.setTitle("");
        mTitleFragment.setOnMoreListener(new TitleFragment.OnMoreListener() {
            @Override
            public void onMore() {
                mTitleFragment.doMore();
            }
        });
        mTitleFragment.setOnModifyNameListener(new TitleFragment.OnModifyNameListener() {
            @Override
            public void onModifyName(String newName) {
                // A rename from the fragment updates only the local label; the title stays blank.
                mTitleFragment.setTitle("");
                tvDeviceName.setText(newName);
            }
        });
    }

    /**
     * Binds every view field; all later methods assume these are non-null, so it must run first in
     * onCreate.
     */
    private void initViews() {
        tvDeviceName = (TextView) findViewById(R.id.tv_device_name);
        tvFreezingChamber = (TextView) findViewById(R.id.tv_freezing_chamber_temp);
        tvColdCloset = (TextView) findViewById(R.id.tv_cold_closet_temp);
        tvWarmCloset = (TextView) findViewById(R.id.tv_warm_closet);

        linearFreezingChamber = (LinearLayout) findViewById(R.id.linear_freezing_chamber);
        imageFreezingChamber = (ImageView) findViewById(R.id.image_freezing_chamber);

        linearColdCloset = (LinearLayout) findViewById(R.id.linear_cold_closet);
        imageColdCloset = (ImageView) findViewById(R.id.image_cold_closet);

        linearWarmCloset = (LinearLayout) findViewById(R.id.linear_warm_closet);
        imageWarmCloset = (ImageView) findViewById(R.id.image_warm_closet);

        linearRetainFreshness = (LinearLayout) findViewById(R.id.linear_retain_freshness);
        imageRetainFreshness = (ImageView) findViewById(R.id.image_retain_freshness);

        linearSpeedCold = (LinearLayout) findViewById(R.id.linear_speed_cold);
        imageSpeedCold = (ImageView) findViewById(R.id.image_speed_cold);

        linearHolidayIcon = (LinearLayout) findViewById(R.id.linear_holiday_icon);
        imageHolidayIcon = (ImageView) findViewById(R.id.image_holiday_icon);

        linearCapacity = (LinearLayout) findViewById(R.id.linear_capacity);
        imageCapacity = (ImageView) findViewById(R.id.image_capacity);

        linearQuickCooling = (LinearLayout) findViewById(R.id.linear_quick_cooling);
        imageQuickCooling = (ImageView) findViewById(R.id.image_quick_cooling);

        linearChildLock = (LinearLayout) findViewById(R.id.linear_child_lock);
        imageChildLock = (ImageView) findViewById(R.id.image_child_lock);
        tvChildLock = (TextView) findViewById(R.id.tv_child_lock);
        childLockLayout = (LinearLayout) findViewById(R.id.child_lock_layout);
        tvModeName = (TextView) findViewById(R.id.tv_mode_name);
        llKeepRefresh = (LinearLayout) findViewById(R.id.ll_keep_refresh);
        llModeLayout = (LinearLayout) findViewById(R.id.ll_mode_layout);
    }

    /**
     * Toggles only when a tag exists, and refreshUi sets the tag only on a ChildLock report. "开"
     * becomes "关" with the overlay hidden and isOpen true; the reverse shows the overlay and
     * clears isOpen. With no tag nothing changes locally, though the command is still sent.
     */
    private void operateChildLock() {
        if (tvChildLock.getTag() != null) {
            if (tvChildLock.getTag().equals("开")) {
                tvChildLock.setTag("关");
                childLockLayout.setVisibility(View.GONE);
                isOpen = true;
            } else {
                tvChildLock.setTag("开");
                childLockLayout.setVisibility(View.VISIBLE);
                isOpen = false;
            }
        }
    }

    /**
     * Enables or disables eight control tiles together and leaves the child-lock tile as it is. A
     * disabled view does not pass touches to its OnTouchListener, so disabling also stops the taps
     * handled in clickEvent.
     */
    private void operateLinearClick(boolean isClickable) {
        //冷冻室
        linearFreezingChamber.setEnabled(isClickable);
        linearFreezingChamber.setFocusable(isClickable);
        //冷藏室
        linearColdCloset.setEnabled(isClickable);
        linearColdCloset.setFocusable(isClickable);
        //变温室
        linearWarmCloset.setEnabled(isClickable);
        linearWarmCloset.setFocusable(isClickable);
        //保鲜层
        linearRetainFreshness.setEnabled(isClickable);
        linearRetainFreshness.setFocusable(isClickable);
        //速冻
        linearSpeedCold.setEnabled(isClickable);
        linearSpeedCold.setFocusable(isClickable);
        //假日
        linearHolidayIcon.setEnabled(isClickable);
        linearHolidayIcon.setFocusable(isClickable);
        //智能
        linearCapacity.setEnabled(isClickable);
        linearCapacity.setFocusable(isClickable);
        //速冷
        linearQuickCooling.setEnabled(isClickable);
        linearQuickCooling.setFocusable(isClickable);
    }

    private BroadcastReceiver mReveiverFromHost = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Accepts only payloads whose text contains this device's MAC id. The test is a plain
            // substring match on the whole JSON, not a field comparison.
            String deviceStateJson = intent.getStringExtra("pushContext");
            if (!TextUtils.isEmpty(deviceStateJson) && deviceStateJson.contains(mMacId)) {
                refreshUi(deviceStateJson);
            }
        }
    };

    /**
     * Walks the state entries once, dispatching on each state name to update a field and its view.
     * Later entries overwrite earlier ones, and states absent from this message leave their fields
     * and views unchanged.
     */
    private void refreshUi(String mMessage) {
        if (TextUtils.isEmpty(mMessage)) return;
        PushBean pushBean = new Gson().fromJson(mMessage, PushBean.class);
        List<PushBean.StateSetBean> stateSet = pushBean.getStateSet();
        for (PushBean.StateSetBean bean : stateSet) {
            if (bean.getState().equals("FreezeTemp")) {
                currentTempfreezingChamber = bean.getValue();
                tvFreezingChamber.setText(currentTempfreezingChamber + "°C");
            }
            /**
             * 冷冻室门开关 FreezeRoomDoorOpen
             * */
            if (bean.getState().equals("FreezeRoomDoorOpen")) {
                freezeRoomDoorOpenValue = bean.getValue();
            }

            // The chill temperature is only stored here. Its label is written under
            // ChillRoomClose, because that label depends on whether the compartment is open.
            if (bean.getState().equals("ChillTemp")) {
                currentTempColdCloset = bean.getValue();
            }
            /**
             * 冷藏室
             * 0:打开
             * 1:关闭
             */
            if (bean.getState().equals("ChillRoomClose")) {
                // The label shows "关" unless the value is "0". It uses currentTempColdCloset as it
                // stands at this point in the loop, so if ChillTemp comes later in the list, the
                // text shows the previously stored temperature.
                coldClosetValue = bean.getValue();
                if (TextUtils.isEmpty(coldClosetValue) || !"0".equals(coldClosetValue)) {
                    tvColdCloset.setText("关");
                } else {
                    tvColdCloset.setText(currentTempColdCloset + "°C");
                }
            }
            if (bean.getState().equals("ChillRoomDoorOpen")) {
                chillRoomDoorOpenValue = bean.getValue();
            }

            if (bean.getState().equals("VarTemp")) {
                currentTempWarmCloset = bean.getValue();
                tvWarmCloset.setText(currentTempWarmCloset + "°C");
            }
            /**
             * 变温室门开关 VarRoomDoorOpen
             * */
            if (bean.getState().equals("VarRoomDoorOpen")) {
                varRoomDoorOpenValue = bean.getValue();
            }

            //保鲜层
            if (bean.getState().equals("Fresh")) {
                mFreshValue = bean.getValue();
                // The fresh-layer indicator is visible only for "1"; "0", empty or anything else
                // hides it.
                if (!TextUtils.isEmpty(mFreshValue) && "1".equals(mFreshValue)) {
                    llKeepRefresh.setVisibility(View.VISIBLE);
                } else {
                    llKeepRefresh.setVisibility(View.GONE);
                }
            }

            //速冻 值域  "0":关，"1"：开
            if (bean.getState().equals("FastFreeze")) {
                // Mode labels are set only for "1" and never cleared for "0". When several modes
                // report "1", the one latest in the list wins.
                mSpeedColValue = bean.getValue();
                if (!TextUtils.isEmpty(mSpeedColValue)) {
                    if ("1".equals(mSpeedColValue)) {
                        tvModeName.setText("速冻");
                    }
                }
            }
            //假日 值域  "0":关，"1"：开
            if (bean.getState().equals("Holiday")) {
                mHolidayValue = bean.getValue();
                if (!TextUtils.isEmpty(mHolidayValue)) {
                    if ("1".equals(mHolidayValue)) {
                        tvModeName.setText("假日");
                    }
                }
            }
            //智能 值域  "0":关，"1"：开
            if (bean.getState().equals("Inteligence")) {
                mInteligenceValue = bean.getValue();
                if (!TextUtils.isEmpty(mInteligenceValue)) {
                    if ("1".equals(mInteligenceValue)) {
                        tvModeName.setText("智能");
                    }
                }
            }
            //速冷 值域  "0":关，"1"：开
            if (bean.getState().equals("FastChill")) {
                mFastChillValue = bean.getValue();
                if (!TextUtils.isEmpty(mFastChillValue)) {
                    if ("1".equals(mFastChillValue)) {
                        tvModeName.setText("速冷");
                    }
                }
            }

            //儿童锁
            if (bean.getState().equals("ChildLock")) {
                // "1" means locked: overlay shown, tag "开", isOpen false. Any other value,
                // including empty, unlocks the tiles. The tag written here is what
                // operateChildLock later flips.
                mChildLockValue = bean.getValue();
                if (!TextUtils.isEmpty(mChildLockValue) && "1".equals(mChildLockValue)) {
                    childLockLayout.setVisibility(View.VISIBLE);
                    tvChildLock.setTag("开");
                    isOpen = false;
                } else {
                    childLockLayout.setVisibility(View.GONE);
                    tvChildLock.setTag("关");
                    isOpen = true;
                }
            }
        }
        // The mode row is hidden only when all four mode values are known and every one is "0". If
        // any of them has never been reported, its visibility is left as it was.
        if (!TextUtils.isEmpty(mSpeedColValue)&&!TextUtils.isEmpty(mHolidayValue)&&!TextUtils.isEmpty(mInteligenceValue)&&!TextUtils.isEmpty(mFastChillValue)) {
            if ("0".equals(mSpeedColValue) && "0".equals(mHolidayValue) && "0".equals(mInteligenceValue) && "0".equals(mFastChillValue)) {
                llModeLayout.setVisibility(View.GONE);
            } else {
                llModeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 注册设备状态监听报文广播
     */
    private void registerDeviceStatusReceiver() {
        // Listens for the host action that carries device state pushes. The flag lets onDestroy
        // skip unregistering when registration never ran.
        isRegisterStatus = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivaro.smarthome.host");
        // On API 33 and above the receiver is registered as not exported, so only broadcasts from
        // this app reach it; older versions take the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReveiverFromHost, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReveiverFromHost, intentFilter);
        }
    }

    /**
     * Toggles one on/off state. It parses mMessage, keeps the untouched JSON as the old snapshot,
     * sets the first entry named by command to the new value, and sends the per-state command with
     * the new and old snapshots.
     */
    private void sendSwitchInstructions(String value, String command) {
        PushBean pushBean = new Gson().fromJson(mMessage, PushBean.class);
        String valueCmd = new Gson().toJson(pushBean);
        String valueT = "";
        // Only an exact "1" turns off. For example, "1" sends "0", while "0", null or "" sends
        // "1", so a state never reported is always switched on.
        if (TextUtils.isEmpty(value) || !"1".equals(value)) {
            valueT = "1";
        } else {
            valueT = "0";
        }
        List<PushBean.StateSetBean> stateSet = pushBean.getStateSet();
        for (PushBean.StateSetBean bean : stateSet) {
            if (command.equals(bean.getState())) {
                bean.setValue(valueT);
                break;
            }
        }
        // CmdManager builds the single-state command from the same state name and value that were
        // written into the new snapshot, so the two always agree.
        String cmd = CmdManager.getInstance().getCmd(command, valueT);
        String valueCmd2 = new Gson().toJson(pushBean);
        CmdManager.getInstance().sendCmd(RefrigeratorActivity.this, mMacId, cmd, valueCmd2, valueCmd);
    }

    /**
     * 显示解绑通知弹出框
     */
    private void showDeviceUnbindDialog(String message) {
        // Builds the unbind notice dialog. Its only wired action is the OK button, which explains
        // the reason in a toast and then closes both the dialog and the activity.
        final Dialog dialog = new Dialog(this, R.style.versionDialog);
        dialog.setContentView(LayoutInflater.from(this).inflate(R.layout.not_closed_dialog, null));
        final String content = message;
        TextView mOkBt = (TextView) dialog.findViewById(R.id.dialog_ok);
        mOkBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (!TextUtils.isEmpty(content)) {
                        JSONObject jsonObject = new JSONObject(content);
                        String mUnBindFlag = jsonObject.optString("unBindFlag");
                        String mDesc = jsonObject.optString("desc");
                        // Flags "1" to "5" replace the server's desc with a fixed message, and "1"
                        // and "4" share one text. Any other flag keeps desc as received; the toast
                        // is skipped if the result is empty.
                        switch (mUnBindFlag) {
                            case "1":
                                mDesc = "该设备已被解绑";
                                break;
                            case "2":
                                mDesc = "该设备已被重新绑定";
                                break;
                            case "3":
                                mDesc = "该设备的控制权已被收回";
                                break;
                            case "4":
                                mDesc = "该设备已被解绑";
                                break;
                            case "5":
                                mDesc = "该设备已被强制解绑";
                                break;
                        }

                        if (!TextUtils.isEmpty(mDesc)) {
                            Toast.makeText(RefrigeratorActivity.this, mDesc, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // These run after the try block, so the dialog closes and the activity finishes
                // even when the content is empty or not valid JSON.
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * 注销设备状态监听报文广播
     */
    private void unregisterDeviceStatusReceiver() {
        // The flag guards the call because unregisterReceiver throws for a receiver that was never
        // registered.
        if (isRegisterStatus) {
            unregisterReceiver(mReveiverFromHost);
        }

    }

    @Override
    public void onDestroy() {
        // EventBus is released first, so no unbind or rename event can reach the activity while it
        // is being torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        unregisterDeviceStatusReceiver();
    }

    /**
     * 接受设备解绑通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDeviceEvent(DeleteDeviceEvent deleteDeviceEvent) {
        // The event's device id is compared with the MAC id, not the device_id extra. Events with
        // an empty id or another device's id are ignored.
        if (TextUtils.isEmpty(deleteDeviceEvent.getDeviceid()) || !deleteDeviceEvent.getDeviceid().equals(mMacId)) {
            return;
        }
        String content = deleteDeviceEvent.getContent();
        showDeviceUnbindDialog(content);
    }

    /**
     * 设备改名接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameUpdateEvent(ModifyDeviceNameEvent modifyDeviceNameEvent) {
        // A null event is ignored; otherwise the label takes the new name and the fragment title
        // stays blank, as in the fragment's own rename callback.
        if (null == modifyDeviceNameEvent) {
            return;
        }
        mTitleFragment.setTitle("");
        tvDeviceName.setText(modifyDeviceNameEvent.getName());
    }
}
