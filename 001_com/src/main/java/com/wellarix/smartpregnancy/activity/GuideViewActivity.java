/*
 * Runs the first-launch introduction. It records in SP_AppFirstLoad that the guide has been shown,
 * then fills a ViewPager with three full-screen images and a final page with two buttons. The bind
 * button moves on to GuideStateActivity. The other button cancels device binding through
 * BoundIsarahDevice, marks the application's device state NOT_BOUND, empties its Bluetooth device
 * list, and opens HomeActivity if base info was already entered or UserLoginActivity otherwise.
 * Both paths close this activity.
 */
package com.wellarix.smartpregnancy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.wellarix.smartpregnancy.activity.account.UserLoginActivity;
import com.wellarix.smartpregnancy.ble.BoundIsarahDevice;
import com.wellarix.smartpregnancy.sp.SP_AppFirstLoad;
import com.wellarix.smartpregnancy.sp.SP_UserBaseInfo;
import com.wellarix.smartpregnancy.utils.ActivityUtil;
import com.wellarix.smartpregnancy.utils.Logger;
import com.mivaro.smarthome.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * App引导页、介绍页
 *
 */
public class GuideViewActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "GuideViewActivity";

    private ViewPager mViewPager;
    /**
     * These three entries are pages 0 to 2. The loop in initVar builds four pages and treats index
     * 3 as the button page, so adding an image means changing the loop bound as well.
     */
    private final int[] mImgSrc = { R.drawable.bg11,R.drawable.bg21, R.drawable.bg12 };
    private Button mBtnBoundDevice, mBtnNotBound;
    private BoundIsarahDevice mSmartDeviceBound;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pptv_mine_layout);
        initVar();
        PushAgent.getInstance(this).onAppStart(); //PushAgent注册消息推送服务

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes the guide only when request code 0 comes back with RESULT_OK. Other results leave
        // it open.
        if(resultCode==RESULT_OK&&requestCode==0){//返回成功时销毁当前activity
            ActivityUtil.getInstance().finishThisActivity(this);
        }
    }

    @SuppressLint("InflateParams")
    private void initVar() {
        // 设置是否是第一次加载，第一次进入GuideViewActivity。
        SP_AppFirstLoad.setIsFirstLoad(this, false);
        // The flag is cleared as soon as the guide is built, before any button is pressed, so
        // leaving the guide early still marks it as seen.
        this.mSmartDeviceBound = BoundIsarahDevice.getInstance(getApplicationContext());

        mViewPager = (ViewPager) findViewById(R.id.vp);
        List<View> list = new ArrayList<View>();
        // Indexes 0, 1 and 2 become image pages; index 3 becomes the inflated last page that
        // carries the buttons.
        for (int i = 0; i < 4; i++) {

            if (i == 3) {
                // Inflated with no parent, because the ViewPager attaches it later in
                // instantiateItem.
                View mFinallyView = getLayoutInflater().inflate(R.layout.wellarix_guide_last_page, null);
                mBtnBoundDevice = (Button) mFinallyView.findViewById(R.id.btn_bound_device);
                mBtnNotBound = (Button) mFinallyView.findViewById(R.id.btn_device_not_bound_tv);
                mBtnBoundDevice.setOnClickListener(this);
                mBtnNotBound.setOnClickListener(this);
                list.add(mFinallyView);
            } else {
                ImageView iv = new ImageView(this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);// 图片样式
                iv.setBackgroundResource(mImgSrc[i]);
                list.add(iv);
            }

        }
        mViewPager.setAdapter(new GuidePagerAdapter(this, list));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bound_device://绑定设备 跳到下一级页面
                startActivity(new Intent(this,GuideStateActivity.class));
                ActivityUtil.getInstance().finishThisActivity(this); //销毁当前activity
                break;
            case R.id.btn_device_not_bound_tv:
                // Binding is cancelled first, then the shared state and device list are reset, so
                // other screens see no bound device.
                mSmartDeviceBound.cancelBoundSmartDevice();
                SmartPregnancyApplication.mDeviceState = SmartPregnancyApplication.DeviceState.NOT_BOUND;
                SmartPregnancyApplication.mBluetoothDevices.clear();
                Logger.i(TAG, "... cancel bound device ...");

                //已填写基本信息则启动主页面，否则启动登录页面，然后结束掉当前的activity

                if (SP_UserBaseInfo.isInputBaseInfo(this)) {
                    startActivity(new Intent(this, HomeActivity.class));
                } else {
                    startActivity(new Intent(this, UserLoginActivity.class));
                }
                ActivityUtil.getInstance().finishThisActivity(this); //销毁当前activity

                break;
        }
    }

    /**
     * Holds prebuilt page views and hands them to the ViewPager. Each page object is the view
     * itself, which is why isViewFromObject compares by identity.
     */
    private class GuidePagerAdapter extends PagerAdapter {

        private List<View> list = new ArrayList<View>();

        public GuidePagerAdapter(Context context, List<View> list) {
            this.list = list;
        }

        /**
         * Page removal happens in the ViewGroup overload below. This View-container form does
         * nothing.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(list.get(position));
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Detaches the page view when the ViewPager drops it. The view stays in the list and is
         * attached again when the page returns.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(list.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GuideViewActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GuideViewActivity");
        MobclickAgent.onPause(this);
    }

}
