/*
 * Base for the timing pop-ups: inflates the given layout into a full-screen PopupWindow, finds the
 * title, cancel, ok and top overlay views, and shows the window at the bottom-left over a
 * translucent dark background. Cancel and the overlay only dismiss the window. The constructor
 * does not call initViews, so a subclass must call it before showPop, setTitle or setOkText touch
 * the views.
 */
package com.mivaro.router.blink.widget.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.R;

/**
 * 定时界面 弹框 基类
 *
 */
public class TimingPopManager extends TimingPopupWindowManager implements View.OnClickListener {
    /**
     * 标题textview
     */
    protected TextView mTitleTv;
    /**
     * 取消透明背景view
     */
    protected View mPopTopView;
    /**
     * 取消按钮 textview
     */
    protected TextView mCancelTv;
    /**
     * 确定按钮textview
     */
    protected TextView mOkTv;

    /**
     * 主弹框 构造函数
     *
     * @param context
     * @param popLayoutId 子弹框layout函数
     * @param listener    弹框结果回调
     */
    public TimingPopManager(Context context, int popLayoutId, OnResultPopListener listener) {
        super(context, listener);
        // Both flags true take the MATCH_PARENT branches for width and height, so the window
        // covers the screen and the layout's overlay view becomes the tap-to-close area.
        inflaterView(popLayoutId, true, true);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // 标题
        mTitleTv = (TextView) findViewById(R.id.wifi_timing_pop_title_tv);
        // 取消按钮
        mCancelTv = (TextView) findViewById(R.id.wifi_timing_pop_cancel_btn);
        // 确定 按钮
        mOkTv = (TextView) findViewById(R.id.wifi_timing_pop_ok_btn);

        // Only cancel is registered here; the ok case in onClick runs only if a subclass registers
        // this object on mOkTv, and TimingSettingPopWindow gives it its own listener instead.
        mCancelTv.setOnClickListener(this); // 取消

        //底部点击消失的view
        mPopTopView = findViewById(R.id.wifi_timing_poptop_view);
        mPopTopView.setOnClickListener(//消失
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopWindow.dismiss();
                    }
                });
    }

    @Override
    public void showPop(View rootView) {
        // Black at alpha 0x55, that is 85 of 255, about one third opacity.
        ColorDrawable dw = new ColorDrawable(0x55000000);
        mPopWindow.setBackgroundDrawable(dw);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        // Zero offsets with bottom and left gravity pin the window to the bottom-left corner of
        // the window that holds rootView.
        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wifi_timing_pop_ok_btn:
            case R.id.wifi_timing_pop_cancel_btn:
                // 取消就直接可以 关闭pop
                mPopWindow.dismiss();
                break;
            default:
                break;
        }
    }

    protected void setTitle(String title) {
        mTitleTv.setText(title);
    }

    protected void setOkText(String okStr) {
        mOkTv.setText(okStr);
    }

}
