/*
 * Shows a popup with a cyclic numeric wheel for picking a height between minNum and maxNum, built
 * on WecarePopupWindowManager's full-screen window. When scrolling stops, the wheel's current item
 * is saved in mSelected. The OK button then puts that value on the clicked view's tag and passes
 * it, together with the PopupWindow, to the IPopListener. When no listener is set, OK simply
 * dismisses. Cancel and the top area always dismiss.
 */
package com.mivaro.kuda.common.popwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.bluetooth.commonfatscale.view.wheelview.OnWheelScrollListener;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.WheelView;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.adapter.NumericWheelAdapter;
import com.mivaro.smarthome.R;

/**
 * 弹窗，类似ios选择
 */
public class WecareHeightPopWindow extends WecarePopupWindowManager implements View.OnClickListener {

    /**
     * This hides the base class's public mContext. The constructors set both to the same context,
     * so either one works here.
     */
    private Context mContext;
    private LinearLayout mDateLayout;

    private TextView mCancel;//取消按钮
    private TextView mOk;//确定按钮
    private TextView mTitle;//title
    private TextView mPopUnit;//单位

    private WheelView mHeight;//身高View
    private View mPopTopView;

    /**
     * These bounds are handed to NumericWheelAdapter. The one-argument constructor keeps 100 to
     * 220.
     */
    private int minNum = 100;
    private int maxNum = 220;

    /**
     * The wheel item last settled on. It is also the start position given to setCurrentItem and
     * the value tagged onto the OK view, so both use the wheel's item numbering.
     */
    private int mSelected = 100;

    private IPopListener mPopListener;

    public WecareHeightPopWindow(Context context) {
        super(context, R.layout.wecare_height_pop_layout);
        this.mContext = context;
        initViews();
    }

    /**
     * Fields are assigned before initViews because getDataPick reads minNum, maxNum and mSelected
     * while it builds the adapter.
     */
    public WecareHeightPopWindow(Context context, int minNum, int maxNum, int selected) {
        super(context, R.layout.wecare_height_pop_layout);
        this.mContext = context;
        this.maxNum = maxNum;
        this.minNum = minNum;
        this.mSelected = selected;
        initViews();
    }


    /**
     * mSelected changes only when a scroll finishes, so OK reports the item the wheel stopped on,
     * not an intermediate position.
     */
    private OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {

            mSelected = wheel.getCurrentItem();

        }
    };


    /**
     * 获取数字选择控件
     */
    private View getDataPick() {

        // The picker is inflated with no parent; initViews adds it to mDateLayout.
        View viewLayout = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.wecare_height_picker, null);

        mHeight = (WheelView) viewLayout.findViewById(R.id.heightView);

        NumericWheelAdapter heightAdapter = new NumericWheelAdapter(mContext, minNum, maxNum);
        heightAdapter.setLabel("");

        mHeight.setViewAdapter(heightAdapter);
        // Cyclic mode lets the wheel wrap from the last value back to the first.
        mHeight.setCyclic(true);
        mHeight.addScrollingListener(scrollListener);
        mHeight.setCurrentItem(mSelected);
        return viewLayout;
    }

    /**
     * Both constructors run this. Calling it again adds another picker to mDateLayout and
     * registers the listeners again.
     */
    public void initViews() {

        mDateLayout = (LinearLayout) findViewById(R.id.data_layout);
        mCancel = (TextView) findViewById(R.id.pop_cancel_btn);
        mOk = (TextView) findViewById(R.id.pop_ok_btn);
        mTitle = (TextView) findViewById(R.id.pop_title);
        mPopUnit = (TextView) findViewById(R.id.pop_unit);
        // The default title; setText can replace it later.
        mTitle.setText(mContext.getResources().getString(R.string.wecare_height));
        mDateLayout.addView(getDataPick());
        mPopTopView = findViewById(R.id.poptop_view);

        mPopTopView.setOnClickListener(this);
        mOk.setOnClickListener(this);
        mCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        // Cancel and the top view both close the popup without notifying the listener.
        if (id == R.id.pop_cancel_btn) {
            mPopWindow.dismiss();

        } else if (id == R.id.poptop_view) {
            mPopWindow.dismiss();

        } else if (id == R.id.pop_ok_btn) {
            // With a listener set, the popup stays open here; the listener receives the
            // PopupWindow in object[0] and has to dismiss it itself.
            if (mPopListener != null) {
                Object[] object = new Object[1];
                object[0] = mPopWindow;

                // mSelected is boxed to an Integer tag, so the listener reads it with
                // view.getTag().
                view.setTag(mSelected);
                mPopListener.listener(object, view);
            } else {
                mPopWindow.dismiss();
            }
        }
    }

    public void setPopListener(IPopListener mPopListener) {
        this.mPopListener = mPopListener;
    }

    /**
     * A null or empty argument leaves that text unchanged.
     */
    public void setText(String title, String unit) {


        if (!TextUtils.isEmpty(unit)) {
            mPopUnit.setText(unit);
        }

        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }

    }
}
