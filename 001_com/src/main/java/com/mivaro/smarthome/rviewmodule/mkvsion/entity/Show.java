package com.mivaro.smarthome.rviewmodule.mkvsion.entity;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import com.mivaro.smarthome.rviewmodule.R;

/** Short messages of the Rview camera screens: the same toasts as the player SDK's play layout. */
public class Show extends com.garlaza.play.Show {

    /** Shows the arrow of a PTZ move (the layout's direction codes) in the middle of the play area. */
    public static void toast(Context context, Rect rect, byte direction, boolean isLand) {
        int res;
        switch (direction) {
            case 9: res = R.drawable.rview_btn_up_1; break;
            case 10: res = R.drawable.rview_btn_down_1; break;
            case 11: res = R.drawable.rview_btn_left_1; break;
            case 12: res = R.drawable.rview_btn_right_1; break;
            case 35: res = R.drawable.rview_btn_left_up_1; break;
            case 36: res = R.drawable.rview_btn_right_up_1; break;
            case 37: res = R.drawable.rview_btn_left_down_1; break;
            case 38: res = R.drawable.rview_btn_right_down_1; break;
            default: return;
        }
        ImageView arrow = new ImageView(context);
        arrow.setImageResource(res);
        Toast toast = new Toast(context);
        toast.setView(arrow);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.LEFT, rect.centerX(), rect.centerY());
        toast.show();
    }
}
