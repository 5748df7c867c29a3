/*
 * Entry screen for scene management, reachable through the ARouter path above. A user who is not
 * logged in is sent to login and this screen closes. On the first visit, tracked by the
 * "scene_index" preference, the screen stays open with buttons for the scene manager and the
 * experience page. On later visits it goes straight to SceneManagerActivity and finishes.
 */
package com.mivaro.smarthome.ui.housescene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.ui.experiencecenter.activity.ExperienceActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;

@Route(path = "/housescene/SceneIndexActivity")
public class SceneIndexActivity extends SmartHomeBaseActivity {
    private static final String TAG = "SceneIndexActivity";
    private Button mSceneEnterView;
    private TextView mExperienceEnterView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_scene_index);
        setSubPageTitle("场景管理");
        displayBackBtn(this);
        setHouseBackBG();
        setTitleBarColor(R.color.transparent);
        setTitleColor(R.color.color_333333);


        mSceneEnterView = (Button) findViewById(R.id.scene_enter);
        // Finishes after launching, so Back from the manager does not return here. The experience
        // button below keeps this screen open.
        mSceneEnterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                goSceneManager();
                close();
            }
        });

        mExperienceEnterView = (TextView) findViewById(R.id.experience_enter);
        mExperienceEnterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                goExperience();
            }
        });

        // Checked after the listeners are set. The early return skips the first-visit logic, so
        // the preference is left unchanged for a later visit.
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            goLogin();
            close();
            return;
        }
        boolean isFirst = ApplicationUtils.getInstance().readPreferencesBoolean("scene_index", true);

        if(isFirst){
            // Set to false on the first visit only, so the next launch skips this screen.
            ApplicationUtils.getInstance().savePreferencesBoolean("scene_index",false);
        }else{
            goSceneManager();
            close();
        }

    }

    private void goLogin() {
        toLoginActivity(13);
    }


    private void goSceneManager() {
        Intent intent = new Intent();
        intent.setClass(this, SceneManagerActivity.class);
        startActivity(intent);
    }

    private void goExperience() {
        Intent intent = new Intent();
        intent.setClass(this, ExperienceActivity.class);
        startActivity(intent);
    }

    private void close() {
        finish();
    }


}
