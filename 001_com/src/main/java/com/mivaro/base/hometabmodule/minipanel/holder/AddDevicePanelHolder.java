/*
 * Binds the add-device tile of a panel row. A click plays the inherited startAnimation and reads
 * the adapter position right away. After 200 ms it passes an empty string, that position and the
 * item's device to mOnItemClickListener. The attach and detach hooks do nothing.
 */
package com.mivaro.base.hometabmodule.minipanel.holder;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.base.hometabmodule.R;
import com.mivaro.smarthome.bean.minipanel.MiniPanelItem;

/**
 * 内容显示样式样式
 * 功能描述：显示小清新添加设备内容
 */
public class AddDevicePanelHolder extends BasePanelHolder {


    public AddDevicePanelHolder(Context context) {
        super(context);
    }

    @Override
    public void convert(final BaseViewHolder helper, final MiniPanelItem item) {
        // The position is read when the tile is clicked and passed to the listener.
        helper.getView(R.id.add_device_content_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAnimation(v);
                // Because the position is captured before the delay, the listener gets the
                // position at click time even if the item moves in the next 200 ms.
                final int position = helper.getAdapterPosition();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no listener set, the click only plays the animation.
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick("", position, item.getDevice());
                        }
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
