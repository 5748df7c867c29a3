/*
 * Fetches a family's scene execution records in pages of up to 50 and turns them into one flat
 * list in which a record gets a leading kind 0 entry whenever its formatted month-day differs from
 * the record before it. getSceneLog rebuilds that list through dealBean. getSceneLogMore appends
 * the next page through dealMoreBean, so it needs an earlier first-page load. Both hand the
 * callback the shared mSceneLogByTypeBeans instance, and deal fills in the date fields that the
 * grouping compares.
 */
package com.mivaro.smarthome.mvpmodel;

import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.bean.scene.SceneLogBean;
import com.mivaro.smarthome.bean.scene.SceneLogByTypeBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SceneLogModel {

    /**
     * Page size, sent as the string value of the limit request parameter.
     */
    private static final String number = "50";

    private String familyId;
    private String week;
    /**
     * Holds the list that deal last returned, which is the caller's own input list.
     */
    private List<SceneLogBean> mSceneLogBeans;
    /**
     * Accumulated list in which a kind 0 entry starts each run of equal dates and each record gets
     * one kind 1 entry; dealBean rebuilds it and dealMoreBean extends it.
     */
    private List<SceneLogByTypeBean> mSceneLogByTypeBeans;
    /**
     * Holds one extra page; it is cleared on each dealMoreBean and then appended to
     * mSceneLogByTypeBeans.
     */
    private List<SceneLogByTypeBean> mSceneLogByTypeMoreBeans;

    /**
     * Sets week, date and time on each record in place from sceneRecordTime and returns the same
     * list, e.g. "15:30:30" on some day becomes time "15:30". Any exception stops the loop and is
     * only printed, so later records keep their old fields; a null list throws inside the try and
     * null is returned.
     */
    public List<SceneLogBean> deal(List<SceneLogBean> data) {
        try {
            if (mSceneLogBeans != null) {
                mSceneLogBeans.clear();
            } else {
                mSceneLogBeans = new ArrayList<>();
            }
            for (int i = 0; i < data.size(); i++) {
                String sceneRecordTime = data.get(i).getSceneRecordTime();
                week = DateUtil.getWeekByDateStr(sceneRecordTime);
                data.get(i).setWeek(week);
                data.get(i)
                        .setDate(com.mivaro.smarthome.utils.DateUtil
                                .format(sceneRecordTime, "yyyy-MM-dd HH:mm:ss", "MM月dd日"));
                data.get(i)
                        .setTime(com.mivaro.smarthome.utils.DateUtil
                                .format(sceneRecordTime, "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Rebuilds the list from one page. The first record always opens a date run, and each later
     * record opens one only when its date differs from the record just before it. Example: dates
     * A, A, B give kinds 0,1,1,0,1, five entries. Only neighbours are compared, so the records
     * must arrive sorted for each date to appear once.
     */
    public void dealBean(List<SceneLogBean> data) {
        if (mSceneLogByTypeBeans != null) {
            mSceneLogByTypeBeans.clear();
        } else {
            mSceneLogByTypeBeans = new ArrayList<>();
        }
        // deal returns data itself, so data.get(i) below and mSceneLogBeans.get(i) are the same
        // record.
        mSceneLogBeans = deal(data);
        if (!ListUtils.isEmpty(mSceneLogBeans)) {
            for (int i = 0; i < mSceneLogBeans.size(); i++) {
                SceneLogBean sceneLogBean = mSceneLogBeans.get(i);
                if (i == 0) {
                    mSceneLogByTypeBeans.add(new SceneLogByTypeBean(sceneLogBean, 0));
                    mSceneLogByTypeBeans.add(new SceneLogByTypeBean(sceneLogBean, 1));
                } else {
                    if (!StringUtil.equals(data.get(i).getDate(), data.get(i - 1).getDate())) {
                        mSceneLogByTypeBeans.add(new SceneLogByTypeBean(sceneLogBean, 0));
                        mSceneLogByTypeBeans.add(new SceneLogByTypeBean(sceneLogBean, 1));
                    } else {
                        mSceneLogByTypeBeans.add(new SceneLogByTypeBean(sceneLogBean, 1));
                    }
                }
            }
        }
    }

    /**
     * Appends entries for a further page. It reads the last existing entry, so dealBean must
     * already have produced at least one entry, or the get below throws. Example: if the list ends
     * on date B and the page starts on B, the first new record gets only a kind 1 entry.
     */
    public void dealMoreBean(List<SceneLogBean> data) {
        if (mSceneLogByTypeMoreBeans != null) {
            mSceneLogByTypeMoreBeans.clear();
        } else {
            mSceneLogByTypeMoreBeans = new ArrayList<>();
        }
        mSceneLogBeans = deal(data);
        if (!ListUtils.isEmpty(mSceneLogBeans)) {
            for (int i = 0; i < mSceneLogBeans.size(); i++) {
                SceneLogBean sceneLogBean = mSceneLogBeans.get(i);
                if (i == 0) {
                    // the first new entry only needs a date header if it differs from the last loaded entry
                    SceneLogBean logBean = mSceneLogByTypeBeans.get(mSceneLogByTypeBeans.size() - 1)
                            .getmSceneLogBean();
                    if (!StringUtil.equals(sceneLogBean.getDate(), logBean.getDate())) {
                        mSceneLogByTypeMoreBeans.add(new SceneLogByTypeBean(sceneLogBean, 0));
                    }
                    mSceneLogByTypeMoreBeans.add(new SceneLogByTypeBean(sceneLogBean, 1));
                } else {
                    if (!StringUtil.equals(data.get(i).getDate(), data.get(i - 1).getDate())) {
                        mSceneLogByTypeMoreBeans.add(new SceneLogByTypeBean(sceneLogBean, 0));
                        mSceneLogByTypeMoreBeans.add(new SceneLogByTypeBean(sceneLogBean, 1));
                    } else {
                        mSceneLogByTypeMoreBeans.add(new SceneLogByTypeBean(sceneLogBean, 1));
                    }
                }
            }
            // Reached only for a non-empty page, so an empty page leaves the accumulated list
            // unchanged.
            mSceneLogByTypeBeans.addAll(mSceneLogByTypeMoreBeans);
        }
    }

    /**
     * Loads the first page from startTime for the current family. A null parsed body or null
     * responseData gives success(null). An empty responseData still goes through dealBean and
     * gives an empty list. A network failure gives fail(null) and drops code and msg.
     */
    public void getSceneLog(String startTime, final IBaseModel.CallBack callBack) {
        familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
        Map<String, String> params = new HashMap<>();
        params.put("limit", number);
        params.put("startTime", startTime);
        params.put("familyId", familyId);
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.querySceneRecordList, null,
                10, GsonUtils.toJson(params), true,
                new DoNetInterFace() {
                    @Override
                    public void getSuccess(String success) {
                        LogX.e("getSceneLog_success");
                        HttpItapigBaseBean<List<SceneLogBean>> baseBean = GsonUtils.fromJsonArray(success, SceneLogBean.class);
                        if (baseBean != null) {
                            List<SceneLogBean> data = baseBean.getResponseData();
                            if (data != null) {
                                dealBean(data);
                                // This is the field's own list; the next dealBean clears and
                                // refills this same instance.
                                callBack.success(mSceneLogByTypeBeans);
                            } else {
                                callBack.success(null);
                            }
                        } else {
                            callBack.success(null);
                        }
                    }

                    @Override
                    public void getFail(int code, String msg) {
                        callBack.fail(null);
                    }
                }).execute();
    }

    /**
     * Loads the next page and appends it through dealMoreBean. Unlike getSceneLog, an empty page
     * gives success(null) and leaves the list untouched.
     */
    public void getSceneLogMore(String startTime, final IBaseModel.CallBack callBack) {
        familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
        Map<String, String> params = new HashMap<>();
        params.put("limit", number);
        params.put("startTime", startTime);
        params.put("familyId", familyId);
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.querySceneRecordList, null,
                10, GsonUtils.toJson(params), true,
                new DoNetInterFace() {
                    @Override
                    public void getSuccess(String success) {
                        LogX.e("getSceneLogMore_success");
                        HttpItapigBaseBean<List<SceneLogBean>> baseBean = GsonUtils.fromJsonArray(success, SceneLogBean.class);
                        if (baseBean != null) {
                            List<SceneLogBean> data = baseBean.getResponseData();
                            if (!ListUtils.isEmpty(data)) {
                                dealMoreBean(data);
                                // Passes old entries plus the new page, not the new page alone.
                                callBack.success(mSceneLogByTypeBeans);
                            } else {
                                callBack.success(null);
                            }
                        } else {
                            callBack.success(null);
                        }
                    }

                    @Override
                    public void getFail(int code, String msg) {
                        callBack.fail(null);
                    }
                }).execute();
    }

    /**
     * Builds ten sample records locally, sends them through a Gson round trip and dealBean, and
     * calls no callback; the result is only in mSceneLogByTypeBeans.
     */
    public void initData(String userId, String familyId) {
        List<Map<String, Object>> responseData = new ArrayList<>();
        for (int i = 0; i < 10; ++i) {
            Map<String, Object> item = new HashMap<>();
            // i / 3 puts three records on each day value counted from 22: i = 0..2, 3..5 and 6..8
            // share a day, and 9 stands alone. The minute is i + 30.
            item.put("date", String.format(Locale.CHINA, "2022-12-%d 15:%d:30", 22 + (i / 3), i + 30));
            // Records 2 and 3 get the failure result text, the rest the success text.
            if (i == 2 || i == 3) {
                item.put("sceneResult", "执行失败");
            } else {
                item.put("sceneResult", "执行成功");
            }

            List<Map<String, Object>> sceneTask = new ArrayList<>();
            for (int j = 0; j < 3; ++j) {
                Map<String, Object> task = new HashMap<>();
                task.put("taskResult", "success");
                task.put("taskName", String.format(Locale.CHINA,
                        "任务%d任务任务任务而我而我而我二位问问二位问问为问问我问问恩恩为我", j));
                task.put("taskStatus", "执行");
                task.put("reason", null);
                sceneTask.add(task);
            }
            item.put("sceneName", "01234567890123456789012345678901234567890");
            item.put("sceneTime", "12:00");
            item.put("sceneTask", sceneTask);
            responseData.add(item);
        }

        Map<String, Object> data = new HashMap<>();
        data.put("responseData", responseData);
        data.put("responseCode", "0");
        data.put("responseTime", "123");
        HttpItapigBaseBean<List<SceneLogBean>> baseBean = GsonUtils.fromJsonArray(GsonUtils.toJson(data), SceneLogBean.class);
        List<SceneLogBean> data1 = baseBean.getResponseData();
        dealBean(data1);
    }
}
