/*
 * Searches a device's own recordings from midnight seven days before queryDate to the last second
 * of queryDate's day. It converts each record to a ConvertCloudPartInfoFile, sorts them newest
 * first, and wraps each in a MyCloudPartInfoFile with a per-day header id and title. setQueryDate
 * must be called before execute, because searchLocalFile reads queryDate. doInBackground returns 4
 * when there is data, 2 when there is none and 10000 when the SDK throws. onPostExecute maps that
 * code to callback methods, and onlyHasLocal decides which no-data or exception callback fires.
 */
package com.mivaro.smarthome.ezcamera.ui.remoteplayback.querylist;

import android.support.v4.util.ArrayMap;

import com.mivaro.smarthome.ezcamera.common.HikAsyncTask;
import com.mivaro.smarthome.ezcamera.ui.remoteplayback.bean.ConvertCloudPartInfoFile;
import com.mivaro.smarthome.ezcamera.ui.remoteplayback.bean.MyCloudPartInfoFile;
import com.mivaro.smarthome.ezcamera.util.EZOpenSDKManager;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.util.CollectionUtil;
import com.videogo.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

public class QueryPlayBackLocalListAsyncTask extends HikAsyncTask<String, Void, Integer> {
    private static final String TAG = QueryPlayBackLocalListAsyncTask.class.getSimpleName();
    /**
     * Volatile because it may be set from another thread while the search runs. When true,
     * onPostExecute sends no callbacks at all, including queryTaskOver.
     */
    private volatile boolean abort = false;
    private boolean onlyHasLocal;
    /**
     * Taken from params[0] and passed unchanged to queryLocalSucess.
     */
    private int cloudTotal;
    private int channelNo;
    private String deviceSerial;
    private QueryPlayBackListTaskCallback playBackListTaskCallback;
    private List<MyCloudPartInfoFile> playBackLocalFiles;
    private List<ConvertCloudPartInfoFile> convertCalendarFiles;
    /**
     * localErrorCode, queryMode and queryDetail are set only in the constructor and are passed as
     * they are to queryTaskOver.
     */
    private int localErrorCode;
    private int queryMode;
    private String queryDetail;

    private Date queryDate;

    public QueryPlayBackLocalListAsyncTask(String deviceSerial, int channelNo,
                                           QueryPlayBackListTaskCallback playBackListTaskCallback) {
        onlyHasLocal = false;
        localErrorCode = 0;
        queryMode = 24;
        queryDetail = "";
        this.channelNo = channelNo;
        this.deviceSerial = deviceSerial;
        this.playBackListTaskCallback = playBackListTaskCallback;
    }

    public void setAbort(boolean abort) {
        this.abort = abort;
    }

    public Date getQueryDate() {
        return queryDate;
    }

    public void setQueryDate(Date queryDate) {
        this.queryDate = queryDate;
    }

    public void setOnlyHasLocal(boolean onlyHasLocal) {
        this.onlyHasLocal = onlyHasLocal;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... params) {
        // params[0] must be a decimal integer string; otherwise Integer.parseInt throws
        // NumberFormatException.
        cloudTotal = Integer.parseInt(params[0]);
        return searchLocalFile();
    }

    @Override
    protected void onPostExecute(Integer resultCode) {
        if (isCancelled()) {
            return;
        }
        if (!abort) {
            // queryTaskOver is always reported before the result-specific callback.
            playBackListTaskCallback.queryTaskOver(1, queryMode, localErrorCode, queryDetail);
            // A code other than 4, 2 or 10000 gets only the queryTaskOver call.
            if (resultCode == 4) {
                playBackListTaskCallback.queryLocalSucess(playBackLocalFiles, cloudTotal, convertCalendarFiles);
            } else if (resultCode == 2) {
                if (onlyHasLocal) {
                    playBackListTaskCallback.queryOnlyLocalNoData();
                } else {
                    playBackListTaskCallback.queryLocalNoData();
                }
            } else if (resultCode == 10000) {
                if (onlyHasLocal) {
                    playBackListTaskCallback.queryException();
                } else {
                    playBackListTaskCallback.queryLocalException();
                }
            }
        }
    }

    private String calendar2String(Calendar calendar) {
        // Formats in the default time zone, which matches the parsing in ConvertCloudPartInfoFile,
        // so the derived millis agree.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(calendar.getTime());
    }

    public int searchLocalFile() {
        Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();

        startTime.setTime(queryDate);
        endTime.setTime(queryDate);

        //回放起始时间=查询日期前7天的0点
        startTime.add(Calendar.DAY_OF_YEAR, -7);
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);

        //回放结束时间
        endTime.set(Calendar.HOUR_OF_DAY, 23);
        endTime.set(Calendar.MINUTE, 59);
        endTime.set(Calendar.SECOND, 59);

        List<EZDeviceRecordFile> localFiles = null;
        try {
            localFiles = EZOpenSDKManager.getOpenSDK().searchRecordFileFromDevice(deviceSerial, channelNo, startTime, endTime);
        } catch (BaseException e) {
            e.printStackTrace();
            LogUtil.debugLog("search file list failed. error ", e.getObject().toString());
            // Any SDK failure ends the search with code 10000, before the file lists are rebuilt.
            return 10000;
        }
        EZDeviceRecordFile ezDeviceRecordFile;
        ConvertCloudPartInfoFile convertCloudPartInfoFile;
        // Rebuilt on every run. Each entry's position is its index in the SDK's order, taken
        // before sorting.
        convertCalendarFiles = new ArrayList<>();
        if (localFiles != null && localFiles.size() > 0) {
            for (int i = 0; i < localFiles.size(); i++) {
                ezDeviceRecordFile = localFiles.get(i);
                convertCloudPartInfoFile = new ConvertCloudPartInfoFile();
                convertEZDeviceRecordFile2CloudPartInfoFile(convertCloudPartInfoFile, ezDeviceRecordFile, i);
                convertCalendarFiles.add(convertCloudPartInfoFile);
            }
        }
        //按startTime(yyyyMMddHHmmss)从大到小排序
        if (CollectionUtil.isNotEmpty(convertCalendarFiles)) {
            // The start times are fixed-width digit strings, so string order equals time order.
            // Comparing rhs to lhs gives newest first, the reverse of
            // ConvertCloudPartInfoFile.compareTo.
            Collections.sort(convertCalendarFiles, new Comparator<ConvertCloudPartInfoFile>() {
                @Override
                public int compare(ConvertCloudPartInfoFile lhs, ConvertCloudPartInfoFile rhs) {
                    return rhs.getStartTime().compareTo(lhs.getStartTime());
                }
            });
        }
        // An empty list gives an empty header list here, which leads to code 2.
        playBackLocalFiles = generateHeaderId(convertCalendarFiles);
        if (CollectionUtil.isNotEmpty(playBackLocalFiles)) {
            return 4;
        } else {
            return 2;
        }
    }

    /**
     * Header ids are given in order of first appearance, so on the newest-first list the latest
     * day gets 1. Example: starts on days D, D, D-1 give ids 1, 1, 2.
     */
    private List<MyCloudPartInfoFile> generateHeaderId(List<ConvertCloudPartInfoFile> convertCloudPartInfoFileList) {
        ArrayMap<String, Integer> headerIds = new ArrayMap<String, Integer>();
        List<MyCloudPartInfoFile> myCloudPartInfoFileList = new ArrayList<MyCloudPartInfoFile>();
        ListIterator<ConvertCloudPartInfoFile> it = convertCloudPartInfoFileList.listIterator();
        int nextHeaderId = 1;
        while (it.hasNext()) {
            MyCloudPartInfoFile myCloudPartInfoFile = new MyCloudPartInfoFile();
            ConvertCloudPartInfoFile element = it.next();
            String startTime = element.getStartTime();
            // 按日期(yyyyMMdd)分组
            String key = startTime.substring(0, 8);
            if (!headerIds.containsKey(key)) {
                myCloudPartInfoFile.setHeaderId(nextHeaderId);
                headerIds.put(key, nextHeaderId);
                nextHeaderId++;
            } else {
                int headerId = headerIds.get(key);
                myCloudPartInfoFile.setHeaderId(headerId);
            }
            myCloudPartInfoFile.setCloudPartInfoFile(element);
            // Each insert index allows for the characters already added: yyyyMMdd becomes
            // yyyy年MMdd, then yyyy年MM月dd, then yyyy年MM月dd日.
            StringBuilder stringBuilder = new StringBuilder(startTime.substring(0, 8));
            stringBuilder.insert(4, "年");
            stringBuilder.insert(7, "月");
            stringBuilder.insert(10, "日");
            myCloudPartInfoFile.setHeaderTitle(stringBuilder.toString());
            myCloudPartInfoFileList.add(myCloudPartInfoFile);
        }

        return myCloudPartInfoFileList;
    }

    private void convertEZDeviceRecordFile2CloudPartInfoFile(ConvertCloudPartInfoFile convertCloudPartInfoFile,
                                                             EZDeviceRecordFile ezDeviceRecordFile, int position) {

        // Going through the setters also fills startMillis and endMillis from the formatted
        // strings.
        convertCloudPartInfoFile.setStartTime(calendar2String(ezDeviceRecordFile.getStartTime()));
        convertCloudPartInfoFile.setEndTime(calendar2String(ezDeviceRecordFile.getStopTime()));
        convertCloudPartInfoFile.setPosition(position);
    }

}
