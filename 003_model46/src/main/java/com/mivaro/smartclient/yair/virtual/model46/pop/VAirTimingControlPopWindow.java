/*
 * Shows an existing on or off timer from a VACStateBean in the full-screen timing popup and offers
 * a button to cancel it. The constructor lets the base inflate the layout, stores the bean, and
 * only then calls initViews, since the labels are filled from the bean there. Pressing OK sends
 * onPopResult(-1, -1) to the listener and closes the window. showPop also sizes the content area
 * to a third of the screen height.
 */
package com.mivaro.smartclient.yair.virtual.model46.pop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.smartclient.yair.virtual.model46.R;
import com.mivaro.smartclient.yair.virtual.model46.controler.bean.VACStateBean;
import com.mivaro.smartclient.yair.virtual.model46.utils.VAirUiUtils;

public class VAirTimingControlPopWindow extends VAirTimingPopManager {
    private TextView mTipsTv1;
    private TextView mTipsTv2;
    private TextView mTimeTv;
    private VACStateBean mStateBean;
    
    private View mContentView;

    public VAirTimingControlPopWindow(Context context, VACStateBean stateBean,
            OnResultPopListener popListener) {
        super(context, R.layout.air_timing_control_layout, popListener);
        mStateBean = stateBean;
        // The VAirTimingPopManager constructor does not call initViews, so it must be called here,
        // after mStateBean is set.
        initViews();
    }
    
    @Override
    protected void initViews() {
        super.initViews();
        setOkText("关闭定时");
        mOkTv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Sends -1 for both type and result. The listener must be non-null, or this click
                // throws.
                mPopListener.onPopResult(-1, -1);
                mPopWindow.dismiss();
            }
        });
        mContentView = findViewById(R.id.air_timing_control_content_view);
        mTimeTv = (TextView) findViewById(R.id.air_time_tips_tv);
        mTipsTv1 = (TextView) findViewById(R.id.air_timing_tips_tv1);
        mTipsTv2 = (TextView) findViewById(R.id.air_timing_tips_tv2);
        String time;
        // A timing-on value of "-1" means no on time is set, so the off time is shown instead.
        // Whenever the on value is anything else, it is shown, regardless of the off value.
        if(!"-1".equals(mStateBean.getTimingOn())) {
            setTitle("定时开机");
            mTipsTv1.setText("开机时间");
            time = mStateBean.getTimingOn();
        } else {
            setTitle("定时关机");
            mTipsTv1.setText("关机时间");
            time = mStateBean.getTimingOff();
        }
        mTimeTv.setText(VAirUiUtils.getTiming(time));
        mTipsTv2.setText(mContext.getResources().getString(R.string.air_txt_space) + VAirUiUtils.getTimingDate(time));
    }
    
    @Override
    public void showPop(View parent) {
        super.showPop(parent);
        ViewGroup.LayoutParams param = mContentView.getLayoutParams();
        // Example: a 1920 px tall screen gives a 640 px content area. The height is applied just
        // after the window is shown.
        param.height = mScreenHeight / 3;
        mContentView.setLayoutParams(param);
    }
}
