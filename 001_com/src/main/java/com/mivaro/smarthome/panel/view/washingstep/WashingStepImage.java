/*
 * Shows the current wash step as a sentence plus a per-step icon. InitViewConfig inflates the
 * layout and reads the step codes, labels and icon links from the step config. initViews binds the
 * two views through ViewHolder. Each pushed message is scanned for the step key, and its value is
 * matched to a code to pick the label and icon at the same index.
 */
package com.mivaro.smarthome.panel.view.washingstep;

import android.content.Context;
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
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.List;

/**
 * @description [洗衣机状态视图]
 * <pre>[详细描述：显示当前洗涤步骤的文字和图标]</pre>
 */
public class WashingStepImage extends BaseView {
    private static String TAG = "WashingStepImage";
    //上下文
    private Context context;
    private KeyItem step;
    private List<String> keys, values, icons;
    private String bgColor = "#00B4FA";
    /**
     * Holds the image and text views found once after inflation, so refreshes do not search the
     * view tree again.
     */
    private ViewHolder viewHolder;

    public WashingStepImage(Context context, KeyItem step, String bgColor) {
        super(context);
        this.context = context;
        this.step = step;
        this.bgColor = bgColor;
        InitViewConfig();
        initViews();
    }

    private void refreshView(PushMessage pushMessage) {
        if (step == null) {
            return;
        }
        String steppos = "";
        // Without a break, the last matching item in the message wins.
        for (PushMessageItem item : pushMessage.getStateSet()) {
            if (!TextUtils.isEmpty(step.getKey()) && item.getState().equals(step.getKey())) {
                steppos = item.getValue();
            }
        }

        // A missing step value or missing lists leave the previous text and icon on screen.
        if (TextUtils.isEmpty(steppos) || keys == null || values == null) {
            return;
        }

        for (int j = 0; j < keys.size(); j++) {
            if (steppos.equals(keys.get(j))) {
                viewHolder.state_tv.setText("正在" + this.values.get(j) + "中");
                // An empty icon link leaves whatever image the view currently shows.
                if (!TextUtils.isEmpty(icons.get(j))) {
                    ImageLoaderUtil.getInstance().displayImage(context, R.drawable.sp_running, icons.get(j), viewHolder.state_iv);
                }
                break;
            }
        }
    }

    /**
     * @description [初始化页面布局，读取步骤的键值列表和图标列表]
     */
    public void InitViewConfig() {
        LayoutInflater.from(context).inflate(R.layout.activity_panel_washingstepimage, this, true);
        if (step == null) {
            return;
        }
        keys = step.getK();
        values = step.getV();
        icons = step.getIcon();
        if (keys == null || values == null) {
            return;
        }
    }

    public void initViews() {
        viewHolder = new ViewHolder(this);
    }


    @Override
    public void onRefreshView(PushMessage pushMessage, String deviceid) {
        super.onRefreshView(pushMessage, deviceid);
        refreshView(pushMessage);
    }

    /**
     * Looks up both views under the given root once. The root must already hold the inflated
     * layout, which is why initViews runs after InitViewConfig.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView state_iv;
        public TextView state_tv;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.state_iv = rootView.findViewById(R.id.state_iv);
            this.state_tv = rootView.findViewById(R.id.state_tv);
        }

    }
}
