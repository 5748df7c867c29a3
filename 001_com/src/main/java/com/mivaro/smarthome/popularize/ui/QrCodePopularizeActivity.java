/*
 * Shows a promotion QR code image and a "region: job number" label, both built from extras of the
 * launching intent, and offers a link that opens PopularizeInfoActivity to modify the details.
 * onCreate binds the views first and then fills them from the intent. Tapping the modify link
 * forwards the job number, starts the edit page and closes this one.
 */
package com.mivaro.smarthome.popularize.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.usermodule.R;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

/**
 * 二维码推广二级页面
 */
public class QrCodePopularizeActivity extends MyBaseActivity {

    private TextView tvText, tvModify;
    private ImageView ivQrCode;

    /**
     * All four values come only from the launching intent's extras; jobNumber is also forwarded
     * when the modify link is tapped.
     */
    private String selectedRegion, jobNumber, qrCode, regionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_popularize);
        // initView must run before initData, because initData writes into tvText and ivQrCode,
        // which are null until they are bound.
        initView();
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            selectedRegion = getIntent().getStringExtra("get_selected_region");
            jobNumber = getIntent().getStringExtra("get_job_number");
            qrCode = getIntent().getStringExtra("get_qr_code");
            regionId = getIntent().getStringExtra("get_selected_region_id");
            // The label is set only when both values are non-empty, e.g. region "East" and job
            // number "1024" give "East: 1024"; otherwise the layout's own text stays.
            if (!TextUtils.isEmpty(selectedRegion) && !TextUtils.isEmpty(jobNumber)) {
                tvText.setText(selectedRegion + ": " + jobNumber);
            }
            if (!TextUtils.isEmpty(qrCode)) {
                // The qrCode extra is handed to the image loader as the image source for ivQrCode,
                // along with the icon_common_no_data drawable.
                ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_common_no_data, qrCode, ivQrCode);
            }
        }
    }

    private void initView() {
        displayBackBtn(this);
        setTitle("小Biu智家推广");
        ivQrCode = (ImageView) findViewById(R.id.iv_qr_code);
        tvText = (TextView) findViewById(R.id.tv_text);
        tvModify = (TextView) findViewById(R.id.tv_modify);
        tvModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PopularizeInfoActivity.class);
                intent.putExtra("get_job_number", jobNumber);
                // The "create_or_modify" extra marks this launch as a modification, and finish()
                // removes this page so that Back from the edit page skips it.
                intent.putExtra("create_or_modify", "modify_qrcode");
                startActivity(intent);
                finish();
            }
        });
    }


}
