/*
 * Wraps TitleFragment as a LinearLayout for a React Native page. It inflates a layout with a top
 * spacer sized to the status bar, a bottom strip and the title fragment, then configures that
 * fragment from the values given to the constructor. A successful rename is emitted to JavaScript
 * as a "titleUpdate" device event, and a custom back press is sent as a "TitleViewBack" event on
 * this view's id. setGroupList turns flag strings into popup entries and shows the more icon.
 */
package com.mivaro.smarthome.reactnativelibrary.titleui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mivaro.smarthome.SnBaseActivity;
import com.mivaro.smarthome.reactnativelibrary.R;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TitleView extends LinearLayout {
    private View topview;
    private View boomview;
    private final String TAG = TitleView.class.getSimpleName();
    private TitleFragment mTitleFragment;
    private ThemedReactContext mReactContext;
    /**
     * Used as the fragment's initial background; "#00ffffff" has zero alpha, so it is fully
     * transparent.
     */
    private String mBgColor="#00ffffff";
    private Context mContext;
    private View view;
    private String mDeviceId;
    private String mMacId;
    private String mModelId;
    private String mName;
    private String mFamilyId;
    /**
     * When true, the back button sends an event to JavaScript instead of finishing the activity.
     */
    private boolean isCustomBack =false;

    public TitleView(ThemedReactContext reactContext, Context context, String deviceId, String macId,
                     String modelId, String name, String familyId) {
        super(context);
        mReactContext = reactContext;
        mContext = context;
        mDeviceId = deviceId;
        mMacId = macId;
        mModelId = modelId;
        mName = name;
        mFamilyId = familyId;
        initViews();
    }

    /**
     * With attachToRoot set to true, inflate returns this layout itself, so view is this TitleView
     * and lookups search the children just inflated.
     */
    private void initViews() {
        try{
            if (view != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null)
                    parent.removeView(view);
            }
            view = LayoutInflater.from(mContext).inflate(R.layout.reactnative_custom_title_view,
                    this, true);
            int statusBarHeight = ScreenUtils.getStatusBarHeight(mContext);
            topview = view.findViewById(R.id.reactnative_main_top);
            boomview = view.findViewById(R.id.reactnative_main_boom);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topview.getLayoutParams();
            // The top spacer is set to the status bar height so that the title sits below the
            // status bar.
            params.height = statusBarHeight;
            topview.setLayoutParams(params);
        }catch (Exception e){
            // Layout errors are only logged, and initTitleView still runs afterwards.
            LogX.e(TAG,e.getMessage(),e);
        }
        initTitleView();
    }

    private void initTitleView() {
        // mContext must be a SnBaseActivity whose fragment manager holds a TitleFragment under
        // reactnative_main_title. A wrong cast or a null fragment throws here, outside the try
        // block.
        FragmentManager fm = ((SnBaseActivity)mContext).getSupportFragmentManager();
        mTitleFragment = (TitleFragment) fm.findFragmentById(R.id.reactnative_main_title);
        mTitleFragment.setTitleBackgroud(mBgColor);
        mTitleFragment.setPanel(true);
        // The model id is passed as the device category, which onItemClick checks by prefix before
        // deleting.
        mTitleFragment.setDatas(mDeviceId,mName,mModelId,mFamilyId);
        mTitleFragment.setOnBackListener(new TitleFragment.OnBackListener() {
            @Override
            public void onBack() {
                try{
                    // Exceptions from finishing the activity or from emitting the event are only
                    // logged.
                    if (!isCustomBack) {
                        ((SnBaseActivity) mContext).finish();
                    }else{
                        customBack();
                    }
                }catch (Exception e){
                    LogX.e(TAG,e.getMessage(),e);
                }
            }
        });
        mTitleFragment.setTitle(mName);
        mTitleFragment.setOnModifyNameListener(new TitleFragment.OnModifyNameListener() {
            @Override
            public void onModifyName(String newName) {
                // Sets the title again and forwards the new name to JavaScript as the
                // "titleUpdate" device event.
                mTitleFragment.setTitle(newName);
                mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("titleUpdate",newName);
            }
        });
        // The more icon stays hidden until setGroupList supplies entries.
        mTitleFragment.setMoreInVisibility();
    }

    /**
     * Colours the fragment's background, the top spacer and the bottom strip with the same colour;
     * the mBgColor field is not changed.
     */
    public void setmBgColor(String mBgColor) {
        mTitleFragment.setTitleBackgroud(mBgColor);
        if (topview!=null) {
            topview.setBackgroundColor(Color.parseColor(mBgColor));
        }
        if (boomview!=null) {
            boomview.setBackgroundColor(Color.parseColor(mBgColor));
        }
    }

    public void setTextColor(String color){
        mTitleFragment.setTitleColor(color);
        mTitleFragment.setBackViewColor(color);
        mTitleFragment.setMoreViewColor(color);
    }

    public void setTitle(String title){
        mTitleFragment.setTitle(title);
    }

    public boolean isCustomBack() {
        return isCustomBack;
    }

    public void setCustomBack(boolean customBack) {
        isCustomBack = customBack;
    }

    /**
     * Sends an empty event map, addressed by this view's id, through RCTEventEmitter.
     */
    public void customBack(){
        WritableMap event = Arguments.createMap();
        mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),"TitleViewBack", event);
    }

    public void setmDeviceId(String deviceId){
        mTitleFragment.setmDeviceId(deviceId);
    }

    public void setmMacId(String macId){

    }

    /**
     * The model id becomes the fragment's device category, as in initTitleView.
     */
    public void setmModelId(String modelId){
        mTitleFragment.setmDeviceCategory(modelId);
    }

    /**
     * Each recognised flag adds one entry in input order; blank or unknown flags are skipped, and
     * repeated flags add repeated entries. For example, ["name","delete"] gives two entries, and
     * tapping the second one reaches case 3 in onItemClick. Afterwards the icon is shown and the
     * more listener opens the popup.
     */
    public void setGroupList(ArrayList<Object> groupList){
        List<AirPopupWindowManager.PopListInfo> list = new ArrayList<>();
        for (Object item : groupList){
            String flag = item.toString();
            if (StringUtil.isBlank(flag)){
                continue;
            }
            if ("name".equals(flag)){
                AirPopupWindowManager.PopListInfo popListInfo = new AirPopupWindowManager.PopListInfo();
                popListInfo.resId = R.drawable.air_more_edit_name_icon;
                popListInfo.name = "\u4fee\u6539\u540d\u79f0";
                list.add(popListInfo);
            }
            if ("share".equals(flag)){
                AirPopupWindowManager.PopListInfo popListInfo1 = new AirPopupWindowManager.PopListInfo();
                popListInfo1.resId = R.drawable.air_more_share_controller_icon;
                popListInfo1.name = "\u5206\u4eab\u63a7\u5236\u6743";
                list.add(popListInfo1);
            }
            if ("detail".equals(flag)){
                AirPopupWindowManager.PopListInfo popListInfo2 = new AirPopupWindowManager.PopListInfo();
                popListInfo2.resId = R.drawable.air_more_device_detail_icon;
                popListInfo2.name = "\u8bbe\u5907\u8be6\u60c5";
                list.add(popListInfo2);
            }
            if ("delete".equals(flag)){
                AirPopupWindowManager.PopListInfo popListInfo3 = new AirPopupWindowManager.PopListInfo();
                popListInfo3.resId = R.drawable.air_more_delete_device_icon;
                popListInfo3.name = "\u5220\u9664\u8bbe\u5907";
                list.add(popListInfo3);
            }
            if ("group".equals(flag)){
                AirPopupWindowManager.PopListInfo popListInfo4 = new AirPopupWindowManager.PopListInfo();
                popListInfo4.resId = R.drawable.icon_group_manager;
                popListInfo4.name = "\u623f\u95f4\u7ba1\u7406";
                list.add(popListInfo4);
            }
        }
        mTitleFragment.setMoreDatas(list);
        mTitleFragment.setMoreVisibility();
        mTitleFragment.setOnMoreListener(new TitleFragment.OnMoreListener() {
            @Override
            public void onMore() {
                mTitleFragment.doMore();
            }
        });
    }
}
