/*
 * Feeds a wheel picker with dates held as strings of epoch milliseconds. Each is shown as
 * DateUtil's year-month-day text followed by the weekday in parentheses. getServiceTimeByIndex
 * returns the raw millisecond string, not the formatted label.
 */
package com.mivaro.afterservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.afterservice.widget.adapters.AbstractWheelTextAdapter;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.DateUtil;

import java.sql.Date;
import java.util.Calendar;
import java.util.List;

public class ServiceTimeAdapter extends AbstractWheelTextAdapter {
    private List<String> list;

    public ServiceTimeAdapter(Context context, List<String> list, int currentItem, int maxsize, int minsize) {
        super(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize);
        this.list = list;
        setItemTextResource(R.id.tempValue);
    }

    public String getServiceTimeByIndex(int index) {
        // There is no null or range check: a null list or a bad index throws.
        return list.get(index);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        return super.getItem(index, convertView, parent);
    }

    @Override
    public int getItemsCount() {
        return null!=list ? list.size() : 0;
    }

    @Override
    protected CharSequence getItemText(int index) {

        return formatTimeStr(list.get(index));
    }

    private String formatTimeStr(String s) {
        // Long.valueOf throws NumberFormatException for text that is not a whole number, so every
        // entry must be numeric.
        Date date = new Date(Long.valueOf(s));
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        String forma = DateUtil.toDayOfWeek(c);
        return DateUtil.toYearMonthDay(date) + " (" + forma + ")";
    }
}
