/*
 * Binds hot-search blocks into a grid of poster cards, using only the first element of each
 * block's list_block_element for the title, corner mark and poster. The first bind computes a
 * poster size from the screen and stores it in mLayoutParam, and every later bind applies that
 * same object to its image view, so all posters share one size. The corner-mark image is shown or
 * hidden on each bind, so a recycled card never keeps another item's mark.
 */
package com.mivaro.smarthome.sntvmodule.view.adapter.video;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.SearchHotBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.RoundAngleImageView;

public class SnTVSearchHotAdapter extends BaseQuickAdapter<SearchHotBean.ListNavigationBlockBean, BaseViewHolder> {
    /**
     * Built lazily in the first convert call and then shared by every poster image; it is the
     * first image view's own LayoutParams object, resized in place.
     */
    private ViewGroup.LayoutParams mLayoutParam;

    public SnTVSearchHotAdapter() {
        super(R.layout.sntvmodule_adpter_sn_tv_search_hot);
    }

    @Override
    public void convert(BaseViewHolder helper, SearchHotBean.ListNavigationBlockBean bean) {
        RoundAngleImageView imageView = (RoundAngleImageView) helper.itemView.findViewById(R.id.img_hot);
        if (mLayoutParam == null) {
            float density = ScreenUtils.getScreenDensity(mContext);
            // Three cards per row after 46dp of total margin: on a 1080px screen at density 3,
            // (1080 - 138) / 3 = 314px wide and (int) (314 * 1.33) = 417px tall.
            int width = (int) ((ScreenUtils.getScreenWidth(mContext) - 46 * density) / 3);
            mLayoutParam = imageView.getLayoutParams();// 取控件当前的布局参数
            mLayoutParam.width = width;// 控件的宽设为屏幕宽度减去边距后的三分之一
            mLayoutParam.height = (int) (width * 1.33f);// 控件的高设为宽的1.33倍
        }
        imageView.setLayoutParams(mLayoutParam);  // 重新设置宽高比
        RoundAngleImageView ivLabel = (RoundAngleImageView) helper.itemView.findViewById(R.id.img_marks);
        if (bean.getList_block_element() != null && bean.getList_block_element().size() > 0) {
            helper.setText(R.id.tv_search_hot, StringUtil.getNotNullStr(bean.getList_block_element().get(0).getElement_title()));
            // Both branches set visibility because the view holder may be reused from a card that
            // showed a mark.
            if (!TextUtils.isEmpty(bean.getList_block_element().get(0).getCorner_marks())) {
                ivLabel.setVisibility(View.VISIBLE);
                ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load,
                        R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, bean.getList_block_element().get(0).getCorner_marks(), ivLabel);

            } else {
                ivLabel.setVisibility(View.GONE);
            }
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load,
                    R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, bean.getList_block_element().get(0).getRecommend_pic(), imageView);
        }
    }
}
