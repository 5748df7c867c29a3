/*
 * Lets the user pick a weight from a cyclic number wheel running from 30 to 200 and returns the
 * choice as text to WeightClickListener. It reuses the height picker layout and its wheel id. The
 * wheel position lives in mIndex: the constructor derives it from the given weight, and the scroll
 * listener replaces it when a scroll stops. OK reads the text at that position before closing,
 * while cancel or a tap above the panel just closes.
 */
package com.mivaro.kuda.common.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.bluetooth.commonfatscale.view.wheelview.OnWheelScrollListener;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.WheelView;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.adapter.NumericWheelAdapter;
import com.mivaro.smarthome.R;

public class WecareWeightPopWindow extends WecarePopupWindowManager implements View.OnClickListener {
    private LinearLayout mDateLayout;

    private WheelView mWeight;

    private TextView mCancel;

    private TextView mOk;

    private View mPopTopView;

    private TextView mTitle;

    private NumericWheelAdapter mNumericWheelAdapter;

    private Context mContext;

    private WeightClickListener mListener;

    private int mIndex = 0;
    
    private int mMaxVaule = 200;
    private int mMinVaule = 30;

    public WecareWeightPopWindow (Context context, WeightClickListener listener, int weight)
    {
        super(context, R.layout.wecare_weight_pop_layout);
        // The context is stored before initViews, which reads it. The scroll listener field is
        // already set, because field initializers run before this constructor body.
        mContext = context;
        mListener = listener;
        // -1 means no weight was given and starts at position 0. Otherwise the position is the
        // weight minus 30, so 70 gives position 40.
        if (weight == -1) {
            mIndex = 0;
        } else {
            mIndex = weight - mMinVaule;
        }
        initViews();
    }

    /**
     * 滚动监听器
     */
    private OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted (WheelView wheel)
        {
        }

        @Override
        public void onScrollingFinished (WheelView wheel)
        {
            // Only a finished scroll updates mIndex, so OK returns the value the wheel stopped on.
            int n = wheel.getCurrentItem();
            mIndex = n;
        }
    };

    protected void initViews ()
    {
        mDateLayout = (LinearLayout)findViewById(R.id.data_layout);
        mCancel = (TextView)findViewById(R.id.pop_cancel_btn);
        mOk = (TextView)findViewById(R.id.pop_ok_btn);
        mTitle = (TextView)findViewById(R.id.pop_title);
        mTitle.setText(mContext.getResources().getString(R.string.wecare_weight));
        mDateLayout.addView(getDataPick());
        mPopTopView = findViewById(R.id.poptop_view);

        mPopTopView.setOnClickListener(this);
        mOk.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void onClick (View v)
    {
        int id = v.getId();
        if (id == R.id.pop_cancel_btn) {
            mPopWindow.dismiss();
        } else if (id == R.id.poptop_view) {
            mPopWindow.dismiss();
        } else if (id == R.id.pop_ok_btn) {
            // The text at the stored position is sent to the listener first, and then the popup
            // closes.
            mListener.sureClick(getCurrentStr());
            mPopWindow.dismiss();
        }
    }

    /**
     * 设置体重滚轮
     */
    private View getDataPick ()
    {
        View outView = ((LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.wecare_height_picker, null);
        // The wheel is looked up under the height picker's id, because this popup inflates that
        // same layout.
        mWeight = (WheelView)outView.findViewById(R.id.heightView);
        mNumericWheelAdapter = new NumericWheelAdapter(mContext, mMinVaule, mMaxVaule);
        mNumericWheelAdapter.setLabel("");
        mWeight.setViewAdapter(mNumericWheelAdapter);
        mWeight.setCyclic(true);
        mWeight.addScrollingListener(scrollListener);
        mWeight.setCurrentItem(mIndex);
        return outView;
    }

    private String getCurrentStr ()
    {
        return (String)mNumericWheelAdapter.getItemText(mIndex);
    }

    public interface WeightClickListener {
        public void sureClick(String str);
    }
}
