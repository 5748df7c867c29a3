/*
 * Builds the film home page as a vertical list of screens, each with a name, a "more" entry and a
 * horizontal row of recommendation cards. For every bound screen, convert wires a fresh horizontal
 * RecyclerView with a new SnTVVideoMainInnerAdapter. That inner adapter draws each block's first
 * element as a card sized to itemWidth, with up to two corner-mark images. Taps on "more" go to
 * the presenter's gotoMore with the screen. Card taps travel from the inner adapter's child-click
 * registration back to a listener set here, which opens the detail screen for the element's
 * content id.
 */
package com.mivaro.smarthome.sntvmodule.view.adapter.video;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.VideoMainRes;
import com.mivaro.smarthome.sntvmodule.presenter.video.SnTVVideoMainPresenter;
import com.mivaro.smarthome.sntvmodule.view.activity.video.SnTVVodDetailActivity;
import com.mivaro.smarthome.sntvmodule.view.widget.HItemDecoration;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 影视首页
 */
public class SnTVVideoMainAdapter extends BaseQuickAdapter<VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean, BaseViewHolder> {
    /**
     * Card width in pixels, read by every inner adapter; it is computed once in the constructor.
     */
    public float itemWidth = 0;//推荐卡片item宽度
    public Context context;
    /**
     * May be null; the "more" click checks it before calling gotoMore.
     */
    public SnTVVideoMainPresenter mSnTVVideoMainPresenter;
    /**
     * One decoration instance is reused on every inner row, which lets convert remove it before
     * adding it again.
     */
    public HItemDecoration divider;

    public SnTVVideoMainAdapter(SnTVVideoMainPresenter p, Context context) {
        super(R.layout.sntvmodule_adapter_sn_tv_video_main);
        this.context = context;
        this.mSnTVVideoMainPresenter = p;
        // Screen width minus 16dp padding on both sides and two 8dp gaps, split across three
        // cards: at 1080px and density 3, (1080 - 96 - 48) / 3f = 312px.
        itemWidth = (ScreenUtils.getScreenWidth(context) - dpToPx(16) * 2 - dpToPx(8) * 2) / 3f;
        divider = new HItemDecoration();
    }

    /**
     * dp转px
     *
     * @param dip dp值
     *
     * @return px值
     */
    public int dpToPx(int dip) {
        // Converts through the Resources.getSystem() display metrics and truncates the float
        // result; at density 3, dpToPx(16) = 48 and dpToPx(8) = 24, the values used for itemWidth.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    public void convert(BaseViewHolder helper, final VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean item) {
        helper.setText(R.id.name_tv, StringUtil.getNotNullStr(item.getScreen_name()));
        RecyclerView rvRecycler = (RecyclerView) helper.getView(R.id.item_rv);
        // A new layout manager and inner adapter are created on each bind, so a recycled row never
        // keeps the previous screen's cards or listeners.
        rvRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // addItemDecoration appends to the view's decoration list, so removing the shared divider
        // first keeps a recycled RecyclerView from applying the same spacing twice.
        rvRecycler.removeItemDecoration(divider);
        rvRecycler.addItemDecoration(divider);
        final SnTVVideoMainInnerAdapter homeItemAdapter = new SnTVVideoMainInnerAdapter();
        rvRecycler.setAdapter(homeItemAdapter);
        List<VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean.ListNavigationBlockBean> dataList = item.getList_navigation_block();
        if (!ListUtils.isEmpty(dataList)) {
            homeItemAdapter.setNewData(new ArrayList<>(dataList.subList(0, dataList.size() - 1)));
        }
        //更多跳转
        helper.setOnClickListener(R.id.more_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (mSnTVVideoMainPresenter != null) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it stays current after items move.
                    mSnTVVideoMainPresenter.gotoMore(helper.getAdapterPosition(), item);
                }
            }
        });
        //item跳转详情
        homeItemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                List<VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean.ListNavigationBlockBean> dataList = (List<VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean.ListNavigationBlockBean>) adapter.getData();
                List<VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean.ListNavigationBlockBean.ListBlockElementBean> list = dataList.get(position).getList_block_element();
                // Each check returns without action, so a block with no elements or no content id
                // does nothing on tap; the id becomes a String by concatenation with "".
                if (ListUtils.isEmpty(list)) return;
                VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean.ListNavigationBlockBean.ListBlockElementBean itemBean = list.get(0);
                if (itemBean == null) return;
                if (itemBean.getContent_id() == null) return;
                SnTVVodDetailActivity.start(context, itemBean.getContent_id() + "");
            }
        });
    }

    /**
     * Declared as an inner class rather than a static one so it can read the outer itemWidth and
     * context.
     */
    public class SnTVVideoMainInnerAdapter extends BaseQuickAdapter<VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean.ListNavigationBlockBean, BaseViewHolder> {

        public SnTVVideoMainInnerAdapter() {
            super(R.layout.sntvmodule_adapter_sn_tv_video_main_inner);

        }

        /**
         * Splits corner_marks on ";" and shows the first part in marks_iv_1 and the second in
         * marks_iv_2. For example, "a.png" gives one part, so iv_1 loads it and iv_2 hides. ";"
         * splits to an empty array because String.split drops trailing empty strings, so both
         * views hide.
         */
        private void showIv(VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean.ListNavigationBlockBean.ListBlockElementBean itemBean, BaseViewHolder helper) {
            String img_url = itemBean.getCorner_marks();
            ImageView iv_1 = helper.getView(R.id.marks_iv_1);
            ImageView iv_2 = helper.getView(R.id.marks_iv_2);
            if (!TextUtils.isEmpty(img_url)) {
                String[] marks = img_url.split(";");
                if (marks == null || marks.length == 0) {
                    iv_1.setVisibility(View.GONE);
                    iv_2.setVisibility(View.GONE);
                    return;
                }
                String img_1 = marks[0];
                if (img_1 == null) {
                    iv_1.setVisibility(View.GONE);
                    return;
                } else {
                    iv_1.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getInstance().displayImage(context, R.drawable.icon_defualt_load,
                            R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, img_1, iv_1);
                }
                // A single mark must hide iv_2 explicitly, since the holder may be reused from a
                // card that had two.
                if (marks.length < 2) {
                    iv_2.setVisibility(View.GONE);
                    return;
                }
                String img_2 = marks[1];
                if (img_2 == null) {
                    iv_2.setVisibility(View.GONE);
                } else {
                    iv_2.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load,
                            R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, img_2, iv_2);
                }
            } else {
                iv_1.setVisibility(View.GONE);
                iv_2.setVisibility(View.GONE);
            }
        }

        @Override
        public void convert(BaseViewHolder helper, VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean.ListNavigationBlockBean item) {
            // Width is applied before the early returns below, so every card in the row keeps the
            // same width, even one whose block has no elements.
            LinearLayout rl_content_ll = helper.getView(R.id.content_ll);
            ViewGroup.LayoutParams rl_lp = rl_content_ll.getLayoutParams();
            rl_lp.width = (int) itemWidth;
            rl_content_ll.setLayoutParams(rl_lp);
            List<VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean.ListNavigationBlockBean.ListBlockElementBean> list = item.getList_block_element();
            if (ListUtils.isEmpty(list)) return;
            VideoMainRes.DataBean.ListNavigationPageBean.ListNavigationScreenBean.ListNavigationBlockBean.ListBlockElementBean itemBean = list.get(0);
            if (itemBean == null) return;
            String pic_url = itemBean.getRecommend_pic();
            ImageView image = helper.getView(R.id.item_iv);
            ImageLoaderUtil.getInstance().displayImage(context, R.drawable.icon_defualt_load,
                    R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, pic_url, image);
            helper.setText(R.id.name_tv, StringUtil.getNotNullStr(itemBean.getElement_title()));
            // Registers content_ll so that tapping the card reaches the OnItemChildClickListener
            // that the outer convert sets on this adapter.
            helper.addOnClickListener(R.id.content_ll);
            showIv(itemBean, helper);
        }
    }
}
