/*
 * Fetches SD card recordings from the connected camera through the SDK manager. getSDDate asks for
 * a per-month bit mask of days with records and turns it into Day objects, while byDate2CardData
 * queries one day's files through SDDataTask and hands them to CardDataHelper for grouping. The
 * remaining methods convert between yyyy-MM-dd strings, Day objects and month offsets for callers
 * building those queries. Results arrive only through the supplied callbacks, and the disconnected
 * path in getSDDate never invokes its callback.
 */
package com.mivaro.biucamera.main.ui.lookEvent.task;

import com.Player.Source.TVideoFile;
import com.mivaro.biucamera.main.ui.lookEvent.bean.Day;
import com.mivaro.biucamera.main.ui.lookEvent.helper.CardDataHelper;
import com.mivaro.biucamera.main.ui.seereplay.playback.task.SDDataTask;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;
import com.garlaza.BiuSdkManager;
import com.garlaza.order.record.RecordCalendarCallBack;
import com.garlaza.order.storage.StroageFileCallBack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BiuCameraCardDataTask {

    /**
     * Created lazily on the first byDate2CardData call and reused afterwards.
     */
    private SDDataTask mSDDataTask;

    private final String TAG = BiuCameraCardDataTask.class.getSimpleName();

    private List<TVideoFile> mList;

    /**
     * Non-digit characters count as 0, so only a literal '1' marks a day.
     */
    private int char2Int(char c) {
        if (Character.isDigit(c)) {
            return Integer.parseInt(String.valueOf(c));
        }

        return 0;
    }

    private boolean isConnected() {
        return BiuSdkManager.getInstance().isConnected();
    }

    /**
     * Reads the mask from its last character backwards, so position i from the right stands for
     * day i+1; for example mask 5 becomes "101", giving days 1 and 3. The string "0" yields an
     * empty list.
     */
    private List<Day> dealData(int year, int month, String maskStr) {
        List<Day> mList = new ArrayList<>();
        mList.clear();
        if (!maskStr.equals("0")) {
            // 二进制掩码从最低位起，第 i 位为 1 表示第 i+1 天有数据
            for (int i = 0; i < maskStr.length(); i++) {
                int data = char2Int(maskStr.charAt(maskStr.length() - (i + 1)));
                if (data == 1) {
                    mList.add(new Day(year, month,
                            i + 1, 0, 0));
                }
            }
        }
        return mList;

    }

    public void byDate2CardData(CardDataHelper cardDataHelper, Day day, int dayType, BiuCameraDataReslutCallback dataReslutCallback) {
        mList = new ArrayList<>();
        mList.clear();
        if (mSDDataTask == null) {
            mSDDataTask = new SDDataTask();
        }
        // The month is zero-padded but the day is not: month 3 and day 5 give "YYYY-03-5
        // 00:00:00".
        final String timeStr = day.getYear() + "-" + (day.getMonth() < 10 ? "0" : "") + day.getMonth() + "-" + day.getDay() + " 00:00:00";

        LogX.e(TAG, "卡数据相关查询日期" + timeStr);
        mSDDataTask.getSdCardSelectData(timeStr, dayType, new StroageFileCallBack() {
            @Override
            public void onFile(List<TVideoFile> list) {
                // A null result and an empty result both end in dataError, so callers cannot tell
                // them apart.
                if (list != null) {
                    if (list.size() == 0) {
                        LogX.e(TAG, "卡数据相关查询结果为空");
                        dataReslutCallback.dataError();
                    } else {
                        LogX.e(TAG, "卡数据相关查询结果大小=" + list.size());
                        // Copies before reversing so the list handed over by the SDK keeps its
                        // order, then CardDataHelper groups the files in reversed order.
                        List<TVideoFile> files = new ArrayList<>(list);
                        Collections.reverse(files);
                        dataReslutCallback.data(cardDataHelper.dealData(files));
                    }
                } else {
                    LogX.e(TAG, "卡数据相关没有查到数据");
                    dataReslutCallback.dataError();
                }
            }
        });
    }

    /**
     * Calendar months are 0-based, hence the +1; hour and minute are set to 0. Returns null when
     * the string does not parse as yyyy-MM-dd.
     */
    public Day getDay(String data) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(data);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            return new Day(year, month, day, 0, 0);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        return null;
    }


    /**
     * Steps back one calendar month; Calendar clamps the day, so a date ending -03-31 gives the
     * last day of February. If parsing fails, the current date is used instead.
     */
    public String getLast6Month(String nowTime) {
        // 获取指定日期前一个月的日期
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date now = new Date();
        try {
            now = sdf.parse(nowTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(now);
        c.add(Calendar.MONTH, -1);
        Date m = c.getTime();
        return sdf.format(m);
    }


    /**
     * Returns today's date as yyyy-MM-dd in the device's default time zone.
     */
    public String getNowMonth() {
        // 获取当前日期
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date now = c.getTime();
        c.setTime(now);
        Date m = c.getTime();
        return sdf.format(m);
    }


    public void getSDDate(String day, final int year, final int month, final BiuCameraDateReslutCallback dateReslutCallback) {
        // When disconnected the user sees a toast and dateReslutCallback is never called.
        if (!isConnected()) {
            TipToast.shortTip("摄像头暂未连接成功，请稍后再试");
            return;
        }

        LogX.e(TAG, "卡数据相关有数据的日期参数year=" + year + "month=" + month);
        // The SDK request is issued from a new thread and data() is called straight from the SDK
        // callback without any thread switch, so callers touching views must not assume the main
        // thread.
        new Thread() {
            @Override
            public void run() {
                BiuSdkManager.getInstance().storageGetRecordEventDateMask(day, year, month, new RecordCalendarCallBack() {
                    @Override
                    public void onDateMask(boolean b, int i) {

                        // A zero mask becomes "0", which dealData turns into an empty list;
                        // otherwise the int's binary digits are the per-day flags.
                        String maskStr = "0";
                        if (i != 0) {
                            maskStr = Integer.toBinaryString(i);
                        }

                        List<Day> days = dealData(year, month, maskStr);
                        LogX.e(TAG, "卡数据相关有数据的日期" + days.toString());

                        dateReslutCallback.data(days);
                    }
                });
            }
        }.start();

    }


}
