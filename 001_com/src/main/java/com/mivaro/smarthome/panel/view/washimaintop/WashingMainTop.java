/*
 * Shows a washer picture and swaps it for a disabled layout while the device is not running. The
 * constructor stores the power key and image link, then inflates the layout and binds the views.
 * Each pushed state message is scanned for the power key. A value of "1" counts as running, and
 * refreshView then switches visibility between the picture and the enable layout.
 */
package com.mivaro.smarthome.panel.view.washimaintop;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.bean.PushMessage;
import com.mivaro.smarthome.panel.bean.PushMessageItem;
import com.mivaro.smarthome.panel.view.BaseView;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

/**
 * @description [洗衣机主页面顶部视图]
 * <pre>[详细描述：显示洗衣机图片，设备未运行时切换为enable视图]</pre>
 */
public class WashingMainTop extends BaseView {
    //上下文
    private Context context;


    //电源状态键
    private String powerkey;

    //背景图片链接
    private String image;

    public WashingMainTop(Context context, String powerkey, String image) {
        super(context);
        this.context = context;
        this.powerkey = powerkey;
        this.image = image;
        InitViewConfig();
    }

    private ImageView bg;
    private LinearLayout enable;

    /**
     * With no power key configured, the picture stays visible whatever the state. The enable
     * layout appears only when a key exists and the device is not running.
     */
    private void refreshView(boolean workstate) {
        if (!workstate && !TextUtils.isEmpty(powerkey)) {
            bg.setVisibility(GONE);
            enable.setVisibility(VISIBLE);
            return;
        }
        bg.setVisibility(VISIBLE);
        enable.setVisibility(GONE);
    }

    /**
     * @description [初始化页面布局，创建组件视图，设置背景图片]
     * <pre>[详细描述：如果图片链接为空，则保留布局中的默认图片]</pre>
     */
    public void InitViewConfig() {
        LayoutInflater.from(context).inflate(R.layout.activity_panel_washingtop, this, true);

        setState(new String[]{"0"});
        bg = findViewById(R.id.bg);
        // An empty link keeps the image set in the layout XML, because the loader is only called
        // when a link exists.
        if (!TextUtils.isEmpty(image)) {
            ImageLoaderUtil.getInstance().displayImage(context, 0, image, bg);
        }
        enable = findViewById(R.id.enable);
    }


    @Override
    public void onRefreshView(PushMessage pushMessage, String deviceid) {
        super.onRefreshView(pushMessage, deviceid);
        boolean workstate = false;
        // The loop stops at the first matching item whose value is "1". A matching item with any
        // other value, or a message without the key, leaves workstate false and shows the disabled
        // layout.
        for (PushMessageItem item : pushMessage.getStateSet()) {
            if (item.getState().equals(powerkey)) {
                if ("1".equals(item.getValue())) {
                    workstate = true;
                    break;
                }
            }
        }
        refreshView(workstate);
    }
}
