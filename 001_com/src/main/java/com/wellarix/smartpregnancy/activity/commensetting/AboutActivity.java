/*
 * Builds its content in code: one TextView reading 版本 followed by the value from
 * CommonUtil.getVersion, set as the root content, with the title set afterwards.
 */
package com.wellarix.smartpregnancy.activity.commensetting;

import android.os.Bundle;
import android.widget.TextView;

import com.wellarix.smartpregnancy.activity.BaseViewActivity;
import com.wellarix.smartpregnancy.utils.CommonUtil;

/**
 * 关于: the app's version.
 */
public class AboutActivity extends BaseViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView version = new TextView(this);
        version.setText("版本 " + CommonUtil.getVersion(this));
        setRootContentView(version);
        tv_title_content.setText("关于");
    }
}
