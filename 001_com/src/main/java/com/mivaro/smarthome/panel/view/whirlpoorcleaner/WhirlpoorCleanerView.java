/*
 * Shows a cleaner device's state in a panel: a fixed area for air quality and filter usage, plus a
 * horizontally scrolling row of other properties. The constructor inflates the layout and looks up
 * the views in InitViewConfig, then initViews keeps the key list and passes its keys to setState.
 * Each push message goes through onRefreshView into refreshView, which rereads the whole state
 * set, decides whether the center area is enabled and the filter area clickable, and rebuilds the
 * scrolling row from scratch. Two gradient edge views hint that items lie off-screen; refreshView
 * sets them from the measured row width, and the scroll listener updates them as the user scrolls.
 */
package com.mivaro.smarthome.panel.view.whirlpoorcleaner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.bean.PushMessage;
import com.mivaro.smarthome.panel.bean.PushMessageItem;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.panel.view.BaseView;
import com.mivaro.smarthome.panel.view.OnPanelClickListener;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

/**
 * @Description:清洁机相关控制项
 */
public class WhirlpoorCleanerView extends BaseView{
    private Context context;
    private WhirlpoorCleanerObservableScrollView scrollView;
    private LinearLayout layout_2;
    private View leftview;
    private View rightview;
    /**
     * Width of the scroll area in pixels, taken as 200dp; refreshView compares the row's measured
     * width against it to decide whether the right edge fade is needed.
     */
    public int scrollViewwidth;
    private String powerKey;
    private KeyItem powerKeyObj;
    private OnPanelClickListener mOnPanelClickListener;
    private ImageView airResultImg;
    private TextView airResultValue,usedPercentValue;
    private LinearLayout usedLayout,centerView,enableView;
    private ImageView stateView;

    /**
     * Raw value of the last filter-mesh-hours entry seen by refreshView; stays null until such an
     * entry arrives.
     */
    private String usedPer;
    private List<KeyItem> keylist;
    public WhirlpoorCleanerView(Context context, List<KeyItem> keylist, String powerKey, KeyItem powerKeyObj) {
        super(context);
        this.context = context;
        this.powerKey = powerKey;
        this.powerKeyObj = powerKeyObj;
        // The layout must be inflated first, because refreshView later uses the views that
        // InitViewConfig looks up.
        InitViewConfig();
        initViews(keylist);
    }

    /**
     * Called with false when the child lock reports on, so taps on the filter area stop reaching
     * the panel listener.
     */
    private void showClick(boolean canClick) {
        if (canClick) {
            usedLayout.setClickable(true);
        } else {
            usedLayout.setClickable(false);
        }
    }

    /**
     * The center values with the state image, and enableView, are shown as alternatives: exactly
     * one of the two is visible.
     */
    private void showEnable(boolean enable){
        if(enable){
            centerView.setVisibility(View.VISIBLE);
            stateView.setVisibility(View.VISIBLE);
            enableView.setVisibility(View.GONE);
        }else{
            centerView.setVisibility(View.GONE);
            stateView.setVisibility(View.GONE);
            enableView.setVisibility(View.VISIBLE);
        }
    }

    public void InitViewConfig() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.activity_panel_whirlpoorcleaner_bar, this, true);
        scrollView = (WhirlpoorCleanerObservableScrollView) findViewById(R.id.WhirlpoorCleanerScrollView);
        // Converts 200dp to pixels, with +0.5 rounding to nearest; at density 2 this gives 400.5,
        // cast to 400.
        scrollViewwidth = (int) (context.getResources().getDisplayMetrics().density * 200 + 0.5f);
        layout_2 = (LinearLayout) findViewById(R.id.WhirlpoorCleanerScrollviewrootview);
        leftview = findViewById(R.id.WhirlpoorCleanerLeftview);
        rightview = findViewById(R.id.WhirlpoorCleanerRightview);
        int viewcolorInt = Color.parseColor("#14bafa");

        // The masks and shifts split the parsed color into its red, green and blue bytes, so the
        // same hue can be rebuilt with two different alphas.
        int red = (viewcolorInt & 0xff0000) >> 16;
        int green = (viewcolorInt & 0x00ff00) >> 8;
        int blue = (viewcolorInt & 0x0000ff);
        // Gradient from alpha 33 to fully opaque; the first color sits at the start of each
        // orientation.
        int[] colors = {Color.argb(33, red, green, blue),Color.argb(255, red, green, blue)};

        GradientDrawable rightLeftGD = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,colors);
        GradientDrawable leftRightGD = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,colors);
        // RIGHT_LEFT puts the opaque end on the left of the left view, and LEFT_RIGHT on the right
        // of the right view, so both fades darken toward the outer edges.
        leftview.setBackgroundDrawable(rightLeftGD);
        rightview.setBackgroundDrawable(leftRightGD);

        scrollView.setScrollViewListener(new WhirlpoorCleanerObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(WhirlpoorCleanerObservableScrollView scrollView1, int x, int y, int oldx, int oldy) {
                int scrollX = scrollView1.getScrollX();
                int height = scrollView1.getWidth();
                int scrollViewMeasuredHeight = layout_2.getMeasuredWidth();
                // Despite the height names these are widths; e.g. viewport 400, content 900 and
                // scrollX 500 make 400+500 equal 900, the right end, so only the left fade is
                // shown.
                if ((scrollX + height) ==scrollViewMeasuredHeight) {
                    LogX.e("---", "滑动到了底部 scrollY=" + scrollX + "height=" + height + "scrollViewMeasuredHeight=" + scrollViewMeasuredHeight);
                    leftview.setVisibility(View.VISIBLE);
                    rightview.setVisibility(View.GONE);
                } else if (x == 0) {
                    LogX.e("---", "滑动到了头部 scrollY=" + scrollX + "height=" + height + "scrollViewMeasuredHeight=" + scrollViewMeasuredHeight);
                    leftview.setVisibility(View.GONE);
                    rightview.setVisibility(View.VISIBLE);
                } else {
                    leftview.setVisibility(View.VISIBLE);
                    rightview.setVisibility(View.VISIBLE);
                }
            }
        });
        airResultValue = (TextView) findViewById(R.id.whirlpoorcleaner_air_result_value);
        airResultImg = (ImageView) findViewById(R.id.whirlpoorcleaner_air_result_img);
        usedPercentValue = (TextView) findViewById(R.id.whirlpoorcleaner_used_percent_value);
        usedLayout= (LinearLayout) findViewById(R.id.whirlpoorcleaner_used_layout);
        centerView = (LinearLayout) findViewById(R.id.whirlpoorcleaner_center_value_view);
        enableView = (LinearLayout) findViewById(R.id.enable);
        stateView= (ImageView) findViewById(R.id.whirlpoorcleaner_state_view);
        // Clicks are passed on only if a listener was set through setmOnPanelClickListener;
        // earlier taps are dropped.
        usedLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPanelClickListener != null){
                    mOnPanelClickListener.onClick(v);
                }
            }
        });
    }

    public String getUsedPer(){
        return usedPer;
    }

    /**
     * Builds an array parallel to keylist, so index i of one matches index i of the other; null
     * items and empty keys get the placeholder "tttt" rather than a shorter array.
     */
    public void initViews(List<KeyItem> keylist) {
        this.keylist = keylist;
        String stateKey[] = new String[keylist.size()];
        //组合原始数据key值
        for (int i = 0; i < keylist.size(); i++) {
            if(keylist.get(i) == null){
                stateKey[i] = "tttt";
                continue;
            }
            String key = keylist.get(i).getKey();
            if ((TextUtils.isEmpty(key))){//key值为null,默认显示  tttt
                stateKey[i] = "tttt";
                continue;
            }
            stateKey[i] = keylist.get(i).getKey();
        }
        // keylist is also kept in the field, because refreshView walks it on every push message.
        setState(stateKey);
    }

    @Override
    public void onRefreshView(PushMessage msg, String deviceTypeId) {
        super.onRefreshView(msg, deviceTypeId);
        refreshView(msg);
    }

    //刷新控制项
    public void refreshView(PushMessage msg) {
        List<PushMessageItem> stateSet = msg.getStateSet();
        // The scrolling row is rebuilt from nothing on each refresh, so items from the previous
        // message never linger.
        layout_2.removeAllViews();
        // 开关本身，它对应的value
        boolean canEnable = true, canClick=true;
        for (final PushMessageItem item : stateSet) {
            //点亮、熄灭本身
            if (item.getState() != null && item.getState().equals(powerKey)) {
                String switchValue = item.getValue();
                if (powerKeyObj != null) {
                    List<String> keyOptions = powerKeyObj.getK();//key值
                    List<String> snV = powerKeyObj.getSnV();//是否可置灰，1可正常控制，0不可控制
                    if (keyOptions != null && snV != null) {
                        for (int i = 0; i < keyOptions.size(); i++) {
                            if (keyOptions.get(i).equals(switchValue) && snV.get(i).equals("0")) {//0不可控制，置灰状态
                                canEnable = false;
                                break;
                            }
                        }
                    }
                }
                // This break ends the whole loop at the power entry, so entries after it, a
                // child-lock entry among them, are not examined.
                break;
            }
            if(!TextUtils.isEmpty(item.getState())){
                if(("SN_CHILD_SAFETY_LOCK").equals(item.getState())){
                    // A child-lock value of "1" makes the filter area unclickable and ends the
                    // scan.
                    if(item.getValue().equals("1")){//童锁开启不可点击
                        canClick = false;
                        break;
                    }
                }
            }
        }
        showEnable(canEnable);
        showClick(canClick);
        // Second pass: each configured key is matched against every message entry with the same
        // state name, and the snPropertyId chooses where the value is shown.
        for (int i = 0; i < keylist.size(); i++) {
            if (keylist.get(i) == null) {
                continue;
            }
            String key = null;
            String unit = null;
            List<String> valueOptions = null;//value值数组
            List<String> keyOptions = null;//key值的数组
            String keyId = null;
            List<String> snVlist = null;
            List<String> icons = null;
            keyId = keylist.get(i).getSnPropertyId();
            key = keylist.get(i).getKey();
            unit = keylist.get(i).getUnit();
            valueOptions = keylist.get(i).getV();
            keyOptions = keylist.get(i).getK();
            icons = keylist.get(i).getIcon();
            snVlist = keylist.get(i).getSnV();
            // Keys that are null or empty were given the "tttt" placeholder in initViews and have
            // nothing to match here.
            if(TextUtils.isEmpty(key)){
                continue;
            }
            // Declared outside the message loop, so the level found for one key is not reset
            // between message entries with the same state.
            String snv = "";
            for (PushMessageItem msgItem : stateSet) {
                if (key.equals(msgItem.getState())) {//key一致，则判断类型
                    // Air quality: the index of the K option equal to the reported value selects
                    // the label from V, and also the icon and level from the parallel lists at
                    // that index.
                    if(!TextUtils.isEmpty(keyId) && keyId.equals("SN_AIR_QUALITY")){
                        String value = "";
                        String icon = "";
                        String stateValue = msgItem.getValue();
                        for(int k = 0 ; k < keyOptions.size(); k++){
                            if(TextUtils.isEmpty(keyOptions.get(k))){
                                continue;
                            }
                            if(keyOptions.get(k).equals(stateValue)){
                                value = valueOptions.get(k);
                                if(icons != null && !TextUtils.isEmpty(icons.get(k))){
                                    icon =  icons.get(k);
                                }
                                if(snVlist != null && !TextUtils.isEmpty(snVlist.get(k))){
                                    snv = snVlist.get(k);
                                }
                                break;
                            }
                        }
                        // Levels "1" to "3" pick a built-in image when no icon URL is given, and a
                        // text color (white, white, then red-orange); any other level leaves the
                        // image and color as they were, though the label is still updated.
                        if(snv.equals("1")){
                            if(TextUtils.isEmpty(icon)){
                                airResultImg.setImageResource(R.drawable.drawable_panel_clear);
                            }else {
                                ImageLoaderUtil.getInstance().displayImage(context,0,icon,airResultImg);
                            }
                            airResultValue.setTextColor(Color.WHITE);
                        }else if(snv.equals("2")){
                            if(TextUtils.isEmpty(icon)){
                                airResultImg.setImageResource(R.drawable.drawable_panel_nomal);
                            }else {
                                ImageLoaderUtil.getInstance().displayImage(context,0,icon,airResultImg);
                            }
                            airResultValue.setTextColor(Color.WHITE);
                        }else if(snv.equals("3")){
                            if(TextUtils.isEmpty(icon)){
                                airResultImg.setImageResource(R.drawable.drawable_panel_bad);
                            }else {
                                ImageLoaderUtil.getInstance().displayImage(context,0,icon,airResultImg);
                            }
                            airResultValue.setTextColor(Color.parseColor("#ff3300"));
                        }
                        airResultValue.setText(value);
                    }else if(!TextUtils.isEmpty(keyId) && keyId.equals("SN_FILTER_MESH_HOURS")){
                        // Filter usage: the raw value is kept for getUsedPer, and the unit, if
                        // any, is appended for display.
                        usedPer = msgItem.getValue();
                        String res = "";
                        if(TextUtils.isEmpty(keylist.get(i).getUnit())){
                            res = "";
                        }else {
                            res = keylist.get(i).getUnit();
                        }
                        usedPercentValue.setText(msgItem.getValue()+res);
                    }else {
                        // Entries without a property id, and the reset-filter entry, get no tile
                        // in the row.
                        if(TextUtils.isEmpty(keyId) || keyId.equals("SN_RESET_FILTER_MESH")){//忽略此项
                            continue;
                        }
                        LayoutInflater inflater = LayoutInflater.from(context);
                        RelativeLayout RelativeLayout_1 = (RelativeLayout) inflater
                                .inflate(R.layout.activity_panel_whirlpoorcleaner_item, null);
                        // Three tiles fill the 200dp row, less 4px for the two 2px dividers
                        // between them; at density 2 this is (400-4)/3 = 132px each.
                        RelativeLayout.LayoutParams params_1 = new RelativeLayout.LayoutParams((DensityUtils.dip2px(200) - 4)/3, ViewGroup.LayoutParams.WRAP_CONTENT);
                        RelativeLayout_1.setLayoutParams(params_1);

                        TextView keyView = (TextView) RelativeLayout_1.findViewById(R.id.key);
                        String name = keylist.get(i).getName();
                        if(TextUtils.isEmpty(name)){
                            // The label uses the configured name when present and falls back to
                            // the key, with the unit appended.
                            keyView.setText(key + (TextUtils.isEmpty(unit) ? "" : unit));
                        }else {
                            keyView.setText(name + (TextUtils.isEmpty(unit) ? "" : unit));
                        }
                        TextView valueView = (TextView) RelativeLayout_1.findViewById(R.id.value);
                        String value = msgItem.getValue();
                        //循环遍历key值，找到value对应下标
                        if(keyOptions != null){
                            String optionValue = "";
                            for(int k = 0 ; k < keyOptions.size(); k++){
                                if(TextUtils.isEmpty(keyOptions.get(k))){
                                    continue;
                                }
                                if(keyOptions.get(k).equals(value)){
                                    optionValue = valueOptions.get(k);//对应的value值
                                    break;
                                }
                            }
                            value = optionValue;
                        }

                        valueView.setText(value);
                        // 加载进来
                        layout_2.addView(RelativeLayout_1);
                        //添加分隔线
                        View line = new View(context);
                        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                                2, ViewGroup.LayoutParams.MATCH_PARENT);
                        line.setLayoutParams(lineParams);
                        int startColor = Color.argb(0,255,255,255);
                        int mew_viewcolorInt = Color.argb(90,255,255,255);
                        int[] mew_colors = {startColor,mew_viewcolorInt,startColor};
                        GradientDrawable mewReftRightGD = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, mew_colors);
                        line.setBackgroundDrawable(mewReftRightGD);
                        layout_2.addView(line);
                    }
                }
            }
        }

        // Every tile was added with a divider after it, so the last child is always a divider;
        // removing it leaves dividers only between tiles.
        if(layout_2 != null && layout_2.getChildCount() > 0){
            layout_2.removeViewAt(layout_2.getChildCount()-1);
        }
        //测量前先调用measure否则layout_2.getMeasuredWidth()的数字是0
        layout_2.measure(0,0);
        int scrollViewMeasuredHeight = layout_2.getMeasuredWidth();
        // If the row fits in 200dp no fade is needed; otherwise the row starts at the left, so
        // only the right fade is shown until the scroll listener takes over.
        if (scrollViewwidth >= scrollViewMeasuredHeight) {
            leftview.setVisibility(View.GONE);
            rightview.setVisibility(View.GONE);
        } else {
            leftview.setVisibility(View.GONE);
            rightview.setVisibility(View.VISIBLE);
        }
    }

    public void setmOnPanelClickListener(OnPanelClickListener listener){
        this.mOnPanelClickListener = listener;
    }
}
