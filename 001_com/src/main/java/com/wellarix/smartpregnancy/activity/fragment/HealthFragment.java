/*
 * Builds the health tab's views in code and refills them on every resume. The circle's two text
 * lines come from HomeGrandCercleResult, which is cleared first so today's position is worked out
 * afresh each time. The public device methods only rewrite the status line. The ad screen opens at
 * most once per fragment instance, guarded by adShown.
 */
package com.wellarix.smartpregnancy.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellarix.smartpregnancy.activity.CalendarEditActivity;
import com.wellarix.smartpregnancy.activity.SpotsActivity;
import com.wellarix.smartpregnancy.algorithm.HomeGrandCercleResult;
import com.wellarix.smartpregnancy.engine.SubmitDataService;
import com.wellarix.smartpregnancy.entity.HomeCircleInfo;
import com.wellarix.smartpregnancy.entity.net.AdvertBean;
import com.wellarix.smartpregnancy.sp.SP_AppFirstLoad;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;
import com.wellarix.smartpregnancy.utils.DateUtil;
import com.wellarix.smartpregnancy.utils.SerializeUtils;
import com.wellarix.smartpregnancy.utils.Util;

/**
 * 健康 (the home's first tab): where today lies in her cycle, the thermometer's state (the home page reports
 * it), "记一下" for today's notes, and once a kept in-app ad (show_position 2) whose image is downloaded.
 */
public class HealthFragment extends Fragment {

    /**
     * These are set in onCreateView, but the device methods may run before that, so showDevice
     * checks tv_device for null.
     */
    private TextView tv_circle_top, tv_circle_bottom, tv_device;
    /**
     * Stays true for this fragment instance once SpotsActivity was started, so coming back from
     * the ad does not open it again.
     */
    private boolean adShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        tv_circle_top = new TextView(getActivity());
        tv_circle_bottom = new TextView(getActivity());
        tv_device = new TextView(getActivity());
        root.addView(tv_circle_top);
        root.addView(tv_circle_bottom);
        root.addView(tv_device);
        Button remember = new Button(getActivity());
        remember.setText("记一下");
        remember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CalendarEditActivity.class)
                        .putExtra("com.wellarix.smartpregnancy.EXTRA_DATA", DateUtil.nowDate()));
            }
        });
        root.addView(remember);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing before get forces a new calculation, so a period or cycle changed on another
        // screen shows as soon as this tab resumes.
        HomeGrandCercleResult.clear();
        HomeCircleInfo info = HomeGrandCercleResult.get(getActivity());
        tv_circle_top.setText(info.circleTitleTop);
        tv_circle_bottom.setText(info.circleTitleBottom);
        showSpots();
    }

    private void showSpots() {
        String serialize = SP_AppFirstLoad.getAdvertising(getActivity(), "advertisingKey");
        // When nothing is kept under "advertisingKey", or the ad already ran, this returns before
        // any deserialization is done.
        if (adShown || TextUtils.isEmpty(serialize)) {
            return;
        }
        AdvertBean bean = (AdvertBean) SerializeUtils.getInstance().deSerialization(serialize);
        if (bean == null || bean.return_data == null) {
            return;
        }
        for (AdvertBean.Advert advert : bean.return_data) {
            // Only the first advert with show_position 2 for which Util.isFlieExist returns
            // non-null opens; adverts at other positions are skipped.
            if (advert.show_position == 2 && Util.isFlieExist(advert.show_position) != null) {
                adShown = true;
                startActivity(new Intent(getActivity(), SpotsActivity.class).putExtra("adavetkey", advert));
                return;
            }
        }
    }

    private void showDevice(String state) {
        if (tv_device != null) {
            tv_device.setText(state);
        }
    }

    public void deviceNotBound() {
        showDevice("未绑定设备");
    }

    public void deviceBoundFailed() {
        showDevice("设备连接失败");
    }

    public void deviceBoundFinished() {
        showDevice("设备已连接");
    }

    public void deviceSycing() {
        showDevice("正在同步数据...");
    }

    public void deviceSyncSucceed() {
        showDevice("同步成功");
    }

    public void deviceSyncFailed() {
        showDevice("同步失败");
    }

    public void deviceLowLevel() {
        showDevice("设备电量不足");
    }

    /** On leaving the app: the cycles still to be sent go to the service. */
    public void commitCircleGoToPastPages() {
        // getActivity() is used directly, so this must be called while the fragment is attached;
        // the submit receives the application context, which outlives the activity.
        String uid = SP_LoginInfo.getLoginInfo(getActivity()).id;
        if (!TextUtils.isEmpty(uid)) {
            SubmitDataService.commitLockCycle(getActivity().getApplicationContext(), uid);
        }
    }
}
