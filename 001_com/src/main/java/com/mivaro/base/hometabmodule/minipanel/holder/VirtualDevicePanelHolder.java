/*
 * Binds the virtual-device entry card. A tap is dropped if ClickUtils reports a fast repeat;
 * otherwise it plays the base startAnimation and, after 200 ms, records the click and opens
 * VirtualExperienceListActivity. Nothing is done on attach or detach.
 */
package com.mivaro.base.hometabmodule.minipanel.holder;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.base.hometabmodule.R;
import com.mivaro.base.hometabmodule.ui.VirtualExperienceListActivity;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.bean.minipanel.MiniPanelItem;
import com.mivaro.smarthome.utils.ClickUtils;

public class VirtualDevicePanelHolder extends BasePanelHolder {
    public VirtualDevicePanelHolder(Context context) {
        super(context);
    }

    @Override
    public void convert(BaseViewHolder helper, MiniPanelItem item) {
        View contentView = helper.getView(R.id.virtual_device_content_rl);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                //View被点击缩放动画特效
                startAnimation(v);
                // The no-argument Handler uses the looper of the clicking thread, the UI thread,
                // so the animation has 200 ms to play before the screen changes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Records the click under a fixed event code before navigating.
                        StaticUtils.click("000100060007", "", "");
                        //跳转列表页
                        VirtualExperienceListActivity.gotoExperienceActivity(mContext);
                    }
                }, 200L);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder, MiniPanelItem item) {

    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder, MiniPanelItem item) {

    }
}
