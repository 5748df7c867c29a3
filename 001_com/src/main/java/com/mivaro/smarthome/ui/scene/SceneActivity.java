/*
 * Hosts the smart-scene screen. It sets the layout and title, and turns the right-hand title
 * button into an execution-record entry: that button opens the history when a user is logged in
 * and the login screen otherwise. It forwards lifecycle events to whichever scene fragment
 * registered itself through setSceneFragmenCallBack. Resume, activity results, a new intent
 * carrying update_scene_main_list, and notifyChanged each reach that callback only if one is set,
 * so events arriving before registration are dropped.
 */
package com.mivaro.smarthome.ui.scene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.StaticUtils;

/**
 * 智能场景
 * 
 */

public class SceneActivity extends SmartHomeBaseActivity {

  

    /**
     * Holds a single listener. A later call to the setter replaces the earlier one, and passing
     * null stops all forwarding.
     */
    private SceneFragment.OnSceneFragmenCallBack mOnSceneFragmenCallBack;
    
    
    public void setSceneFragmenCallBack(SceneFragment.OnSceneFragmenCallBack listener) {
        this.mOnSceneFragmenCallBack = listener;
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytab_scene);
        StaticUtils.setPageNo("00708");
        setSubPageTitle("智能场景");
        displayBackBtn(this);
        
        // The shared right-hand title bar button is hidden by default in the layout used here, so
        // it is made visible and relabeled before use.
        TextView recordBtnTv = (TextView)findViewById(R.id.btn_right_tv);
        recordBtnTv.setVisibility(View.VISIBLE);
        recordBtnTv.setText("执行记录");
        recordBtnTv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // A null user bean means no one is logged in, so the login screen opens instead of
                // the history. The element number is recorded in both cases.
                if (ApplicationUtils.getInstance().getUserBean() == null) {
                    Intent intetn = new Intent(SceneActivity.this ,LoginManageActivity.class);
                    startActivity(intetn);
                } else {
                    Intent intent = new Intent(SceneActivity.this, SceneExecuteHistoryActivity.class);
                    startActivity(intent); 
                }  
                StaticUtils.setElementNo("007004015");
            }
        });
        
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment may not have registered yet on the first resume, so the null check keeps
        // this a no-op until it does.
        if (mOnSceneFragmenCallBack != null) {
            mOnSceneFragmenCallBack.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mOnSceneFragmenCallBack != null) {
            mOnSceneFragmenCallBack.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Any extra-less or null intent is ignored. When the flag is set, the fragment's own
            // result handling is reused, as if request 1020 had returned RESULT_OK with this
            // intent as its data.
            if (intent != null && intent.getBooleanExtra("update_scene_main_list", false)) {
                if (mOnSceneFragmenCallBack != null) {
                    mOnSceneFragmenCallBack.onActivityResult(1020,
                            Activity.RESULT_OK, intent);
                }
                
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the registered fragment to react to a change through onChangeNotify. If none is
     * registered, nothing happens.
     */
    public void notifyChanged (boolean isClearData) {
        if (mOnSceneFragmenCallBack != null) {
            mOnSceneFragmenCallBack.onChangeNotify();
        }
    }
}
