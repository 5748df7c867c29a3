/*
 * Callback for a long press on a list item; it receives the pressed BaseViewHolder.
 */
package com.mivaro.smarthome.manager.touchhelper;

import com.chad.library.adapter.base.BaseViewHolder;

public interface OnLongClickListener {

    /**
     * item长按事件
     * @param vh 点击的viewholder
     */
    void onItemLongClick(BaseViewHolder vh);

}
