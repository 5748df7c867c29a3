/*
 * Shows one stored scale measurement as a polygon chart of body indicators plus a total score, and
 * opens a detail screen when one is tapped. onCreate builds a HealthInfo from the history and user
 * in the arguments and gives the valid entries (keys 0 to 8) consecutive positions. onCreateView
 * inflates the layout and hands eight chart progresses to a PolyView; when the PolyView reports
 * its vertex coordinates, a label view is placed beside each vertex. onViewCreated then fills in
 * the total score. A tap on a valid label or on the total score records an element number through
 * StaticUtils and starts OmiyaHealthActivity with the history, the user and that entry's position.
 */
package com.mivaro.bluetooth.omiyafatscale.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.bluetooth.omiyafatscale.activity.OmiyaHealthActivity;
import com.mivaro.bluetooth.omiyafatscale.bean.HealthInfo;
import com.mivaro.bluetooth.omiyafatscale.bean.HistoryData;
import com.mivaro.bluetooth.omiyafatscale.bean.DrarebexUser;
import com.mivaro.bluetooth.omiyafatscale.view.PolyView;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.StaticUtils;

import java.util.ArrayList;
import java.util.List;

public class PolyFragment extends Fragment {
    /**
     * Argument keys under which the caller stores the serializable HistoryData and DrarebexUser
     * read by initData.
     */
    public static final String HISTORY_KEY = "history";
    public static final String USER_KEY = "user";
    private RelativeLayout contentView;
    private RelativeLayout polyRootView;
    private PolyView polyView;
    private RelativeLayout totalScoreRootView;
    private TextView totalScoreView;
    private HistoryData history;
    private DrarebexUser user;
    private TextView totalScoreUnitView;
    /**
     * One HealthInfo per SparseArray key: key 8 is the total score and keys 0 to 7 follow the
     * field order below. A field is null if the array has no entry for its key.
     */
    private HealthInfo totalScoreHealthInfo;
    private HealthInfo weightHealthInfo;
    private HealthInfo bmiHealthInfo;
    private HealthInfo fatHealthInfo;
    private HealthInfo visceralFatHealthInfo;
    private HealthInfo muscleHealthInfo;
    private HealthInfo boneHealthInfo;
    private HealthInfo waterHealthInfo;
    private HealthInfo bmrHealthInfo;

    /**
     * initData must run here, before onCreateView, because initView reads the HealthInfo fields
     * through getProgresss.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * If there are no arguments, history and user stay null and are still passed to the HealthInfo
     * constructor.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            history = (HistoryData) bundle.getSerializable(HISTORY_KEY);
            user = (DrarebexUser) bundle.getSerializable(USER_KEY);
        }
        HealthInfo healthInfo = new HealthInfo(user, history);
        SparseArray<HealthInfo> healthInfos = healthInfo.getHealthInfos();
        // Valid entries get consecutive positions in this order
        int position = -1;
        totalScoreHealthInfo = healthInfos.get(8);
        if (totalScoreHealthInfo != null && !totalScoreHealthInfo.isInvalid()) {
            position++;
            totalScoreHealthInfo.setPosition(position);
        }
        weightHealthInfo = healthInfos.get(0);
        if (weightHealthInfo != null && !weightHealthInfo.isInvalid()) {
            position++;
            weightHealthInfo.setPosition(position);
        }
        bmiHealthInfo = healthInfos.get(1);
        if (bmiHealthInfo != null && !bmiHealthInfo.isInvalid()) {
            position++;
            bmiHealthInfo.setPosition(position);
        }
        fatHealthInfo = healthInfos.get(2);
        if (fatHealthInfo != null && !fatHealthInfo.isInvalid()) {
            position++;
            fatHealthInfo.setPosition(position);
        }
        visceralFatHealthInfo = healthInfos.get(3);
        if (visceralFatHealthInfo != null && !visceralFatHealthInfo.isInvalid()) {
            position++;
            visceralFatHealthInfo.setPosition(position);
        }
        muscleHealthInfo = healthInfos.get(4);
        if (muscleHealthInfo != null && !muscleHealthInfo.isInvalid()) {
            position++;
            muscleHealthInfo.setPosition(position);
        }
        boneHealthInfo = healthInfos.get(5);
        if (boneHealthInfo != null && !boneHealthInfo.isInvalid()) {
            position++;
            boneHealthInfo.setPosition(position);
        }
        waterHealthInfo = healthInfos.get(6);
        if (waterHealthInfo != null && !waterHealthInfo.isInvalid()) {
            position++;
            waterHealthInfo.setPosition(position);
        }
        bmrHealthInfo = healthInfos.get(7);
        if (bmrHealthInfo != null && !bmrHealthInfo.isInvalid()) {
            position++;
            bmrHealthInfo.setPosition(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root layout must contain poly_root, total_score_root, total_score and
        // total_score_unit, which initView and setTotalScore look up.
        contentView = (RelativeLayout) inflater.inflate(R.layout.fragment_omiya_history_index, null);
        initView();
        return contentView;
    }

    private void initView() {
        if (contentView == null) {
            return;
        }
        polyRootView = (RelativeLayout) contentView.findViewById(R.id.poly_root);
        // The PolyView is created in code and only added to poly_root at the end of initView,
        // after its progress list and listener are set.
        polyView = new PolyView(getActivity());
        // The list order (fat, visceral fat, muscle, bone, water, BMR, weight, BMI) must match the
        // index branches in onGetRadiusXYs. Vertex i is labelled with the entry whose progress was
        // at index i.
        polyView.setProgresss(getProgresss());
        polyView.setOnPolyListener(new PolyView.OnPolyListener() {
            @Override
            public void onGetRadiusXYs(List<float[]> radiusXYs) {
                for (int i = 0; i < radiusXYs.size(); i++) {
                    float[] xy = radiusXYs.get(i);
                    View child = LayoutInflater.from(getActivity()).inflate(R.layout.view_omiya_history_index, null);
                    ImageView colorView = (ImageView) child.findViewById(R.id.color);
                    TextView valueView = (TextView) child.findViewById(R.id.value);
                    TextView unitView = (TextView) child.findViewById(R.id.unit);
                    TextView nameView = (TextView) child.findViewById(R.id.name);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The listener reads the HealthInfo from the view's tag, set further down in
                    // the same iteration, so one listener serves every label. Invalid entries
                    // ignore taps.
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HealthInfo info = (HealthInfo) v.getTag();
                            boolean isInvalid = info.isInvalid();
                            int position = info.getPosition();
                            if (isInvalid) {
                                return;
                            }
                            // The element number is recorded before the detail activity starts.
                            setElementClick(info);
                            Intent intent = new Intent();
                            intent.putExtra("history_data", history);
                            intent.putExtra("drarebex_user", user);
                            intent.putExtra("position", position);
                            // FLAG_ACTIVITY_NO_HISTORY keeps the started detail activity out of
                            // the back stack once the user leaves it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.setClass(getActivity(), OmiyaHealthActivity.class);
                            getActivity().startActivity(intent);
                        }
                    });
                    // Each branch shifts the label from its vertex by a fixed dp offset so the
                    // text sits beside the point. For vertex 0 at x = 200.7, the cast truncates to
                    // 200 and dip2px(10) is added to it. The offsets differ per vertex because the
                    // vertices lie at different sides of the polygon.
                    if (i == 0) {
                        layoutParams.leftMargin = (int) xy[0] + DensityUtils.dip2px(10);
                        layoutParams.topMargin = (int) xy[1] + DensityUtils.dip2px(-10);
                        colorView.setBackgroundResource(getIndexBg(fatHealthInfo));
                        valueView.setText(HealthInfo.getValue(fatHealthInfo.getValue()));
                        // The unit is only filled in for a valid entry; otherwise the unit view
                        // keeps whatever text the layout gives it.
                        if (!fatHealthInfo.isInvalid()) {
                            unitView.setText(fatHealthInfo.getValueUnit());
                        }
                        nameView.setText("脂肪");
                        child.setTag(fatHealthInfo);
                        contentView.addView(child, layoutParams);
                    } else if (i == 1) {
                        layoutParams.leftMargin = (int) xy[0] + DensityUtils.dip2px(5);
                        layoutParams.topMargin = (int) xy[1] + DensityUtils.dip2px(0);
                        colorView.setBackgroundResource(getIndexBg(visceralFatHealthInfo));
                        valueView.setText(HealthInfo.getValue(visceralFatHealthInfo.getValue()));
                        if (!visceralFatHealthInfo.isInvalid()) {
                            unitView.setText(visceralFatHealthInfo.getValueUnit());
                        }
                        nameView.setText("内脏脂肪");
                        child.setTag(visceralFatHealthInfo);
                        contentView.addView(child, layoutParams);
                    } else if (i == 2) {
                        layoutParams.leftMargin = (int) xy[0] + DensityUtils.dip2px(-8);
                        layoutParams.topMargin = (int) xy[1] + DensityUtils.dip2px(5);
                        colorView.setBackgroundResource(getIndexBg(muscleHealthInfo));
                        valueView.setText(HealthInfo.getValue(muscleHealthInfo.getValue()));
                        if (!muscleHealthInfo.isInvalid()) {
                            unitView.setText(muscleHealthInfo.getValueUnit());
                        }
                        nameView.setText("肌肉");
                        child.setTag(muscleHealthInfo);
                        contentView.addView(child, layoutParams);
                    } else if (i == 3) {
                        layoutParams.leftMargin = (int) xy[0] + DensityUtils.dip2px(-38);
                        layoutParams.topMargin = (int) xy[1] + DensityUtils.dip2px(8);
                        colorView.setBackgroundResource(getIndexBg(boneHealthInfo));
                        valueView.setText(HealthInfo.getValue(boneHealthInfo.getValue()));
                        if (!boneHealthInfo.isInvalid()) {
                            unitView.setText(boneHealthInfo.getValueUnit());
                        }
                        nameView.setText("骨量");
                        child.setTag(boneHealthInfo);
                        contentView.addView(child, layoutParams);
                    } else if (i == 4) {
                        layoutParams.leftMargin = (int) xy[0] + DensityUtils.dip2px(-50);
                        layoutParams.topMargin = (int) xy[1] + DensityUtils.dip2px(-5);
                        colorView.setBackgroundResource(getIndexBg(waterHealthInfo));
                        valueView.setText(HealthInfo.getValue(waterHealthInfo.getValue()));
                        if (!waterHealthInfo.isInvalid()) {
                            unitView.setText(waterHealthInfo.getValueUnit());
                        }
                        nameView.setText("水分");
                        child.setTag(waterHealthInfo);
                        contentView.addView(child, layoutParams);
                    } else if (i == 5) {
                        layoutParams.leftMargin = (int) xy[0] + DensityUtils.dip2px(-80);
                        layoutParams.topMargin = (int) xy[1] + DensityUtils.dip2px(-20);
                        colorView.setBackgroundResource(getIndexBg(bmrHealthInfo));
                        valueView.setText(HealthInfo.getValue(bmrHealthInfo.getValue()));
                        if (!bmrHealthInfo.isInvalid()) {
                            unitView.setText(bmrHealthInfo.getValueUnit());
                        }
                        nameView.setText("基础代谢");
                        child.setTag(bmrHealthInfo);
                        contentView.addView(child, layoutParams);
                    } else if (i == 6) {
                        layoutParams.leftMargin = (int) xy[0] + DensityUtils.dip2px(-20);
                        layoutParams.topMargin = (int) xy[1] + DensityUtils.dip2px(-30);
                        colorView.setBackgroundResource(getIndexBg(weightHealthInfo));
                        valueView.setText(HealthInfo.getValue(weightHealthInfo.getValue()));
                        if (!weightHealthInfo.isInvalid()) {
                            unitView.setText(weightHealthInfo.getValueUnit());
                        }
                        nameView.setText("体重");
                        child.setTag(weightHealthInfo);
                        contentView.addView(child, layoutParams);
                    } else if (i == 7) {
                        layoutParams.leftMargin = (int) xy[0] + DensityUtils.dip2px(-7);
                        layoutParams.topMargin = (int) xy[1] + DensityUtils.dip2px(-20);
                        colorView.setBackgroundResource(getIndexBg(bmiHealthInfo));
                        valueView.setText(HealthInfo.getValue(bmiHealthInfo.getValue()));
                        if (!bmiHealthInfo.isInvalid()) {
                            unitView.setText(bmiHealthInfo.getValueUnit());
                        }
                        nameView.setText("BMI");
                        child.setTag(bmiHealthInfo);
                        contentView.addView(child, layoutParams);
                    }
                }
            }
        });
        // Added with MATCH_PARENT in both directions so the chart fills poly_root.
        polyRootView.addView(polyView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        totalScoreRootView = (RelativeLayout) contentView.findViewById(R.id.total_score_root);
        totalScoreView = (TextView) contentView.findViewById(R.id.total_score);
        // Same tap handling as the labels, but the target is always the total score entry. Its
        // position is 0 whenever it is valid, since initData numbers it first.
        totalScoreRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isInvalid = totalScoreHealthInfo.isInvalid();
                if (isInvalid) {
                    return;
                }
                setElementClick(totalScoreHealthInfo);
                Intent intent = new Intent();
                intent.putExtra("history_data", history);
                intent.putExtra("drarebex_user", user);
                intent.putExtra("position", totalScoreHealthInfo.getPosition());
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.setClass(getActivity(), OmiyaHealthActivity.class);
                getActivity().startActivity(intent);
            }
        });
        totalScoreUnitView = (TextView) contentView.findViewById(R.id.total_score_unit);
    }

    /**
     * Maps a HealthInfo key (8 for the total score, 0 to 7 for the chart entries) to a fixed
     * element number passed to StaticUtils.setElementNo. A null argument or any other key leaves
     * the string empty, and nothing is recorded.
     */
    private void setElementClick(HealthInfo healthInfo) {
        if (healthInfo == null) {
            return;
        }
        String elementNo = "";
        int healthInfoKey = healthInfo.getKey();
        if (healthInfoKey == 8) {
            elementNo = "004037005";
        } else if (healthInfoKey == 0) {
            elementNo = "004037006";
        } else if (healthInfoKey == 1) {
            elementNo = "004037007";
        } else if (healthInfoKey == 2) {
            elementNo = "004037008";
        } else if (healthInfoKey == 3) {
            elementNo = "004037009";
        } else if (healthInfoKey == 4) {
            elementNo = "004037010";
        } else if (healthInfoKey == 5) {
            elementNo = "004037011";
        } else if (healthInfoKey == 6) {
            elementNo = "004037012";
        } else if (healthInfoKey == 7) {
            elementNo = "004037013";
        }
        if (TextUtils.isEmpty(elementNo)) {
            return;
        }
        StaticUtils.setElementNo(elementNo);
    }

    /**
     * Runs after onCreateView, so totalScoreView and totalScoreUnitView have already been looked
     * up by initView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTotalScore();
    }

    /**
     * The value text is shown in both cases. An invalid score also hides the unit view, so only
     * the raw value string remains.
     */
    private void setTotalScore() {
        boolean isInvalid = totalScoreHealthInfo.isInvalid();
        String value = totalScoreHealthInfo.getValue();
        if (!isInvalid) {
            totalScoreView.setText(value);
        } else {
            totalScoreView.setText(value);
            totalScoreUnitView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the drawable for the colour dot of a label. It returns 0 for a null entry, for a
     * colour that matches none of the six strings, and for the "-1" that getValueColor returns.
     * The comparison is exact and case-sensitive, so "#640C0C" would not match "#640c0c". Passing
     * 0 to setBackgroundResource removes the background, so such labels show no dot.
     */
    private int getIndexBg(HealthInfo healthInfo) {
        int resId = 0;
        if (healthInfo == null) {
            return resId;
        }
        String color = getValueColor(healthInfo.getValueColor(), HealthInfo.getValue(healthInfo.getValue()));
        if ("#6637DE".equals(color)) {
            resId = R.drawable.color0;
        } else if ("#00B4FF".equals(color)) {
            resId = R.drawable.color1;
        } else if ("#8CD01C".equals(color)) {
            resId = R.drawable.color2;
        } else if ("#FAB23A".equals(color)) {
            resId = R.drawable.color3;
        } else if ("#FB3939".equals(color)) {
            resId = R.drawable.color4;
        } else if ("#640c0c".equals(color)) {
            resId = R.drawable.icon_indicate6;
        }
        return resId;
    }

    /**
     * Collects the eight chart progresses in vertex order, leaving out the total score. The order
     * here fixes which entry each index in onGetRadiusXYs stands for. It dereferences each field,
     * so it relies on initData having filled all eight.
     */
    private List<Integer> getProgresss() {
        List<Integer> progresss = new ArrayList<>();
        progresss.add(fatHealthInfo.getProgress());
        progresss.add(visceralFatHealthInfo.getProgress());
        progresss.add(muscleHealthInfo.getProgress());
        progresss.add(boneHealthInfo.getProgress());
        progresss.add(waterHealthInfo.getProgress());
        progresss.add(bmrHealthInfo.getProgress());
        progresss.add(weightHealthInfo.getProgress());
        progresss.add(bmiHealthInfo.getProgress());
        return progresss;
    }
    /**
     * When the formatted value is exactly "--", the colour is replaced by "-1", which getIndexBg
     * matches to no drawable; any other value keeps the entry's own colour.
     */
    private String getValueColor(String color, String value) {
        if ("--".equals(value)) {
            return "-1";
        }
        return color;
    }
}
