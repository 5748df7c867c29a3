/*
 * Base for full-screen bottom popups that share a title, cancel and OK buttons, and a view that
 * closes the window when tapped. The constructor inflates the given layout at full width and
 * height but leaves initViews to the subclass, which must call it once its own fields are set.
 * Every layout passed in must contain the views looked up there. Cancel and the closing view
 * dismiss the window, while OK gets no listener here.
 */
package com.mivaro.smartclient.yair.virtual.model46.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smartclient.yair.virtual.model46.R;

public class VAirTimingPopManager extends VAirPopupWindowManager implements View.OnClickListener {

    protected TextView mTitleTv;
    
    protected TextView mCancelTv;
    protected TextView mOkTv;
    
    protected View mPopTopView;

    public VAirTimingPopManager(Context context, int resId,
            OnResultPopListener popListener) {
        super(context, popListener);
        inflaterView(resId, true, true);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitleTv = (TextView) findViewById(R.id.yzair_pop_title_tv);
        mCancelTv = (TextView) findViewById(R.id.yzair_pop_cancel_btn);
        mOkTv = (TextView) findViewById(R.id.yzair_pop_ok_btn);
        // The cancel button goes through onClick below, which switches on the view id.
        mCancelTv.setOnClickListener(this);
        mPopTopView = findViewById(R.id.yzair_poptop_view);
        mPopTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
    }

    @Override
    public void showPop(View parent) {
        // 0x55000000 is black at alpha 0x55 (85 of 255, about one third), shading whatever the
        // full-screen window covers.
        ColorDrawable cd = new ColorDrawable(0x55000000);
        mPopWindow.setBackgroundDrawable(cd);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        // The window already fills the screen, so left-bottom gravity with zero offsets only pins
        // it in place.
        mPopWindow.showAtLocation(parent, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.yzair_pop_cancel_btn:
            mPopWindow.dismiss();
            break;
        default:
            break;
        }
    }

    /**
     * Must be called after initViews, since mTitleTv is null before it; the same holds for
     * setOkText.
     */
    protected void setTitle(String title) {
        mTitleTv.setText(title);
    }
    
    protected void setOkText(String text) {
        mOkTv.setText(text);
    }
}
