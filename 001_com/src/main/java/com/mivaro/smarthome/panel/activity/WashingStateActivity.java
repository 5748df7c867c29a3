/*
 * Shows the live state of a washing-machine style device and lets the user stop the cycle or
 * change its settings. initData reads the launch extras, the stored device state (PushMessage) and
 * the panel template JSON, and picks out the key items by their snPropertyId. creatViewsByJson
 * then builds views from the template containers, and refreshView maps the current state values to
 * labels, rebuilds the modify data and pushes the state into the views in listview. A broadcast
 * receiver replaces pushMessage with each push for this device and calls refreshView again.
 * Commands go to PanelCmdUtils.sendCmd together with the updated state and the state before the
 * change, as JSON.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.mivaro.smarthome.panel.bean.panel.SubValueRangeItem;
import com.mivaro.smarthome.panel.util.CommonUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.panel.util.IntentUtils;
import com.mivaro.smarthome.panel.util.PanelCmdUtils;
import com.mivaro.smarthome.panel.util.SPUtils;
import com.mivaro.smarthome.panel.view.BaseView;
import com.mivaro.smarthome.panel.view.childenlock.ChildLock;
import com.mivaro.smarthome.panel.view.dialog.PanelDialog;
import com.mivaro.smarthome.panel.view.dialog.PanelDialogManager;
import com.mivaro.smarthome.panel.view.fanswitch.FanSwitch;
import com.mivaro.smarthome.panel.view.healthpot.ModifyParaView;
import com.mivaro.smarthome.panel.view.more.pop.AirDataUtils;
import com.mivaro.smarthome.panel.view.powerbutton.PowerButton;
import com.mivaro.smarthome.panel.view.title.TitleView;
import com.mivaro.smarthome.panel.view.washingstate.WashingState;
import com.mivaro.smarthome.panel.view.washingstep.WashingStep;
import com.mivaro.smarthome.panel.view.washingstep.WashingStepImage;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fields set in initData (step, status, mode, start, power and the rest) are read later by
 * getView, refreshView and initModifyData, so initData must run before the views are built.
 */
public class WashingStateActivity extends BaseActivity {

    private LinearLayout mRootView;
    private ImageView mBoomRootView;
    private LinearLayout mMiddleRootView,footRootView;
    private FrameLayout mTopRootView;

    /**
     * Panel template JSON looked up by device category; it is parsed once in initData for the keys
     * and again in creatViewsByJson for the layout.
     */
    private String mTemplate;

    private TitleView mTitleView;
    private RelativeLayout mTitleContainerView;
    private TextView mNameView;
    private TextView mStateView;

    private ImageView topimage;
    private ScrollView mMiddleScrollView;
    private SettingAdapter mSettingAdapter;

    //设备的唯一标志
    public String mMacId;
    //网关Id
    private String mGwId;
    //上一次的名字
    private String mPreNickName;
    //设备类型
    private String mDeviceCategory;
    private static final String TAG = "WashingStateActivity";
    // 面板类型
    private int mPanelStyle = 0;

    /**
     * Accent color: the template background replaces it when Color.parseColor accepts it. It is
     * passed to the child views and used to tint the stop button.
     */
    private String bgColor="#00B4FA";
    /**
     * Holds every view built for the TOP3 and MIDDLE3 containers, plus the child lock and fan
     * switches; refreshView calls onRefreshView on each of them when the screen stays open.
     */
    private List<BaseView> listview=new ArrayList<BaseView>();
    /**
     * Color of the middle area, replaced by a MIDDLE3 background that parses; it is handed to
     * WashingStep.
     */
    private String middleColor="#ffffff";
    /**
     * Components of the MIDDLE2 container. No views are built from them; initModifyData turns them
     * into the entries of datas.
     */
    public List<ComponentItem> components;
    public List<KeyItem> keys;
    /**
     * This same list object is given to ModifyParaView.creator, and initModifyData clears and
     * refills it on each refresh.
     */
    public List<KeyItem> datas=new ArrayList<KeyItem>();
    /**
     * Current device state; it stays null when no stored state exists, is replaced by each
     * matching broadcast and is changed locally before commands are sent.
     */
    private PushMessage pushMessage;
    private PanelInfo panelInfo;
    /**
     * Key items found by snPropertyId in initData; any of them stays null when the template has no
     * key with that id.
     */
    private KeyItem  start,mode,step,status,power,worktime;
    private boolean isRegisterStatus=false;
    /**
     * startupKey is the first SN_START key, found by initStartup; child and fan add extra switches
     * to the MIDDLE3 container when present.
     */
    private KeyItem startupKey,child,fan;
    /**
     * mStartupValue is the option key whose standard value is "1", defaulting to "1" when none is
     * found.
     */
    private String mStartupValue="1",mStartupKey,mStatusKey;
    /**
     * mModeValue comes from the launch extra "value"; together with mModeKey it selects the mode
     * exclusions and the per-mode ranges in initModifyData.
     */
    private String mModeKey="",mModeValue="";
    /**
     * Label of the current step, shown in the stop confirmation; it keeps its last value when the
     * state has no step value.
     */
    private String stepShow="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panel_washingstatelayout);
        // Keys and template are read first, then the title and views are built, and the views are
        // created before refreshView first runs.
        initData();
        initTitle();
        initView();
        creatViewsByJson();
        // The receiver is registered after the views exist, so every push refreshes views that are
        // already built.
        registerDeviceStatusReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the "mOnShow" preference to "0" when the screen closes.
        SPUtils.saveString(that, "mOnShow", "0");

        // Unregisters only when registerDeviceStatusReceiver ran, through the isRegisterStatus
        // flag.
        unregisterDeviceStatusReceiver();
    }


    private void initData() {

        // Clearing this flag lets refreshView open the finish screen one time during this run.
        SPUtils.saveString(that, "mOnFinishShow", "0");

        Intent intent = that.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mMacId = bundle.getString("mac_id");
                mPreNickName = bundle.getString("mc_name");
                mDeviceCategory = bundle.getString("device_category");
                // Read straight from the intent with default 0; a nonzero style adds the title
                // menu and changes how the stop action rewrites the local status.
                mPanelStyle = intent.getIntExtra("panel_style",0);
                mModeValue=bundle.getString("value");
                // The gateway id stays null when the local device store has no entry for this
                // device.
                SmartDeviceInfo mSmartDeviceInfo=SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId(mMacId);
                if(mSmartDeviceInfo !=null){
                    mGwId=mSmartDeviceInfo.getGwId();
                }
            }
            // The template is looked up even when the bundle is missing, using whatever category
            // was read.
            mTemplate = PanelConstant.getString(that, mDeviceCategory);

        } else {
            // With no intent the method returns early, leaving pushMessage, panelInfo and all key
            // fields null.
            mMacId = "";
            mPreNickName = "洗衣机";
            mDeviceCategory = "";
            return;
        }


        String stateSet = "";
        try {
            // A failed read is logged and leaves the empty string, so pushMessage stays null.
            stateSet = SmartDeviceManager.getSingleton().getRemoteStateSetByDeviceId(mMacId);
        } catch (Exception e) {
            LogX.e(TAG, "initData:e="+e);
        }
        if(!TextUtils.isEmpty(stateSet)) {
            pushMessage = new Gson().fromJson(stateSet, PushMessage.class);
        }


        // Only a response whose desc is "SUCCESS" and that carries data is accepted; otherwise the
        // method returns with every key field still null.
        ShowApiResponse<PanelInfo> showApiResponse = GsonUtils.fromJson(mTemplate, new TypeToken<ShowApiResponse<PanelInfo>>(){}.getType());
        if(showApiResponse != null && "SUCCESS".equals(showApiResponse.desc)) {
            if(showApiResponse.data != null) {
                panelInfo = showApiResponse.data;
            }else{
                LogX.e(TAG,"-----数据解析失败-----");
                return;
            }
        }else{
            LogX.e(TAG,"-----数据解析失败-----");
            return;
        }
        List<KeyItem> mKeysItems = panelInfo.getKeys();
        if(null == mKeysItems){
            return;
        }

        // initStartup keeps the first SN_START key, while the loop below has no break and keeps
        // the last key for each id. With two SN_MODE keys, for example, mode ends up as the
        // second.
        initStartup(mKeysItems);
        for(int i=0;i<mKeysItems.size();i++){
            if(mKeysItems.get(i)!=null&&"SN_STEP".equals(mKeysItems.get(i).getSnPropertyId())){
                step=mKeysItems.get(i);
            }
            if(mKeysItems.get(i)!=null&&"SN_REMAIN_TIME".equals(mKeysItems.get(i).getSnPropertyId())){
                worktime=mKeysItems.get(i);
            }
            if(mKeysItems.get(i)!=null&&"SN_STATUS".equals(mKeysItems.get(i).getSnPropertyId())){
                status=mKeysItems.get(i);
                mStatusKey=mKeysItems.get(i).getKey();
            }
            if(mKeysItems.get(i)!=null&&"SN_MODE".equals(mKeysItems.get(i).getSnPropertyId())){
                mode=mKeysItems.get(i);
                mModeKey=mode.getKey();

            }
            if(mKeysItems.get(i)!=null&&"SN_POWER".equals(mKeysItems.get(i).getSnPropertyId())){
                power=mKeysItems.get(i);
            }
            if(mKeysItems.get(i)!=null&&"SN_START".equals(mKeysItems.get(i).getSnPropertyId())){
                start=mKeysItems.get(i);
            }
            if (mKeysItems.get(i)!=null&& "SN_CHILD_SAFETY_LOCK".equals(mKeysItems.get(i).getSnPropertyId())) {
                child=mKeysItems.get(i);
            }
            if (mKeysItems.get(i)!=null&& "SN_FAN".equals(mKeysItems.get(i).getSnPropertyId())) {
                fan=mKeysItems.get(i);
            }

        }

    }

    /**
     * Finds the first SN_START key and takes, as mStartupValue, the option key at the index whose
     * standard value is "1". Example: snV ["0","1"] and k ["10","11"] give "11". When several
     * entries are "1", the last one wins. When there is no such key, mStartupKey stays null and
     * mStartupValue stays "1".
     */
    private void initStartup(List<KeyItem> mKeysItems) {
        if (mKeysItems!=null && mKeysItems.size()>0) {
            for (int i=0;i<mKeysItems.size();i++) {
                KeyItem k=mKeysItems.get(i);
                if ("SN_START".equals(k.getSnPropertyId())) {
                    startupKey=k;
                    break;
                }
            }
        }
        if (startupKey!=null) {
            mStartupKey=startupKey.getKey();
            List<String> snVs=startupKey.getSnV();
            List<String> keyOptions=startupKey.getK();
            if (snVs!=null && snVs.size()>0) {
                for (int i=0;i<snVs.size();i++) {
                    String value=snVs.get(i);
                    if ("1".equals(value) && keyOptions!=null && keyOptions.size()>i) {
                        mStartupValue=keyOptions.get(i);
                    }
                }
            }
        }
    }

    /**
     * Builds the title bar with the device name and ids. The more menu is filled only for panel
     * style 0, from the template's menu config, and back returns RESULT_GOTO_DEVICELIST so the
     * caller goes to the device list.
     */
    private void initTitle() {
        mTitleContainerView = (RelativeLayout) findViewById(R.id.title);
        mTitleView = new TitleView(that);
        mTitleView.setTitleBackgroud(R.color.transparent);
        mTitleView.setTitle(mPreNickName);
        mTitleView.setDatas(mMacId,mMacId, mPreNickName, mDeviceCategory,mGwId);
        if (mPanelStyle == 0) {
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
                that.setResult(IntentUtils.RESULT_GOTO_DEVICELIST);
                that.finish();
            }
        });
    }


    private void initView() {

        mRootView = (LinearLayout) findViewById(R.id.root);

        mTopRootView = (FrameLayout) findViewById(R.id.top_root);
        topimage=(ImageView) findViewById(R.id.topimage);
        mMiddleRootView = (LinearLayout) findViewById(R.id.showstate);
        mNameView = (TextView) findViewById(R.id.name);
        footRootView = (LinearLayout) findViewById(R.id.footer_root);
        mStateView = (TextView) findViewById(R.id.startup);
        mMiddleScrollView = (ScrollView) findViewById(R.id.scrollViewboder);
        mBoomRootView = (ImageView) findViewById(R.id.startup_bg);
        // The stop button asks for confirmation, naming the current step from stepShow.
        mBoomRootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                String strMsg="是否确定停止"+stepShow+"？";
                PanelDialogManager dialog = new PanelDialogManager(that, "#00B4FA");
                dialog.show(false, strMsg, null, true, "否", "是", new PanelDialog.OnListener() {

                    @Override
                    public void onConfirm() {
                        // Finds the raw status value in the state set; when the status key is
                        // absent it stays empty, nothing matches below and no command is sent.
                        String status1 = "";
                        for (PushMessageItem key : pushMessage.getStateSet()) {
                            if (key.getState().equals(status.getKey())) {
                                status1 = key.getValue();
                                break;
                            }
                        }
                        // The status value is located in status.getK() and read through its
                        // standard value at the same index: "2" sends start value "0", "3" sends
                        // "1", and "4" only closes the screen. Example: k ["a","b"], snV ["2","3"]
                        // and current "a" send "0".
                        for (int i = 0; i < status.getK().size(); i++) {
                            if (!TextUtils.isEmpty(status1)&&status1.equals(status.getK().get(i))) {
                                // The progress dialog is hidden later by refreshView when it
                                // closes the screen, or by the receiver when a push reports
                                // cmd_fail.
                                displayProgressDialog("加载中...");
                                String v = "";
                                if (status.getSnV().get(i).equals("2")) {
                                    v = "0";
                                } else if (status.getSnV().get(i).equals("3")) {
                                    v = "1";
                                } else if (status.getSnV().get(i).equals("4")) {
                                    that.finish();
                                    return;
                                }
                                // The state is captured before the local changes, so
                                // PanelCmdUtils.sendCmd receives both the updated state and the
                                // one before it.
                                String oldJsonStr = new Gson().toJson(pushMessage);
                                for (PushMessageItem key : pushMessage.getStateSet()) {
                                    // For a nonzero panel style the local status is set to "3"
                                    // when stopping with "0", and to "2" otherwise, before any
                                    // push confirms it.
                                    if(mPanelStyle != 0) {
                                        if (status.getKey().equals(key.getState())) {
                                            key.setValue(v.equals("0")?"3":"2");
                                        }
                                    }
                                    if (start.getKey().equals(key.getState())) {
                                        key.setValue(v);
                                    }
                                }
                                // Sends a single pair built by getCmd, for example
                                // {"startKey":"0"}.
                                String cmd = getCmd(start.getKey(), v);
                                String oldDataJsonStr = new Gson().toJson(pushMessage);
                                PanelCmdUtils.sendCmd(that, mPanelStyle, mMacId, cmd,oldDataJsonStr,oldJsonStr);

                                // Refreshes from the locally changed state so the screen reacts
                                // before the device's push arrives.
                                refreshView();
                            }

                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });

            }
        });

    }

    /**
     * Builds the layout from the template: it sets the root background and tints the stop button,
     * then creates the container views and refreshes them once. An empty template or a response
     * that is not "SUCCESS" only logs.
     */
    private void creatViewsByJson() {
        if(TextUtils.isEmpty(mTemplate)) {
            LogX.e(TAG,"-----返回json面板结构为空-----");
            return;
        }

        LogX.e(TAG,"---josn="+mTemplate);
        ShowApiResponse<PanelInfo> showApiResponse = GsonUtils.fromJson(mTemplate, new TypeToken<ShowApiResponse<PanelInfo>>(){}.getType());
        if(showApiResponse != null && "SUCCESS".equals(showApiResponse.desc)) {
            if(showApiResponse.data != null) {
                String strBackgroud=showApiResponse.data.getBackgroud();
                try {
                    // When the template background fails to parse, the default bgColor is kept and
                    // applied instead.
                    mRootView.setBackgroundColor(Color.parseColor(strBackgroud));
                    bgColor = strBackgroud;
                }catch (Exception e) {
                    LogX.e(TAG,"---背景颜色错误--");
                    mRootView.setBackgroundColor(Color.parseColor(bgColor));
                }
                // The tint uses the final bgColor, either the template color or the default.
                mBoomRootView.getBackground().setColorFilter(Color.parseColor(bgColor), PorterDuff.Mode.SRC_ATOP);
                List<ContainersItem> containers = showApiResponse.data.getContainers();
                List<KeyItem> keys=showApiResponse.data.getKeys();

                // Missing keys or containers stop view creation, so refreshView does not run from
                // here.
                if(keys==null||containers==null){
                    return;
                }

                if(containers != null){
                    creatControllerStatePanel(that,containers,keys,mMiddleRootView);
                    refreshView();

                }else{
                    LogX.e(TAG,"-----面板结构数据containers为空-----");
                }
            }else{
                LogX.e(TAG,"-----数据解析失败-----");
            }
        }else{
            LogX.e(TAG,"-----数据解析失败-----");
        }
    }

    /**
     * Walks the containers by containerId and skips those with no id or no components. TOP3 gets a
     * background, an image and right-aligned views. MIDDLE2 only keeps its components for the
     * modify data. MIDDLE3 gets colors and views, followed by the child lock and fan switches.
     * Other ids are ignored, and when several MIDDLE2 containers exist the last one is kept.
     */
    private void creatControllerStatePanel(Context context, List<ContainersItem> containers, List<KeyItem> keys, LinearLayout mMiddleRootView) {
        List<ComponentItem> components=null;
        for(int i = 0 ; i <containers.size() ; i++){
            ContainersItem mContainersItem = containers.get(i);
            String backgroud=mContainersItem.getBackgroud();
            String mImage=mContainersItem.getImage();
            String layoutId = mContainersItem.getContainerId();
            if(TextUtils.isEmpty(layoutId))
                continue;
            List<ComponentItem> mComponentItem= mContainersItem.getComponent();
            if(mComponentItem==null){
                continue;
            }
            switch(layoutId){
                case "TOP3":
                    if(!TextUtils.isEmpty(backgroud)){
                        mTopRootView.setBackgroundColor(Color.parseColor(backgroud));
                    }
                    if(!TextUtils.isEmpty(mImage)){
                        // Loads the container image URL into topimage, passing bg_panel_top as the
                        // drawable argument.
                        ImageLoaderUtil.getInstance().displayImage(context,R.drawable.bg_panel_top,mImage,topimage);
                    }
                    List<BaseView> topviewList=getViewList(context, mComponentItem, keys);
                    listview.addAll(topviewList);
                    for(View view:topviewList){
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Each top view sits at the right edge, vertically centered, on top of the
                        // top image.
                        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                        view.setLayoutParams(params);
                        mTopRootView.addView(view);
                    }
                    break;
                case "MIDDLE2":
                    components=mContainersItem.getComponent();
                    break;
                case "MIDDLE3":
                    if(!TextUtils.isEmpty(backgroud)){
                        // An unparsable MIDDLE3 background is only logged and leaves both areas
                        // unchanged; a missing one falls back to middleColor.
                        try {
                            mMiddleScrollView.setBackgroundColor(Color.parseColor(backgroud));
                            footRootView.setBackgroundColor(Color.parseColor(backgroud));
                            middleColor = backgroud;
                        }catch (Exception e){
                            LogX.e(TAG,"---------中部背景颜色错误");
                        }
                    }else{
                        mMiddleScrollView.setBackgroundColor(Color.parseColor(middleColor));
                        footRootView.setBackgroundColor(Color.parseColor(middleColor));
                    }
                    List<BaseView> viewList=getViewList(context, mComponentItem, keys);
                    listview.addAll(viewList);
                    for(View view:viewList){
                        mMiddleRootView.addView(view);
                    }
                    //儿童锁
                    if(child!=null){
                        // The child lock and fan switches are appended after the template's own
                        // MIDDLE3 views and are added to listview so they get refreshed too.
                        ChildLock childlock=new ChildLock(that, child, mMacId, bgColor);
                        mMiddleRootView.addView(childlock);
                        listview.add(childlock);
                    }
                    //风扇开关
                    if(fan!=null){
                        FanSwitch fansh=new FanSwitch(that, fan, mMacId, bgColor);
                        mMiddleRootView.addView(fansh);
                        listview.add(fansh);
                    }
                    break;
                default:
                    break;
            }
        }

        // Stored for initModifyData; components stays null when no MIDDLE2 container exists, and
        // initModifyData then returns without filling datas.
        this.keys = keys;
        this.components = components;
    }

    /**
     * 创建控件，并赋值
     *
     * @param context
     * @param mComponentItems
     * @param allKeys
     * @return
     */
    public List<BaseView> getViewList(Context context, List<ComponentItem> mComponentItems, List<KeyItem> allKeys) {
        // Each com entry is a String array: index 0 is the component type and index 1 a
        // comma-separated list of key names. Every entry yields one view, so one component can
        // produce several. The names are resolved in their listed order against allKeys, and
        // unknown names get a placeholder from getDefultKey. Example: "a,b" with only "b" defined
        // gives [placeholder a, b]. When allKeys is null the list passed on is empty.
        List<BaseView> baseViews=new ArrayList<BaseView>();
        for(int i=0;i<mComponentItems.size();i++){
            KeyItem  mKeyItem=null;
            List<KeyItem> keys=new ArrayList<KeyItem>(1);
            ComponentItem comonent=mComponentItems.get(i);
            if (comonent.getCom()!=null&&comonent.getCom().size()>0) {
                for(int j=0;j<comonent.getCom().size();j++){

                    if(allKeys!=null){
                        //创建组件key的集合
                        String[]  keyStr=((String[])comonent.getCom().get(j))[1].split(",");
                        //此处解决组件中key无序问题
                        keys=new ArrayList<KeyItem>(keyStr.length);
                        for(int t=0;t<keyStr.length;t++){
                            boolean isFind=false;
                            //拿到组件中每一个key进行匹配
                            String m=keyStr[t];
                            //去搜索key对象
                            for(int k=0;k<allKeys.size();k++){
                                mKeyItem=allKeys.get(k);
                                if(mKeyItem.getKey().equals(m)){
                                    // Adding at index t works because exactly one key is added for
                                    // each t, in order.
                                    keys.add(t, mKeyItem);
                                    isFind=true;
                                    break;
                                }
                            }
                            if(!isFind){
                                LogX.e("CommonUtils", "--------没有找到组件对应的key-------" + m);
                                keys.add(t, getDefultKey(m));
                            }
                        }
                    }

                    baseViews.add(getView(context,((String[])comonent.getCom().get(j))[0], keys));
                }
            }

        }
        return baseViews;
    }

    /**
     * Builds a placeholder KeyItem that keeps the key name m. SN_CLOUD_TIMER gets its own display
     * name, and every other name gets the generic unknown label.
     */
    public KeyItem getDefultKey(String m) {
        KeyItem item=new KeyItem();
        if ("SN_CLOUD_TIMER".equals(m)) {
            item.setKey("SN_CLOUD_TIMER");
            item.setName("定时");
        }else{
            item.setKey(m);
            item.setName("未知");
        }
        return item;
    }

    // 组件
    public BaseView getView(Context context,String component, List<KeyItem> keys) {

        // Most cases build their view from the key fields found in initData and ignore the
        // resolved keys. Only COM_POWER uses the keys and the current state. An unknown type
        // returns an empty BaseView, so each com entry still yields one view.
        switch (component) {

            case "COM_STEP":
                WashingStep waststep=new WashingStep(that, step, status,bgColor,middleColor);
                return waststep;
            case "COM_REMAIN_TIME":
                WashingState state=new WashingState(that, step, worktime, status);
                return state;
            case "COM_POWER":
                return PowerButton.creator(context,keys,pushMessage,mMacId, mPanelStyle);
            case "COM_MODIFY_CONFIG":
                // The modify view gets the start key and the shared datas list; on confirm, its
                // edited keys go to doModify.
                return ModifyParaView.creator(that, start,datas,bgColor)
                        .setOnConfirmListener(new ModifyParaView.OnConfirmListener() {

                            @Override
                            public void onConfirm(List<KeyItem> keys) {
                                doModify(keys);
                            }
                        });
            case "COM_STEP_IMAGE":
                WashingStepImage stepimage1 = new WashingStepImage(that,step,bgColor);
                return stepimage1;
        }
        return new BaseView(context);
    }

    /**
     * 修改
     *
     * @param mKeyItems
     */
    private void doModify(List<KeyItem> mKeyItems) {
        if(mKeyItems == null || mKeyItems.size() == 0){
            return;
        }
        Map<String, String> values = new HashMap<String, String>();
        for (int i = 0; i < mKeyItems.size(); i++) {
            KeyItem key = mKeyItems.get(i);
            String state = key.getKey();
            String value = key.getCmdValue();
            boolean modify=key.isModify();
            if (modify) {
                values.put(state, value);
            }
        }
        sendCmd(values);
    }


    /**
     * Reads the raw values of the mode, status, power, start and step keys from the state set; a
     * key field that is null leaves its value empty. It then decides by the raw status value: "4"
     * opens the finish screen once, "1" closes this screen with RESULT_GOTO_PANELACTIVITY, and any
     * other value updates the labels and views.
     */
    private void refreshView() {
        String modeValue = "", statusValue = "", powerValue="";
        String startValue="",stepValue="";
        for(PushMessageItem item : pushMessage.getStateSet()){
            if (mode!=null) {
                if (item.getState().equals(mode.getKey())) {
                    modeValue = item.getValue();
                }
            }
            if(status!=null){
                if(item.getState().equals(status.getKey())){
                    statusValue = item.getValue();
                }
            }
            if(power!=null){
                if(item.getState().equals(power.getKey())){
                    powerValue=item.getValue();
                }
            }

            if(start!=null){
                if(item.getState().equals(start.getKey())){
                    startValue=item.getValue();
                }
            }
            if(step!=null){
                if(item.getState().equals(step.getKey())){
                    stepValue=item.getValue();
                }
            }
        }

        // stepShow is the display label at the index where the step value appears in step.getK().
        if(!TextUtils.isEmpty(stepValue)){
            for(int i=0;i<step.getK().size();i++){
                if(stepValue.equals(step.getK().get(i)))
                {
                    stepShow=step.getV().get(i);
                    break;
                }
            }
        }
        // With no mode key both lists are empty and the mode label stays empty.
        List<String> keysTemp=mode!=null?mode.getK():new ArrayList<String>();
        List<String> keyValue=mode!=null?mode.getV():new ArrayList<String>();
        String modeShowValue="";
        for(int n=0;n<keysTemp.size();n++){
            if(keysTemp.get(n).equals(modeValue)){

                modeShowValue=keyValue.get(n);
                break;
            }
        }


        // The flag is kept in preferences, so later pushes with status "4" do not open the finish
        // screen again until initData resets it; this branch does not refresh the views.
        if (statusValue.equals("4") && SPUtils.getString(that, "mOnFinishShow").equals("0")) {
            SPUtils.saveString(that, "mOnFinishShow", "1");
            Bundle bundle = new Bundle();
            bundle.putString("mac_id", mMacId);
            bundle.putString("mc_name",mPreNickName);
            bundle.putString("device_category",mDeviceCategory);
            bundle.putString("title", modeShowValue);
            // Request code 0; onActivityResult forwards the finish screen's result and closes this
            // screen.
            startActivityForResultByProxy(WashingFinishActivity.class.getName(), bundle, 0);
        }else if (statusValue.equals("1")) {
            hideProgressDialog();
            that.setResult(IntentUtils.RESULT_GOTO_PANELACTIVITY);
            that.finish();
            return;
        }else {
            // The start button label is taken from the first start option whose key is "0" or "2".
            // Example: k ["1","2"] with v ["Go","Pause"] gives "Pause". When neither key exists,
            // the default label stays.
            String shownuser="完成";
            for(int i=0;i<start.getK().size();i++){
                if("0".equals(start.getK().get(i))){
                    shownuser=start.getV().get(i);
                    break;
                }
                if("2".equals(start.getK().get(i))){
                    shownuser=start.getV().get(i);
                    break;
                }

            }
            if(power!=null){
                String snv="";
                // Looks up the standard value of the current power value. When the power value is
                // not among the options, snv stays empty and the screen stays open.
                for(int j=0;j<power.getK().size();j++){
                    if(power.getK().get(j).equals(powerValue))
                    {
                        snv=power.getSnV().get(j);
                        break;
                    }
                }
                // A standard power value of "0" means the device is off, so the progress dialog is
                // hidden and the screen closes with RESULT_GOTO_PANELACTIVITY.
                if(snv.equals("0")){
                    hideProgressDialog();
                    that.setResult(IntentUtils.RESULT_GOTO_PANELACTIVITY);
                    that.finish();
                    return;
                }
            }


            mNameView.setText(modeShowValue);
            mStateView.setText(shownuser);
            // datas is rebuilt before the views refresh, so the modify view sees the options for
            // the current start and step values.
            initModifyData(startValue,stepValue,keys,components);
            for(BaseView view:listview){
                view.onRefreshView(pushMessage, null);
            }
            super.refreshView(mPreNickName, panelInfo, pushMessage);
        }

    }

    /**
     * 初始化修改单数据
     * @param startValue
     * @param stepValue
     * @param allKeys
     * @param components
     */
    public void initModifyData(String startValue,String stepValue, List<KeyItem> allKeys,  List<ComponentItem> components) {
        if(allKeys==null||components==null){
            return;
        }
        datas.clear();

        JSONObject objval = null;
        if (mode!=null) {
            try {
                // getMutexProperty holds a JSON object that maps a value to a comma-separated list
                // of keys, for example {"2":"K1,K2"}; a missing or invalid object is only logged
                // and means no exclusions.
                objval = new JSONObject(mode.getMutexProperty());
            } catch (Exception e) {
                LogX.e(TAG,"e="+e);
            }
        }
        String[] modeExcludeKeys = null;
        if (objval!=null) {
            Iterator<String> keys = objval.keys();
            String key = null;
            while (keys.hasNext()) {
                key = keys.next();
                if (mModeValue.equals(key)) {
                    String val = objval.optString(key);
                    if (!TextUtils.isEmpty(val)) {
                        modeExcludeKeys = val.split(",");
                    }
                    break;
                }
            }
        }

        for(int m = 0;m<components.size();m++){
            ComponentItem component=components.get(m);
            if (component.getCom()!=null && component.getCom().size()>0) {
                // Only the first com entry of each component is read here, unlike getViewList,
                // which reads all of them.
                String comType=component.getCom().get(0)[0];
                String comkeys=component.getCom().get(0)[1];

                boolean isFound=false;
                if ( modeExcludeKeys!=null && modeExcludeKeys.length>0) {
                    for (int k=0;k<modeExcludeKeys.length;k++) {
                        if (comkeys.equals(modeExcludeKeys[k])) {
                            isFound=true;
                            break;
                        }
                    }
                }
                if (!isFound) {
                    JSONObject obj = null;
                    if (startupKey!=null) {
                        try {
                            obj = new JSONObject(startupKey.getMutexProperty());
                        } catch (Exception e) {
                            LogX.e(TAG, "e="+e);
                        }
                    }
                    String[] exclude = null,excludes1=null;
                    if (obj!=null) {
                        Iterator<String> keys = obj.keys();
                        String key = null;
                        while (keys.hasNext()) {
                            key = keys.next();
                            if (startValue.equals(key)) {
                                String val = obj.optString(key);
                                if (!TextUtils.isEmpty(val)) {
                                    exclude = val.split(",");
                                }
                                break;
                            }
                        }
                    }

                    JSONObject objstep = null;
                    if (startupKey!=null) {
                        try {
                            objstep = new JSONObject(step.getMutexProperty());
                        } catch (Exception e) {
                            LogX.e(TAG, "e="+e);
                        }
                    }
                    if (objstep!=null) {
                        Iterator<String> keys = objstep.keys();
                        String key = null;
                        while (keys.hasNext()) {
                            key = keys.next();
                            if (stepValue.equals(key)) {
                                String val = objstep.optString(key);
                                if (!TextUtils.isEmpty(val)) {
                                    excludes1 = val.split(",");
                                }
                                break;
                            }
                        }
                    }
                    // The start and step exclusions are combined into one list of key names that
                    // are skipped below.
                    exclude = CommonUtils.concat(exclude, excludes1);


                    if(allKeys.size()>0){
                        for (int i = 0; i < allKeys.size(); i++) {
                            KeyItem allKey = allKeys.get(i);
                            if (exclude!=null && exclude.length>0) {
                                boolean isExcluded=false;
                                for (String exKey : exclude) {
                                    if (allKey.getKey().equals(exKey)) {
                                        isExcluded=true;
                                        break;
                                    }
                                }
                                if (isExcluded) {
                                    continue;
                                }
                            }
                            if(comkeys.equals(allKey.getKey())){
                                String value="", cmdValue = "";
                                String iotModeValue = "",iotAllModeValue="";
                                boolean isMatch=false;
                                // A sub-range entry applies only when its k names the mode key and
                                // its v equals mModeValue; the first such entry sets isMatch and
                                // gives its default d as the starting cmdValue.
                                if (allKey.getSubValueRange()!=null && allKey.getSubValueRange().size()>0) {
                                    for (int n=0;n<allKey.getSubValueRange().size();n++) {
                                        SubValueRangeItem svr = allKey.getSubValueRange().get(n);
                                        String svrKey = svr.getK();
                                        iotModeValue = svr.getV();
                                        iotAllModeValue = svr.getVr();
                                        String vdefault = svr.getD();

                                        if (!TextUtils.isEmpty(mModeKey) && svrKey.equals(mModeKey)) {
                                            if (!TextUtils.isEmpty(iotModeValue)&&iotModeValue.equals(mModeValue)) {
                                                isMatch=true;
                                                cmdValue = vdefault;
                                                break;
                                            }
                                        }
                                    }
                                }

                                // Type "2" is numeric. With a matching mode entry, its vr
                                // "min,max" overrides the key's range, which is also written back
                                // onto the key, and the default is clamped into that range.
                                // Example: vr "30,90" with d "20" gives 30, d "100" gives 90, and
                                // an empty d starts from 30. Without a match, value and cmdValue
                                // are both the key's own min.
                                if ("2".equals(allKey.getType())) {
                                    int min = Integer.valueOf(allKey.getMin());
                                    int max = Integer.valueOf(allKey.getMax());
                                    if (isMatch) {
                                        if (!TextUtils.isEmpty(iotAllModeValue)) {
                                            String[] arrays = iotAllModeValue.split(",");
                                            if (arrays!=null && arrays.length==2) {
                                                min=CommonUtils.string2Int(arrays[0]);
                                                max=CommonUtils.string2Int(arrays[1]);
                                                try {
                                                    allKey.setMin(Integer.toString(min));
                                                    allKey.setMax(Integer.toString(max));
                                                } catch (Exception e) {
                                                    LogX.e(TAG, "refreshList:e=" + e);
                                                }
                                            }
                                        }
                                        if (TextUtils.isEmpty(cmdValue)) {
                                            cmdValue = String.valueOf(min);
                                        }
                                        try {
                                            int defaultValue = CommonUtils.string2Int(cmdValue);
                                            if (defaultValue <= min) {
                                                cmdValue = String.valueOf(min);
                                            }
                                            if (defaultValue >= max) {
                                                cmdValue = String.valueOf(max);
                                            }
                                        } catch (Exception e) {
                                            LogX.e(TAG, "e="+e);
                                        }
                                        value = cmdValue;
                                    } else {
                                        value = String.valueOf(min);
                                        cmdValue = String.valueOf(min);
                                    }
                                } else if ("0".equals(allKey.getType())) {
                                    List<String> sKeys = allKey.getK();
                                    String firstKey = "";
                                    if (sKeys != null && sKeys.size() > 0) {
                                        firstKey = sKeys.get(0);
                                    }
                                    if (!isMatch) {
                                        value = firstKey;
                                        cmdValue = firstKey;
                                    } else {
                                        if (TextUtils.isEmpty(cmdValue)) {
                                            cmdValue = firstKey;
                                        }
                                        // the mode's default must be one of the key options
                                        String defaultKey = cmdValue;
                                        cmdValue = "";
                                        if (sKeys != null && sKeys.size() > 0) {
                                            for (int m1 = 0; m1 < sKeys.size(); m1++) {
                                                String s = sKeys.get(m1);
                                                if (s.equals(defaultKey)) {
                                                    value = sKeys.get(m1);
                                                    cmdValue = sKeys.get(m1);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    value = "";
                                    cmdValue = "";
                                }
                                try {
                                    allKey.setValue(value);
                                    allKey.setCmdValue(cmdValue);
                                    allKey.setComType(comType);
                                } catch (Exception e) {
                                    LogX.e(TAG, "refreshList:e=" + e);
                                }
                                // The break keeps the first usable key with this name, so each
                                // component adds at most one entry to datas.
                                datas.add(allKey);
                                break;
                            }
                        }
                    }
                }

            }
        }
    }

    private void registerDeviceStatusReceiver() {
        // The flag lets unregisterDeviceStatusReceiver skip unregistering when registration never
        // ran.
        isRegisterStatus = true;
        IntentFilter REGISTER_FOR_STATUS = new IntentFilter();
        REGISTER_FOR_STATUS.addAction("com.mivaro.smarthome.host");
        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            that.registerReceiver(mReveiverFromHost, REGISTER_FOR_STATUS, Context.RECEIVER_NOT_EXPORTED);
        } else {
            that.registerReceiver(mReveiverFromHost, REGISTER_FOR_STATUS);
        }
    }

    /**
     * Each push whose raw JSON text contains this device's id replaces the whole state and
     * triggers a refresh. A failed command is reported with a toast, but the pushed state is still
     * applied.
     */
    private BroadcastReceiver mReveiverFromHost  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String pushContext = intent.getStringExtra("pushContext");
            if(!TextUtils.isEmpty(pushContext)){
                if(pushContext.contains(mMacId)){
                    pushMessage = new Gson().fromJson(pushContext, PushMessage.class);
                    if(intent.getBooleanExtra("cmd_fail",false)){
                        hideProgressDialog();
                        Toast.makeText(context, "操作失败，请重试！", Toast.LENGTH_SHORT).show();
                    }

                    refreshView();
                }
            }
        }
    };

    private void unregisterDeviceStatusReceiver() {
        if (isRegisterStatus) {
            that.unregisterReceiver(mReveiverFromHost);
        }
    }
    /**
     * Builds a one-pair JSON object by string concatenation, inserting state and value as given;
     * state "K" and value "0" give {"K":"0"}.
     */
    public String getCmd(String state,String value){
        StringBuffer sb=new StringBuffer();
        sb.append("{");
        sb.append("\""+state+"\"");
        sb.append(":");
        sb.append("\""+value+"\"");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Any result from a screen started here, such as the finish screen, becomes this activity's
     * result, and this screen then closes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        that.setResult(resultCode);
        that.finish();
    }

    @Override
    public boolean onBackPressedByProxy() {
        // The device list result is set before the base class handles the back press.
        that.setResult(IntentUtils.RESULT_GOTO_DEVICELIST);
        return super.onBackPressedByProxy();
    }

    /**
     * Returns the accent color in effect: the template background, or the default when it was
     * missing or invalid.
     */
    public String getBgColor() {
        return this.bgColor;
    }


    /**
     * Builds the command from the map, captures the state before the change, then writes each sent
     * value into the state item with the same name. Values whose key has no item are sent but not
     * stored locally. The updated and previous states go to PanelCmdUtils.sendCmd; this method
     * does not refresh the screen, so the views change when the device's push arrives.
     */
    private void sendCmd(Map<String, String> values) {
        int panelStyle = mPanelStyle;
        String macId = mMacId;
        String cmd = PanelCmdUtils.getCmd(values);
        String oldDataJsonStr = new Gson().toJson(pushMessage);
        if(pushMessage != null){
            for(PushMessageItem item : pushMessage.getStateSet()){
                if(values != null && values.size() > 0){
                    for(String key : values.keySet()){
                        String v = values.get(key);
                        if(item.getState().equals(key)){
                            item.setValue(v);
                            break;
                        }
                    }
                }
            }
        }

        String dataJsonStr = new Gson().toJson(pushMessage);
        PanelCmdUtils.sendCmd(that, panelStyle, macId, cmd,dataJsonStr,oldDataJsonStr);
    }

}
