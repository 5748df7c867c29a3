/*
 * Records page views and clicks as BehaviorData rows through BehaviorDbManager. start takes one
 * timestamp, passes it to ApplicationUtils.saveStartTime and inserts a type "1" row. click inserts
 * a type "2" row. next and end read the "startTime" preference back and update a row with the next
 * page code or the end time. end then stores an empty string under "startTime", so a later next or
 * end passes "" rather than a time until that preference is written again.
 */
package com.mivaro.behaviorutil.utils;

import android.text.TextUtils;

import com.mivaro.behaviorutil.upload.BehaviorData;

import org.json.JSONException;
import org.json.JSONObject;

public class StaticUtils {
    private static final String TAG = "StaticUtils";
    /**
     * sit环境标示
     */
    public static final String SIT_CODE = "1";
    /**
     * 客户端类型标示
     */
    public static final String CLIENT_TYPE = "1";

    /**
     * 跳转节点，上个页面结束 调用此方法
     *
     * @param nextPage 要跳转的页面 编号 eg：若想跳转到首页 ，此处应该为001.
     */
    public static void next(String nextPage) {
        // The null default leaves time null when nothing was ever stored under the key.
        String time = ApplicationUtils.getInstance().readPreferencesString("startTime", null);
        LogUtil.i("BuryingPoint", "time: " + time + "----nextPage:" + nextPage);
        BehaviorData behaviorData = new BehaviorData();
        behaviorData.setStartTime(time);
        // Only the start time and next page code are set; which stored row updateData changes is
        // decided inside BehaviorDbManager.
        behaviorData.setNextLogCode(nextPage);
        /**更新数据*/
        BehaviorDbManager.updateData(behaviorData);
    }

    /**
     * 点击内容 with key
     *
     * @param logCode
     * @param key
     * @param value
     */
    public static void click(String logCode, String key, String value) {
        LogUtil.i("BuryingPoint", "logCode: " + logCode + "key: " + key + "----value:" + value);
        BehaviorData behaviorData = new BehaviorData();
        behaviorData.setLogTime(CommonUtils.getStaticTime());
        behaviorData.setLogType("2");
        behaviorData.setLogCode(logCode);
        behaviorData.setElementType("1");
        // Extra detail is added only when both key and value are non-empty, as a one-entry JSON
        // object such as {"tab":"home"}; otherwise elementKey stays unset.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            behaviorData.setElementKey(jsonObject.toString());
        }
        BehaviorDbManager.insertData(behaviorData);
    }

    /**
     * 页面 end 调用此方法
     */
    public static void end() {
        String endTime = CommonUtils.getStaticTime();
        String startTime = ApplicationUtils.getInstance().readPreferencesString("startTime", null);
        LogUtil.i("BuryingPoint", "startTime: " + startTime + "----endTime:" + endTime);
        BehaviorData behaviorData = new BehaviorData();
        behaviorData.setStartTime(startTime);
        behaviorData.setEndTime(endTime);
        BehaviorDbManager.updateData(behaviorData);
        ApplicationUtils.getInstance().savePreferencesString("startTime", "");
    }

    /**
     * 页面 start 调用此方法
     *
     * @param logCode
     */
    public static void start(String logCode) {
        LogUtil.i("BuryingPoint", "start: " + logCode + "----time:" + CommonUtils.getStaticTime());
        //存入时间
        String time = CommonUtils.getStaticTime();
        ApplicationUtils.saveStartTime(time);
        BehaviorData behaviorData = new BehaviorData();
        behaviorData.setLogTime(time);
        behaviorData.setStartTime(time);
        behaviorData.setLogCode(logCode);
        behaviorData.setLogType("1");
        BehaviorDbManager.insertData(behaviorData);
    }

    /**
     * 设置用户id 在登录处调用此种方法
     *
     * @param userId 用户id
     */
    public static void setUserID(String userId) {
        ApplicationUtils.saveUserId(userId);
    }
}
