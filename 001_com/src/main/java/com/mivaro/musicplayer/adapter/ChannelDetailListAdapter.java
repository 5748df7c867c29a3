/*
 * Binds SuningChannelProgram items into music_player_activity_channel_detail_item rows. Each row
 * shows the title, the update time formatted by DateUtil and the duration formatted by TimeUtils,
 * each passed through StringUtil.getNotNullStr.
 */
package com.mivaro.musicplayer.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.musicplayer.R;
import com.mivaro.musicplayer.model.SuningChannelProgram;
import com.mivaro.musicplayer.presenter.ChannelDetailPresenter;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TimeUtils;

public class ChannelDetailListAdapter extends BaseQuickAdapter<SuningChannelProgram, BaseViewHolder> {

    ChannelDetailPresenter mChannelDetailPresenter;

    public ChannelDetailListAdapter(ChannelDetailPresenter presenter) {
        super(R.layout.music_player_activity_channel_detail_item, null);
        mChannelDetailPresenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, SuningChannelProgram item) {
        helper.setText(R.id.title_tv, StringUtil.getNotNullStr(item.getTitle()));
        String updateTime = DateUtil.formationDate(item.getUpdateTime());
        helper.setText(R.id.update_time_tv, StringUtil.getNotNullStr(updateTime));
        helper.setText(R.id.total_time_tv, StringUtil.getNotNullStr(TimeUtils.getTime(item.getDuration())));
    }


    /**
     * Finds program with indexOf, which matches through equals; if no entry matches, nothing
     * happens. Otherwise the matched entry is replaced by the passed instance, so the redrawn row
     * shows that instance's fields.
     */
    public void notifyItemChanged(SuningChannelProgram program) {
        int itemIndex = getData().indexOf(program);
        if (itemIndex >= 0) {
            getData().set(itemIndex, program);
            notifyItemChanged(itemIndex);
        }
    }
}
