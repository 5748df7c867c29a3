/*
 * Base panel widget: a LinearLayout that holds the state keys it follows and ignores refresh
 * pushes by default, so subclasses override onRefreshView to redraw themselves from a PushMessage.
 */
package com.mivaro.smarthome.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.mivaro.smarthome.panel.bean.PushMessage;

/**
 * 基本view的定义
 */
public class BaseView extends LinearLayout implements OnRefreshListener {

    /**
     * Stays null until setState is called, so subclasses that read it must set it first.
     */
    private String[] state;

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onRefreshView(PushMessage pushMessage, String lastState){}


    public String[] getState() {
        return state;
    }

    public void setState(String[] state) {
        this.state = state;
    }

}
