/*
 * Binds each MyMenuInfoBean to a cell showing its icon and name, and forwards taps on the cell to
 * CommonTabItemPresenter with the item and its current position.
 */
package com.mivaro.smarthome.mytabmodule.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.mytabmodule.R;
import com.mivaro.smarthome.mytabmodule.bean.MyMenuInfoBean;
import com.mivaro.smarthome.mytabmodule.presenter.CommonTabItemPresenter;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StringUtil;

public class CommonTabItemAdapter extends BaseQuickAdapter<MyMenuInfoBean, BaseViewHolder> {

    /**
     * Public and checked for null at click time, so taps are ignored until a presenter is set.
     */
    public CommonTabItemPresenter commonTabItemPresenter;

    public CommonTabItemAdapter(CommonTabItemPresenter presenter) {
        super(R.layout.mytabmodule_common_tab_item);
        commonTabItemPresenter = presenter;
    }

    @Override
    public void convert(final BaseViewHolder helper, final MyMenuInfoBean item) {
        ImageView imageView = helper.getView(R.id.fun_image);
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.default_background_small,
                StringUtil.getNotNullStr(item.getIconUrl()), imageView);
        helper.setText(R.id.fun_txt, StringUtil.getNotNullStr(item.getMenuName()));
        helper.setOnClickListener(R.id.item_content_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commonTabItemPresenter != null) {
                    // The position is read when the tap happens rather than at bind time, so it
                    // follows moves; RecyclerView reports NO_POSITION (-1) while the row is being
                    // removed.
                    commonTabItemPresenter.onItemClick(item,helper.getAdapterPosition());
                }
            }
        });
    }
}
