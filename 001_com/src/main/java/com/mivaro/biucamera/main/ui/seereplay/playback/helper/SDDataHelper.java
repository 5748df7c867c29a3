/*
 * Groups a list of storage-card video files into a map keyed by their start day, walking the list
 * once and comparing each entry with the one before it. A run of consecutive entries on the same
 * day becomes one list. That list is stored when the day changes, and once more after the loop for
 * the final run. The list of the run in progress is kept in an instance field between iterations
 * and across calls.
 */
package com.mivaro.biucamera.main.ui.seereplay.playback.helper;

import com.Player.Source.TVideoFile;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDDataHelper {

    private List<TVideoFile> mChildList;

    /**
     * 按天分组存储卡录像，键为 年-月-日
     */
    public Map<String, List<TVideoFile>> goDealSDData(List<TVideoFile> mListSdData) {
        Map<String, List<TVideoFile>> mMap = new HashMap<String, List<TVideoFile>>();
        TVideoFile mData = null;
        mMap.clear();
        String createTime = "";
        if (mListSdData != null) {
            for (int i = 0; i < mListSdData.size(); i++) {
                TVideoFile mBeanVideo = mListSdData.get(i);
                LogX.e("---->>", "1====" + mBeanVideo.toString());
                // mData holds the previous entry; it is null only for the first element, which
                // opens the first group.
                if (mData == null) {
                    // Keys have no zero padding, so month 5 and day 7 end the key with "-5-7", not
                    // "-05-07".
                    createTime = (int) mBeanVideo.syear + "-" + (int) mBeanVideo.smonth + "-" + (int) mBeanVideo.sday;
                    mChildList = new ArrayList<TVideoFile>();
                    mChildList.clear();
                    mChildList.add(mBeanVideo);
                    LogX.e("---->>", "2====" + "dayStr=" + createTime + "::" + mMap.size());
                } else {
                    // Example: days A, A, B store A's two-entry list at i = 2 when B appears, then
                    // B's one-entry list after the loop.
                    boolean isSameDay = isSameDay(mData, mBeanVideo);
                    if (isSameDay) {
                        LogX.e("---->>", "3====" + "dayStr=" + createTime + "::" + mMap.size());
                        mChildList.add(mBeanVideo);
                        if (mListSdData.size() == (i + 1)) {
                            mMap.put(createTime, mChildList);
                        }
                    } else {
                        // A day change stores the finished run before a fresh list starts, so
                        // stored lists are never appended to later. Same-day entries that are not
                        // adjacent form separate runs, and the later run replaces the earlier one
                        // under the same key.
                        mMap.put(createTime, mChildList);
                        LogX.e("---->>", "4====" + "dayStr=" + createTime + "::" + mMap.size() + "：：" + mChildList.size());
                        createTime = (int) mBeanVideo.syear + "-" + (int) mBeanVideo.smonth + "-" + (int) mBeanVideo.sday;
                        mChildList = new ArrayList<TVideoFile>();
                        mChildList.clear();
                        mChildList.add(mBeanVideo);
                    }
                }
                mData = mBeanVideo;
            }
            // the last day's group is not stored inside the loop when it starts a new day
            if (mData != null) {
                mMap.put(createTime, mChildList);
            }
        }
        LogX.e("---->>", "5====" + mMap.size());

        return mMap;
    }


    /**
     * 当前天和上级天对比：同一天返回true，不同一天返回false
     */
    private boolean isSameDay(TVideoFile mData, TVideoFile mBeanVideo) {
        // Returns true only when year, month and day all match; every other branch returns false.
        if (mData.syear == mBeanVideo.syear &&
                mData.smonth == mBeanVideo.smonth &&
                mData.sday == mBeanVideo.sday) {
            return true;
        } else if (mData.syear == mBeanVideo.syear &&
                mData.smonth == mBeanVideo.smonth &&
                mData.sday != mBeanVideo.sday) {
            return false;
        } else if (mData.syear == mBeanVideo.syear &&
                mData.smonth != mBeanVideo.smonth) {
            return false;
        } else if (mData.syear != mBeanVideo.syear) {
            return false;
        }
        return false;
    }

}
