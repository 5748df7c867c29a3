/*
 * Shows one health metric from a Health object passed in the fragment arguments. It colours the
 * value by the band its number falls in and places it on a disabled SeekBar scale. Under the scale
 * are a row of band names and a row of boundary labels built from the range list. Android calls
 * onCreate, then onCreateView, then onViewCreated: initData reads the arguments, initView looks up
 * the views, and setData fills them in. This order matters because setData relies on the fields
 * set by the two earlier steps. The optional position and isFrom arguments change how labels are
 * scaled and whether the scale is hidden.
 */
package com.mivaro.bluetooth.commonfatscale.fragment;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mivaro.bluetooth.senssunfatscale2.bean.Health;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

public class HealthFragment extends Fragment {

    /**
     * Keys for the Health object and the int position argument; position defaults to 0 when it is
     * absent.
     */
    public static final String HEALTH_KEY = "health";
    public static final String POSITION_KEY = "position";
    private View contentView;
    private RelativeLayout bgView;
    private TextView standardValueView;
    private TextView standardValueUnitView;
    private TextView standardNameView;

    private LinearLayout rangeTipRootView;
    private View lineTipBgView;
    private SeekBar lineTipView;

    private LinearLayout rangeTip2RootView;
    private TextView problemView;
    private TextView tipView;

    private Health health;
    private int position = 0;
    /**
     * Read from the "isFrom" argument. When it is empty and position is 0, setData hides the whole
     * scale.
     */
    private String isFrom;


    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            health = (Health) bundle.getSerializable(HEALTH_KEY);
            position = bundle.getInt(POSITION_KEY, 0);
            isFrom = bundle.getString("isFrom");
        }
    }

    private void initView() {
        if (contentView == null) {
            return;
        }
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/firstpagetext.ttf");
        bgView = (RelativeLayout) contentView.findViewById(R.id.bg);
        standardValueView = (TextView) contentView.findViewById(R.id.standard_value);
        standardValueView.setTypeface(typeFace);
        standardValueUnitView = (TextView) contentView.findViewById(R.id.standard_value_unit);
        standardNameView = (TextView) contentView.findViewById(R.id.standard_name);
        rangeTipRootView = (LinearLayout) contentView.findViewById(R.id.range_tip_root);
        lineTipBgView = contentView.findViewById(R.id.line_tip_bg);
        lineTipView = (SeekBar) contentView.findViewById(R.id.line_tip);
        // Disabling the SeekBar makes it a read-only marker; the user cannot drag it.
        lineTipView.setEnabled(false);
        rangeTip2RootView = (LinearLayout) contentView.findViewById(R.id.range_tip2_root);

        problemView = (TextView) contentView.findViewById(R.id.problem);
        tipView = (TextView) contentView.findViewById(R.id.tip);
    }

    /**
     * The views added here are appended to rows from the freshly inflated layout. Each view
     * creation starts with empty rows, so the rows are built once per view.
     */
    private void setData() {
        if (health == null) {
            return;
        }
        String standardValue = health.getStandardValue();
        standardValueView.setText(standardValue);
        String standardValueUnit = health.getStandardValueUnit();
        standardValueUnitView.setText(standardValueUnit);
        String standardName = health.getStandardName();
        standardNameView.setText(standardName);
        int value = health.getValue();
        List<Float> ranges = health.getRanges();
        if (ranges != null) {
            int size = ranges.size();
            List<String> colors = new ArrayList<>();
            List<String> tips = new ArrayList<>();
            // Five boundaries give four bands; any other count falls back to three. The colour and
            // name lists stay aligned by index.
            if (size == 5) {
                colors.add("#00B4FF");
                colors.add("#8CD01C");
                colors.add("#FAB23A");
                colors.add("#FB3939");

                tips.add("偏瘦");
                tips.add("标准");
                tips.add("偏胖");
                tips.add("肥胖");
            } else {
                colors.add("#00B4FF");
                colors.add("#8CD01C");
                colors.add("#FAB23A");

                tips.add("偏低");
                tips.add("标准");
                tips.add("偏高");
            }
            // Looks for the first boundary at or above value, and treats the band as the one just
            // below it. Example with ranges [10,20,30,40] and value 25: i=2 matches (25<=30), so
            // index=1, the band from 20 to 30. A value at or below the first boundary gives index
            // 0.
            boolean isFind = false;
            int index = 0;
            for (int i = 0; i < size; i++) {
                Float endValue = ranges.get(i);
                if (value <= endValue) {
                    // 在这个区间
                    isFind = true;
                    // 找到当前的index
                    if (i == 0) {
                        index = 0;
                    } else {
                        index = i - 1;
                    }
                    break;
                }
            }
            // A value above every boundary goes into the last band, size-2. For a one-element
            // list, index stays 0.
            if (!isFind && size > 1) {
                index = size - 2;
            }

            // This default is used when index falls outside the colour list; it can, because
            // colours has fixed length while ranges can be longer.
            String color = "#8CD01C";
            if (colors.size() > index && index >= 0) {
                color = colors.get(index);
            }
            standardValueView.setTextColor(Color.parseColor(color));
            standardValueUnitView.setTextColor(Color.parseColor(color));
            standardNameView.setTextColor(Color.parseColor(color));

            // Adds one band name per entry. Each gets weight 1 at zero width, so the names share
            // the row equally.
            int tipSize = tips.size();
            for (int i = 0; i < tipSize; i++) {
                View tipView = LayoutInflater.from(getActivity()).inflate(R.layout.view_omiya_index_range_tip, null);
                TextView value1 = (TextView) tipView.findViewById(R.id.value);
                String tip = tips.get(i);
                value1.setText(tip);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                rangeTipRootView.addView(tipView, params);
            }
            // Picks the scale background whose segment count matches the number of names. Other
            // counts leave the layout's background.
            if (tipSize == 3) {
                lineTipBgView.setBackgroundResource(R.drawable.bg_omiya_health_line3);
            } else if (tipSize == 4) {
                lineTipBgView.setBackgroundResource(R.drawable.bg_omiya_health_line4);
            } else if (tipSize == 5) {
                lineTipBgView.setBackgroundResource(R.drawable.bg_omiya_health_line5);
            }
            // 根据数值在当前区间内的位置计算进度
            int progress = 0;
            // Each band takes max/tipSize of the bar, and the value moves proportionally inside
            // its band. Example with max 100, three names, ranges [10,20,30,40], value 25 and
            // index 1: r=33.33, the band start is 33.33, and 25 is 5 of 10 into 20..30, so
            // progress=(int)(33.33+16.67)=50. A value below its band start keeps progress 0.
            if (tipSize != 0) {
                float r = lineTipView.getMax() * 1.0f / tipSize;
                float indexProgress = r * index;
                if (index >= 0 && index < size) {
                    int nextIndex = index + 1;
                    if (nextIndex >= 0 && nextIndex < size) {
                        float begin = ranges.get(index);
                        float end = ranges.get(nextIndex);
                        float range = end - begin;
                        if (range != 0.0f) {
                            float valuePercent = (value - begin);
                            if (valuePercent >= 0.0f) {
                                progress = (int) (indexProgress + valuePercent * 1.0f * r / range);
                            }
                        }
                    }
                }
            }
            // Keeps the marker within 0..95.
            if (progress < 0) {
                progress = 0;
            }
            if (progress > 95) {
                progress = 95;
            }
            lineTipView.setProgress((int) progress);
            // Level 3 gets the normal background; every other level gets the high one.
            if (health.getLeavel() == 3) {
                bgView.setBackgroundResource(R.drawable.bg_omiya_health_normal);
            } else {
                bgView.setBackgroundResource(R.drawable.bg_omiya_health_high);
            }

            // Boundary labels use the raw range value when position is 5. Otherwise the value is
            // divided by 10, for example 185 becomes 18.5. Either way the result is rounded to one
            // decimal and the unit is appended.
            String standardValueUnit1 = health.getStandardValueUnit();
            int size1 = ranges.size();
            for (int i = 0; i < size1; i++) {
                String s;
                if (position == 5) {
                    s = ranges.get(i) + "";
                } else {
                    double m = (ranges.get(i) * 1.0 / 10.0);
                    s = String.valueOf(m);
                }
                LogX.d("setData", "range = " + s);
                s = Math.round(Float.parseFloat(s) * 10) / 10.0f + standardValueUnit1;
                // The first boundary adds only a 1.4-weight spacer and no label, and the last
                // boundary adds nothing. Each middle boundary adds a label followed by a spacer.
                if (i == 0) {
                    View view = new View(getActivity());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.4f);
                    rangeTip2RootView.addView(view, params);
                } else if (i != size1 - 1) {
                    View tipView = LayoutInflater.from(getActivity()).inflate(R.layout.view_omiya_index_range_tip, null);
                    TextView value1 = (TextView) tipView.findViewById(R.id.value);
                    value1.setText(s);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                        .WRAP_CONTENT);
                    rangeTip2RootView.addView(tipView, params);

                    // The spacer after the second-to-last boundary gets weight 1.4, matching the
                    // leading spacer so the label row is symmetric.
                    float weight = i == size1 - 1 - 1 ? 1.4f : 1;
                    View view = new View(getActivity());
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight);
                    rangeTip2RootView.addView(view, params1);
                }
            }
        }
        // With no isFrom and position 0, the scale and both label rows are hidden, and a fixed
        // colour replaces the band colour. The background is chosen by value: 100 or more is
        // normal, 80 to 99 or exactly 0 is low, anything else is high.
        if (TextUtils.isEmpty(isFrom)) {
            if (position == 0) {
                rangeTipRootView.setVisibility(View.GONE);
                lineTipBgView.setVisibility(View.GONE);
                lineTipView.setVisibility(View.GONE);
                rangeTip2RootView.setVisibility(View.GONE);

                String color = "#29CCCC";

                standardValueView.setTextColor(Color.parseColor(color));
                standardValueUnitView.setTextColor(Color.parseColor(color));
                standardNameView.setTextColor(Color.parseColor(color));
                if (health.getValue() >= 100) {
                    bgView.setBackgroundResource(R.drawable.bg_omiya_health_normal);
                } else {
                    if (health.getValue() >= 80 || health.getValue() == 0) {
                        bgView.setBackgroundResource(R.drawable.bg_omiya_health_low);
                    } else {
                        bgView.setBackgroundResource(R.drawable.bg_omiya_health_high);
                    }
                }
            }
        } else if ("HethMainActivity".equals(isFrom)) {
        }
        // The problem text is always set, but the tip only when it is non-empty. An empty tip
        // leaves the layout's text in place.
        String problem = health.getProblem();
        problemView.setText(problem);
        String tip = health.getTip();
        if (!TextUtils.isEmpty(tip)) {
            tipView.setText("提示：\n" + tip);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取数据
        initData();
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_omiya_index, null);
        // 界面初始化: 静态布局初始化
        initView();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 界面初始化: 根据数据初始化
        setData();
    }
}
