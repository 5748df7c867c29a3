/*
 * Builds a white vertical menu with one text row per PopItemBean, each showing the item's icon to
 * the left of its name. Tapping a row first closes the window, then passes the row's index in the
 * items list to the subclass's onClickItem. showPopupWindow toggles the menu: it opens below the
 * anchor, aligned to the anchor's end edge, or closes if already showing.
 */
package com.mivaro.smarthome.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A device's "more" menu built from a list of items; a tap closes it and hands the item's index
 * to onClickItem.
 */
public abstract class DeviceMorePopWindow4List extends PopupWindow {

    private final LinearLayout contentView;

    public DeviceMorePopWindow4List(Activity context, List<PopItemBean> items) {
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.WHITE);
        // 12 dp in pixels. It is used both as each row's padding and as the gap between icon and
        // text.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            // A final copy of the loop index for the listener. It equals the item's position in
            // items.
            final int index = i;
            TextView row = new TextView(context);
            row.setText(items.get(i).getName());
            row.setTextColor(Color.BLACK);
            // The item's icon resource goes on the left; 0 means no drawable.
            row.setCompoundDrawablesWithIntrinsicBounds(items.get(i).getIconRes(), 0, 0, 0);
            row.setCompoundDrawablePadding(pad);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The window is dismissed before onClickItem runs, so the subclass handles the
                    // tap with the menu already closed.
                    dismiss();
                    onClickItem(v, index);
                }
            });
            contentView.addView(row);
        }
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, together with a background drawable set, let a touch
        // outside the menu or the back key close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * popItemIndex is the index into the list given to the constructor.
     */
    public abstract void onClickItem(View view, int popItemIndex);

    /** Shows the menu below the anchor, or closes it when it is already showing. */
    public void showPopupWindow(Activity act, View anchor) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchor, 0, 0, Gravity.END);
        }
    }
}
