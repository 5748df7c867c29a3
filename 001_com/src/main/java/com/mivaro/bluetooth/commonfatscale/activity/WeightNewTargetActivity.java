/*
 * Collects a new weight target (name, current weight, target weight, target date and a note),
 * checks it on save and posts it as JSON to the server, then returns the saved entity to the
 * calling screen. onCreate reads the owner id and user info from the launching intent, binds the
 * views, wires the click handlers and creates the Handler and an empty TargetEntity. Row clicks
 * open a name dialog, two weight pickers or a calendar screen whose result fills the date. Save
 * runs a chain of checks, fills the entity and starts the network task. The task's result is
 * parsed and turned into a Handler message, which closes the loading dialog and then either
 * finishes with the entity or shows a failure toast.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.bluetooth.commonfatscale.bean.TargetEntity;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.commonfatscale.httptask.SaveUserFitnessTargetTask;
import com.mivaro.bluetooth.icomeonfatscale.bean.ResBaseCommon;
import com.mivaro.bluetooth.omiyafatscale.dialog.ModifyNameDialog;
import com.mivaro.bluetooth.omiyafatscale.dialog.OmiyaBaseDialog;
import com.mivaro.kuda.common.popwindow.IPopListener;
import com.mivaro.kuda.common.popwindow.WecareHeightPopWindow;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.LogX;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeightNewTargetActivity extends SmartHomeBaseActivity implements View.OnClickListener, Handler.Callback{
    private static final String TAG = "WeightNewTargetActivity";

    /**
     * Both weight pickers span MIN_WEIGHT to MAX_WEIGHT, and a picker position is an offset from
     * MIN_WEIGHT.
     */
    private static final int MAX_WEIGHT = 150;
    private static final int MIN_WEIGHT = 20;

    /**
     * Stays 0 until the user picks a value, and 0 is below MIN_WEIGHT, so the first picker opens
     * at its first entry.
     */
    private int mWeight;

    /**
     * Handler message codes built in sendMsg and handled in handleMessage; the two values only
     * need to differ.
     */
    private static final int CONNECT_SUCCESS = 1;
    private static final int CONNECT_FAIL = 13;
    private Handler mHandler;
    private UserInfo mUserInfo;
    private TargetEntity mWeightTargetBean;

    /**
     * Also 0 until chosen, which makes the target picker open at its default position.
     */
    private int mTargetWeight;


    private LinearLayout mTargetNameLayout;
    private LinearLayout mWeightLayout;
    private LinearLayout mTargetWeightLayout;
    private LinearLayout mTargetDateLayout;


    private TextView mTargetNameTxt;
    private TextView mWeightTxt;
    private TextView mTargetWeightTxt;
    private TextView mTargetDateTxt;

    private Dialog mDialog;
    private EditText mTargetNoteTxt;
    private TextView mTargetSave;

    /**
     * Owner id sent with the target; initData finishes the screen when it is empty.
     */
    private String measureUserId;
    /**
     * Tags the save task so the result listener handles only this task's results.
     */
    public static final int SaveUserFitnessTargetTaskID = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drarebex_target_weight_new);
        getIntentData();
        initView();
        initListener();
        initData();
    }

    /**
     * When the intent has no extras, measureUserId and mUserInfo both stay null.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (null != intent && null != intent.getExtras()) {
            measureUserId = intent.getExtras().getString("measureUserId");
            mUserInfo = intent.getExtras().getParcelable("userinfo");
        }
    }

    private void initListener() {
        mTargetNameLayout.setOnClickListener(this);
        mWeightLayout.setOnClickListener(this);
        mTargetWeightLayout.setOnClickListener(this);
        mTargetDateLayout.setOnClickListener(this);
        mTargetSave.setOnClickListener(this);
    }

    /**
     * finish() does not return early, so the Handler and entity are still created on this path.
     * The Handler is built here on the UI thread, so every message it receives runs on the main
     * looper.
     */
    private void initData(){
        if(TextUtils.isEmpty(measureUserId)){
            finish();
        }
        mHandler = new Handler(this);
        mWeightTargetBean = new TargetEntity();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(null != data){
            Bundle extras = data.getExtras();
            if(null != extras) {
                Date choosedDate= (Date)extras.get("choosedDate");
                SimpleDateFormat dateformat1=new SimpleDateFormat("yyyy-MM-dd");
                if(null == choosedDate){
                    choosedDate = new Date();
                }
                mTargetDateTxt.setText(dateformat1.format(choosedDate));
            }
        }
    }

    /**
     * Must run after getIntentData, because the weight-lock check below reads mUserInfo.
     */
    private void initView() {
        displayBackBtn(this);
        setSubPageTitle("新建目标");

        mTargetNameLayout = (LinearLayout)findViewById(R.id.target_name_layout);
        mTargetNameTxt = (TextView)findViewById(R.id.target_name_txt);

        mWeightLayout = (LinearLayout)findViewById(R.id.weight_layout);
        mWeightTxt = (TextView)findViewById(R.id.weight_txt);

        mTargetWeightLayout = (LinearLayout)findViewById(R.id.target_weight_layout);
        mTargetWeightTxt = (TextView)findViewById(R.id.target_weight_txt);

        mTargetDateLayout = (LinearLayout)findViewById(R.id.target_date_layout);
        mTargetDateTxt = (TextView)findViewById(R.id.target_date_txt);

        mTargetNoteTxt = (EditText)findViewById(R.id.target_note_txt);

        mTargetSave = (TextView)findViewById(R.id.target_save);


        RelativeLayout rlTitle = (RelativeLayout)findViewById(R.id.serviceheader);
        rlTitle.setBackgroundColor(getResources().getColor(R.color.fat_scale_main_color));


        // The lock needs user info, a non-zero measured weight and a report time. Because days =
        // |countdown| + 2, the check days <= 3 holds only when |countdown| is at most 1. For
        // example, countdown -1 gives 3 and locks the row, while countdown 2 gives 4 and leaves it
        // selectable.
        if(null != mUserInfo && mUserInfo.getData1() != 0.0F &&!(null == mUserInfo.getReportTime())){
            long countdown = DateUtil.getCountdown(mUserInfo.getReportTime());
            long days = Math.abs(countdown) + 2;
            if(days <= 3) {//最近测量过体重时直接显示该体重，且不可再选择
                mWeightTxt.setText(mUserInfo.getData1() + "kg");

                // Adds a right margin in place of the arrow icon that the next step removes.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mWeightTxt.getLayoutParams();
                params.rightMargin = DensityUtils.dip2px(25);
                mWeightTxt.setLayoutParams(params);

                mWeightTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                // Disabling the row blocks the picker. The save checks then use isEnabled() to
                // choose between the picked weight and the measured one.
                mWeightLayout.setClickable(false);
                mWeightLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.target_name_layout:
                showModifyNameDialog();
                break;
            // Position is mWeight - MIN_WEIGHT, so a stored 65 opens at 45. The listener turns the
            // tapped item's tag index back into a weight as MIN_WEIGHT + tag.
            case R.id.weight_layout: {
                int position=0;
                if (mWeight < MIN_WEIGHT) {
                    position=0;
                } else {
                    position= mWeight - MIN_WEIGHT;
                }
                WecareHeightPopWindow pop = new WecareHeightPopWindow(this, MIN_WEIGHT,
                        MAX_WEIGHT, position);
                pop.setText("我的体重", "kg");
                pop.setPopListener(new IPopListener() {

                    @Override
                    public void listener(Object[] objects, View view) {
                        if (objects != null && objects.length > 0) {
                            PopupWindow pop = (PopupWindow) objects[0];
                            mWeight = MIN_WEIGHT + ((Integer) view.getTag()).intValue();
                            mWeightTxt.setText(mWeight + "kg");
                            pop.dismiss();
                        }
                    }
                });
                pop.showPop(v);
                break;
            }

            case R.id.target_date_layout: {
                Intent calendarIntent = new Intent();
                calendarIntent.setClass(this, CalendarActivity.class);
                startActivityForResult(calendarIntent, 23);
                break;
            }
            case R.id.target_weight_layout: {
                // With no target yet chosen, the picker opens at offset 25, which is 45 kg.
                int position=0;
                if (mTargetWeight < MIN_WEIGHT) {
                    position=25;
                } else {
                    position= mTargetWeight - MIN_WEIGHT;
                }
                WecareHeightPopWindow pop = new WecareHeightPopWindow(this, MIN_WEIGHT,
                        MAX_WEIGHT, position);
                pop.setText("目标体重", "kg");
                pop.setPopListener(new IPopListener() {

                    @Override
                    public void listener(Object[] objects, View view) {
                        if (objects != null && objects.length > 0) {
                            PopupWindow pop = (PopupWindow) objects[0];
                            mTargetWeight = MIN_WEIGHT + ((Integer) view.getTag()).intValue();
                            mTargetWeightTxt.setText(mTargetWeight + "kg");
                            // The entity is updated at once here, and save writes the same value
                            // again.
                            mWeightTargetBean.setTargetData1(mTargetWeight + "");
                            pop.dismiss();
                        }
                    }
                });
                pop.showPop(v);
                break;
            }
            // Checks run in order, and the first one that fails shows its toast and stops the
            // save.
            case R.id.target_save:
                if (TextUtils.isEmpty(mTargetNameTxt.getText().toString())) {
                    displayToast("请输入目标名称");
                } else if(CommonUtils.containsEmoji(mTargetNameTxt.getText().toString())){
                    displayToast("目标名称不能包含非法字符。");
                } else if(!(mTargetNameTxt.getText().toString()).matches("[a-zA-Z0-9\\u4e00-\\u9fa5]{1,30}")) {
                    displayToast("目标名称只能输入英文中文数字");
                } else if (TextUtils.isEmpty(mWeightTxt.getText().toString())) {
                    displayToast("请选择您的体重");
                } else if (TextUtils.isEmpty(mTargetWeightTxt.getText().toString())) {
                    displayToast("请选择您的目标体重");
                } else if(mTargetWeight == (mWeightLayout.isEnabled() ? mWeight : mUserInfo.getData1())) {
                    displayToast("我的体重不能和目标体重相同");
                } else if (TextUtils.isEmpty(mTargetDateTxt.getText().toString())) {
                    displayToast("请选择您的目标日期");
                } else if((null != mTargetNoteTxt.getText().toString() && (!TextUtils.isEmpty(mTargetNoteTxt.getText().toString()))) && mTargetNoteTxt.getText().length() > 140) {
                        displayToast("备注不能超过140个字");
                }  else {
                    mWeightTargetBean.setTargetName(mTargetNameTxt.getText().toString());
                    // Uses the same enabled-row choice as the equality check above, so the sent
                    // current weight matches what was compared.
                    mWeightTargetBean.setCurrentData1(mWeightLayout.isEnabled() ? mWeight + "" : mUserInfo.getData1() + ""); // a locked row shows the measured weight
                    mWeightTargetBean.setTargetData1(mTargetWeight+"");
                    Date dateTime = new Date(System.currentTimeMillis());
                    // The target time joins the chosen date text to a value that DateUtil.toToday
                    // derives from the current time, while the create time is the current time
                    // formatted in full.
                    mWeightTargetBean.setTargetTime(mTargetDateTxt.getText().toString() + " " + DateUtil.toToday(dateTime.getTime()));
                    mWeightTargetBean.setCreateTime(DateUtil.format(dateTime,"yyyy-MM-dd HH:mm:ss"));
                    mWeightTargetBean.setTargetComment(mTargetNoteTxt.getText().toString());
                    setServerData(mWeightTargetBean);
                }
                break;
        }
    }


    /**
     * Setters are applied after show(). On confirm, the entered text becomes the name that save
     * checks.
     */
    private void showModifyNameDialog() {
        ModifyNameDialog nameDialog = new ModifyNameDialog(WeightNewTargetActivity.this, R.style.AirDialog, new OmiyaBaseDialog.OnDialogClicker() {
            @Override
            public void sureClick(String value) {
                mTargetNameTxt.setText(value);
            }
        });
        nameDialog.show();
        nameDialog.setMaxLength(15);
        nameDialog.setTitle("目标名称");
        nameDialog.setHintTitle("请输入目标名称");
        nameDialog.setEditText(mTargetNameTxt.getText().toString());
    }

    /**
     * Shows the loading dialog first, and the Handler messages dismiss it on both outcomes. The
     * owner id and the MAC_ID constant are stamped on the entity before Gson serialises it into
     * the request body.
     */
    private void setServerData(TargetEntity bean) {
        showLoadingDialog();
        bean.setOwnerId(measureUserId);
        bean.setMcId(ActionConstants.MAC_ID);
        String body = new Gson().toJson(bean);

        SaveUserFitnessTargetTask task = new SaveUserFitnessTargetTask();
        task.setId(SaveUserFitnessTargetTaskID);
        task.setHeadersTypeAndParamBody(2, body);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A failed request logs the error code and message, then posts CONNECT_FAIL.
                if (SaveUserFitnessTargetTaskID == task.getId()) {
                    if (result.isSuccess()) {
                        String response = (String) result.getData();
                        parseSaveUserTargetResp(response);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()=" +result.getErrorMessage());
                        sendMsg(result.getErrorMessage(), CONNECT_FAIL);
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * A code of "0" counts as success, and any other code or an unparseable response counts as
     * failure. handleMessage ignores msg.obj, so the server's message is not shown.
     */
    private void parseSaveUserTargetResp(String response) {
        ResBaseCommon mUserReportInfoResponse = new Gson().fromJson(response, ResBaseCommon.class);
        if (mUserReportInfoResponse != null) {
            if ("0".equals(mUserReportInfoResponse.getCode())) {
                sendMsg(mUserReportInfoResponse, CONNECT_SUCCESS);
            }else {
                sendMsg(mUserReportInfoResponse.getMsg(), CONNECT_FAIL);
            }
        } else {
            sendMsg(null, CONNECT_FAIL);
        }
    }


    /**
     * Reuses an existing dialog. dismissLoadingDialog clears the field, so the next call builds a
     * new one.
     */
    private void showLoadingDialog() {
        if (null == mDialog) {
            mDialog = DialogUtils.getCommunityDialog(this);
            mDialog.show();
        } else {
            mDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (null != mDialog) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * The isFinishing() guard skips the result and toast when the screen is already closing. On
     * success, the entity goes back under the "TargetEntity" extra with RESULT_OK. Returning false
     * reports the message as not handled here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case CONNECT_SUCCESS:
                dismissLoadingDialog();
                if(!(isFinishing())) {
                    Intent intent = new Intent();
                    intent.putExtra("TargetEntity",mWeightTargetBean);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
            case CONNECT_FAIL:
                dismissLoadingDialog();
                if(!(isFinishing())) {
                    displayToast("创建失败");
                }

                break;
        }
        return false;
    }

    /**
     * Needs mHandler, so it must not be called before initData has run.
     */
    public void sendMsg(Object obj, int type) {
        Message msg = mHandler.obtainMessage();
        msg.what = type;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }
}
