/*
 * Binds one channel to a cell of a three-column grid. It sizes the thumbnail as a square from the
 * screen width, loads it rounded with a placeholder, sets the title and opens the channel detail
 * screen on click. Taps that ClickUtils.isFastClick flags are ignored.
 */
package com.mivaro.smarthome.topicmodule.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.musicplayer.activity.ChannelDetailActivity;
import com.mivaro.musicplayer.model.SuningChannel;
import com.mivaro.smarthome.topicmodule.R;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

public class QtMainInnerAdapter extends BaseQuickAdapter<SuningChannel, BaseViewHolder> {
    public QtMainInnerAdapter(int layoutResId, @Nullable List<SuningChannel> data) {
        super(R.layout.qt_item_tab_inner, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SuningChannel item) {
        final int paddingRight = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_25);

        ImageView qtInnerItem = helper.getView(R.id.iv_channel_thumb);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) qtInnerItem.getLayoutParams();
        int offsetL = layoutParams.leftMargin+layoutParams.rightMargin;
        // Splits the screen width, less the dp_25 padding on each side, into three, then subtracts
        // the thumbnail's horizontal margins. Example: a 1080px screen with 75px padding and
        // margins of 10px each gives (1080 - 150) / 3 - 20 = 290px.
        int width = (int) ((ScreenUtils.getScreenWidth(mContext)-paddingRight*2)/3)-offsetL;
        qtInnerItem.getLayoutParams().height = width;
        qtInnerItem.getLayoutParams().width = width;
        // The new height and width were set on the same params object; setting it back makes the
        // view lay out again at that size.
        qtInnerItem.setLayoutParams(layoutParams);
        // Shows icon_defualt_load while loading and rounds the corners by 5. item.getThumbs() is
        // dereferenced, so every channel needs a thumbs object.
        ImageLoaderUtil.getInstance().displayRoundImageNoScaleTypeTransformation(mContext,R.drawable.icon_defualt_load, item.getThumbs().getSmallThumb(),qtInnerItem,5);
        helper.setText(R.id.tv_channel_title, StringUtil.getNotNullStr(item.getTitle()));
        helper.getView(R.id.ll_qt_item_inner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickUtils.isFastClick()){
                    return;
                }
                // The id is narrowed with intValue, so item.getId() must not be null.
                ChannelDetailActivity.gotoActivity(mContext,item.getId().intValue());
            }
        });
    }
}
