/*
 * Binds simple panel items. Items whose type is a real device panel get a long-click listener that
 * forwards to mOnLongClickListener. Every item then gets a selection toggle on its edit view, if
 * the layout has one, and the base normalViewShow. Types -3, -4 and -5 count as non-device panels
 * and get no long-click wiring.
 */
package com.mivaro.base.hometabmodule.minipanel.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.base.hometabmodule.R;
import com.mivaro.smarthome.bean.minipanel.MiniPanelItem;

public class SimplePanelHolder extends BasePanelHolder {
    public SimplePanelHolder(Context context) {
        super(context);
    }

    @Override
    public void convert(final BaseViewHolder helper, final MiniPanelItem item) {
        // The item is used here without a null check.
        if (isRealDevicePanel(item.getItemType())) {
            //控制面板总布局添加长按监听
            helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press. When no listener is set, false lets
                    // the press go on to default handling.
                    if (null != mOnLongClickListener) {
                        mOnLongClickListener.onItemLongClick(helper);
                        return true;
                    }
                    return false;
                }
            });
        }
        resolveDeviceSelectedEvent(helper, item);
    }

    private void resolveDeviceSelectedEvent(BaseViewHolder helper, final MiniPanelItem item) {
        if (helper != null) {
            // Layouts without the edit view or the selection icon skip the toggle wiring but are
            // still drawn below.
            final View editView = helper.itemView.findViewById(R.id.hometabmodule_device_edit_view);
            final ImageView selectedIv = helper.itemView.findViewById(R.id.hometabmodule_device_selected_iv);
            if (editView != null && selectedIv != null) {
                editView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selected state is flipped first, so the listener receives the new
                        // state.
                        selectedIv.setSelected(!selectedIv.isSelected());
                        if (mOnItemSelectedListener != null) {
                            mOnItemSelectedListener.onItemSelected(item, selectedIv.isSelected());
                        }
                    }
                });
            }
            normalViewShow(helper, item);
        }
    }

    // -3、-5、-4 为非真实设备的面板类型
    private boolean isRealDevicePanel(int panelType) {
        return panelType != -3 && panelType != -5
                && panelType != -4;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder, MiniPanelItem item) {

    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder, MiniPanelItem item) {

    }
}
