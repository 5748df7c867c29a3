/*
 * Popup that dims its activity while showing and restores full opacity when it is dismissed.
 */
package com.mivaro.smarthome.panel.view.layer;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CustomPopupWindow extends PopupWindow {

    public View contentView;

    public CustomPopupWindow(View contentView, int widthPixels, int heightPixels) {
        super(contentView, widthPixels, heightPixels, false);
        this.contentView = contentView;
    }

    /**
     * Changes the alpha of the window that owns the content view, so the content view must come
     * from an Activity context or the cast fails.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) contentView.getContext()).getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity) contentView.getContext()).getWindow().setAttributes(lp);
    }

    /**
     * 对pop进行操作设置
     */
    public void show() {
        // Dims the activity to 75% opacity before showing; the dismiss listener set below restores
        // it to 1.
        setBackgroundAlpha(0.75f);
        setTouchable(true);
        setOutsideTouchable(true);
        // Overrides the non-focusable setting passed to the constructor, so the shown popup takes
        // focus.
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable());
        this.showAtLocation(
                ((Activity) contentView.getContext()).getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
        this.setOnDismissListener(new OnDismissListener() {
            // 在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }
}
