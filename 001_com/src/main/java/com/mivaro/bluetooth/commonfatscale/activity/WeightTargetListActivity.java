/*
 * Loads a user's fitness targets from the server, shows the one with status "2" as a header card
 * (weight gap, days left, note) and lists the rest, and lets the user add a target on another
 * screen or delete the header target after confirming. Each request shows a loading dialog and
 * runs a network task whose listener parses the JSON with Gson and hands the outcome to sendMsg.
 * handleMessage then updates the views and closes the dialog. The fields responseList,
 * mCurrentTarget, mDelTarget and hasDeleteTarget carry state between these steps, and doBack
 * returns that state to the caller.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.bluetooth.commonfatscale.adapter.WeightTargetListAdapter;
import com.mivaro.bluetooth.commonfatscale.bean.TargetEntity;
import com.mivaro.bluetooth.commonfatscale.bean.TargetEntityRes;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.commonfatscale.httptask.DelUserFitnessTargetTask;
import com.mivaro.bluetooth.commonfatscale.httptask.QueryUserFitnessTargetListTask;
import com.mivaro.bluetooth.icomeonfatscale.bean.ResBaseCommon;
import com.mivaro.bluetooth.icomeonfatscale.bean.WeightRequest;
import com.mivaro.bluetooth.senssunfatscale2.utils.StaticConstants;
import com.mivaro.bluetooth.senssunfatscale2.view.more.widget.dialog.AlertTwoButtonDialog;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.Date;

public class WeightTargetListActivity extends SmartHomeBaseActivity implements Handler.Callback, View.OnClickListener {

    /**
     * Passed to setId and compared in each onResult, so a listener only acts on the result of its
     * own task.
     */
    public static final int                QueryUserFitnessTargetListTaskID = 1000;
    public static final int                DelUserFitnessTargetTaskID       = 1001;

    private static final String            TAG                              = "WeightTargetListActivity";
    /**
     * 通知：获取数据成功
     */
    private static final int               CONNECT_SUCCESS                  = 1;
    /**
     * 通知：删除成功
     */
    private static final int               CONNECT_DEL_SUCCESS              = 2;
    /**
     * 通知：获取数据失败
     */
    private static final int               CONNECT_FAIL                     = 11;
    /**
     * 通知：删除失败
     */
    private static final int               CONNECT_DEL_FAIL                 = 13;
    /**
     * Request code used to open WeightNewTargetActivity; onActivityResult reloads the list when it
     * comes back, whatever the result code.
     */
    private static final int               REQUEST_CODE                     = 12;

    private WeightTargetListAdapter        mWeightAdapter;

    /**
     * Created in initData with this activity as callback; network listeners go through sendMsg so
     * all view changes happen in handleMessage on the thread that ran onCreate.
     */
    private Handler                        mHandler;
    private Dialog                         mDialog;
    /**
     * headerView shows the current target and footView holds the add button; handleMessage
     * attaches the footer only when there is no status "2" target.
     */
    private View                           headerView, footView;
    public ListView                        mListView;
    /**
     * Holds the targets shown by the adapter, without the status "2" entry; replaced by the server
     * list on each successful load and returned by doBack.
     */
    private ArrayList<TargetEntity>        responseList;

    private RelativeLayout                 mErrorNoData;
    private TextView                       mTargetFootAdd;
    private TextView                       headTips;
    private TextView                       targetSpace;
    private TextView                       targetDate;
    private TextView                       targetWeight;
    private TextView                       targetNote;
    /**
     * 目标名称
     */
    private TextView                       targetName;
    /**
     * 目标日期的标记文字
     */
    private TextView                       targetDateTxt;
    /**
     * 中间的分割线
     */
    private TextView                       dividerLine2;
    private ImageView                      delWeightTarget;
    /**
     * Owner id read from the intent; sent as ownerId in the query and forwarded to the new-target
     * screen.
     */
    private String                         measureUserId;
    /**
     * 本次请求到的数据中状态为"2"的当前目标
     */
    private TargetEntity                   mCurrentTarget                   = null;
    private UserInfo                       mUserInfo;

    /**
     * Becomes true after any confirmed delete and is returned to the caller as "HasDeleteTarget".
     */
    private boolean hasDeleteTarget = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: getIntentData must run before initData, because getServerData sends
        // measureUserId. initViews must run before initData and initListener, which use mListView,
        // mTargetFootAdd and delWeightTarget.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drarebex_target_weight_activity);
        getIntentData();
        initViews();
        initData();
        initListener();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Without extras, measureUserId and mUserInfo stay null; setTargetHeader then falls back
        // to the target's own current weight.
        if (null != intent && null != intent.getExtras()) {
            measureUserId = intent.getExtras().getString("measureUserId");
            mUserInfo = (UserInfo) intent.getExtras().getParcelable("userinfo");
        }
    }

    /**
     * 初始化ui
     */
    private void initViews() {
        ImageButton mImagBack = (ImageButton) findViewById(R.id.btn_left);
        mImagBack.setVisibility(View.VISIBLE);
        mImagBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击标题栏返回键
                doBack();
            }
        });
        setSubPageTitle("健身目标");
        View view = findViewById(R.id.serviceheader);
        view.setBackgroundColor(getResources().getColor(R.color.fat_scale_main_color));

        mListView = (ListView) findViewById(R.id.list);
        // Header and footer are inflated without a parent and attached to the list later, in
        // handleMessage.
        headerView = View.inflate(this, R.layout.drarebex_target_weight_header, null);
        headTips = (TextView) headerView.findViewById(R.id.head_tips);
        targetSpace = (TextView) headerView.findViewById(R.id.target_space);
        targetDate = (TextView) headerView.findViewById(R.id.target_date);
        targetWeight = (TextView) headerView.findViewById(R.id.target_weight);
        targetNote = (TextView) headerView.findViewById(R.id.target_note);
        delWeightTarget = (ImageView) headerView.findViewById(R.id.del_weight_target);
        targetName = (TextView) headerView.findViewById(R.id.target_name_txt);
        targetDateTxt = (TextView) headerView.findViewById(R.id.target_date_txt);
        dividerLine2 = (TextView) headerView.findViewById(R.id.divider_line_2);

        RelativeLayout top = (RelativeLayout) findViewById(R.id.serviceheader);
        top.setBackgroundColor(getResources().getColor(R.color.fat_scale_main_color));

        mErrorNoData = (RelativeLayout) findViewById(R.id.xlistview_footer_content);
        // Hidden at start; handleMessage shows it in place of the list when nothing could be
        // loaded.
        mErrorNoData.setVisibility(View.GONE);

        footView = View.inflate(this, R.layout.drarebex_target_weight_footer, null);
        mTargetFootAdd = (TextView) footView.findViewById(R.id.target_foot_add);
    }

    private void initData() {
        // The Handler and adapter must exist before getServerData, because its result path calls
        // sendMsg and then the adapter.
        mHandler = new Handler(this);
        responseList = new ArrayList<TargetEntity>();
        mWeightAdapter = new WeightTargetListAdapter(responseList);
        mWeightAdapter.setmClickListener(this);
        mListView.setAdapter(mWeightAdapter);
        getServerData();
    }

    private void initListener() {
        mTargetFootAdd.setOnClickListener(this);
        delWeightTarget.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that is still showing if the activity is destroyed during a
        // request.
        dismissLoadingDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through doBack like the title bar button, so the caller
        // always receives the result intent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 是否点击了返回物理键
            doBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void doBack(){
        // Always finishes with RESULT_OK, even when nothing changed, passing the remaining list,
        // the current target (possibly null) and the delete flag.
        Intent mIntent = new Intent();
        mIntent.putParcelableArrayListExtra("ListTargetEntity", responseList);
        mIntent.putExtra("CurrentTargetEntity", mCurrentTarget);
        mIntent.putExtra("HasDeleteTarget", hasDeleteTarget);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case CONNECT_SUCCESS:// 获取数据成功
                if (!isFinishing()) {
                    Object obj = message.obj;
                    if (null != obj) {
                        // 返回正确的数据，进行解析
                        try {
                            // A message object of another type would throw ClassCastException
                            // here; the catch below then re-binds the previous responseList.
                            TargetEntityRes responseEntity = (TargetEntityRes) obj;
                            ArrayList<TargetEntity> list = responseEntity.getData();
                            if (null != list && list.size() > 0) {
                                this.responseList = list;
                                int size = responseList.size();
                                boolean flag = false;
                                // Takes the first status "2" entry as the current target and
                                // removes it from the list. The break is required because the
                                // removal shifts the indexes and makes size stale. For example,
                                // [A(1), B(2), C(1)] puts B in the header and leaves [A, C] in the
                                // list.
                                for (int i = 0; i < size; i++) {
                                    TargetEntity tempEntity = responseList.get(i);
                                    if ("2".equals(tempEntity.getStatus())) {
                                        responseList.remove(i);
                                        setTargetHeader(tempEntity);
                                        flag = true;
                                        mCurrentTarget = tempEntity;
                                        // The delete icon carries the target as its tag; onClick
                                        // reads it back to know what to delete.
                                        delWeightTarget.setTag(tempEntity);
                                        // Guards against adding the header a second time when it
                                        // is already displayed after a reload.
                                        if (!headerView.isShown()) {
                                            mListView.addHeaderView(headerView);
                                        }
                                        mListView.removeFooterView(footView);
                                        break;
                                    }
                                }
                                if (!flag) {
                                    // No current target: the header is dropped and the add footer
                                    // is offered instead.
                                    mListView.removeHeaderView(headerView);
                                    if (!footView.isShown()) {
                                        mListView.addFooterView(footView);
                                    }
                                }
                                mListView.setVisibility(View.VISIBLE);
                                mWeightAdapter.setList(responseList);
                                mWeightAdapter.notifyDataSetChanged();
                            } else {
                                // An empty or null list leaves the adapter unchanged and only
                                // makes sure the add footer is present.
                                if (!footView.isShown()) {
                                    mListView.addFooterView(footView);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mWeightAdapter.setList(responseList);
                            mWeightAdapter.notifyDataSetChanged();
                        }

                    } else {
                        mErrorNoData.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                }

                dismissLoadingDialog();
                break;
            case CONNECT_DEL_SUCCESS:// 删除数据成功
                if (!isFinishing()) {
                    Object obj = message.obj;
                    // The deleted target is taken from mDelTarget, set in onClick, not from the
                    // message; obj is only checked for null.
                    if (null != obj && mDelTarget !=null) {
                        hasDeleteTarget = true;
                        // Deleting the status "2" target clears the header and current target and
                        // brings back the add footer. Any other target is removed from
                        // responseList by equals, and the adapter is refreshed.
                        if("2".equals(mDelTarget.getStatus())){
                            mListView.removeHeaderView(headerView);
                            mCurrentTarget = null ;
                            if (!footView.isShown()) {
                                mListView.addFooterView(footView);
                            }
                        }else{
                            if(responseList.contains(mDelTarget)) {
                                responseList.remove(mDelTarget);
                                mListView.invalidate();
                                mWeightAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                dismissLoadingDialog();
                break;
            case CONNECT_FAIL:// 获取数据失败
                if (!isFinishing()) {
                    // The no-data view replaces the list only when nothing was loaded before, so a
                    // failed refresh keeps the list already shown.
                    if (null == responseList || responseList.size() == 0) {
                        mErrorNoData.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                }
                dismissLoadingDialog();
                break;
            case CONNECT_DEL_FAIL:// 删除数据失败
                dismissLoadingDialog();
                break;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:// 添加新的体重目标界面返回的结果
                // Refreshes from the server after the new-target screen returns, so a newly added
                // target shows up in the header.
                getServerData();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.target_foot_add: //添加新的体重目标
                StaticUtils.setElementNo(StaticConstants.ELEMENT_NO_004036023);
                Intent intent = new Intent();
                intent.putExtra("measureUserId", measureUserId);
                intent.putExtra("userinfo",mUserInfo);
                intent.setClass(this, WeightNewTargetActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.del_weight_target://删除体重目标
                StaticUtils.setElementNo(StaticConstants.ELEMENT_NO_004036024);
                // The tag is set only when a load found a status "2" target; otherwise the toast
                // is shown and nothing is deleted.
                if(v.getTag() != null && v.getTag() instanceof TargetEntity){
                    mDelTarget = (TargetEntity) v.getTag();
                    showDeleteAlertDialog(mDelTarget);
                }else{
                    displayToast("类型不匹配！");
                }
                break;
        }
    }
    /**
     * Target waiting for deletion; set in onClick, used by the dialog's confirm button and again
     * in the CONNECT_DEL_SUCCESS branch.
     */
    private TargetEntity mDelTarget ;
    private void delServerData(TargetEntity delEntity) {
        // Sends the target id and ActionConstants.MAC_ID as a JSON body. A transport failure posts
        // CONNECT_DEL_FAIL with the error message; a response is checked in
        // parseDelUserTargetResp.
        showLoadingDialog();
        WeightRequest request = new WeightRequest();
        request.setId(delEntity.getId());
        request.setMcId(ActionConstants.MAC_ID);
        String requestJson = new Gson().toJson(request);
        DelUserFitnessTargetTask delUserFitnessTargetTask = new DelUserFitnessTargetTask();
        delUserFitnessTargetTask.setId(DelUserFitnessTargetTaskID);// 设置唯一请求标示
        delUserFitnessTargetTask.setHeadersTypeAndParamBody(2, requestJson);
        delUserFitnessTargetTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (DelUserFitnessTargetTaskID == task.getId()) {
                    if (result.isSuccess()) {
                        String jsonStr = (String) result.getData();// 得到字符串
                        parseDelUserTargetResp(jsonStr);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()=" + result.getErrorMessage());
                        sendMsg(result.getErrorMessage(), CONNECT_DEL_FAIL);
                    }
                }
            }
        });
        delUserFitnessTargetTask.execute();
    }

    private void parseDelUserTargetResp(String response) {
        Gson gson = new Gson();
        ResBaseCommon res = null;
        // Gson returns null for an empty body, which leads to CONNECT_DEL_FAIL with a null object.
        res = gson.fromJson(response, ResBaseCommon.class);
        if (null != res) {
            // Only code "0" counts as success. The non-null res is posted because the
            // CONNECT_DEL_SUCCESS branch ignores a null object.
            if ("0".equals(res.getCode())) {
                sendMsg(res, CONNECT_DEL_SUCCESS);
            } else {
                sendMsg(res.getMsg(), CONNECT_DEL_FAIL);
            }
        } else {
            sendMsg(null, CONNECT_DEL_FAIL);
        }
    }

    /**
     * 从服务器获取数据
     */
    private void getServerData() {
        // Reuses the loading dialog if one is already open. The query is keyed by measureUserId
        // and ActionConstants.MAC_ID.
        showLoadingDialog();
        WeightRequest request = new WeightRequest();
        request.setOwnerId(measureUserId);
        request.setMcId(ActionConstants.MAC_ID);
        String requestJson = new Gson().toJson(request);
        QueryUserFitnessTargetListTask queryUserFitnessTargetListTask = new QueryUserFitnessTargetListTask();
        queryUserFitnessTargetListTask.setId(QueryUserFitnessTargetListTaskID);// 设置唯一请求标示
        queryUserFitnessTargetListTask.setHeadersTypeAndParamBody(2, requestJson);
        queryUserFitnessTargetListTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A failed transport posts the error message with CONNECT_FAIL, whose branch
                // checks only whether a list was loaded before.
                if (QueryUserFitnessTargetListTaskID == task.getId()) {
                    if (result.isSuccess()) {
                        String jsonStr = (String) result.getData();// 得到字符串
                        parseQueryUserTargetListResp(jsonStr);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()=" + result.getErrorMessage());
                        sendMsg(result.getErrorMessage(), CONNECT_FAIL);
                    }
                }
            }
        });
        queryUserFitnessTargetListTask.execute();
    }

    private void parseQueryUserTargetListResp(String response) {
        Gson gson = new Gson();
        TargetEntityRes res = null;
        // On code "0" the whole TargetEntityRes is posted, and CONNECT_SUCCESS casts it back; any
        // other code or a null parse posts CONNECT_FAIL.
        res = gson.fromJson(response, TargetEntityRes.class);
        if (null != res) {
            if ("0".equals(res.getCode())) {
                sendMsg(res, CONNECT_SUCCESS);
            } else {
                sendMsg(res.getMsg(), CONNECT_FAIL);
            }
        } else {
            sendMsg(null, CONNECT_FAIL);
        }
    }

    public void sendMsg(Object obj, int what) {
        // obtainMessage takes a message from the pool. mHandler is set in initData, so no request
        // may start before it.
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.obj = obj;
        mHandler.sendMessage(message);
    }

    /**
     * The parameter shadows the field of the same name; the method only fills header views and
     * does not change the field.
     */
    private void setTargetHeader(TargetEntity mCurrentTarget) {
        targetName.setText(mCurrentTarget.getTargetName());
        Date targetTime = DateUtil.formatStringDateToDate(mCurrentTarget.getTargetTime());
        String target = DateUtil.format(targetTime, "yyyy-MM-dd");
        targetDateTxt.setText(target);
        // The weight gap uses the user's weight from UserInfo when it is non-zero, for example
        // |70.5 − 65| = 5.5, passed to CommonUtils.round. Otherwise it uses the target's stored
        // current weight, and only if both strings are non-empty; if not, the previous text
        // remains.
        if(mUserInfo != null && mUserInfo.getData1()!= 0f){
            //体重差距（当前体重与目标体重之差的绝对值）
            float diffWeight = Math.abs(Float.valueOf(mUserInfo.getData1()) - Float.valueOf(mCurrentTarget.getTargetData1()));
            // An exact match is shown as "0" without going through CommonUtils.round.
            if (diffWeight == 0) {
                targetSpace.setText("0");
            } else {
                targetSpace.setText("" + CommonUtils.round(diffWeight)+"");
            }
        }else{
            if(!TextUtils.isEmpty(mCurrentTarget.getCurrentData1()) && !TextUtils.isEmpty(mCurrentTarget.getTargetData1())){
                targetSpace.setText("" + CommonUtils.round(Math.abs(Float.valueOf(mCurrentTarget.getCurrentData1()) - Float.valueOf(mCurrentTarget.getTargetData1()))));
            }
        }
        //离最终目标时间的剩余时间（以天为单位）
        int day = DateUtil.getCountdown(mCurrentTarget.getTargetTime());
        targetDate.setText("" + day);
        headTips.setText("只剩 " + day + "天了，您要抓紧了");
        // The cast truncates toward zero, so a target of 65.8 is shown as 65; a non-numeric value
        // throws and ends up in the catch of handleMessage.
        targetWeight.setText("" + (int)Float.valueOf(mCurrentTarget.getTargetData1()).floatValue());

        // The note and its divider are shown or hidden together.
        if(TextUtils.isEmpty(mCurrentTarget.getTargetComment())){
            targetNote.setVisibility(View.GONE);
            dividerLine2.setVisibility(View.GONE);
        }else{
            targetNote.setText(mCurrentTarget.getTargetComment());
            targetNote.setVisibility(View.VISIBLE);
            dividerLine2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示loading dialog
     */
    private void showLoadingDialog() {

        // A new dialog is built only when none exists. dismissLoadingDialog sets the field to
        // null, so each request after a dismissal creates a fresh one.
        if (mDialog == null) {
            mDialog = DialogUtils.getCommunityDialog(this);
            mDialog.show();
        }else{
            mDialog.show();
        }

    }

    /***
     * 隐藏loading Dialog
     */
    private void dismissLoadingDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private void showDeleteAlertDialog(TargetEntity item) {
        AlertTwoButtonDialog mDeleteAlertDialog = new AlertTwoButtonDialog(this);
        // The confirm (right) button deletes whatever mDelTarget holds at that moment, which
        // onClick set just before opening the dialog.
        mDeleteAlertDialog.setOnRightBtnListener(new AlertTwoButtonDialog.OnRightBtnClickListener() {
            @Override
            public void onClick() {
                delServerData(mDelTarget);
            }
        });
        mDeleteAlertDialog.show();
        // Title and text are set after show().
        mDeleteAlertDialog.setTitle("提示");
        mDeleteAlertDialog.setContent("您确认删除此目标？");
    }



}
