/*
 * Builds the pre-start settings screen for one device in a chosen mode and sends the chosen
 * settings to it. onCreate reads the device ids, mode and last pushed state from the intent, then
 * refresh parses the panel template stored for the device category. refresh colours the page,
 * finds the power, mode, startup, status and predicted-time keys, and turns the components of the
 * TOP2 or MIDDLE2 container into editable list rows with defaults chosen by the mode. Taps on a
 * row open an editor that marks the KeyItem as modified. doStartup sends only the modified rows
 * plus the mode and startup values, and the host broadcast receiver reacts to the device's reply
 * by opening the running-state screen, closing this one or updating the power view.
 */
package com.mivaro.smarthome.panel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.smarthome.MyBaseActivity;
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
import com.mivaro.smarthome.panel.bean.panel.SubValueRangeItem;
import com.mivaro.smarthome.panel.util.CommonUtils;
import com.mivaro.smarthome.panel.util.DateUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.panel.util.IntentUtils;
import com.mivaro.smarthome.panel.util.PanelCmdUtils;
import com.mivaro.smarthome.panel.view.layer.CircularListLayer;
import com.mivaro.smarthome.panel.view.layer.CircularListLayerManager;
import com.mivaro.smarthome.panel.view.layer.PickerViewManager;
import com.mivaro.smarthome.panel.view.layer.RowListViewManagr;
import com.mivaro.smarthome.panel.view.layer.SeekbarLayer;
import com.mivaro.smarthome.panel.view.layer.SeekbarLayerManager;
import com.mivaro.smarthome.panel.view.more.pop.AirDataUtils;
import com.mivaro.smarthome.panel.view.title.TitleView;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {

    private static final String TAG = "SettingActivity";

    /**
     * Extra names for the mode key and mode value picked before this screen opened; initData reads
     * them, and initMode may later replace the key with the panel's own SN_MODE key.
     */
    public static final String MODE_KEY = "key";
    public static final String MODE_VALUE = "value";
    public static final int SETTING_REQ_CODE = 100;

    private RelativeLayout mRootView;
    private RelativeLayout mTitleContainerView;
    private TitleView mTitleView;

    private RelativeLayout mTopRootView;
    private ImageView mTopBgView;
    private RelativeLayout mPowerOnRootView;
    private LinearLayout mPowerOffRootView;
    private ImageView mPowerView;

    private TextView mNameView;
    private TextView mTimeView;
    private View mTopShadeView;
    private View mBottomShadeView;

    private ListView mListView;

    private SettingAdapter mSettingAdapter;

    private RelativeLayout mFooterRootView;

    private ImageView mStartupBgView;

    private String mPowerKey;
    /**
     * The selected mode picks which subValueRange entry sets each row's default and which mutex
     * list hides rows, is handed to the editor layers, and is sent with every startup command.
     */
    private String mModeKey = "";
    private String mModeValue = "";
    /**
     * Display name of the mode, looked up in the mode key's V list by initMode and shown in
     * mNameView.
     */
    private String mModeName = "";

    private String mTime;
    /**
     * Power button images for the open and closed states, taken from the SN_POWER key's icon list
     * by initPower.
     */
    private String mCloseUrl;
    private String mOpenUrl;

    private String mPreNickName;
    private String mDeviceCategory;
    private String mGwId;
    public String mMacId;

    /**
     * Last known device state: initData seeds it from the msg extra, the host receiver replaces it
     * with each accepted push, and sendCmd writes the sent values into it before forwarding.
     */
    private PushMessage mPushMessage;
    private String mDeviceStatus = "";

    /**
     * Current power state, compared with mOpenValue and mCloseValue; all three start as
     * "1"/"1"/"0" and initPower replaces them with the SN_POWER key's own option strings and
     * pushed state.
     */
    private String mPowerValue = "1";
    private String mOpenValue = "1";
    private String mCloseValue = "0";

    /**
     * Keys used by doStartup: mStartupKey gets mStartupValue, and in panel style 1 mStatusKey gets
     * "2"; the receiver also watches mStatusKey to tell that the device has started.
     */
    private String mStartupKey;
    private String mStatusKey;
    private String mStartupValue = "1";

    /**
     * Panel template JSON stored for the device category; refresh returns early when it is empty,
     * leaving the list with no rows.
     */
    private String mTemplate;

    /**
     * KeyItems picked out of the template's key list by their SN property id, each by the matching
     * init method.
     */
    private KeyItem keyPower;
    private KeyItem modeKey;
    private KeyItem startupKey;
    private KeyItem predictTime;

    private PanelInfo panelInfo;

    /**
     * Theme colour for the page, the startup button tint, the list rows and the pop-up editors;
     * refresh replaces it with the panel's colour when the template gives one.
     */
    private String mContainerBackgroud = "#00B4FA";
    private String mTopBackgroud;
    private String mTopBackgroudImage;
    private String mFooterBackgroud;
    private String mStatus;

    /**
     * Set once the receiver is registered so onDestroy unregisters only a receiver that was
     * registered.
     */
    private boolean isRegisterStatus = false;
    /**
     * In the shown code 0 adds the more-menu data to the title and 1 adds the status key to the
     * startup command.
     */
    private int mPanelStyle = 0;
    /**
     * Stays false until the list reports its first scroll-state change, so the shade updates in
     * onScroll are skipped for the calls the list makes while laying out.
     */
    private boolean isScroll = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panel_setting);
        ((MyBaseActivity)that).setSwipeBackEnable(false);

        // Order matters: initData fills the ids, names and template that initTitle shows, and
        // refresh needs the views and adapter that initView creates.
        initData();
        initTitle();
        initView();
        refresh();
        // Registered after refresh, so the power, status and mode keys the receiver compares
        // against are already known.
        registerDeviceStatusReceiver();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the host receiver so it stops calling into this finished activity.
        unregisterDeviceStatusReceiver();
    }

    private void initTitle() {
        mTitleContainerView = (RelativeLayout) findViewById(R.id.title);
        mTitleView = new TitleView(that);
        mTitleView.setTitleBackgroud(android.R.color.transparent);
        mTitleView.setTitle(mPreNickName);
        mTitleView.setDatas(mMacId,mMacId,mPreNickName,mDeviceCategory,mGwId);
        // Only style 0 gives the title the more-menu entries built from the template's menu
        // config.
        if(mPanelStyle == 0) {
            mTitleView.setMoreDatas(AirDataUtils.getMoreData(that, getMenuConfig(mTemplate)));
        }
        mTitleView.setOnMoreListener(new TitleView.OnMoreListener() {
            @Override
            public void onMore() {
                mTitleView.doMore();
            }
        });

        mTitleContainerView.addView(mTitleView);
    }

    private void initView() {
        mRootView = (RelativeLayout) findViewById(R.id.root);

        mTopRootView = (RelativeLayout) findViewById(R.id.top_root);

        mTopBgView = (ImageView) findViewById(R.id.top_bg);

        mPowerOnRootView = (RelativeLayout) findViewById(R.id.power_on_root);
        mPowerOffRootView = (LinearLayout) findViewById(R.id.power_off_root);
        mPowerView = (ImageView) findViewById(R.id.power);
        mPowerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPower();
            }
        });

        mNameView = (TextView) findViewById(R.id.name);
        mTopShadeView = findViewById(R.id.top_shade);
        mBottomShadeView = findViewById(R.id.bottom_shade);

        mListView = (ListView) findViewById(R.id.list);

        // Shows a fade at the top or bottom of the list whenever more rows lie beyond that edge.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LogX.e(TAG,"scrollState="+scrollState);
                isScroll = true;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int firstVisiblePosition = view.getFirstVisiblePosition();
                int lastVisiblePosition = view.getLastVisiblePosition();
                int tCount = view.getCount();
                LogX.e(TAG,"firstVisibleItem="+firstVisiblePosition+";lastVisiblePosition="+lastVisiblePosition+";totalItemCount="+tCount);

                if(!isScroll) {
                    return;
                }

                // At the top the top shade hides only when the first row's top edge is exactly at
                // 0; a partly scrolled first row shows both shades.
                if(firstVisiblePosition == 0) {
                    View firstVisibleItemView = mListView.getChildAt(0);
                    if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                        // 滚动到顶部
                        mTopShadeView.setVisibility(View.INVISIBLE);
                        mBottomShadeView.setVisibility(View.VISIBLE);
                    } else {
                        mTopShadeView.setVisibility(View.VISIBLE);
                        mBottomShadeView.setVisibility(View.VISIBLE);
                    }
                }else if(lastVisiblePosition == (tCount-1)){
                    // When the last row is visible but the first visible index plus the visible
                    // count falls short of the total, no branch runs and both shades keep their
                    // last state.
                    if ((firstVisiblePosition+visibleItemCount) == tCount) {
                        View lastVisibleItemView = mListView.getChildAt(mListView.getChildCount() - 1);
                        // The bottom shade hides only when the last child's bottom edge meets the
                        // list's height exactly.
                        if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == mListView.getHeight()) {
                            //滚动到底部
                            mTopShadeView.setVisibility(View.VISIBLE);
                            mBottomShadeView.setVisibility(View.INVISIBLE);
                        }else{
                            mTopShadeView.setVisibility(View.VISIBLE);
                            mBottomShadeView.setVisibility(View.VISIBLE);
                        }
                    }

                }else {
                    // Any middle position has rows beyond both edges, so both shades show.
                    mTopShadeView.setVisibility(View.VISIBLE);
                    mBottomShadeView.setVisibility(View.VISIBLE);
                }
            }

        });


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the list count the header added by initPredictTime; with one
                // header, tapping the first setting row gives position 1, which becomes 0 here.
                int headViewCount = mListView.getHeaderViewsCount();
                if(headViewCount > 0) {
                    position = position - headViewCount;
                }

                // Tapping the header gives -1 after the shift and is ignored, as is any position
                // past the adapter's rows.
                if(position < 0 || position >= mSettingAdapter.getCount()) {
                    return;
                }
                final KeyItem item = mSettingAdapter.getItem(position);
                if(item == null) {
                    return;
                }

                // refresh copied comType from the component's first com entry onto the key; it
                // chooses which editor opens.
                String comType = item.getComType();

                // Range rows open a circular list layer in the theme colour; the layer receives
                // the key and the current mode.
                if("COM_ROW_RANGE".equals(comType)) {
                    CircularListLayerManager manager = new CircularListLayerManager(that);
                    manager.setmColor(mContainerBackgroud);
                    manager.setKeyItem(item);
                    manager.setmOnListener(new CircularListLayer.OnListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm(CircularListLayer.Data data) {
                            // A null choice leaves the row unchanged.
                            if(data == null) {
                                return;
                            }
                            try {
                                // value is what the row shows and cmdValue what doStartup sends;
                                // setModify marks the row so doStartup includes it.
                                item.setValue(data.getValue());
                                item.setCmdValue(data.getKey());
                                item.setModify(true);
                            } catch (Exception e) {
                                LogX.e(TAG,"onConfirm:e="+e);
                            }
                            // Redraws the list so the row shows its new value.
                            mSettingAdapter.notifyDataSetChanged();
                        }
                    });
                    manager.setmModeKey(mModeKey);
                    manager.setmModeValue(mModeValue);
                    manager.show();
                }

                // A new if starts here, but a COM_ROW_RANGE row fails every test in it, so one tap
                // opens at most one editor.
                if("COM_ROW_LINE_RANGE".equals(comType)) {
                    SeekbarLayerManager manager = new SeekbarLayerManager(that);
                    manager.setmColor(mContainerBackgroud);
                    manager.setKeyItem(item);
                    manager.setmOnListener(new SeekbarLayer.OnListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onRight(int data) {
                            try {
                                // The seekbar's integer becomes both the shown and the sent value,
                                // as a decimal string.
                                item.setValue(Integer.toString(data));
                                item.setCmdValue(Integer.toString(data));
                                item.setModify(true);
                            } catch (Exception e) {
                                LogX.e(TAG,"onConfirm:e="+e);
                            }
                            mSettingAdapter.notifyDataSetChanged();
                        }
                    });
                    manager.setmModeKey(mModeKey);
                    manager.setmModeValue(mModeValue);
                    manager.show();
                }else if("COM_ROW_SWITCH".equals(comType)) {
                    // snV tells which K entry means on ("1") and which means off ("0"); for
                    // example snV ["0","1"] with K ["A","B"] makes closeValue "A" and openValue
                    // "B", and with no such lists the defaults "1" and "0" stay.
                    List<String> powers = item.getSnV();
                    List<String> options = item.getK();

                    String openValue = "1";
                    String closeValue = "0";

                    if(powers != null && powers.size() > 0) {
                        for(int i=0;i<powers.size();i++) {
                            String power = powers.get(i);
                            if("1".equals(power)) {
                                if(options != null && options.size() > i) {
                                    openValue = options.get(i);
                                }

                            }else if("0".equals(power)) {
                                if(options != null && options.size() > i) {
                                    closeValue = options.get(i);
                                }
                            }
                        }
                    }

                    // A tap flips the row between the open and close values; a current value equal
                    // to neither leaves the row unchanged and not marked modified.
                    String cValue = item.getValue();
                    if(openValue.equals(cValue)) {
                        try {
                            item.setValue(closeValue);
                            item.setCmdValue(closeValue);
                            item.setModify(true);
                        } catch (Exception e) {
                            LogX.e(TAG,"onConfirm:e="+e);
                        }
                    }else if(closeValue.equals(cValue)) {
                        try {
                            item.setValue(openValue);
                            item.setCmdValue(openValue);
                            item.setModify(true);
                        } catch (Exception e) {
                            LogX.e(TAG,"onConfirm:e="+e);
                        }
                    }


                    mSettingAdapter.notifyDataSetChanged();

                }else if("COM_ROW_TIME_PICKER".equals(comType)) {
                    // Time rows open an hours-and-minutes picker in the theme colour; the listener
                    // receives a single Integer.
                    PickerViewManager.creator(that,mContainerBackgroud).setKeyItem(item).setLabels("小时","分钟").setOnSelectListener(new PickerViewManager.OnSelectListener() {
                        @Override
                        public void onConfirm(Integer data) {

                            // A null or zero result keeps the old value, though the list is still
                            // redrawn.
                            if(data == null || data == 0) {
                                mSettingAdapter.notifyDataSetChanged();
                                return;
                            }

                            try {
                                item.setValue(Integer.toString(data));
                                item.setCmdValue(Integer.toString(data));
                                item.setModify(true);
                            } catch (Exception e) {
                                LogX.e(TAG,"onConfirm:e="+e);
                            }

                            mSettingAdapter.notifyDataSetChanged();
                        }
                    }).show();
                }else if("COM_ROW_LIST".equals(comType)) {
                    // List rows open a picker titled with the row's name and starting at the row's
                    // stored position.
                    RowListViewManagr.creator(that,item.getName()).setKeyItem(item.getPosition(),item).setOnSelectListener(new RowListViewManagr.OnSelectListener() {
                        @Override
                        public void onConfirm(int position) {
                            if(item == null) {
                                return;
                            }

                            try {
                                // The chosen index reads both lists: V gives the shown text and K
                                // the command value, so the two lists must line up by index.
                                item.setPosition(position);
                                item.setValue(item.getV().get(position));
                                item.setCmdValue(item.getK().get(position));
                                item.setModify(true);
                            } catch (Exception e) {
                                LogX.e(TAG,"onConfirm:e="+e);
                            }
                            mSettingAdapter.notifyDataSetChanged();
                        }
                    }).show();
                }

            }
        });

        // The adapter exists before refresh runs, which fills it and sets its colour.
        mSettingAdapter = new SettingAdapter(that);
        mListView.setAdapter(mSettingAdapter);


        mStartupBgView = (ImageView) findViewById(R.id.startup_bg);
        // The startup button sends the collected settings through doStartup.
        mStartupBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doStartup();
            }
        });
        mFooterRootView = (RelativeLayout) findViewById(R.id.footer_root);

    }



    private void close() {
        that.finish();
    }

    /**
     * Empty strings keep the layout's colour; a non-empty string must be a format Color.parseColor
     * accepts, such as #RRGGBB, or it throws IllegalArgumentException.
     */
    private void setContainerBackgroud(String backgroud) {
        if(!TextUtils.isEmpty(backgroud)) {
            mRootView.setBackgroundColor(Color.parseColor(backgroud));
        }
    }

    private void setTopBackgroud(String backgroud) {
        if(!TextUtils.isEmpty(backgroud)) {
            mTopRootView.setBackgroundColor(Color.parseColor(backgroud));
        }
    }

    private void setFooterBackgroud(String backgroud) {
        if(!TextUtils.isEmpty(backgroud)) {
            mFooterRootView.setBackgroundColor(Color.parseColor(backgroud));
        }
    }

    /**
     * Unlike the other setters this has no empty check, so refresh always passes a colour,
     * "#ffffff" when the MIDDLE2 container gives none.
     */
    private void setListShade(String backgroud) {
        int color = Color.parseColor(backgroud);
        // Masks drop any alpha so each shade gets its own; "#ffffff" gives red, green and blue of
        // 255 each.
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0x00ff00) >> 8;
        int blue = (color & 0x0000ff);

        // Each fade runs from about 13 percent opacity (33 of 255) to fully opaque.
        int colorStart = Color.argb(33,red,green,blue);
        int colorEnd = Color.argb(255,red,green,blue);

        // BOTTOM_TOP puts the faint end at the bottom, so the top shade is opaque at the list's
        // top edge and fades downward; the bottom shade is the mirror image.
        GradientDrawable topShapeDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{colorStart, colorEnd});
        GradientDrawable bottomShapeDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{colorStart, colorEnd});

        mTopShadeView.setBackgroundDrawable(topShapeDrawable);
        mBottomShadeView.setBackgroundDrawable(bottomShapeDrawable);

    }



    /**
     * SRC_ATOP tints the existing background drawable with the theme colour while keeping its
     * shape.
     */
    private void setStartupBgBackgroud(String background) {
        if(!TextUtils.isEmpty(background)) {
            mStartupBgView.getBackground().setColorFilter(Color.parseColor(background), PorterDuff.Mode.SRC_ATOP);
        }
    }

    private void setAdapterColor(String color) {
        mSettingAdapter.setColor(color);
    }


    private void setTime(String time) {
        mTimeView.setText("预计用时  "+time);
    }

    private void setName(String name) {
        mNameView.setText(name);
    }

    /**
     * When the device reports power off, this settings screen just finishes.
     */
    private void powerOff() {
        close();
    }

    /**
     * Marks the device as on and shows the powered-on area instead of the powered-off one.
     */
    private void powerOn() {
        mPowerValue = mOpenValue;
        mPowerOnRootView.setVisibility(View.VISIBLE);
        mPowerOffRootView.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        // Reads the launch extras: device id, nickname, category, the selected mode and panel
        // style; with no extras these fields keep their defaults.
        Intent intent = that.getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                mMacId = extras.getString("mac_id");
                mPreNickName = extras.getString("mc_name");
                mDeviceCategory = extras.getString("device_category");
                mModeKey = extras.getString(MODE_KEY);
                mModeValue = extras.getString(MODE_VALUE);
                // msg holds the device's last pushed state as JSON and is read straight from the
                // intent.
                mDeviceStatus = intent.getStringExtra("msg");
                mPanelStyle = intent.getIntExtra("panel_style", 0);

                // The gateway id comes from the local device store, looked up by the mac id; it
                // stays null when no record is found.
                SmartDeviceInfo deviceInfo = SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId(mMacId);
                if (deviceInfo != null) {
                    mGwId = deviceInfo.getGwId();
                }
            }
        }

        // A parse failure is only logged and leaves mPushMessage null, so initPower keeps its
        // default power value.
        if(!TextUtils.isEmpty(mDeviceStatus)) {
            try {
                Gson gson = new Gson();
                mPushMessage = gson.fromJson(mDeviceStatus, PushMessage.class);
            }catch (Exception e) {
                LogX.e(TAG,"e="+e);
            }
        }

        // The panel template is stored per device category; refresh returns at once when none is
        // found.
        mTemplate = PanelConstant.getString(that, mDeviceCategory);
    }

    private void refresh() {
        if(TextUtils.isEmpty(mTemplate)) {
            return;
        }

        // The template must say desc "SUCCESS" and code "0" and carry data, or refresh stops
        // before touching any view.
        ShowApiResponse<PanelInfo> response = GsonUtils.fromJson(mTemplate, new TypeToken<ShowApiResponse<PanelInfo>>() {}.getType());
        if( response == null || !"SUCCESS".equals(response.desc) || response.data == null) {
            return;
        }

        if(!"0".equals(response.code)) {
            return;
        }

        panelInfo = response.data;
        if(panelInfo == null) {
            return;
        }

        // The panel's colour themes the page, the startup button and the adapter, with "#00B4FA"
        // when the template gives none.
        mContainerBackgroud = panelInfo.getBackgroud();
        if(TextUtils.isEmpty(mContainerBackgroud)) {
            mContainerBackgroud = "#00B4FA";
        }

        setContainerBackgroud(mContainerBackgroud);

        setStartupBgBackgroud(mContainerBackgroud);

        setAdapterColor(mContainerBackgroud);

        // Containers only style the top and footer areas and pick the component list; with none,
        // no rows are built and the power, mode and startup keys stay unset.
        List<ContainersItem> containers = panelInfo.getContainers();
        if (null == containers || containers.size() == 0) {
            return;
        }

        // holds the components of the last TOP2 or MIDDLE2 container met
        List<ComponentItem> componentList = null;

        for (int i = 0; i < containers.size(); i++) {
            ContainersItem containersItem = containers.get(i);
            // TOP2 sets the top area's colour and image, the image showing bg_panel_top until it
            // loads.
            if ("TOP2".equals(containersItem.getContainerId())) {
                mTopBackgroud = containersItem.getBackgroud();
                setTopBackgroud(mTopBackgroud);

                mTopBackgroudImage = containersItem.getImage();
                if(!TextUtils.isEmpty(mTopBackgroudImage)) {
                    ImageLoaderUtil.getInstance().displayImage(that, R.drawable.bg_panel_top,mTopBackgroudImage,mTopBgView);
                }

                componentList = containersItem.getComponent();

                // The power button is hidden unless a TOP2 component has COM_POWER "Power".
                mPowerView.setVisibility(View.GONE);

                if(componentList != null && componentList.size() > 0) {
                    for(int j=0;j<componentList.size();j++) {
                        String type = componentList.get(j).getCOM_POWER();
                        if("Power".equals(type)) {
                            mPowerView.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }

            // MIDDLE2 colours the footer and list fades, white when no colour is given.
            if ("MIDDLE2".equals(containersItem.getContainerId())) {
                mFooterBackgroud = containersItem.getBackgroud();
                if(TextUtils.isEmpty(mFooterBackgroud)) {
                    mFooterBackgroud = "#ffffff";
                }

                setFooterBackgroud(mFooterBackgroud);

                setListShade(mFooterBackgroud);

                componentList = containersItem.getComponent();
            }
        }

        List<KeyItem> keys = panelInfo.getKeys();

        // The key helpers must run before the rows are built: initMode sets mModeKey and modeKey
        // used below, and initPredictTime adds the list header that item clicks allow for.
        initPower(keys);
        initMode(keys);

        initStartup(keys);

        initStatus(keys);

        initPredictTime(keys);

        List<KeyItem> data = new ArrayList<>();

        // The mode key's mutexProperty is a JSON object from mode values to comma-separated keys;
        // a missing or bad property leaves no keys hidden.
        JSONObject mutexMoreObject = null;
        if(modeKey != null) {
            try {
                mutexMoreObject = new JSONObject(modeKey.getMutexProperty());
            } catch (Exception e) {
                LogX.e(TAG,"e="+e);
            }
        }

        // For example {"m1":"a,b"} with mModeValue "m1" gives mKeys ["a","b"], so rows for keys a
        // and b are skipped; only the first name equal to the mode is used.
        String mKeys[] = null;
        if(mutexMoreObject != null) {
            Iterator<String> iterator = mutexMoreObject.keys();
            while (iterator.hasNext()) {
                String name = iterator.next();
                if (mModeValue.equals(name)) {
                    String nameString = mutexMoreObject.optString(name);
                    if(!TextUtils.isEmpty(nameString)) {
                        mKeys = nameString.split(",");
                    }

                    break;
                }
            }

        }

        // Rows follow the component order, not the key order, and a key with no component gets no
        // row.
        if(componentList != null && componentList.size() > 0) {
            for(int i=0;i<componentList.size();i++) {
                ComponentItem item = componentList.get(i);
                if(item.getCom() == null || item.getCom().size() <= 0) {
                    continue;
                }

                // the first com entry holds the component type and the key
                String cType = item.getCom().get(0)[0];
                String cKey = item.getCom().get(0)[1];

                // Rows whose key is in the current mode's mutex list are left out.
                boolean isCompare = false;
                if(mKeys != null && mKeys.length > 0) {
                    for(int j=0;j<mKeys.length;j++) {
                        if(cKey.equals(mKeys[j])) {
                            isCompare = true;
                            break;
                        }
                    }
                }

                if(isCompare) {
                    continue;
                }

                // Only the first key with the component's key name becomes a row; the break at the
                // end stops the search.
                if(keys != null && keys.size() > 0) {
                    for(int j=0;j<keys.size();j++) {
                        KeyItem key = keys.get(j);
                        if(!cKey.equals(key.getKey())) {
                            continue;
                        }

                        String value = "";
                        String cmdValue = "";
                        String description = "";

                        String vr = "";
                        boolean isInRange = false;


                        // Looks for the subValueRange entry for the current mode; when none
                        // matches, vr and description keep the last entry's values but are read
                        // only when isInRange is true.
                        if(key.getSubValueRange() != null && key.getSubValueRange().size() > 0) {
                            for(int k=0;k<key.getSubValueRange().size();k++) {
                                SubValueRangeItem rangeItem = key.getSubValueRange().get(k);
                                String vKey = rangeItem.getK();
                                String vValue = rangeItem.getV();
                                vr = rangeItem.getVr();
                                description = rangeItem.getD();
                                if(!TextUtils.isEmpty(mModeKey) && vKey.equals(mModeKey) && !TextUtils.isEmpty(vValue) && vValue.equals(mModeValue)) {
                                    isInRange = true;
                                    break;
                                }
                            }
                        }

                        String type = key.getType();
                        // Type "2" is a number range; for example min 0, max 100 and a matching
                        // entry with vr "30,60" and d "20" give min 30, max 60, and 20 is raised
                        // to "30".
                        if("2".equals(type)) {
                            int min = Integer.valueOf(key.getMin());
                            int max = Integer.valueOf(key.getMax());
                            if(isInRange) {
                                if(!TextUtils.isEmpty(vr)) {
                                    String[] vrs = vr.split(",");
                                    if(vrs != null && vrs.length == 2) {
                                        min = CommonUtils.string2Int(vrs[0]);
                                        max = CommonUtils.string2Int(vrs[1]);
                                        try {
                                            // The narrowed range is written back onto the key, so
                                            // the editors later see the mode's limits.
                                            key.setMin(Integer.toString(min));
                                            key.setMax(Integer.toString(max));
                                        } catch (Exception e) {
                                            LogX.e(TAG,"refreshList:e="+e);
                                        }
                                    }

                                }

                                if(TextUtils.isEmpty(description)) {
                                    description = String.valueOf(min);
                                }

                                // Clamps the default into [min, max]; a value inside the range is
                                // kept as it is.
                                try {
                                    int dValue = CommonUtils.string2Int(description);
                                    if(dValue <= min) {
                                        description = String.valueOf(min);
                                    }

                                    if(dValue >= max) {
                                        description = String.valueOf(max);
                                    }
                                } catch (Exception e) {
                                    LogX.e(TAG,"e="+e);
                                }


                            }else {
                                // With no entry for the mode the default is the key's own minimum.
                                description = String.valueOf(min);
                            }

                            value = description;
                            cmdValue = description;
                        }else if("0".equals(type)) {
                            List<String> options = key.getK();
                            String selected = "";
                            if (options != null && options.size() > 0) {
                                selected = options.get(0);
                            }

                            if(isInRange) {
                                if(!TextUtils.isEmpty(description)) {
                                    selected = description;
                                }

                                // a value missing from the options leaves both empty
                                if(options != null && options.size() > 0) {
                                    for(int n=0;n<options.size();n++) {
                                        if(options.get(n).equals(selected)) {
                                            value = options.get(n);
                                            cmdValue = options.get(n);
                                            break;
                                        }
                                    }
                                }
                            }else {
                                value = selected;
                                cmdValue = selected;
                            }
                        }else if("1".equals(type)) {
                            List<String> options = key.getV();
                            String selected = "";
                            if (options != null && options.size() > 0) {
                                selected = options.get(0);
                            }

                            if(isInRange) {
                                if(!TextUtils.isEmpty(description)) {
                                    selected = description;
                                }

                                // a value missing from the options leaves both empty
                                if(options != null && options.size() > 0) {
                                    for(int n=0;n<options.size();n++) {
                                        if(key.getK().get(n).equals(selected)) {
                                            value = options.get(n);
                                            cmdValue = options.get(n);
                                            break;
                                        }
                                    }
                                }
                            }else {
                                value = selected;
                                cmdValue = selected;
                            }

                        }


                        // These setters change the KeyItem held in panelInfo's key list, so the
                        // row and the template's key are one object.
                        try {
                            key.setValue(value);
                            key.setCmdValue(cmdValue);
                            key.setComType(cType);
                        } catch (Exception e) {
                            LogX.e(TAG,"refreshList:e="+e);
                        }

                        // Each component adds at most one row.
                        data.add(key);

                        break;

                    }
                }
            }
        }

        // Replaces the adapter's rows in one step and redraws the list.
        mSettingAdapter.setData(data);
        mSettingAdapter.notifyDataSetChanged();
    }

    /**
     * Takes the first key whose property id is SN_POWER.
     */
    private void initPower(List<KeyItem> keys) {
        if(keys != null && keys.size() > 0) {
            for(int i=0;i<keys.size();i++) {
                KeyItem item = keys.get(i);
                String propId = item.getSnPropertyId();
                if("SN_POWER".equals(propId)) {
                    keyPower = item;
                    break;
                }
            }
        }

        if(keyPower != null) {
            List<String> snV = keyPower.getSnV();
            List<String> options = keyPower.getK();
            List<String> images = keyPower.getIcon();

            // Open and close values and icons are read only when snV and K both hold exactly two
            // entries, and icons only when there are also two; otherwise "1", "0" and no images
            // stay.
            if(snV != null && snV.size() == 2 && options != null && options.size() == 2) {
                for(int i=0;i<snV.size();i++) {
                    String cur = snV.get(i);
                    if("1".equals(cur)) {
                        mOpenValue = options.get(i);
                        if(images != null && images.size() == 2) {
                            mOpenUrl = images.get(i);
                        }
                    }else if("0".equals(cur)) {
                        mCloseValue = options.get(i);
                        if(images != null && images.size() == 2) {
                            mCloseUrl = images.get(i);
                        }
                    }
                }
            }

            mPowerKey = keyPower.getKey();

            // The pushed state for the power key, when present, overrides the default "1".
            if(mPushMessage != null) {
                List<PushMessageItem> stateSet = mPushMessage.getStateSet();
                if(stateSet != null) {
                    for(int i=0;i<stateSet.size();i++) {
                        PushMessageItem item = stateSet.get(i);
                        String stateKey = item.getState();
                        if(mPowerKey.equals(stateKey)) {
                            mPowerValue = item.getValue();
                            break;
                        }
                    }
                }
            }

            // Shows the power state and its icon; a value equal to neither option leaves the
            // visibility as the layout set it.
            if(mOpenValue.equals(mPowerValue)) {
                if(!TextUtils.isEmpty(mOpenUrl) && !TextUtils.isEmpty(mOpenUrl)) {
                    ImageLoaderUtil.getInstance().displayImage(that, R.drawable.drawable_panel_sp_power, mOpenUrl, mPowerView);
                }

                mPowerOnRootView.setVisibility(View.VISIBLE);
            }else if(mCloseValue.equals(mPowerValue)){
                if(!TextUtils.isEmpty(mCloseUrl) && !TextUtils.isEmpty(mCloseUrl)) {
                    ImageLoaderUtil.getInstance().displayImage(that, R.drawable.drawable_panel_sp_power, mCloseUrl, mPowerView);
                }

                mPowerOnRootView.setVisibility(View.INVISIBLE);
                mPowerOffRootView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Flips the shown power state at once and sends a single-key command with the new value; an
     * unknown state sends nothing.
     */
    private void doPower() {
        if(mOpenValue.equals(mPowerValue)) {
            mPowerValue = mCloseValue;
            mPowerOnRootView.setVisibility(View.INVISIBLE);
            mPowerOffRootView.setVisibility(View.VISIBLE);

            Map<String,String> cmd = new HashMap<>();
            cmd.put(mPowerKey,mCloseValue);
            sendCmd(cmd);
        }else if(mCloseValue.equals(mPowerValue)){
            mPowerValue = mOpenValue;
            mPowerOnRootView.setVisibility(View.VISIBLE);
            mPowerOffRootView.setVisibility(View.INVISIBLE);

            Map<String,String> cmd = new HashMap<>();
            cmd.put(mPowerKey,mOpenValue);
            sendCmd(cmd);
        }
    }

    /**
     * Takes the first key with property id SN_MODE; its key name replaces the mode key from the
     * intent.
     */
    private void initMode(List<KeyItem> keys) {
        if(keys != null && keys.size() > 0) {
            for(int i=0;i<keys.size();i++) {
                KeyItem item = keys.get(i);
                String propId = item.getSnPropertyId();
                if("SN_MODE".equals(propId)) {
                    mModeKey = item.getKey();
                    modeKey = item;
                    break;
                }
            }
        }

        if(modeKey != null) {
            List<String> keyOptions = modeKey.getK();
            List<String> valueOptions = modeKey.getV();

            // The mode name is the V entry at the index of mModeValue in K; a value not in K falls
            // back to index 0, the first name.
            int index = 0;
            if(keyOptions != null && keyOptions.size() > 0) {
                for(int i=0;i<keyOptions.size();i++) {
                    String mKey = keyOptions.get(i);
                    if(mModeValue.equals(mKey)) {
                        index = i;
                        break;
                    }
                }
            }

            if(valueOptions != null && valueOptions.size() > index) {
                mModeName = valueOptions.get(index);
            }
        }

        // The name view is set even with no mode key, then to the empty default.
        setName(mModeName);
    }

    /**
     * Takes the first key with property id SN_START.
     */
    private void initStartup(List<KeyItem> keys) {
        if(keys != null && keys.size() > 0) {
            for(int i=0;i<keys.size();i++) {
                KeyItem item = keys.get(i);
                String propId = item.getSnPropertyId();
                if("SN_START".equals(propId)) {
                    startupKey = item;
                    break;
                }
            }
        }

        if(startupKey != null) {
            mStartupKey = startupKey.getKey();

            List<String> snV = startupKey.getSnV();
            List<String> options = startupKey.getK();

            // The startup value is the K entry whose snV is "1"; if several are "1", the last
            // wins, and with none "1" stays.
            if(snV != null && snV.size() > 0) {
                for(int i=0;i<snV.size();i++) {
                    String cur = snV.get(i);
                    if("1".equals(cur)) {
                        if(options != null && options.size() > i) {
                            mStartupValue = options.get(i);
                        }
                    }
                }
            }

        }

    }

    /**
     * Records the first SN_STATUS key's name for doStartup and for the receiver's start check.
     */
    private void initStatus(List<KeyItem> keys) {
        if(keys != null && keys.size() > 0) {
            for(int i=0;i<keys.size();i++) {
                KeyItem item = keys.get(i);
                String propId = item.getSnPropertyId();
                if("SN_STATUS".equals(propId)) {
                    mStatusKey = item.getKey();
                    break;
                }
            }
        }
    }

    /**
     * Takes the first key with property id SN_PREDICT_TIME and computes its value the same way
     * refresh does for type "2" rows.
     */
    private void initPredictTime(List<KeyItem> keys) {
        if(keys != null && keys.size() > 0) {
            for(int i=0;i<keys.size();i++) {
                KeyItem item = keys.get(i);
                String propId = item.getSnPropertyId();
                if("SN_PREDICT_TIME".equals(propId)) {
                    predictTime = item;
                    break;
                }
            }
        }

        if(predictTime != null) {
            String time = "";
            String timeName = "";
            boolean isInRange = false;

            String cmdValue = "";
            String description = "";

            String type = predictTime.getType();

            List<SubValueRangeItem> subValueRange = predictTime.getSubValueRange();
            // As in refresh, vr and d keep the last entry's values when no entry matches the mode,
            // and are read only when one does.
            if(subValueRange != null && predictTime.getSubValueRange().size() > 0) {
                for(int i=0;i<predictTime.getSubValueRange().size();i++) {
                    SubValueRangeItem item = predictTime.getSubValueRange().get(i);
                    String key = item.getK();
                    String value1 = item.getV();
                    time = item.getVr();
                    timeName = item.getD();
                    if(!TextUtils.isEmpty(mModeKey) && key.equals(mModeKey) && !TextUtils.isEmpty(value1) && value1.equals(mModeValue)) {
                        isInRange = true;
                        break;
                    }
                }
            }

            if("2".equals(type)) {
                int min = Integer.valueOf(predictTime.getMin());
                int max = Integer.valueOf(predictTime.getMax());
                // With no entry for the mode the predicted time is the key's minimum.
                if(!isInRange) {
                    description = String.valueOf(min);
                    cmdValue = String.valueOf(min);
                }else {
                    if(!TextUtils.isEmpty(time)) {
                        String[] times = time.split(",");
                        if(times != null && times.length == 2) {
                            min = CommonUtils.string2Int(times[0]);
                            max = CommonUtils.string2Int(times[1]);
                            try {
                                predictTime.setMin(Integer.toString(min));
                                predictTime.setMax(Integer.toString(max));
                            } catch (Exception e) {
                                LogX.e(TAG,"refreshList:e="+e);
                            }
                        }
                    }

                    // Unlike the list rows, the mode's value here is not clamped into the range.
                    if(TextUtils.isEmpty(timeName)) {
                        timeName = String.valueOf(min);
                    }

                    description = timeName;

                    cmdValue = timeName;
                }
            }

            // For any type but "2" the value and command value stay empty strings.
            try {
                predictTime.setValue(description);
                predictTime.setCmdValue(cmdValue);
                predictTime.setComType(type);
            } catch (Exception e) {
                LogX.e(TAG,"refreshList:e="+e);
            }


        }

        // The header is inflated and added even without a predicted-time key; mTimeView exists
        // only from here on.
        View header = LayoutInflater.from(that).inflate(R.layout.view_panel_setting_header,null);
        mTimeView = (TextView) header.findViewById(R.id.time);

        if(predictTime != null) {
            String name = predictTime.getName();
            String value = predictTime.getValue();
            // Shows the key's name and its value converted from minutes by DateUtils.min2DHM.
            mTimeView.setText(name+"  "+ DateUtils.min2DHM(value));
        }

        // The header takes list position 0, which the item click handler subtracts.
        mListView.addHeaderView(header);
    }

    /**
     * Shows a loading dialog that stays until the receiver sees a failure or the device's start.
     */
    private void doStartup() {
        displayProgressDialog("加载中...");

        List<KeyItem> keys = mSettingAdapter.getDatas();

        Map<String,String> cmd = new HashMap<>();

        if(keys != null && keys.size() > 0) {
            for(int i=0;i<keys.size();i++) {
                KeyItem item = keys.get(i);
                final String key = item.getKey();
                final String cmdValue = item.getCmdValue();

                // Only rows changed in an editor are sent; rows left at their defaults are not.
                if(item.isModify()) {
                    cmd.put(key,cmdValue);
                }
            }
        }

        // Mode and startup are put after the rows, so they win if a row shares their key.
        cmd.put(mModeKey,mModeValue);
        cmd.put(mStartupKey,mStartupValue);

        // Panel style 1 also sends status "2" with the startup command.
        if(mPanelStyle == 1) {
            cmd.put(mStatusKey,"2");
        }

        sendCmd(cmd);
    }

    /**
     * Opens the running-state screen for this device, mode and style through the proxy, when a
     * bundle is built, and then closes this one.
     */
    private void doStartSuccess() {
        hideProgressDialog();
        Bundle bundle = IntentUtils.gotoWashingStateActivity(that,mMacId,mPreNickName,mDeviceCategory,mPanelStyle,mModeValue);
        if(bundle != null) {
            startActivityByProxy(WashingStateActivity.class.getName(),bundle);
        }

        close();
    }

    /**
     * Sends the command for this device together with the device state before and after the
     * change.
     */
    private void sendCmd(Map<String,String> cmd) {
        int panelStyle = mPanelStyle;
        String macId = mMacId;
        String cmdString = PanelCmdUtils.getCmd(cmd);

        // msg is the state as JSON before the command values are applied; nMsg below is the same
        // object after.
        String msg = new Gson().toJson(mPushMessage);
        if(mPushMessage != null && mPushMessage.getStateSet() != null) {
            List<PushMessageItem> stateSet = mPushMessage.getStateSet();
            // Each state item whose name is a command key takes the new value; the change is made
            // in mPushMessage itself.
            for(PushMessageItem item : stateSet) {
                if(cmd != null && cmd.size() > 0) {
                    for (String key : cmd.keySet()) {
                        String nValue = cmd.get(key);
                        if(item.getState().equals(key)) {
                            item.setValue(nValue);
                            break;
                        }
                    }
                }
            }
        }

        String nMsg = new Gson().toJson(mPushMessage);
        PanelCmdUtils.sendCmd(that,panelStyle ,macId ,cmdString ,nMsg , msg);
    }

    /**
     * Listens for the host's device-state broadcasts.
     */
    private void registerDeviceStatusReceiver() {
        isRegisterStatus = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivaro.smarthome.host");
        // From Android 13 the not-exported flag is passed, so only broadcasts from this app reach
        // the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            that.registerReceiver(mReveiverFromHost, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            that.registerReceiver(mReveiverFromHost, intentFilter);
        }
    }

    private void unregisterDeviceStatusReceiver() {
        if(isRegisterStatus) {
            that.unregisterReceiver(mReveiverFromHost);
        }
    }

    private BroadcastReceiver mReveiverFromHost = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // pushContext holds the state JSON and cmd_fail tells whether the last command failed.
            String msg = intent.getStringExtra("pushContext");
            Boolean result = intent.getBooleanExtra("cmd_fail",false);
            LogX.d(TAG,"onReceive:msg="+msg+";result="+result);
            if (TextUtils.isEmpty(msg)) {
                return;
            }

            // Pushes for other devices are ignored; a push counts as this device's if its text
            // contains the mac id anywhere.
            if (!msg.contains(mMacId)) {
                return;
            }

            // On failure the loading dialog closes and a retry message shows, but the pushed state
            // is still taken.
            if(result) {
                hideProgressDialog();
                Toast.makeText(context,"操作失败，请重试！",Toast.LENGTH_SHORT).show();
            }

            mDeviceStatus = msg;

            PushMessage pushMessage;
            try {
                pushMessage = new Gson().fromJson(msg, PushMessage.class);
            } catch (Exception e) {
                LogX.e(TAG,"e="+e);
                return;
            }
            // An unparsable push or one with no state list leaves mPushMessage unchanged.
            if (pushMessage == null || pushMessage.getStateSet() == null) {
                return;
            }
            mPushMessage = pushMessage;

            List<PushMessageItem> stateSet = mPushMessage.getStateSet();
            for (PushMessageItem item : stateSet) {
                // A status other than "1" on a successful command counts as started: the
                // running-state screen opens, this one closes, and the loop stops.
                if (item.getState().equals(mStatusKey)) {
                    if (!item.getValue().equals("1")) {
                        if (!result) {
                            doStartSuccess();
                            break;
                        }
                    }

                }

                // Apart from the status key, only the power key is looked at.
                if(!item.getState().equals(mPowerKey)) {
                    continue;
                }

                String vValue = item.getValue();
                // Power off closes the screen only when the command did not fail; power on just
                // updates the view.
                if(vValue.equals(mCloseValue) && !result) {
                    powerOff();
                    break;
                }else if(vValue.equals(mOpenValue)) {
                    powerOn();
                }
            }

            // Runs for every accepted push, even after doStartSuccess has closed the screen.
            refreshView(mPreNickName,panelInfo,mPushMessage);
        }
    };

}
