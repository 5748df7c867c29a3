/*
 * Binds a panel row with two tiles, one for adding a device and one for virtual devices. A click
 * on either tile plays the inherited startAnimation and then runs its action after 200 ms. The
 * add-device tile calls mOnItemClickListener with an empty string, the adapter position and the
 * item's device. The virtual tile ignores fast repeat clicks, records a click and opens the
 * experience list with mContext. The attach and detach hooks do nothing.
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

public class AddDeviceAndVirtualDevicePanelHolder extends BasePanelHolder {

    public AddDeviceAndVirtualDevicePanelHolder(Context context) {
        super(context);
    }

    @Override
    public void convert(BaseViewHolder helper, final MiniPanelItem item) {
        // The position is read when the delayed click action runs, not when the view is bound.
        final BaseViewHolder holder = helper;
        helper.getView(R.id.add_device_content_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAnimation(v);
                // Handler() binds to the calling thread's Looper, and click callbacks run on the
                // main thread, so the delayed action runs there too.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no listener set, the click does nothing beyond the animation. If
                        // the item left the adapter during the delay, the position read here is
                        // NO_POSITION (-1).
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick("", holder.getAdapterPosition(), item.getDevice());
                        }
                    }
                }, 200);
            }
        });

        helper.getView(R.id.virtual_device_content_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this tile filters fast repeat clicks; a quick double tap on the add-device
                // tile posts two actions.
                if(ClickUtils.isFastClick()){
                    return;
                }
                startAnimation(v);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Records the click with a fixed event code before navigating.
                        StaticUtils.click("000100060007", "", "");

                        VirtualExperienceListActivity.gotoExperienceActivity(mContext);
                    }
                }, 200);
            }
        });
    }

    /**
     * Both window hooks are left empty for this row.
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder helper, MiniPanelItem item) {

    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder helper, MiniPanelItem item) {

    }
}
