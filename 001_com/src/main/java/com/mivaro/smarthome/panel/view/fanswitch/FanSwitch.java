/*
 * Draws one on/off switch for a single key of a device and sends a command when it is tapped. Only
 * the four-argument constructor stores the key, device id and color and inflates the layout. A
 * click reads the device's stored state JSON, flips and redraws the local state, writes the new
 * value into the matching state item and sends the one-key command. It sends it together with the
 * updated and previous full state. onRefreshView and setEnuse set the same enuse field from pushed
 * state, so clicks and pushes share one on/off value.
 */
package com.mivaro.smarthome.panel.view.fanswitch;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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

public class FanSwitch extends BaseView implements View.OnClickListener {
    private Context context;

    private KeyItem fan;
    private TextView lock_tv;
    private ImageView button;
    private ImageView image;
    private FrameLayout clickitem;
    /**
     * Starts off and changes only through a click, setEnuse or a refresh.
     */
    private boolean enuse = false;
    private String mMacId;
    private String mColor;


    public FanSwitch(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FanSwitch(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FanSwitch(Context context, KeyItem fan, String mMacId, String mColor) {
        super(context);
        this.fan = fan;
        this.context = context;
        this.mMacId = mMacId;
        this.mColor = mColor;
        initViews();
    }

    private void enuse(boolean enuse) {
        if (enuse) {
            if (!TextUtils.isEmpty(mColor)) {
                // The tint is applied only to the on image. The off branch clears it, so a
                // previous tint never carries over to the off icon.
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
        // Attaching to this view makes the inflated children searchable with the findViewById
        // calls that follow.
        LayoutInflater.from(context).inflate(R.layout.activity_panel_childlock, this, true);
        lock_tv = findViewById(R.id.lock_tv);
        button = findViewById(R.id.on_off);
        image = findViewById(R.id.on_off_circle);
        clickitem = findViewById(R.id.clickitem);
        clickitem.setOnClickListener(this);
        lock_tv.setText(fan.getName());
    }

    @Override
    public void onClick(View v) {
        // enuse(!enuse) runs before the field flips, so it draws the new state. Both flips happen
        // after the stored state is read, so nothing changes when the method returns without
        // sending.
        PushMessage pushMessage = null;
        // Stays empty if the lookup throws, so the isEmpty check below then skips parsing and the
        // click does nothing.
        String stateSetByDeviceIds = "";
        try {
            stateSetByDeviceIds =
                    SmartDeviceManager.getSingleton().getRemoteStateSetByDeviceId(mMacId);
        } catch (Exception e) {
            LogX.e("ChildLock", "initData:e=" + e);
        }
        if (!TextUtils.isEmpty(stateSetByDeviceIds)) {
            pushMessage = new Gson().fromJson(stateSetByDeviceIds, PushMessage.class);
        }
        if (pushMessage == null) {
            return;
        }
        enuse(!enuse);
        enuse = !enuse;
        // Serialized before the loop edits the items, so oldcmd holds the state as it was before
        // this click.
        String oldcmd = new Gson().toJson(pushMessage);
        for (PushMessageItem item : pushMessage.getStateSet()) {
            // Only the first item whose state name equals the key is updated. If none matches,
            // reportcmd ends up identical to oldcmd.
            if (fan.getKey().equals(item.getState())) {
                item.setValue(enuse ? "true" : "false");
                break;
            }
        }
        String cmd =  getCmd(fan.getKey(), enuse ? "true" : "false");
        String reportcmd = new Gson().toJson(pushMessage);
        CmdUtils.sendCmd(context, mMacId, cmd, reportcmd, oldcmd);
    }

    public String getCmd(String key, String value) {
        // Builds the JSON by plain concatenation, so key "fan1" with value "true" gives
        // {"fan1":"true"}. Quotes in key or value are not escaped.
        String cmd = "{" + "\"" + key + "\"" + ":" + "\"" + value + "\"" + "}";
        return cmd;
    }

    @Override
    public void onRefreshView(PushMessage pushMessage, String source) {
        super.onRefreshView(pushMessage, source);
        String button = "";
        // Assumes pushMessage and its state list are non-null; the first item whose state equals
        // the key wins.
        for (PushMessageItem item : pushMessage.getStateSet()) {
            if (item.getState().equals(fan.getKey())) {
                button = item.getValue();
                break;
            }
        }
        // Any non-empty value other than "false" renders as on; a key missing from the push, which
        // leaves button as "", keeps the current state.
        if (button.equals("false")) {
            setEnuse(false);
        } else if (!TextUtils.isEmpty(button)) {
            setEnuse(true);
        }

    }

    /**
     * Stores the state and redraws at once. This needs the views that only the four-argument
     * constructor creates.
     */
    public void setEnuse(boolean enuse) {
        this.enuse = enuse;
        enuse(enuse);
    }

    /**
     * Only stored, so the new tint appears the next time the switch is drawn as on.
     */
    public void setmColor(String color) {
        mColor = color;
    }
}
