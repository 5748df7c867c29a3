/*
 * Binds a list of HistoryDataBean readings to the rows of an AdapterView, such as a ListView. Each
 * row shows the systolic, diastolic and heart rate values and a shortened measure time. It shows
 * an irregular-heartbeat icon and a remark label only when they apply, plus a two-part status
 * whose text, color and size come from the pressure level. Rows are recycled through a ViewHolder
 * kept in the view tag, so every bind must reset each view it may have changed. Tapping a row
 * opens BloodDetailActivity with that row's bean and the mac string as extras. refreshData
 * replaces the list and addMoreData extends it; both redraw.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.lsbloodpressuremodule.R;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.HistoryDataBean;
import com.mivaro.smarthome.lsbloodpressuremodule.ui.BloodDetailActivity;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

/**
 * 血压列表
 */
public class BloodPressureAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<HistoryDataBean> list;
    /**
     * Not read when binding rows; it is only forwarded to the detail screen on a tap.
     */
    private String mac;

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups; one instance
     * lives in the tag of each inflated row.
     */
    public class ViewHolder {
        public TextView mBloodPressureStatus;
        public TextView mBloodPressureStatus2;
        public TextView mHighBloodValue;
        public TextView mLowBloodValue;
        public TextView mHeartRateValue;
        public ImageView mHeartRateIrregularImage;
        public TextView mDateTimeText;
        public TextView mRemarkLabelText;
    }

    public BloodPressureAdapter(Context context, String mac, List<HistoryDataBean> list) {
        this.mContext = context;
        this.mac = mac;
        this.list = list;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Appends into the list currently held, so the caller's list from the constructor or
     * refreshData changes too; that list must be non-null and modifiable.
     */
    public void addMoreData(List<HistoryDataBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Keeps the given reference rather than a copy, so later edits to that list show on the next
     * redraw; a null list makes getCount report 0.
     */
    public void refreshData(List<HistoryDataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    /**
     * Returns 0 for every position, so rows carry no distinct ids.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertview, ViewGroup viewGroup) {
        View view = convertview;
        ViewHolder holder;
        final HistoryDataBean historyDataBean = (HistoryDataBean) getItem(i);
        // A null convertview means no row is free for reuse, so one is inflated without attaching
        // it, because the list attaches it itself. Its holder is then stored in the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_blood_pressure_info, viewGroup, false);
            holder.mBloodPressureStatus = (TextView) view.findViewById(R.id.blood_pressure_status);
            holder.mBloodPressureStatus2 = (TextView) view.findViewById(R.id.blood_pressure_status2);
            holder.mHighBloodValue = (TextView) view.findViewById(R.id.high_blood_pressure_value);
            holder.mLowBloodValue = (TextView) view.findViewById(R.id.low_blood_pressure_value);
            holder.mHeartRateValue = (TextView) view.findViewById(R.id.heart_rate_value);
            holder.mHeartRateIrregularImage = (ImageView) view.findViewById(R.id.heart_rate_image);
            holder.mDateTimeText = (TextView) view.findViewById(R.id.date_time_text);
            holder.mRemarkLabelText = (TextView) view.findViewById(R.id.remark_label_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Numbers are turned into strings first, since an int passed to setText is taken as a
        // string resource id.
        holder.mHighBloodValue.setText(String.valueOf(historyDataBean.getSystolicPressure()));
        holder.mLowBloodValue.setText(String.valueOf(historyDataBean.getDiastolicPressure()));
        holder.mHeartRateValue.setText(String.valueOf(historyDataBean.getHeartRate()));
        // Takes characters 5 to 16 of the measure time through StringUtil and swaps dashes for
        // slashes. If those bounds act like String.substring, a time laid out as yyyy-MM-dd
        // HH:mm:ss becomes MM/dd HH:mm.
        String dateTxt = StringUtil.subString(historyDataBean.getMeasureTime(), 5, 16).replace("-", "/");
        holder.mDateTimeText.setText(dateTxt);
        // Both branches set visibility because a recycled row still carries the last row's state.
        if (historyDataBean.isIrregularHeartbeat()) {
            holder.mHeartRateIrregularImage.setVisibility(View.VISIBLE);
        } else {
            holder.mHeartRateIrregularImage.setVisibility(View.GONE);
        }
        // The remark text itself is never put on screen; the label only marks that a remark
        // exists.
        if (StringUtil.isBlank(historyDataBean.getRemark())) {
            holder.mRemarkLabelText.setVisibility(View.GONE);
        } else {
            holder.mRemarkLabelText.setVisibility(View.VISIBLE);
        }
        // A blank or unlisted level leaves both status views empty, so a recycled row shows none
        // of the previous row's status.
        holder.mBloodPressureStatus.setText("");
        holder.mBloodPressureStatus2.setText("");
        // Only the text is cleared above; color and size are set only inside the listed cases, so
        // a row with no level keeps the previous row's styling on empty text.
        if (!StringUtil.isBlank(historyDataBean.getPressureLevel())) {
            String str = historyDataBean.getPressureLevel();
            // Levels 0 to 2 put blood_pressure or normal before a second string, both at 19sp and
            // in one color per level. Levels 3 to 5 put a degree string before
            // high_blood_pressure, the second view at 13sp in a color those three share. Any other
            // value falls to default and leaves both views empty.
            switch (str) {
                case "0":
                    holder.mBloodPressureStatus.setText(R.string.blood_pressure);
                    holder.mBloodPressureStatus2.setText(R.string.little_low);
                    holder.mBloodPressureStatus.setTextColor(Color.parseColor("#3a63d5"));
                    holder.mBloodPressureStatus2.setTextColor(Color.parseColor("#3a63d5"));
                    holder.mBloodPressureStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                    holder.mBloodPressureStatus2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                    break;
                case "1":
                    holder.mBloodPressureStatus.setText(R.string.blood_pressure);
                    holder.mBloodPressureStatus2.setText(R.string.normal);
                    holder.mBloodPressureStatus.setTextColor(Color.parseColor("#70c622"));
                    holder.mBloodPressureStatus2.setTextColor(Color.parseColor("#70c622"));
                    holder.mBloodPressureStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                    holder.mBloodPressureStatus2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                    break;
                case "2":
                    holder.mBloodPressureStatus.setText(R.string.normal);
                    holder.mBloodPressureStatus2.setText(R.string.little_high);
                    holder.mBloodPressureStatus.setTextColor(Color.parseColor("#e8b908"));
                    holder.mBloodPressureStatus2.setTextColor(Color.parseColor("#e8b908"));
                    holder.mBloodPressureStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                    holder.mBloodPressureStatus2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                    break;
                case "3":
                    holder.mBloodPressureStatus.setText(R.string.light_degree);
                    holder.mBloodPressureStatus2.setText(R.string.high_blood_pressure);
                    holder.mBloodPressureStatus.setTextColor(Color.parseColor("#e98c06"));
                    holder.mBloodPressureStatus2.setTextColor(Color.parseColor("#3fd1d1"));
                    holder.mBloodPressureStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                    holder.mBloodPressureStatus2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    break;
                case "4":
                    holder.mBloodPressureStatus.setText(R.string.middle_degree);
                    holder.mBloodPressureStatus2.setText(R.string.high_blood_pressure);
                    holder.mBloodPressureStatus.setTextColor(Color.parseColor("#fb4301"));
                    holder.mBloodPressureStatus2.setTextColor(Color.parseColor("#3fd1d1"));
                    holder.mBloodPressureStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                    holder.mBloodPressureStatus2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    break;
                case "5":
                    holder.mBloodPressureStatus.setText(R.string.serious_degree);
                    holder.mBloodPressureStatus2.setText(R.string.high_blood_pressure);
                    holder.mBloodPressureStatus.setTextColor(Color.parseColor("#bb280d"));
                    holder.mBloodPressureStatus2.setTextColor(Color.parseColor("#3fd1d1"));
                    holder.mBloodPressureStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                    holder.mBloodPressureStatus2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    break;
                default:
                    break;
            }
        }

        // A new listener is set on every bind, so a recycled row opens the bean it now shows,
        // captured through the final local.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BloodDetailActivity.class);
                // The receiving screen has to read the extras under these same keys,
                // historyDataBean and mac.
                intent.putExtra("historyDataBean", historyDataBean);
                intent.putExtra("mac", mac);
                mContext.startActivity(intent);
            }
        });

        return view;
    }
}
