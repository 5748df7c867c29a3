/*
 * Turns a radio group of pan-tilt-zoom mode buttons into a toggle panel over a play layout: the
 * first tap on a button selects it and a second tap clears it. The aperture, focal length and
 * focus buttons open a popup whose add and subtract buttons send a PTZ command to the layout, then
 * stop it one second later. The direction button opens no popup and turns off the layout's
 * scrolling instead. selectId tracks the active button, and either a second tap or dismissing the
 * popup resets the radio check, scrolling and selectId together.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mivaro.smarthome.rviewmodule.R;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.PlayLayout;

public class PTZControlPanel implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, PopupWindow.OnDismissListener {
    /**
     * Id of the last tapped mode button, or 0 when none is active; onClick compares against it to
     * tell a first tap from a second one.
     */
    public int selectId = 0;
    public PopupWindow popupWindow;
    public RadioGroup radioGroup;
    public Context context;
    public RadioButton rbDirection;
    public RadioButton rbFocalLength;
    public RadioButton rbAperture;
    public RadioButton rbPreset;
    public RadioButton rbFoucs;
    public PlayLayout showParentView;

    /**
     * The group must contain all five button ids, because each found button gets a click listener
     * straight away.
     */
    public PTZControlPanel(Context context, RadioGroup radioGroup, PlayLayout view) {
        this.context = context;
        this.radioGroup = radioGroup;
        radioGroup.setOnCheckedChangeListener(this);
        this.showParentView = view;
        this.rbDirection = (RadioButton) radioGroup.findViewById(R.id.ptz_auto);
        this.rbFocalLength = (RadioButton) radioGroup.findViewById(R.id.ptz_focal_length);
        this.rbAperture = (RadioButton) radioGroup.findViewById(R.id.ptz_aperture);
        rbFoucs = (RadioButton) radioGroup.findViewById(R.id.ptz_focus);
        this.rbPreset = (RadioButton) radioGroup.findViewById(R.id.ptz_preset_point);

        rbDirection.setOnClickListener(this);
        rbFocalLength.setOnClickListener(this);
        rbAperture.setOnClickListener(this);
        rbPreset.setOnClickListener(this);
        rbFoucs.setOnClickListener(this);
    }

    public void clearCheck() {
        radioGroup.clearCheck();
    }

    public void dismissWindowPtz() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Selection is driven entirely from onClick, so checked-state changes are ignored here.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

    }

    @Override
    public void onClick(View view) {

        // Clicks only act when the layout shows exactly one page (onePageNums equal to 1).
        if (null != showParentView && showParentView.onePageNums != 1) {
            return;
        }

        // For example, tapping focus while aperture is active switches selectId to focus; tapping
        // focus again restores scrolling, unchecks the group and resets selectId to 0 without
        // opening anything.
        if (selectId != view.getId()) {
            selectId = view.getId();
        } else {
            if(!showParentView.isCanScroll()) {
                showParentView.setCanScroll(true);
            }
            radioGroup.clearCheck();
            selectId = 0;
            return;
        }

        View popView = null;
        PtzClick ptzClick = new PtzClick();
        int viewId = view.getId();
        if (viewId == R.id.ptz_auto) {
            // Scrolling stays off until this button is tapped again or a later popup is dismissed.
            showParentView.setCanScroll(false);
        } else if (viewId == R.id.ptz_aperture) {
            popView = LayoutInflater.from(context).inflate(R.layout.rview_ptz_pop_aperture_frame, null);
            popView.findViewById(R.id.ptz_pop_aperture_add).setOnClickListener(ptzClick);
            popView.findViewById(R.id.ptz_pop_aperture_subtract).setOnClickListener(ptzClick);
        } else if (viewId == R.id.ptz_focal_length) {
            popView = LayoutInflater.from(context).inflate(R.layout.rview_ptz_pop_focal_length_frame, null);
            popView.findViewById(R.id.ptz_pop_focal_length_add).setOnClickListener(ptzClick);
            popView.findViewById(R.id.ptz_pop_focal_length_subtract).setOnClickListener(ptzClick);
        } else if (viewId == R.id.ptz_preset_point) {
            // preset point has no popup
        } else if (viewId == R.id.ptz_focus) {
            popView = LayoutInflater.from(context).inflate(R.layout.rview_ptz_pop_focus_frame, null);
            popView.findViewById(R.id.ptz_pop_focus_add).setOnClickListener(ptzClick);
            popView.findViewById(R.id.ptz_pop_focus_subtract).setOnClickListener(ptzClick);
        }

        // Preset point leaves popView null, so no popup appears, but selectId still records it.
        if (popView != null) {
            showPopuWindow(popView);
        }
    }

    @Override
    public void onDismiss() {
        // Resets the same state as a second tap, so the next tap on the same button opens it again
        // rather than counting as a deselect.
        radioGroup.clearCheck();
        if(!showParentView.isCanScroll()) {
            showParentView.setCanScroll(true);
        }
        selectId = 0;
    }

    public void showPopuWindow(View view) {
        // Dismissing an earlier popup here runs onDismiss, which also clears the radio check and
        // sets selectId to 0.
        dismissWindowPtz();
        int height = (int) context.getResources()
                .getDimension(R.dimen.rview_playback_timebar_height);
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 这个是为了点击 " 返回Back" 也能使其消失 , 并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 获取控件的位置
        int[] location = new int[2];
        showParentView.getLocationOnScreen(location);
        // Popup top is placed at layout top + layout height - popup height - a quarter of popup
        // height; with top 200, layout height 800 and popup height 80, that is 200 + 800 - 80 - 20
        // = 900, so its bottom sits 20 pixels above the layout's bottom.
        popupWindow.showAtLocation(showParentView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] + showParentView.getHeight() - height - height / 4);
        popupWindow.setOnDismissListener(this);
    }

    /**
     * Maps popup buttons to setPTZ codes, each sent with second argument 3: focal length add 6 and
     * subtract 5, focus add 7 and subtract 8, aperture add 13 and subtract 14.
     */
    public class PtzClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (showParentView == null) {
                return;
            }

            int id = view.getId();
            if (id == R.id.ptz_pop_focal_length_add) {
                showParentView.setPTZ(6, 3);
            } else if (id == R.id.ptz_pop_focal_length_subtract) {
                showParentView.setPTZ(5, 3);
            } else if (id == R.id.ptz_pop_focus_add) {
                showParentView.setPTZ(7, 3);
            } else if (id == R.id.ptz_pop_focus_subtract) {
                showParentView.setPTZ(8, 3);
            } else if (id == R.id.ptz_pop_aperture_add) {
                showParentView.setPTZ(13, 3);
            } else if (id == R.id.ptz_pop_aperture_subtract) {
                showParentView.setPTZ(14, 3);
            }

            // stop the PTZ movement after one second
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each tap schedules its own stop call on the Handler of the calling thread,
                    // so several quick taps each send setPTZ(0, 0) one second after that tap.
                    showParentView.setPTZ(0, 0);
                }
            }, 1000);
        }
    }

}
