/*
 * Shows a weight-plan summary for the user passed in the "userInfo" extra. onCreate sets up the
 * title fragment and binds the views, then updateMyPlanView picks the active-plan view or the
 * not-enabled view from the last target in the user's fitness target list. Tapping the
 * weight-target row opens the target list when a plan is showing, otherwise the new-target screen,
 * both for a result. onActivityResult merges the returned targets into fitnessTargetList and
 * userInfo and redraws. Leaving through the title back button or the back key returns userInfo and
 * hasDeleteTarget as the result.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.mivaro.bluetooth.commonfatscale.bean.TargetEntity;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.senssunfatscale2.fragment.TitleFragment;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class HealthyServiceActivity extends FragmentActivity implements View.OnClickListener {


    private static final String TAG = "HealthyServiceActivity";

    /**
     * The two request codes tell onActivityResult which child screen returned: this one for the
     * new-target screen, REQUEST_CODE_LIST_WEIGHTTARGET for the target list.
     */
    private static final int REQUEST_CODE_NEW_WEIGHTTARGET = 100;
    public static final int FAIL_CONNECT = 44;
    private static final int REQUEST_CODE_LIST_WEIGHTTARGET = 200;
    private LinearLayout llayoutWeightTarget; // 减重目标
    private TextView txtMyHealthyPlan; // 我的健康计划
    private TextView more1; // 是否开启健康计划
    private TextView txtPlanTip; // 健康计划提示语
    private LinearLayout llayoutPlanSpecify; // 三个文本提示
    private TextView txtTargetOffset; // 距离目标
    private TextView txtTimeLeft; // 剩余天数
    private TextView txtTarget; // 目标数值
    private TextView txtNoTargetDesc; // 开启目标
    private LinearLayout llayoutMedicalTreatment; // 我的医疗检测
    private TargetEntity weightTargetBean; // 添加目标成功返回的目标信息
    /**
     * Returned as "HasDeleteTarget". It is set true after a new target is added and otherwise
     * taken from the list screen's result, so it reports any change to the targets.
     */
    private boolean hasDeleteTarget = false; // 判断是否添加/取消目标
    private UserInfo userInfo;
    private TitleFragment mTitleFragment;

    private TextView txtNewPlan;

    // 用来装健康计划的实体类成员变量
    private List<TargetEntity> fitnessTargetList = new ArrayList<TargetEntity>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_healthy_service);
        Intent intent = getIntent();
        if (null != intent) {
            userInfo = (UserInfo) intent.getParcelableExtra("userInfo");
        }
        initTitleViews();
        initView();
        initData();
    }

    /**
     * 自定义标题栏控件属性
     */
    public void initTitleViews() {
        FragmentManager fManager = getSupportFragmentManager();
        // The title fragment must be declared in the layout under this id; it is looked up, not
        // created.
        mTitleFragment = ((TitleFragment) fManager.findFragmentById(R.id.fragment_healthy_service));
        mTitleFragment.setTitle("健康服务");
        mTitleFragment.setTitleBackgroud(this.getResources().getColor(R.color.fat_scale_main_color));
        mTitleFragment.setRightInVisible();
        // The title bar's back button and the hardware back key both end in doBack, so the caller
        // gets the same result either way.
        mTitleFragment.setOnBackListener(new TitleFragment.OnBackListener() {

            @Override
            public void onBackListener() {
                doBack();
            }
        });
    }

    private void doBack() {
        Intent intent = new Intent();
        // The updated userInfo travels back under the key "HealthyServiceActivity", alongside the
        // "HasDeleteTarget" flag.
        intent.putExtra("HealthyServiceActivity", userInfo);
        intent.putExtra("HasDeleteTarget", hasDeleteTarget);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new target is appended, which makes it the last element and so the current plan, and
        // it is shown directly without re-running updateMyPlanView.
        if (requestCode == REQUEST_CODE_NEW_WEIGHTTARGET && resultCode == RESULT_OK) { // 添加减重目标
            weightTargetBean = data.getParcelableExtra("TargetEntity");
            if (null != weightTargetBean) {
                if (null != fitnessTargetList) {
                    fitnessTargetList.add(weightTargetBean);
                    userInfo.setFitnessTargetList(fitnessTargetList);
                }
                hasDeleteTarget = true;
                showMyPlanView(weightTargetBean);
            }
        } else if (requestCode == REQUEST_CODE_LIST_WEIGHTTARGET && resultCode == RESULT_OK) {
            // The list screen's own flag replaces hasDeleteTarget, and the target lists change
            // only when that flag is true.
            hasDeleteTarget = data.getBooleanExtra("HasDeleteTarget", false);
            if (hasDeleteTarget) {
                TargetEntity targetEntity = data.getParcelableExtra("CurrentTargetEntity");
                ArrayList<TargetEntity> list = data.getParcelableArrayListExtra("ListTargetEntity");

                // A null current target means no plan remains, so the local list is cleared and
                // the not-enabled view is shown.
                if (targetEntity == null) {
                    fitnessTargetList.clear();
                    showNoPlanView();
                    List<TargetEntity> listNull = userInfo.getFitnessTargetList();
                    if (listNull.contains(targetEntity)) {
                        listNull.remove(targetEntity);
                    }
                    userInfo.setFitnessTargetList(listNull);
                } else {
                    fitnessTargetList.clear();
                    // The returned list comes first, followed by the current target.
                    // updateMyPlanView later reads the last element of this list.
                    list.add(targetEntity);
                    // For example, a returned list [A, B] and current target C give [A, B, C], so
                    // C is what updateMyPlanView reads.
                    fitnessTargetList.addAll(list);
                    userInfo.setFitnessTargetList(fitnessTargetList);
                    // This may still end in the not-enabled view if the current target is already
                    // reached or its countdown is over.
                    updateMyPlanView();
                }
            }
        }
    }

    private void initData() {
        updateMyPlanView();
    }

    private void initView() {
        llayoutWeightTarget = (LinearLayout) findViewById(R.id.llayout_weight_target);
        llayoutWeightTarget.setOnClickListener(this);

        txtMyHealthyPlan = (TextView) findViewById(R.id.txt_my_healthy_plan);
        more1 = (TextView) findViewById(R.id.more1);
        txtPlanTip = (TextView) findViewById(R.id.txt_plan_tip);
        llayoutPlanSpecify = (LinearLayout) findViewById(R.id.llayout_plan_specify);
        txtTargetOffset = (TextView) findViewById(R.id.txt_target_offset);

        txtTimeLeft = (TextView) findViewById(R.id.txt_time_left);
        txtTarget = (TextView) findViewById(R.id.txt_target);
        txtNoTargetDesc = (TextView) findViewById(R.id.txt_no_target_desc);

        llayoutMedicalTreatment = (LinearLayout) findViewById(R.id.llayout_medical_treatment);
        llayoutMedicalTreatment.setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        int view = arg0.getId();
        if (view == R.id.llayout_weight_target) {
            // If a plan is shown, go into the target list,
            // else go into creating a new target
            if (llayoutPlanSpecify.getVisibility() == View.VISIBLE) {
                startWeigtTargetListActivity();
            } else { // 未启用启动启动新建页面
                startWeightNewTargetActivity();
            }
        } else if (view == R.id.llayout_medical_treatment) {
            // The second row opens only when userInfo is present; it passes the whole userInfo to
            // the next screen.
            if (userInfo != null) {
                startChunYuHealthActivity();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // doBack already sets the result and finishes, so the back key never reaches
            // super.onKeyDown.
            doBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startChunYuHealthActivity() {
        Intent intent = new Intent(this, ChunYuHealthActivity.class);
        intent.putExtra("userInfo", userInfo);
        this.startActivity(intent);
    }

    /**
     * start weight new target activity
     */
    private void startWeightNewTargetActivity() {
        // Both start methods need a non-empty owner id; without one the tap does nothing.
        if (null != userInfo) {
            if (userInfo.getOwnerId() != null && !TextUtils.isEmpty(userInfo.getOwnerId())) {
                Intent intent = new Intent(this, WeightNewTargetActivity.class);
                // The owner id goes as the string extra "measureUserId", together with the whole
                // userInfo under "userinfo".
                intent.putExtra("measureUserId", userInfo.getOwnerId() + "");
                intent.putExtra("userinfo", userInfo);
                startActivityForResult(intent, REQUEST_CODE_NEW_WEIGHTTARGET);
            }
        }
    }

    /**
     * start weight target list activity
     */
    private void startWeigtTargetListActivity() {
        if (null != userInfo) {
            if (userInfo.getOwnerId() != null && !TextUtils.isEmpty(userInfo.getOwnerId())) {
                Intent intent = new Intent(this, WeightTargetListActivity.class);
                intent.putExtra("measureUserId", userInfo.getOwnerId() + "");
                intent.putExtra("userinfo", userInfo);
                startActivityForResult(intent, REQUEST_CODE_LIST_WEIGHTTARGET);
            }
        }
    }

    /**
     * 根据最新的健康计划显示启用或未启用状态
     */
    private void updateMyPlanView() {
        // A plan counts as active only when the last target has targetData1, the rounded distance
        // to it is non-zero, and the countdown to its target time is positive; in every other case
        // the not-enabled view is shown.
        boolean isOpen = false;
        if (userInfo != null && userInfo.getFitnessTargetList() != null) {
            int fitnessTargetListSize = userInfo.getFitnessTargetList().size();
            if (fitnessTargetListSize > 0) {
                // This stores userInfo's own list, so later additions to fitnessTargetList also
                // change userInfo's list.
                fitnessTargetList = userInfo.getFitnessTargetList(); // 获取了health plan的实体成员变量

                TargetEntity lastFitnessTarget = userInfo.getFitnessTargetList().get(fitnessTargetListSize - 1);
                if (!TextUtils.isEmpty(lastFitnessTarget.getTargetData1())) {
                    float currentWeight = userInfo.getData1();
                    float differenceValue = Math.abs(Float.valueOf(lastFitnessTarget.getTargetData1())
                            - userInfo.getData1()); // 距离目标数值
                    // 读取距离目标数值
                    float differenceValueTmp;
                    // When the user has no positive current weight, the distance is measured from
                    // the target's recorded currentData1. For example, target "60" with data1 62.5
                    // gives 2.5, and with data1 0 and currentData1 "65" it gives 5.
                    if (currentWeight <= 0.0f) {
                        differenceValueTmp = CommonUtils.round(Math.abs(Float.valueOf(lastFitnessTarget.getTargetData1())
                                - Float.valueOf(lastFitnessTarget.getCurrentData1())));
                    } else {
                        differenceValueTmp = CommonUtils.round(Math.abs(Float.valueOf(lastFitnessTarget.getTargetData1())
                                - userInfo.getData1()));
                    }
                    int countDown = DateUtil.getCountdown(lastFitnessTarget.getTargetTime());
                    // A distance that rounds to 0 (target reached) or a countdown of 0 or less
                    // keeps isOpen false.
                    if (differenceValueTmp != 0 && countDown > 0) {
                        isOpen = true;
                        showMyPlanView(lastFitnessTarget);
                    }
                }
            }
        }

        if (!isOpen) {
            showNoPlanView();
        }
    }

    /**
     * 显示启用计划提示控件
     *
     * @param lastFitnessTarget
     */
    private void showMyPlanView(TargetEntity lastFitnessTarget) {
        // This repeats the guard so that direct callers such as onActivityResult fall back to the
        // not-enabled view when there is no target value or no userInfo.
        if (!TextUtils.isEmpty(lastFitnessTarget.getTargetData1()) && userInfo != null) {
            txtPlanTip.setVisibility(View.VISIBLE);
            llayoutPlanSpecify.setVisibility(View.VISIBLE);
            txtNoTargetDesc.setVisibility(View.GONE);
            // 未启用设置为空
            more1.setText("");
            float currentWeight = userInfo.getData1();
            float differenceValue = Math.abs(Float.valueOf(lastFitnessTarget.getTargetData1())
                    - userInfo.getData1()); // 距离目标数值
            // 读取距离目标数值
            float differenceValueTmp;
            // The distance is worked out the same way as in updateMyPlanView: current weight if
            // positive, otherwise the target's currentData1.
            if (currentWeight <= 0.0f) {
                differenceValueTmp = CommonUtils.round(Math.abs(Float.valueOf(lastFitnessTarget.getTargetData1())
                        - Float.valueOf(lastFitnessTarget.getCurrentData1())));
            } else {
                differenceValueTmp = CommonUtils.round(Math.abs(Float.valueOf(lastFitnessTarget.getTargetData1())
                        - userInfo.getData1()));
            }

            // Shows the rounded distance with the "kg" unit appended, formatted through
            // CommonUtils.getSpannableString.
            txtTargetOffset.setText(CommonUtils.getSpannableString(differenceValueTmp + "kg", 0.4f, 2));

            // 读取倒计时结束计划时间
            int countDown = DateUtil.getCountdown(lastFitnessTarget.getTargetTime());
            SpannableString timeSpan = CommonUtils.getSpannableString(countDown + "天", 0.4f, 1);
            txtTimeLeft.setText(timeSpan);

            StringBuilder builder = new StringBuilder();
            builder.append("只剩" + countDown + "天了，您要抓紧了");
            txtPlanTip.setText(builder.toString());
            // The target value is passed through CommonUtils.subZeroAndDot before the unit is
            // appended.
            SpannableString targetSpan = CommonUtils.getSpannableString(CommonUtils.subZeroAndDot(lastFitnessTarget.getTargetData1())
                    + "kg", 0.4f, 2);
            txtTarget.setText(targetSpan);
        } else {
            showNoPlanView();
        }
    }

    /**
     * 显示未启用计划提示控件
     */
    private void showNoPlanView() {
        txtPlanTip.setVisibility(View.GONE);
        more1.setText("未启用");
        // INVISIBLE keeps the layout's space, and it is the state onClick reads to send taps to
        // the new-target screen.
        llayoutPlanSpecify.setVisibility(View.INVISIBLE);
        txtNoTargetDesc.setVisibility(View.VISIBLE);
    }
}
