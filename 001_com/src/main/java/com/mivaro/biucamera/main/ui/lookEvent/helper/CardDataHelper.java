/*
 * Turns a list of SD card video files into a flat display list in the order given: each file gets
 * a date label, a title entry (type 1) is emitted when the label differs from the previous file's,
 * and each file becomes a card entry (type 3) carrying its HH:mm start time.
 */
package com.mivaro.biucamera.main.ui.lookEvent.helper;

import com.Player.Source.TVideoFile;
import com.mivaro.biucamera.main.ui.lookEvent.bean.CardDataItem;
import com.mivaro.biucamera.main.ui.lookEvent.bean.Day;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventListMultipleEntity;
import com.mivaro.biucamera.main.ui.lookEvent.utils.EventDateUtls;

import java.util.ArrayList;
import java.util.List;

public class CardDataHelper {

    /**
     * Kept across calls to dealData, so a call whose first file has the same label as the last
     * file of the previous call reuses that title object instead of making a new one.
     */
    private EventListMultipleEntity titleEntity;

    /**
     * Pads hour and minute to two digits: (9, 5) gives "09:05" and (14, 30) gives "14:30".
     */
    private String creatShowTime(int hour, int minute) {
        String timeStr = "";
        if (hour >= 10) {
            timeStr = timeStr + hour;
        } else {
            timeStr = timeStr + "0" + hour;
        }

        timeStr = timeStr + ":";

        if (minute >= 10) {
            timeStr = timeStr + minute;
        } else {
            timeStr = timeStr + "0" + minute;
        }

        return timeStr;

    }


    public List<EventListMultipleEntity> dealData(List<TVideoFile> mList) {
        List<EventListMultipleEntity> list = new ArrayList<>();
        list.clear();
        for (int i = 0; i < mList.size(); i++) {
            TVideoFile tVideoFile = mList.get(i);
            Day day = new Day(tVideoFile.syear, tVideoFile.smonth, tVideoFile.sday, tVideoFile.shour, tVideoFile.sminute);
            Day nowDay = EventDateUtls.getNowDay();
            String timeName = "";
            // Same date as today gives 今天, another day in this year gives month and day, other
            // years add the year; today is read again for every file.
            if (day.getYear() == nowDay.getYear()) {
                if (day.getMonth() == nowDay.getMonth() && day.getDay() == nowDay.getDay()) {
                    timeName = "今天";
                } else {
                    timeName = day.getMonth() + "月" + day.getDay() + "日";
                }
            } else {
                timeName = day.getYear() + "年" + day.getMonth() + "月" + day.getDay() + "日";
            }

            if (titleEntity == null) {
                titleEntity = new EventListMultipleEntity(1, timeName);
            }

            if (!titleEntity.getTimeName().equals(timeName)) {
                titleEntity = new EventListMultipleEntity(1, timeName);
            }

            // Stops one title object from being added twice in a single result when consecutive
            // files share a label.
            if (!list.contains(titleEntity)) {
                list.add(titleEntity);
            }

            list.add(new EventListMultipleEntity(3, new CardDataItem(tVideoFile,creatShowTime(day.getHour(), day.getMinute()))));
        }
        return list;
    }


}
