/*
 * Hosts two record lists, sweep records and machine records, in one container and switches between
 * them from a drop-down popup under the title. onCreate reads the device bean and its id from the
 * launching intent, picks up any fragments the framework restored, builds the views and then shows
 * the sweep records. Each switch is one transaction that adds the chosen fragment on first use,
 * hides both fragments and shows the chosen one. The fields must therefore point at the same
 * fragments the fragment manager holds. The sweep fragment gets only the id string, while the
 * machine fragment gets the whole bean.
 */
package com.mivaro.sweepingrobot.huabao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.sweepingrobot.huabao.fragment.MachineRecordFragment;
import com.mivaro.sweepingrobot.huabao.fragment.SweepRecordFragment;

/**
 * Description:清扫记录页面
 */

public class RecordActivity extends SmartHomeBaseActivity {
	private static final String TAG = RecordActivity.class.getSimpleName();
	
    /**
     * 清扫记录切换弹窗
     */
    private PopupWindow mPopupWindow;
    
    /**
     * 上下文
     */
    private Context mContext;
    
    /**
     * 清扫记录标题
     */
    private TextView mSweepRecordTitle;
    
    
    /**
     * 清扫记录
     */
    private SweepRecordFragment mSweepRecordFragment;
    
    /**
     * 机器记录
     */
    private MachineRecordFragment mMachineRecordFragment;

    /**
     * 二代物模型
     */
    private PushType1ContentBean mPushType1ContentBean;
    
    /**
     * 物模id
     */
    private String mMacId;
    
    /**
     * Activity页面初始化
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.irobot_activity_sweepingrobot_record);
        initData();
        // After recreation the fragment manager has already put the old fragments back; taking
        // them into the fields here stops initSweepRecordFragment from adding a second sweep
        // fragment on top of the restored one.
        if (savedInstanceState != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof SweepRecordFragment) {
                    mSweepRecordFragment = (SweepRecordFragment) fragment;
                } else if (fragment instanceof MachineRecordFragment) {
                    mMachineRecordFragment = (MachineRecordFragment) fragment;
                }
            }
        }
        initView();
    }
    
    /**
     * Must run before initView, because initView shows the first fragment, which reads mMacId and
     * mPushType1ContentBean.
     */
    private void initData() {
        mContext = this;
        
        Intent intent = getIntent();
        if (intent != null) {
            mPushType1ContentBean = intent.getParcelableExtra("PushType1ContentBean");
            if (mPushType1ContentBean != null) {
                // When the extra is missing, mMacId stays null and that null is what the fragments
                // receive as "mac_id".
                mMacId = mPushType1ContentBean.getModId();
            }
        }
    }

    /**
     * Description：隐藏Fragment
     *
     * @param transaction FragmentTransaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        //隐藏机器记录
        if (mMachineRecordFragment != null) {
            transaction.hide(mMachineRecordFragment);
        }

        //隐藏清扫记录
        if (mSweepRecordFragment != null) {
        	transaction.hide(mSweepRecordFragment);
        }
    }
    
    /**
     * Description：切换到清扫记录Fragment
     */
    private void initSweepRecordFragment() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Each fragment is created once and then reused, so its state survives switching back and
        // forth.
        if (mSweepRecordFragment == null) {
        	mSweepRecordFragment = new SweepRecordFragment();
            transaction.add(R.id.record_root, mSweepRecordFragment);
            Bundle args = new Bundle();
            args.putString("mac_id", mMacId);
            mSweepRecordFragment.setArguments(args);
        } else {
            // An existing fragment keeps its bundle, which is updated in place so the fragment can
            // read the current id without being recreated.
            Bundle args = mSweepRecordFragment.getArguments();
            args.putString("mac_id", mMacId);
        }
        
        // Both fragments are hidden first and the target is shown after, so within this one
        // transaction the target ends visible and the other ends hidden.
        hideFragment(transaction);
        transaction.show(mSweepRecordFragment);
        // Allowing state loss lets a switch run even after the activity state is saved; such a
        // change may not survive a restore.
        transaction.commitAllowingStateLoss();
    }
    
    /**
     * Description：切换到机器记录Fragment
     */
    private void initMachineRecordFragment() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (mMachineRecordFragment == null) {
            mMachineRecordFragment = new MachineRecordFragment();
            transaction.add(R.id.record_root, mMachineRecordFragment);
            Bundle args = new Bundle();
            args.putParcelable("PushType1ContentBean", mPushType1ContentBean);
            mMachineRecordFragment.setArguments(args);
        } else {
            // Same in-place update as for the sweep fragment, here with the whole bean.
            Bundle args = mMachineRecordFragment.getArguments();
            args.putParcelable("PushType1ContentBean", mPushType1ContentBean);
        }

        hideFragment(transaction);
        transaction.show(mMachineRecordFragment);
        transaction.commitAllowingStateLoss();
    }
    
    /**
     * Description：view初始化
     */
    private void initView() {
    	ImageView backView = (ImageView) findViewById(R.id.back);
    	backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
    	
        mSweepRecordTitle = (TextView) findViewById(R.id.sweep_record_title);
        LinearLayout sweepRecordTitleRoot = (LinearLayout) findViewById(R.id.sweep_record_title_root);
        sweepRecordTitleRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	showRecordSwitchView();
            }
        });
        
        // Sweep records are shown on every creation, even after a recreation that happened while
        // machine records were visible.
        initSweepRecordFragment();
    }
    
    /**
     * Description：设置清扫记录切换行的显示或隐藏
     */
    private void showRecordSwitchView() {
        // The popup and its two row handlers are built only on the first tap and reused
        // afterwards.
        if (mPopupWindow == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.irobot_view_sweep_record_history_switch, null);//需要显示的布局
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            view.findViewById(R.id.sweep_record_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row sets the title text, closes the popup and only then switches the
                    // fragment.
                    mSweepRecordTitle.setText("清扫记录");
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    initSweepRecordFragment();
                }
            });

            view.findViewById(R.id.machine_record_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSweepRecordTitle.setText("机器记录");
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    initMachineRecordFragment();
                }
            });

            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);//获取焦点
            //点击外部popueWindow消失
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        }
        // Tapping the title row again while the popup is open closes it instead of reopening it.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            // The popup opens under the dropdown anchor, moved 100dp left and 8dp down;
            // DensityUtils converts both offsets to pixels.
            mPopupWindow.showAsDropDown(findViewById(R.id.dropdown), -DensityUtils.dip2px(100), DensityUtils.dip2px(8));
        }
    }


}
