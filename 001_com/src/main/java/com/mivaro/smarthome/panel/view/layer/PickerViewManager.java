/*
 * Drives a two-column hour and minute OptionsPickerView for a time span held in minutes. creator
 * builds the picker and its callbacks, setLabels and setKeyItem configure it, and show displays
 * it. setKeyItem must run before any cancel or selection, because both callbacks read the KeyItem
 * and the lists it fills. When the KeyItem is not marked modified, setKeyItem builds the hour list
 * and one minute list per hour from min and max; otherwise it only shows the current value as
 * formatted text.
 */
package com.mivaro.smarthome.panel.view.layer;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;

import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.panel.util.CommonUtils;
import com.mivaro.smarthome.panel.view.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

public class PickerViewManager {
    public OptionsPickerView pvOptions;
    public Context context;

    public ArrayList<String> hours = new ArrayList<>();

    public ArrayList<String> minutes = new ArrayList<>();

    public ArrayList<String> header = new ArrayList<>();

    public ArrayList<String> remainder = new ArrayList<>();

    public ArrayList<List<String>> minutesList = new ArrayList<>();
    public KeyItem keyItem;
    private PickerViewManager.OnSelectListener onSelectListener;

    private PickerViewManager(Context context, String context_tip) {
        this.context = context;
        pvOptions = new OptionsPickerView<>(context, "预约时间", context_tip);

        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onCancelSelect() {
                // Cancel clears the KeyItem's modified flag and reports null instead of a minute
                // count.
                keyItem.setModify(false);
                if (onSelectListener != null) {
                    onSelectListener.onConfirm(null);
                }
            }

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (onSelectListener != null) {
                    // Turns the two picked indices back into total minutes: hour entry "01" with
                    // minute entry "15" gives 1 * 60 + 15 = 75.
                    onSelectListener.onConfirm(Integer.valueOf(hours.get(options1)) * 60 + Integer.valueOf(minutesList.get(options1).get(option2)));
                }
            }
        });
    }

    public static PickerViewManager creator(Context context, String context_tip) {
        return new PickerViewManager(context, context_tip);
    }

    public PickerViewManager setLabels(String subTitleLeft, String content_space_tip) {
        pvOptions.setLabels(subTitleLeft, content_space_tip);
        // Passes a fixed set of offsets to the picker together with the labels.
        pvOptions.setOffsets(-125, 220, 0, 330);
        return this;
    }

    public PickerViewManager setKeyItem(KeyItem keyItem) {
        this.keyItem = keyItem;

        if (!keyItem.isModify()) {
            int min = Integer.valueOf(this.keyItem.getMin());
            int max = Integer.valueOf(this.keyItem.getMax());
            // With max under 60 this list covers only min to max; otherwise it holds 00 to 59 for
            // the full middle hours.
            if (max < 60) {
                for (int i = min; i <= max; i++) {
                    minutes.add((i % 60) > 9 ? ((i % 60) + "") : ("0" + (i % 60)));
                }
            } else {
                for (int i = 0; i < 60; i++) {
                    minutes.add((i % 60) > 9 ? (i % 60) + "" : ("0" + (i % 60)));
                }
            }

            // Minutes allowed in the last hour run from 0 to max % 60; for example max 150 gives
            // 00 to 30.
            for (int i = 0; i <= ((max % 60)); i++) {
                remainder.add(i > 9 ? (i + "") : ("0" + i));
            }
            // Minutes of the first hour, from min%60 to 59, or to max%60 when min and max share
            // the hour. For example, min 30 gives 30 to 59.
            for (int i = (min % 60); i <= (min / 60 == max / 60 ? max % 60 : 59); i++) {
                header.add(i > 9 ? (i + "") : ("0" + i));
            }
            // One entry per hour from min / 60 to max / 60, each paired with its minute list. With
            // min 30 and max 150, hour 00 gets 30 to 59, hour 01 gets 00 to 59 and hour 02 gets 00
            // to 30. When min and max share an hour, only the first-hour list is used.
            for (int i = min / 60; i <= max / 60; i++) {
                hours.add(i > 9 ? (i + "") : ("0" + i));
                if (i == min / 60) {
                    minutesList.add(header);
                } else if (i >= max / 60) {
                    minutesList.add(remainder);
                } else {
                    minutesList.add(minutes);
                }
            }
            pvOptions.setPicker(hours, minutesList, true);
            // Only the hour column wraps around; the minute column does not.
            pvOptions.setCyclic(true, false, false);
            pvOptions.setSelectOptions(0, 0);
            return this;
        }
        String minuteStr = "";
        String hourStr = "";
        // In modified mode the current value is shown as text: 75 gives "01" with the hour suffix
        // followed by "15" with the minute suffix. The >= 0 checks leave a part empty when the
        // value is negative.
        if ((Integer.valueOf(keyItem.getValue()) % 60) >= 0) {
            minuteStr = (Integer.valueOf(keyItem.getValue()) % 60) > 9 ? ((Integer.valueOf(keyItem.getValue()) % 60) + "分钟") : "0" + (Integer.valueOf(keyItem.getValue()) % 60) + "分钟";
        }
        if ((Integer.valueOf(keyItem.getValue()) / 60) >= 0) {
            hourStr = (Integer.valueOf(keyItem.getValue()) / 60) > 9 ? ((Integer.valueOf(keyItem.getValue()) / 60) + "小时") : "0" + (Integer.valueOf(keyItem.getValue()) / 60) + "小时";
        }
        String timeStr = hourStr + minuteStr;
        SpannableStringBuilder builder = new SpannableStringBuilder(timeStr);
        if (!TextUtils.isEmpty(minuteStr)) {
            // Draws the two characters of the minute suffix, located with indexOf, at 16sp.
            builder.setSpan(new TextAppearanceSpan(null,
                            0,
                            CommonUtils.sp2px(context, 16),
                            null, null),
                    timeStr.indexOf("分钟"),
                    timeStr.indexOf("分钟") + 2,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(hourStr)) {
            // Draws the two characters of the hour suffix at 16sp in the same way.
            builder.setSpan(new TextAppearanceSpan(null,
                            0,
                            CommonUtils.sp2px(context, 16),
                            null, null),
                    timeStr.indexOf("小时"),
                    timeStr.indexOf("小时") + 2,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        pvOptions.setContent(builder);
        return this;
    }

    public PickerViewManager setOnSelectListener(PickerViewManager.OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        return this;
    }

    public void show() {
        pvOptions.show();
    }

    public interface OnSelectListener {
        void onConfirm(Integer position);
    }
}
