/*
 * Shows a popup with two looping number wheels for choosing an hour (0–23) and a minute (0–59),
 * starting from an "H:M" string passed to the constructor. Each wheel's scroll listener saves the
 * finished position into an index field. On OK, those indices are turned back into two-digit text
 * and sent to the TimeClickListener as "HH:mm". Every click on OK, cancel or the top area closes
 * the popup, and any dismissal calls the listener's onDismiss.
 */
package com.mivaro.wjacamera.ui.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.bluetooth.commonfatscale.view.wheelview.OnWheelScrollListener;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.WheelView;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.adapter.NumericWheelAdapter;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.view.WecarePopupWindowManager;

public class WjaCruiseTimeSelectPopWindow extends WecarePopupWindowManager implements View.OnClickListener {

    private View mPopTopView;
    private LinearLayout mDateLayout;

    private TextView mCancel;
    private TextView mOk;

    private WheelView minuteView;
    private WheelView hourView;

    private int hourIndex;
    private int minuteIndex;
    private NumericWheelAdapter hourNumericWheelAdapter;
    private NumericWheelAdapter minuteNumericWheelAdapter;

    private TextView mTitle;

    private Context mContext;

    private TimeClickListener mListener;

    /**
     * Updates hourIndex only when a scroll has settled, so while the wheel is still moving, OK
     * uses the last settled hour.
     */
    private OnWheelScrollListener hourScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            hourIndex = wheel.getCurrentItem();
        }
    };
    private OnWheelScrollListener minuteScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            minuteIndex = wheel.getCurrentItem();
        }
    };

    public WjaCruiseTimeSelectPopWindow(Context context, TimeClickListener listener, String time) {
        super(context, R.layout.wja_timeselect_pop_layout);
        this.mContext = context;
        this.mListener = listener;
        // The time must contain a colon with whole numbers on both sides; "7:5" gives indices 7
        // and 5, while "0730" throws because there is no second part.
        hourIndex = Integer.parseInt(time.split(":")[0]);
        minuteIndex = Integer.parseInt(time.split(":")[1]);
        // Must run after both indices are parsed, because getDataPick moves the wheels to those
        // positions.
        initViews();
    }

    private View getDataPick() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.wja_curise_timeselect_picker, null);

        hourView = (WheelView) view.findViewById(R.id.hourView);
        // The range starts at 0, so an item's index equals its value, and "%02d" pads it; index 7
        // shows "07".
        hourNumericWheelAdapter = new NumericWheelAdapter(mContext, 0, 23, "%02d");
        hourNumericWheelAdapter.setLabel("");
        hourView.setVisibleItems(7);
        hourView.setViewAdapter(hourNumericWheelAdapter);
        // Cyclic, so scrolling past 23 wraps back to 00.
        hourView.setCyclic(true);
        hourView.addScrollingListener(hourScrollListener);

        minuteView = (WheelView) view.findViewById(R.id.minuteView);
        minuteNumericWheelAdapter = new NumericWheelAdapter(mContext, 0, 59, "%02d");
        minuteNumericWheelAdapter.setLabel("");
        minuteView.setVisibleItems(7);
        minuteView.setViewAdapter(minuteNumericWheelAdapter);
        minuteView.setCyclic(true);
        minuteView.addScrollingListener(minuteScrollListener);

        // Sets the wheels only after their adapters are attached, so the initial time appears
        // already selected.
        hourView.setCurrentItem(hourIndex);
        minuteView.setCurrentItem(minuteIndex);
        return view;
    }

    private String getHourCurrentStr() {
        // Reads the text at the saved index, not at the wheel's live position, so it matches the
        // last finished scroll.
        return (String) hourNumericWheelAdapter.getItemText(hourIndex);
    }

    private String getMinuteCurrentStr() {
        return (String) minuteNumericWheelAdapter.getItemText(minuteIndex);
    }

    public void initViews() {
        mDateLayout = (LinearLayout) findViewById(R.id.data_layout);
        mCancel = (TextView) findViewById(R.id.pop_cancel_btn);
        mOk = (TextView) findViewById(R.id.pop_ok_btn);
        mTitle = (TextView) findViewById(R.id.pop_title);

        mDateLayout.addView(getDataPick());
        mPopTopView = (View) findViewById(R.id.poptop_view);
        mPopTopView.setOnClickListener(this);
        mOk.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        // Fires for every way the popup closes, including the dismiss() call in onClick.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null) {
                    mListener.onDismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With hourIndex 9 and minuteIndex 5, the listener receives "09:05".
        if (id == R.id.pop_ok_btn) {// 确定
            mListener.sureClick(getHourCurrentStr() + ":" + getMinuteCurrentStr());
        }
        // Runs for every click (OK, cancel and the top view), so each of them closes the popup.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public interface TimeClickListener {
        void sureClick(String time);

        void onDismiss();
    }

}
