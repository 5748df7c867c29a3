package com.mivaro.smarthome.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A device's "more" menu: one row per item, in the list's order; a tap closes the menu and hands the
 * row's position to onClickItem.
 */
public abstract class DeviceMorePopWindow4List extends PopupWindow {

    public DeviceMorePopWindow4List(Context context, List<PopItemBean> items) {
        super(context);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(0xFFFFFFFF);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView row = new TextView(context);
            row.setText(items.get(i).name);
            row.setTextColor(0xFF333333);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setCompoundDrawablesWithIntrinsicBounds(items.get(i).iconRes, 0, 0, 0);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    onClickItem(v, position);
                }
            });
            rows.addView(row);
        }
        setContentView(rows);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public abstract void onClickItem(View view, int position);

    public void showPopupWindow(Activity activity, View anchor) {
        if (!activity.isFinishing()) {
            showAsDropDown(anchor);
        }
    }
}
