/*
 * Draws the wash program as a horizontal track. It has a dot per step, connectors between the
 * dots, labels centred under each dot, a floating marker for the current step and a translucent
 * overlay over the completed part. The constructor builds layout params, reads the step lists and
 * screen width in InitViewConfig, and builds six short bars in initViews. It then starts a handler
 * loop that dims the bars one more at a time every 500 ms, animating the connector after the
 * current step. Each pushed message makes refreshView rebuild the track and reposition the marker
 * and overlay from the step index.
 */
package com.mivaro.smarthome.panel.view.washingstep;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.bean.PushMessage;
import com.mivaro.smarthome.panel.bean.PushMessageItem;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.panel.view.BaseView;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

/**
 * @description [洗衣机洗涤步骤视图]
 * <pre>[详细描述：显示洗涤步骤进度条、步骤名称和当前步骤指示点]</pre>
 */
public class WashingStep extends BaseView {
    private static String TAG = "WashingStep";
    //上下文
    private Context context;

    private RelativeLayout showtextlayout;
    private LinearLayout washinglayout;
    private FrameLayout statepoint;
    private View alpheview;
    private TextView pointstatetext;

    private LinearLayout.LayoutParams imageparams;
    /**
     * Dot size in pixels (12 dp). It is used for the dot params and for every offset calculation
     * in refreshView.
     */
    private int imagewidth = DensityUtils.dip2px(12);
    private KeyItem step, state;
    /**
     * fixwidth is the horizontal space of one connector between dots (47 dp). width is the full
     * display width in pixels, so the track is centred on the screen width rather than the view
     * width.
     */
    private int fixwidth, width;
    private List<String> keys, values;
    private LinearLayout.LayoutParams params;
    private LinearLayout.LayoutParams lineparams, lineparamsfirst;
    private String bgColor = "#00B4FA", alphaColor;
    /**
     * The marker's width, 50 dp rounded to pixels, used to centre the marker over its target.
     */
    private int pointwidth;

    public WashingStep(Context context, KeyItem step, KeyItem state, String bgColor, String alphaColor) {
        super(context);
        imageparams = new LinearLayout.LayoutParams(imagewidth, imagewidth);
        params = new LinearLayout.LayoutParams(DensityUtils.dip2px(41), LinearLayout.LayoutParams.WRAP_CONTENT);
        lineparams = new LinearLayout.LayoutParams(DensityUtils.dip2px(2), DensityUtils.dip2px(7));
        lineparamsfirst = new LinearLayout.LayoutParams(DensityUtils.dip2px(2), DensityUtils.dip2px(7));
        // Six bars take the place of the connector after the current step. They are created once
        // in initViews and re-added on every refresh.
        views = new View[6];
        this.context = context;
        this.step = step;
        this.state = state;
        this.bgColor = bgColor;
        this.alphaColor = alphaColor;
        InitViewConfig();
        initViews(step);
        // The animation loop first runs 100 ms after construction and then reposts itself every
        // 500 ms.
        handler.postDelayed(runnable, 100);
    }

    /**
     * Measures the pixel width the text needs with the view's current paint, so the text size must
     * be set before calling it.
     */
    public static float getTextViewLength(TextView textView, String text) {
        TextPaint paint = textView.getPaint();
        // 得到使用该paint写上text的时候,像素为多少
        float textLength = paint.measureText(text);
        return textLength;
    }


    private void refreshView(PushMessage pushMessage) {
        // Resetting index restarts the bar animation from the first bar on each message.
        index = 0;
        if (step == null) {
            return;
        }
        if (state == null) {
            return;
        }
        String steppos = "";
        String abstime = "";
        for (PushMessageItem item : pushMessage.getStateSet()) {
            if (!TextUtils.isEmpty(step.getKey()) && item.getState().equals(step.getKey())) {
                steppos = item.getValue();
            }

            if (!TextUtils.isEmpty(state.getKey()) && item.getState().equals(state.getKey())) {
                abstime = item.getValue();
            }
        }

        if (TextUtils.isEmpty(steppos)) {
            return;
        }

        if (TextUtils.isEmpty(abstime)) {
            return;
        }


        // 当前步骤序号，从1开始，未找到为0
        int step = 0;

        for (int j = 0; j < keys.size(); j++) {
            if (steppos.equals(keys.get(j))) {
                step = j + 1;
                break;
            }
        }

        // Both rows are rebuilt from scratch. Clearing washinglayout detaches the shared bar views
        // so they can be added again below.
        washinglayout.removeAllViews();
        showtextlayout.removeAllViews();

        // Left margin that centres the track: n dots plus (n-1) 47 dp connectors are subtracted
        // from the screen width, and the rest is halved. For example, at density 3 with width 1080
        // and 4 steps: (1080 - 4*36 - 3*141) / 2 = 256.
        int fpad = (width - keys.size() * imagewidth - DensityUtils.dip2px(47) * (keys.size() - 1)) / 2;
        int textfpad = fpad;
        for (int i = 0; i < keys.size(); i++) {
            ImageView image = new ImageView(context);
            image.setColorFilter(Color.parseColor(bgColor));
            image.setLayoutParams(imageparams);
            image.setImageResource(R.drawable.icon_panel_seekbar_thumb);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            washinglayout.addView(image);
            String str = "";
            // After dot i comes the animated bar group when i+1 equals the current 1-based step,
            // otherwise a static line image. No connector follows the last dot.
            if (i != keys.size() - 1) {
                if (i + 1 == step) {
                    for (View view : views) {
                        washinglayout.addView(view);
                    }
                } else {
                    ImageView views = new ImageView(context);
                    views.setColorFilter(Color.parseColor(bgColor));
                    views.setLayoutParams(params);
                    views.setImageResource(R.drawable.drawable_panel_washingline);
                    washinglayout.addView(views);
                }
            }
            TextView textView = new TextView(context);
            // This local shadows the params field. Each label gets its own RelativeLayout params
            // because labels share one parent and are placed only by their left margin.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            textView.setTextSize(12);
            textView.setTextColor(Color.parseColor("#666666"));
            str = this.values.get(i);
            textView.setText(str);

            // The labels of the current and earlier steps are dimmed to half alpha, and later ones
            // stay opaque.
            if (i < step) {
                textView.setAlpha(0.5f);
            }
            int textlen = (int) getTextViewLength(textView, str);

            // Centres the label under dot i: fpad + half a dot + i*(dot + connector), minus half
            // the text width. In the example, i=2 with 60 px of text gives 256 + 18 + 354 - 30 =
            // 598.
            int pad = fpad + imagewidth / 2 + (imagewidth + fixwidth) * i;
            pad -= textlen / 2;
            params.setMargins(pad, 0, 0, 0);
            showtextlayout.addView(textView);
        }

        int pad = 0;
        // With no matched step the marker centres over the first dot, and at the last step it
        // centres over the last dot. Otherwise it centres over the connector after the current
        // dot. For step 2 of 4 in the example: 256 + 72 + 141 + 70 - 75 = 464.
        if (step <= 0) {
            pad = textfpad + imagewidth / 2 - pointwidth / 2;
        } else if (step >= keys.size()) {
            pad = textfpad + imagewidth * keys.size() + fixwidth * (keys.size() - 1) - pointwidth / 2 - imagewidth / 2;
        } else {
            pad = textfpad + imagewidth * step + fixwidth * (step - 1) + fixwidth / 2 - pointwidth / 2;
        }


        LinearLayout.LayoutParams pointparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pointparams.setMargins(pad, 0, 0, 0);
        statepoint.setLayoutParams(pointparams);
        // The marker text is the current step's label, or empty when no step matched.
        pointstatetext.setText(step > 0 ? values.get(step - 1) : "");


        // The overlay spans from the left edge to the end of the current dot: for step 2, 256 + 72
        // + 141 = 469 px. With step 0 the connector term is negative, giving 256 - 141 = 115.
        pad = textfpad + imagewidth * step + fixwidth * (step - 1);
        ViewGroup.LayoutParams params1 = alpheview.getLayoutParams();
        params1.width = pad;
        alpheview.setLayoutParams(params1);


    }

    /**
     * @description [初始化页面布局，读取步骤的键值列表，设置各控件的布局参数]
     */
    public void InitViewConfig() {
        LayoutInflater.from(context).inflate(R.layout.activity_panel_washingstep, this, true);
        // When step or its lists are missing, no views are looked up and width, fixwidth and
        // pointwidth stay 0.
        if (step == null) {
            return;
        }
        keys = step.getK();
        values = step.getV();
        if (keys == null || values == null) {
            return;
        }

        washinglayout = findViewById(R.id.washinglayout);
        showtextlayout = findViewById(R.id.showtext);
        statepoint = findViewById(R.id.statepoint);
        alpheview = findViewById(R.id.alpheview);

        pointwidth = (int) ((50 * context.getResources().getDisplayMetrics().density) + 0.5f);
        imageparams.gravity = Gravity.CENTER;
        DisplayMetrics dm = new DisplayMetrics();
        // The context is cast to Activity to read the display, so this view must be created with
        // an Activity context.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        d.getMetrics(dm);
        width = dm.widthPixels;
        fixwidth = DensityUtils.dip2px(47);
        params.gravity = Gravity.CENTER;
        // The 3 dp margins on each side of the 41 dp line make up the 47 dp per connector that
        // fixwidth uses.
        params.setMargins(DensityUtils.dip2px(3), 0, DensityUtils.dip2px(3), 0);
        lineparams.gravity = Gravity.CENTER;
        lineparams.setMargins(0, 0, DensityUtils.dip2px(5), 0);
        lineparamsfirst.gravity = Gravity.CENTER;
        lineparamsfirst.setMargins(DensityUtils.dip2px(5), 0, DensityUtils.dip2px(5), 0);
    }

    private View[] views;

    public void initViews(KeyItem step) {
        if (step == null) {
            return;
        }
        setState(new String[]{"1"});
        pointstatetext = findViewById(R.id.pointstatetext);
        ImageView votestage = (ImageView) findViewById(R.id.showboder);
        votestage.setColorFilter(Color.parseColor(bgColor));
        pointstatetext.setTextColor(Color.parseColor(bgColor));
        // A missing or malformed alphaColor makes parsing throw. The failure is logged, and the
        // overlay keeps the background from its layout.
        try {
            alpheview.setBackgroundColor(Color.parseColor(alphaColor));
        } catch (Exception e) {
            LogX.e(TAG, "--------透明蒙版颜色错误");
        }
        // The first bar has 5 dp margins on both sides and the rest only on the right. That adds
        // up to 12 + 5*7 = 47 dp, exactly one connector slot.
        for (int i = 0; i < 6; i++) {
            View lineparams = new View(context);

            if (i == 0) {
                lineparams.setLayoutParams(lineparamsfirst);
            } else {
                lineparams.setLayoutParams(this.lineparams);
            }
            lineparams.setBackgroundColor(Color.parseColor(bgColor));
            views[i] = lineparams;
        }
    }

    private int index = 0;
    public Handler handler = new Handler();
    // 每500毫秒循环刷新当前步骤线段的透明度动画
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // If initViews never filled the array, the loop returns without reposting and stops
            // for good.
            if (views[0] == null) {
                return;
            }
            if (index >= views.length) {
                index = 0;
            }
            // Bars 0 to index get half alpha, so each tick dims one more from the left. After all
            // six, index wraps to 0 and the cycle restarts.
            for (int i = 0; i < views.length; i++) {
                if (i <= index) {
                    views[i].setAlpha(0.5f);
                } else {
                    views[i].setAlpha(1.0f);
                }
            }
            index++;
            handler.postDelayed(runnable, 500);
        }
    };


    @Override
    public void onRefreshView(PushMessage pushMessage, String deviceid) {
        super.onRefreshView(pushMessage, deviceid);
        refreshView(pushMessage);
    }
}
