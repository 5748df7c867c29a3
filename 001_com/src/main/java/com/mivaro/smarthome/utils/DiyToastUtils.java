/*
 * Builds a short, centred toast from an inflated layout. The constructor finds the optional icon
 * and text views and sets the text; setImageRes can then swap the icon before show displays it.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.smarthome.R;

/**
 * A centred toast drawn from a layout holding an icon (R.id.toast_icon) and a text
 * (R.id.toast_text), such as R.layout.toast_center.
 */
public class DiyToastUtils {
    private final Toast toast;
    private final ImageView icon;

    public DiyToastUtils(Context context, int layoutId, String text) {
        // Inflated with no parent because the view belongs to the toast. Either child view may be
        // missing, so both are null-checked.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        icon = view.findViewById(R.id.toast_icon);
        TextView message = view.findViewById(R.id.toast_text);
        if (message != null) {
            message.setText(text);
        }
        // The toast is built on the application context, not on the given context.
        toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    /** The icon shown above the text; 0 shows none. */
    public void setImageRes(int resId) {
        // Does nothing when the layout has no toast_icon view.
        if (icon == null) {
            return;
        }
        if (resId == 0) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(resId);
        }
    }

    public void show() {
        toast.show();
    }
}
