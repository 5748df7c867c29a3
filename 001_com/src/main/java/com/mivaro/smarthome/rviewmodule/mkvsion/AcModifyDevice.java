/*
 * Shows the settings menu for one device, found by the id passed in the "position" extra. In
 * onCreate, initView must run before setListener, and intentData before initData, which resolves
 * the node and hides the DVR or camera section that does not apply. Group titles expand and
 * collapse their sections, and rows open sub-screens through startActivityForResult. When a
 * sub-screen returns RESULT_OK, this screen also returns RESULT_OK and closes.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.Player.Core.PlayerClient;
import com.mivaro.smarthome.rviewmodule.R;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.PlayNode;
import com.mivaro.smarthome.rviewmodule.mkvsion.fragment.FgMkListManagerActivity;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.CommonData;
import com.mivaro.smarthome.rviewmodule.util.RviewApplicationUtils;

public class AcModifyDevice extends Activity implements View.OnClickListener {

    private ImageButton back_btn;
    private LinearLayout rview_device_dvr;
    private LinearLayout rview_device_camera;

    private RelativeLayout title_dev_local_config;
    private ImageView iv_local_config;
    private LinearLayout frame_dev_local_config;

    private RelativeLayout title_dev_remote_config_dvr;
    private ImageView iv_remote_config_dvr;
    private RelativeLayout layout_m_time;

    private RelativeLayout title_dev_local_config_camera;
    private ImageView iv_local_config_camera;
    private LinearLayout frame_dev_local_config_camera;

    private RelativeLayout title_dev_remote_config_camera;
    private ImageView iv_remote_config_camera;
    private LinearLayout layout_m_defence_settings;
    private LinearLayout frame_dev_remote_config_dvr;
    private LinearLayout layout_m_set_password;

    /**
     * Node id taken from the "position" extra; it is the key for the lookup in initData.
     */
    private String dwNodeId;
    /**
     * Resolved in initData. While it is null, onClick ignores every click, the back button
     * included.
     */
    private PlayNode node;

    @Override
    public void onClick(View v) {
        if(node == null){
            return;
        }

        Intent intent = null;
        if (v.getId() == R.id.back_btn) {
            finish();
        } else if (v.getId() == R.id.title_dev_local_config) {
            showOrHideView(frame_dev_local_config, iv_local_config);
        } else if (v.getId() == R.id.frame_dev_local_config) {
            // The connection mode picks the edit screen: a cloud connection opens
            // AcModifyUmidDevice and a direct connection opens AcModifyIPDevice. Any other mode
            // leaves intent null, so nothing is launched.
            if(PlayerClient.NPC_D_MPI_MON_DEV_NODE_CONNECT_CLOUD == node.node.iConnMode){
                intent = new Intent(this, AcModifyUmidDevice.class);
            }else if(PlayerClient.NPC_D_MPI_MON_DEV_NODE_CONNECT_DER == node.node.iConnMode){
                intent = new Intent(this, AcModifyIPDevice.class);
            }
            if (intent != null) {
                intent.putExtra("PlayNode", node);
            }
        } else if (v.getId() == R.id.title_dev_remote_config_dvr) {
            showOrHideView(frame_dev_remote_config_dvr, iv_remote_config_dvr);
        } else if (v.getId() == R.id.layout_m_set_password) {
            intent = new Intent(this, AcDevSetPassword.class);
            intent.putExtra("PlayNode", node);
        } else if (v.getId() == R.id.layout_m_time) {
            intent = new Intent(this, AcDevTime.class);
            intent.putExtra("currentId", node.getDeviceId());
            intent.putExtra("title", node.getName());
        } else if (v.getId() == R.id.title_dev_local_config_camera) {
            showOrHideView(frame_dev_local_config_camera, iv_local_config_camera);
        } else if (v.getId() == R.id.frame_dev_local_config_camera) {
            intent = new Intent(this, AcCameraEditNameActivity.class);
            intent.putExtra("currentId", node.node.dwNodeId);
            intent.putExtra("name", node!= null?node.getName():"");
            intent.putExtra("title", "修改名称");
            intent.putExtra("hint", "请输入摄像头名称");
        } else if (v.getId() == R.id.title_dev_remote_config_camera) {
            showOrHideView(layout_m_defence_settings, iv_remote_config_camera);
        }
        // Every sub-screen is started with the same request code, which onActivityResult checks.
        if (intent != null) {
            startActivityForResult(intent, FgMkListManagerActivity.requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rview_ac_modify_device_all);
        initView();
        setListener();
        // Must run before initData, which needs dwNodeId.
        intentData();
        initData();
    }

    private void initData() {

        // Looks the node up by id in the application-wide node list. If the lookup returns null,
        // both sections stay visible and clicks do nothing.
        node = CommonData.getPlayNode(RviewApplicationUtils.getInstance().getNodeList(), dwNodeId);
        if(node !=null){
            // A DVR hides the camera section and a camera hides the DVR section; a node that is
            // neither keeps both.
            if(node.IsDvr()){
                rview_device_camera.setVisibility(View.GONE);

            }else if(node.isCamera()){
                rview_device_dvr.setVisibility(View.GONE);
                // 连接模式不为2时隐藏布防设置
                if(node.node.iConnMode != 2){
                    layout_m_defence_settings.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initView() {
        back_btn = findViewById(R.id.back_btn);
        rview_device_dvr = findViewById(R.id.rview_device_dvr);
        rview_device_camera = findViewById(R.id.rview_device_camera);
        title_dev_local_config = findViewById(R.id.title_dev_local_config);
        iv_local_config = findViewById(R.id.iv_local_config);
        frame_dev_local_config = findViewById(R.id.frame_dev_local_config);

        title_dev_remote_config_dvr = findViewById(R.id.title_dev_remote_config_dvr);
        iv_remote_config_dvr = findViewById(R.id.iv_remote_config_dvr);
        layout_m_time = findViewById(R.id.layout_m_time);

        title_dev_local_config_camera = findViewById(R.id.title_dev_local_config_camera);
        iv_local_config_camera = findViewById(R.id.iv_local_config_camera);
        frame_dev_local_config_camera = findViewById(R.id.frame_dev_local_config_camera);

        title_dev_remote_config_camera = findViewById(R.id.title_dev_remote_config_camera);
        iv_remote_config_camera = findViewById(R.id.iv_remote_config_camera);
        layout_m_defence_settings = findViewById(R.id.layout_m_defence_settings);
        frame_dev_remote_config_dvr = findViewById(R.id.frame_dev_remote_config_dvr);
        layout_m_set_password = findViewById(R.id.layout_m_set_password);
    }

    private void setListener() {

        back_btn.setOnClickListener(this);

        title_dev_local_config.setOnClickListener(this);
        frame_dev_local_config.setOnClickListener(this);

        title_dev_local_config_camera.setOnClickListener(this);
        frame_dev_local_config_camera.setOnClickListener(this);

        title_dev_remote_config_dvr.setOnClickListener(this);
        layout_m_time.setOnClickListener(this);
        layout_m_set_password.setOnClickListener(this);

        title_dev_remote_config_camera.setOnClickListener(this);
        layout_m_defence_settings.setOnClickListener(this);
    }

    private void intentData() {
        Intent intent = getIntent();
        dwNodeId = intent.getStringExtra("position");
    }

    /**
     * Toggles a collapsible section. A visible one becomes GONE with the rview_ico_group_expand_n
     * icon; anything else, GONE or INVISIBLE, becomes VISIBLE with the rview_ico_group_expand_h
     * icon.
     */
    private void showOrHideView(LinearLayout view, ImageView ivGroupExpand) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            int drawableExpand = R.drawable.rview_ico_group_expand_n;
            ivGroupExpand.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), drawableExpand));
        } else {
            view.setVisibility(View.VISIBLE);
            int drawableExpand = R.drawable.rview_ico_group_expand_h;
            ivGroupExpand.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), drawableExpand));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success from any sub-screen is passed up: this screen returns RESULT_OK to its own
        // caller and closes. Any other result leaves it open.
        if(requestCode == FgMkListManagerActivity.requestCode && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
