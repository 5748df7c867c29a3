/*
 * Shows one health metric from a Health object passed in the fragment arguments: its name, unit
 * and tip text, plus a background drawable. Android calls onCreate first, which reads the Health
 * argument. It then calls onCreateView, which inflates the layout and looks up the views. Last
 * comes onViewCreated, which writes the Health values into those views. setData depends on the
 * view fields that initView fills in, so it has to run after onCreateView.
 */
package com.mivaro.bluetooth.commonfatscale.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mivaro.bluetooth.senssunfatscale2.bean.Health;
import com.mivaro.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class HealthEmptyFragment extends Fragment {

    /**
     * Bundle key under which the caller stores the Serializable Health object; HealthFragment uses
     * the same key string.
     */
    public static final String HEALTH_KEY = "health";

    private View contentView;
    private RelativeLayout bgView;
    private TextView standardNameView;
    private TextView standardValueUnit;
    private TextView tipView;
    private Health health;


    /**
     * Runs from onCreate, before any view exists, so health is ready when setData runs. If there
     * are no arguments, health stays null and setData shows nothing.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            health = (Health) bundle.getSerializable(HEALTH_KEY);
        }
    }

    /**
     * The early return covers a null inflation result; the fields it would set then stay null.
     */
    private void initView() {
        if (contentView == null) {
            return;
        }
        // Loads the custom font from the app's assets on each call and applies it only to the
        // value text view.
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/firstpagetext.ttf");
        bgView = (RelativeLayout) contentView.findViewById(R.id.bg);
        TextView standardValueView = (TextView) contentView.findViewById(R.id.standard_value);
        standardValueView.setTypeface(typeFace);
        standardNameView = (TextView) contentView.findViewById(R.id.standard_name);
        standardValueUnit = (TextView) contentView.findViewById(R.id.standard_value_unit);
        tipView = (TextView) contentView.findViewById(R.id.tip);
    }

    /**
     * Exits without touching any view when health is null, so the layout's default texts remain.
     */
    private void setData() {
        if (health == null) {
            return;
        }
        String standardName = health.getStandardName();
        standardNameView.setText(standardName);
        int value = health.getValue();
        List<Float> ranges = health.getRanges();
        // The background changes only when the Health object has a range list, of any size. With a
        // null list, the layout's own background stays.
        if (ranges != null) {
            int size = ranges.size();
            List<String> colors = new ArrayList<>();
            List<String> tips = new ArrayList<>();
            if (size == 4) {
                colors.add("#00B4FF");
                colors.add("#8CD01C");
                colors.add("#FAB23A");

                tips.add("偏低");
                tips.add("标准");
                tips.add("偏高");
            } else if (size == 5) {
                colors.add("#00B4FF");
                colors.add("#8CD01C");
                colors.add("#FAB23A");
                colors.add("#FB3939");

                tips.add("偏低");
                tips.add("标准");
                tips.add("偏高");
                tips.add("高");
            } else if (size == 6) {
                colors.add("#6637DE");
                colors.add("#00B4FF");
                colors.add("#8CD01C");
                colors.add("#FAB23A");
                colors.add("#FB3939");

                tips.add("低");
                tips.add("偏低");
                tips.add("标准");
                tips.add("偏高");
                tips.add("高");
            }

            bgView.setBackgroundResource(R.drawable.bg_omiya_health_low);

        }
        // The unit and tip are set whether or not ranges is null.
        standardValueUnit.setText(health.getStandardValueUnit());

        String tip = health.getTip();
        // Prefixes the tip with a fixed label and a line break. A null tip is concatenated as the
        // text "null".
        tipView.setText("提示：\n" + tip);

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取数据
        initData();
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragmen_health_empty, null);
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
