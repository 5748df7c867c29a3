/*
 * Shows a user's scale history as a weight or body-fat line chart, grouped by day, month or week,
 * with the selected record's readings in a panel under the chart. The host calls initView to hand
 * over the three period tabs, then refresh with the records and the user. groupHistory fills the
 * days, months and weeks lists, and setCurrentItem rebuilds the active chart, selects a point and
 * fills the panel through setOtherInfo. Tapping a point updates the shared pointIndex and the
 * panel. Delete requests for the selected day record report back through deleteHandler, which
 * regroups and redraws the lists.
 */
package com.mivaro.bluetooth.commonfatscale.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.mivaro.bluetooth.commonfatscale.activity.HealthActivity;
import com.mivaro.bluetooth.commonfatscale.activity.HistoryActivity;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.commonfatscale.httptask.DelStatusRecordTask;
import com.mivaro.bluetooth.commonfatscale.view.HistoryDelDataDialog;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.listener.ViewportChangeListener;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.model.Axis;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.model.AxisValue;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.model.Line;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.model.LineChartData;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.model.PointValue;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.model.SelectedValue;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.model.Viewport;
import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.view.LineChartView;
import com.mivaro.bluetooth.commonfatscale.widgets.AxisView;
import com.mivaro.bluetooth.icomeonfatscale.bean.HistoryData;
import com.mivaro.bluetooth.icomeonfatscale.bean.ResBaseCommon;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.UIHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HistoryFragment extends Fragment implements View.OnClickListener,Handler.Callback {

	private TextView dayTabView;
	private TextView monthTabView;
	private TextView yearTabView;

	/**
	 * Period the lists show, set by setDaySelected, setMonthSelected and setYearSelected and read
	 * by setOtherInfo and the label helpers; while it is null, setOtherInfo matches no branch and
	 * shows an empty date.
	 */
	private TIME_TAG time_tag;

	/**
	 * One record per calendar day, month or week, in the order their keys were first seen; index i
	 * in a list is x position i on the charts and the index setOtherInfo reads.
	 */
	private List<HistoryData> days = new ArrayList<>();
	private List<HistoryData> months = new ArrayList<>();
	private List<HistoryData> weeks = new ArrayList<>();
	/**
	 * Weight range of the list being charted: groupHistory sets it from all records, then each
	 * period selector overwrites it with its own list's range, which setWeightChart turns into
	 * vertical bounds and axisView into labels.
	 */
	private float maxYWeight;
	private float minYWeight;
	private LinearLayout weightTxtLayout;
	private LinearLayout fatTxtLayout;
	private LinearLayout muscleTxtLayout;
	private LinearLayout sketetonTxtLayout;
	private LinearLayout calorieTxtLayout;
	private LinearLayout waterTxtLayout;
	private TextView mWeight;
	private TextView mWeightUnit;
	private TextView mFat;
	private TextView mFatUnit;
	private TextView mMuscle;
	private TextView mMuscleUnit;
	private TextView mWater;
	private TextView mWaterUnit;
	private TextView mSketeton;
	private TextView mSketetonUnit;
	private TextView mCalorie;
	private TextView mCalorieUnit;
	private TextView weightDate;

	private LineChartView weightView;
	private LineChartView fatView;

	/**
	 * Index of the tapped point, shared by both charts' listeners, doDel and delSuccess; -1 until
	 * a point is tapped, and setCurrentItem selects points without changing it.
	 */
	private int pointIndex = -1;
	/**
	 * Id of the record whose delete request is in flight; delSuccess uses it to find the record to
	 * remove locally.
	 */
	private String delRecordId;
	private TextView delView;

	private AxisView axisView;

	private View view;

	/**
	 * WEEK is the tag setYearSelected chooses.
	 */
	public enum TIME_TAG {
		DAY, WEEK, MONTH
	}

	/**
	 * Chooses which chart setCurrentItem builds and which value groupHistory filters records on.
	 */
	public enum TAB_FLAG {
		WEIGHT, FAT
	}

	private TAB_FLAG tab_flag = TAB_FLAG.WEIGHT;

	/**
	 * Record currently shown in the panel; startHealthActivity passes it on.
	 */
	private HistoryData mOtherInfo;

	private LinearLayout weightTxtLayoutHeth;
	private TextView mWeightHeth;
	private TextView mWeightUnitHeth;

	/**
	 * User given to refresh; getFatY reads its birthday and gender to choose the fat bands, so it
	 * must be set before groupHistory or setFatChart runs.
	 */
	private UserInfo drarebexUserNew;

	private static final String KEY_MC_ID = "mcId";
	private static final String KEY_ID = "id";

	/**
	 * Task id checked in the result callback so that only this request's results are handled.
	 */
	public static final int DelStatusRecordTaskID = 1001;
	/**
	 * Message codes posted to deleteHandler, handled in handleMessage and dropped by
	 * removeMessage.
	 */
	private static final int DEL_HISTORY_SUCCESS = 11;
	public static final int FAIL_CONNECT = 44;

	private static final String TAG = "HistoryFragment";

	private TextView txtNoData;

	private LinearLayout mLlayoutRoot;
	private RelativeLayout rllayoutBottom;

	/**
	 * Created in onCreate with this fragment as callback, it carries delete results from the
	 * network callback to handleMessage.
	 */
	private Handler deleteHandler;
	private OnDelListener onDelListener;

	/**
	 * Host cast in initDatas; its strIsFrom chooses between the six-reading panel and the single
	 * weight row used for "HethMainActivity".
	 */
	private HistoryActivity historyActivity;

	/**
	 * Notified after a successful delete, once the local lists are rebuilt.
	 */
	public interface OnDelListener {
		public void onDel();
	}

	public void setOnDelListener(OnDelListener onDelListener) {
		this.onDelListener = onDelListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initDatas caches the host here so initViews in onCreateView can read strIsFrom; a host
		// that is not a HistoryActivity makes the cast throw ClassCastException.
		deleteHandler = new Handler(this);
		initDatas();

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated without a parent, so the layout root's layout_ attributes are not applied.
		view = inflater.inflate(R.layout.fragment_history, null);
		// initViews must run first: the chart setup reads the view field and the listener setup
		// uses the fields it fills.
		initViews(view);
		initWeightChart();
		initFatChart();
		initViewListener();
		return view;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops queued delete results so handleMessage does not run against views that are gone.
		removeMessage();
	}

	private void initViewListener() {
		fatTxtLayout.setOnClickListener(this);
		muscleTxtLayout.setOnClickListener(this);
		weightTxtLayoutHeth.setOnClickListener(this);
		weightTxtLayout.setOnClickListener(this);
		sketetonTxtLayout.setOnClickListener(this);
		waterTxtLayout.setOnClickListener(this);
		calorieTxtLayout.setOnClickListener(this);
		delView.setOnClickListener(this);
	}

	/**
	 * Empty strIsFrom shows the six reading rows with their unit labels and hides the single
	 * weight row; "HethMainActivity" does the reverse; any other value keeps the layout's own
	 * visibility.
	 */
	private void initViews(View view) {
		fatTxtLayout = (LinearLayout) view.findViewById(R.id.fat_txt_layout);
		muscleTxtLayout = (LinearLayout) view
				.findViewById(R.id.muscle_txt_layout);
		weightTxtLayoutHeth = (LinearLayout) view.findViewById(R.id.weight_txt_layout_heth);
		weightTxtLayout = (LinearLayout) view
				.findViewById(R.id.weight_txt_layout);
		sketetonTxtLayout = (LinearLayout) view
				.findViewById(R.id.sketeton_txt_layout);
		waterTxtLayout = (LinearLayout) view
				.findViewById(R.id.water_txt_layout);
		calorieTxtLayout = (LinearLayout) view
				.findViewById(R.id.calorie_txt_layout);

		weightDate = (TextView) view.findViewById(R.id.weight_date);
		mLlayoutRoot = (LinearLayout) view.findViewById(R.id.root);
		rllayoutBottom = (RelativeLayout) view.findViewById(R.id.bottom);
		mFat = (TextView) view.findViewById(R.id.fat);
		mFatUnit = (TextView) view.findViewById(R.id.fat_unit);
		mMuscle = (TextView) view.findViewById(R.id.muscle);
		mMuscleUnit = (TextView) view.findViewById(R.id.muscle_unit);
		mWeightHeth = (TextView)view.findViewById(R.id.weight_heth);
		mWeightUnitHeth = (TextView)view.findViewById(R.id.weight_unit_heth);
		mWeight = (TextView) view.findViewById(R.id.weight);
		mWeightUnit = (TextView) view.findViewById(R.id.weight_unit);
		mSketeton = (TextView) view.findViewById(R.id.sketeton);
		mSketetonUnit = (TextView) view.findViewById(R.id.sketeton_unit);
		mWater = (TextView) view.findViewById(R.id.water);
		mWaterUnit = (TextView) view.findViewById(R.id.water_unit);
		mCalorie = (TextView) view.findViewById(R.id.calorie);
		mCalorieUnit = (TextView) view.findViewById(R.id.calorie_unit);
		delView = (TextView) view.findViewById(R.id.del);

		axisView = (AxisView) view.findViewById(R.id.axis_view);
		txtNoData = (TextView) view.findViewById(R.id.txt_no_data);


		TextView weightUnitTxt = (TextView) view.findViewById(R.id.weight_unit_txt);
		TextView weightUnitTxtHeth = (TextView) view.findViewById(R.id.weight_unit_txt_heth);
		TextView waterUnitTxt = (TextView) view.findViewById(R.id.water_unit_txt);
		TextView sketetonUnitTxt = (TextView) view.findViewById(R.id.sketeton_unit_txt);
		TextView fatUnitTxt = (TextView) view.findViewById(R.id.fat_unit_txt);
		TextView calorieUnitTxt = (TextView) view.findViewById(R.id.calorie_unit_txt);
		TextView muscleUnitTxt = (TextView) view.findViewById(R.id.muscle_unit_txt);
		if (TextUtils.isEmpty(historyActivity.strIsFrom)){
			weightUnitTxt.setVisibility(View.VISIBLE);
			waterUnitTxt.setVisibility(View.VISIBLE);
			sketetonUnitTxt.setVisibility(View.VISIBLE);
			fatUnitTxt.setVisibility(View.VISIBLE);
			calorieUnitTxt.setVisibility(View.VISIBLE);
			muscleUnitTxt.setVisibility(View.VISIBLE);
			fatTxtLayout.setVisibility(View.VISIBLE);
			muscleTxtLayout.setVisibility(View.VISIBLE);
			weightTxtLayout.setVisibility(View.VISIBLE);
			sketetonTxtLayout.setVisibility(View.VISIBLE);
			waterTxtLayout.setVisibility(View.VISIBLE);
			calorieTxtLayout.setVisibility(View.VISIBLE);

			weightTxtLayoutHeth.setVisibility(View.GONE);
			weightUnitTxtHeth.setVisibility(View.GONE);
		}else if ("HethMainActivity".equals(historyActivity.strIsFrom)){
			weightUnitTxt.setVisibility(View.GONE);
			waterUnitTxt.setVisibility(View.GONE);
			sketetonUnitTxt.setVisibility(View.GONE);
			fatUnitTxt.setVisibility(View.GONE);
			calorieUnitTxt.setVisibility(View.GONE);
			muscleUnitTxt.setVisibility(View.GONE);
			fatTxtLayout.setVisibility(View.GONE);
			muscleTxtLayout.setVisibility(View.GONE);
			weightTxtLayout.setVisibility(View.GONE);
			sketetonTxtLayout.setVisibility(View.GONE);
			waterTxtLayout.setVisibility(View.GONE);
			calorieTxtLayout.setVisibility(View.GONE);

			weightTxtLayoutHeth.setVisibility(View.VISIBLE);
			weightUnitTxtHeth.setVisibility(View.VISIBLE);
		}
	}


	private void initDatas() {
		historyActivity=(HistoryActivity)getActivity();
	}


	/**
	 * Point drawables are set only while attached. A tap on a point whose index differs from
	 * pointIndex scrolls to it, stores the index and refills the panel; tapping the same index
	 * again does nothing.
	 */
	private void initWeightChart() {
		weightView = (LineChartView) view.findViewById(R.id.weight_chart);
		if (getActivity() != null) {
			weightView.setPoint(getActivity(), R.drawable.icon_weight_frame, R.drawable.icon_weight_frame_focus);
		}
		weightView.setViewportChangeListener(new ViewportChangeListener() {

			@Override
			public void onViewportChanged(Viewport newViewport) {
			}
		});
		weightView.setOnValueTouchListener(new LineChartOnValueSelectListener() {

			@Override
			public void onValueSelected(int lineIndex, int pointIndex,
										PointValue value) {
				LogX.d("Tag", "onValueSelected:pointIndex=" + pointIndex + ";this.pointIndex=" + HistoryFragment.this.pointIndex);
				// pointIndex is shared with the fat chart, so a point with the index last chosen
				// on either chart is ignored here.
				if (pointIndex != HistoryFragment.this.pointIndex) {
					weightView.moveTo(value.getX(), value.getY());
					HistoryFragment.this.pointIndex = pointIndex;
					setOtherInfo(pointIndex);
				}
			}

			@Override
			public void onValueDeselected() {

			}
		});
	}

	/**
	 * Same behaviour as the weight chart, on the fat chart view.
	 */
	private void initFatChart() {
		fatView = (LineChartView) view.findViewById(R.id.fat_chart);
		if (getActivity() != null) {
			fatView.setPoint(getActivity(), R.drawable.icon_weight_frame, R.drawable.icon_weight_frame_focus);
		}
		fatView.setViewportChangeListener(new ViewportChangeListener() {

			@Override
			public void onViewportChanged(Viewport newViewport) {
			}
		});
		fatView.setOnValueTouchListener(new LineChartOnValueSelectListener() {

			@Override
			public void onValueSelected(int lineIndex, int pointIndex,
										PointValue value) {
				if (pointIndex != HistoryFragment.this.pointIndex) {
					fatView.moveTo(value.getX(), value.getY());
					HistoryFragment.this.pointIndex = pointIndex;
					setOtherInfo(pointIndex);
				}
			}

			@Override
			public void onValueDeselected() {

			}
		});
	}


	/**
	 * Plots data1 of each record at x equal to its list index, with blank x labels and a fixed
	 * left axis, then turns off automatic viewport calculation so the viewports set below are
	 * kept.
	 */
	private void setWeightChart(List<HistoryData> historys) {
		weightView.cancelDataAnimation();
		int len = historys.size();
		List<AxisValue> axisXValues = new ArrayList<AxisValue>();
		List<PointValue> values = new ArrayList<PointValue>();

		for (int i = 0; i < len; i++) {
			PointValue pointValue = new PointValue(i, historys.get(i)
					.getData1());

			LogX.d(TAG, "historys.get(" + i + ")" + historys.get(i).getData1());
			values.add(pointValue);
			AxisValue axisValue = new AxisValue(i).setLabel("");

			axisXValues.add(axisValue);
		}
		Line line = new Line(values);
		line.setColor(Color.parseColor("#29CCCC")).setCubic(true)
				.setStrokeWidth(1);

		List<Line> lines = new ArrayList<Line>();
		lines.add(line);

		LineChartData lineChartData = new LineChartData(lines);

		lineChartData.setAxisXBottom(new Axis(axisXValues).setHasLines(true).setHasSeparationLine(false).setTextSize(0).setTextColor(Color.parseColor("#999999")).setLineColor(Color.parseColor("#29CCCC")));

		lineChartData.setAxisYLeft(new Axis().setHasLines(false).setHasSeparationLine(false));
		lineChartData.getAxisYLeft().setAutoGenerated(false);
		weightView.setLineChartData(lineChartData);

		weightView.setViewportCalculationEnabled(false);

		// Round the vertical range outward to whole tens, with extra headroom on top
		float left = -4f;
		// Example: maxYWeight 63.4 gives (6 + 1) * 10 + 10 = 80; minYWeight 57.2 gives a bottom of
		// 50.
		float top = ((int) (maxYWeight / 10) + 1) * 10 + 10;
		// The maximum viewport spans x from -4 to len + 3, so scrolling can go a few slots past
		// the first and last points.
		float right = len + 3;
		float bottom = (int) (minYWeight / 10) * 10;
		// A negative minimum, e.g. -15, truncates to -10 and is clamped to 0 here.
		if (bottom <= 0) {
			bottom = 0f;
		}
		Viewport v1 = new Viewport(left, top, right, bottom);

		weightView.setMaximumViewport(v1);
		// Initial window from x -1 to 6.5, about seven points wide, at the full vertical range.
		Viewport v = new Viewport(-1f, top, 6.5f, bottom);
		weightView.setCurrentViewport(v);
		LogX.d("setWeightChart", "maxYWeight =" + maxYWeight
				+ "minYWeight =" + minYWeight);
		// Zoom is off, so only scrolling changes the visible window.
		weightView.setZoomEnabled(false);
	}

	/**
	 * Plots data2 only for records with positive fat, but keeps each record's list index as x, so
	 * points stay aligned with the period lists read by setOtherInfo.
	 */
	private void setFatChart(List<HistoryData> historys) {
		fatView.cancelDataAnimation();
		// The bounds come from getFatY, which reads drarebexUserNew, so refresh must have stored a
		// user first.
		Map<String, Object> axisMap = getFatY();
		float min = (float) axisMap.get("minY");
		float max = (float) axisMap.get("maxY");
		LogX.d(TAG, "minY = " + min + "maxY = " + max);
		int len = historys.size();
		List<AxisValue> axisXValues = new ArrayList<AxisValue>();
		List<PointValue> values = new ArrayList<PointValue>();
		boolean isFat = true;
		for (int i = 0; i < len; i++) {
			float fat = historys.get(i).getData2();
			// Any record without a positive fat value lowers the bottom bound to -2 and adds no
			// point.
			if (fat <= 0) {
				min = -2;
				continue;
			}
			PointValue pointValue = new PointValue(i, fat);
			values.add(pointValue);
			AxisValue axisValue = new AxisValue(i).setLabel("");
			isFat = false;
			axisXValues.add(axisValue);
		}
		// isFat stays true when no record has a positive fat value, including an empty list; then
		// the chart area is hidden and the no-data text shown.
		if (isFat) {
			mLlayoutRoot.setVisibility(View.GONE);
			axisView.setVisibility(View.GONE);
			txtNoData.setVisibility(View.VISIBLE);
			rllayoutBottom.setVisibility(View.GONE);
		} else {
			mLlayoutRoot.setVisibility(View.VISIBLE);
			axisView.setVisibility(View.VISIBLE);
			txtNoData.setVisibility(View.GONE);
			rllayoutBottom.setVisibility(View.VISIBLE);
		}


		Line line = new Line(values);
		line.setColor(Color.parseColor("#EE6087")).setCubic(true)
				.setStrokeWidth(1);

		List<Line> lines = new ArrayList<Line>();
		lines.add(line);

		LineChartData lineChartData = new LineChartData(lines);

		lineChartData.setAxisXBottom(new Axis(axisXValues).setHasLines(true)
				.setHasSeparationLine(false).setTextColor(Color.parseColor("#999999"))
				.setTextSize(0).setLineColor(Color.parseColor("#E0E0E0")));

		lineChartData.setAxisYLeft(new Axis().setHasLines(false)
				.setHasSeparationLine(false));
		lineChartData.getAxisYLeft().setAutoGenerated(false);
		fatView.setLineChartData(lineChartData);

		fatView.setViewportCalculationEnabled(false);

		// Bounds come straight from getFatY: 0 to 60 for gender 0 or 1, and 0 for both otherwise.
		float left = -4f;
		float top = max;
		float right = len + 3;
		float bottom = min;
		Viewport v1 = new Viewport(left, top, right, bottom);

		fatView.setMaximumViewport(v1);
		Viewport v = new Viewport(-1f, top,  6.5f, bottom);
		fatView.setCurrentViewport(v);

		fatView.setZoomEnabled(false);
	}

	/**
	 * Returns the map's values in insertion order, or a new empty list for a null or empty map.
	 */
	private List<HistoryData> map2List(LinkedHashMap<String, HistoryData> rMap) {
		List<HistoryData> list = new ArrayList<HistoryData>();
		if (null == rMap || rMap.size() == 0) {
			return list;
		}
		Set<String> set = rMap.keySet();
		for (String key : set) {
			list.add(rMap.get(key));
		}
		return list;
	}

	/**
	 * Selects the given point on the only line; an index past the end, such as 0 on an empty
	 * chart, leaves nothing selected.
	 */
	private void setWeightChartSelected(int pointIndex) {
		SelectedValue sv = new SelectedValue();
		sv.setFirstIndex(0);
		List<PointValue> values = weightView.getLineChartData().getLines().get(0).getValues();
		if (pointIndex >= values.size()) {
			return;
		}
		sv.setSecondIndex(pointIndex);
		weightView.selectValue(sv);
	}

	/**
	 * The fat line holds only plotted points, so the index is compared with that count: fat values
	 * 20, 0, 22 give two points, and index 2 selects nothing.
	 */
	private void setFatChartSelected(int pointIndex) {
		SelectedValue sv = new SelectedValue();
		sv.setFirstIndex(0);
		List<PointValue> values = fatView.getLineChartData().getLines().get(0).getValues();
		if (pointIndex >= values.size()) {
			return;
		}
		sv.setSecondIndex(pointIndex);
		fatView.selectValue(sv);
	}

	/**
	 * Takes the record at index from the list for the current period, or a blank HistoryData when
	 * out of range, builds the date label, stores it as mOtherInfo and fills each reading. The
	 * early return matters because getResources below needs an attached fragment.
	 */
	private void setOtherInfo(int index) {
		if (isFinishing()) {
			return;
		}

		HistoryData data = new HistoryData();
		String date = "";
		if (TIME_TAG.DAY.equals(time_tag)) {
			if (days.size() > index) {
				data = days.get(index);
			}
			// getLeftLabel serves only as a non-empty test here; the label is rebuilt from the
			// parsed date as month and day.
			date = getLeftLabel(data.getReportTimeStr());
			Calendar calendar = null;
			if (!TextUtils.isEmpty(date)) {
				calendar = Calendar.getInstance();
				calendar.setTime(DateUtil.parse(data.getReportTimeStr(),
						"yyyy-MM-dd"));
				int month = calendar.get(Calendar.MONTH) + 1;
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				date = month + "月" + day + "日";
			}
		} else if (TIME_TAG.MONTH.equals(time_tag)) {
			if (months.size() > index) {
				data = months.get(index);
			}
			// Month view labels the record with its year and month.
			date = getLeftLabel(data.getReportTimeStr());
			Calendar calendar = null;
			if (!TextUtils.isEmpty(date)) {
				calendar = Calendar.getInstance();
				calendar.setTime(DateUtil.parse(data.getReportTimeStr(),
						"yyyy-MM-dd"));
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH) + 1;
				date = year + "年" + month + "月";
			}
		} else if (TIME_TAG.WEEK.equals(time_tag)) {
			if (weeks.size() > index) {
				data = weeks.get(index);
			}
			// getLeftLabel returns "" for WEEK, so the report time is tested directly; the week
			// number comes from Calendar.WEEK_OF_MONTH.
			if (!TextUtils.isEmpty(data.getReportTimeStr())) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(DateUtil.parse(data.getReportTimeStr(),
						"yyyy-MM-dd"));
				int weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);
				int month = calendar.get(Calendar.MONTH) + 1;
				date = month + "月" + "第" + weekOfMonth + "周";
			}
		}
		weightDate.setText(date);
		String noData = getResources().getString(R.string.no_data);
		mOtherInfo = data;

		// Weight goes to whichever row matches strIsFrom. When missing, only a row that is
		// currently shown gets the no_data text, since isShown needs the view and its ancestors
		// visible.
		String strWeight = data.getData1() * 1.0f + "";
		if (!isEmpty(strWeight) && data.getData1()> 0) {
			if (TextUtils.isEmpty(historyActivity.strIsFrom)){
				mWeight.setText(strWeight);
				mWeightUnit.setVisibility(View.VISIBLE);
				weightTxtLayout.setVisibility(View.VISIBLE);
				weightTxtLayoutHeth.setVisibility(View.GONE);
			}else if ("HethMainActivity".equals(historyActivity.strIsFrom)){
				mWeightHeth.setText(strWeight);
				mWeightUnitHeth.setVisibility(View.VISIBLE);
				weightTxtLayout.setVisibility(View.GONE);
				weightTxtLayoutHeth.setVisibility(View.VISIBLE);
			}
		} else {
			if (weightTxtLayout.isShown()) {
				mWeight.setText(noData);
				mWeightUnit.setVisibility(View.GONE);
			}
			if (weightTxtLayoutHeth.isShown()) {
				mWeightHeth.setText(noData);
				mWeightUnitHeth.setVisibility(View.GONE);
			}
		}
		// Fat, water, skeleton, muscle and calorie come from data2, data3, data4, data6 and data5;
		// each shows no_data and hides its unit unless the value is positive.
		String strFat = data.getData2() + "";
		if (!isEmpty(strFat) && data.getData2() > 0) {
			mFat.setText(strFat);
			mFatUnit.setVisibility(View.VISIBLE);
		} else {
			mFat.setText(noData);
			mFatUnit.setVisibility(View.GONE);
		}
		String strWater = data.getData3() + "";
		if (!isEmpty(strWater) && data.getData3() > 0) {
			mWater.setText(strWater);
			mWaterUnit.setVisibility(View.VISIBLE);
		} else {
			mWater.setText(noData);
			mWaterUnit.setVisibility(View.GONE);
		}
		String strSketeton = data.getData4() + "";
		if (!isEmpty(strSketeton) && data.getData4() > 0) {
			mSketeton.setText(strSketeton);
			mSketetonUnit.setVisibility(View.VISIBLE);
		} else {
			mSketeton.setText(noData);
			mSketetonUnit.setVisibility(View.GONE);
		}

		String strMuscle = data.getData6() + "";
		if (!isEmpty(strMuscle) && data.getData6() > 0) {
			mMuscle.setText(strMuscle);
			mMuscleUnit.setVisibility(View.VISIBLE);
		} else {
			mMuscle.setText(noData);
			mMuscleUnit.setVisibility(View.GONE);
		}
		String strCalorie = data.getData5() + "";
		if (!isEmpty(strCalorie) && data.getData5() > 0) {
			mCalorie.setText(strCalorie);
			mCalorieUnit.setVisibility(View.VISIBLE);
		} else {
			mCalorie.setText(noData);
			mCalorieUnit.setVisibility(View.GONE);
		}
	}

	/**
	 * True for null, empty, "0" or "0.0"; a zero float concatenated to a string yields "0.0", so
	 * it is caught here as well as by the callers' positive checks.
	 */
	private boolean isEmpty(String num) {
		return TextUtils.isEmpty(num) || "0".equals(num) || "0.0".equals(num);
	}

	/**
	 * Expects a "yyyy-MM-dd" prefix: gives the month digits in day view, the year in month view,
	 * and "" for week or no tag.
	 */
	private String getLeftLabel(String date) {
		if (TextUtils.isEmpty(date)) {
			return "";
		}
		String result = "";
		if (time_tag == TIME_TAG.DAY) {
			result = date.substring(5, 7);
		} else if (time_tag == TIME_TAG.MONTH) {
			result = date.substring(0, 4);
		}
		return result;
	}

	/**
	 * Gives the day digits in day view, the month in month view and the year in week view, again
	 * from a "yyyy-MM-dd" prefix.
	 */
	private String getXLabel(String date) {
		if (TextUtils.isEmpty(date)) {
			return "";
		}
		String result = "";
		if (time_tag == TIME_TAG.DAY) {
			result = date.substring(8, 10);
		} else if (time_tag == TIME_TAG.MONTH) {
			result = date.substring(5, 7);
		} else if (time_tag == TIME_TAG.WEEK) {
			result = date.substring(0, 4);
		}
		return result;
	}

	/**
	 * Groups the records by day (first 10 characters), month (first 7) and week of month, keeping
	 * the last record of each group. On the weight tab the range check uses the range of this same
	 * list, so only non-positive weights are dropped. On the fat tab values outside getFatY's
	 * bounds are dropped, which for a gender other than 0 or 1 means every positive fat value.
	 */
	public void groupHistory(List<HistoryData> horListAll) {
		LinkedHashMap<String, HistoryData> rDay = new LinkedHashMap<String, HistoryData>();
		LinkedHashMap<String, HistoryData> rMonth = new LinkedHashMap<String, HistoryData>();
		LinkedHashMap<String, HistoryData> rWeek = new LinkedHashMap<String, HistoryData>();

		// An empty or null input clears all three lists but leaves the weight range as it was.
		if (null == horListAll || horListAll.size() == 0) {
			days = new ArrayList<HistoryData>();
			months = new ArrayList<HistoryData>();
			weeks = new ArrayList<HistoryData>();
			return;
		}
		List<Float> weights = getMinMaxY(horListAll);
		minYWeight = weights.get(0);
		maxYWeight = weights.get(1);
		LogX.d(TAG,"minYWeight = " + minYWeight + "maxYWeight = " + maxYWeight);
		Map<String,Object> mapFat = getFatY();
		float minFat = (float) mapFat.get("minY");
		float maxFat = (float) mapFat.get("maxY");
		for (int i = 0; i < horListAll.size(); i++) {
			HistoryData historyData = horListAll.get(i);
			float weight = historyData.getData1();
			float fat = historyData.getData2();
			LogX.d(TAG,"weight = " + weight + "fat = " + fat);
			String reportTime = historyData.getReportTimeStr();
			if (TAB_FLAG.WEIGHT.equals(tab_flag)) {
				if (weight <= 0 || weight < minYWeight || weight > maxYWeight) {
					continue;
				}
			} else if (TAB_FLAG.FAT.equals(tab_flag)) {
				if (fat <= 0 || fat < minFat || fat > maxFat) {
					continue;
				}
			}
			// Records without at least a "yyyy-MM-dd" prefix are skipped, since the substrings
			// below need it.
			if (TextUtils.isEmpty(reportTime) || reportTime.length() < 10) {
				continue;
			}
			String date = reportTime.substring(0, 10);
			String month = reportTime.substring(0, 7);
			// Week key is the "yyyy-MM" prefix, a dash and the week number, so the second week of
			// a month keys as that month plus "-2".
			String week = month + "-" + DateUtil.getWeekOfMonth(date);

			// Later records overwrite earlier ones, so each group keeps its last record
			rDay.put(date, historyData);
			rMonth.put(month, historyData);
			rWeek.put(week, historyData);
		}
		days = map2List(rDay);
		months = map2List(rMonth);
		weeks = map2List(rWeek);
	}

	/**
	 * Returns [min, max] of data1, or [0, 0] for a null or empty list. drarebexUserNew must be set,
	 * since its birthday is read below.
	 */
	private List<Float> getMinMaxY(List<HistoryData> historys) {
		List<Float> list = new ArrayList<Float>();
		if (null == historys||historys.size()==0) {
			list.add(0F);
			list.add(0f);
			return list;
		}
		// Seeding from the first element keeps min and max right when all values are negative or
		// all above zero.
		float min = historys.get(0).getData1();
		float max = min;
		for (int i = 0; i < historys.size(); i++) {
			float weight = historys.get(i).getData1();
			if (weight < min) {
				min = weight;
			}
			if (weight > max) {
				max = weight;
			}
		}
		DateUtil.getMyAge(drarebexUserNew.getBirthday());
		min *= 1 ;
		max *= 1 ;
		list.add(min);
		list.add(max);
		return list;
	}


	/**
	 * Needs view, so it must follow onCreateView. It shows the matching chart container, sets axis
	 * labels to the weight range or a fixed 59.9 to 0, then returns to the day view, which
	 * rebuilds the chart. The grouped lists are not rebuilt here and keep the filter of the tab
	 * active at the last groupHistory call.
	 */
	public void setTabFlag(TAB_FLAG tabFlag) {
		tab_flag = tabFlag;
		if (TAB_FLAG.WEIGHT.equals(tab_flag)) {
			view.findViewById(R.id.weight_root).setVisibility(View.VISIBLE);
			view.findViewById(R.id.fat_root).setVisibility(View.GONE);
			axisView.setMaxAndMinValue(maxYWeight, minYWeight);
		} else if (TAB_FLAG.FAT.equals(tab_flag)) {
			view.findViewById(R.id.weight_root).setVisibility(View.GONE);
			view.findViewById(R.id.fat_root).setVisibility(View.VISIBLE);
			axisView.setMaxAndMinValue(59.9f, 0);
		}
		setDaySelected();
	}

	/**
	 * The user is stored first because groupHistory reads it through getFatY. Visibility follows
	 * the raw list; setFatChart may hide the chart again when no fat values are positive.
	 */
	public void refresh(List<HistoryData> horList, UserInfo user) {
		this.drarebexUserNew = user;
		groupHistory(horList);
		if (null != horList && horList.size() != 0) {
			mLlayoutRoot.setVisibility(View.VISIBLE);
			axisView.setVisibility(View.VISIBLE);
			rllayoutBottom.setVisibility(View.VISIBLE);
			txtNoData.setVisibility(View.GONE);

		} else {
			mLlayoutRoot.setVisibility(View.GONE);
			axisView.setVisibility(View.GONE);
			rllayoutBottom.setVisibility(View.GONE);
			txtNoData.setVisibility(View.VISIBLE);
		}
		axisView.setMaxAndMinValue(maxYWeight, minYWeight);
		setDaySelected();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.fat_txt_layout) {
			startHealthActivity(1);
		} else if (id == R.id.muscle_txt_layout) {
			startHealthActivity(5);
		} else if (id == R.id.weight_txt_layout || id == R.id.weight_txt_layout_heth) {
			startHealthActivity(0);
		} else if (id == R.id.sketeton_txt_layout) {
			startHealthActivity(3);
		} else if (id == R.id.water_txt_layout) {
			startHealthActivity(2);
		} else if (id == R.id.calorie_txt_layout) {
			startHealthActivity(4);
		} else if (id == R.id.del) {
			doDel();
		}
	}

	/**
	 * Page numbers sent are 1 weight, 2 fat, 3 water, 4 skeleton, 5 calorie, 6 muscle. isFrom is
	 * forwarded only for the two known strIsFrom values; any other adds no isFrom extra.
	 */
	private void startHealthActivity(int index) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), HealthActivity.class);
		intent.putExtra(HistoryData.class.getName(), mOtherInfo);
		intent.putExtra(UserInfo.class.getName(), drarebexUserNew);
		intent.putExtra("pageIndex", index + 1);
		if (TextUtils.isEmpty(historyActivity.strIsFrom)){
			intent.putExtra("isFrom","");
		}else if ("HethMainActivity".equals(historyActivity.strIsFrom)){
			intent.putExtra("isFrom","HethMainActivity");
		}
		startActivity(intent);
	}

	/**
	 * Only the day view shows the delete button, since doDel looks records up in days. Selects the
	 * last item: 5 days gives index 4, and an empty list gives 0, which setCurrentItem treats as
	 * out of range.
	 */
	public void setDaySelected() {
		time_tag = TIME_TAG.DAY;
		tabSelected(dayTabView);
		tabUnselected(monthTabView);
		tabUnselected(yearTabView);
		showDel();
		List<Float> minMax = getMinMaxY(days);
		minYWeight = minMax.get(0);
		maxYWeight = minMax.get(1);
		axisView.setMaxAndMinValue(maxYWeight, minYWeight);
		int currentItem = days.size();
		if (currentItem > 0) {
			currentItem--;
		}
		setCurrentItem(days, currentItem);
	}

	/**
	 * Month view hides delete and selects the last month.
	 */
	public void setMonthSelected() {
		time_tag = TIME_TAG.MONTH;
		tabSelected(monthTabView);
		tabUnselected(dayTabView);
		tabUnselected(yearTabView);
		hideDel();
		List<Float> minMax = getMinMaxY(months);
		minYWeight = minMax.get(0);
		maxYWeight = minMax.get(1);
		axisView.setMaxAndMinValue(maxYWeight, minYWeight);
		int currentItem = months.size();
		if (currentItem > 0) {
			currentItem--;
		}
		setCurrentItem(months, currentItem);
	}

	/**
	 * Despite its name this selects TIME_TAG.WEEK and the weeks list, styling yearTabView as
	 * active.
	 */
	public void setYearSelected() {
		time_tag = TIME_TAG.WEEK;
		tabSelected(yearTabView);
		tabUnselected(dayTabView);
		tabUnselected(monthTabView);
		List<Float> minMax = getMinMaxY(weeks);
		minYWeight = minMax.get(0);
		maxYWeight = minMax.get(1);
		axisView.setMaxAndMinValue(maxYWeight, minYWeight);
		hideDel();
		int currentItem = weeks.size();
		if (currentItem > 0) {
			currentItem--;
		}
		setCurrentItem(weeks, currentItem);
	}

	/**
	 * Rebuilds the chart for the active tab, selects and scrolls to currentItem if it is a plotted
	 * point, and fills the panel from the same index.
	 */
	private void setCurrentItem(List<HistoryData> historys, int currentItem) {
		if (TAB_FLAG.WEIGHT.equals(tab_flag)) {
			setWeightChart(historys);
			setWeightChartSelected(currentItem);
			List<PointValue> values = weightView.getLineChartData().getLines().get(0).getValues();
			if (currentItem < values.size()) {
				PointValue pointValue = values.get(currentItem);
				weightView.moveTo(pointValue.getX(), pointValue.getY());
			}
			setOtherInfo(currentItem);
		} else if (TAB_FLAG.FAT.equals(tab_flag)) {
			setFatChart(historys);
			setFatChartSelected(currentItem);
			List<PointValue> values1 = fatView.getLineChartData().getLines().get(0).getValues();
			if (currentItem < values1.size()) {
				PointValue pointValue = values1.get(currentItem);
				fatView.moveTo(pointValue.getX(), pointValue.getY());
			}
			setOtherInfo(currentItem);
		}
	}

	/**
	 * True with no host, a finishing host or a detached fragment; UI updates return early in those
	 * cases.
	 */
	private boolean isFinishing() {

		return (getActivity() == null || getActivity().isFinishing() || isDetached());
	}

	// Maps a value onto the chart's Y scale by interpolating between the labelled axis steps
	private float getPointY(float minY, float maxY, List<AxisValue> axisYValues, float value) {
		// Example with labels 0.0, 16.1, 20.6, 25.1, 30.6 at 0, 12, 24, 36, 48 and range 0 to 60:
		// value 18 falls after 16.1, so index 1 and the result is 12 + 12 * 1.9 / 4.5, about
		// 17.07. Labels must parse as floats.
		float result = 0;
		if (axisYValues == null || axisYValues.size() == 0) {
			return result;
		}
		float interval = ((maxY - minY) * 1f / 5);
		int index = -1;
		for (int i = 0; i < axisYValues.size(); i++) {
			float axisY = Float.valueOf(String.valueOf(axisYValues.get(i).getLabel()));
			if (axisY > value) {
				index = i - 1;
				break;
			} else if (axisY == value) {
				index = i;
				break;
			}
		}
		// A value above every label, e.g. 40, takes the last step: min 30.6, max falls back to
		// maxY 60, giving 48 + 12 * 9.4 / 29.4, about 51.84.
		if (index == -1) {
			index = axisYValues.size() - 1;
		}
		float min = 0;
		if (axisYValues.size() > index && index >= 0) {
			min = Float.valueOf(String.valueOf(axisYValues.get(index).getLabel()));
		}
		float max = maxY;
		if (axisYValues.size() > (index + 1) && (index + 1) >= 0) {
			max = Float.valueOf(String.valueOf(axisYValues.get(index + 1).getLabel()));
		} else if (axisYValues.size() != (index + 1)) {
			max = 0;
		}
		float rangeValue = max - min;
		float rangePoint = interval;
		float resultValue = 0;
		if (rangeValue != 0) {
			resultValue = rangePoint * (value - min) / rangeValue;
		}
		result = axisYValues.get(index).getValue() + resultValue;
		return result;
	}

	// Body fat scale: band boundaries depend on age (up to 30 or older) and gender
	private Map<String, Object> getFatY() {
		int age = DateUtil.getMyAge(drarebexUserNew.getBirthday());
		int gender = drarebexUserNew.getGender();
		Map<String, Object> map = new HashMap<String, Object>();
		List<AxisValue> axisYList = new ArrayList<AxisValue>();
		float maxY = 0, minY = 0;
		if (age <= 30) {
			if (gender == 0) {
				minY = 0;
				maxY = 60;
				axisYList.add(new AxisValue(0f).setLabel("0.0")
						.setColor(Color.parseColor("#6637DE")).setFillColor(Color.parseColor("#E0D7F8")));
				axisYList.add(new AxisValue(12f).setLabel("16.1")
						.setColor(Color.parseColor("#00B4FF")).setFillColor(Color.parseColor("#CCF0FF")));
				axisYList.add(new AxisValue(24f).setLabel("20.6")
						.setColor(Color.parseColor("#8CD01C")).setFillColor(Color.parseColor("#E8F6D2")));
				axisYList.add(new AxisValue(36f).setLabel("25.1")
						.setColor(Color.parseColor("#FAB23A")).setFillColor(Color.parseColor("#FEF0D8")));
				axisYList.add(new AxisValue(48f).setLabel("30.6")
						.setColor(Color.parseColor("#FB3939")).setFillColor(Color.parseColor("#FED7D7")));
			} else if (gender == 1) {
				minY = 0;
				maxY = 60;
				axisYList.add(new AxisValue(0f).setLabel("0.0")
						.setColor(Color.parseColor("#6637DE")).setFillColor(Color.parseColor("#E0D7F8")));
				axisYList.add(new AxisValue(12f).setLabel("11.1")
						.setColor(Color.parseColor("#00B4FF")).setFillColor(Color.parseColor("#CCF0FF")));
				axisYList.add(new AxisValue(24f).setLabel("15.6")
						.setColor(Color.parseColor("#8CD01C")).setFillColor(Color.parseColor("#E8F6D2")));
				axisYList.add(new AxisValue(36f).setLabel("20.1")
						.setColor(Color.parseColor("#FAB23A")).setFillColor(Color.parseColor("#FEF0D8")));
				axisYList.add(new AxisValue(48f).setLabel("24.6")
						.setColor(Color.parseColor("#FB3939")).setFillColor(Color.parseColor("#FED7D7")));
			}
		} else {
			if (gender == 0) {
				minY = 0;
				maxY = 60;
				axisYList.add(new AxisValue(0f).setLabel("0.0")
						.setColor(Color.parseColor("#6637DE")).setFillColor(Color.parseColor("#E0D7F8")));
				axisYList.add(new AxisValue(12f).setLabel("20.1")
						.setColor(Color.parseColor("#00B4FF")).setFillColor(Color.parseColor("#CCF0FF")));
				axisYList.add(new AxisValue(24f).setLabel("25.1")
						.setColor(Color.parseColor("#8CD01C")).setFillColor(Color.parseColor("#E8F6D2")));
				axisYList.add(new AxisValue(36f).setLabel("30.1")
						.setColor(Color.parseColor("#FAB23A")).setFillColor(Color.parseColor("#FEF0D8")));
				axisYList.add(new AxisValue(48f).setLabel("35.0")
						.setColor(Color.parseColor("#FB3939")).setFillColor(Color.parseColor("#FED7D7")));
			} else if (gender == 1) {
				minY = 0;
				maxY = 60;
				axisYList.add(new AxisValue(0f).setLabel("0.0")
						.setColor(Color.parseColor("#6637DE")).setFillColor(Color.parseColor("#E0D7F8")));
				axisYList.add(new AxisValue(12f).setLabel("15.1")
						.setColor(Color.parseColor("#00B4FF")).setFillColor(Color.parseColor("#CCF0FF")));
				axisYList.add(new AxisValue(24f).setLabel("19.6")
						.setColor(Color.parseColor("#8CD01C")).setFillColor(Color.parseColor("#E8F6D2")));
				axisYList.add(new AxisValue(36f).setLabel("24.1")
						.setColor(Color.parseColor("#FAB23A")).setFillColor(Color.parseColor("#FEF0D8")));
				axisYList.add(new AxisValue(48f).setLabel("28.6")
						.setColor(Color.parseColor("#FB3939")).setFillColor(Color.parseColor("#FED7D7")));
			}
		}
		map.put("minY", minY);
		map.put("maxY", maxY);
		map.put("axisYValues", axisYList);
		return map;
	}

	/**
	 * Needs a network connection and a day record at pointIndex with a non-empty id; the request
	 * is sent only after the confirmation dialog's delete callback.
	 */
	private void doDel() {
		if (!UIHelper.isNetworkConnected(historyActivity)) {
			Toast.makeText(historyActivity, getResources().getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();
			return;
		}
		if (days == null || days.size() == 0 || pointIndex >= days.size()) {
			return;
		}
		final String recordId = days.get(pointIndex).getId();
		if (TextUtils.isEmpty(recordId)) {
			return;
		}
		HistoryDelDataDialog dialog = new HistoryDelDataDialog(historyActivity, R.style.AirDialog);
		dialog.setOnListener(new HistoryDelDataDialog.OnListener() {
			@Override
			public void onDel() {
				delReq(recordId);
			}
		});
		dialog.show();
	}

	/**
	 * Stores the id for delSuccess and shows progress. The callback posts its outcome through
	 * sendMsg, so the UI work runs in handleMessage on the handler's thread.
	 */
	private void delReq(String recordId){
		delRecordId = recordId;
		historyActivity.showProgressView();
		DelStatusRecordTask task = new DelStatusRecordTask();
		task.setId(DelStatusRecordTaskID);
		// The request body names the record and the scale (ActionConstants.MAC_ID).
		task.setHeadersTypeAndParamBody(2,recordId + ActionConstants.MAC_ID);
		task.setMacAndRecordId(ActionConstants.MAC_ID, recordId);
		task.setOnResultListener(new SuningNetTask.OnResultListener() {

			@Override
			public <T> void onResult(SuningNetTask<T> suningNetTask,
									 SuningNetResult result) {
				if (DelStatusRecordTaskID == suningNetTask.getId()) {
					if (result.isSuccess()) {
						String resultObj = (String) result.getData();
						parseDelStatusRecordResp(resultObj);
					} else {
						LogX.d(TAG,"----result.getErrorCode()=" + result.getErrorCode()
								+ ",----result.getErrorMessage()=" + result.getErrorMessage());
						// The error text rides on the message, but handleMessage shows a fixed
						// failure toast.
						sendMsg(result.getErrorMessage(),FAIL_CONNECT);
					}
				}
			}
		});
		task.execute();
	}
	/**
	 * Queues obj under code what on deleteHandler.
	 */
	public void sendMsg(Object object,int what) {
		Message msg = deleteHandler.obtainMessage();
		msg.what = what;
		msg.obj = object;
		deleteHandler.sendMessage(msg);
	}

	/**
	 * Code "0" counts as success; any other code, or a null parse result (Gson returns null for
	 * empty input), reports failure.
	 */
	private void parseDelStatusRecordResp(String resultObj) {
		ResBaseCommon resDelStatusRecord = new Gson().fromJson(resultObj, ResBaseCommon.class);
		if (resDelStatusRecord != null) {
			if ("0".equals(resDelStatusRecord.getCode())) {
				sendMsg(resDelStatusRecord,DEL_HISTORY_SUCCESS);
			} else {
				sendMsg(resDelStatusRecord.getMsg(),FAIL_CONNECT);
			}
		} else {
			sendMsg(null,FAIL_CONNECT);
		}
	}

	/**
	 * Tab views are null until initView runs, and styling is skipped then or when the host is
	 * finishing.
	 */
	private void tabSelected(TextView tabView) {
		if (null == tabView) {
			return;
		}
		if (isFinishing()) {
			return;
		}
		tabView.setBackgroundResource(R.drawable.corners_fill);
		tabView.setTextColor(getResources().getColor(R.color.color_FFFFFF));
	}

	private void tabUnselected(TextView tabView) {
		if (null == tabView) {
			return;
		}
		if (isFinishing()) {
			return;
		}
		tabView.setBackgroundResource(R.drawable.corners_empty);
		tabView.setTextColor(getResources().getColor(R.color.fat_scale_main_color));
	}

	/**
	 * Hands over the host's period tabs; until then, tab styling is skipped.
	 */
	public void initView(TextView dayTabView, TextView monthTabView, TextView yearTabView) {
		this.dayTabView = dayTabView;
		this.monthTabView = monthTabView;
		this.yearTabView = yearTabView;
	}

	private void showDel() {
		delView.setVisibility(View.VISIBLE);
	}

	private void hideDel() {
		delView.setVisibility(View.GONE);
	}

	/**
	 * Removes only the two delete-result codes; nothing else is posted to this handler.
	 */
	private void removeMessage() {
		if (deleteHandler==null){
			return;
		}
		if (deleteHandler.hasMessages(DEL_HISTORY_SUCCESS)) {
			deleteHandler.removeMessages(DEL_HISTORY_SUCCESS);
		}
		if (deleteHandler.hasMessages(FAIL_CONNECT)) {
			deleteHandler.removeMessages(FAIL_CONNECT);
		}
	}

	/**
	 * Removes the day record matching delRecordId from the host's full list, regroups, then clamps
	 * pointIndex into range: 4 with four days left becomes 3, and an empty list gives 0. It always
	 * redraws the day list, which is the only view with delete.
	 */
	public void delSuccess() {
		HistoryData delData = null;
		for (HistoryData d : days) {
			if (d.getId() != null && d.getId().equals(delRecordId)) {
				delData = d;
			}
		}
		if (delData != null) {
			historyActivity.getDatas().remove(delData);
		}
		groupHistory(historyActivity.getDatas());
		int len = days.size();
		int currentItem = pointIndex;
		if (currentItem >= len) {
			currentItem = len - 1;
		}
		if (currentItem < 0) {
			currentItem = 0;
		}
		setCurrentItem(days, currentItem);
	}



	/**
	 * Returning false also lets Handler's own handleMessage run, though it does nothing here.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case FAIL_CONNECT:
				historyActivity.hideProgressView();
				Toast.makeText(historyActivity, "删除失败", Toast.LENGTH_SHORT).show();
				break;
			case DEL_HISTORY_SUCCESS:
				historyActivity.hideProgressView();
				Toast.makeText(historyActivity, "删除成功", Toast.LENGTH_SHORT).show();
				delSuccess();
				if (onDelListener != null) {
					onDelListener.onDel();
				}
				break;
		}
		return false;
	}

}
