/*
 * Shows the experience-center entry screen, registered with ARouter under
 * ARouterUrl.gotoExperienceActivity so it can be opened by path. onCreate sets the layout, reports
 * the page number through StaticUtils and wires two clicks: the door image opens DoorLockActivity
 * with a custom transition, and the back button finishes.
 */
package com.mivaro.smarthome.ui.experiencecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.modulelibrary.ARouterUrl;

/**
 * 体验页
 */
@Route(path = ARouterUrl.gotoExperienceActivity)
public class ExperienceActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * 开门
     */
    private ImageView imgOpenDoor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        setContentView(R.layout.experience_center);
        //--------- 上报后台服务器,页面号 -------
        StaticUtils.setPageNo("00707");
        //--------- 上报后台服务器,页面号 END-------
        initView();
    }

    private void initView() {
        findViewById(R.id.btn_left).setOnClickListener(this);
        imgOpenDoor = (ImageView) this.findViewById(R.id.experience_open_door_flag);
        imgOpenDoor.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.experience_open_door_flag) {
            startActivity(new Intent(ExperienceActivity.this, DoorLockActivity.class));
            // Called right after startActivity so these enter and exit animations apply to the
            // switch to the lock screen.
            ExperienceActivity.this.overridePendingTransition(R.anim.apha_out, R.anim.apha_in_go_home);
        } else if (view.getId() == R.id.btn_left) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // imgOpenDoor is set only in initView, so the check covers a destroy before that ran;
        // clearing the animation and drawing cache drops what the view still holds.
        if (imgOpenDoor != null) {
            imgOpenDoor.clearAnimation();
            imgOpenDoor.destroyDrawingCache();
        }
        super.onDestroy();
    }
}
