/*
 * Binds scenes to rows showing an icon, the scene name, the nicknames of the devices its tasks act
 * on, and a checkmark for scenes whose id is in the id list. Icons come from bundled drawables for
 * three fixed codes and from a remote URL otherwise. Device nicknames are looked up in the app's
 * device database each time a row is bound. setData and setIds replace their lists and refresh the
 * view.
 */
package com.mivaro.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.SceneAddedDevBean;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class WidgetScenceAdapter extends BaseAdapter {
    private LayoutInflater listContainer;
    private List<SceneBean> data = new ArrayList<SceneBean>();
    private List<Long> ids = new ArrayList<Long>();
    private Context context;

    public void setData(List<SceneBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
        notifyDataSetChanged();
    }

    public WidgetScenceAdapter(Context context) {
        this.context = context;
        this.listContainer = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = listContainer.inflate(R.layout.item_widget_sence, null);
            holder.scene_img = (ImageView) convertView.findViewById(R.id.scene_img);
            holder.scene_name = (TextView) convertView.findViewById(R.id.scene_name);
            holder.scene_devices = (TextView) convertView.findViewById(R.id.scene_devices);
            holder.check_img = (ImageView) convertView.findViewById(R.id.check_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //加载图标
        final String sceneIconUrl = data.get(position).getSceneIconUrl();
        // Only exact matches on the three fixed codes select local drawables. Any other value,
        // including null, goes to the image loader, with the default-load drawable as placeholder.
        if ("{}1".equals(sceneIconUrl)) {
            holder.scene_img.setImageResource(R.drawable.scene_go_home);
        } else if ("{}2".equals(sceneIconUrl)) {
            holder.scene_img.setImageResource(R.drawable.scene_leave_home);
        } else if ("{}3".equals(sceneIconUrl)) {
            holder.scene_img.setImageResource(R.drawable.scene_sleep);
        } else {
            ImageLoaderUtil.getInstance().displayImage(context, R.drawable.icon_defualt_load,
                    sceneIconUrl, holder.scene_img);
        }
        //场景名称
        holder.scene_name.setText(data.get(position).getSceneName());
        //执行任务
        StringBuffer stringBuffer = new StringBuffer();
        // Each content item is cast to SceneAddedDevBean, so the content list must hold only that
        // type. For example, two tasks on devices nicknamed Lamp and Fan produce "Lamp  Fan  ",
        // with two spaces after every name including the last.
        int count = data.get(position).getSceneContentList().size();
        for (int i = 0; i < count; i++) {
            stringBuffer.append(getDisplayName(((SceneAddedDevBean) data.get(position).getSceneContentList().get(i)).getMcId()) + "  ");
        }
        // An empty content list shows fixed placeholder text instead of a blank line.
        if (count > 0) {
            holder.scene_devices.setText(stringBuffer.toString());
        } else {
            holder.scene_devices.setText("未添加执行任务");
        }
        //选中状态
        if (ids.contains(data.get(position).getSceneId())) {
            // Shown only when the scene id is found in ids by equals; it is hidden otherwise,
            // because recycled rows keep their old visibility.
            holder.check_img.setVisibility(View.VISIBLE);
        } else {
            holder.check_img.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 查询设备昵称
     */
    private String getDisplayName(String deviceId) {
        // An empty or null id, and an id with no matching device, both give the same fixed
        // placeholder name; a device that is found returns its nickname as stored.
        if (TextUtils.isEmpty(deviceId)) {
            return "未知";
        }
        // One synchronous database lookup per task item, repeated on every getView call for the
        // row.
        SmartDeviceInfo smartDeviceInfo = DbSingleton.getSingleton().getSmartDeviceInfoByDeviceId(deviceId);
        if (smartDeviceInfo != null) {
            return smartDeviceInfo.getNickName();
        }
        return "未知";
    }

    private class ViewHolder {
        ImageView scene_img;
        TextView scene_name;
        TextView scene_devices;
        ImageView check_img;
    }
}
