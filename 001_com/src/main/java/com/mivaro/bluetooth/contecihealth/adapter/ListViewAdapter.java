/*
 * Binds a list of blood pressure records to list-view rows. Each row shows the high, low and
 * average mmHg readings, the bpm value, a shortened measurement time, and a colored label chosen
 * from the high reading. A row is inflated once and then recycled: the text views found in a new
 * row go into a holder set as the row's tag, so later calls only read the tag and rebind. The list
 * comes from the constructor or from setDataSource, which also asks the attached view to redraw.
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
 * 血压-近期测量记录
 *
 */
public class ListViewAdapter extends BaseAdapter {
    private Context context = null;
    /**
     * Starts empty, but the two-argument constructor or setDataSource may replace it with the
     * caller's list or with null; getCount reports null as zero rows.
     */
    private List<ContecBloodPressureEntity> mListData = new ArrayList<ContecBloodPressureEntity>();
    /**
     * Holds only the holder of the row most recently bound by getView; each row keeps its own
     * holder in its tag.
     */
    private ContecDataListViewHolder mViewHolder = null;
    private LayoutInflater layoutInflater = null;

    public ListViewAdapter(Context context, List<ContecBloodPressureEntity> data) {
        this.context = context;
        this.mListData = data;
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ListViewAdapter(Context context) {
        this.context = context;
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stores the given list reference as is, then notifies the attached view so it asks for the
     * count and rows again.
     */
    public void setDataSource(List<ContecBloodPressureEntity> mData) {
        this.mListData = mData;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null check, so it throws if the data was set to null.
        return mListData.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The row position doubles as its id.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // six views are looked up once. Otherwise the holder saved in the tag is reused and
        // findViewById is skipped.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_contec_data_listview, null);
            mViewHolder = new ContecDataListViewHolder();
            mViewHolder.mItemTvColor = (TextView) convertView.findViewById(R.id.item_tv_data_list_color);
            mViewHolder.mItemTvmmHgHigh = (TextView) convertView.findViewById(R.id.item_tv_data_list_mmHg_high);
            mViewHolder.mItemTvmmHgLow = (TextView) convertView.findViewById(R.id.item_tv_data_list_mmHg_low);
            mViewHolder.mItemTvmmHgAverage = (TextView) convertView.findViewById(R.id.item_tv_data_list_mmHg_average);
            mViewHolder.mItemTvbpm = (TextView) convertView.findViewById(R.id.item_tv_data_list_bpm);
            mViewHolder.mItemTvTime = (TextView) convertView.findViewById(R.id.item_tv_data_list_time);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ContecDataListViewHolder) convertView.getTag();
        }
        if (mListData != null && mListData.size() > 0) {
            ContecBloodPressureEntity entity = mListData.get(position);
            if (entity != null) {
                mViewHolder.mItemTvmmHgHigh.setText(entity.getMmHgHighValue());
                mViewHolder.mItemTvmmHgLow.setText(entity.getMmHgLowValue());
                mViewHolder.mItemTvmmHgAverage.setText(entity.getMmHgAverageValue());
                mViewHolder.mItemTvbpm.setText(entity.getBpmValue());
                // Drops the first five characters of the measured time and keeps the next eleven
                // (indexes 5 to 15). A time string shorter than 16 characters throws
                // StringIndexOutOfBoundsException.
                mViewHolder.mItemTvTime.setText(entity.getMeasuredTime().substring(5, 16));
                // The high reading must be a plain integer string, or parseInt throws
                // NumberFormatException. The branches are tested in order, so each integer lands
                // in exactly one band: 79 is low and 120 is normal. A value of 140 takes the 121
                // to 140 branch because that test comes first. The remaining bands are 141 to 160,
                // 161 to 180, and 181 or more.
                int highValue = Integer.parseInt(entity.getMmHgHighValue());
                if (highValue < 80) {
                    //mmHg<80
                    mViewHolder.mItemTvColor
                            .setBackgroundColor(context.getResources().getColor(R.color.color_contec00_blue_low));
                    mViewHolder.mItemTvColor
                            .setText(context.getResources().getString(R.string.contec_str_mmHg_lower));
                } else if (highValue >= 80 && highValue <= 120) {
                    //80=<= 120
                    mViewHolder.mItemTvColor
                            .setBackgroundColor(context.getResources().getColor(R.color.color_contec01_green_normal));
                    mViewHolder.mItemTvColor
                            .setText(context.getResources().getString(R.string.contec_str_mmHg_normal));
                } else if (highValue > 120 && highValue <= 140) {
                    //120<= 140
                    mViewHolder.mItemTvColor.setBackgroundColor(context.getResources().getColor(R.color.color_contec02_yellow_normal_high));
                    mViewHolder.mItemTvColor.setText(context.getResources().getString(R.string.contec_str_mmHg_normal_higher01));
                } else if (highValue >= 140 && highValue <= 160) {
                    //140=<= 160
                    mViewHolder.mItemTvColor
                            .setBackgroundColor(context.getResources().getColor(R.color.color_contec03_yellow_light));
                    mViewHolder.mItemTvColor
                            .setText(context.getResources().getString(R.string.contec_str_mmHg_little));
                } else if (highValue > 160 && highValue <= 180) {
                    //160<= 180
                    mViewHolder.mItemTvColor
                            .setBackgroundColor(context.getResources().getColor(R.color.color_contec04_yellow_middle));
                    mViewHolder.mItemTvColor
                            .setText(context.getResources().getString(R.string.contec_str_mmHg_middle));
                } else if (highValue > 180) {
                    //180<
                    mViewHolder.mItemTvColor
                            .setBackgroundColor(context.getResources().getColor(R.color.color_contec05_red_serious));
                    mViewHolder.mItemTvColor
                            .setText(context.getResources().getString(R.string.contec_str_mmHg_serious));
                }
            }
        }
        return convertView;
    }

    private class ContecDataListViewHolder {
        TextView mItemTvColor;
        TextView mItemTvmmHgHigh;
        TextView mItemTvmmHgLow;
        TextView mItemTvmmHgAverage;
        TextView mItemTvbpm;
        TextView mItemTvTime;
    }

}
