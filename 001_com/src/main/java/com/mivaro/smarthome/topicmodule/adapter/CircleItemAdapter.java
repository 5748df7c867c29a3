/*
 * Binds each TopicItemBean to a row showing the author, time, title or content, read count, praise
 * and comment counts, circle name and a nested grid of images. Every row that has images gets its
 * own InnerAdapter, whose image clicks are passed to the abstract recycleViewClickListener
 * together with the outer row's current position. That lets a subclass handle both levels of click
 * in one place. beginAnimation, notifyItemChanged and notifyItemRemoved find a bean with indexOf
 * on the data list. They therefore depend on TopicItemBean equality and do nothing when the bean
 * is absent. The from value, fixed at construction, decides in convert whether the circle name is
 * shown.
 */
package com.mivaro.smarthome.topicmodule.adapter;

import android.text.InputFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.topicmodule.R;
import com.mivaro.smarthome.topicmodule.bean.ImageBean;
import com.mivaro.smarthome.topicmodule.bean.TopicItemBean;
import com.mivaro.smarthome.topicmodule.utils.AnimatorUtil;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.homemanagermodule.ui.homemaneger.utils.NameLengthFilter;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

/**
 * 圈子适配器
 */
public abstract class CircleItemAdapter extends BaseQuickAdapter<TopicItemBean, BaseViewHolder> {

    // 数据来源，为 1 时不显示圈子名
    public int from = 0;

    /**
     * Leaves from at 0, so convert shows the circle name on every row.
     */
    public CircleItemAdapter() {
        super(R.layout.topic_item_circle_main_list, null);

    }

    /**
     * Any from value other than 1 behaves exactly like the no-argument constructor.
     */
    public CircleItemAdapter(int from) {
        super(R.layout.topic_item_circle_main_list, null);
        this.from = from;

    }

    /**
     * 内部adapter监听
     *
     * @param view
     * @param position
     * @param imageBean
     */
    public abstract void recycleViewClickListener(View view, int position, ImageBean imageBean);

    /**
     * Updates the praise icon and count of a row that is already on screen, without rebinding it,
     * and plays the praise animation. getViewByPosition gives null for a row that is not laid out,
     * and then nothing happens. The count text is read from the bean, so the caller should update
     * the bean's praise count before calling.
     */
    public void beginAnimation(TopicItemBean item) {
        int position = getData().indexOf(item);
        if (position >= 0) {
            ImageView iv = (ImageView) getViewByPosition(position, R.id.topic_detail_praise_img);
            if (iv == null) {
                return;
            }
            iv.setImageResource(R.drawable.topic_prise_selected);
            AnimatorUtil.praise(iv);
            TextView tv = (TextView) getViewByPosition(position, R.id.tv_praise_count);
            // A count of zero or less shows the label text instead of a number, the same rule
            // convert uses, so the animated row and a rebound row agree.
            if(item.getPraiseCount() > 0){
                tv.setText(StringUtil.getNotNullStr(item.getPraiseCount() + ""));
            }else{
                tv.setText("点赞");
            }
        }
    }

    /**
     * Stores the given instance at the index of an equal element, which may be a different object,
     * and rebinds only that row.
     */
    public void notifyItemChanged(TopicItemBean bean) {
        int position = getData().indexOf(bean);
        if (position >= 0) {
            getData().set(position, bean);
            notifyItemChanged(position);
        }
    }

    /**
     * The element is removed from the list before notifying, so the item count RecyclerView reads
     * during the removal animation already matches the data.
     */
    public void notifyItemRemoved(TopicItemBean bean) {
        int position = getData().indexOf(bean);
        if (position >= 0) {
            getData().remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, TopicItemBean item) {
        helper.setText(R.id.tv_nick_name, item.getUserName())
                .setText(R.id.tv_time, item.getShowTime());
        // The title falls back to the content text. If both are blank, the text view is hidden
        // instead of showing an empty line.
        String title = item.getTopicTiltle();
        if (StringUtil.isBlank(title))
            title = item.getTopicCotent();
        TextView tipTv = helper.getView(R.id.content_tv);
        if (StringUtil.isBlank(title)) {
            tipTv.setVisibility(View.GONE);
        } else {
            tipTv.setVisibility(View.VISIBLE);
            helper.setText(R.id.content_tv, title);
        }

        final int circleId = R.id.circle_name_tv;
        TextView circleNameTv = helper.getView(circleId);
        // The filter is installed before the circle name is set at the end of convert, so the
        // length limit of 12 applies to that text. It is installed again on every bind because
        // rows are recycled.
        circleNameTv.setFilters(new InputFilter[]{new NameLengthFilter(12)});
        // Concatenating with "" picks the CharSequence overload of setText rather than the int
        // overload, which would treat the count as a resource id.
        helper.setText(R.id.count_tv, item.getReadCount() + "");
        ImageView headImg = helper.getView(R.id.iv_head_pic);
        ImageLoaderUtil.getInstance().displayImage(mContext,
                R.drawable.icon_defualt_load, item.getHeadUrl(), headImg);
        RecyclerView rv = helper.getView(R.id.images_rv);
        if (item.getImages() != null && item.getImages().size() > 0) {
            rv.setVisibility(View.VISIBLE);
            // The column count follows the image count: 1 image gives 1 column, 2 give 2, 3 or
            // more give 3, and 4 images give 2 columns for a 2×2 grid. InnerAdapter.convert
            // repeats this rule to size its cells, so the two must change together.
            int span = item.getImages().size() < 3 ? item.getImages().size() : 3;
            if (item.getImages().size() == 4) {
                span = 2;
            }
            rv.setLayoutManager(new GridLayoutManager(mContext, span));
            // A new inner adapter is built on every bind. Its callback reads the outer holder's
            // position when the click happens, rather than capturing a position now.
            InnerAdapter imageAdapter = new InnerAdapter(R.layout.topic_item_circle_inner_image, item.getImages()) {

                @Override
                public void imageViewClickListener(View v, ImageBean mImageBean, int p) {
                    // helper.getAdapterPosition() 获取实时position
                    recycleViewClickListener(v, helper.getAdapterPosition(), mImageBean);
                }
            };
            rv.setAdapter(imageAdapter);
        } else {
            rv.setVisibility(View.GONE);
        }

        // These child views report to the base adapter's child-click listener, where the subclass
        // tells them apart by view id.
        helper.addOnClickListener(circleId);
        helper.addOnClickListener(R.id.tv_nick_name);
        helper.addOnClickListener(R.id.iv_head_pic);
        helper.addOnClickListener(R.id.ll_praise);
        helper.addOnClickListener(R.id.topic_detail_talk_ll);
        ImageView praiseIv = helper.getView(R.id.topic_detail_praise_img);
        TextView tvPraise = helper.getView(R.id.tv_praise_count);
        if(item.getPraiseCount() >0){
            tvPraise.setText(StringUtil.getNotNullStr(item.getPraiseCount() + ""));
        }else{
            tvPraise.setText("点赞");
        }
        // Both branches set an icon because a recycled row may still show the previous item's
        // praise state.
        if (item.isPraise()) {
            praiseIv.setImageResource(R.drawable.topic_prise_selected);
        } else {
            praiseIv.setImageResource(R.drawable.topic_prise_unselect);
        }
        TextView tvTalk = helper.getView(R.id.tv_talk_count);
        if(item.getCommentCount() > 0){
            tvTalk.setText("" + item.getCommentCount());
        }else{
            tvTalk.setText("评论");
        }
        // from 为 1 时隐藏圈子名字段
        if (from == 1) {
            // When from is 1 the name text is not updated, only hidden.
            helper.setVisible(R.id.circle_name_tv, false);
        } else {
            helper.setVisible(R.id.circle_name_tv, true);
            helper.setText(circleId, item.getCategoryName());
        }
    }

    /**
     * Grid adapter for one row's images. Subclasses supply imageViewClickListener, which receives
     * the clicked image and its position inside the grid.
     */
    public abstract static class InnerAdapter extends BaseQuickAdapter<ImageBean, BaseViewHolder> {

        public boolean isDetail = false;

        public InnerAdapter(int layoutResId, @Nullable List<ImageBean> data) {
            super(layoutResId, data);
        }

        public InnerAdapter(int layoutResId, @Nullable List<ImageBean> data, boolean isDetail) {
            super(layoutResId, data);
            this.isDetail = isDetail;
        }

        public abstract void imageViewClickListener(View view, ImageBean imageBean, int position);

        @Override
        public void convert(final BaseViewHolder helper, final ImageBean item) {
            // A plain load runs first. When a context and data are present, the image is loaded a
            // second time with rounded corners once the cell has been sized.
            final ImageView imageView = helper.getView(R.id.image_iv);
            ImageLoaderUtil.getInstance().displayImage(mContext,
                    R.drawable.mytab_user_head_icon, item.getImageUrl(), imageView);
            if (mContext != null && getData().size() > 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // ss mirrors the outer span rule. The cell width is (screen width − 2 × dp_20) /
                // ss − the horizontal margins. For example, a 1080 px screen, a 40 px dp_20, 3
                // columns and 8 px of margins give (1080 − 80) / 3 − 8 = 333 − 8 = 325 px.
                int ss = 3;
                if (getData().size() < 3) {
                    ss = getData().size();
                }
                if (getData().size() == 4) {
                    ss = 2;
                }
                int spacing = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_20);
                int margin = params.leftMargin + params.rightMargin;
                params.width = (int) ((ScreenUtils.getScreenWidth(mContext) - spacing * 2) / ss) - margin;
                // With two or three columns the cells are square. A single image keeps the
                // computed width and gets a fixed dp_170 height, and is loaded without the
                // scale-type transformation.
                if (ss >= 2) {
                    params.height = params.width;
                    ImageLoaderUtil.getInstance().displayCircleImage(mContext,
                            R.drawable.icon_empty_order_list, item.getImageUrl(), imageView, 10);
                } else {
                    params.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_170);
                    ImageLoaderUtil.getInstance().displayRoundImageNoScaleTypeTransformation(mContext,
                            R.drawable.icon_empty_order_list, item.getImageUrl(), imageView, 10);
                }
                imageView.setLayoutParams(params);
                // The listener reads the inner adapter position when the click happens, so it
                // stays right if the grid's list changes after binding.
                helper.setOnClickListener(R.id.image_iv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageViewClickListener(v, item, helper.getAdapterPosition());
                    }
                });
            }
        }

    }
}
