/*
 * Shows the 健康周报 (weekly health report) layout under a title fragment in the fat-scale main color,
 * with the right-hand title element hidden and the back action closing the screen.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.mivaro.bluetooth.senssunfatscale2.fragment.TitleFragment;
import com.mivaro.smarthome.R;

public class NoneWeightHonorActivity extends FragmentActivity {
    private TitleFragment mTitleFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_weight_honor);
        initTitleViews();
    }

    public void initTitleViews() {
        // The title fragment is declared in the layout, so it exists once setContentView has run.
        mTitleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.icomeon_main_title);
        mTitleFragment.setTitle("健康周报");
        mTitleFragment.setTitleBackgroud(getResources().getColor(R.color.fat_scale_main_color));
        mTitleFragment.setRightInVisible();

        mTitleFragment.setOnBackListener(new TitleFragment.OnBackListener() {
            @Override
            public void onBackListener() {
                finish();
            }
        });
    }

}
