/*
 * Shows a grid of family members for the scale whose MAC id arrives in the launching intent, and
 * hands the chosen member back to the caller as an activity result. When the network is up at
 * creation, it sends a batch request carrying four default members and gets back the owner list.
 * Network callbacks parse the JSON and post messages to a handler that holds the activity weakly,
 * so all UI changes go through handleMessage. A long press opens a rename dialog whose success
 * reloads the whole list, while a connectivity receiver only toggles the offline banner.
 */
package com.mivaro.bluetooth.scianihealth.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.bluetooth.commonfatscale.httptask.ModifyUserNameTask;
import com.mivaro.bluetooth.commonfatscale.httptask.QueryUserLatestDataTask;
import com.mivaro.bluetooth.contecihealth.view.LoadingDialog;
import com.mivaro.bluetooth.scianihealth.adapter.ScianFamilyMemberAdapter;
import com.mivaro.bluetooth.scianihealth.bean.AddDefaultOwnerBean;
import com.mivaro.bluetooth.scianihealth.bean.BaseScianResp;
import com.mivaro.bluetooth.scianihealth.bean.BatchAddDefaultOwnerResp;
import com.mivaro.bluetooth.scianihealth.bean.ReqAddDefaultOwner;
import com.mivaro.bluetooth.scianihealth.bean.ReqModifyUser;
import com.mivaro.bluetooth.scianihealth.bean.ScianOwnerBean;
import com.mivaro.bluetooth.scianihealth.view.ModifyNickNameDialog;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.UIHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ScianFamilyMembersActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "ScianFamilyMembersActivity";

    /**
     * Request ids stamped on each network task, so a result listener handles a result only when
     * the task id matches.
     */
    protected static final int BatchAddDefaultOwnerTaskID = 999;
    protected static final int ModifyUserNameTaskID = 1000;
    private GridView mFamilyTeamGridView;
    private ScianFamilyMemberAdapter mFamilyTeamAdapter;
    private LinearLayout mErrLLayout;
    private TodoDefualtUserHandler mHandler;
    /**
     * listNames and listUserDatas are kept parallel, so index i in both is the same member;
     * updateGrid fills them together and the long-press handler reads both by grid position.
     */
    private List<String> listNames = new ArrayList<>();
    private List<ScianOwnerBean> listUserDatas = new ArrayList<>();
    /**
     * Read from the "mac_id" extra and sent as mcId in the batch request.
     */
    private String mMacId;
    /**
     * 当前用户的位置索引
     */
    private int mCurrentUserPostion = 0;
    /**
     * Registered in onCreate and unregistered in onDestroy; null once unregistered.
     */
    private NetChangeReceiver mNetChangeReceiver;
    /**
     * Shown while no network is available and hidden once the network is connected.
     */
    private LinearLayout mBluetoothOffView;
    private ImageView mBluetoothOffViewClose;
    /**
     * Null whenever no dialog is showing; showLoadingDialog creates one only when this is null, so
     * repeated calls never stack dialogs.
     */
    private LoadingDialog loadingDialog = null;

    /**
     * Every message first dismisses the loading dialog. what=1 means a rename succeeded, 10
     * carries the owner list, 20 means the server answered with a failure code or unparseable
     * data, and 110 means the request itself failed. For 20 and 110, arg1 -1 marks the list
     * request and -2 marks a rename.
     */
    private void handleMessage(Message msg) {
        dismissLoadingDialog();
        switch (msg.what) {
            case 1:
                // A new dialog appears because dismissLoadingDialog just set the field to null;
                // the list is then fetched again, so renamed members are refreshed from the
                // server.
                showLoadingDialog();
                doBatchAddDefaultOwnerTask();
                break;
            case 10:
                // obj is the data list set by parseBatchAddDefaultOwnerResp.
                List<ScianOwnerBean> data = (List<ScianOwnerBean>) msg.obj;
                // A null or empty list shows the error panel in place of the grid.
                if (data != null && data.size() > 0) {
                    updateGrid(data);
                } else {
                    mErrLLayout.setVisibility(View.VISIBLE);
                    mFamilyTeamGridView.setVisibility(View.GONE);
                }
                break;
            case 20://服务端返回失败
                LogX.d(TAG, "------查询数据失败");
                // A failed list load hides the grid behind the error panel, while a failed rename
                // only toasts and leaves the current grid in place.
                switch (msg.arg1) {
                    case -1:
                        mErrLLayout.setVisibility(View.VISIBLE);
                        mFamilyTeamGridView.setVisibility(View.GONE);
                        break;
                    case -2:
                        Toast.makeText(this, "修改昵称失败", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case 110://网络访问异常
                LogX.d(TAG, "------网络异常，查询数据失败");
                switch (msg.arg1) {
                    case -1:
                        mErrLLayout.setVisibility(View.VISIBLE);
                        mFamilyTeamGridView.setVisibility(View.GONE);
                        break;
                    case -2:
                        Toast.makeText(this, "网络异常，修改昵称失败", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_scian_family_menbers);
        Intent intent = getIntent();
        if (intent != null) {
            // If reading the extras throws, the activity finishes before any view, handler or
            // request is set up.
            try {
                // Defaults to 0 when the extra is missing; this index is highlighted in the
                // adapter and returned when the user leaves with back.
                mCurrentUserPostion = intent.getIntExtra("CurrentUserPostion", 0);
                mMacId = intent.getStringExtra("mac_id");
                LogX.d(TAG, "------mMacId = " + mMacId);
            } catch (Exception e) {
                LogX.d(TAG, e.toString());
                Toast.makeText(this, "进入成员列表异常", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }
        initView();

        mHandler = new TodoDefualtUserHandler(this);
        mNetChangeReceiver = new NetChangeReceiver();
        registerReceiver(mNetChangeReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
        // The list is requested only here and after a successful rename; the receiver below never
        // starts a load.
        if (UIHelper.isNetworkConnected(this)) {// 如果有网络
            mBluetoothOffView.setVisibility(View.GONE);
            mFamilyTeamGridView.setVisibility(View.VISIBLE);
            showLoadingDialog();
            doBatchAddDefaultOwnerTask();
        } else {
            mFamilyTeamGridView.setVisibility(View.GONE);
            mBluetoothOffView.setVisibility(View.VISIBLE);
        }

        // The long-press hint toast shows only while the flag is still true; the flag is written
        // false in both branches, so later launches skip it.
        boolean isFirstIn = ApplicationUtils.getInstance().readPreferencesBoolean(
                "is_first_in", true);
        if (isFirstIn) {
            Toast.makeText(this, "长按头像可以修改家庭成员名称", Toast.LENGTH_LONG).show();
            ApplicationUtils.getInstance().savePreferencesBoolean("is_first_in", false);
        } else {
            ApplicationUtils.getInstance().savePreferencesBoolean("is_first_in", false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mNetChangeReceiver != null) {
            unregisterReceiver(mNetChangeReceiver);
            mNetChangeReceiver = null;
        }
        // Dropping queued messages and clearing the weak reference makes any late network callback
        // reach a handler that ignores it.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.mActivity.clear();
    }

    private void initView() {
        mBluetoothOffView = (LinearLayout) findViewById(R.id.bluetooth_off_view);
        mBluetoothOffViewClose = (ImageView) findViewById(R.id.bluetooth_off_view_close);
        mBluetoothOffViewClose.setOnClickListener(this);

        mErrLLayout = (LinearLayout) findViewById(R.id.scian_family_llayout);
        ImageView mBack = (ImageView) findViewById(R.id.btn_left);
        mBack.setOnClickListener(this);

        mFamilyTeamGridView = (GridView) this.findViewById(R.id.scian_family_gridview);
        mFamilyTeamAdapter = new ScianFamilyMemberAdapter(this);
        mFamilyTeamGridView.setAdapter(mFamilyTeamAdapter);
        // Tapping a member returns that member and its position as the result.
        mFamilyTeamGridView.setOnItemClickListener(new android.widget.AdapterView
                .OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                doBack(position);
            }
        });

        mFamilyTeamGridView.setOnItemLongClickListener(new android.widget.AdapterView
                .OnItemLongClickListener() {
            // 长按修改昵称
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes both parallel lists, which line up with the tiles
                // because the adapter was given listNames.
                String oldName = listNames.get(position);
                String ownerId = listUserDatas.get(position).getOwnerId();
                showModifyNameDialog(oldName, ownerId);
                return true;
            }
        });
    }

    /**
     * The member object is added only when the list is non-empty, but the position is always
     * added. Example: pressing back before any data loaded, with a current position of 2, returns
     * only UserPostion=2.
     */
    private void doBack(int position) {
        Intent intent = new Intent(ScianFamilyMembersActivity.this, ScianMainActivity.class);
        if (listUserDatas.size() > 0) {
            intent.putExtra("ScianUser", listUserDatas.get(position));
        }
        intent.putExtra("UserPostion", position);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setResId(R.string.loading_data);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Builds four default members with fixed nicknames and sends them with the MAC id as a
     * Gson-serialized body using header type 2. The response handler turns success into a parsed
     * list and failure into message 110 with arg1 -1.
     */
    private void doBatchAddDefaultOwnerTask() {
        List<AddDefaultOwnerBean> list = new ArrayList<>();
        AddDefaultOwnerBean defaultOwnerBean = new AddDefaultOwnerBean();
        defaultOwnerBean.setNickName("用户1");
        list.add(defaultOwnerBean);
        defaultOwnerBean = new AddDefaultOwnerBean();
        defaultOwnerBean.setNickName("用户2");
        list.add(defaultOwnerBean);
        defaultOwnerBean = new AddDefaultOwnerBean();
        defaultOwnerBean.setNickName("用户3");
        list.add(defaultOwnerBean);
        defaultOwnerBean = new AddDefaultOwnerBean();
        defaultOwnerBean.setNickName("用户4");
        list.add(defaultOwnerBean);
        ReqAddDefaultOwner reqBody = new ReqAddDefaultOwner();
        reqBody.setMcId(mMacId);
        reqBody.setData(list);
        String date = new Gson().toJson(reqBody);
        QueryUserLatestDataTask userLatestDataTask = new QueryUserLatestDataTask();
        userLatestDataTask.setId(BatchAddDefaultOwnerTaskID);
        userLatestDataTask.setHeadersTypeAndParamBody(2, date);
        userLatestDataTask.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task,
                                     SuningNetResult result) {
                // The id check ignores results that do not belong to this request.
                if (BatchAddDefaultOwnerTaskID == task.getId()) {
                    if (result.isSuccess()) {
                        String data2 = (String) result.getData();
                        parseBatchAddDefaultOwnerResp(data2);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()=" + result.getErrorCode()
                                + ",----result.getErrorMessage()=" + result.getErrorMessage());
                        mHandler.obtainMessage(110, -1, -1).sendToTarget();
                    }
                }
            }
        });
        userLatestDataTask.execute();
    }

    /**
     * Code "0" is success and forwards the owner list as message 10; any other code, or a null
     * parse result, becomes message 20 with arg1 -1.
     */
    private void parseBatchAddDefaultOwnerResp(String date) {
        BatchAddDefaultOwnerResp resp = new Gson().fromJson(date, BatchAddDefaultOwnerResp.class);
        if (resp != null) {
            if ("0".equals(resp.getCode())) {
                //成功
                Message msg = new Message();
                msg.what = 10;
                msg.obj = resp.getData();
                mHandler.sendMessage(msg);
            } else {
                mHandler.obtainMessage(20, -1, -1).sendToTarget();
            }
        } else {
            mHandler.obtainMessage(20, -1, -1).sendToTarget();
        }
    }

    /**
     * 修改用户名称
     */
    protected void showModifyNameDialog(String oldName, final String ownerId) {
        ModifyNickNameDialog dialog = new ModifyNickNameDialog(ScianFamilyMembersActivity.this);
        dialog.setOnRightBtnListener(new ModifyNickNameDialog.OnRightBtnClickListener() {
            @Override
            public void onClick(String newName) {
                ReqModifyUser reqBody = new ReqModifyUser();
                reqBody.setOwnerId(ownerId);
                reqBody.setNickName(newName);
                String date = new Gson().toJson(reqBody);
                ModifyUserNameTask uploadHealthTask = new ModifyUserNameTask();
                uploadHealthTask.setId(ModifyUserNameTaskID);
                // Same header type as the batch request; the body holds only the owner id and new
                // nickname.
                uploadHealthTask.setHeadersTypeAndParamBody(2, date);
                uploadHealthTask.setOnResultListener(new SuningNetTask.OnResultListener() {

                    @Override
                    public <T> void onResult(SuningNetTask<T> task,
                                             SuningNetResult result) {
                        if (ModifyUserNameTaskID == task.getId()) {
                            if (result.isSuccess()) {
                                String data = (String) result.getData();
                                parseModifyUserNameResp(data);
                            } else {
                                LogX.d(TAG, "----result.getErrorCode()=" + result
                                        .getErrorCode() + ",----result.getErrorMessage()="
                                        + result.getErrorMessage());
                                // arg1 -2 makes handleMessage toast a rename failure rather than
                                // hide the grid.
                                mHandler.obtainMessage(110, -2, -1).sendToTarget();
                            }
                        }
                    }
                });
                uploadHealthTask.execute();
            }
        });
        dialog.show();
        // Pre-fills the dialog's text field with the member's current nickname.
        dialog.setEditOldName(oldName);
    }

    /**
     * Code "0" sends message 1, which reloads the whole list from the server instead of editing
     * the local lists; any other code or a null parse result sends message 20 with arg1 -2.
     */
    private void parseModifyUserNameResp(String data) {
        BaseScianResp resp = new Gson().fromJson(data, BaseScianResp.class);
        if (resp != null) {
            if ("0".equals(resp.getCode())) {
                //成功
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            } else {
                mHandler.obtainMessage(20, -2, -1).sendToTarget();
            }
        } else {
            mHandler.obtainMessage(20, -2, -1).sendToTarget();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the position received at launch, not a newly chosen one, then finishes; the
        // event is reported as not consumed after finish has already been called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            doBack(mCurrentUserPostion);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View view) {
        // The left header button behaves like back; the close icon only hides the offline banner.
        if (R.id.btn_left == view.getId()) {
            doBack(mCurrentUserPostion);
        } else if (R.id.bluetooth_off_view_close == view.getId()) {
            mBluetoothOffView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds both parallel lists, skipping null entries and entries without a nickname. Example:
     * four owners where the third has an empty nickname give three tiles, and the fourth owner
     * moves to position 2.
     */
    private void updateGrid(List<ScianOwnerBean> names) {
        mErrLLayout.setVisibility(View.GONE);
        mFamilyTeamGridView.setVisibility(View.VISIBLE);
        listUserDatas.clear();
        listNames.clear();
        for (int i = 0; i < names.size(); i++) {
            ScianOwnerBean userData = names.get(i);
            if (userData != null && !TextUtils.isEmpty(userData.getNickName())) {
                listNames.add(userData.getNickName());
                listUserDatas.add(userData);
            }
        }
        mFamilyTeamAdapter.setListNames(listNames);
        // The highlighted position is the one received at launch, whether or not it still exists
        // after filtering.
        mFamilyTeamAdapter.setCurrentPosition(mCurrentUserPostion);
        mFamilyTeamAdapter.notifyDataSetChanged();
    }

    /**
     * 网络改变Receiver
     */
    private class NetChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    // With no active or usable network the pending loading dialog is dropped and
                    // the banner shown.
                    if (info == null || !info.isAvailable()) {
                        // 网络未连接
                        dismissLoadingDialog();
                        mBluetoothOffView.setVisibility(View.VISIBLE);
                    } else {
                        // 当前网络已连接
                        if (info.getState() == NetworkInfo.State.CONNECTED) {
                            mBluetoothOffView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Without a connectivity service the network state cannot be read, so the
                    // error toast appears and the banner is shown.
                    Toast.makeText(ScianFamilyMembersActivity.this, getResources()
                            .getString(R.string.public_net_error), Toast.LENGTH_SHORT).show();
                    mBluetoothOffView.setVisibility(View.VISIBLE);
                }
            }
        }


    }

    /**
     * Static and holding the activity weakly, so queued messages do not keep a finished activity
     * in memory; each message is passed to the activity's own handleMessage.
     */
    private static class TodoDefualtUserHandler extends Handler {
        private final WeakReference<ScianFamilyMembersActivity> mActivity;

        public TodoDefualtUserHandler(ScianFamilyMembersActivity activity) {
            mActivity = new WeakReference<ScianFamilyMembersActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            System.out.println(msg);
            // Messages that arrive after onDestroy cleared the reference are dropped here.
            if (mActivity == null || mActivity.get() == null) {
                return;
            }
            mActivity.get().handleMessage(msg);
        }
    }

}
