/*
 * Binds MyMenuInfoBean menu entries to item_mytab_fragment_inner rows, each showing an icon and a
 * name.
 */
package com.mivaro.smarthome.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.mytabmodule.bean.MyMenuInfoBean;
import com.mivaro.smarthome.ui.presenter.MineDrawerFragmentPresenter;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.startapp.R;

public class MineMoreFuncAdapter extends BaseQuickAdapter<MyMenuInfoBean, BaseViewHolder> {
    private MineDrawerFragmentPresenter mineDrawerFragmentPresenter;

    public MineMoreFuncAdapter(MineDrawerFragmentPresenter presenter) {
        super(R.layout.item_mytab_fragment_inner);
        this.mineDrawerFragmentPresenter = presenter;
    }

    @Override
    public void convert(BaseViewHolder helper, MyMenuInfoBean item) {
        // The icon loads from the item's URL with default_background_small as the placeholder.
        // Icon URL and name pass through StringUtil.getNotNullStr first. Registering
        // item_content_ll with addOnClickListener sends its clicks to the adapter's item-child
        // click listener rather than handling them here.
        ImageView funcImage = (ImageView) helper.getView(R.id.fun_image);

        ImageLoaderUtil.getInstance().displayImage(mContext, com.mivaro.smarthome.R.drawable.default_background_small, StringUtil.getNotNullStr(item.getIconUrl()), funcImage);
        helper.setText(R.id.fun_txt, StringUtil.getNotNullStr(item.getMenuName()));
        //设置内外层可点击
        helper.addOnClickListener(R.id.item_content_ll);
    }
}
