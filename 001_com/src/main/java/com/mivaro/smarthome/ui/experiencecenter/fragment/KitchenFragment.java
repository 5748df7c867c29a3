/*
 * Shows a kitchen scene of device images with looping frame animations, and opens a device page
 * when an image or its flag icon is tapped. onAttach keeps the host activity, onViewCreated binds
 * the views, sets the fragment as their click listener and starts the animations, and onResume
 * marks each device image as selected from values in the "Virtual_File" preferences. A tap records
 * an element number through StaticUtils, then either opens VisualContolWebViewActivity on a
 * bundled HTML page chosen by the stored status, or goes through ModuleManager to a virtual device
 * page. Teardown clears animations and drawing caches, recycles the images and nulls every view
 * field and the activity reference in onDetach.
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
 * One onClick serves all device images and flag icons; where a device has both, their two ids
 * share one switch branch.
 */
public class KitchenFragment extends Fragment implements View.OnClickListener
{

    private RelativeLayout kitenView;

    private ImageView img_bread;

    private ImageView img_rice_cooker;

    private ImageView img_oven;

    private ImageView img_refrigerator;

    private ImageView img_lampblack;

    /**
     * Set in onAttach and set to null in onDetach, so the methods that start activities or read
     * preferences through it only work while the fragment is attached.
     */
    private Activity mContext;

    private ImageView tipBread;

    private ImageView ovenAnim;

    private ImageView refrigeratorAnim;

    private ImageView lampblack_anim;

    private ImageView tipLampblack;

    private ImageView tipRefriger;

    private ImageView breadAnim;

    private ImageView tipOven;

    /**
     * Static, so every caller of getKitChenFragment gets this one instance along with whatever its
     * fields hold.
     */
    private static Fragment mFragment;

    /**
     * The ON constant carries state=0 and the OFF constant state=1; toLampblackOfVisualControl
     * picks ON when its isOff argument is true.
     */
    private static final String LAMPBLACK_STATUS_ON = "file:///android_asset/lampblackmachine/package/bulb/lampblackMachine.html?state=0";

    private static final String LAMPBLACK_STATUS_OFF = "file:///android_asset/lampblackmachine/package/bulb/lampblackMachine.html?state=1";

    /**
     * Health pot pages pass the state in the URL fragment (#state=on or off), not as a query
     * parameter.
     */
    private static final String HEALTH_POT_STATUS_ON = "file:///android_asset/healthPot/index.html#state=on";

    private static final String HEALTH_POT_STATUS_OFF = "file:///android_asset/healthPot/index.html#state=off";

    /**
     * 获取单例
     * */
    public static Fragment getKitChenFragment() {
    	// Created on the first call only; each later call returns the same object.
    	if (mFragment == null) {
    		mFragment = new KitchenFragment();
    	}
    	return mFragment;
    }
    @Override
    public void onAttach( Activity activity)
    {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public void onCreate( Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LogX.d(this, "====onCreate===");
        // Sets the ViewUtils screen width and height to 750 and 1334 on every create, before
        // onCreateView inflates the layout.
        ViewUtils.setScreenWidth(750.0f);
        ViewUtils.setScreenHeight(1334.0f);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with no parent; the RelativeLayout root is kept so onDestroy can remove its
        // children.
        kitenView = (RelativeLayout) inflater.inflate(R.layout.frg_house_kiten, null);
        return kitenView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Binds views, wires clicks and starts the frame animations on the view that onCreateView
        // returned.
        initView(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(View view)
    {
        img_lampblack = (ImageView) view.findViewById(R.id.house_kiten_device_lampblack);
        tipLampblack = (ImageView) view.findViewById(R.id.img_lampblack_flag);
        img_rice_cooker = (ImageView) view.findViewById(R.id.house_kiten_device_cooker);
        img_bread = (ImageView) view.findViewById(R.id.house_kiten_device_bread);
        img_oven = (ImageView) view.findViewById(R.id.house_kiten_device_oven);
        img_refrigerator = (ImageView) view.findViewById(R.id.house_kiten_device_refrigerator);
        // 初始化图层点击事件
        tipLampblack.setOnClickListener(this);
        img_lampblack.setOnClickListener(this);
        img_rice_cooker.setOnClickListener(this);
        img_bread.setOnClickListener(this);
        img_oven.setOnClickListener(this);
        img_refrigerator.setOnClickListener(this);

        breadAnim = (ImageView) view.findViewById(R.id.img_bread_anim);
        ovenAnim = (ImageView) view.findViewById(R.id.img_oven_anim);
        refrigeratorAnim = (ImageView) view.findViewById(R.id.img_ref_anim);
        lampblack_anim = (ImageView) view.findViewById(R.id.img_lampblack_anim);

        tipBread = (ImageView) view.findViewById(R.id.img_bread_flag);
        tipOven = (ImageView) view.findViewById(R.id.img_oven_flag);
        tipRefriger = (ImageView) view.findViewById(R.id.img_ref_flag);

        tipBread.setOnClickListener(this);
        tipOven.setOnClickListener(this);
        tipRefriger.setOnClickListener(this);

        setChildViewMearsure();
        // startAnim needs breadAnim, ovenAnim, refrigeratorAnim and lampblack_anim to be bound
        // first, which the lines above do.
        startAnim();

    }


    private void setChildViewMearsure()
    {

    }



    private void startAnim()
    {
        // The cast needs each of these four images to carry an AnimationDrawable from the layout;
        // any other drawable throws ClassCastException here.
        AnimationDrawable breadFrame = (AnimationDrawable) breadAnim.getDrawable();
        breadFrame.start();

        AnimationDrawable ovenFrame = (AnimationDrawable) ovenAnim.getDrawable();
        ovenFrame.start();

        AnimationDrawable refriFrame = (AnimationDrawable) refrigeratorAnim.getDrawable();
        refriFrame.start();

        AnimationDrawable lMachineFrame = (AnimationDrawable) lampblack_anim.getDrawable();
        lMachineFrame.start();

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            /**
             * 点击设备图层，跳转到对应设备页面
             * */

            case R.id.img_lampblack_flag:
            case R.id.house_kiten_device_lampblack:
                // The element number is recorded before navigation, for every branch that handles
                // a device.
                StaticUtils.setElementNo("007005011");
                // Stored status "0" gives isOff true and the state=0 page; a missing key reads as
                // "1" and gives the state=1 page.
                setDeviceStatusOfLampblack(getLampblackDefaultStatusOfDevice().equals("0"));
                mContext.overridePendingTransition(R.anim.zoommin, R.anim.zoommout);
                break;

            case R.id.house_kiten_device_cooker:
                StaticUtils.setElementNo("007005010");
                setDeviceStatusOfRiceCooker(img_rice_cooker.isSelected());
                break;

            case R.id.img_bread_flag:
            case R.id.house_kiten_device_bread:
                StaticUtils.setElementNo("007005009");
                // The bread image uses the health pot status: "0" opens the #state=on page, the
                // default "1" opens #state=off.
                setDeviceStatusOfBread(getHealthPotDefaultStatusOfDevice().equals("0"));
                break;

            case R.id.img_oven_flag:
            case R.id.house_kiten_device_oven:
                StaticUtils.setElementNo("007005013");
                setDeviceStatusOfOven();
                break;

            case R.id.img_ref_flag:
            case R.id.house_kiten_device_refrigerator:
                StaticUtils.setElementNo("007005012");
                setDeviceStatusOfRefrigerator(img_refrigerator.isSelected());
                break;

            default:
                break;
        }

    }

    /**
     * 设置控件的选中状态
     * */
    private void setViewStatus(View view, boolean checked)
    {
        view.setSelected(checked);
    }

    /**
     * 获取面包机的状态
     * */
    public String getBreadStateMsg(String modId)
    {
        // modId is joined in as is, so it must hold no quote or backslash for the result to stay
        // valid JSON; for modId "abc" the result begins {"modId":"abc","stateSet":[ followed by
        // the fixed state list.
        return "{\"modId\":\"" + modId
                + "\",\"stateSet\":[{\"state\":\"on_off\",\"value\":\"0\"},{\"state\":\"pause\",\"value\":\"0\"},{\"state\":\"error\",\"value\":\"0,0,0,0\"},{\"state\":\"remind\",\"value\":\"0,0\"},{\"state\":\"menu\",\"value\":\"1\"},{\"state\":\"loaf\",\"value\":\"1\"},{\"state\":\"color\",\"value\":\"1\"},{\"state\":\"delay\",\"value\":\"0\"},{\"state\":\"knead1\",\"value\":\"15\"},{\"state\":\"rise1\",\"value\":\"15\"},{\"state\":\"knead2\",\"value\":\"20\"},{\"state\":\"rise2\",\"value\":\"40\"},{\"state\":\"rise3\",\"value\":\"50\"},{\"state\":\"bake\",\"value\":\"35\"},{\"state\":\"warm\",\"value\":\"60\"},{\"state\":\"now_step\",\"value\":\"0\"},{\"state\":\"next_step\",\"value\":\"0\"},{\"state\":\"work_time\",\"value\":\"175\"}]}";
    }

    /**
     * 获取电源盒的状态
     * */
    public String getPluginStateMsg(String modId)
    {
        // Same shape as getBreadStateMsg: modId spliced unescaped in front of a fixed stateSet
        // list.
        return "{\"modId\":\"" + modId
                + "\",\"stateSet\":[{\"state\":\"Status\",\"value\":\"0\"},{\"state\":\"Error\",\"value\":\"0\"},{\"state\":\"CloudMenu\",\"value\":\"0\"},{\"state\":\"Mode\",\"value\":\"1\"},{\"state\":\"Light\",\"value\":\"1\"},{\"state\":\"Fan\",\"value\":\"0\"},{\"state\":\"UpTemp\",\"value\":\"180\"},{\"state\":\"DownTemp\",\"value\":\"0\"},{\"state\":\"SetTime\",\"value\":\"45\"},{\"state\":\"ReserveTime\",\"value\":\"0\"},{\"state\":\"UpRealTemp\",\"value\":\"0\"},{\"state\":\"DownRealTemp\",\"value\":\"0\"},{\"state\":\"LeftTime\",\"value\":\"45\"},{\"state\":\"CurStep\",\"value\":\"0\"},{\"state\":\"TotalSteps\",\"value\":\"1\"}]}";
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, so selections follow whatever the preferences hold at that moment,
        // including after returning from a device page.
        setDefaultDeviceStatus();
    }

    private void setDeviceStatusOfRiceCooker(boolean isOff)
    {

    }

    private void setDefaultDeviceStatus()
    {
        String ovenStatus = getOvenDefaultStatusOfDevice();
        String lampblackStatus = getLampblackDefaultStatusOfDevice();

        // Lampblack is selected only for a non-empty status equal to "0", ignoring case; the
        // default "1" leaves it unselected.
        setViewStatus(img_lampblack,
                !TextUtils.isEmpty(lampblackStatus) && lampblackStatus.equalsIgnoreCase("0") ? true : false);
        // The refrigerator is marked selected on every resume, whatever is stored.
        setViewStatus(img_refrigerator, true);
        // The oven is selected for any non-empty value other than "0": "1" selects it, while the
        // default "0" does not.
        setViewStatus(img_oven, !TextUtils.isEmpty(ovenStatus) && !ovenStatus.equals("0") ? true : false);
        String healthPotStatus = getHealthPotDefaultStatusOfDevice();
        // The bread image is selected only when the health pot status is exactly "0".
        setViewStatus(img_bread,
                !TextUtils.isEmpty(healthPotStatus) && healthPotStatus.equals("0") ? true : false);
    }

    private void setDeviceStatusOfLampblack(boolean isOff)
    {
        toLampblackOfVisualControl(isOff);
    }

    private void setDeviceStatusOfRefrigerator(boolean isOff)
    {
        // The path and a fixed message with SN_POWER "1" go to ModuleManager, which opens the
        // virtual device page.
        RnModuleManager.ParamsModel paramsModel = new RnModuleManager.ParamsModel();
        paramsModel.path = "VIRTUAL_0009000300020000";
        paramsModel.msg = "{\"SN_POWER\" : \"1\"}";

        // The host activity must be a SmartHomeBaseActivity, or this cast throws.
        ModuleManager.gotoVirtualActivity((SmartHomeBaseActivity) getActivity(), paramsModel);
    }

    private void setDeviceStatusOfOven()
    {
        RnModuleManager.ParamsModel paramsModel = new RnModuleManager.ParamsModel();
        paramsModel.path = "VIRTUAL_0001000100010000";
        String ovenStatus = getOvenDefaultStatusOfDevice();
        // The stored oven power string goes into the message as is; with nothing stored it reads
        // {"SN_POWER" : "0"}.
        paramsModel.msg = "{\"SN_POWER\" : \"" + ovenStatus + "\"}";

        ModuleManager.gotoVirtualActivity((SmartHomeBaseActivity) getActivity(), paramsModel);

    }

    private void setDeviceStatusOfBread(boolean isOff)
    {
        // Returns with no navigation when the fragment has no activity.
        if (getActivity() == null)
        {
            return;
        }

        Intent toBreadVisualActivity = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is set on the intent before it is started from mContext.
        toBreadVisualActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        toBreadVisualActivity.setClass(mContext, VisualContolWebViewActivity.class);
        // The title and page URL travel as extras under web_title_key and web_url_key.
        toBreadVisualActivity.putExtra("web_title_key", mContext.getString(R.string.home_kiten_healthPot));

        String page_url;

        // isOff true picks the #state=on page; the caller passes true when the stored status is
        // "0".
        if (isOff)
        {
            page_url = HEALTH_POT_STATUS_ON;
        }
        else
        {
            page_url = HEALTH_POT_STATUS_OFF;
        }
        toBreadVisualActivity.putExtra("web_url_key", page_url);
        mContext.startActivity(toBreadVisualActivity);
        // The zoom transition is applied right after startActivity so it covers this launch.
        mContext.overridePendingTransition(R.anim.zoommin, R.anim.zoommout);
    }

    private void toLampblackOfVisualControl(boolean isOff)
    {
        Intent toTableLampVisualActivity = new Intent();
        toTableLampVisualActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        toTableLampVisualActivity.setClass(mContext, VisualContolWebViewActivity.class);
        toTableLampVisualActivity.putExtra("web_title_key", mContext.getString(R.string.home_kiten_lampblack));

        String page_url;

        // isOff true picks LAMPBLACK_STATUS_ON (state=0); false picks LAMPBLACK_STATUS_OFF
        // (state=1).
        if (isOff)
        {
            page_url = LAMPBLACK_STATUS_ON;
        }
        else
        {
            page_url = LAMPBLACK_STATUS_OFF;
        }
        toTableLampVisualActivity.putExtra("web_url_key", page_url);

        mContext.startActivity(toTableLampVisualActivity);

        mContext.overridePendingTransition(R.anim.zoommin, R.anim.zoommout);

    }


    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Stores each device image's selected flag under its own key: lampblack, rice_cooker,
        // bread, oven, refrigerator.
        if (outState != null)
        {
            outState.putBoolean("lampblack", img_lampblack.isSelected());
            outState.putBoolean("rice_cooker", img_rice_cooker.isSelected());
            outState.putBoolean("bread", img_bread.isSelected());
            outState.putBoolean("oven", img_oven.isSelected());
            outState.putBoolean("refrigerator", img_refrigerator.isSelected());
        }

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);

        // Only when a saved bundle exists; each image is given its own current selected state.
        if (savedInstanceState != null)
        {
            img_lampblack.setSelected(img_lampblack.isSelected());
            img_rice_cooker.setSelected(img_rice_cooker.isSelected());
            img_bread.setSelected(img_bread.isSelected());
            img_oven.setSelected(img_oven.isSelected());
            img_refrigerator.setSelected(img_refrigerator.isSelected());

        }

    }

    @Override
    public void onDestroy()
    {
        LogX.d(this, "====onDestroy===");
        // The null checks cover a view that was never created; onDetach is where these fields
        // become null.
        if (tipLampblack != null)
        {
            tipLampblack.destroyDrawingCache();
        }
        if (tipBread != null)
        {
            tipBread.destroyDrawingCache();
        }
        if (tipOven != null)
        {
            tipOven.destroyDrawingCache();
        }
        if (tipRefriger != null)
        {
            tipRefriger.destroyDrawingCache();
        }
        if (breadAnim != null)
        {
            breadAnim.destroyDrawingCache();
        }
        if (ovenAnim != null)
        {
            ovenAnim.destroyDrawingCache();
        }
        if (refrigeratorAnim != null)
        {
            refrigeratorAnim.destroyDrawingCache();
        }
        if (lampblack_anim != null)
        {
            lampblack_anim.destroyDrawingCache();
        }
        if (kitenView != null)
        {
            // Removes all children of the inflated root.
            kitenView.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        // The same null checks as onDestroy guard each view before its animation is cleared.
        if (tipLampblack != null)
        {
            tipLampblack.clearAnimation();
        }
        if (tipBread != null)
        {
            tipBread.clearAnimation();
        }
        if (tipOven != null)
        {
            tipOven.clearAnimation();
        }
        if (tipRefriger != null)
        {
            tipRefriger.clearAnimation();
        }
        if (breadAnim != null)
        {
            breadAnim.clearAnimation();
        }
        if (ovenAnim != null)
        {
            ovenAnim.clearAnimation();
        }
        if (refrigeratorAnim != null)
        {
            refrigeratorAnim.clearAnimation();
        }
        if (lampblack_anim != null)
        {
            lampblack_anim.clearAnimation();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach()
    {
        LogX.d(this, "====onDetach===");
        // Images are recycled before their fields are nulled below; the other order would hand
        // RecycleUtil nulls.
        RecycleUtil.recycleImageView(tipLampblack);
        RecycleUtil.recycleImageView(tipBread);
        RecycleUtil.recycleImageView(tipOven);
        RecycleUtil.recycleImageView(tipRefriger);
        RecycleUtil.recycleImageView(breadAnim);
        RecycleUtil.recycleImageView(ovenAnim);
        RecycleUtil.recycleImageView(refrigeratorAnim);
        RecycleUtil.recycleImageView(lampblack_anim);
        tipLampblack = null;
        tipBread = null;
        tipOven = null;
        tipRefriger = null;
        breadAnim = null;
        ovenAnim = null;
        refrigeratorAnim = null;
        lampblack_anim = null;
        kitenView = null;
        img_lampblack = null;
        img_rice_cooker = null;
        img_bread = null;
        img_oven = null;
        img_refrigerator = null;
        // A later onAttach sets mContext again, which the shared static instance depends on when
        // it is reused.
        mContext = null;
        super.onDetach();
    }

    /**
     * 获取电烤箱的默认状态
     */
    private String getOvenDefaultStatusOfDevice()
    {
        // Reads through getActivity(), not mContext, from the same "Virtual_File" preferences; the
        // default "0" yields an unselected oven and an SN_POWER of "0".
        SharedPreferences sharedPref = getActivity().getSharedPreferences("Virtual_File", Context.MODE_PRIVATE);
        return sharedPref.getString("Virtual_Power_VIRTUAL_0001000100010000", "0");
    }

    /**
     * 获取油烟机的默认状态
     */
    private String getLampblackDefaultStatusOfDevice()
    {
    	SharedPreferences sharedPref = mContext.getSharedPreferences("Virtual_File", Context.MODE_PRIVATE);
    	// A missing key gives "1", so the lampblack starts unselected and opens the state=1 page.
    	return sharedPref.getString("Virtual_lampblack_status", "1");
    }

    /**
     * 获取养生壶的默认状态
     */
    private String getHealthPotDefaultStatusOfDevice()
    {
    	SharedPreferences sharedPref = mContext.getSharedPreferences("Virtual_File", Context.MODE_PRIVATE);
    	// A missing key gives "1", so the bread image starts unselected and opens the #state=off
    	// page.
    	return sharedPref.getString("Virtual_health_pot_status", "1");
    }
}
