/*
 * Shows one body-measurement page: the value, unit and name from a HealthInfo, a row of range
 * names, a read-only SeekBar set to the entry's progress, the numeric boundaries under it, and
 * problem and tip texts. The HealthInfo and the page position arrive through the argument Bundle.
 * onCreate reads them, onCreateView inflates the layout and looks up every child view, and
 * onViewCreated fills those views. setData therefore depends on initView having run first, and it
 * returns without filling anything when no HealthInfo was supplied.
 */
package com.mivaro.bluetooth.omiyafatscale.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.mivaro.bluetooth.omiyafatscale.bean.HealthInfo;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.List;

public class IndexFragment extends Fragment {

    /**
     * Argument keys: HEALTH_KEY must hold a Serializable HealthInfo and POSITION_KEY an int;
     * initData reads both.
     */
    public static final String HEALTH_KEY = "health";
    public static final String POSITION_KEY = "position";

    /**
     * Stays 0 when there are no arguments or no position entry; it becomes the root view's id.
     */
    private int position = 0;
    private HealthInfo health;

    /**
     * Starting alpha given to the page view in onCreateView, so the page is created faded to 0.3
     * rather than fully opaque.
     */
    public static final float MIN_ALPHA = 0.3f;
    public static final float MAX_ALPHA = 1f;

    private View contentView;
    private RelativeLayout bgView;
    private TextView standardValueView; // 标准值
    private TextView standardValueUnitView; // 标准单位
    private TextView standardNameView; // 标准名称
    private LinearLayout rangeTipRootView; // 范围提示父布局,里面的子View直接添加进来
    private View lineTipBgView; // 线提示背景
    private SeekBar lineTipView; // 线提示
    private LinearLayout rangeTip2RootView; // 范围提示父布局,里面的子View直接添加进来
    private TextView problemView; // 键值对问题点
    private TextView problem2View; // 通用问题点
    private TextView tipView;// 提示

    public IndexFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView runs, so position is already known when the
        // root view's id is set.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not resolved against the
        // container.
        contentView = inflater.inflate(R.layout.fragment_omiya_index, null);
        // The root view's id is the page position, e.g. a page created with position 2 gets id 2.
        contentView.setId(position);
        contentView.setAlpha(MIN_ALPHA);
        initView();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so every view field assigned in initView is set
        // before setData writes to it.
        setData();
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing HEALTH_KEY leaves health null, which makes setData return at once.
            health = (HealthInfo) arguments.getSerializable(HEALTH_KEY);
            position = arguments.getInt(POSITION_KEY, 0);
        }
    }

    private void initView() {
        if (contentView == null) {
            return;
        }
        // Needs an attached activity for its assets; the loaded font is applied only to the large
        // value text.
        Typeface typeface = Typeface.createFromAsset(getActivity()
                .getAssets(), "fonts/firstpagetext.ttf");
        bgView = contentView.findViewById(R.id.bg);
        standardValueView = contentView.findViewById(R.id.standard_value);
        standardValueView.setTypeface(typeface);
        standardValueUnitView = contentView
                .findViewById(R.id.standard_value_unit);
        standardNameView = contentView.findViewById(R.id.standard_name);
        rangeTipRootView = contentView.findViewById(R.id.range_tip_root);
        lineTipBgView = contentView.findViewById(R.id.line_tip_bg);
        lineTipView = contentView.findViewById(R.id.line_tip);
        // Disabled so the SeekBar only displays health.getProgress() and cannot be dragged.
        lineTipView.setEnabled(false);
        rangeTip2RootView = contentView
                .findViewById(R.id.range_tip2_root);
        problemView = contentView.findViewById(R.id.problem);
        // The problem, secondary problem and tip texts get their sizes and extra line spacing from
        // ViewUtils helpers called with the current context, not from fixed dimension resources.
        problemView.setTextSize(ViewUtils.getFontSizeByHeight(getContext(), 26f));
        problemView.setLineSpacing(ViewUtils.getHightSize(getContext(), 10), 1f);
        problem2View = contentView.findViewById(R.id.problem2);
        problem2View.setTextSize(ViewUtils.getFontSizeByHeight(getContext(), 26f));
        problem2View.setLineSpacing(ViewUtils.getHightSize(getContext(), 10), 1f);
        tipView = contentView.findViewById(R.id.tip);
        tipView.setTextSize(ViewUtils.getFontSizeByHeight(getContext(), 22f));
        tipView.setLineSpacing(ViewUtils.getHightSize(getContext(), 10), 1f);
    }

    private void setData() {
        if (health == null) {
            return;
        }
        int key = health.getKey();
        // 背景
        int bg = health.getBg();
        bgView.setBackgroundResource(bg);
        // 标准值
        String value = health.getValue();
        standardValueView.setText(value);
        // 标准单位
        String valueUnit = health.getValueUnit();
        standardValueUnitView.setText(valueUnit);
        // 标准名称
        String standardName = health.getStandardName();
        standardNameView.setText(standardName);
        // 标准值颜色
        String valueColor = health.getValueColor();
        // A colour of "-1" keeps the layout's colours. Any other string goes to Color.parseColor,
        // which throws IllegalArgumentException for text that is not a colour such as "#FF8800"; a
        // valid colour recolours value, unit and name alike.
        if(!"-1".equals(valueColor)) {
            standardValueView.setTextColor(Color.parseColor(valueColor));
            standardValueUnitView.setTextColor(Color.parseColor(valueColor));
            standardNameView.setTextColor(Color.parseColor(valueColor));
        }
        // 范围提示
        List<String> rangeNames = health.getRangeNames();
        int rangeNameLen = rangeNames == null ? 0 : rangeNames.size();
        // Each range name gets a cell of width 0 and weight 1, so N names split the row into N
        // equal parts regardless of text length.
        for (int i = 0; i < rangeNameLen; i++) {
            // 提示文字
            View rangeTipView = LayoutInflater.from(getActivity()).inflate(R.layout.view_omiya_index_range_tip, null);
            TextView valueView = rangeTipView.findViewById(R.id.value);
            valueView.setText(rangeNames.get(i));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            rangeTipRootView.addView(rangeTipView, layoutParams);
        }
        // 提示背景
        int progressBg = health.getProgressBg();
        lineTipBgView.setBackgroundResource(progressBg);
        // 范围大小值
        int progress = health.getProgress();
        lineTipView.setProgress(progress);
        // 范围提示
        List<Integer> ranges = health.getRanges();
        int rangeLen = ranges == null ? 0 : ranges.size();
        for (int i = 0; i < rangeLen; i++) {
            String tipValue;
            // Key 7 shows the stored integers unchanged. Every other key divides by ten, e.g. 185
            // becomes "18.5", and the string then passes through HealthInfo.removeZero.
            if (key == 7) {
                tipValue = ranges.get(i) + "";
            } else {
                tipValue = ranges.get(i) * 1.0 / 10 + "";
            }
            tipValue = HealthInfo.removeZero(tipValue);
            // Keys 0, 5 and 7 get no unit suffix; all other keys append valueUnit.
            if (key != 0 && key != 5 && key != 7) {
                tipValue = tipValue + valueUnit;
            }
            // Traced for four ranges [a, b, c, d]: i=0 adds an empty spacer of weight 1.4; i=1
            // adds b's label and a spacer of weight 1.0; i=2 adds c's label and a spacer of weight
            // 1.4; i=3 only logs. The first and last values are never shown, and with exactly two
            // ranges no label appears at all.
            float weight;
            if (i == 0) {
                weight = 1.4f;
                View rangeTipView = new View(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, weight);
                rangeTip2RootView.addView(rangeTipView, layoutParams);
            } else if (i == rangeLen - 1) {
                LogX.d("IndexFragment", "setData:i=" + i);
            } else {
                // 提示文字
                View rangeTipView = LayoutInflater.from(getActivity()).inflate(R.layout.view_omiya_index_range_tip, null);
                TextView valueView = rangeTipView.findViewById(R.id.value);
                valueView.setText(tipValue);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rangeTip2RootView.addView(rangeTipView, layoutParams);

                weight = 1.0f;
                // ranges.size() equals rangeLen here, so this matches the last labelled boundary
                // and gives the trailing spacer the same 1.4 weight as the leading one.
                if(i == ranges.size() - 1 - 1) {
                    weight = 1.4f;
                }
                // 分割view
                View rangeTipView1 = new View(getActivity());
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, weight);
                rangeTip2RootView.addView(rangeTipView1, layoutParams1);
            }

        }
        // 问题点,通用问题点(适用于一般参数)
        String problem = health.getProblem();
        problemView.setText(problem);

        // 提示
        String tip = health.getTip();
        if (!TextUtils.isEmpty(tip)) {
            // The tip prefix is added only for a non-empty tip; a null or empty tip leaves the
            // layout's own text in place.
            tipView.setText("提示：\n" + tip);
        }

        // 数据是否有效,目前只用到在内脏脂肪上面
        boolean isInvalid = health.isInvalid();
        // Visibility is changed only for key 8; for any other key the invalid flag has no effect.
        if (isInvalid) {
            if (key == 8) { // 内脏脂肪特殊处理
                // When the data is invalid, the scale views become INVISIBLE and keep their space,
                // and problem2View shows the problem text in place of problemView.
                rangeTipRootView.setVisibility(View.INVISIBLE);
                lineTipBgView.setVisibility(View.INVISIBLE);
                lineTipView.setVisibility(View.INVISIBLE);
                rangeTip2RootView.setVisibility(View.INVISIBLE);
                problemView.setVisibility(View.INVISIBLE);
                problem2View.setVisibility(View.VISIBLE);
                problem2View.setText(problem);
            }
        } else {
            if (key == 8) { // 内脏脂肪特殊处理
                // When the data is valid, the scale views are GONE and collapse their space, and
                // the problem text stays in problemView.
                rangeTipRootView.setVisibility(View.GONE);
                lineTipBgView.setVisibility(View.GONE);
                lineTipView.setVisibility(View.GONE);
                rangeTip2RootView.setVisibility(View.GONE);
                problemView.setVisibility(View.VISIBLE);
                problem2View.setVisibility(View.INVISIBLE);
                problemView.setText(problem);
            }
        }

    }

}
