/*
 * Builds standalone placeholder views for the loading, no-data and no-network states by inflating
 * a layout and filling in text, an icon and a retry button. Each call inflates a new parentless
 * view that the caller attaches. Both initNoCustomView overloads use the router no-data layout.
 * The shorter one sets the button, icon and message. The longer one also sets colours, button size
 * and background, and the weight of a positioning view.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.snviewlibrary.R;

/**
 * 加载中、无数据、无网络等页面的工具类
 */
public class NoDateViewUtils {

    /**
     * The view is inflated without a parent, so its fill-parent params are set here; the progress
     * view is forced visible and the message set to the loading string.
     */
    public static View initLoadView(Context context) {
        LinearLayout load = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_load_transparent, null);
        LinearLayout.LayoutParams loadParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        load.setLayoutParams(loadParams);

        View progress = load.findViewById(R.id.progress);
        TextView message = (TextView) load.findViewById(R.id.message);
        progress.setVisibility(View.VISIBLE);
        message.setText(R.string.loading_txt);
        return load;
    }


    /**
     * onclick goes on the no_data_resend button; the caller decides where the view is placed.
     */
    public static View initNoData(Context context,  View.OnClickListener onclick) {
        RelativeLayout noDate = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.error_nodata, null);

        Button reload = (Button) noDate.findViewById(R.id.no_data_resend);
        reload.setOnClickListener(onclick);
        return noDate;
    }


    /**
     * A null or empty btnText hides the button and leaves onclick unused; imgResId -1 hides the
     * icon; a null no_msg hides the tip, but an empty no_msg shows an empty tip.
     */
    public static View initNoCustomView(Context context, int imgResId, String no_msg, String btnText, View.OnClickListener onclick) {
        RelativeLayout noDate = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.error_router_nodata, null);

        Button reload = (Button) noDate.findViewById(R.id.no_data_resend);
        if (btnText == null || btnText.isEmpty()) { // no word: no button
            reload.setVisibility(View.GONE);
        } else {
            reload.setVisibility(View.VISIBLE);
            reload.setOnClickListener(onclick);
            reload.setText(btnText);
        }

        ImageView no_net_icon = (ImageView) noDate.findViewById(R.id.no_net_icon);
        if (imgResId == -1) {
            no_net_icon.setVisibility(View.GONE);
        } else {
            no_net_icon.setVisibility(View.VISIBLE);
            no_net_icon.setImageResource(imgResId);
        }

        TextView tip = (TextView) noDate.findViewById(R.id.tip);
        if (no_msg == null) {
            tip.setVisibility(View.GONE);
        } else {
            tip.setVisibility(View.VISIBLE);
            tip.setText(no_msg);
        }


        return noDate;
    }

    /**
     * Same pattern as initNoData, using the network-error layout and its no_net_resend button.
     */
    public static View initNoNetView(Context context,  View.OnClickListener onclick) {
        RelativeLayout noNet = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.error_net, null);

        Button reload = (Button) noNet.findViewById(R.id.no_net_resend);
        reload.setOnClickListener(onclick);
        return noNet;
    }

    /**
     * Unlike the shorter overload, only a null btnText hides the button, so an empty string shows
     * a button with no text. Null colours keep the layout's own colours.
     */
    public static View initNoCustomView(Context context, int imgResId, String no_msg, Integer msgColor, String btnText,
                                        Drawable btnBackground, float error_height, Integer btnTextColor, View.OnClickListener onclick) {
        RelativeLayout noDate = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.error_router_nodata, null);

        TextView tip = (TextView) noDate.findViewById(R.id.tip);
        if (no_msg == null) {
            tip.setVisibility(View.GONE);
        } else {
            tip.setVisibility(View.VISIBLE);
            tip.setText(no_msg);
            if(msgColor != null) {
                tip.setTextColor(msgColor);
            }

        }

        Button reload = (Button) noDate.findViewById(R.id.no_data_resend);

        if (btnText == null) {
            reload.setVisibility(View.GONE);
        } else {
            reload.setVisibility(View.VISIBLE);
            reload.setOnClickListener(onclick);
            reload.setText(btnText);
            if(btnTextColor != null) {
                reload.setTextColor(btnTextColor);
            }
            // With a background the button gets 17sp text, a 148x41 dp size and a 20 dp top
            // margin, centred horizontally. Adding 0.5 rounds to the nearest pixel: at density
            // 3.0, 148 becomes 444.5 and then 444, 41 gives 123, and 20 gives 60.
            if (btnBackground != null) {
                reload.setTextSize(17);
                float density = context.getResources().getDisplayMetrics().density;

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.width = (int) (148 * density + 0.5f);
                layoutParams.height = (int) (41 * density + 0.5f);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                layoutParams.topMargin = (int) (20 * density + 0.5f);
                reload.setLayoutParams(layoutParams);
                reload.setBackground(btnBackground);

            } else {
                // Without a background the button gets 14sp text and no background. Its params are
                // rebuilt as wrap-content and centred, so any margin or size from the layout file
                // is dropped.
                reload.setTextSize(14);
                reload.setBackground(null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                reload.setLayoutParams(layoutParams);
            }


        }

        ImageView no_net_icon = (ImageView) noDate.findViewById(R.id.no_net_icon);
        if (imgResId == -1) {
            no_net_icon.setVisibility(View.GONE);
        } else {
            no_net_icon.setVisibility(View.VISIBLE);
            no_net_icon.setImageResource(imgResId);
        }


        // At 0 the error_position view keeps its inflated params. Otherwise it becomes full width
        // and wrap-content height, with error_height as its layout weight, which moves the content
        // within its parent.
        if (error_height != 0) {
            View errorPosition = noDate.findViewById(R.id.error_position);
            LinearLayout.LayoutParams positionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            positionParams.weight = error_height;
            errorPosition.setLayoutParams(positionParams);
        }
        return noDate;
    }
}
