/*
 * Shows an interactive living-room scene: it inflates a layout, wires four device images and their
 * tip badges to one click handler, and starts frame animations. Device state is kept as string
 * flags in SharedPreferences files. startGoHomeModel and startSleepModel write those flags, and
 * onResume reads them back to set each image's selected state and the air-conditioner animation's
 * visibility. Light clicks open a web view with a URL chosen from the stored light flag, while
 * air-conditioner and purifier clicks send the stored power flag as JSON to
 * ModuleManager.gotoVirtualActivity. View references are released in stages across onDestroyView,
 * onDestroy and onDetach, and only onDetach nulls them.
 */
package com.mivaro.smarthome.ui.experiencecenter.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.modulelibrary.RnModuleManager;
import com.mivaro.smarthome.ui.experiencecenter.RecycleUtil;
import com.mivaro.smarthome.ui.webview.VisualContolWebViewActivity;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ViewUtils;

/**
 * One listener serves all eight clickable views, and onClick branches on the view id, so a badge
 * and its device image behave the same.
 */
public class LivingRoomFragment extends Fragment implements View.OnClickListener {

    /**
     * The selected state of these images reflects stored power flags, except for the curtains,
     * whose state lives only on the view and in the saved instance state.
     */
    private ImageView img_curtains, img_air_conditioner, img_purifier, img_light;
    private static Fragment mFragment;
    /**
     * 开关空气净化器虚拟设备的key
     */
    private static final String PURIFIER_SWITCH_KEY = "VIRTUAL_0001000500010000";
    /**
     * Chosen when the stored light flag is "0", which is also getLightStatus's default: with no
     * stored value, isOn is true and this URL opens.
     */
    private static final String LIGHT_STATUS_ON_URL = "file:///android_asset/light/package/light/light.html?state=0";
    private static final String LIGHT_STATUS_OFF_URL = "file:///android_asset/light/package/light/light.html?state=1";

    private static final String TAG = LivingRoomFragment.class.getSimpleName();
    /**
     * Set to true by startGoHomeModel and false by startSleepModel; onResume uses it to pick which
     * stored flag controls the air-conditioner animation.
     */
    private boolean isNotSleepModel = true;


    /**
     * Returns the instance kept in a static field, created on first use. An instance the fragment
     * manager creates again after recreation replaces it in onCreate.
     */
    public static Fragment getCustormerFragment() {
        if (mFragment == null) {
            mFragment = new LivingRoomFragment();
        }
        return mFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The preference helpers read through mContext, so they need onAttach to have run;
        // onDetach does not clear it.
        mContext = activity;
    }

    private Context mContext;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the static field pointing at the instance the fragment manager is actually using.
        mFragment = this;
        LogX.d(this, "======onCreate====");
        // Sets ViewUtils' reference size before any setViewSize or setViewMargin call; initView
        // sets the same values again just before laying out.
        ViewUtils.setScreenWidth(750);
        ViewUtils.setScreenHeight(1334);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating without a parent means the root's XML layout params are not applied against
        // the container; the cast lets onDestroy call removeAllViews on the root.
        view = (RelativeLayout) inflater.inflate(R.layout.frg_house_livingroom, null);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Views must be found before the calls at the end: startGoHomeModel returns early if any
     * device image is null, and the start*Anim methods cast each drawable to AnimationDrawable, so
     * the layout must give those ImageViews animation-list drawables.
     */
    private void initView(View view) {
        ViewUtils.setScreenWidth(750);
        ViewUtils.setScreenHeight(1334);
        img_curtains = (ImageView) view.findViewById(R.id.house_livingroom_curtains);
        img_purifier = (ImageView) view.findViewById(R.id.house_living_room_purifier);
        img_air_conditioner = (ImageView) view.findViewById(R.id.house_livingroom_air_conditioner);
        img_light = (ImageView) view.findViewById(R.id.house_living_room_light);

        airConditionAnim = (ImageView) view.findViewById(R.id.house_living_room_aicondition_anim);
        catAnim = (ImageView) view.findViewById(R.id.house_living_cat_anim);

        lightAnim = (ImageView) view.findViewById(R.id.img_living_room_anim_light);
        curtainsAnim = (ImageView) view.findViewById(R.id.img_living_room_anim_curtains);
        purifierAnim = (ImageView) view.findViewById(R.id.img_living_room_anim_purifier);
        airCondAnim = (ImageView) view.findViewById(R.id.img_living_room_anim_coniditon);

        img_curtains.setOnClickListener(this);
        img_purifier.setOnClickListener(this);
        img_air_conditioner.setOnClickListener(this);
        img_light.setOnClickListener(this);

        tipLight = (ImageView) view.findViewById(R.id.house_living_room_flag_light);
        tipCurtains = (ImageView) view.findViewById(R.id.img_living_room_flag_curtains);
        tipPurifier = (ImageView) view.findViewById(R.id.img_living_room_flag_purifier);
        tipCond = (ImageView) view.findViewById(R.id.house_living_room_flag_conditioner);

        tipLight.setOnClickListener(this);
        tipCurtains.setOnClickListener(this);
        tipPurifier.setOnClickListener(this);
        tipCond.setOnClickListener(this);

        leftTV = (ImageView) view.findViewById(R.id.house_living_room_left);
        rightDestop = (ImageView) view.findViewById(R.id.house_living_room_desk);

        // Each time the view is created, the scene is reset to home mode, which overwrites the
        // stored flags that onResume reads next.
        startGoHomeModel();
        startAirConditonAnim();
        startCatAnmin();
        startTipAnim();

        setChildViewMearsure();
    }

    private ImageView lightAnim, purifierAnim, curtainsAnim, airCondAnim;
    private ImageView tipLight, tipCurtains, tipCond, tipPurifier;

    private void setChildViewMearsure() {
        ViewUtils.setViewSize(getContext(), 700, 580, img_curtains);
        // The negative right margin on leftTV shifts it past its layout edge, using ViewUtils'
        // scaled units.
        ViewUtils.setViewMargin(getContext(), 0, 0, -8, 0, leftTV);
        ViewUtils.setViewMargin(getContext(), 50, 0, 0, 0, img_purifier);

        ViewUtils.setViewMargin(getContext(), 0, 130, 340, 0, tipLight);
        ViewUtils.setViewMargin(getContext(), 100, 0, 0, 0, curtainsAnim);
    }

    /**
     * 回家模式
     */
    public void startGoHomeModel() {

        // Returns without writing anything when the views are not found yet or were nulled in
        // onDetach.
        if (img_curtains == null || img_purifier == null || img_air_conditioner == null || img_light == null) {
            return;
        }

        setSelectStatus(img_curtains, true);
        setSelectStatus(img_purifier, true);
        setSelectStatus(img_air_conditioner, true);
        setSelectStatus(img_light, true);
        // This helper goes through getActivity(), so the fragment must be attached here.
        setDefaultStatusOfAirCondition();
        setDefaultStatusOfPurifier();
        /**
         * 开启空调动画
         */
        if (airConditionAnim != null) {
            airConditionAnim.setVisibility(View.VISIBLE);
            ((AnimationDrawable) airConditionAnim.getDrawable()).start();
        }
        /**
         * 模式跟踪
         */
        isNotSleepModel = true;

        // Writes the purifier power flag that getDeviceStatusOfPurifier and onResume read; commit
        // is synchronous, so the value is stored before those reads.
        SharedPreferences sf = mContext.getSharedPreferences("Virtual_File", Context.MODE_PRIVATE); // 实例化SharedPreferences对象
        SharedPreferences.Editor editor = sf.edit(); // 实例化SharedPreferences.Editor对象
        editor.putString("Virtual_Power_VIRTUAL_0001000500010000", "1"); // 用putString的方法保存数据
        editor.commit(); // 提交当前数据
    }

    /**
     * 睡眠模式
     */
    public void startSleepModel() {

        if (img_curtains == null || img_purifier == null || img_air_conditioner == null || img_light == null) {
            return;
        }

        // Sleep mode deselects curtains and light but keeps the air conditioner and purifier
        // selected.
        setSelectStatus(img_curtains, false);
        setSelectStatus(img_air_conditioner, true);
        setSelectStatus(img_purifier, true);
        setSelectStatus(img_light, false);
        /**
         * 关闭空调动画
         */

        if (airConditionAnim != null) {
            ((AnimationDrawable) airConditionAnim.getDrawable()).stop();
            airConditionAnim.setVisibility(View.GONE);
        }
        setDefaultStatusOfAirCondition();
        // With this false, onResume shows the animation only if the separate sleep flag is "1",
        // and that flag defaults to "0".
        isNotSleepModel = false;
        SharedPreferences sf = mContext.getSharedPreferences("Virtual_File", Context.MODE_PRIVATE); // 实例化SharedPreferences对象
        SharedPreferences.Editor editor = sf.edit(); // 实例化SharedPreferences.Editor对象
        editor.putString("Virtual_Power_VIRTUAL_0001000500010000", "1"); // 用putString的方法保存数据
        editor.commit(); // 提交当前数据
    }


    /**
     * 设置空调默认状态为开
     */
    private void setDefaultStatusOfAirCondition() {
        // getActivity() returns null once detached, so this must only run while attached.
        SharedPreferences sf = getActivity().getSharedPreferences("Virtual_File", Context.MODE_PRIVATE); // 实例化SharedPreferences对象
        SharedPreferences.Editor editor = sf.edit(); // 实例化SharedPreferences.Editor对象
        editor.putString("Virtual_Power_VIRTUAL_0001000200020000", "1"); // 用putString的方法保存数据
        editor.commit(); // 提交当前数据
    }

    /**
     * 灯默认的状态为"开"
     *
     * @return
     */
    private String getLightStatus() {
        SharedPreferences mShared = mContext.getSharedPreferences("Virtual_File", Context.MODE_PRIVATE);
        // Nothing in this class writes this key, so the value comes from elsewhere or falls back
        // to "0".
        String lightStatus = mShared.getString("Virtual_light_status", "0");
        return lightStatus;
    }

    /**
     * 设置净化器默认的状态为"开"
     */
    private void setDefaultStatusOfPurifier() {
        // This goes to a separate preference file, so it does not change the purifier flag in
        // "Virtual_File" that onResume and onClick read.
        SharedPreferences.Editor editor = mContext.getSharedPreferences("YzAirSp", Context.MODE_PRIVATE).edit();
        editor.putString("WhirlpoolAirCleaner_deviceSwitch", "1");
        editor.commit();
    }

    /**
     * 获取空调的"开/关"的状态
     *
     * @return "0"：关，"1"：开
     */
    private String getDeviceStatusOfAir_conditioner() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Virtual_File",
                Context.MODE_PRIVATE);
        // Defaults to "1", so an unset flag counts as on.
        String status = sharedPreferences.getString("Virtual_Power_VIRTUAL_0001000200020000", "1");
        return status;
    }

    /**
     * 获取空调睡眠模式的状态
     *
     * @return
     */
    private String getSleepStatusOfAirCondition() {
        /**
         * 当前空调在睡眠模式下的开关状态（关:0，开:1，默认关）
         */
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences("Virtual_File",
                Context.MODE_PRIVATE);
        // The default "0" keeps the animation hidden in sleep mode until something stores "1".
        String status = mSharedPreferences.getString("Virtual_SLEEP_VIRTUAL_0001000200020000", "0");
        LogX.d(TAG, status);
        return status;
    }

    /**
     * 空气净化器开关状态设置接口
     */
    private void setDeviceStatusOfPurifier(boolean on) {
        RnModuleManager.ParamsModel paramsModel = new RnModuleManager.ParamsModel();
        // The stored flag is concatenated straight into the JSON: a stored "1" gives
        // {"SN_POWER":"1"}.
        paramsModel.msg = "{\"SN_POWER\":\"" + getDeviceStatusOfPurifier() + "\"}";
        paramsModel.path = PURIFIER_SWITCH_KEY;
        // The cast requires the host activity to be a SmartHomeBaseActivity.
        ModuleManager.gotoVirtualActivity((SmartHomeBaseActivity) getActivity(), paramsModel);
    }

    /**
     * 获取空气净化器开关状态
     *
     * @return "1"：开 ;"0"：关
     */
    private String getDeviceStatusOfPurifier() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Virtual_File",
                Context.MODE_PRIVATE);
        String status = sharedPreferences.getString("Virtual_Power_VIRTUAL_0001000500010000", "1");
        return status;
    }


    /**
     * 空调设备开关状态设置接口
     *
     * @param on
     * @param sleepStatus
     */
    private void setDeviceStatusOfAir_conditioner(boolean on, boolean sleepStatus) {
        RnModuleManager.ParamsModel paramsModel = new RnModuleManager.ParamsModel();
        // A stored "1" gives {"SN_POWER" : "1"}, with spaces around the colon, unlike the purifier
        // message.
        paramsModel.msg = "{\"SN_POWER\" : \"" + getDeviceStatusOfAir_conditioner() + "\"}";
        paramsModel.path = "VIRTUAL_0001000200020000";
        ModuleManager.gotoVirtualActivity((SmartHomeBaseActivity) getActivity(), paramsModel);
    }

    @Override
    public void onClick(View v) {
        // Each branch first records an element code with StaticUtils.setElementNo and then acts on
        // the device.
        int id = v.getId();
        if (id == R.id.house_living_room_flag_light || id == R.id.house_living_room_light) {
            StaticUtils.setElementNo("007005006");
            String lightStatus = getLightStatus();
            // Trace: stored "0" (or no value) gives isOn true and LIGHT_STATUS_ON_URL; any other
            // non-empty value gives LIGHT_STATUS_OFF_URL.
            toLightOfVisualControl(!TextUtils.isEmpty(lightStatus) && lightStatus.equals("0"));
        } else if (id == R.id.house_living_room_flag_conditioner || id == R.id.house_livingroom_air_conditioner) {
            StaticUtils.setElementNo("007005007");
            String status = getDeviceStatusOfAir_conditioner();
            setDeviceStatusOfAir_conditioner(!TextUtils.isEmpty(status) && status.equals("1"), isNotSleepModel);
        } else if (id == R.id.img_living_room_flag_purifier || id == R.id.house_living_room_purifier) {
            StaticUtils.setElementNo("007005008");
            String purifier = getDeviceStatusOfPurifier();
            setDeviceStatusOfPurifier(!TextUtils.isEmpty(purifier) && purifier.equals("1"));
        } else if (id == R.id.img_living_room_flag_curtains || id == R.id.house_livingroom_curtains) {
            StaticUtils.setElementNo("007005005");
            // The curtains only flip their selected state, with nothing stored, so the next
            // onViewCreated resets them through startGoHomeModel.
            setViewStatus(img_curtains, !img_curtains.isSelected());
        }
    }

    /**
     * 跳转到灯的虚拟控制Activity
     */
    private void toLightOfVisualControl(boolean isOn) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(mContext, VisualContolWebViewActivity.class);
        //标题
        intent.putExtra("web_title_key", mContext.getString(R.string.home_light));
        if (isOn) {
            intent.putExtra("web_url_key", LIGHT_STATUS_ON_URL);
        } else {
            intent.putExtra("web_url_key", LIGHT_STATUS_OFF_URL);
        }
        mContext.startActivity(intent);
    }

    /**
     * Null-safe, unlike setViewStatus below, which needs a non-null view.
     */
    private void setSelectStatus(View view, boolean isSelected) {
        if (view == null) {
            return;
        }
        view.setSelected(isSelected);
    }

    /**
     * 设置视图的选中状态
     */
    private void setViewStatus(View view, boolean isSelected) {
        view.setSelected(isSelected);
    }

    @Override
    public void onDestroy() {
        LogX.d(this, "====onDestroy===");
        // onDestroy runs after onDestroyView, so these references are still set, and onDetach
        // nulls them afterwards.
        if (lightAnim != null) {
            lightAnim.destroyDrawingCache();
        }
        if (curtainsAnim != null) {
            curtainsAnim.destroyDrawingCache();
        }
        if (purifierAnim != null) {
            purifierAnim.destroyDrawingCache();
        }
        if (airCondAnim != null) {
            airCondAnim.destroyDrawingCache();
        }
        if (airConditionAnim != null) {
            airConditionAnim.destroyDrawingCache();
        }
        if (catAnim != null) {
            catAnim.destroyDrawingCache();
        }
        if (view != null) {
            // Detaches every child from the root layout this fragment inflated.
            view.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Runs before onDestroy and onDetach, so all animation views are still referenced here.
        if (lightAnim != null) {
            lightAnim.clearAnimation();
        }
        if (curtainsAnim != null) {
            curtainsAnim.clearAnimation();
        }
        if (purifierAnim != null) {
            purifierAnim.clearAnimation();
        }
        if (airCondAnim != null) {
            airCondAnim.clearAnimation();
        }
        if (airConditionAnim != null) {
            airConditionAnim.clearAnimation();
        }
        if (catAnim != null) {
            catAnim.clearAnimation();
        }
        LogX.d(this, "=======onDestroyView====");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        LogX.d(this, "====onDetach===");
        // Each view is handed to RecycleUtil before its field is nulled; afterwards
        // startGoHomeModel and startSleepModel hit their null guard.
        RecycleUtil.recycleImageView(lightAnim);
        RecycleUtil.recycleImageView(curtainsAnim);
        RecycleUtil.recycleImageView(purifierAnim);
        RecycleUtil.recycleImageView(airCondAnim);
        RecycleUtil.recycleImageView(airConditionAnim);
        RecycleUtil.recycleImageView(catAnim);
        RecycleUtil.recycleImageView(img_curtains);
        RecycleUtil.recycleImageView(img_air_conditioner);
        RecycleUtil.recycleImageView(img_purifier);
        RecycleUtil.recycleImageView(img_light);
        RecycleUtil.recycleImageView(leftTV);
        RecycleUtil.recycleImageView(rightDestop);
        lightAnim = null;
        curtainsAnim = null;
        purifierAnim = null;
        airCondAnim = null;
        airConditionAnim = null;
        catAnim = null;
        img_curtains = null;
        img_air_conditioner = null;
        img_purifier = null;
        img_light = null;
        leftTV = null;
        rightDestop = null;
        // Dropping the root reference makes onDestroy's removeAllViews a no-op if it runs again
        // for this instance.
        view = null;
        super.onDetach();
    }

    private ImageView airConditionAnim, catAnim;
    private ImageView rightDestop, leftTV;
    private RelativeLayout view;

    private void startAirConditonAnim() {
        // Assumes the ImageView's drawable is an AnimationDrawable; startGoHomeModel starts the
        // same drawable again, which has no effect while it is already running.
        AnimationDrawable airConditionAnimation = (AnimationDrawable) airConditionAnim.getDrawable();
        airConditionAnimation.start();
    }

    private void startCatAnmin() {
        AnimationDrawable catAnimation = (AnimationDrawable) catAnim.getDrawable();
        catAnimation.start();
    }

    private void startTipAnim() {
        AnimationDrawable lightTip = (AnimationDrawable) lightAnim.getDrawable();
        lightTip.start();
        AnimationDrawable curtainsTip = (AnimationDrawable) curtainsAnim.getDrawable();
        curtainsTip.start();
        AnimationDrawable purifierTip = (AnimationDrawable) purifierAnim.getDrawable();
        purifierTip.start();
        AnimationDrawable aircondTip = (AnimationDrawable) airCondAnim.getDrawable();
        aircondTip.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        //净化器
        String purifier = getDeviceStatusOfPurifier();
        // Because initView's startGoHomeModel stored "1" for the purifier and the air conditioner,
        // a freshly created view shows both selected here.
        setViewStatus(img_purifier, !TextUtils.isEmpty(purifier) && purifier.equals("1"));
        //空调
        String status = getDeviceStatusOfAir_conditioner();
        setViewStatus(img_air_conditioner, !TextUtils.isEmpty(status) && status.equals("1"));
        // Read on every resume, but used only in the sleep-mode branch below.
        String sleepStatus = getSleepStatusOfAirCondition();
        /**
         * 空调是否为睡眠模式
         */
        if (isNotSleepModel) {
            // 处于"回家"模式
            airConditionAnim.setVisibility(status.equalsIgnoreCase("1") ? View.VISIBLE : View.GONE);
        } else {
            // Sleep mode ignores the power flag and uses only the sleep flag.
            airConditionAnim.setVisibility(sleepStatus.equalsIgnoreCase("1") ? View.VISIBLE : View.GONE);
        }
        //灯
        String lightStatus = getLightStatus();
        // Uses the same test as the light click: selected when the stored flag is "0" or missing.
        setViewStatus(img_light, !TextUtils.isEmpty(lightStatus) && lightStatus.equals("0"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Needs the image fields to be set, which holds between onViewCreated and onDetach.
            outState.putBoolean("curtains", img_curtains.isSelected());
            outState.putBoolean("purifier", img_purifier.isSelected());
            outState.putBoolean("conditioner", img_air_conditioner.isSelected());
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // This runs after onViewCreated, so the saved values replace the ones startGoHomeModel
        // set; onResume later resets the purifier and air conditioner from the stored flags, so
        // only the curtain state keeps its saved value.
        if (savedInstanceState != null) {
            boolean curtains = savedInstanceState.getBoolean("curtains", false);
            boolean purifier = savedInstanceState.getBoolean("purifier", false);
            boolean conditioner = savedInstanceState.getBoolean("conditioner", false);
            img_curtains.setSelected(curtains);
            img_purifier.setSelected(purifier);
            img_air_conditioner.setSelected(conditioner);
        }
    }
}
