/*
 * Displays the current wash step as a sentence and a time value as mm:ss. Three KeyItem configs
 * name the state keys for step, time and status. InitViewConfig inflates the layout and reads the
 * step's code and label lists, and initViews binds the text views. On each pushed message
 * refreshView collects the three values, maps the step code to its label and formats the time.
 */
package com.mivaro.smarthome.panel.view.washingstate;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.bean.PushMessage;
import com.mivaro.smarthome.panel.bean.PushMessageItem;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.panel.util.CommonUtils;
import com.mivaro.smarthome.panel.view.BaseView;

import java.util.List;

/**
 * @description [洗衣机状态视图]
 * <pre>[详细描述：显示当前洗涤步骤状态文字和洗涤时间]</pre>
 */
public class WashingState extends BaseView {
    //上下文
    private Context context;

    private TextView statetext, washingtimetext;

    private LinearLayout enable, viistable;
    private KeyItem time, state, step;
    private List<String> keys, values;

    /**
     * InitViewConfig must run before initViews, because the layout it inflates supplies the views
     * that initViews looks up.
     */
    public WashingState(Context context, KeyItem step, KeyItem time, KeyItem state) {
        super(context);
        this.context = context;
        this.step = step;
        this.time = time;
        this.state = state;
        InitViewConfig();
        initViews(step);
    }

    /**
     * A missing config item, or any of the three values absent from the message, returns early and
     * leaves the previous text untouched.
     */
    private void refreshView(PushMessage pushMessage) {
        if (step == null) {
            return;
        }
        if (time == null) {
            return;
        }
        if (state == null) {
            return;
        }

        String steppos = "";
        String abstime = "";
        String lasttime = "";
        String info = "";
        // The loop does not break, so when a key appears more than once the last value wins.
        for (PushMessageItem item : pushMessage.getStateSet()) {
            if (!TextUtils.isEmpty(step.getKey()) && item.getState().equals(step.getKey())) {
                steppos = item.getValue();
            }

            if (!TextUtils.isEmpty(time.getKey()) && item.getState().equals(time.getKey())) {
                abstime = item.getValue();
            }

            if (!TextUtils.isEmpty(state.getKey()) && item.getState().equals(state.getKey())) {
                info = item.getValue();
            }
        }

        if (TextUtils.isEmpty(steppos)) {
            return;
        }

        if (TextUtils.isEmpty(abstime)) {
            return;
        }

        if (TextUtils.isEmpty(info)) {
            return;
        }

        // The step value is matched against step.getK() in order, and the label at the same index
        // in step.getV() is used, giving "正在<label>中". When the status value is "3", the status
        // config's own code and label lists supply the text instead: the label paired with "3" is
        // shown, or an empty string if no code matches. A step value that matches no code leaves
        // the step text unchanged.
        for (int j = 0; j < keys.size(); j++) {
            if (steppos.equals(keys.get(j))) {
                if (info.equals("3")) {
                    // These locals shadow the step-list fields, so this.values is needed below to
                    // reach the field.
                    List<String> keys = state.getK();
                    List<String> values = state.getV();
                    for (int k = 0; k < keys.size(); k++) {
                        if (keys.get(k).equals(info)) {
                            lasttime = values.get(k);
                            break;
                        }
                    }
                    statetext.setText(lasttime);
                    break;
                }
                statetext.setText("正在" + this.values.get(j) + "中");
                break;
            }
        }

        // The time is taken as seconds. For example, "125" gives min 2 and sec 5, shown as
        // "02:05". Minutes above 99 print with more digits.
        int sec = CommonUtils.string2Int(abstime);
        int min = sec / 60;
        sec = sec % 60;
        washingtimetext.setText(String.format("%02d", min) + ":" + String.format("%02d", sec));
    }

    /**
     * @description [初始化页面布局，读取步骤的键值列表]
     */
    public void InitViewConfig() {
        LayoutInflater.from(context).inflate(R.layout.activity_panel_washingstate, this, true);
        if (step == null) {
            return;
        }
        keys = step.getK();
        values = step.getV();
        if (keys == null || values == null) {
            return;
        }
    }

    public void initViews(KeyItem step) {
        if (step == null) {
            return;
        }
        setState(new String[]{"1"});
        statetext = findViewById(R.id.statetext);
        washingtimetext = findViewById(R.id.washingtime);
        enable = findViewById(R.id.enable);
        viistable = findViewById(R.id.viistable);
    }


    @Override
    public void onRefreshView(PushMessage pushMessage, String deviceid) {
        super.onRefreshView(pushMessage, deviceid);
        refreshView(pushMessage);
    }
}
