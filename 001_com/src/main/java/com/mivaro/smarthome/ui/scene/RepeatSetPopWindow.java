/*
 * Shows a full-screen popup offering four mutually exclusive repeat options and reports the chosen
 * index 0..3 through OnResultPopListener. mIndex holds the current choice: the constructor sets it
 * from the caller and marks the matching row. setSelectItem keeps at most one check image visible.
 * Tapping a row selects it, closes the window and reports at once, while OK reports whatever
 * mIndex holds and then closes. Cancel and the top view only close, with no callback.
 */
package com.mivaro.smarthome.ui.scene;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.smarthome.R;

/**
 * Description : 重复设置弹窗
 */

public class RepeatSetPopWindow implements OnClickListener {
    private View mRootView;
    private PopupWindow mPopWindow;
    private Context mContext;
    private OnResultPopListener mPopListener;
    private View mPopTopView;
    private TextView mCancelTv, mOkTv;
    private View mOneTimeView, mEverydayView, mOneToFiveView, mCustomView;
    private ImageView mOneTimeIv, mEverydayIv, mOneToFiveIv, mCustomIv;
    /**
     * Selected option, 0 to 3 in row order. A constructor value above 3 is kept as is, because
     * setSelectItem ignores it, and OK then reports that value.
     */
    private int mIndex;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param listener 单选监听,由调用者实现,用于获取选中项下标index
     * @param index 选中项初始显示
     */
    public RepeatSetPopWindow(Context context, OnResultPopListener listener, int index) {
        this.mContext = context;
        this.mPopListener = listener;
        this.mIndex = index;
        inflaterView();
        initViews();
        // Relies on initViews having found the check images. An index above 3 leaves them as the
        // layout defines them.
        setSelectItem(mIndex);
    }

    private View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * 加载布局文件
     */
    private void inflaterView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.popup_window_repeat_set_layout, null);
        mPopWindow = new PopupWindow(mRootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        //底部view
        mCancelTv = (TextView) findViewById(R.id.pop_cancel_btn);
        mOkTv = (TextView) findViewById(R.id.pop_ok_btn);
        mOkTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopListener != null) {
                    // Reports the current selection even if the user changed nothing, so the
                    // initial index comes back unchanged.
                    mPopListener.onPopResult(mIndex);
                }
                mPopWindow.dismiss();
            }
        });
        mCancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without notifying the listener.
                mPopWindow.dismiss();
            }
        });
        //top view
        mPopTopView = findViewById(R.id.poptop_view);
        mPopTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        //各项父布局
        mOneTimeView = findViewById(R.id.repeat_onetime_view);
        mEverydayView = findViewById(R.id.repeat_everyday_view);
        mOneToFiveView = findViewById(R.id.repeat_onefive_view);
        mCustomView = findViewById(R.id.repeat_custom_view);
        //各项标识iv
        mOneTimeIv = (ImageView) findViewById(R.id.repeat_onetime_iv);
        mEverydayIv = (ImageView) findViewById(R.id.repeat_everyday_iv);
        mOneToFiveIv = (ImageView) findViewById(R.id.repeat_onefive_iv);
        mCustomIv = (ImageView) findViewById(R.id.repeat_custom_iv);
        //设置点击事件
        mOneTimeView.setOnClickListener(this);
        mEverydayView.setOnClickListener(this);
        mOneToFiveView.setOnClickListener(this);
        mCustomView.setOnClickListener(this);
    }

    /**
     * 重置选择标识显示状态
     */
    private void resetItemVisibility() {
        mOneTimeIv.setVisibility(View.GONE);
        mEverydayIv.setVisibility(View.GONE);
        mOneToFiveIv.setVisibility(View.GONE);
        mCustomIv.setVisibility(View.GONE);
    }

    /**
     * 设置选中项
     *
     * @param index 选中项下标
     */
    private void setSelectItem(int index) {
        // Values above 3 are ignored without touching mIndex or the images. A negative value is
        // still stored in mIndex and hides all four images, because no case matches.
        if (index > 3) {
            return;
        }
        this.mIndex = index;
        resetItemVisibility();
        switch (index) {
            case 0:
                mOneTimeIv.setVisibility(View.VISIBLE);
                break;
            case 1:
                mEverydayIv.setVisibility(View.VISIBLE);
                break;
            case 2:
                mOneToFiveIv.setVisibility(View.VISIBLE);
                break;
            case 3:
                mCustomIv.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 选项被点击时的操作(设置选中状态,关闭窗口,返回选中状态)
     *
     * @param itemId 被点击项的id
     */
    private void setSelectedItem(int itemId) {
        // Hides all marks first; setSelectItem hides them again before showing the chosen one.
        resetItemVisibility();
        if (itemId == R.id.repeat_onetime_view) {
            mIndex = 0;
            setSelectItem(0);
        } else if (itemId == R.id.repeat_everyday_view) {
            mIndex = 1;
            setSelectItem(1);
        } else if (itemId == R.id.repeat_onefive_view) {
            mIndex = 2;
            setSelectItem(2);
        } else if (itemId == R.id.repeat_custom_view) {
            mIndex = 3;
            setSelectItem(3);
        } else {
            // An id other than the four rows leaves every mark hidden and returns without closing
            // or reporting. onClick is only attached to those four rows.
            return;
        }
        // Closes before reporting, so the window is already dismissed when onPopResult runs.
        mPopWindow.dismiss();
        if (mPopListener != null) {
            mPopListener.onPopResult(mIndex);
        }
    }

    @Override
    public void onClick(View v) {
        // Every row click goes through setSelectedItem, which both selects and closes.
        setSelectedItem(v.getId());
    }

    /**
     * methodDesc:显示弹窗
     *
     * @param parentView 点击的View
     */
    public void showPop(View parentView) {
        // Same display set-up as the custom repeat popup: a translucent full-window drawable,
        // focus so the back key closes it, and placement at the bottom-left of parentView's window
        // with no offset.
        ColorDrawable dw = new ColorDrawable(0x55000000);
        mPopWindow.setBackgroundDrawable(dw);
        mPopWindow.setBackgroundDrawable(dw);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.LEFT, 0,
                0);
    }

    /**
     * description:单选项监听
     */
    public interface OnResultPopListener {

        /**
         * methodDesc:选中项返回值
         *
         * @param index 第几项
         */
        void onPopResult(int index);
    }
}
