/*
 * Binds SuningChannel items into music_player_item_channel cells in one of two forms. An item
 * whose id is -1001 shows only the rl_music_item_more view; any other item shows its rounded small
 * thumbnail, its title and the ll_voice view. A tap either returns through the presenter's
 * backToQtMainFragment or opens ChannelDetailActivity for the item's id. ClickUtils.isFastClick
 * drops rapid repeat taps.
 */
package com.mivaro.musicplayer.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.musicplayer.R;
import com.mivaro.musicplayer.activity.ChannelDetailActivity;
import com.mivaro.musicplayer.activity.ChannelRecommendActivity;
import com.mivaro.musicplayer.model.SuningChannel;
import com.mivaro.musicplayer.presenter.ChannelRecommendPresenter;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.utils.StringUtil;

public class ChannelRecommendAdapter extends BaseQuickAdapter<SuningChannel, BaseViewHolder> {

    ChannelRecommendPresenter mChannelRecommendPresenter;

    public ChannelRecommendAdapter(ChannelRecommendPresenter presenter) {
        super(R.layout.music_player_item_channel, null);
        mChannelRecommendPresenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SuningChannel item) {
        View channel_item_inner = helper.getView(R.id.ll_qt_item_inner);
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Going back needs all three checks to hold: id -1001, a description equal to the
                // channel_recommend_more string and a blank title. An item with id -1001 that
                // fails either text check takes the else branch and opens ChannelDetailActivity
                // with id -1001.
                if ((-1001 == item.getId()) && mContext.getString(R.string.channel_recommend_more).equals(item.getDescription()) &&
                        (StringUtil.isBlank(item.getTitle()))) {
                    mChannelRecommendPresenter.backToQtMainFragment();
                    // The Activity is finished only when the adapter's context is a
                    // ChannelRecommendActivity; with any other context only the presenter call
                    // runs.
                    if (mContext instanceof ChannelRecommendActivity) {
                        ((ChannelRecommendActivity) mContext).finish();
                    }
                } else {
                    ChannelDetailActivity.gotoActivity(mContext, item.getId());
                }
            }
        };
        channel_item_inner.setOnClickListener(onClickListener);

        ImageView channel_thumb = helper.getView(R.id.iv_channel_thumb);
        TextView channel_title = helper.getView(R.id.tv_channel_title);
        LinearLayout ll_voice = helper.getView(R.id.ll_voice);
        RelativeLayout rl_music_item_more = helper.getView(R.id.rl_music_item_more);
        int padding_top_bottom = (int) mContext.getResources().getDimensionPixelOffset(R.dimen.dp_30);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) channel_thumb.getLayoutParams();
        int dw = params.leftMargin + params.rightMargin;
        // Uses the same square sizing as ChannelCategoryAdapter: (screen width - 2 * dp_30 offset)
        // / 3 by integer division, minus the thumbnail's horizontal margins. It runs even for
        // -1001 items, whose thumbnail is then hidden.
        int width = (int) ((ScreenUtils.getScreenWidth(mContext) - padding_top_bottom * 2) / 3) - dw;
        FrameLayout.LayoutParams params_new = (FrameLayout.LayoutParams) params;
        params_new.width = width;
        params_new.height = width;
        channel_thumb.setLayoutParams(params_new);
        // Both branches set the visibility of all four views because cells are recycled. Otherwise
        // a cell last used for a -1001 item would keep its thumbnail, title and ll_voice hidden
        // when it shows a normal channel.
        if (-1001 == item.getId()) {
            channel_title.setVisibility(View.GONE);
            channel_thumb.setVisibility(View.GONE);
            ll_voice.setVisibility(View.GONE);
            rl_music_item_more.setVisibility(View.VISIBLE);

        } else {
            rl_music_item_more.setVisibility(View.GONE);
            channel_title.setVisibility(View.VISIBLE);
            channel_thumb.setVisibility(View.VISIBLE);
            ll_voice.setVisibility(View.VISIBLE);

            ImageLoaderUtil.getInstance()
                    .displayRoundImageNoScaleTypeTransformation(mContext,
                            R.drawable.icon_defualt_load, item.getThumbs()
                                    .getSmallThumb(), channel_thumb, 5);
            channel_title.setText(StringUtil
                    .getNotNullStr(item.getTitle()));
        }
    }

}
