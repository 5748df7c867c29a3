/*
 * Wraps the SDK manager's event-list and event-delete calls for the event screen. queryCameraData
 * fetches one page of events, parses the JSON reply and groups the events into title entries (type
 * 1) and event entries (type 2) using the same date labels as the SD card helper. The two clear
 * methods send deletions and pass the reply message on. A reply counts as success only when its
 * responseCode is "0", and any parse error is reported as "Data Exception".
 */
package com.mivaro.biucamera.main.ui.lookEvent.task;

import android.content.Context;

import com.mivaro.biucamera.main.base.bean.ItapigBaseBean;
import com.mivaro.biucamera.main.ui.lookEvent.bean.Day;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventItemClearParam;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventItemData;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventListMultipleEntity;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventQueryListBean;
import com.mivaro.bkzjmlock.utils.BiuCameraCommonParamUtil;
import com.mivaro.biucamera.main.ui.lookEvent.utils.EventDateUtls;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;
import com.garlaza.BiuSdkManager;
import com.garlaza.httpwrapper.httpinterface.ICallBack;

import java.util.ArrayList;
import java.util.List;

public class BiuCameraEventTask {

    private final String TAG = BiuCameraEventTask.class.getSimpleName();

    /**
     * Persists across pages, so the title of the last group on one page is reused when the next
     * page continues the same date.
     */
    private EventListMultipleEntity titleEntity;
    private Context mContext;
    /**
     * Set by clearCameraData to the EventItemClearParam built for the latest request.
     */
    private Object mParam;

    public BiuCameraEventTask(Context context) {
        mContext = context;
    }

    /**
     * Pads hour and minute to two digits: (7, 3) gives "07:03".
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

    /**
     * Returns only this page's entries; oldList is read only to skip a title an earlier page
     * already added, so appending the result to oldList keeps one title per date.
     */
    private List<EventListMultipleEntity> dealData(List<EventItemData> rawList, List<EventListMultipleEntity> oldList) {
        List<EventListMultipleEntity> list = new ArrayList<>();
        list.clear();

        if (!rawList.isEmpty()) {
            for (int i = 0; i < rawList.size(); i++) {

                EventItemData eventItemData = rawList.get(i);
                Day day = EventDateUtls.getTimeDay(rawList.get(i).getCreateTime());
                Day nowDay = EventDateUtls.getNowDay();
                String timeName = "";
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

                // Without earlier pages, only titles already in this page's list are skipped.
                if (oldList != null && !oldList.isEmpty()) {
                    if (!list.contains(titleEntity) && !oldList.contains(titleEntity)) {
                        list.add(titleEntity);
                    }
                } else {
                    if (!list.contains(titleEntity)) {
                        list.add(titleEntity);
                    }
                }

                // Overwrites the item's createTime in place with "HH:mm", so a second pass over
                // the same items would read that short time instead of the original timestamp.
                eventItemData.setCreateTime(creatShowTime(day.getHour(), day.getMinute()));

                list.add(new EventListMultipleEntity(2, eventItemData));
            }
        }
        return list;
    }

    /**
     * Asks the SDK to delete every event; responseMsg from the JSON reply goes to
     * eventClearSuccess when responseCode is "0" and to eventClearEorre otherwise.
     */
    public void clearAllCameraData(List<String> dateList, List<String> othersList, BiuCamerEvenClearResultCallback biuCamerEvenClearResultCallback) {
        BiuSdkManager.getInstance().eventDeleteAll(new ICallBack() {
            @Override
            public void onFailed(String s) {
                biuCamerEvenClearResultCallback.eventClearEorre(s);
            }

            @Override
            public void onSuccess(String s) {
                try {
                    ItapigBaseBean itapigBaseBean = GsonUtils.fromJson(s, ItapigBaseBean.class);

                    if ("0".equals(itapigBaseBean.getResponseCode())) {
                        biuCamerEvenClearResultCallback.eventClearSuccess(itapigBaseBean.getResponseMsg());
                    } else {
                        biuCamerEvenClearResultCallback.eventClearEorre(itapigBaseBean.getResponseMsg());
                    }

                } catch (Exception e) {
                    // Any exception while parsing or reading the reply, a null bean included, is
                    // reported as "Data Exception".
                    biuCamerEvenClearResultCallback.eventClearEorre("Data Exception");
                }
            }
        });
    }

    public void clearCameraData(List<String> dateList, List<String> othersList, BiuCamerEvenClearResultCallback biuCamerEvenClearResultCallback) {
        String deviceId = BiuCameraCommonParamUtil.getInstance().getDeviceId(mContext);

        // Only both lists being null aborts, with a toast and no callback; a single null list is
        // sent as an empty array, and two empty lists still reach the SDK.
        if(dateList==null&&othersList==null){
            TipToast.tip("请先选择要删除的选项");
            return;
        }

        String[] daArray = dateList == null ? new String[0] : dateList.toArray(new String[dateList.size()]);
        String[] otAarray = othersList == null ? new String[0] : othersList.toArray(new String[othersList.size()]);

        // Built with the device id, but only the two arrays are passed to eventDelete.
        EventItemClearParam eventItemClearParam = new EventItemClearParam(deviceId, daArray, otAarray);

        mParam = eventItemClearParam;

        BiuSdkManager.getInstance().eventDelete(daArray, otAarray, new ICallBack() {
            @Override
            public void onFailed(String s) {
                biuCamerEvenClearResultCallback.eventClearEorre(s);
            }

            @Override
            public void onSuccess(String s) {
                try {
                    LogX.e(TAG, "eventDelete onSuccess : " + s);
                    ItapigBaseBean itapigBaseBean = GsonUtils.fromJson(s, ItapigBaseBean.class);

                    if ("0".equals(itapigBaseBean.getResponseCode())) {
                        biuCamerEvenClearResultCallback.eventClearSuccess(itapigBaseBean.getResponseMsg());
                    } else {
                        biuCamerEvenClearResultCallback.eventClearEorre(itapigBaseBean.getResponseMsg());
                    }

                } catch (Exception e) {
                    biuCamerEvenClearResultCallback.eventClearEorre("Data Exception");
                }
            }
        });
    }

    /**
     * Results arrive only through the callback; an empty page is reported as
     * eventListSuccess(null, null), not as an error.
     */
    public void queryCameraData(Context mContext, int page, int pageSize, String timeKey, List<EventListMultipleEntity> oldListData, BiuCamerEventListResultCallback biuCamerEventListResultCallback) {

        BiuSdkManager.getInstance().eventGetList(page, pageSize, timeKey, new ICallBack() {
            @Override
            public void onFailed(String s) {
                LogX.i(TAG, "请求数据失败" + s + "：：" + s);
                biuCamerEventListResultCallback.eventListEorre(s);
            }

            @Override
            public void onSuccess(String s) {
                try {
                    LogX.e(TAG, "queryCameraData: " + s);
                    EventQueryListBean eventQueryListBean = GsonUtils.fromJson(s, EventQueryListBean.class);

                    if ("0".equals(eventQueryListBean.getResponseCode())) {
                        // If responseData is null, size() throws and the catch reports "Data
                        // Exception".
                        if (eventQueryListBean.getResponseData().size() > 0) {
                            // Arguments are evaluated left to right, so dealData has already
                            // rewritten createTime on the items before getResponseData() is read
                            // for the second argument.
                            biuCamerEventListResultCallback.eventListSuccess(dealData(eventQueryListBean.getResponseData(), oldListData), eventQueryListBean.getResponseData());
                        } else {
                            biuCamerEventListResultCallback.eventListSuccess(null, null);
                        }
                    } else {
                        biuCamerEventListResultCallback.eventListEorre(eventQueryListBean.getResponseMsg());
                    }

                } catch (Exception e) {
                    biuCamerEventListResultCallback.eventListEorre("Data Exception");
                }
            }
        });
    }
}
