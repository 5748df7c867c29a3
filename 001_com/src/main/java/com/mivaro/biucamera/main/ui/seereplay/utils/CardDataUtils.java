/*
 * Reduces a list of SD card recording entries by keeping an entry only when its year, month and
 * day differ from the entry just before it. Because only neighbours are compared, an input of day
 * 1, day 1, day 2, day 1 yields day 1, day 2, day 1.
 */
package com.mivaro.biucamera.main.ui.seereplay.utils;

import com.Player.Source.TVideoFile;

import java.util.ArrayList;
import java.util.List;

/**
 * sd卡录像数据
 */

public class CardDataUtils {
    private boolean isSameDay(TVideoFile videoFile, TVideoFile videoFile1) {
        return videoFile.syear == videoFile1.syear && videoFile.smonth == videoFile1.smonth && videoFile.sday == videoFile1.sday;
    }

    /**
     * 过滤同一天的重复播放(0点到24点算一天)
     *
     * @param srcSdList
     * @return
     */
    public List<TVideoFile> dealSdData(List<TVideoFile> srcSdList) {
        List<TVideoFile> reStructSdData = new ArrayList<TVideoFile>();
        reStructSdData.clear();
        if (null != srcSdList) {
            TVideoFile lastfile = null;
            for (TVideoFile file : srcSdList) {
                if (lastfile == null) {
                    reStructSdData.add(file);
                } else {
                    // The first entry is always kept, so a null or empty input gives an empty list
                    // and a one-item input gives that item.
                    if (!isSameDay(lastfile, file)) {
                        reStructSdData.add(file);
                    }
                }
                lastfile = file;
            }
        }
        return reStructSdData;
    }

}
