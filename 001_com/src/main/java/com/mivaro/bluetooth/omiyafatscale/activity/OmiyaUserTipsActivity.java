/*
 * Shows the measured height, measured weight and a computed standard weight from the "sex",
 * "height" and "weight" intent extras, together with three sections that the user can expand and
 * collapse. onCreate reads the extras, shows "--" for any value that is zero, and wires each
 * section's arrow to onClick. onClick flips the matching flag, swaps the arrow icon and shows or
 * hides the section's content. All three sections start expanded, matching the flags' initial true
 * values.
 */
package com.mivaro.bluetooth.omiyafatscale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.bluetooth.omiyafatscale.fragment.TitleFragment;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.CommonUtils;

public class OmiyaUserTipsActivity extends FragmentActivity implements View.OnClickListener {

    private ImageView mTable, mDataPoint, mTablePoint, mQuestionPoint;
    private LinearLayout mData, mQuestion;

    /**
     * Each flag is true while its section is expanded, so the first tap on an arrow collapses it.
     */
    private boolean isClickPoint = true, isClickTable = true, isClickQuestion = true;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.data_point) {
            // Collapsing uses GONE, so the hidden content gives up its space in the layout.
            if (isClickPoint) {
                isClickPoint = false;
                mDataPoint.setImageResource(R.drawable.icon_tips_right);
                mData.setVisibility(View.GONE);
            } else {
                isClickPoint = true;
                mDataPoint.setImageResource(R.drawable.icon_tips_down);
                mData.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.table_point) {
            if (isClickTable) {
                isClickTable = false;
                mTablePoint.setImageResource(R.drawable.icon_tips_right);
                mTable.setVisibility(View.GONE);
            } else {
                isClickTable = true;
                mTablePoint.setImageResource(R.drawable.icon_tips_down);
                mTable.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.question_point) {
            if (isClickQuestion) {
                isClickQuestion = false;
                mQuestionPoint.setImageResource(R.drawable.icon_tips_right);
                mQuestion.setVisibility(View.GONE);
            } else {
                isClickQuestion = true;
                mQuestionPoint.setImageResource(R.drawable.icon_tips_down);
                mQuestion.setVisibility(View.VISIBLE);
            }
        }
    }

    /*
    计算标准体重：
    男性标准体重（kg）=（身高（cm）-100）×0.9      女性标准体重=（身高（cm）-100）×0.9-2.5
     */
    private float getStandardData(int sex, float height) {
        // Sex value 1 uses the male formula and any other value the female one. For a height of
        // 170 this gives (170 - 100) × 0.9 = 63.0 for a man and 60.5 for a woman, rounded to one
        // decimal by the "##0.0" pattern.
        float result = 0;
        if (1 == sex) { //男
            result = (height - 100) * 0.9f;
        } else {
            result = (height - 100) * 0.9f - 2.5f;
        }
        float standardData = CommonUtils.getFloat(result, "##0.0");
        return standardData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_omiya_user_tips);
        // 获取体重数据
        int sex = 0, height = 0;
        float rowData = 0.0f;
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to 0, which the checks below turn into "--"; a missing sex
            // also selects the female formula.
            sex = intent.getIntExtra("sex", 0);
            height = intent.getIntExtra("height", 0);
            rowData = intent.getFloatExtra("weight", 0.0f);
        }
        // The title fragment must be declared under R.id.title in the layout, or the following
        // calls fail with a NullPointerException.
        TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.title);
        titleFragment.setTitle("小贴士");
        titleFragment.setRightInVisible();
        mDataPoint = (ImageView) findViewById(R.id.data_point);
        mDataPoint.setOnClickListener(this);
        mData = (LinearLayout) findViewById(R.id.data);
        TextView todayHeight = (TextView) findViewById(R.id.today_height);
        if (height == 0) {
            todayHeight.setText("--");
        } else {
            todayHeight.setText(height + "cm");
        }
        TextView todayWeight = (TextView) findViewById(R.id.today_weight);
        if (0.0f == rowData) {
            todayWeight.setText("--");
        } else {
            // The weight appears in Java's default float text form, so 65.5 shows as "65.5kg".
            todayWeight.setText(rowData + "kg");
        }
        TextView standardWeight = (TextView) findViewById(R.id.standard_weight);
        // Standard weight depends only on height and sex, so it is shown even when no weight was
        // passed.
        if (height == 0) {
            standardWeight.setText("--");
        } else {
            standardWeight.setText(getStandardData(sex, height) + "kg");
        }
        mTablePoint = (ImageView) findViewById(R.id.table_point);
        mTablePoint.setOnClickListener(this);
        mTable = (ImageView) findViewById(R.id.table);
        mQuestionPoint = (ImageView) findViewById(R.id.question_point);
        mQuestionPoint.setOnClickListener(this);
        mQuestion = (LinearLayout) findViewById(R.id.question);
    }
}
