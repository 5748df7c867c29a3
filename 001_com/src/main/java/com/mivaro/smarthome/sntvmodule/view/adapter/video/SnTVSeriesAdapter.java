/*
 * Renders the episode list for a program, choosing one of four row layouts once, at construction,
 * from the program type and the isLand flag. For program types 2 and 210784 a row shows the
 * episode title and an optional corner mark. For all other types it also shows an image and a
 * duration line. The duration comes from duration_second, falls back to duration_minute with a
 * minute suffix, and ends as an empty string.
 */
package com.mivaro.smarthome.sntvmodule.view.adapter.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.SeriesBean;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TimeUtils;

import java.util.List;

/**
 * 影视选集分集展示布局
 */

public class SnTVSeriesAdapter extends BaseQuickAdapter<SeriesBean, BaseViewHolder> {
    /**
     * Kept from the constructor so that convert takes the branch matching the layout the
     * constructor chose; the two must agree because each branch looks up different view ids.
     */
    private int mProgramType;

    public SnTVSeriesAdapter(@Nullable List<SeriesBean> data, int program_type, boolean isLand) {
        // Types 2 and 210784 pick the tv_play layouts and all other types pick the variety
        // layouts; isLand then picks the large variant, so type 2 with isLand true gives
        // sntvmodule_item_series_tv_play_large.
        super(program_type == 2 || program_type == 210784 ? isLand ? R.layout.sntvmodule_item_series_tv_play_large :
                        R.layout.sntvmodule_item_series_tv_play :
                isLand ? R.layout.sntvmodule_item_series_variety_large : R.layout.sntvmodule_item_series_variety, data);
        mProgramType = program_type;
    }

    @Override
    public void convert(BaseViewHolder helper, SeriesBean item) {
        if (mProgramType == 2 || mProgramType == 210784) {
            helper.setText(R.id.text_title, StringUtil.getNotNullStr(item.getEp_title()));
            String cornerMark = item.getCornerMark();
            ImageView imageMark = helper.getView(R.id.image_vip_free);
            // Visibility is set on both paths because a recycled row may still show a mark from an
            // earlier episode.
            if (StringUtil.isBlank(cornerMark)) {
                imageMark.setVisibility(View.GONE);
            } else {
                imageMark.setVisibility(View.VISIBLE);
                ImageLoaderUtil.getInstance().displayRoundImageDefault(mContext, 0, cornerMark, imageMark);
            }
        } else {
            ImageView imageMark = helper.getView(R.id.image_mark);
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.default_load_image, item.getImageUrl(true), imageMark);
            helper.setText(R.id.text_title, StringUtil.getNotNullStr(item.getTitle()));
            String cornerMark = item.getCornerMark();
            ImageView markView = helper.getView(R.id.image_vip_free);
            if (StringUtil.isBlank(cornerMark)) {
                markView.setVisibility(View.GONE);
            } else {
                markView.setVisibility(View.VISIBLE);
                ImageLoaderUtil.getInstance().displayRoundImageDefault(mContext, 0, cornerMark, markView);
            }
            //时长
            TextView textTime = helper.getView(R.id.text_time);
            // Resolved in order: formatted seconds, then minutes plus the minute string, then
            // empty text; the empty text clears any value left in a recycled row.
            String duration = item.getDuration_second();
            if (!StringUtil.isBlank(duration)) {
                try {
                    // Integer.valueOf throws NumberFormatException on non-numeric text such as
                    // "12m", which lands in the catch and falls back to duration_minute, so "45"
                    // is shown followed by the sntvmodule_minute string.
                    String time = TimeUtils.getTime(Integer.valueOf(duration));
                    if (!StringUtil.isBlank(time)) {
                        textTime.setText(time);
                        return;
                    } else {
                        String time2 = item.getDuration_minute();
                        if (!StringUtil.isBlank(time2)) {
                            textTime.setText(time2 + mContext.getString(R.string.sntvmodule_minute));
                            return;
                        } else {
                            textTime.setText("");
                            return;
                        }

                    }
                } catch (Exception e) {
                    String time2 = item.getDuration_minute();
                    if (!StringUtil.isBlank(time2)) {
                        textTime.setText(time2 + mContext.getString(R.string.sntvmodule_minute));
                        return;
                    } else {
                        textTime.setText("");
                        return;
                    }
                }

            } else {
                // Same minute fallback, used when no seconds value exists at all.
                String time2 = item.getDuration_minute();
                textTime.setText(StringUtil.isBlank(time2) ? "" : time2 + mContext.getString(R.string.sntvmodule_minute));
            }
        }
    }
}
