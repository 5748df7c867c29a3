/*
 * Shows one blood pressure result, with the high and low mmHg values, the bpm value, a colored
 * status and tip chosen by the entity's level, and an optional highlighted arrhythmia note. Data
 * arrives either as newInstance arguments, read in onCreate, or later through setBloodData. Both
 * paths end in refreshViews, which needs the views that onActivityCreated binds through initView
 * first. The host must be a ScianMainActivity, since the remeasure button resets that activity's
 * counters and switches it back to fragment 0.
 */
package com.mivaro.bluetooth.scianihealth.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.bluetooth.contecihealth.activity.ContecUserTipsActivity;
import com.mivaro.bluetooth.contecihealth.bean.ContecBloodPressureEntity;
import com.mivaro.bluetooth.scianihealth.activity.ScianMainActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.LogX;

/**
 * Function:测量结果页面
 */
public class MeasureResultFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MeasureResultFragment";
    private ScianMainActivity mActivity;
    private View mRootView;

    private TextView mTvMeasureResultTime;
    private TextView mTvMmHgHighValue;
    private TextView mTvMmHgLowValue;
    private TextView mTvBpmValue;
    private TextView mTvMmHgStatus;
    private TextView mTvMmHgTip;

    private Button mBtnRemeasure;

    private ContecBloodPressureEntity mBloodData;//血压值
    /**
     * Stays -1 until arguments or setBloodData supply a value, and only 1 adds the arrhythmia
     * note, so 0 and -1 render the same way.
     */
    private int isArrhythmia = -1;//是否存在心率不齐 0：正常，1：异常

    /**
     * Stores the entity as a Serializable under "Scian_Blood_Data" and the flag under
     * "Scian_Arrhythmia", so onCreate can read both back after the framework recreates the
     * fragment.
     */
    public static MeasureResultFragment newInstance(ContecBloodPressureEntity entity, int arrhythmia) {
        Bundle args = new Bundle();
        args.putSerializable("Scian_Blood_Data", entity);
        args.putInt("Scian_Arrhythmia", arrhythmia);
        MeasureResultFragment fragment = new MeasureResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogX.d(TAG, "----MeasureResultFragment----onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogX.d(TAG, "----MeasureResultFragment----onCreate");
        Bundle data = getArguments();//获得从activity中传递过来的值
        if (data != null) {
            try {
                // A failed cast ends the method early and leaves the fields at their defaults, so
                // refreshViews then draws nothing.
                mBloodData = (ContecBloodPressureEntity) data.getSerializable("Scian_Blood_Data");
                isArrhythmia = data.getInt("Scian_Arrhythmia", -1);
            } catch (Exception e) {
                return;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogX.d(TAG, "----MeasureResultFragment----onCreateView");
        // Throws ClassCastException if the host is any activity other than ScianMainActivity.
        mActivity = (ScianMainActivity) getActivity();
        mRootView = inflater.inflate(R.layout.fragment_scian_measure_result, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogX.d(TAG, "----MeasureResultFragment----onActivityCreated");
        // Views must be bound before refreshViews runs, because it writes into them without null
        // checks.
        initView();
        refreshViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogX.d(TAG, "----MeasureResultFragment----onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogX.d(TAG, "----MeasureResultFragment----onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogX.d(TAG, "----MeasureResultFragment----onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogX.d(TAG, "----MeasureResultFragment----onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogX.d(TAG, "----MeasureResultFragment----onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogX.d(TAG, "----MeasureResultFragment----onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogX.d(TAG, "----LocalRecordFragment----onDetach");
    }

    /**
     * 初始化页面
     */
    private void initView() {
        mTvMeasureResultTime = (TextView) mRootView.findViewById(R.id.tv_measure_result_time);
        mTvMmHgHighValue = (TextView) mRootView.findViewById(R.id.item_tv_recentLy_mmHg_high);
        mTvMmHgLowValue = (TextView) mRootView.findViewById(R.id.item_tv_recentLy_mmHg_low);
        mTvBpmValue = (TextView) mRootView.findViewById(R.id.item_tv_recentLy_bpm);
        mTvMmHgStatus = (TextView) mRootView.findViewById(R.id.tv_measure_result_mmHg_status);
        mTvMmHgTip = (TextView) mRootView.findViewById(R.id.tv_measure_result_mmHg_tip);
        mTvMmHgTip.setOnClickListener(this);

        mBtnRemeasure = (Button) mRootView.findViewById(R.id.scian_btn_re_measure);
        mBtnRemeasure.setOnClickListener(this);
    }

    /**
     * 刷新页面
     */
    private void refreshViews() {
        // Skips rendering while detached or finishing, because the level colors are read through
        // the host activity.
        if (getActivity() == null || (getActivity() != null && getActivity().isFinishing())) {
            return;
        }
        if (mBloodData == null) {
            return;
        }

        String measureDate = mBloodData.getMeasuredTime();
        // Keeps the characters from index 5 up to index 16, so the measured time string must be at
        // least 16 characters long or substring throws. Each slash in that part then becomes 月.
        measureDate = measureDate.substring(5, 16);
        measureDate = measureDate.replace("/", "月");
        mTvMeasureResultTime.setText(measureDate);
        mTvMmHgHighValue.setText(mBloodData.getMmHgHighValue());
        mTvMmHgLowValue.setText(mBloodData.getMmHgLowValue());
        mTvBpmValue.setText(mBloodData.getBpmValue());

        // Levels 0 to 4 each pick a color, a status string and a tip. Levels 3 and 4 share one
        // tip. Any other level leaves the status and tip as they were.
        int mmHgLevel = mBloodData.getMmHgLevel();
        if (mmHgLevel == 0) {
            mTvMmHgStatus.setTextColor(mActivity.getResources().getColor(R.color.color_contec01_green_normal));
            mTvMmHgStatus.setText(R.string.contec_str_mmHg_value01);
            mTvMmHgTip.setText(R.string.contec_str_mmHg_tip01);
        } else if (mmHgLevel == 1) {
            mTvMmHgStatus.setTextColor(mActivity.getResources().getColor(R.color.color_contec02_yellow_normal_high));
            mTvMmHgStatus.setText(R.string.contec_str_mmHg_value02);
            mTvMmHgTip.setText(R.string.contec_str_mmHg_tip02);
        } else if (mmHgLevel == 2) {
            mTvMmHgStatus.setTextColor(mActivity.getResources().getColor(R.color.color_contec03_yellow_light));
            mTvMmHgStatus.setText(R.string.contec_str_mmHg_value03);
            mTvMmHgTip.setText(R.string.contec_str_mmHg_tip03);
        } else if (mmHgLevel == 3) {
            mTvMmHgStatus.setTextColor(mActivity.getResources().getColor(R.color.color_contec04_yellow_middle));
            mTvMmHgStatus.setText(R.string.contec_str_mmHg_value04);
            mTvMmHgTip.setText(R.string.contec_str_mmHg_tip045);
        } else if (mmHgLevel == 4) {
            mTvMmHgStatus.setTextColor(mActivity.getResources().getColor(R.color.color_contec05_red_serious));
            mTvMmHgStatus.setText(R.string.contec_str_mmHg_value05);
            mTvMmHgTip.setText(R.string.contec_str_mmHg_tip045);
        }

        if (isArrhythmia == 1) {
            // Starts from the level tip already set above, so the arrhythmia text is always
            // appended after it.
            String tipStr = mTvMmHgTip.getText().toString() + getString(R.string.scian_str_arrhythmia)
                    + getString(R.string.scian_str_what_arrhythmia);

            // The highlight runs from the last occurrence of the explanation string to the end.
            // With the suffix appended last, that is exactly the appended explanation, even if the
            // tip happens to contain the same words.
            int start = tipStr.lastIndexOf(getString(R.string.scian_str_what_arrhythmia));
            SpannableStringBuilder styled = new SpannableStringBuilder(tipStr);
            styled.setSpan(new ForegroundColorSpan(Color.parseColor("#29CCCC")), start,
                    tipStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTvMmHgTip.setText(styled);
            mTvMmHgTip.setClickable(true);
        } else {
            // This must come after initView, because setOnClickListener makes the view clickable
            // again. Turning it off here keeps the tips screen from opening when there is no
            // arrhythmia.
            mTvMmHgTip.setClickable(false);
        }

    }

    /**
     * A null entity keeps the previous data and flag but still redraws, so the screen shows the
     * last accepted result.
     */
    public void setBloodData(ContecBloodPressureEntity mBloodData, int isSignMeasureArrhythmia) {
        if (mBloodData != null) {
            this.mBloodData = mBloodData;
            this.isArrhythmia = isSignMeasureArrhythmia;
        }
        refreshViews();

    }

    @Override
    public void onClick(View view) {
        if (R.id.scian_btn_re_measure == view.getId()) {
            // Puts the host's result and error counters back to -1 and clears its cancel flag
            // before it sends message 4 and shows fragment 0.
            mActivity.receiveResultCount = -1;
            mActivity.receiveErrMsgCount = -1;
            mActivity.isCancelMeasure = 0;
            mActivity.sendMessage(4);
            mActivity.showFragment(0);
        } else if (R.id.tv_measure_result_mmHg_tip == view.getId()) {
            Intent intent = new Intent(mActivity, ContecUserTipsActivity.class);
            // The tips screen receives "Scian" as its source and a fixed true arrhythmia flag.
            intent.putExtra("isFrom", "Scian");
            intent.putExtra("isArrhythmia", true);
            startActivity(intent);
        }
    }
}
