/*
 * Shows two scrolling trend charts, blood pressure as two lines and pulse as one, for a list of
 * ContecBloodPressureEntity readings. The list and a mode number come in through the arguments
 * bundle built by newInstance, and setBloodDatas can replace the list later. onCreate reads the
 * arguments, onCreateView inflates the layout, and onActivityCreated runs initView and then
 * showChartView. initHhmgData and initBpmData each build a Y axis, a line view and date and time
 * label rows, and size them all to the data count. The chart views are created lazily, reused on
 * redraws and dropped in onDestroyView.
 */
package com.mivaro.bluetooth.contecihealth.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.mivaro.bluetooth.contecihealth.bean.ContecBloodPressureEntity;
import com.mivaro.bluetooth.contecihealth.view.BpmBrokenLineView;
import com.mivaro.bluetooth.contecihealth.view.HhmgTowBrokenLinesView;
import com.mivaro.bluetooth.contecihealth.view.YAxisView;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.LogX;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示趋势图表
 */
public class TrendChartFragment extends Fragment {

    private static final String TAG = "TrendChartFragment";
    private View mRootView;
    private LinearLayout mContecChartLLayout00;
    private LinearLayout mContecChartLLayout01;
    private LinearLayout mLLayoutNoData;
    private ScrollView mScrollView;
    private FragmentActivity mActivity;
    /**
     * Starts as an empty list so size checks work before any data arrives. It is replaced by the
     * argument list, which may be null, or by a non-empty list passed to setBloodDatas.
     */
    private List<ContecBloodPressureEntity> mDeviceDatas = new ArrayList<>();
    /**
     * Mode 0 or 1 picks which header section and separator line are shown and which pulse Y-axis
     * array is loaded. Mode 0 also shows a no-data panel when the list is empty.
     */
    private int mWhichIn = 0;

    /**
     * 脉率折线
     */
    private RelativeLayout mChartbpmDegreeContainer;
    private RelativeLayout mChartbpmLineContainer;
    private RelativeLayout mChartbpmDateContainer;
    private RelativeLayout mChartbpmTimeContainer;
    /**
     * 血压折线
     */
    private RelativeLayout mCharthhMgDegreeContainer;
    private RelativeLayout mCharthhMgLineContainer;
    private RelativeLayout mCharthhMgDateContainer;
    private RelativeLayout mCharthhMgTimeContainer;

    private YAxisView hhMgYAxisView;
    /**
     * Loaded once together with its axis view. The first two entries are parsed as integers and
     * their difference is the value of one axis step.
     */
    private String[] hhMgYValus; // 血压Y轴的点
    private HhmgTowBrokenLinesView hhMgTowBrokenLinesView;
    private HhmgTowBrokenLinesView.HhmgDateLabelView hhMgDateLabelView;
    private HhmgTowBrokenLinesView.HhmgTimeLabelView hhMgTimeLabelView;

    private YAxisView bpmYAxisView;
    private String[] bpmYValus; // 脉率Y轴的点
    private BpmBrokenLineView bpmBrokenLineView;
    private BpmBrokenLineView.DateLabelView bpmBrokenDateView;
    private BpmBrokenLineView.TimeLabelView bpmBrokenTimeView;


    public TrendChartFragment() {

    }

    /**
     * The list is cast to Serializable, so the runtime list must implement it or a
     * ClassCastException is thrown. The arguments bundle is kept by the framework, so the data and
     * mode survive re-creation of the fragment.
     */
    public static TrendChartFragment newInstance(List<ContecBloodPressureEntity> list, int pos) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("Contec_Blood_Datas", (Serializable) list);
        bundle.putInt("whichIn", pos);
        TrendChartFragment fragment = new TrendChartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        LogX.d(TAG, "----TrendChartFragment----onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LogX.d(TAG, "----TrendChartFragment----onCreate");

        Bundle mBundle = getArguments();
        if (mBundle != null) {
            try {
                // Unchecked cast. If it throws, the method returns early, leaving the empty list
                // and mode 0. A missing key yields null, which showChartView treats the same as an
                // empty list.
                mDeviceDatas = (ArrayList<ContecBloodPressureEntity>) mBundle.getSerializable("Contec_Blood_Datas");
                mWhichIn = mBundle.getInt("whichIn", 0);
            } catch (Exception e) {
                return;
            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LogX.d(TAG, "----TrendChartFragment----onCreateView");
        // Cached because every chart view is constructed later with this activity as its context.
        mActivity = getActivity();
        mRootView = inflater.inflate(R.layout.fragment_contec_trend_chart, container, false);

        return mRootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        LogX.d(TAG, "----TrendChartFragment----onActivityCreated");
        // initView must run first because showChartView and both init methods use the containers
        // it looks up. This callback comes after onCreateView, so mRootView is already set.
        initView();
        showChartView();
    }

    @Override
    public void onStart() {

        super.onStart();
        LogX.d(TAG, "----TrendChartFragment----onStart");
    }

    @Override
    public void onResume() {

        super.onResume();
        LogX.d(TAG, "----TrendChartFragment----onResume");
    }

    @Override
    public void onPause() {

        super.onPause();
        LogX.d(TAG, "----TrendChartFragment----onPause");
    }

    @Override
    public void onStop() {

        super.onStop();
        LogX.d(TAG, "----TrendChartFragment----onStop");
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        LogX.d(TAG, "----TrendChartFragment----onDestroyView");
        // Clearing these makes the next view lifetime build fresh chart views for the new
        // containers instead of reusing ones sized for the old layout. hhMgYValus and bpmYValus
        // are reloaded because the axis views are null again.
        hhMgYAxisView = null;
        hhMgTowBrokenLinesView = null;
        hhMgDateLabelView = null;
        hhMgTimeLabelView = null;
        bpmYAxisView = null;
        bpmBrokenLineView = null;
        bpmBrokenDateView = null;
        bpmBrokenTimeView = null;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        LogX.d(TAG, "----TrendChartFragment----onDestroy");
    }

    @Override
    public void onDetach() {

        super.onDetach();
        LogX.d(TAG, "----TrendChartFragment----onDetach");
    }

    private void initView() {

        mScrollView = ((ScrollView) mRootView.findViewById(R.id.scroll_view_contec_chart));
        mLLayoutNoData = (LinearLayout) mRootView.findViewById(R.id.llayout_contec_chart_no_data);
        mContecChartLLayout00 = (LinearLayout) mRootView.findViewById(R.id.contec_chart_llayout00);
        mContecChartLLayout01 = (LinearLayout) mRootView.findViewById(R.id.contec_chart_llayout01);
        View contecLine = mRootView.findViewById(R.id.line_conntec);
        View scianLine = mRootView.findViewById(R.id.line_scian);
        // Mode 0 shows section 00 and one separator line, mode 1 shows section 01 and the other.
        // Any other value leaves the visibility as inflated.
        if (mWhichIn == 0) {
            mContecChartLLayout00.setVisibility(View.VISIBLE);
            mContecChartLLayout01.setVisibility(View.GONE);
            contecLine.setVisibility(View.VISIBLE);
            scianLine.setVisibility(View.GONE);
        } else if (mWhichIn == 1) {
            mContecChartLLayout00.setVisibility(View.GONE);
            mContecChartLLayout01.setVisibility(View.VISIBLE);
            contecLine.setVisibility(View.GONE);
            scianLine.setVisibility(View.VISIBLE);
        }
        mCharthhMgDegreeContainer = (RelativeLayout) mRootView.findViewById(R.id.chart_hhmg_degree_container);
        mCharthhMgLineContainer = (RelativeLayout) mRootView.findViewById(R.id.chart_hhmg_line_container);
        mCharthhMgDateContainer = (RelativeLayout) mRootView.findViewById(R.id.chart_hhmg_date_container);
        mCharthhMgTimeContainer = (RelativeLayout) mRootView.findViewById(R.id.chart_hhmg_time_container);

        mChartbpmDegreeContainer = (RelativeLayout) mRootView.findViewById(R.id.chart_bpm_degree_container);
        mChartbpmLineContainer = (RelativeLayout) mRootView.findViewById(R.id.chart_bpm_line_container);
        mChartbpmDateContainer = (RelativeLayout) mRootView.findViewById(R.id.chart_bpm_date_container);
        mChartbpmTimeContainer = (RelativeLayout) mRootView.findViewById(R.id.chart_bpm_time_container);

    }

    private void showChartView() {

        // Skips drawing when the fragment has no activity or its activity is finishing, so no
        // chart views are built for a context that is going away.
        if (null == getActivity() || (null != getActivity() && getActivity().isFinishing())) {
            return;
        }

        // Only mode 0 switches between the scroll view and the no-data panel. Mode 1 leaves the
        // visibility unchanged and just skips drawing when there is no data.
        if (mWhichIn == 0) {
            if (mDeviceDatas == null || mDeviceDatas.size() == 0) {
                mScrollView.setVisibility(View.GONE);
                mLLayoutNoData.setVisibility(View.VISIBLE);
                return;
            }
            mScrollView.setVisibility(View.VISIBLE);
            mLLayoutNoData.setVisibility(View.GONE);
            initHhmgData();
            initBpmData();
        } else if (mWhichIn == 1) {
            if (mDeviceDatas != null && mDeviceDatas.size() > 0) {
                initHhmgData();
                initBpmData();
            }
        }

    }

    /**
     * 接收数据
     */
    public void setBloodDatas(List<ContecBloodPressureEntity> list) {
        // A null or empty list is ignored, and the charts are redrawn with the data already held.
        if (list != null && list.size() > 0) {
            mDeviceDatas = list;
        }
        showChartView();
    }

    private void initHhmgData() {
        // The axis is built once per view lifetime. The height of its container is computed from
        // the number of labels, and the line container later gets the same height so grid rows
        // line up with the labels.
        if (hhMgYAxisView == null) {
            hhMgYAxisView = new YAxisView(mActivity);
            hhMgYValus = getResources().getStringArray(R.array.contec_mmHg_yAxis);
            ViewGroup.LayoutParams layoutParams1 = mCharthhMgDegreeContainer.getLayoutParams();
            layoutParams1.height = hhMgYAxisView.getActualHeight(hhMgYValus.length);
            mCharthhMgDegreeContainer.setLayoutParams(layoutParams1);
            mCharthhMgDegreeContainer.removeAllViews();
            mCharthhMgDegreeContainer.addView(hhMgYAxisView, layoutParams1.width, layoutParams1.height);
            hhMgYAxisView.SetYInfo(hhMgYValus);
        }
        if (hhMgTowBrokenLinesView == null) {
            hhMgTowBrokenLinesView = new HhmgTowBrokenLinesView(mActivity);
        }
        // Mode and sizes are pushed again on each call because setBloodDatas can change the data
        // count between redraws.
        hhMgTowBrokenLinesView.setmWhichIn(mWhichIn);
        // With the first two labels at 40 and 60, the step value passed is 20, along with the axis
        // pixel step and the label count. The array needs at least two numeric entries, or parsing
        // fails.
        hhMgTowBrokenLinesView.getActualHeight(Integer.parseInt(hhMgYValus[1]) - Integer.parseInt(hhMgYValus[0])
                , hhMgYAxisView.getyStep(), hhMgYValus.length);
        // One rounded width is shared by the line, date and time containers so that each label
        // sits under its point. More readings give a wider container to scroll.
        int lineContainerWidth = Math.round(hhMgTowBrokenLinesView.getActualWidth(mDeviceDatas.size()));
        ViewGroup.LayoutParams layoutParams2 = mCharthhMgLineContainer.getLayoutParams();
        layoutParams2.width = lineContainerWidth;
        layoutParams2.height = hhMgYAxisView.getActualHeight(hhMgYValus.length);
        mCharthhMgLineContainer.setLayoutParams(layoutParams2);
        // The reused view is still attached to this container from the previous call. Removing all
        // children first avoids the IllegalStateException that addView throws for a view that
        // already has a parent.
        mCharthhMgLineContainer.removeAllViews();
        mCharthhMgLineContainer.addView(hhMgTowBrokenLinesView, layoutParams2.width, layoutParams2.height);
        // The data is handed over only after the view has been sized and attached to the new list.
        hhMgTowBrokenLinesView.setDataSource(mDeviceDatas);

        if (hhMgDateLabelView == null) {
            // Inner-class instance tied to this line view. It is created once and nulled together
            // with the line view in onDestroyView.
            hhMgDateLabelView = hhMgTowBrokenLinesView.new HhmgDateLabelView(mActivity);
        }
        ViewGroup.LayoutParams layoutParams3 = mCharthhMgDateContainer.getLayoutParams();
        layoutParams3.width = lineContainerWidth;
        mCharthhMgDateContainer.setLayoutParams(layoutParams3);
        mCharthhMgDateContainer.removeAllViews();
        // The height stays as inflated in the layout, and only the width follows the data count.
        mCharthhMgDateContainer.addView(hhMgDateLabelView, layoutParams3.width, layoutParams3.height);

        if (hhMgTimeLabelView == null) {
            // Same pattern as the date row: created once, bound to the line view, and given the
            // shared width.
            hhMgTimeLabelView = hhMgTowBrokenLinesView.new HhmgTimeLabelView(mActivity);
        }
        ViewGroup.LayoutParams layoutParams4 = mCharthhMgTimeContainer.getLayoutParams();
        layoutParams4.width = lineContainerWidth;
        mCharthhMgTimeContainer.setLayoutParams(layoutParams4);
        mCharthhMgTimeContainer.removeAllViews();
        mCharthhMgTimeContainer.addView(hhMgTimeLabelView, layoutParams4.width, layoutParams4.height);
    }

    private void initBpmData() {
        if (bpmYAxisView == null) {
            bpmYAxisView = new YAxisView(mActivity);
            // The pulse labels depend on the mode, and they are fixed when the axis is first
            // created in a view lifetime.
            if (mWhichIn == 0) {
                bpmYValus = getResources().getStringArray(R.array.contec_bpm_yAxis);
            } else if (mWhichIn == 1) {
                bpmYValus = getResources().getStringArray(R.array.scian_bpm_yAxis);
            }
            ViewGroup.LayoutParams layoutParams1 = mChartbpmDegreeContainer.getLayoutParams();
            layoutParams1.height = bpmYAxisView.getActualHeight(bpmYValus.length);
            mChartbpmDegreeContainer.setLayoutParams(layoutParams1);
            mChartbpmDegreeContainer.removeAllViews();
            mChartbpmDegreeContainer.addView(bpmYAxisView, layoutParams1.width, layoutParams1.height);
            bpmYAxisView.SetYInfo(bpmYValus);
        }
        if (bpmBrokenLineView == null) {
            bpmBrokenLineView = new BpmBrokenLineView(mActivity);
        }
        bpmBrokenLineView.setmWhichIn(mWhichIn);
        // The same step calculation as the blood pressure chart, applied to the pulse labels.
        bpmBrokenLineView.getActualHeight(Integer.parseInt(bpmYValus[1]) - Integer.parseInt(bpmYValus[0])
                , bpmYAxisView.getyStep(), bpmYValus.length);
        // The shared width for the pulse line, date and time rows is computed from the same data
        // count as the blood pressure chart.
        int lineContainerWidth = Math.round(bpmBrokenLineView.getActualWidth(mDeviceDatas.size()));
        ViewGroup.LayoutParams layoutParams2 = mChartbpmLineContainer.getLayoutParams();
        layoutParams2.width = lineContainerWidth;
        layoutParams2.height = bpmYAxisView.getActualHeight(bpmYValus.length);
        mChartbpmLineContainer.setLayoutParams(layoutParams2);
        // The view is detached before being re-added for the same reason as in the blood pressure
        // chart.
        mChartbpmLineContainer.removeAllViews();
        mChartbpmLineContainer.addView(bpmBrokenLineView, layoutParams2.width, layoutParams2.height);
        bpmBrokenLineView.setDataSource(mDeviceDatas);

        if (bpmBrokenDateView == null) {
            // Bound to bpmBrokenLineView through inner-class creation, so the pulse labels follow
            // that view's data.
            bpmBrokenDateView = bpmBrokenLineView.new DateLabelView(mActivity);
        }
        ViewGroup.LayoutParams layoutParams3 = mChartbpmDateContainer.getLayoutParams();
        layoutParams3.width = lineContainerWidth;
        mChartbpmDateContainer.setLayoutParams(layoutParams3);
        mChartbpmDateContainer.removeAllViews();
        mChartbpmDateContainer.addView(bpmBrokenDateView, layoutParams3.width, layoutParams3.height);

        // The last pulse row is created once per view lifetime and then only resized and
        // re-attached.
        if (bpmBrokenTimeView == null) {
            bpmBrokenTimeView = bpmBrokenLineView.new TimeLabelView(mActivity);
        }
        ViewGroup.LayoutParams layoutParams4 = mChartbpmTimeContainer.getLayoutParams();
        layoutParams4.width = lineContainerWidth;
        mChartbpmTimeContainer.setLayoutParams(layoutParams4);
        mChartbpmTimeContainer.removeAllViews();
        mChartbpmTimeContainer.addView(bpmBrokenTimeView, layoutParams4.width, layoutParams4.height);
    }


}
