/*
 * Binds a list of SceneBean items into a RecyclerView, showing each scene's name and loading its
 * icon URL into the card background. setData supplies the list but does not notify the view, so
 * the caller must call a notify method afterwards. The last position is hidden in onBindViewHolder
 * and also gets its own view type, while onCreateViewHolder inflates the same layout for every
 * type. The constructor loads the current user's device list once.
 */
package com.mivaro.smarthome.ui.housescene;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DeviceBaseUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 场景列表adapter
 */
public class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.ViewHolder> {

    private static final String TAG = "SceneAdapter";
    private List<SceneBean> mDatas;

    public void setData(List<SceneBean> list) {
        mDatas = list;
    }

    public List<SceneBean> getDatas() {
        return mDatas;
    }

    /**
     * Returns null instead of throwing when the list is unset or the position is past its end.
     */
    public SceneBean getDataByPosition(int position) {
        if (mDatas != null && mDatas.size() > position) {
            return mDatas.get(position);
        }
        return null;
    }

    public SceneAdapter(Context context) {
        mContext = context;
        mDevices = getDeviceList();
    }

    private Context mContext;
    private List<SmartDeviceInfo> mDevices;



    /**
     * 获取设备列表
     *
     * @return
     */
    private List<SmartDeviceInfo> getDeviceList() {
        List<SmartDeviceInfo> result = new ArrayList<SmartDeviceInfo>();
        // Without a logged-in user the device list stays empty rather than null.
        if (ApplicationUtils.getInstance().getUserBean() != null) {
            result = DeviceBaseUtils.getDeviceList(ApplicationUtils.getInstance().getUserBean().userId);
        }
        return result;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scene_manager_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        SceneBean roomBean = mDatas.get(position);
        // Example: with 5 scenes, position 4 is set to GONE and positions 0 to 3 are visible.
        // VISIBLE must be set again here because a recycled view may come from the hidden
        // position.
        if (position == getItemCount() - 1) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }

        String name = roomBean.getSceneName();



        holder.mNameView.setText(name);

        String sceneBigImage = roomBean.getSceneIconUrl();
        roomBean.getSmallIconUrl();


        // Passes a drawable resource along with the scene's icon URL to be shown in the background
        // image view.
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.bg_scene_go_home, sceneBigImage, holder.mBgView);

    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return -1;
        }

        return 0;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        private View mDelRootView;
        private TextView mOnlineNumView;

        private ImageView mBgView;
        private TextView mNameView;



        public ViewHolder(View itemView) {
            super(itemView);
            mBgView = (ImageView) itemView.findViewById(R.id.scene_image);
            mNameView = (TextView) itemView.findViewById(R.id.scene_name);

        }


    }


}
