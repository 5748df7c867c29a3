/*
 * A labelled button view bound to one KeyItem, tinted by a hex colour string. The constructors
 * store the colour and inflate the layout, applying the colour to the background shape and the
 * ripple. They then read the key's option lists, derive on/off values when none are given, set the
 * title and forward clicks to an OnPanelClickListener. onRefreshView marks the button usable only
 * when cid is empty and resets the look through refreshView. setButtonState then greys the button
 * out if it is unusable. refreshView shows the "无状态" text or the first non-empty icon, depending
 * on showtype.
 */
package com.mivaro.smarthome.panel.view.precisecontrol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.bean.PushMessage;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.panel.view.BaseView;
import com.mivaro.smarthome.panel.view.OnPanelClickListener;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

public class PreciseControl extends BaseView {
    private String value;

    private Context context;
    /**
     * 数据控制项
     */
    private List<String> snValues;
    private List<String> kValues;
    private List<String> vValues;
    private List<String> icon;
    private ImageView buttonimage;
    private TextView buttontext;
    private View bg;
    private View frameroot;
    private OnPanelClickListener mOnPanelClickListener;
    private String bgColor;
    /**
     * 按钮是否可用
     */
    private boolean canuse = true;
    private TextView textshow;
    // 是否显示按钮状态
    private boolean showtype = true;
    private KeyItem keyItem;

    public PreciseControl(Context context, KeyItem item, String bgcolor) {
        super(context);
        this.context = context;
        bgColor = bgcolor;
        InitViewConfig();
        initViews(item);
    }

    /**
     * showtype is assigned before the views are built, so the first refresh already respects it.
     */
    public PreciseControl(Context context, KeyItem item, String bgcolor, boolean showtype) {
        super(context);
        this.context = context;
        bgColor = bgcolor;
        this.showtype = showtype;
        InitViewConfig();
        initViews(item);
    }

    /**
     * 设置按钮状态
     *
     * @param f true 可用 false 不可用
     */
    private void setButtonState(boolean f) {
        if (!f) {
            buttonimage.clearColorFilter();
            bg.setBackgroundResource(R.drawable.drawable_panel_shape_off);
            buttonimage.setColorFilter(Color.parseColor("#cccccc"));
            buttontext.setTextColor(Color.parseColor("#cccccc"));
            textshow.setTextColor(Color.parseColor("#cccccc"));
            frameroot.setBackgroundDrawable(null);
        } else {
            frameroot.setBackgroundResource(R.drawable.precise_control);
        }
    }

    @SuppressLint("NewApi")
    public void InitViewConfig() {
        LayoutInflater.from(context).inflate(R.layout.activity_panel_precise, this, true);
        buttonimage = findViewById(R.id.buttonimage);
        buttontext = findViewById(R.id.buttontext);
        textshow = findViewById(R.id.textshow);
        bg = findViewById(R.id.buttonitembg);
        frameroot = findViewById(R.id.frameroot);
        try {
            ((GradientDrawable) bg.getBackground()).setColor(Color.parseColor(bgColor));
            // RippleDrawable exists only from API 21, so older devices keep the layout's default
            // ripple colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                RippleDrawable rip = (RippleDrawable) frameroot.getBackground();
                // A single enabled state maps to bgColor, so the ripple always takes the button's
                // colour.
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_enabled}, // enabled
                };
                int[] colors = new int[]{
                        Color.parseColor(bgColor),
                };
                ColorStateList colorStateList = new ColorStateList(states, colors);
                rip.setColor(colorStateList);
            }
        } catch (Exception ex) {
            LogX.e("ButtonItem", "---------ButtonItem组件颜色错误");
        }
    }

    public String getValue() {
        return value;
    }

    public void initViews(KeyItem keyItem) {
        if (keyItem != null) {
            this.keyItem = keyItem;
            String key = keyItem.getKey();
            if (!TextUtils.isEmpty(key)) {
                setState(new String[]{key});
            }
            kValues = keyItem.getK();
            vValues = keyItem.getV();
            icon = keyItem.getIcon();
            //解析操作项数据
            snValues = keyItem.getSnV();
            // Derives on/off values when none are supplied. A display value containing "关" or "无"
            // gives "0", any other non-empty one gives "1", and an empty one falls back to its key
            // option or to "1". V ["开","关",""] with K ["1","0","2"] gives ["1","0","2"]. kValues
            // must be at least as long as vValues.
            if (snValues == null && (vValues != null && kValues != null)) {
                snValues = new ArrayList<>();
                for (int i = 0; i < vValues.size(); i++) {
                    String value1 = vValues.get(i);
                    String key2 = kValues.get(i);
                    if (!TextUtils.isEmpty(value1)) {
                        if (value1.indexOf("关") != -1 || value1.indexOf("无") != -1) {
                            snValues.add("0");
                        } else {
                            snValues.add("1");
                        }
                    } else {
                        if (!TextUtils.isEmpty(key2)) {
                            snValues.add(key2);
                        } else {
                            snValues.add("1");
                        }
                    }
                }
            }

            //设置按钮标题
            String name = keyItem.getName();
            if (!TextUtils.isEmpty(name)) {
                buttontext.setText(name);
            }
            // The listener field is read at click time, so it can be set after construction;
            // clicks before that are dropped.
            setOnClickListener(new OnClickListener() {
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
    public void onRefreshView(PushMessage msg, String cid) {
        super.onRefreshView(msg, cid);
        // TextUtils.isEmpty treats null as empty, so a null cid also makes the button usable.
        canuse = TextUtils.isEmpty(cid);
        // The reset comes before setButtonState; reversing the order would let refreshView undo
        // the greying.
        refreshView(msg);
        setButtonState(canuse);
    }

    /**
     * 刷新信息
     */

    public void refreshView(PushMessage message) {
        // 最好从state里面获取，所有键重置
        buttonimage.clearColorFilter();
        // Every refresh resets the tint to bgColor and the off shape, whatever state the message
        // holds.
        buttonimage.setColorFilter(Color.parseColor(bgColor));
        bg.setBackgroundResource(R.drawable.drawable_panel_shape_off);
        textshow.setTextColor(Color.parseColor(bgColor));
        buttontext.setTextColor(Color.parseColor("#666666"));
        // 取第一个非空图标
        String icon1 = "";
        if (icon != null && icon.size() > 0) {
            for (String icon2 : icon) {
                if (!TextUtils.isEmpty(icon2)) {
                    icon1 = icon2;
                    break;
                }
            }
        }
        // With showtype false and icons ["", "a.png"], "a.png" is loaded and the text is cleared;
        // an all-empty icon list falls back to the text.
        if (showtype || TextUtils.isEmpty(icon1)) {
            textshow.setText("无状态");
        } else {
            textshow.setText("");
            ImageLoaderUtil.getInstance().displayImage(context, 0, icon1, buttonimage);
        }

    }

    public void setmOnPanelClickListener(OnPanelClickListener mOnPanelClickListener) {
        this.mOnPanelClickListener = mOnPanelClickListener;
    }
}
