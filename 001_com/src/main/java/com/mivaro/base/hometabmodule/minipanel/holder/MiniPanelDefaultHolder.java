/*
 * Binds a fallback panel item by calling only the base normalViewShow, with no work on attach or
 * detach.
 */
package com.mivaro.base.hometabmodule.minipanel.holder;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.bean.minipanel.MiniPanelItem;

public class MiniPanelDefaultHolder extends BasePanelHolder {
    public MiniPanelDefaultHolder(Context context) {
        super(context);
    }

    @Override
    public void convert(BaseViewHolder helper, MiniPanelItem item) {
        normalViewShow(helper, item);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder, MiniPanelItem item) {

    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder, MiniPanelItem item) {

    }
}
