/*
 * Shows a bottom popup with a title, a unit label, a scrolling PickerView of string values and
 * cancel and confirm buttons, then reports the chosen Data to an OnListener. The constructor
 * stores its arguments and runs initData and then initViews. initData derives the display strings
 * and the preselected Data, and initViews inflates the layout and wires the handlers. The
 * PopupWindow itself is only created when showPop is called. The picker's select callback keeps
 * mCurrentData current, and the confirm button hands that value to onConfirm.
 */
package com.mivaro.smarthome.panel.view.layer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.view.timing.PickerView;

import java.util.ArrayList;
import java.util.List;

public class CircularListLayer {

    private static final String TAG = "CircularListLayer";

    private Context mContext;

    private View mRootView;

    private View mTopView;

    private TextView mTitleView;

    private TextView mDescView;

    private TextView mUnitView;

    private TextView mCancelView;

    private TextView mConfirmView;

    private PickerView mPickerView;

    private RelativeLayout mPickerContainerView;

    private String mTitle;

    private String mUnit;

    private OnListener mOnListener;

    /**
     * Holds each Data's value in list order, so a picker index matches a Data index; it stays null
     * when mDatas is null or empty.
     */
    private List<String> mDisplayDatas;

    private List<Data> mDatas;

    /**
     * Item passed to onConfirm; it stays null when the starting position is not below the list
     * size, and confirm then reports null until the user scrolls.
     */
    private Data mCurrentData;

    private int mCurrentPosition = 0;

    /**
     * Created in showPop; the three click handlers dismiss it, so they depend on showPop having
     * run first.
     */
    private PopupWindow mPopWindow;
    private String mColor = "#00B4FA";

    public CircularListLayer(Context context, String title, String unit, List<Data> datas, int currentPosition, OnListener onListener, String color) {
        super();
        this.mContext = context;
        this.mTitle = title;
        this.mUnit = unit;
        this.mDatas = datas;
        this.mCurrentPosition = currentPosition;
        this.mOnListener = onListener;
        this.mColor = color;

        initData();
        initViews();
    }

    private void initData() {
        if (mDatas != null && mDatas.size() > 0) {
            mDisplayDatas = new ArrayList<String>();

            for (int i = 0; i < mDatas.size(); i++) {
                mDisplayDatas.add(mDatas.get(i).getValue());
            }
        }

        // Preselects the item at currentPosition, for example position 2 of five items gives the
        // third; a position at or past the end leaves mCurrentData null.
        if (mDatas != null && mDatas.size() > mCurrentPosition) {
            mCurrentData = mDatas.get(mCurrentPosition);
        }
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mRootView = inflater.inflate(R.layout.view_panel_circular_list_layer, null);

        mTitleView = (TextView) mRootView.findViewById(R.id.title);
        setTitle();

        mDescView = (TextView) mRootView.findViewById(R.id.desc);
        setDesc();

        mCancelView = (TextView) mRootView.findViewById(R.id.cancel);
        // The colour string passed to the constructor must be one Color.parseColor accepts, such
        // as "#00B4FA", or inflating the views throws.
        mCancelView.setTextColor(Color.parseColor(mColor));
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancel closes the popup and calls onCancel without changing mCurrentData.
                mPopWindow.dismiss();
                if (mOnListener != null) {
                    mOnListener.onCancel();
                }
            }
        });

        mConfirmView = (TextView) mRootView.findViewById(R.id.confirm);
        mConfirmView.setTextColor(Color.parseColor(mColor));
        mConfirmView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();

                if (mOnListener != null) {
                    mOnListener.onConfirm(mCurrentData);
                }
            }
        });

        // Tapping the top area closes the popup without calling either listener method.
        mTopView = mRootView.findViewById(R.id.pop_top_view);
        mTopView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        mPickerContainerView = (RelativeLayout) mRootView.findViewById(R.id.picker);
        mPickerView = new PickerView(mContext);
        mPickerContainerView.addView(mPickerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        int count = 0;
        if (mDisplayDatas != null && mDisplayDatas.size() > 0) {
            // Caps the visible rows at seven: 3 values give 3 rows, 12 values give 7, and no data
            // leaves the count at 0.
            count = mDisplayDatas.size() <= 7 ? mDisplayDatas.size() : 7;
        }
        mPickerView.setShowLineNums(count);
        mPickerView.setData(mDisplayDatas);
        mPickerView.setSelected(mCurrentPosition);
        mPickerView.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(int index) {
                // Maps the picked index back to a Data by value, taking the first Data with an
                // equal value, so with duplicate values the earliest one wins; an out-of-range
                // index changes nothing.
                if (mDisplayDatas != null && mDisplayDatas.size() > index) {
                    String value = mDisplayDatas.get(index);

                    if (mDatas != null && mDatas.size() > 0) {
                        for (int i = 0; i < mDatas.size(); i++) {
                            if (value.equals(mDatas.get(i).getValue())) {
                                mCurrentData = mDatas.get(i);
                                break;
                            }
                        }
                    }

                    mCurrentPosition = index;
                }
            }
        });

        mUnitView = (TextView) mRootView.findViewById(R.id.unit);
        mUnitView.setTextColor(Color.parseColor(mColor));
        setUnit();
    }

    public void setOnListener(OnListener onListener) {
        mOnListener = onListener;
    }

    private void setTitle() {
        mTitleView.setText(mTitle);
    }

    private void setDesc() {

    }

    private void setUnit() {
        mUnitView.setText(mUnit);
    }

    public void setmColor(String color) {
        this.mColor = color;
    }

    /**
     * Each call builds a new full-screen PopupWindow around the same root view and shows it at the
     * bottom of the given view's window.
     */
    public void showPop(View view) {
        mPopWindow = new PopupWindow(mRootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable());
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Key and value for one picker row; only the value is displayed and matched, while the key
     * travels with the Data to onConfirm.
     */
    public static class Data {
        private String key;

        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

    /**
     * Callback for the two buttons; onConfirm can receive null, as described for mCurrentData.
     */
    public interface OnListener {
        void onCancel();

        void onConfirm(Data data);
    }
}
