/*
 * Provides a child-lock toggle for one device. A tap flips the displayed switch and writes the new
 * "1" or "0" for the child key into the device's stored state set. It then sends a one-key JSON
 * command together with the new and previous state sets. Pushed updates arrive through
 * onRefreshView, which sets the switch from the child key's value. The enuse field holds the
 * displayed state, the enuse(boolean) method only redraws, and setEnuse updates both.
 */
package com.mivaro.smarthome.panel.view.childenlock;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.bean.PushMessage;
import com.mivaro.smarthome.panel.bean.PushMessageItem;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.panel.view.BaseView;
import com.mivaro.smarthome.utils.CmdUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

public class ChildLock extends BaseView implements View.OnClickListener {
    private ImageView button;
    private ImageView image;
    private boolean enuse = false;
    private KeyItem child;
    private FrameLayout clickitem;
    private Context context;
    private String mMacId;
    private String mColor;

    /**
     * Only this constructor inflates the views and stores the key, device id and colour.
     */
    public ChildLock(Context context, KeyItem child, String macId, String color) {
        super(context);
        this.child = child;
        this.context = context;
        this.mMacId = macId;
        this.mColor = color;
        initViews();
    }

    public ChildLock(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildLock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * On shows the tinted switch image with the knob visible; off shows the plain off image with
     * the knob hidden. A non-empty mColor that is not a valid colour makes Color.parseColor throw.
     */
    private void enuse(boolean enuse) {
        if (enuse) {
            if (!TextUtils.isEmpty(mColor)) {
                button.setColorFilter(Color.parseColor(mColor));
            }
            button.setImageResource(R.drawable.icon_panel_switch_bg);
            image.setVisibility(VISIBLE);
        } else {
            button.clearColorFilter();
            button.setImageResource(R.drawable.icon_panel_switch_off);
            image.setVisibility(INVISIBLE);
        }
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.activity_panel_childlock, this, true);
        button = (ImageView) findViewById(R.id.on_off);
        image = (ImageView) findViewById(R.id.on_off_circle);
        clickitem = (FrameLayout) findViewById(R.id.clickitem);
        clickitem.setOnClickListener(this);
    }


    /**
     * Example: key "lock" with value "1" gives {"lock":"1"}.
     */
    public String getCmd(String key, String value) {
        return (new StringBuffer()).append("{")
                .append("" + "\"" + key + "\"").append(":")
                .append("" + "\"" + value + "\"").append("}").toString();
    }

    @Override
    public void onClick(View v) {
        PushMessage pushMessage = null;
        String originalStateSet = "";
        String newStateSet = "";
        try {
            // On failure originalStateSet stays empty, so the click ends at the null check below.
            originalStateSet = SmartDeviceManager.getSingleton().getRemoteStateSetByDeviceId(mMacId);
        } catch (Exception e) {
            LogX.e("ChildLock", "initData:e=" + e);
        }
        if (!TextUtils.isEmpty(originalStateSet)) {
            pushMessage = new Gson().fromJson(originalStateSet, PushMessage.class);
        }
        if (pushMessage == null) {
            return;
        }
        // Flipped only when a command is sent, so with no stored state set the switch stays.
        enuse(!enuse);
        enuse = !enuse;
        // Serialised before any item is changed, so it holds the pre-click state in the same JSON
        // form as newStateSet.
        originalStateSet = new Gson().toJson(pushMessage);
        // Only the first item whose state equals the key is updated; if none matches, the state
        // set is sent unchanged but the command is still sent.
        for (PushMessageItem item : pushMessage.getStateSet()) {
            if (child.getKey().equals(item.getState())) {
                item.setValue(enuse ? "1" : "0");
                break;
            }
        }
        String value = "";
        if (enuse) {
            value = getCmd(child.getKey(), "1");
        } else {
            value = getCmd(child.getKey(), "0");
        }
        newStateSet = new Gson().toJson(pushMessage);
        CmdUtils.sendCmd(context, mMacId, value, newStateSet, originalStateSet);
    }


    @Override
    public void onRefreshView(PushMessage message, String errorMsg) {
        super.onRefreshView(message, errorMsg);
        String status = "";
        // A value of "0" shows off; any other value, including an empty status when the key is
        // absent, shows on.
        List<PushMessageItem> listRemote = message.getStateSet();
        for (PushMessageItem item : listRemote) {
            if (item.getState().equals(child.getKey())) {
                status = item.getValue();
                break;
            }
        }
        if (status.equals("0")) {
            setEnuse(false);
        } else {
            setEnuse(true);
        }
    }

    public void setEnuse(boolean enuse) {
        this.enuse = enuse;
        enuse(enuse);
    }

    public void setmColor(String mColor) {
        // Only stores the colour; it takes effect the next time the switch redraws as on.
        this.mColor = mColor;
    }
}
