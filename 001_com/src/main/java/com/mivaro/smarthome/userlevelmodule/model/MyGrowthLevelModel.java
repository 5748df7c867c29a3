/*
 * Loads the user's growth level and task list from two endpoints, and each request sends
 * clientType "1" with the app's version name. The level reply is stored in mGetUserLevelBean
 * before it goes to the callback. The task reply is stored in mTaskBeanList, and dealTaskBeanList
 * groups it and tags each row into taskByTypeBeans. That same list object is then passed to the
 * callback. Both loaders report parse errors as fail(null) and missing data as fail("noData").
 */
package com.mivaro.smarthome.userlevelmodule.model;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.commonlib.task.SmartHomeTaskManager;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.userlevelmodule.bean.GetUserLevelBean;
import com.mivaro.smarthome.userlevelmodule.bean.GetUserLevelRes;
import com.mivaro.smarthome.userlevelmodule.bean.TaskBean;
import com.mivaro.smarthome.userlevelmodule.bean.TaskByTypeBean;
import com.mivaro.smarthome.userlevelmodule.bean.TaskResBean;
import com.mivaro.smarthome.utils.AppUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGrowthLevelModel {
    private String TAG = "MyGrowthLevelModel";


    /**
     * Level data from the latest parsed reply; it becomes null when a parsed reply carries no
     * responseData.
     */
    private GetUserLevelBean mGetUserLevelBean;
    /**
     * Raw task list from the latest parsed reply, including tasks whose level dealTaskBeanList
     * drops.
     */
    private List<TaskBean> mTaskBeanList;

    //保存taskLevel数据
    private List<String> taskTypeList;
    //要显示的任务list
    private List<TaskByTypeBean> taskByTypeBeans;
    //保存任务数据
    private List<TaskBean> taskBeanNews;

    /**
     * Rebuilds the three shared lists in place rather than replacing them, so a list already
     * handed to a callback changes on the next load. Tasks are grouped by level "1", then "0",
     * then "2", and any other level is dropped. Each row then gets a type. It is 0 for the first
     * task of a level. It is 2 for the last task of a level when another level follows, or at the
     * grouped list's last index. Otherwise it is 1. Example: levels 0,1,1,2,0 are ordered 1,1,0,0,2
     * and get types 0,2,0,2,0.
     */
    private void dealTaskBeanList(List<TaskBean> taskBeans) {
        // The three lists are created on the first load, and later loads clear and reuse them.
        if (taskTypeList != null) {
            taskTypeList.clear();
        }else {
            taskTypeList = new ArrayList<>();
        }

        if (taskByTypeBeans!=null){
            taskByTypeBeans.clear();
        }else {
            taskByTypeBeans = new ArrayList<>();
        }
        if (taskBeanNews!=null){
            taskBeanNews.clear();
        }else {
            taskBeanNews = new ArrayList<>();
        }

        // The names do not match the levels they hold: tasksLevelTwo collects level "1" and
        // tasksLevelOne collects level "2".
        List<TaskBean> tasksLevelTwo = new ArrayList<>();
        List<TaskBean> tasksLevelZero = new ArrayList<>();
        List<TaskBean> tasksLevelOne = new ArrayList<>();
        // Each taskBean is read without a null check, and the comparison is written as
        // "1".equals(...), so a task whose level is null falls through every branch and is left
        // out.
        for (int i = 0; i < taskBeans.size(); i++) {
            TaskBean taskBean = taskBeans.get(i);
            if ("1".equals(taskBean.getTaskLevel())) {
                //新手任务
                tasksLevelTwo.add(taskBean);
            } else if ("0".equals(taskBean.getTaskLevel())) {
                //每日任务
                tasksLevelZero.add(taskBean);
            } else if ("2".equals(taskBean.getTaskLevel())) {
                //成长任务
                tasksLevelOne.add(taskBean);
            }
        }

        //首先把不同类型的任务按照新手、每日、成长的次序放在一块
        taskBeanNews.addAll(tasksLevelTwo);
        taskBeanNews.addAll(tasksLevelZero);
        taskBeanNews.addAll(tasksLevelOne);

        // The position checks below compare against taskBeanNews, which is already grouped, so all
        // tasks of one level are next to each other when they are tagged.
        for (int j = 0; j < taskBeanNews.size(); j++) {
            TaskBean taskBeanNew = taskBeanNews.get(j);
            if (taskBeanNew != null) {
                String taskLevel = taskBeanNew.getTaskLevel();
                // taskTypeList holds the levels seen so far in this pass, which makes the first
                // task of each level the only one tagged 0.
                if (!taskTypeList.contains(taskLevel)) {
                    taskTypeList.add(taskLevel);
                    taskByTypeBeans.add(new TaskByTypeBean(0, taskBeanNew));
                } else if (j != taskBeanNews.size() - 1 && !StringUtil.equals(taskBeanNew.getTaskLevel(), taskBeanNews.get(j + 1).getTaskLevel())) {
                    taskByTypeBeans.add(new TaskByTypeBean(2, taskBeanNew));
                } else if (j == taskBeanNews.size() - 1) {
                    taskByTypeBeans.add(new TaskByTypeBean(2, taskBeanNew));
                } else {
                    taskByTypeBeans.add(new TaskByTypeBean(1, taskBeanNew));
                }

            }
        }
    }


    /**
     * Requests the user's level from the getUserLevel endpoint.
     */
    public void getUserLevel(final IBaseModel.CallBack<GetUserLevelBean> userLevelBeanCallBack){
        Map<String,String> params = new HashMap<>();
        SmartHomeTaskManager task = SmartHomeTaskManager.getInstance();
        // Both requests send clientType "1" and the version name of the "com.mivaro.smarthome"
        // package.
        String version = AppUtils.getVerName(task.getContext(), "com.mivaro.smarthome");
        params.put("clientType","1");
        params.put("clientVersion", version);

        MyNetWorkWithJsonParamsTask myNetWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.getUserLevel, null, 10,
                GsonUtils.toJson(params), true, new DoNetInterFace() {
            /**
             * 成功获取数据
             *
             * @param jsonString json字符串
             */
            @Override
            public void getSuccess(String jsonString) {
                LogX.d(TAG,"getSuccess:"+jsonString);

                GetUserLevelRes getUserLevelRes = null;
                try{
                    getUserLevelRes = GsonUtils.fromJson(jsonString, GetUserLevelRes.class);
                }catch (Exception e){
                    // A parse exception is only printed, and getUserLevelRes stays null, which
                    // leads to fail(null) below.
                    e.printStackTrace();
                }
                if (getUserLevelRes!=null){
                    mGetUserLevelBean = getUserLevelRes.getResponseData();
                    if (mGetUserLevelBean!=null){
                        userLevelBeanCallBack.success(mGetUserLevelBean);
                    }else {
                        // "noData" separates a reply that parsed but had no responseData from a
                        // reply that did not parse, which is reported as fail(null).
                        userLevelBeanCallBack.fail("noData");
                    }
                }else {
                    userLevelBeanCallBack.fail(null);
                }
            }

            @Override
            public void getFail(int code, String desc) {
                LogX.d(TAG,"getUserLevel getFail: code = "+code +" desc = "+desc);
                userLevelBeanCallBack.fail(desc);

            }
        });
        myNetWorkWithJsonParamsTask.execute();

    }

    /**
     * Requests the task list from the getTaskList endpoint. On success the callback gets the
     * grouped and tagged rows, not the raw tasks.
     */
    public void getUserTask(final IBaseModel.CallBack<List<TaskByTypeBean>> taskBeanListCallBack){
        Map<String,String> params = new HashMap<>();
        SmartHomeTaskManager task = SmartHomeTaskManager.getInstance();
        String version = AppUtils.getVerName(task.getContext(), "com.mivaro.smarthome");
        params.put("clientType","1");
        params.put("clientVersion", version);

        MyNetWorkWithJsonParamsTask myNetWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.getTaskList, null, 10,
                GsonUtils.toJson(params), true, new DoNetInterFace() {
            /**
             * 成功获取数据
             *
             * @param jsonString json字符串
             */
            @Override
            public void getSuccess(String jsonString) {
                LogX.d(TAG,"Success:"+jsonString);

                TaskResBean taskResBean = null;
                try{
                    taskResBean = GsonUtils.fromJson(jsonString, TaskResBean.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (taskResBean!=null){

                    mTaskBeanList = taskResBean.getResponseData();
                    // An empty task list leaves the shared lists as they were after the previous
                    // load and reports fail("noData").
                    if (!ListUtils.isEmpty(mTaskBeanList)){
                        dealTaskBeanList(mTaskBeanList);
                    //拿到userTask数据
                    taskBeanListCallBack.success(taskByTypeBeans);
                } else {
                    taskBeanListCallBack.fail("noData");
                }
            }else{
                taskBeanListCallBack.fail(null);
            }


            }

            @Override
            public void getFail(int code, String desc) {
                LogX.d(TAG,"getUserTask getFail: code = "+code +" desc = "+desc);
                taskBeanListCallBack.fail(desc);

            }
        });
        myNetWorkWithJsonParamsTask.execute();
    }


}
