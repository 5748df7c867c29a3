/*
 * Binds one row per scene content in a scene's detail list. Each content's pids are matched
 * against the device categories in the list given at construction. If a device matches, the first
 * match supplies the picture and group name and the row does nothing on tap. Otherwise the row
 * shows a missing-device tip and a tap opens the content's purchase URL in the web view module.
 * The split line is hidden on the last row.
 */
package com.mivaro.smarthome.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.bean.scenebean.PidAndCmdListBean;
import com.mivaro.smarthome.bean.scenebean.SceneContentListBean;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.scenemodule.R;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.NightModeSwitch;

import java.util.ArrayList;

public class SceneDetailAdapter extends BaseQuickAdapter<SceneContentListBean, BaseViewHolder>{
    /**
     * The device list is read on every bind; when it is null or empty, every row takes the
     * missing-device branch.
     */
    private ArrayList<SmartDeviceInfo> mDeviceList;
    public  boolean  isNightMode;
    public SceneDetailAdapter( ArrayList<SmartDeviceInfo> deviceList) {
        super(R.layout.scene_detail_item);
        isNightMode = NightModeSwitch.getInstance().isInNightMode();
        mDeviceList = deviceList;
    }

    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;
    }


    @Override
    public void convert(BaseViewHolder helper, final SceneContentListBean item) {
        if (item == null) {
            return;
        }

        ImageView imageView = helper.getView(R.id.iv_right);
        TextView room = helper.getView(R.id.tv_device_room);
        TextView nameTv = helper.getView(R.id.tv_name);
        TextView tip = helper.getView(R.id.tv_buy_devices);
        RelativeLayout rel = helper.getView(R.id.rl_click);
        TextView action = helper.getView(R.id.tv_action);
        try {
            // Example: pids [A, B] against device categories [A, C, A] give two matches, both
            // category A, and only the first is shown. A pid listed twice adds the same device
            // twice.
            ArrayList<SmartDeviceInfo> list = new ArrayList<>();
            if (item.getPidAndCmdList() != null && item.getPidAndCmdList().size() > 0) {
                for (int i = 0; i < item.getPidAndCmdList().size(); i++) {
                    if (mDeviceList == null || mDeviceList.size() <= 0) {
                        continue;
                    }
                    for (int j = 0; j < mDeviceList.size(); j++) {
                        if (((PidAndCmdListBean) item.getPidAndCmdList().get(i)).getPid().equals(mDeviceList.get(j).getDeviceCategory())) {
                            list.add(mDeviceList.get(j));
                        }
                    }
                }
            }

            if (list.size() > 0) {
                //只要显示一个就可以了
                if (list.size() >= 1){
                    nameTv.setText(item.getCategoryName());
                    ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon, list.get(0).getRemotePic(),imageView);
                    tip.setVisibility(View.INVISIBLE);
                    room.setVisibility(View.VISIBLE);
                    room.setText(list.get(0).getGName());
                    // The click listener is cleared because a recycled view may still hold the
                    // purchase listener from an earlier missing-device bind.
                    rel.setOnClickListener(null);
                    action.setText(item.getCmdDesc());
                }

            } else {
                    // The tip and room views swap visibility here, the reverse of the matched
                    // branch, so a recycled view always ends up showing exactly one of them.
                    tip.setText("缺少设备，点击查看");
                    tip.setVisibility(View.VISIBLE);
                    room.setVisibility(View.GONE);
                    action.setText(item.getCmdDesc());
                    rel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //到webview页面
                            ModuleManager.goToWebviewCommonActivity(mContext, item.getPurchaseUrl(),false, Intent.FLAG_ACTIVITY_NEW_TASK);

                        }
                    });
                    nameTv.setText(item.getCategoryName());
                    ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon, item.getCategoryImgUrl(),imageView);
            }
            // With three rows, position 2 plus one equals the size, so only that last row hides
            // its split line.
            if (helper.getAdapterPosition() + 1 == getData().size()){
                helper.setVisible(R.id.scene_splitline,false);
            }else {
                helper.setVisible(R.id.scene_splitline,true);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
