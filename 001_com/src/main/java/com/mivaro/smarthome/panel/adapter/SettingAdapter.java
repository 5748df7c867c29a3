/*
 * Binds a list of KeyItem rows to a settings list view and picks which widgets each row shows from
 * the item's component type string. The row can be a switch icon, a seek bar with min and max
 * labels, a plain value with an arrow, or a minute count shown as hours and minutes. The caller
 * supplies the data and the tint color through setData and setColor before the list draws.
 * Dragging a seek bar writes the new value back into the bound KeyItem and marks it modified, so
 * the list returned by getDatas carries the user's edits.
 */
package com.mivaro.smarthome.panel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

/**
 * 面板设置
 */
public class SettingAdapter extends BaseAdapter {

    /**
     * Held by reference as passed to setData; when null, getCount returns 0 and no rows are built.
     */
    private List<KeyItem> mDatas;

    private Context mContext;

    /**
     * Color.parseColor reads this on every bind, so it must already hold a parseable color string
     * before the first row draws, or getView throws.
     */
    private String mColor;

    public SettingAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Returns the same list given to setData, including values changed through the seek bars.
     */
    public List<KeyItem> getDatas() {
        return mDatas;
    }

    @Override
    public KeyItem getItem(int i) {
        // Has no bounds or null check and relies on the list only asking for positions below
        // getCount.
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row inflates the layout once and caches its children in a ViewHolder tag, and a
        // recycled row reuses them. A reused view may still show another row type's state, so each
        // branch below sets the visibility of all five toggled views.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_panel_setting, null);
            viewHolder = new ViewHolder();
            viewHolder.nameView = convertView.findViewById(R.id.name);
            viewHolder.nameValueView = convertView.findViewById(R.id.name_value);
            viewHolder.valueRootView = convertView.findViewById(R.id.value_root);
            viewHolder.valueView = convertView.findViewById(R.id.value);
            viewHolder.arrowView = convertView.findViewById(R.id.arrow);
            viewHolder.onOffView = convertView.findViewById(R.id.on_off);
            viewHolder.onOffCircleView = convertView.findViewById(R.id.on_off_circle);
            viewHolder.line2View = convertView.findViewById(R.id.line_2);
            viewHolder.seekBar = convertView.findViewById(R.id.seekbar);
            viewHolder.minView = convertView.findViewById(R.id.min);
            viewHolder.maxView = convertView.findViewById(R.id.max);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final KeyItem keyItem = getItem(position);

        String name = keyItem.getName();
        viewHolder.nameView.setText(name);

        String value = keyItem.getValue();
        // Both value views get the same value plus unit, for example "25" and "°C" give "25°C".
        // Only one of them is visible for a given row type, and an empty value leaves them blank
        // instead of showing the bare unit.
        viewHolder.valueView.setTextColor(Color.parseColor(mColor));
        if (!TextUtils.isEmpty(value)) {
            viewHolder.valueView.setText(value + keyItem.getUnit());
        } else {
            viewHolder.valueView.setText("");
        }

        final TextView nameValueView = viewHolder.nameValueView;
        nameValueView.setTextColor(Color.parseColor(mColor));
        if (!TextUtils.isEmpty(value)) {
            nameValueView.setText(value + keyItem.getUnit());
        } else {
            nameValueView.setText("");
        }

        viewHolder.arrowView.setColorFilter(Color.parseColor(mColor));

        // An unknown or null type falls through to the last branch, which shows the value with an
        // arrow.
        String comType = keyItem.getComType();
        if ("COM_ROW_SWITCH".equals(comType)) {
            viewHolder.nameValueView.setVisibility(View.INVISIBLE);
            viewHolder.valueRootView.setVisibility(View.INVISIBLE);
            viewHolder.onOffView.setVisibility(View.VISIBLE);
            // snV and k are read as parallel lists. The k entry at the index where snV holds "1"
            // becomes the raw "on" value, for example snV ["0","1"] with k ["00","01"] gives on =
            // "01". If no entry matches, or k is too short, on stays "1".
            String on = "1";
            String off = null;
            List<String> sns = keyItem.getSnV();
            List<String> vs = keyItem.getK();
            if (sns != null && sns.size() > 0) {
                for (int i = 0; i < sns.size(); i++) {
                    String sn = sns.get(i);
                    if ("1".equals(sn)) {
                        if (vs != null && vs.size() > i) {
                            on = vs.get(i);
                        }
                    } else if ("0".equals(sn)) {
                        if (vs != null && vs.size() > i) {
                            off = vs.get(i);
                        }
                    }
                }
            }
            // Calling equals on the non-null on value means a null item value shows the switch as
            // off.
            if (on.equals(value)) { //on
                viewHolder.onOffView.setColorFilter(Color.parseColor(mColor));
                viewHolder.onOffView.setImageResource(R.drawable.icon_panel_switch_bg);
                viewHolder.onOffCircleView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.onOffView.clearColorFilter();
                viewHolder.onOffView.setImageResource(R.drawable.icon_panel_switch_off);
                viewHolder.onOffCircleView.setVisibility(View.INVISIBLE);
            }
            viewHolder.line2View.setVisibility(View.GONE);
        } else if ("COM_ROW_LINE_UNPACK_RANGE".equals(comType)) {
            viewHolder.nameValueView.setVisibility(View.VISIBLE);
            viewHolder.valueRootView.setVisibility(View.INVISIBLE);
            viewHolder.onOffView.setVisibility(View.INVISIBLE);
            viewHolder.onOffCircleView.setVisibility(View.INVISIBLE);
            viewHolder.line2View.setVisibility(View.VISIBLE);

            // Integer.valueOf throws NumberFormatException for a null or non-numeric min, max or
            // value, so items of this type must carry numeric strings.
            int minI = Integer.valueOf(keyItem.getMin());
            int maxI = Integer.valueOf(keyItem.getMax());
            int valueI = Integer.valueOf(keyItem.getValue());

            // Progress is a 0 to 100 percentage and is set only when 0 <= min < max and the value
            // lies in range. For example, min 16, max 30 and value 23 give (7 × 100) / 14 = 50.
            // Otherwise the bar keeps whatever progress the recycled view had.
            if (minI >= 0 && minI < maxI) {
                if (valueI >= minI && valueI <= maxI) {
                    float p = (float) (valueI - minI) * 100.0f / (maxI - minI);
                    viewHolder.seekBar.setProgress((int) p);
                }
            }

            // Seekbar.getThumb exists only from API 16, so older devices keep the default thumb
            // color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Drawable thumbShape = viewHolder.seekBar.getThumb();
                thumbShape.setColorFilter(Color.parseColor(mColor), PorterDuff.Mode.SRC_ATOP);
            }

            final int min = minI;
            final int max = maxI;
            viewHolder.minView.setText(String.valueOf(min) + keyItem.getUnit());
            viewHolder.maxView.setText(String.valueOf(max) + keyItem.getUnit());

            // The listener is replaced on every bind, so a recycled seek bar only writes into the
            // item now shown in that row.
            viewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags update the item, so the setProgress call above does not
                    // change data. The mapping reverses the one above: progress 50 with min 16 and
                    // max 30 gives 16 + 14 × 50 / 100 = 23.0, stored as "23". Fractions are cut
                    // toward zero.
                    if (fromUser) {
                        if (min < max && max > 0) {
                            float result = min + 1.0f * (max - min) * progress / 100;
                            String valueString = String.valueOf((int) result);
                            nameValueView.setText(valueString + keyItem.getUnit());
                            // The value, the command value and the modified flag are set together;
                            // any exception from these setters is logged and the drag still
                            // updates the label.
                            try {
                                keyItem.setValue(valueString);
                                keyItem.setCmdValue(valueString);
                                keyItem.setModify(true);
                            } catch (Exception e) {
                                LogX.e("e", "e=" + e);
                            }
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } else if ("COM_ROW_RANGE".equals(comType)) {
            viewHolder.nameValueView.setVisibility(View.INVISIBLE);
            viewHolder.valueRootView.setVisibility(View.VISIBLE);
            viewHolder.onOffView.setVisibility(View.INVISIBLE);
            viewHolder.onOffCircleView.setVisibility(View.INVISIBLE);
            viewHolder.line2View.setVisibility(View.GONE);
        } else if ("COM_ROW_TIME_PICKER".equals(comType)) {
            // The value counts minutes. An item not yet modified always shows the not-scheduled
            // text, and so does an empty or non-positive value.
            if (!keyItem.isModify()) {
                viewHolder.valueView.setText("未预约");
            } else if (!TextUtils.isEmpty(value) && Integer.valueOf(value) > 0) {
                // For example, 125 minutes gives 2 hours and 5 minutes, shown zero-padded as
                // "02小时05分钟".
                int minute = 0;
                String minuteStr = "";
                if ((Integer.valueOf(value) % 60) >= 0) {
                    minute = Integer.valueOf(value) % 60;
                    minuteStr = minute > 9 ? minute + "分钟" : "0" + minute + "分钟";
                }

                String hourStr = "";
                int hour = 0;
                if ((Integer.valueOf(value) / 60) >= 0) {
                    hour = Integer.valueOf(value) / 60;
                    hourStr = hour > 9 ? hour + "小时" : "0" + hour + "小时";
                }

                viewHolder.valueView.setText(hourStr + minuteStr);
            } else {
                viewHolder.valueView.setText("未预约");
            }

            viewHolder.nameValueView.setVisibility(View.INVISIBLE);
            viewHolder.valueRootView.setVisibility(View.VISIBLE);
            viewHolder.onOffView.setVisibility(View.INVISIBLE);
            viewHolder.onOffCircleView.setVisibility(View.INVISIBLE);
            viewHolder.line2View.setVisibility(View.GONE);
        } else {
            viewHolder.nameValueView.setVisibility(View.INVISIBLE);
            viewHolder.valueRootView.setVisibility(View.VISIBLE);
            viewHolder.onOffView.setVisibility(View.INVISIBLE);
            viewHolder.onOffCircleView.setVisibility(View.INVISIBLE);
            viewHolder.line2View.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Neither setter calls notifyDataSetChanged, so the caller must refresh the list after
     * changing the color or the data.
     */
    public void setColor(String color) {
        this.mColor = color;
    }

    public void setData(List<KeyItem> list) {
        this.mDatas = list;
    }

    public static class ViewHolder {
        public TextView nameView;
        public TextView nameValueView;
        public RelativeLayout valueRootView;
        public TextView valueView;
        public ImageView arrowView;
        public ImageView onOffView;
        public ImageView onOffCircleView;
        public RelativeLayout line2View;
        public SeekBar seekBar;
        public TextView minView;
        public TextView maxView;

        private ViewHolder() {
        }
    }

}
