/*
 * Binds MyMenuOuterBean menu categories to rows of two layouts, chosen by item type. Both layouts
 * are filled the same way, with an icon, a name and a divider. Tapping a row hands its item to
 * MineDrawerFragmentPresenter.gotoCommonTabItemActivity.
 */
package com.mivaro.smarthome.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.mytabmodule.bean.MyMenuOuterBean;
import com.mivaro.smarthome.ui.presenter.MineDrawerFragmentPresenter;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.NightModeSwitch;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.startapp.R;

/**
 * 我的模块页 多功能适配器
 **/

public class MineSetOptionAdapter extends BaseMultiItemQuickAdapter<MyMenuOuterBean, BaseViewHolder> {


    public MineDrawerFragmentPresenter mineDrawerFragmentPresenter;

    public MineSetOptionAdapter(MineDrawerFragmentPresenter presenter) {
        // Starts with no data. addItemType pairs ITEM_ROUND_TYPE with item_mytab_fragment_first
        // and ITEM_NORMAL_TYPE with item_mytab_fragment, so each bean's getItemType picks its
        // layout.
        super(null);
        addItemType(MineDrawerItemType.ITEM_ROUND_TYPE, R.layout.item_mytab_fragment_first);
        addItemType(MineDrawerItemType.ITEM_NORMAL_TYPE, R.layout.item_mytab_fragment);
        this.mineDrawerFragmentPresenter = presenter;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MyMenuOuterBean item) {
        if (item == null) return;
        int itemType = item.getItemType();
        switch (itemType) {
            // Both known types share this binding. Any other type falls to default and its row is
            // left unbound.
            case MineDrawerItemType.ITEM_ROUND_TYPE:
            case MineDrawerItemType.ITEM_NORMAL_TYPE:
                ImageView funImage = (ImageView) baseViewHolder.getView(com.mivaro.smarthome.R.id.image_check);
                // In night mode the icon is drawn at 70% opacity. The else branch restores full
                // opacity, because a recycled row may still carry the night value.
                if (NightModeSwitch.getInstance().isInNightMode()) {
                    funImage.setAlpha(0.7f);
                } else {
                    funImage.setAlpha(1.0f);
                }
                ImageLoaderUtil.getInstance().displayImage(mContext, com.mivaro.scancode.R.drawable.icon_defualt_load, StringUtil.getNotNullStr(item.getCategoryIconUrl()), funImage);
                baseViewHolder.setText(com.mivaro.smarthome.R.id.name_tv, StringUtil.getNotNullStr(item.getCategoryName()));
                if (!ListUtils.isEmpty(getData())) {
                    // The divider is hidden only under the last row: with 5 items, the row at
                    // position 4 gives 4 + 1 == 5. Every other row sets the divider visible again,
                    // since a recycled view may have been the last row before.
                    if (baseViewHolder.getAdapterPosition() + 1 == getData().size()) {
                        View view = baseViewHolder.getView(com.mivaro.smarthome.R.id.item_line);
                        view.setVisibility(View.INVISIBLE);
                    } else {
                        View view = baseViewHolder.getView(com.mivaro.smarthome.R.id.item_line);
                        view.setVisibility(View.VISIBLE);
                    }

                }
                //一级功能点击事件
                baseViewHolder.getView(R.id.ll_mine_item).setOnClickListener(new View.OnClickListener() {
                    // A new listener is set on each bind, so the captured item is always the one
                    // currently shown in this row.
                    @Override
                    public void onClick(View v) {
                            mineDrawerFragmentPresenter.gotoCommonTabItemActivity(item);
                    }
                });
                break;
            default:
                break;
        }

    }
}
