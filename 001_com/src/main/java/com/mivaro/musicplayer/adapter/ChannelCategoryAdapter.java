/*
 * Binds each SuningChannel into a music_player_item_channel cell. The small thumbnail is loaded as
 * a rounded image with a placeholder drawable, the title is set, and the thumbnail is resized to a
 * square derived from the screen width. A tap opens ChannelDetailActivity for that channel's id.
 * The adapter starts with no data; rows appear once data is handed to the BaseQuickAdapter base
 * class.
 */
package com.mivaro.musicplayer.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.musicplayer.R;
import com.mivaro.musicplayer.activity.ChannelDetailActivity;
import com.mivaro.musicplayer.model.SuningChannel;
import com.mivaro.musicplayer.presenter.ChannelCategoryPresenter;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.utils.StringUtil;

public class ChannelCategoryAdapter extends BaseQuickAdapter<SuningChannel, BaseViewHolder> {

    ChannelCategoryPresenter mChannelCategoryPresenter;

    public ChannelCategoryAdapter(ChannelCategoryPresenter presenter) {
        super(R.layout.music_player_item_channel, null);
        mChannelCategoryPresenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SuningChannel item) {
        ImageView channel_thumb = helper.getView(R.id.iv_channel_thumb);
        ImageLoaderUtil.getInstance()
                .displayRoundImageNoScaleTypeTransformation(mContext,
                        R.drawable.icon_defualt_load, item.getThumbs()
                                .getSmallThumb(), channel_thumb, 5);
        helper.setText(R.id.tv_channel_title,
                StringUtil.getNotNullStr(item.getTitle()));
        // The square thumbnail width is the screen width less two dp_30 offsets, split into thirds
        // by integer division, minus the thumbnail's own left and right margins. For example, a
        // 1080 px screen, a 90 px offset and 10 px of margins give (1080 - 180) / 3 - 10 = 290.
        int padding_top_bottom = (int) mContext.getResources()
                .getDimensionPixelOffset(R.dimen.dp_30);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) channel_thumb
                .getLayoutParams();
        int dw = params.leftMargin + params.rightMargin;
        int width = (int) ((ScreenUtils.getScreenWidth(mContext) - padding_top_bottom * 2) / 3)
                - dw;
        // params_new is the same object as params, so the view's own LayoutParams are edited and
        // set back to request a layout. The margins are not changed, so rebinding yields the same
        // size.
        FrameLayout.LayoutParams params_new = (FrameLayout.LayoutParams) params;
        params_new.width = width;
        params_new.height = width;
        channel_thumb.setLayoutParams(params_new);
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                ChannelDetailActivity.gotoActivity(mContext, item.getId());
            }
        };
        // The listener is replaced on every bind, so a recycled cell opens the channel it now
        // shows.
        helper.getView(R.id.ll_qt_item_inner).setOnClickListener(onClickListener);
    }

}
