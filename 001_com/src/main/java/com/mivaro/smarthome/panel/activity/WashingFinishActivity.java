/*
 * Shows a wash-finished screen for one device and closes it when pushed device state calls for it.
 * onCreate reads the device extras and a JSON panel template chosen by device category, then
 * builds the title bar, binds the layout views, tints them and creates component views from the
 * template's TOP4 container, filling the tip text from cached remote state. A broadcast receiver
 * then reads pushed state. A status value other than "1" closes the screen, and a power value
 * whose snV entry is "0" closes it with a result asking for the panel activity. Back, the title
 * back button and a tap on the bottom image all close it with the device-list result.
 */
package com.mivaro.smarthome.panel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.smarthome.app.PanelConstant;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.adapter.SettingAdapter;
import com.mivaro.smarthome.panel.bean.PushMessage;
import com.mivaro.smarthome.panel.bean.PushMessageItem;
import com.mivaro.smarthome.panel.bean.ShowApiResponse;
import com.mivaro.smarthome.panel.bean.panel.ComponentItem;
import com.mivaro.smarthome.panel.bean.panel.ContainersItem;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.panel.bean.panel.PanelInfo;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.panel.util.IntentUtils;
import com.mivaro.smarthome.panel.view.BaseView;
import com.mivaro.smarthome.panel.view.more.pop.AirDataUtils;
import com.mivaro.smarthome.panel.view.powerbutton.PowerButton;
import com.mivaro.smarthome.panel.view.title.TitleView;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

public class WashingFinishActivity extends BaseActivity {
    private static final String TAG = "WashingFinishActivity";
    public String mMacId;
    private String mDeviceCategory;
    private LinearLayout mRootView;
    private String mTemplate;
    private String mPreNickName;
    private String mGwId;
    /**
     * When 0, the title bar gets a more-menu built from the template's menu config; other values
     * leave it without one.
     */
    private int mPanelStyle = 0;
    private FrameLayout mTopRootView;
    private ImageView mBoomRootView;
    private TextView mNameView;
    private RelativeLayout mTitleContainerView;
    private TitleView mTitleView;
    private SettingAdapter mSettingAdapter;
    private PanelInfo panelInfo;
    private PushMessage pushMessage;
    private KeyItem status;
    private KeyItem power;
    private String title;
    private ImageView topimage;
    private TextView showtext;
    private ImageView finishimageView;
    /**
     * Fallback tint used when the template's background string fails to parse; replaced by the
     * template colour when parsing succeeds.
     */
    private String bgColor = "#00B4FA";
    /**
     * Views made for the TOP4 container, kept so they can be refreshed once with the cached state
     * after creation.
     */
    private List<BaseView> listview=new ArrayList<>();
    /**
     * Set before registering, so onDestroy only unregisters a receiver that registration was
     * reached for.
     */
    private boolean isRegisterStatus = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panel_washingfinishlayout);
        // Order matters: initData fills mTemplate and the names the title needs, and initView
        // binds mRootView, finishimageView and showtext before creatViewsByJson writes to them.
        initData();
        initTitle();
        initView();
        creatViewsByJson();
        registerDeviceStatusReceiver();
    }

    @Override
    public boolean onBackPressedByProxy() {
        // Sets the device-list result before delegating, so the caller gets the same result as
        // from the title back button.
        that.setResult(IntentUtils.RESULT_GOTO_DEVICELIST);
        return super.onBackPressedByProxy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerDeviceStatusReceiver, which onCreate calls last.
        unregisterDeviceStatusReceiver();
    }

    private void initData() {
        Intent intent = that.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // If the intent has no extras, these fields stay null and the template below is
                // still looked up with a null category.
                mMacId = bundle.getString("mac_id");
                mPreNickName = bundle.getString("mc_name");
                mDeviceCategory = bundle.getString("device_category");
                mPanelStyle = intent.getIntExtra("panel_style", 0);
                title=bundle.getString("title");

                // The gateway id is only known when the device is in the local device store;
                // otherwise mGwId stays null for the title view.
                SmartDeviceInfo msmartDeviceInfo = SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId(mMacId);
                if (msmartDeviceInfo != null) {
                    mGwId = msmartDeviceInfo.getGwId();
                }

            }
            // The panel template is a JSON string keyed by device category and must parse to a
            // response whose desc is "SUCCESS" with non-null data.
            mTemplate = PanelConstant.getString(that, mDeviceCategory);
            ShowApiResponse<PanelInfo> ShowApiResponse = (ShowApiResponse<PanelInfo>) GsonUtils.fromJson(mTemplate, new TypeToken<ShowApiResponse<PanelInfo>>() {
            }.getType());
            if (ShowApiResponse != null && "SUCCESS".equals(ShowApiResponse.desc)) {
                if (ShowApiResponse.data != null) {
                    panelInfo = ShowApiResponse.data;
                } else {
                    LogX.e(TAG, "-----数据解析失败-----");
                    // Early returns leave panelInfo, pushMessage and power null, so the receiver
                    // skips the power check.
                    return;
                }
            } else {
                LogX.e(TAG, "-----数据解析失败-----");
                return;
            }
            String m_statemap = "";
            try {
                // A lookup failure is only logged; m_statemap stays empty and pushMessage stays
                // null, so views start without state.
                m_statemap = SmartDeviceManager.getSingleton().getRemoteStateSetByDeviceId(mMacId);
            } catch (Exception e) {
                LogX.e(TAG, "initData:e=" + e);
            }
            if (!TextUtils.isEmpty(m_statemap)) {
                pushMessage = new Gson().fromJson(m_statemap, PushMessage.class);
            }
            // Only the first key whose property id is SN_POWER is kept; the receiver uses it to
            // detect the power-off value.
            List<KeyItem> keys = ShowApiResponse.data.getKeys();
            for (int i = 0; keys != null && i < keys.size(); i++) {
                if (keys.get(i) != null && "SN_POWER".equals(keys.get(i).getSnPropertyId())) {
                    power = keys.get(i);
                    break;
                }
            }
        } else {
            // With no intent at all, empty ids and a default device name are used and no template
            // is loaded.
            mMacId = "";
            mPreNickName = "洗衣机";
            mDeviceCategory = "";
        }

    }

    private void initTitle() {
        mTitleContainerView = (RelativeLayout) findViewById(R.id.title);
        mTitleView = new TitleView(that);
        mTitleView.setTitleBackgroud(R.color.transparent);
        mTitleView.setTitle(mPreNickName);
        mTitleView.setDatas(mMacId, mMacId, mPreNickName, mDeviceCategory, mGwId);
        if (mPanelStyle == 0) {
            // The menu data comes from the same template string that initData parsed.
            mTitleView.setMoreDatas(AirDataUtils.getMoreData(that, getMenuConfig(mTemplate)));
        }

        mTitleView.setOnMoreListener(new TitleView.OnMoreListener() {
            @Override
            public void onMore() {
                mTitleView.doMore();
            }
        });
        mTitleContainerView.addView(mTitleView);
        mTitleView.setOnBackListener(new TitleView.OnBackListener() {
            @Override
            public void onBack() {
                // Gives the caller the device-list result, as back and a tap on the bottom image
                // do.
                that.setResult(IntentUtils.RESULT_GOTO_DEVICELIST);
                that.finish();
            }
        });
    }

    private void creatViewsByJson() {
        // The template is parsed again here; any failure leaves the layout colours and tip text as
        // inflated.
        ShowApiResponse<PanelInfo> ShowApiResponse = (ShowApiResponse<PanelInfo>) GsonUtils.fromJson(mTemplate, new TypeToken<ShowApiResponse<PanelInfo>>() {
        }.getType());
        if (ShowApiResponse == null || !"SUCCESS".equals(ShowApiResponse.desc) || ShowApiResponse.data == null) {
            return;
        }

        String colorDescription = ShowApiResponse.data.getBackgroud();
        try {
            // Color.parseColor throws on a null or unknown string, so the catch falls back to the
            // default bgColor for both views.
            mRootView.setBackgroundColor(Color.parseColor(colorDescription));
            finishimageView.setColorFilter(Color.parseColor(colorDescription));
            bgColor = colorDescription;
        } catch (Exception e) {
            LogX.e(TAG, "---背景颜色错误--");
            mRootView.setBackgroundColor(Color.parseColor(bgColor));
            finishimageView.setColorFilter(Color.parseColor(bgColor));
        }
        // Tints the bottom image's background drawable with the template colour when it parsed,
        // otherwise with the default.
        mBoomRootView.getBackground().setColorFilter(Color.parseColor(bgColor), PorterDuff.Mode.SRC_ATOP);

        List<ContainersItem> containers = ShowApiResponse.data.getContainers();

        List<KeyItem> keys = ShowApiResponse.data.getKeys();

        // Without both keys and containers nothing is built, the status key is not found, and the
        // receiver's status check is skipped.
        if (keys == null || containers==null) {
            return;
        }
        if (containers != null) {
            setColorAndImage(that, containers, keys);
        } else {
            LogX.e(TAG, "-----面板结构数据containers为空-----");
        }


        for (BaseView baseView : listview) {
            // Each view gets the cached state, which may be null when no remote state was stored.
            baseView.onRefreshView(pushMessage,null);
        }
        for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i) != null && "SN_STATUS".equals(keys.get(i).getSnPropertyId())) {
                // Stored even when there is no cached state, because the receiver compares pushed
                // items against this key.
                status = keys.get(i);
                if (pushMessage == null) {
                    break;
                }
                // Finds the pushed item for the status key and shows the tip at the same index as
                // its value in K. Example: K ["0","1"], V ["A","B"], value "1" gives index 1, so
                // the text becomes "B". snTips is read with the same index, so it must be at least
                // as long as snValues.
                for (PushMessageItem pushMessageItem : pushMessage.getStateSet()) {
                    if (pushMessageItem.getState().equals(status.getKey())) {
                        /** 获取该状态说对应枚举值的描述 **/
                        String currvalue = pushMessageItem.getValue();
                        List<String> snValues = status.getK();
                        List<String> snTips = status.getV();
                        if (snValues == null || snTips == null) {
                            return;
                        }

                        for (int j = 0; j < snValues.size(); j++) {
                            if (currvalue.equals(snValues.get(j))) {
                                String ssss = snTips.get(j);
                                if (!TextUtils.isEmpty(ssss)) {
                                    showtext.setText(ssss);
                                }
                                // An empty tip keeps the existing text; either way the method ends
                                // after the first matching state item.
                                return;
                            }
                        }
                        return;
                    }
                }
                break;
            }
        }


        return;
    }

    private void initView() {
        mRootView = (LinearLayout) findViewById(R.id.root);
        mTopRootView = (FrameLayout) findViewById(R.id.top_root);
        topimage = (ImageView) findViewById(R.id.topimage);
        mNameView = (TextView) findViewById(R.id.name);
        showtext = (TextView) findViewById(R.id.showtext);
        // The name view shows the title extra, not the device nickname used in the title bar.
        mNameView.setText(title);
        mBoomRootView = (ImageView) findViewById(R.id.startup_bg);
        finishimageView = (ImageView) findViewById(R.id.finishimageView);
        mBoomRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the bottom image leaves with the device-list result, like back.
                that.setResult(IntentUtils.RESULT_GOTO_DEVICELIST);
                that.finish();
            }
        });
    }

    private BroadcastReceiver mReveiverFromHost = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String pushmessage = intent.getStringExtra("pushContext");
            // The mac id check is a substring test on the raw JSON, so only pushes that mention
            // this device are handled.
            if (TextUtils.isEmpty(pushmessage) || !pushmessage.contains(mMacId)) {
                return;
            }
            // Parsed before the failure check, so pushMessage holds the latest push even when the
            // command failed and the view is not refreshed.
            pushMessage = new Gson().fromJson(pushmessage, PushMessage.class);

            Boolean isCmdFail = intent.getBooleanExtra("cmd_fail", false);
            if (isCmdFail) {
                Toast.makeText(context, "操作失败，请重试！", Toast.LENGTH_SHORT).show();
                return;
            }

            for (PushMessageItem pushMessageItem : pushMessage.getStateSet()) {
                // When the status item comes first in the state set, the loop breaks there and a
                // power item after it is not examined. A status value other than "1" finishes
                // without setting a result here.
                if (status != null && pushMessageItem.getState().equals(status.getKey())) {
                    String m_status = pushMessageItem.getValue();
                    if (!m_status.equals("1")) {
                        that.finish();
                    }
                    break;
                }
                // Without a power key, only status items can end the loop early.
                if (power == null || TextUtils.isEmpty(power.getKey())) {
                    continue;
                }
                String powerkey = power.getKey();
                if (pushMessageItem.getState().equals(powerkey)) {
                    String currvalue = pushMessageItem.getValue();
                    List<String> snValues;
                    List<String> snTips;
                    if (power != null) {
                        snValues = power.getK();
                        snTips = power.getSnV();
                        if (snValues == null || snTips == null) {
                            break;
                        }
                        for (int j = 0; j < snValues.size(); j++) {
                            // The screen closes when the pushed power value's entry in snV is "0".
                            // Example: K ["0","1"], snV ["0","1"], value "0" matches index 0,
                            // whose snV is "0", so the panel-activity result is set and the
                            // refresh below is skipped.
                            if ((snValues.get(j).equals(currvalue)) && (snTips.get(j).equals("0"))) {
                                that.setResult(IntentUtils.RESULT_GOTO_PANELACTIVITY);
                                that.finish();
                                return;
                            }
                        }
                    }
                    break;
                }
            }
            // Reached when no close occurred, passing the newly parsed state.
            refreshView(mPreNickName, panelInfo, pushMessage);
        }
    };

    private void registerDeviceStatusReceiver() {
        isRegisterStatus = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mivaro.smarthome.host");
        // On Android 13 and later the receiver is registered as not exported, so broadcasts sent
        // by other apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            that.registerReceiver(mReveiverFromHost, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            that.registerReceiver(mReveiverFromHost, filter);
        }
    }

    private void unregisterDeviceStatusReceiver() {
        // The flag is never cleared, so this relies on onDestroy running once per registration.
        if (isRegisterStatus) {
            that.unregisterReceiver(mReveiverFromHost);
        }
    }

    //根据面板的不同，设置各自的颜色和背景图片
    private void setColorAndImage(final Context context, List<ContainersItem> containers, List<KeyItem> keys) {
        // Containers without an id or a component list are skipped, and only the TOP4 id is acted
        // on.
        for (int i = 0; i < containers.size(); i++) {
            ContainersItem containersItem = containers.get(i);
            String bgcolor = containersItem.getBackgroud();
            String imageUrl = containersItem.getImage();
            String id = containersItem.getContainerId();
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            List<ComponentItem> componens = containersItem.getComponent();
            if (componens == null) {
                continue;
            }
            switch (id) {
                case "TOP4":
                    if (!TextUtils.isEmpty(bgcolor))
                        mTopRootView.setBackgroundColor(Color.parseColor(bgcolor));

                    if (!TextUtils.isEmpty(imageUrl))
                        ImageLoaderUtil.getInstance().displayImage(context, R.drawable.bg_panel_top, imageUrl, topimage);

                    List<BaseView> baseViews = getViewList(context, componens, keys);
                    // Kept in listview so creatViewsByJson can refresh them with the cached state.
                    listview.addAll(baseViews);
                    for (View baseView : baseViews) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) ViewGroup.LayoutParams.WRAP_CONTENT, (int) ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Each component view sits at the right edge of the top area, centred
                        // vertically.
                        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                        baseView.setLayoutParams(params);
                        mTopRootView.addView(baseView);
                    }
                    break;
            }
        }
    }

    /**
     * 获取各个组件的显示界面
     */
    public List<BaseView> getViewList(Context context, List<ComponentItem> comlist, List<KeyItem> keys) {
        List<BaseView> comslist = new ArrayList<>();
        // Each entry of a component's com list is a string array: index 0 names the component and
        // index 1 lists its keys separated by commas. Each entry produces one view.
        for (int i = 0; i < comlist.size(); i++) {
            List<KeyItem> currkeys = new ArrayList<>(1);
            ComponentItem component = comlist.get(i);
            if (component.getCom() != null && component.getCom().size() > 0) {
                for (int j = 0; j < component.getCom().size(); j++) {
                    if (keys != null) {
                        // Rebuilt per entry, sized to the number of comma-separated keys. If keys
                        // is null, the empty list made for the component is passed instead.
                        currkeys = new ArrayList<>(component.getCom().get(j)[1].split(",").length);
                        for (int k = 0; k < component.getCom().get(j)[1].split(",").length; k++) {
                            String componenskey = component.getCom().get(j)[1].split(",")[k];
                            boolean isfound = false;
                            for (int l = 0; l < keys.size(); l++) {
                                if (keys.get(l).getKey().equals(componenskey)) {
                                    // Keys stay in the same order as the names in the entry.
                                    // Example: "a,b" gives the KeyItem for a at index 0 and for b
                                    // at index 1.
                                    currkeys.add(k, keys.get(l));
                                    isfound = true;
                                    break;
                                }
                            }
                            if (!isfound) {
                                LogX.e("CommonUtils", "--------没有找到组件对应的key-------" + componenskey);
                                // A name with no matching template key gets a placeholder KeyItem,
                                // so the list keeps one item per name.
                                currkeys.add(k, getDefultKey(componenskey));
                            }
                        }
                    }
                    BaseView baseView = getView(context, component.getCom().get(j)[0], currkeys);
                    comslist.add(baseView);
                }
            }
        }
        return comslist;
    }

    /**
     * 获取各个组件的显示界面
     */
    public BaseView getView(Context context, String componentName, List<KeyItem> keyItemList) {
        BaseView baseView;
        switch (componentName) {
            case "COM_POWER":
                // The power button gets the state known when it is created; later pushes are not
                // passed to it here.
                baseView = PowerButton.creator(context, keyItemList, pushMessage, mMacId, mPanelStyle);
                break;
            default:
                // Unrecognised component names get a plain BaseView, so each com entry still
                // yields one view.
                baseView = new BaseView(context);
                break;
        }
        return baseView;

    }

    public KeyItem getDefultKey(String snPid) {
        KeyItem msnPropertyInfo = new KeyItem();
        // The placeholder keeps the requested key; its name is the timer label for SN_CLOUD_TIMER
        // and a generic unknown label for any other id.
        if ("SN_CLOUD_TIMER".equals(snPid)) {
            msnPropertyInfo.setKey(snPid);
            msnPropertyInfo.setName("定时");
        } else {
            msnPropertyInfo.setKey(snPid);
            msnPropertyInfo.setName("未知");
        }
        return msnPropertyInfo;
    }
}
