/*
 * Binds blood pressure records to the rows of a recent-measurements list. Each row shows the time,
 * the high, low and average mmHg, the bpm value, a colored status word and an advice tip, both
 * chosen from the high reading. A row is inflated once and its text views are kept in a holder
 * stored as the row's tag, so recycled rows are rebound without new lookups. Because rows are
 * recycled, every visual property a band can change must be set again on each bind. Data comes
 * from the constructor or from setDataSource, which triggers a redraw.
 */
package com.mivaro.bluetooth.contecihealth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.bluetooth.contecihealth.bean.ContecBloodPressureEntity;
import com.mivaro.smarthome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 血压-我的近期测量记录
 *
 */
public class RecentlyViewAdapter extends BaseAdapter {
    private Context context = null;
    /**
     * Replaced by the caller's list in the two-argument constructor and in setDataSource, possibly
     * with null, which getCount reports as zero rows.
     */
    private List<ContecBloodPressureEntity> mListData = new ArrayList<ContecBloodPressureEntity>();
    /**
     * Holder of the row most recently bound by getView; each row keeps its own holder in its tag.
     */
    private ContecDataRecentlyViewHolder mViewHolder = null;
    private LayoutInflater layoutInflater = null;

    public RecentlyViewAdapter(Context context, List<ContecBloodPressureEntity> data) {
        this.context = context;
        this.mListData = data;
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public RecentlyViewAdapter(Context context) {
        this.context = context;
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setDataSource(List<ContecBloodPressureEntity> mData) {
        if (mData != null && mData.isEmpty()) {
        }
        // Keeps the caller's list reference itself; the notify call below makes the attached view
        // ask for the count and rows again.
        this.mListData = mData;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int position) {
        // Has no null check, unlike getCount, so it throws when the data was set to null.
        return mListData.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The row position is used as the id.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no recycled row, the row layout is inflated and its seven text views are looked up
        // once and saved in the tag. A recycled row just reads the saved holder back.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_contec_data_recentlyview, null);
            mViewHolder = new ContecDataRecentlyViewHolder();
            mViewHolder.mItemTvTime = (TextView) convertView.findViewById(R.id.item_tv_recentLy_time);
            mViewHolder.mItemTvmmHgHigh = (TextView) convertView.findViewById(R.id.item_tv_recentLy_mmHg_high);
            mViewHolder.mItemTvmmHgLow = (TextView) convertView.findViewById(R.id.item_tv_recentLy_mmHg_low);
            mViewHolder.mItemTvmmHgAverage = (TextView) convertView.findViewById(R.id.item_tv_recentLy_mmHg_average);
            mViewHolder.mItemTvbpm = (TextView) convertView.findViewById(R.id.item_tv_recentLy_bpm);
            mViewHolder.mItemTvmmHgStatus = (TextView) convertView.findViewById(R.id.item_tv_recentLy_mmHg_status);
            mViewHolder.mItemTvmmHgTip = (TextView) convertView.findViewById(R.id.item_tv_recentLy_mmHg_tip);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ContecDataRecentlyViewHolder) convertView.getTag();
        }

        // The list view only asks for positions below getCount. This guard additionally skips
        // binding when the list is null or empty, leaving the row as inflated or as last bound.
        if (mListData != null && mListData.size() > 0) {
            ContecBloodPressureEntity entity = mListData.get(position);
            if (entity != null) {
                // Keeps the first sixteen characters of the measured time; a shorter string throws
                // StringIndexOutOfBoundsException.
                mViewHolder.mItemTvTime.setText(entity.getMeasuredTime().substring(0, 16));
                mViewHolder.mItemTvmmHgHigh.setText(entity.getMmHgHighValue());
                mViewHolder.mItemTvmmHgLow.setText(entity.getMmHgLowValue());
                mViewHolder.mItemTvmmHgAverage.setText(entity.getMmHgAverageValue());
                mViewHolder.mItemTvbpm.setText(entity.getBpmValue());
                //默认提示正常范围文本颜色
                mViewHolder.mItemTvmmHgTip.setTextColor(context.getResources().getColor(R.color.color_666666));

                // Only the two highest bands turn the tip red, so the grey reset just above stops
                // a recycled row from keeping red tip text for a lower reading. The reading must
                // parse as an integer, or NumberFormatException is thrown. Branches run in order,
                // so each integer maps to one band: below 80, 80 to 120, 121 to 140 (140 included
                // because that test comes first), 141 to 160, 161 to 180, and above 180.
                int highValue = Integer.parseInt(entity.getMmHgHighValue());
                if (highValue < 80) {
                    //mmHg<80
                    mViewHolder.mItemTvmmHgStatus.setTextColor(context.getResources().getColor(R.color.color_contec00_blue_low));
                    mViewHolder.mItemTvmmHgStatus.setText(context.getResources().getString(R.string.contec_str_mmHg_value00));
                    mViewHolder.mItemTvmmHgTip.setText(context.getResources().getString(R.string.contec_str_mmHg_tip00));
                } else if (highValue >= 80 && highValue <= 120) {
                    //80=<= 120
                    mViewHolder.mItemTvmmHgStatus.setTextColor(context.getResources().getColor(R.color.color_contec01_green_normal));
                    mViewHolder.mItemTvmmHgStatus.setText(context.getResources().getString(R.string.contec_str_mmHg_value01));
                    mViewHolder.mItemTvmmHgTip.setText(context.getResources().getString(R.string.contec_str_mmHg_tip01));
                } else if (highValue > 120 && highValue <= 140) {
                    //120<= 140
                    mViewHolder.mItemTvmmHgStatus.setTextColor(context.getResources().getColor(R.color.color_contec02_yellow_normal_high));
                    mViewHolder.mItemTvmmHgStatus.setText(context.getResources().getString(R.string.contec_str_mmHg_value02));
                    mViewHolder.mItemTvmmHgTip.setText(context.getResources().getString(R.string.contec_str_mmHg_tip02));
                } else if (highValue >= 140 && highValue <= 160) {
                    //140=<= 160
                    mViewHolder.mItemTvmmHgStatus.setTextColor(context.getResources().getColor(R.color.color_contec03_yellow_light));
                    mViewHolder.mItemTvmmHgStatus.setText(context.getResources().getString(R.string.contec_str_mmHg_value03));
                    mViewHolder.mItemTvmmHgTip.setText(context.getResources().getString(R.string.contec_str_mmHg_tip03));
                } else if (highValue > 160 && highValue <= 180) {
                    //160<= 180
                    mViewHolder.mItemTvmmHgStatus.setTextColor(context.getResources().getColor(R.color.color_contec04_yellow_middle));
                    mViewHolder.mItemTvmmHgStatus.setText(context.getResources().getString(R.string.contec_str_mmHg_value04));
                    mViewHolder.mItemTvmmHgTip.setTextColor(context.getResources().getColor(R.color.color_FF3300));
                    // The 161 to 180 band and the above-180 band share this tip text and red tip
                    // color; only the status text and its color differ.
                    mViewHolder.mItemTvmmHgTip.setText(context.getResources().getString(R.string.contec_str_mmHg_tip045));
                } else if (highValue > 180) {
                    //180<
                    mViewHolder.mItemTvmmHgStatus.setTextColor(context.getResources().getColor(R.color.color_contec05_red_serious));
                    mViewHolder.mItemTvmmHgStatus.setText(context.getResources().getString(R.string.contec_str_mmHg_value05));
                    mViewHolder.mItemTvmmHgTip.setTextColor(context.getResources().getColor(R.color.color_FF3300));
                    mViewHolder.mItemTvmmHgTip.setText(context.getResources().getString(R.string.contec_str_mmHg_tip045));
                }
            }
        }
        return convertView;
    }

    /**
     * The seven views of one row, filled when the row is first inflated and read back from the tag
     * on reuse.
     */
    private class ContecDataRecentlyViewHolder {
        TextView mItemTvTime;
        TextView mItemTvmmHgHigh;
        TextView mItemTvmmHgLow;
        TextView mItemTvmmHgAverage;
        TextView mItemTvbpm;
        TextView mItemTvmmHgStatus;
        TextView mItemTvmmHgTip;
    }

}
