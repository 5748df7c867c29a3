/*
 * Shows a full-screen popup with seven day rows, each holding a checkbox, and collects which days
 * are ticked. The constructor inflates the layout and seeds the boxes and the working array
 * mBoolArray from the caller's setDays. Only after that does it attach listeners, so the seeding
 * does not reach onCheckedChanged. Row taps toggle their box, and both row taps and box changes
 * keep mBoolArray in step. Nothing reaches the caller until OK, which reports all seven flags in
 * order and then calls onCommit. Cancel calls onCancel, while a tap on the top view closes the
 * window with no callback.
 */
package com.mivaro.smarthome.ui.scene;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.smarthome.snviewlibrary.R;

/**
 * Description : 自定义重复设置弹窗
 */

@Deprecated
public class CustomRepeatSetPopupWindow implements OnClickListener,OnCheckedChangeListener {
    /**
     * Working selection, one flag per row in the order Monday to Sunday as given by the view ids.
     * OK reports this array, and entries not filled from setDays start false.
     */
    private boolean[] mBoolArray = new boolean[7];
    /**
     * Caller's array, read only while the boxes are initialised. Later edits live in mBoolArray
     * and are never written back here.
     */
    private boolean[] mSetDays;
    private View mRootView;
    private PopupWindow mPopWindow;
    private Context mContext;
    private OnMultiChoiceItemListener mChoiceItemListener;
    private TextView mCancelTv, mOkTv;
    private View mPopTopView;
    private View mMondayView, mTuesdayView, mWednesdayView, mThursdayView, mFridayView, mSaturdayView,
            mSundayView;
    private CheckBox mMondayCb, mTuesdayCb, mWednesdayCb, mThursdayCb, mFridayCb, mSaturdayCb,
            mSundayCb;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param setDays 重复设置
     * @param listener 多选监听,由调用者实现,用于获取每个item(每天)的设置值
     */
    public CustomRepeatSetPopupWindow(Context context, boolean[] setDays, OnMultiChoiceItemListener listener) {
        this.mContext = context;
        this.mSetDays = setDays;
        this.mChoiceItemListener = listener;

        // The order matters: findViewById reads mRootView, which inflaterView sets, and listeners
        // are attached last so the setChecked calls in initViews do not trigger onCheckedChanged.
        inflaterView();
        initViews();
        setOnClickListener();
    }

    private View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * 加载布局文件
     */
    private void inflaterView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.popup_window_custom_repeat_set_layout, null);
        // Both dimensions are MATCH_PARENT, so the popup spans the whole parent window.
        mPopWindow = new PopupWindow(mRootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        //底部view
        mCancelTv = (TextView) findViewById(R.id.pop_cancel_btn);
        mOkTv = (TextView) findViewById(R.id.pop_ok_btn);
        //top view
        mPopTopView = findViewById(R.id.poptop_view);
        mPopTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling the listener, so the caller sees neither onCommit nor
                // onCancel.
                mPopWindow.dismiss();
            }
        });

        //每一天的分隔view
        mMondayView = findViewById(R.id.custom_repeat_monday_view);
        mTuesdayView = findViewById(R.id.custom_repeat_tuesday_view);
        mWednesdayView = findViewById(R.id.custom_repeat_wednesday_view);
        mThursdayView = findViewById(R.id.custom_repeat_thursday_view);
        mFridayView = findViewById(R.id.custom_repeat_friday_view);
        mSaturdayView = findViewById(R.id.custom_repeat_saturday_view);
        mSundayView = findViewById(R.id.custom_repeat_sunday_view);
        //每一项的勾选按钮
        mMondayCb = (CheckBox) findViewById(R.id.custom_repeat_monday_iv);
        mTuesdayCb = (CheckBox) findViewById(R.id.custom_repeat_tuesday_iv);
        mWednesdayCb = (CheckBox) findViewById(R.id.custom_repeat_wednesday_iv);
        mThursdayCb = (CheckBox) findViewById(R.id.custom_repeat_thursday_iv);
        mFridayCb = (CheckBox) findViewById(R.id.custom_repeat_friday_iv);
        mSaturdayCb = (CheckBox) findViewById(R.id.custom_repeat_saturday_iv);
        mSundayCb = (CheckBox) findViewById(R.id.custom_repeat_sunday_iv);

        //初始化checkbox的状态
        int dayCount = mSetDays.length >= 7 ? 7 : mSetDays.length;
        //前七个为一周，用前七位来赋值勾选状态
        if(mSetDays.length >=7) {
            // Boxes are ticked here when setDays has at least seven entries. A shorter array is
            // ticked by the loop below, which also copies its entries, e.g. length 3 ticks and
            // fills only indices 0..2. A null setDays throws
            // NullPointerException above.
            mMondayCb.setChecked(mSetDays[0]);
            mTuesdayCb.setChecked(mSetDays[1]);
            mWednesdayCb.setChecked(mSetDays[2]);
            mThursdayCb.setChecked(mSetDays[3]);
            mFridayCb.setChecked(mSetDays[4]);
            mSaturdayCb.setChecked(mSetDays[5]);
            mSundayCb.setChecked(mSetDays[6]);
        }
        //设置checkbox的状态值
        CheckBox[] dayCbs = {mMondayCb, mTuesdayCb, mWednesdayCb, mThursdayCb, mFridayCb, mSaturdayCb,
                mSundayCb};
        // Copies the first dayCount flags into mBoolArray and ticks the matching boxes. With seven
        // or more entries, the boxes receive the same values a second time.
        for (int i = 0; i < dayCount; i++) {
            mBoolArray[i] = mSetDays[i];
            dayCbs[i].setChecked(mSetDays[i]);
        }
    }

    /**
     * 控件设置监听
     */
    private void setOnClickListener() {
        mMondayView.setOnClickListener(this);
        mTuesdayView.setOnClickListener(this);
        mWednesdayView.setOnClickListener(this);
        mThursdayView.setOnClickListener(this);
        mFridayView.setOnClickListener(this);
        mSaturdayView.setOnClickListener(this);
        mSundayView.setOnClickListener(this);

        //checkbox状态改变监听
        mMondayCb.setOnCheckedChangeListener(this);
        mTuesdayCb.setOnCheckedChangeListener(this);
        mWednesdayCb.setOnCheckedChangeListener(this);
        mThursdayCb.setOnCheckedChangeListener(this);
        mFridayCb.setOnCheckedChangeListener(this);
        mSaturdayCb.setOnCheckedChangeListener(this);
        mSundayCb.setOnCheckedChangeListener(this);

        mOkTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
    }

    /**
     * methodDesc:弹窗消失
     */
    public void dismissWindow() {
        // Does nothing if the window was never shown or is already closed.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With no listener the working array is not updated. onClick also returns early in that
        // case, so the selection is never reported.
        if (mChoiceItemListener == null) {
            return;
        }
        int checkboxId = buttonView.getId();
        // Box ids are matched to slots 0..6, and a change from any other button is ignored.
        if (checkboxId == R.id.custom_repeat_monday_iv) {
            mBoolArray[0] = mMondayCb.isChecked();
        } else if (checkboxId == R.id.custom_repeat_tuesday_iv) {
            mBoolArray[1] = mTuesdayCb.isChecked();
        } else if (checkboxId == R.id.custom_repeat_wednesday_iv) {
            mBoolArray[2] = mWednesdayCb.isChecked();
        } else if (checkboxId == R.id.custom_repeat_thursday_iv) {
            mBoolArray[3] = mThursdayCb.isChecked();
        } else if (checkboxId == R.id.custom_repeat_friday_iv) {
            mBoolArray[4] = mFridayCb.isChecked();
        } else if (checkboxId == R.id.custom_repeat_saturday_iv) {
            mBoolArray[5] = mSaturdayCb.isChecked();
        } else if (checkboxId == R.id.custom_repeat_sunday_iv) {
            mBoolArray[6] = mSundayCb.isChecked();
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener every click, including OK and Cancel, is ignored, and the window
        // stays open unless the top view or the back key closes it.
        if (null == mChoiceItemListener) {
            return;
        }
        int id = v.getId();
        if (id == R.id.pop_ok_btn) {
            boolean mHasChoice = false;
            for (int i = 0; i < mBoolArray.length; i++) {
                if (mBoolArray[i]) {
                    mHasChoice = true;
                    break;
                }
            }
            // Reports every slot, ticked or not, in order 0..6, so the caller receives seven
            // setChoiceItem calls before onCommit. An empty selection is reported the same way.
            for (int j = 0; j < mBoolArray.length ; j++) {
                mChoiceItemListener.setChoiceItem(j,mBoolArray[j]);
            }
            mChoiceItemListener.onCommit();
            mPopWindow.dismiss();
            return;
        }
        if (id == R.id.pop_cancel_btn) {
            // Cancel leaves the boxes and mBoolArray as the user left them, so showing this same
            // instance again starts from the edited state.
            mChoiceItemListener.onCancel();
            mPopWindow.dismiss();
            return;
        }
        if (id == R.id.custom_repeat_monday_view) {
            // Toggling the box fires onCheckedChanged, which already stores the new value. The
            // next line writes the same value again.
            mMondayCb.setChecked(!mMondayCb.isChecked());
            mBoolArray[0] = this.mMondayCb.isChecked();
        } else if (id == R.id.custom_repeat_tuesday_view) {
            mTuesdayCb.setChecked(!mTuesdayCb.isChecked());
            mBoolArray[1] = this.mTuesdayCb.isChecked();
        } else if (id == R.id.custom_repeat_wednesday_view) {
            mWednesdayCb.setChecked(!mWednesdayCb.isChecked());
            mBoolArray[2] = this.mWednesdayCb.isChecked();
        } else if (id == R.id.custom_repeat_thursday_view) {
            mThursdayCb.setChecked(!mThursdayCb.isChecked());
            mBoolArray[3] = this.mThursdayCb.isChecked();
        } else if (id == R.id.custom_repeat_friday_view) {
            mFridayCb.setChecked(!mFridayCb.isChecked());
            mBoolArray[4] = this.mFridayCb.isChecked();
        } else if (id == R.id.custom_repeat_saturday_view) {
            mSaturdayCb.setChecked(!mSaturdayCb.isChecked());
            mBoolArray[5] = this.mSaturdayCb.isChecked();
        } else if (id == R.id.custom_repeat_sunday_view) {
            mSundayCb.setChecked(!mSundayCb.isChecked());
            mBoolArray[6] = this.mSundayCb.isChecked();
        }
    }

    /**
     * methodDesc:显示弹窗
     *
     * @param parentView 点击的View
     */
    public void showPop(View parentView) {
        // The drawable fills the full-size window behind the layout. With focusable set, the popup
        // takes key input, so the back key closes it.
        ColorDrawable dw = new ColorDrawable(0x55000000);
        mPopWindow.setBackgroundDrawable(dw);
        mPopWindow.setBackgroundDrawable(dw);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        // Anchored to the bottom-left of parentView's window with no offset; parentView is only
        // used to find that window.
        mPopWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.LEFT, 0,
                0);
    }

    /**
     * description:多选项监听
     */
    public interface OnMultiChoiceItemListener {

        /**
         * methodDesc:选中项返回值
         *
         * @param position 第几项
         * @param itemValue 选中值
         */
        void setChoiceItem(int position, boolean itemValue);

        /**
         * methodDesc:确认
         */
        void onCommit();

        /**
         * methodDesc:取消
         */
        void onCancel();
    }
}
