/*
 * Shows a popup with two cyclic number wheels, hours 00–23 and minutes 00–59, and reports the
 * chosen time as a four-character string. The constructor parses the starting time, then initViews
 * builds the wheels at those positions. Scroll listeners copy each wheel's position into hourIndex
 * and minIndex when scrolling finishes, and the OK handler turns those indices back into two-digit
 * text. TimeChooseClickListener gets sureClick with the result, then onDismiss whenever one of the
 * popup's own controls closes it.
 */
package com.smarthome.puretownlock.time;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smarthome.puretownlock.R;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.OnWheelScrollListener;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.WheelView;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.adapter.NumericWheelAdapter;

public class PuretownHourMinutePopWindow extends WecarePopupWindowManager implements View.OnClickListener{
    private Context mContext;
    private TimeChooseClickListener mListener;
    private TextView mCancel;
    private TextView mOk;
    private TextView mTvTitle;
    private String mTitle;

    private WheelView hourView;
    private NumericWheelAdapter hourNumericWheelAdapter;
    private WheelView minView;
    private NumericWheelAdapter minNumericWheelAdapter;

    /**
     * Wheel positions, which equal the hour and minute values because both adapters start at 0.
     */
    private int hourIndex=0;
    private int minIndex=0;

    private LinearLayout mDateLayout;
    private View mPopTopView;
    public PuretownHourMinutePopWindow(Context context, TimeChooseClickListener listener, String time, String title) {
        super(context, R.layout.puretown_hour_minute_pop_layout);
        mContext = context;
        mListener = listener;
        mTitle = title;
        // An empty or null time starts at 00:00, and so does a non-empty string shorter than four
        // characters. Otherwise the first four characters are read as HHmm, so "0930" gives 9 and
        // 30. Non-digits there make Integer.parseInt throw NumberFormatException.
        if(TextUtils.isEmpty(time)){
            hourIndex=0;
            minIndex=0;
        }else{
            if(time.length()>=4){
                hourIndex=Integer.parseInt(time.substring(0,2));
                minIndex=Integer.parseInt(time.substring(2,4));
            }
        }
        // Runs last because initViews reads mTitle and the parsed indices. The scroll listener
        // fields are already set, since field initializers run before the constructor body.
        initViews();
    }

    private View getDataPick() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.puretown_hour_minute_picker, null);

        hourView = (WheelView) view.findViewById(R.id.hourView);
        hourView.setVisibleItems(7); // 显示7条
        hourNumericWheelAdapter = new NumericWheelAdapter(mContext,0,23,"%02d");
        hourNumericWheelAdapter.setLabel("");
        hourView.setViewAdapter(hourNumericWheelAdapter);
        hourView.setCyclic(true);// 可循环滚动
        hourView.addScrollingListener(hourScrollListener);

        minView = (WheelView) view.findViewById(R.id.minView);
        minView.setVisibleItems(7); // 显示7条
        minNumericWheelAdapter = new NumericWheelAdapter(mContext,0,59,"%02d");
        minNumericWheelAdapter.setLabel("");
        minView.setViewAdapter(minNumericWheelAdapter);
        minView.setCyclic(true);// 可循环滚动
        minView.addScrollingListener(minScrollListener);

        // The indices are not range-checked here, so an input of "2575" passes 25 and 75 to the
        // wheels unchanged.
        hourView.setCurrentItem(hourIndex);
        minView.setCurrentItem(minIndex);

        return view;
    }

    /**
     * Maps the stored index back through the adapter, so index 9 yields "09".
     */
    private String getHourCurrentStr(){
        return (String) hourNumericWheelAdapter.getItemText(hourIndex);
    }

    private String getMinCurrentStr(){
        return (String) minNumericWheelAdapter.getItemText(minIndex);
    }

    public  void initViews() {
        mDateLayout = (LinearLayout) findViewById(R.id.data_layout);
        mCancel = (TextView) findViewById(R.id.pop_cancel_btn);
        mOk = (TextView) findViewById(R.id.pop_ok_btn);
        mTvTitle = (TextView) findViewById(R.id.pop_title);
        mTvTitle.setText(mTitle);

        mDateLayout.addView(getDataPick());

        mPopTopView=findViewById(R.id.poptop_view);
        mPopTopView.setOnClickListener(this);

        mOk.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel and a tap on the top area both close the popup without reporting a time.
        if (id == R.id.pop_cancel_btn) {
            mPopWindow.dismiss();
            if(mListener != null) {
                mListener.onDismiss();
            }
        } else if (id == R.id.poptop_view) {
            mPopWindow.dismiss();
            if(mListener != null) {
                mListener.onDismiss();
            }
        } else if (id == R.id.pop_ok_btn) {
            if(mListener != null) {
                // Sends the hour text followed by the minute text, so 9 and 30 give "0930", the
                // same form the constructor parses. It is sent before the popup is dismissed.
                mListener.sureClick(getHourCurrentStr()+getMinCurrentStr());
            }
            mPopWindow.dismiss();
            if(mListener != null) {
                mListener.onDismiss();
            }
        }
    }

    public void setTitle(String title) {
        this.mTvTitle.setText(title);
    }

    public interface TimeChooseClickListener{
        void sureClick(String date);
        void onDismiss();
    }

    private OnWheelScrollListener hourScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) { }
        @Override
        public void onScrollingFinished(WheelView wheel) {
            hourIndex = wheel.getCurrentItem();
        }
    };


    private OnWheelScrollListener minScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) { }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            minIndex = wheel.getCurrentItem();
        }
    };
}
