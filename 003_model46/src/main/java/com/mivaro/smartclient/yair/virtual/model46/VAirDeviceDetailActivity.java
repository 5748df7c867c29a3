/*
 * Shows a device detail screen. onCreate reads a nickname and device id from the bundle it
 * receives and fixes the model string, then initViews binds the title bar and three text rows. The
 * back view is the only registered click target, and onClick closes the screen from it.
 */
package com.mivaro.smartclient.yair.virtual.model46;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class VAirDeviceDetailActivity extends BaseActivity implements View.OnClickListener {
    private View mBackView;
    private String nickName;
    private TextView mModeTv;
    private TextView mNameTv;
    private TextView mNoteTv;
    private View mTitleView;
    private TextView mTitleTv;
    private View mMoreView;
    private String mDeviceCategory;
    private String mDeviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_device_detail);
        nickName = savedInstanceState.getString("nickname");
        mDeviceCategory = "KFN-50WW/CCDFF2";
        mDeviceId = savedInstanceState.getString("deviceId");
        // initViews must run after these fields are set, because it copies nickName and
        // mDeviceCategory into the text rows.
        initViews();
    }

    private void initViews() {
        mTitleView = findViewById(R.id.air_titlebar_view);
        mTitleTv = (TextView) findViewById(R.id.title_name_tv);
        mTitleTv.setText("设备详情");
        mBackView = findViewById(R.id.air_titlebar_back_view);
        mMoreView = findViewById(R.id.air_titlebar_more_view);
        // The more button stays hidden on this screen, so it gets no click listener.
        mMoreView.setVisibility(View.GONE);
        mTitleView.setBackgroundColor(that.getResources().getColor(R.color.yzair_ok_color));

        mBackView.setOnClickListener(this);

        mNameTv = (TextView) findViewById(R.id.air_detail_name_tv);
        mNameTv.setText("智能空调");
        mModeTv = (TextView) findViewById(R.id.air_detail_mode_tv);
        mModeTv.setText(mDeviceCategory);
        mNoteTv = (TextView) findViewById(R.id.air_detail_note_tv);
        mNoteTv.setText(nickName);
    }

    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener, so any other id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.air_titlebar_back_view:
                that.finish();
                break;
        }
    }
}
