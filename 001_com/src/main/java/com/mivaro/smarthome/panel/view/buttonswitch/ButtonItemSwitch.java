/*
 * Shows one device key's current state as a coloured on/off panel button. The constructor inflates
 * the layout and tints its background with the panel colour. It then reads the key's state values,
 * labels, icons and on/off flags from the KeyItem. Each onRefreshView call records whether an
 * error text came with the message and finds the pushed value for the key. It matches that value
 * against the state values to choose on or off styling plus an icon or a label, then greys the
 * button out when there was an error.
 */
package com.mivaro.smarthome.panel.view.buttonswitch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.bean.PushMessage;
import com.mivaro.smarthome.panel.bean.PushMessageItem;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.panel.util.Constants;
import com.mivaro.smarthome.panel.view.BaseView;
import com.mivaro.smarthome.panel.view.OnPanelClickListener;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

public class ButtonItemSwitch extends BaseView {

    /**
     * True until the first refresh; after that, true only when the last refresh arrived with an
     * empty error text.
     */
    private boolean                 canuse = true;
    private ImageView               buttonimage;
    private TextView                buttontext;
    private KeyItem                 keyItem;
    private Context                 context;
    private TextView                textshow;
    private String                  value;
    /**
     * stateValues, labels, icon and switchFlags are read as parallel lists: refreshView finds the
     * position of the pushed value in stateValues and uses that same index in the others.
     */
    private List<String>            stateValues;
    private List<String>            labels;
    private OnPanelClickListener    mOnPanelClickListener;
    private View                    bg;
    private List<String>            icon;
    private String                  bgColor;
    /**
     * A flag of "0" selects the off styling; any other flag, or no flag at that index, selects the
     * on styling.
     */
    private List<String>            switchFlags;
    private List<PushMessageItem>   stateSet;

    public ButtonItemSwitch(Context context, KeyItem button, String mBgcolor) {
        super(context);
        this.context = context;
        this.bgColor = mBgcolor;
        InitViewConfig();
        initViews(button);
    }

    /**
     * Only the disabled case changes anything, so a usable button keeps the styling refreshView
     * just applied; onRefreshView calls this after refreshView so the grey overrides the state
     * colours.
     */
    private void setButtonState(boolean isCanUse) {
        if (!isCanUse) {
            buttonimage.clearColorFilter();
            bg.setBackgroundResource(R.drawable.drawable_panel_shape_off);
            buttonimage.setColorFilter(Color.parseColor("#cccccc"));
            buttontext.setTextColor(Color.parseColor("#cccccc"));
            textshow.setTextColor(Color.parseColor("#cccccc"));

        }
    }

    /**
     * Runs from the constructor after bgColor is assigned. If bgColor is null or unparsable, or
     * the background is not a GradientDrawable, the exception is logged and the layout's own
     * background colour stays.
     */
    public void InitViewConfig() {
        LayoutInflater.from(context).inflate(R.layout.activity_panel_buttonitem, this, true);
        buttonimage = (ImageView) findViewById(R.id.buttonimage);
        buttontext = (TextView) findViewById(R.id.buttontext);
        textshow = (TextView) findViewById(R.id.textshow);
        bg = (View) findViewById(R.id.buttonitembg);
        try {
            ((GradientDrawable) bg.getBackground()).setColor(Color.parseColor(bgColor));
        } catch (Exception e) {
            LogX.e("ButtonItem", "---------ButtonItem组件颜色错误");
        }
    }


    public String getValue() {
        return value;
    }


    public void initViews(final KeyItem button) {
        if (button != null) {
            keyItem = button;
            String key = button.getKey();
            if (!TextUtils.isEmpty(key)) {
                // Stores the key as the single state name, which refreshView reads back as
                // getState()[0].
                setState(new String[]{key});
            }
            stateValues = button.getK();
            labels = button.getV();
            icon = button.getIcon();
            switchFlags = button.getSnV();

            // Fill empty icon entries with the first non-empty icon
            if (icon != null && icon.size() >= 0) {
                // Ends as the first non-empty icon; if every entry is empty it ends as the last,
                // empty entry and nothing is filled.
                String mergedIcon = "";
                for (int i = 0; i < icon.size(); i++) {
                    mergedIcon = icon.get(i);
                    if (TextUtils.isEmpty(mergedIcon)) {
                        continue;
                    }
                    break;
                }
                if (!TextUtils.isEmpty(mergedIcon)) {
                    for (int i = 0; i < icon.size(); i++) {
                        if (TextUtils.isEmpty(icon.get(i))) {
                            // Example: icons ["", "a.png", ""] become ["a.png", "a.png", "a.png"].
                            icon.set(i, mergedIcon);
                        }
                    }
                }
            }

            // Flags are derived only when none were supplied. A label containing 关 or 无 gives "0"
            // and any other non-empty label gives "1". With an empty label, the state value itself
            // is used, so a value of "0" still means off, or "1" if that is empty too. Example:
            // labels ["On", "关"] give ["1", "0"]. stateValues must be at least as long as labels.
            if (switchFlags == null && labels != null && stateValues != null) {
                switchFlags = new ArrayList<>();
                for (int i = 0; i < labels.size(); i++) {
                    String str = labels.get(i);
                    String keyOption = stateValues.get(i);
                    if (!TextUtils.isEmpty(str)) {
                        if (str.indexOf("关") != -1 || str.indexOf("无") != -1) {
                            switchFlags.add("0");
                        } else {
                            switchFlags.add("1");
                        }
                    } else {
                        if (!TextUtils.isEmpty(keyOption)) {
                            switchFlags.add(keyOption);
                        } else {
                            switchFlags.add("1");
                        }
                    }
                }
            }
            String buttonText = button.getName();
            if (!TextUtils.isEmpty(buttonText)) {
                buttontext.setText(buttonText);
            }
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set after construction.
                    if (null != mOnPanelClickListener) {
                        mOnPanelClickListener.onClick(v);
                    }
                }
            });
        }
    }

    public boolean isCanuse() {
        return canuse;
    }

    @Override
    public void onRefreshView(PushMessage message, String errorMsg) {
        super.onRefreshView(message, errorMsg);
        canuse = TextUtils.isEmpty(errorMsg);
        refreshView(message);
        setButtonState(canuse);
    }

    public void refreshView(PushMessage message) {
        String status = "";
        // Parsed once per refresh; when null, every tinting step below is skipped and the
        // drawables keep their own colours.
        Integer bgColorValue = parseBgColor();
        if (message != null) {
            stateSet = message.getStateSet();
            if (stateSet != null && stateSet.size() > 0) {
                for (int i = 0; i < stateSet.size(); i++) {
                    if (!TextUtils.isEmpty(stateSet.get(i).getState())) {
                        if ("SN_TIMER_OFF".equals(stateSet.get(i).getState())) {
                            // Stores the SN_TIMER_OFF value in a shared static, so other code
                            // reading Constants.TOTAL_VALUE sees it.
                            Constants.TOTAL_VALUE = stateSet.get(i).getValue();
                        }
                    }
                }
            }
        }
        String[] state = getState();
        String str = state[0];
        // A null message or state set yields an empty list, leaving status empty and leading to
        // the no-state branch below.
        List<PushMessageItem> listRemote = message != null && message.getStateSet() != null ? message.getStateSet() : new ArrayList<PushMessageItem>();
        for (PushMessageItem item : listRemote) {
            if (item.getState().equals(str)) {
                status = item.getValue();
                // value changes only on a match, so getValue keeps the previous value when the key
                // is absent.
                value = status;
                break;
            }
        }
        // A non-empty status that matches no state value leaves the current styling and content
        // untouched.
        if (!TextUtils.isEmpty(status) && stateValues != null) {
            for (int i = 0; i < stateValues.size(); i++) {
                if (status.equals(stateValues.get(i))) {
                    if (switchFlags != null && i < switchFlags.size() && !TextUtils.isEmpty(switchFlags.get(i)) && "0".equals(switchFlags.get(i))) {
                        buttonimage.clearColorFilter();
                        if (bgColorValue != null) buttonimage.setColorFilter(bgColorValue);
                        bg.setBackgroundResource(R.drawable.drawable_panel_shape_off);

                        buttontext.setTextColor(Color.parseColor("#666666"));
                        if (bgColorValue != null) textshow.setTextColor(bgColorValue);
                    } else {
                        buttonimage.clearColorFilter();
                        buttonimage.setColorFilter(Color.parseColor("#ffffff"));
                        bg.setBackgroundResource(R.drawable.drawable_panel_shape_on);
                        // mutate() keeps the recolour from changing the drawable state shared with
                        // other views using the same resource.
                        if (bgColorValue != null) ((GradientDrawable) bg.getBackground().mutate()).setColor(bgColorValue);
                        textshow.setTextColor(Color.parseColor("#ffffff"));
                        buttontext.setTextColor(Color.parseColor("#666666"));
                    }

                    // An icon takes priority over a label; the text is cleared so only the image
                    // shows.
                    if (icon != null && !TextUtils.isEmpty(icon.get(i))) {
                        String iconUrl = icon.get(i);
                        textshow.setText("");
                        ImageLoaderUtil.getInstance().displayImage(context, 0, iconUrl, buttonimage);
                        break;
                    } else {
                        // Falls back to an empty text when the index is past the end of labels.
                        String labelsStr = i < labels.size() ? labels.get(i) : null;
                        if (TextUtils.isEmpty(labelsStr)) {
                            textshow.setText("");
                        } else {
                            textshow.setText(labelsStr);
                        }
                        buttonimage.setImageBitmap(null);
                        break;
                    }
                }
            }
        } else {
            // No value for the key: on styling with the placeholder text 无状态.
            buttonimage.setColorFilter(Color.parseColor("#ffffff"));
            bg.setBackgroundResource(R.drawable.drawable_panel_shape_on);
            if (bgColorValue != null) ((GradientDrawable) bg.getBackground().mutate()).setColor(bgColorValue);
            textshow.setTextColor(Color.parseColor("#ffffff"));
            textshow.setText("无状态");
            buttontext.setTextColor(Color.parseColor("#666666"));
        }

    }

    private Integer parseBgColor() {
        try {
            return Color.parseColor(bgColor);
        } catch (Exception e) {
            return null;
        }
    }

    public void setmOnPanelClickListener(OnPanelClickListener mOnPanelClickListener) {
        this.mOnPanelClickListener = mOnPanelClickListener;
    }
}
