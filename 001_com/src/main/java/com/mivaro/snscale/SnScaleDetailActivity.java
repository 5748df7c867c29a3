/*
 * Shows one body-measurement indicator on a dialog-style screen with fade transitions. onCreate
 * binds the views, then getData reads the IndicatorListBean passed as the "model" Parcelable extra
 * and builds a LineAdapter from it, and showView fills the texts and the range strip. showView
 * depends on that order because it uses both model and adapter. Both stay null when the extra is
 * missing, in which case showView returns and the views stay empty.
 */
package com.mivaro.snscale;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Fade;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.MyDialogBaseActivity;
import com.mivaro.smarthome.bluetoothmodule.R;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.snscale.adapter.LineAdapter;
import com.mivaro.snscale.bean.IndicatorListBean;

import java.util.regex.Pattern;

/**
 * 检测数据详情页
 */
public class SnScaleDetailActivity extends MyDialogBaseActivity {
    public ImageView closeIv; // 关闭当前页面
    public TextView decriptionTv; // 描述
    public TextView nameTv; // 名字
    public TextView tipTv; // 提示
    public TextView valueTv; // 具体数值
    public TextView danweiTv; // 单位
    public RecyclerView lineRl;
    public LineAdapter adapter;
    public IndicatorListBean model;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        getWindow().setEnterTransition(new Fade().setDuration(500));
        getWindow().setExitTransition(new Fade().setDuration(500));
        setContentView(R.layout.activity_snscale_detail);
        initView();
        getData();
        setListener();
        showView();
    }

    private void getData() {
        if (getIntent() != null) {
            model = getIntent().getParcelableExtra("model");
        }
        if (model != null) {
            // The adapter starts with the indicator's result and receives the range list later in
            // showView.
            adapter = new LineAdapter(model.getIndicatorResult());
        } else {
            TipToast.tip("model is null");
        }
    }

    private void initView() {
        closeIv = findViewById(R.id.close_iv);
        valueTv = findViewById(R.id.value_tv);
        danweiTv = findViewById(R.id.danwei_tv);
        nameTv = findViewById(R.id.name_tv);
        decriptionTv = findViewById(R.id.decription_tv);
        tipTv = findViewById(R.id.tip_tv);
        lineRl = findViewById(R.id.line_rl);
    }

    /**
     * 设置点击事件
     */
    private void setListener() {
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 刷新界面数据
     *
     */
    @SuppressLint("SetTextI18n")
    private void showView() {
        if (model == null) {
            return;
        }
        // 显示最新测量的数据
        valueTv.setText(StringUtil.getNotNullStr(model.getIndicatorValue()));
        // The pattern matches any character in the CJK Unified Ideographs block U+4E00 to U+9FA5,
        // so a value containing Chinese text is drawn at 30sp instead of the layout's size.
        if (model.getIndicatorValue() != null
                && Pattern.compile("[\u4e00-\u9fa5]").matcher(model.getIndicatorValue()).find()) {
            //包含中文就将字号改小
            valueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f);
        }
        // 单位
        danweiTv.setText(StringUtil.getNotNullStr(model.getIndicatorUnit()));
        // 名字
        nameTv.setText(StringUtil.getNotNullStr(model.getIndicatorName()));
        // 描述
        if (!TextUtils.isEmpty(model.getIndicatorDesc())) {
            decriptionTv.setText("提示:\n" + StringUtil.getNotNullStr(model.getIndicatorDesc()));
        } else {
            decriptionTv.setText(""); // 描述
        }
        // 注意
        tipTv.setText(StringUtil.getNotNullStr(model.getIndicatorNote()));

        // The grid gets one column per range entry, so all ranges sit in a single row; 3 ranges
        // give 3 equal columns. With a null or empty list no layout manager or adapter is attached
        // and the strip stays blank.
        if (model != null && adapter != null && model.getIndicatorResultRange() != null) {
            int size = model.getIndicatorResultRange().size();
            if (size > 0) {
                lineRl.setLayoutManager(new GridLayoutManager(this, size));
                lineRl.setAdapter(adapter);
                adapter.setNewData(model.getIndicatorResultRange());
            }
        }
    }
}
