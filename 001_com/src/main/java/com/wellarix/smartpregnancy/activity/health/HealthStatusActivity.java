/*
 * Shows one health status, looked up through MeFragmentDataParser by the integer in the
 * "health_status" extra; a missing extra is looked up as 0.
 */
package com.wellarix.smartpregnancy.activity.health;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellarix.smartpregnancy.activity.BaseViewActivity;
import com.wellarix.smartpregnancy.engine.MeFragmentDataParser;
import com.wellarix.smartpregnancy.entity.net.HealthStatusBean;

/**
 * 健康详情: the health status of the "health_status" extra as the service defines it (its title and text).
 */
public class HealthStatusActivity extends BaseViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HealthStatusBean status = MeFragmentDataParser.getHealthStatusDefine(this,
                getIntent().getIntExtra("health_status", 0));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        TextView content = new TextView(this);
        // A null lookup leaves the title empty and puts a retry hint in the body instead of
        // failing.
        if (status != null) {
            title.setText(status.title);
            content.setText(status.content);
        } else {
            content.setText("暂无健康档案，请联网后重试");
        }
        root.addView(title);
        root.addView(content);
        // The views are built before they are handed to setRootContentView, and the title bar text
        // is set afterwards on BaseViewActivity's tv_title_content.
        setRootContentView(root);
        tv_title_content.setText("健康详情");
    }
}
