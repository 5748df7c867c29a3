/*
 * A toggle image button bound to the first KeyItem of a list, which mirrors and changes one device
 * state in a PushMessage. creator builds the view and installs a click handler. That handler picks
 * the next option from the key's K list and writes it into the current message's matching state
 * item and into SN_POWER. It then sends a command through PanelCmdUtils with JSON snapshots taken
 * before and after the change, and notifies the update listener. refreshView, called directly or
 * through onRefreshView, adopts an incoming message, shows the icon for the matched option and
 * records that option as the value the next click toggles from.
 */
package com.mivaro.smarthome.panel.view.powerbutton;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.bean.PushMessage;
import com.mivaro.smarthome.panel.bean.PushMessageItem;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.panel.util.PanelCmdUtils;
import com.mivaro.smarthome.panel.view.BaseView;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.List;

public class PowerButton extends BaseView {
    private Context context;
    private ImageView imageViewBg;
    /**
     * Static, so it is shared by every PowerButton. creator and each refreshView overwrite it,
     * leaving the message last seen by any instance.
     */
    public static PushMessage message;
    /**
     * Message this instance edits on click; its items are mutated in place and refreshView
     * replaces it.
     */
    private PushMessage currentMessage;
    /**
     * Starts at "0" until refreshView finds a matching option; the click handler returns early if
     * it is empty.
     */
    private String value = "0";
    private View.OnClickListener buttonClick;
    /**
     * 数据控制项
     */
    private List<String> snValues;
    private List<String> kValues;
    private List<String> vValues;
    private List<String> icon;
    public OnUpdateListener mOnUpdateListener;

    /**
     * Inflation must come first because the views are looked up there; initViews then copies the
     * key's option lists and sets the state key.
     */
    public PowerButton(Context context, KeyItem key) {
        super(context);
        this.context = context;
        InitViewConfig();
        initViews(key);
    }

    private void InitViewConfig() {
        LayoutInflater.from(context).inflate(R.layout.activity_panel_powerbutton, this, true);
        imageViewBg = findViewById(R.id.powerbg);
        imageViewBg.setImageResource(R.drawable.drawable_panel_sp_power);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * keylist must hold at least one item when this runs, because its first element is read here
     * before the handler's own empty check.
     */
    public static PowerButton creator(Context context,
                                                   final List<KeyItem> keylist,
                                                   PushMessage message, final String mMacId,
                                                   final int mPanelStyle) {
        final PowerButton powerButton = new PowerButton(context, keylist.get(0));
        PowerButton.message = message;
        powerButton.currentMessage = message;
        powerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {//强制更改
                String oldV = powerButton.getValue();
                if (TextUtils.isEmpty(oldV)) {
                    return;
                }
                if (keylist == null || keylist.size() == 0) {
                    return;
                }
                String key = keylist.get(0).getKey();
                if (TextUtils.isEmpty(key)) {
                    return;
                }
                String value = null;
                List<String> options = keylist.get(0).getK();
                // Takes the first option that differs from the current value: options ["0","1"]
                // with oldV "1" give "0". If every option equals oldV, value stays null.
                for (int i = 0; i < options.size(); i++) {
                    if (!options.get(i).equals(oldV)) {
                        value = options.get(i);
                        break;
                    }
                }
                // This snapshot is taken before the items are changed, so sendCmd receives the
                // state before and after the toggle.
                String oldJson = new Gson().toJson(powerButton.currentMessage);
                List<PushMessageItem> pushMessageItems = powerButton.currentMessage.getStateSet();
                for (PushMessageItem item : pushMessageItems) {
                    if (key.equals(item.getState())) {
                        item.setValue(value);
                    }
                    //手动更改
                    if (item.getState().equals("SN_POWER")) {
                        item.setValue(value);
                    }
                }
                // The command string is built from the key and the newly chosen option.
                String sValue = PanelCmdUtils.getCmd(key, value);
                String newJson = new Gson().toJson(powerButton.currentMessage);
                PanelCmdUtils.sendCmd(context, mPanelStyle, mMacId, sValue, newJson, oldJson);
                //手动更改
                if (powerButton.mOnUpdateListener != null) {
                    // The listener gets this button's message after it has been changed.
                    powerButton.mOnUpdateListener.update(powerButton.currentMessage);
                }
            }
        });
        return powerButton;
    }

    public View.OnClickListener getButtonClick() {
        return buttonClick;
    }

    public String getValue() {
        return value;
    }

    public void initViews(KeyItem keyItem) {
        snValues = keyItem.getSnV();
        kValues = keyItem.getK();
        vValues = keyItem.getV();
        icon = keyItem.getIcon();
        String key = keyItem.getKey();
        if (!TextUtils.isEmpty(key)) {
            setState(new String[]{key});
        }
    }

    @Override
    public void onRefreshView(PushMessage msg, String cid) {
        super.onRefreshView(msg, cid);
        refreshView(msg);
    }

    /**
     * The OK label lets the first match leave both loops at once. Example: key item value "1" with
     * kValues ["0","1"] matches j = 1, loads icon.get(1) and sets value to "1". With no match, the
     * image and value keep their previous state.
     */
    public void refreshView(PushMessage message) {
        this.message = message;
        this.currentMessage = message;
        OK:
        {
            String key = getState()[0];
            List<PushMessageItem> pushMessageItems = message.getStateSet();
            for (PushMessageItem i : pushMessageItems) {
                if (i.getState().equals(key)) {
                    for (int j = 0; j < kValues.size(); j++) {
                        if (kValues.get(j).equals(i.getValue())) {
                            String icon2 = icon.get(j);
                            if (!TextUtils.isEmpty(icon2)) {
                                // The drawable is looked up by name and handed to the image loader
                                // together with the icon string.
                                int drawableId = context.getResources().getIdentifier("drawable_panel_sp_power", "drawable", context.getPackageName());
                                ImageLoaderUtil.getInstance().displayImage(context, drawableId, icon2, imageViewBg);
                            }
                            /**
                             * 更改显示特殊处理
                             * 以开关为显示依据
                             */
                            value = i.getValue();
                            break OK;
                        }
                    }
                }
            }
        }
    }

    /**
     * Attached only to the inner image; the whole view keeps the listener set in creator.
     */
    public void setButtonClick(OnClickListener buttonClick) {
        this.buttonClick = buttonClick;
        imageViewBg.setOnClickListener(buttonClick);
    }

    /**
     * 状态更新回调
     */
    public PowerButton setOnUpdateListener(OnUpdateListener onUpdateListener) {
        mOnUpdateListener = onUpdateListener;
        return this;
    }

    /**
     * Overrides the value the next click toggles away from, until the next refreshView replaces
     * it.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * 状态更新接口
     */
    public interface OnUpdateListener {
        void update(PushMessage msg);
    }
}
