/*
 * Shows a grid of twelve numbered user slots and returns the number of a free slot the user picks.
 * On each resume, onResume shows a loading dialog and getUserList sends the device id to the
 * server. The result callback parses the reply in parseResp and posts it through sendMsg to
 * mHandler. handleMessage then merges the server's users into twelve slot entries and refills the
 * adapter. mHandler is created in onCreate, so onCreate must run before any sendMsg call.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.bluetooth.commonfatscale.adapter.DrarebexUserNewNumberAdapter;
import com.mivaro.bluetooth.commonfatscale.bean.TargetEntity;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfoList;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.commonfatscale.httptask.QueryUserLatestDataTask;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择最新用户编号
 */
public class UserNewNumberActivity extends Activity implements View.OnClickListener, Handler.Callback {
    private String TAG = UserNewNumberActivity.class.getSimpleName();
    /**
     * Id set on the query task and checked again in the result callback, so the listener only
     * reacts to this request.
     */
    public static final int QueryUserLatestDataTaskID = 999;
    private Context mActivity;
    private Dialog mDialog;
    /**
     * handler对象
     */
    private android.os.Handler mHandler;
    private DrarebexUserNewNumberAdapter mAdapter;

    /**
     * 解析用户列表返回值
     *
     * @param result 返回json值
     */
    private void parseResp(String result) {
        Gson gson = new Gson();
        // Gson returns null for an empty body; that case and any non-"0" code both end as a
        // what=-1 message.
        final UserInfoList res = gson.fromJson(result, UserInfoList.class);
        if (res != null) {
            if ("0".equals(res.getCode())) {// 返回有数据
                // what=0 carries the whole UserInfoList; handleMessage casts msg.obj back to it.
                sendMsg(res, 0);
            } else {
                String msg = res.getMsg();
                sendMsg(msg, -1);// 那么,显示异常
            }
        } else {
            sendMsg(null, -1);
        }
    }

    /**
     * 获取账户列表
     */
    public void getUserList() {
        TargetEntity targetEntity = new TargetEntity();
        // The query is keyed only by the device id held in ActionConstants, not by any per-user
        // value.
        targetEntity.setMcId(ActionConstants.MAC_ID);
        QueryUserLatestDataTask queryUserLatestDataTask = new QueryUserLatestDataTask();
        queryUserLatestDataTask.setId(QueryUserLatestDataTaskID);
        String userJson = new Gson().toJson(targetEntity);
        queryUserLatestDataTask.setHeadersTypeAndParamBody(2, userJson);
        queryUserLatestDataTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (QueryUserLatestDataTaskID == task.getId()) {
                    if (result.isSuccess()) {
                        String loginResponse = (String) result.getData();
                        parseResp(loginResponse);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()="
                                + result.getErrorCode() + ",----result.getErrorMessage()="
                                + result.getErrorMessage());
                        // A failed request posts what=-1 with no payload; the handler only logs
                        // and closes the dialog, so the grid keeps whatever it showed before.
                        sendMsg(null, -1);
                    }
                }
            }
        });
        queryUserLatestDataTask.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (null != msg.obj) {
                    UserInfoList userInfoList = (UserInfoList) msg.obj;
                    List<UserInfo> userList = userInfoList.getData();
                    int userSize = userList.size();
                    boolean flag;
                    UserInfo userInfo = null;
                    //12个用户
                    List<UserInfo> userInfoUsedList = new ArrayList<>();
                    // Builds exactly twelve entries in slot order, so grid position p always
                    // stands for serial number p+1. For example, if the server returns users with
                    // serials 3 and 7, slots 3 and 7 hold those users marked "1" and the other ten
                    // get placeholders.
                    for (int i = 0; i < 12; i++) {
                        flag = false;
                        for (int j = 0; j < userSize; j++) {
                            userInfo = userList.get(j);
                            // serialNum must parse as an integer; a non-numeric value throws
                            // NumberFormatException here.
                            if (i + 1 == Integer.valueOf(userInfo.getSerialNum())) {
                                flag = true;
                                break;
                            }
                        }
                        // userInfo still points at the matching server entry, because the inner
                        // loop breaks as soon as it finds one.
                        if (flag) {
                            userInfo.setIsUsed("1");
                            userInfoUsedList.add(userInfo);
                        } else {
                            // Placeholder for a free slot: empty nickname, gender -1 and isUsed
                            // "0"; the item click handler relies on the "0".
                            UserInfo userInfoTemp = new UserInfo();
                            userInfoTemp.setNickName("");
                            userInfoTemp.setSerialNum(String.valueOf(i + 1));
                            userInfoTemp.setGender(String.valueOf(-1));
                            userInfoTemp.setIsUsed("0");
                            userInfoUsedList.add(userInfoTemp);
                        }

                    }
                    // The adapter is cleared before adding, so a query repeated on every resume
                    // replaces the list instead of appending twelve more entries.
                    mAdapter.clear();
                    mAdapter.add(userInfoUsedList);
                    mAdapter.notifyDataSetChanged();
                }
                if (null != mDialog) {
                    mDialog.dismiss();
                }
                break;
            case -1:
                LogX.d(TAG, "查询用户异常");
                if (null != mDialog) {
                    mDialog.dismiss();
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 发送消息
     *
     * @param obj 需要传的数据
     * @param what 设置消息标识
     */
    public void sendMsg(Object obj, int what) {
        // Results may arrive from the network task's callback; posting through mHandler makes the
        // UI updates run on the thread that created the handler.
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.qx) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_drarebex_user_new_number);
        mActivity = this;
        // The handler is built in onCreate, so it uses the main thread's looper and passes
        // messages to handleMessage on this activity.
        mHandler = new android.os.Handler(this);
        TextView qx = (TextView) findViewById(R.id.qx);
        qx.setOnClickListener(this);
        mAdapter = new DrarebexUserNewNumberAdapter(mActivity);
        GridView gv = (GridView) findViewById(R.id.user_new_number_list);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Occupied slots ignore clicks; only a free slot ends the activity with a result.
                boolean isUsed = mAdapter.getItem(position).getIsUsed().equals("1");
                if (isUsed) {      //已存在的用户，不添加
                    return;
                }
                Intent intent = new Intent();
                // The extra is an int equal to the slot number, derived from position because of
                // the slot-ordered list built in handleMessage.
                intent.putExtra("serialNum", position + 1);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        gv.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        // Any dialog left from an earlier resume is dismissed before a new one is created, since
        // each resume starts a fresh query with its own dialog.
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = DialogUtils.getCommunityDialog(mActivity);
        mDialog.show();
        getUserList();
        super.onResume();
    }
}
