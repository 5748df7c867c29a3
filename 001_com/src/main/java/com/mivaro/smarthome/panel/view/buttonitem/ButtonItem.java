/*
 * A single panel button bound to one device state key from a KeyItem. The constructor inflates the
 * layout and tints its background with the given color, then reads the item's key, labels, raw
 * values, icons and on/off flags. When a push arrives, onRefreshView records whether lastState is
 * empty as the usable flag. refreshView then finds the push entry for this button's key, matches
 * its value against the raw values and paints the button on or off with the matching label or
 * icon. After that, setButtonState greys everything out if the button is not usable. Clicks are
 * forwarded unchanged to the registered OnPanelClickListener.
 */
package com.mivaro.smarthome.panel.view.buttonitem;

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
import com.mivaro.smarthome.panel.view.BaseView;
import com.mivaro.smarthome.panel.view.OnPanelClickListener;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 按钮组件的定义
 */
public class ButtonItem extends BaseView {


    private Context context;

    private ImageView buttonimage;

    private TextView buttontext;

    private TextView textshow;

    private View bg;

    /**
     * Last value received from a push for this button's key; set only when refreshView finds an
     * entry with a matching state.
     */
    private String value;

    /**
     * Color string for the active tint; it is parsed each time it is used, and hasValidBgColor
     * guards the calls made during refresh.
     */
    private String bgColor;

    /**
     * Raw state values the device reports, parallel by index with values, icon and switchValues.
     */
    private List<String> keyValues;

    private List<String> values;


    private OnPanelClickListener mOnPanelClickListener;

    /**
     * True when the last refresh got an empty lastState; starts as true before any refresh.
     */
    private boolean canuse = true;

    /**
     * When false and no pushed value is present, refreshView shows the first non-empty icon
     * instead of the placeholder text; the three-argument constructor keeps it true.
     */
    private boolean showtype = true;

    private List<String> icon;

    private KeyItem keyItem;

    /**
     * Per-index flags: "0" draws the off look and anything else the on look. When the KeyItem
     * supplies none, they are built from the labels.
     */
    private List<String> switchValues;

    public ButtonItem(Context context, KeyItem keyItem, String bgColor, boolean showtype) {
        super(context);
        this.context = context;
        this.bgColor = bgColor;
        this.showtype = showtype;
        InitViewConfig();
        initViews(keyItem);
    }

    public ButtonItem(Context context, KeyItem keyItem, String bgColor) {
        super(context);
        this.context = context;
        this.bgColor = bgColor;
        InitViewConfig();
        initViews(keyItem);
    }

    /**
     * Acts only on the disabled case, overriding the colors refreshView just set with grey and the
     * off background; an enabled button keeps what refreshView drew.
     */
    private void setButtonState(boolean canuse) {
        if (!canuse) {
            buttonimage.clearColorFilter();
            bg.setBackgroundResource(R.drawable.drawable_panel_shape_off);
            buttonimage.setColorFilter(Color.parseColor("#cccccc"));
            buttontext.setTextColor(Color.parseColor("#cccccc"));
            textshow.setTextColor(Color.parseColor("#cccccc"));
        }
    }

    /**
     * 绘制组建布局
     */
    public void InitViewConfig() {
        // Inflates into this view itself, so the ids below are found among this layout's children.
        LayoutInflater.from(context).inflate(R.layout.activity_panel_buttonitem, this, true);
        buttonimage = (ImageView) findViewById(R.id.buttonimage);
        buttontext = (TextView) findViewById(R.id.buttontext);
        textshow = (TextView) findViewById(R.id.textshow);
        bg = findViewById(R.id.buttonitembg);
        try {
            // Both the cast and the parse can throw; a bad color only logs and leaves the
            // background color from the layout.
            GradientDrawable drawable = (GradientDrawable) bg.getBackground();
            drawable.setColor(Color.parseColor(bgColor));
        } catch (Exception e) {
            LogX.e("ButtonItem", "---------ButtonItem组件颜色错误");
        }
    }

    public String getValue() {
        return value;
    }

    /**
     * 绑定事件(点击)
     */
    public void initViews(KeyItem keyItem) {
        if (keyItem != null) {
            this.keyItem = keyItem;
            String key = keyItem.getKey();
            if (!TextUtils.isEmpty(key)) {
                // Only one key is stored; refreshView reads index 0 of this array.
                setState(new String[]{key});
            }
            keyValues = keyItem.getK();
            values = keyItem.getV();
            icon = keyItem.getIcon();
            switchValues = keyItem.getSnV();
            // Flags are derived from each label. A label containing "关" or "无" becomes "0", any
            // other non-empty label becomes "1", and an empty label takes its raw value, or "1" if
            // that is empty too. Example: labels ["A","关",""] with raw values ["1","0","2"] give
            // ["1","0","2"].
            if (switchValues == null) {
                if (values != null && keyValues != null) {
                    switchValues = new ArrayList<>();
                    for (int i = 0; i < values.size(); i++) {
                        String value = values.get(i);
                        String keyV = keyValues.get(i);
                        if (!TextUtils.isEmpty(value)) {
                            boolean flag = value.indexOf("关") != -1 || value.indexOf("无") != -1;
                            if (flag) {
                                switchValues.add("0");
                            } else {
                                switchValues.add("1");
                            }
                        } else {
                            if (!TextUtils.isEmpty(keyV)) {
                                switchValues.add(keyV);
                            } else {
                                switchValues.add("1");
                            }
                        }
                    }
                }
            }
            String name = keyItem.getName();
            if (!TextUtils.isEmpty(name)) {
                buttontext.setText(name);
            }
            // The listener field is read at click time, so setmOnPanelClickListener may be called
            // after construction.
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPanelClickListener != null) {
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
    public void onRefreshView(PushMessage pushMessage, String lastState) {
        super.onRefreshView(pushMessage, lastState);
        // An empty or null lastState means the button is usable; any text marks it as disabled for
        // setButtonState below.
        canuse = TextUtils.isEmpty(lastState);
        // refreshView draws first and setButtonState runs after it, so the grey disabled look wins
        // over whatever refreshView painted.
        refreshView(pushMessage);
        setButtonState(canuse);

    }

    /**
     * 刷新按钮组建，如果刷新的状态在push队列中
     */
    public void refreshView(PushMessage pushMessage) {
        // Only the first state key is used. The first push entry whose state equals it supplies
        // the value, and value keeps it for getValue.
        String state = getState()[0];
        String str = "";
        Iterator<PushMessageItem> iterator = pushMessage.getStateSet().iterator();
        while (iterator.hasNext()) {
            PushMessageItem item = iterator.next();
            if (item.getState().equals(state)) {
                String stateSetValue = item.getValue();
                value = stateSetValue;
                str = stateSetValue;
                break;
            }
        }
        // A non-empty pushed value is looked up in keyValues; if no raw value equals it, nothing
        // is redrawn and the button keeps its previous look.
        if (!TextUtils.isEmpty(str) && keyValues != null) {
            for (int i = 0; i < keyValues.size(); i++) {
                if (str.equals(keyValues.get(i))) {
                    // The off look is used only when switchValues has an entry at this index equal
                    // to "0"; a missing, short or empty flag list counts as on. Example: flags
                    // ["1","0"] with a pushed value matching index 1 draw the off look.
                    if (switchValues == null || switchValues.isEmpty() || i >= switchValues.size() || TextUtils.isEmpty(switchValues.get(i)) || !"0".equals(switchValues.get(i))) {
                        buttonimage.clearColorFilter();
                        buttonimage.setColorFilter(Color.parseColor("#ffffff"));
                        bg.setBackgroundResource(R.drawable.drawable_panel_shape_on);
                        GradientDrawable drawable = (GradientDrawable) bg.getBackground();
                        if (hasValidBgColor()) {
                            drawable.setColor(Color.parseColor(bgColor));
                        }
                        textshow.setTextColor(Color.parseColor("#ffffff"));
                        buttontext.setTextColor(Color.parseColor("#666666"));
                    } else {
                        buttonimage.clearColorFilter();
                        if (hasValidBgColor()) {
                            buttonimage.setColorFilter(Color.parseColor(bgColor));
                        }
                        bg.setBackgroundResource(R.drawable.drawable_panel_shape_off);
                        buttontext.setTextColor(Color.parseColor("#666666"));
                        if (hasValidBgColor()) {
                            textshow.setTextColor(Color.parseColor(bgColor));
                        }
                    }
                    // An icon at the matched index takes precedence and clears the label text;
                    // otherwise the label at that index is shown and the image is cleared.
                    if (icon != null && i < icon.size() && !TextUtils.isEmpty(icon.get(i))) {
                        String url = icon.get(i);
                        textshow.setText("");
                        ImageLoaderUtil.getInstance().displayImage(context, 0, url, buttonimage);
                    } else {
                        String valueShow = values != null && i < values.size() ? values.get(i) : null;
                        if (TextUtils.isEmpty(valueShow)) {
                            textshow.setText("");
                        } else {
                            textshow.setText(valueShow);
                        }
                        buttonimage.setImageBitmap(null);
                    }
                    break;
                }
            }
        } else {
            // No pushed value for this key, or no raw values to compare against: draw the on look,
            // then show an icon or the placeholder text.
            buttonimage.setColorFilter(Color.parseColor("#ffffff"));
            bg.setBackgroundResource(R.drawable.drawable_panel_shape_on);
            GradientDrawable drawable = (GradientDrawable) bg.getBackground();
            if (hasValidBgColor()) {
                drawable.setColor(Color.parseColor(bgColor));
            }
            textshow.setTextColor(Color.parseColor("#ffffff"));
            buttontext.setTextColor(Color.parseColor("#666666"));

            String url = "";
            // Picks the first non-empty icon url in the list.
            if (icon != null && icon.size() > 0) {
                for (String u : icon) {
                    if (!TextUtils.isEmpty(u)) {
                        url = u;
                        break;
                    }
                }
            }
            // The icon is used only when showtype is false; with the default of true, the literal
            // text "无状态" is shown even when an icon exists.
            if (!showtype && !TextUtils.isEmpty(url)) {
                textshow.setText("");
                ImageLoaderUtil.getInstance().displayImage(context, 0, url, buttonimage);
            } else {
                textshow.setText("无状态");
            }

        }

    }

    public void setmOnPanelClickListener(OnPanelClickListener mOnPanelClickListener) {
        this.mOnPanelClickListener = mOnPanelClickListener;
    }

    /**
     * Probes bgColor by parsing it; any exception reports false, so callers skip applying the
     * color.
     */
    private boolean hasValidBgColor() {
        try {
            Color.parseColor(bgColor);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
