/*
 * Backs the list of devices added to a scene. datas holds the scene entries in display order,
 * while devices is a separate lookup list of device records supplied through addDeviceInfos. Each
 * row joins the two by matching the entry's mcId against a device id, then shows that device's
 * picture and name with the entry's command description. Entries can be appended, inserted or
 * replaced by mcId, or removed by position or mcId. None of these methods calls
 * notifyDataSetChanged, so the caller must do so after changing the data.
 */
package com.mivaro.smarthome.ui.scene;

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
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class SceneDeviceListAdapter extends BaseAdapter {
	private Context mContext;

	private LayoutInflater mLayoutInflater;

	/**
	 * Created by whichever add or update call comes first. Until then it stays null, which
	 * getCount reports as 0 rows.
	 */
	private ArrayList<SceneAddedDevBean> datas;

	private List<SmartDeviceInfo> devices;

	public SceneDeviceListAdapter(Context context) {
		this.mContext = context;

		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addDeviceInfos(List<SmartDeviceInfo> devices) {
		if (this.devices == null) {
			this.devices = new ArrayList<SmartDeviceInfo>();
		}
		if (devices != null) {
			this.devices.addAll(devices);
		}
	}

	public ArrayList<SceneAddedDevBean> getDatas() {
		return datas;
	}

	/**
	 * A null list or a position at or past the end is ignored.
	 */
	public void del(int pos) {
		if (datas == null || datas.size() <= pos) {
			return;
		}

		datas.remove(pos);
	}

	/**
	 * Upserts by mcId: the first entry with an equal mcId is replaced in place, and otherwise the
	 * bean is inserted at the top. An empty or null list just receives the bean. Once the list has
	 * entries, the bean's mcId must be non-null, because equals is called on it.
	 */
	public void updateData(SceneAddedDevBean bean) {
		if (bean == null) {
			return;
		}

		int pos = -1;
		if (datas == null || datas.size() == 0) { // 集合为空
			datas = new ArrayList<SceneAddedDevBean>();
			datas.add(bean);
			return;
		}

		String mcId = bean.getMcId();
		for (int i = 0; i < datas.size(); i++) {
			if (mcId.equals(datas.get(i).getMcId())) {
				pos = i;
				break;
			}
		}

		if (pos == -1) { // 添加至最前
			datas.add(0, bean);
		} else { // 覆盖
			datas.set(pos, bean);
		}
	}

	/**
	 * Appends with no mcId check, so unlike updateData this can create duplicate entries.
	 */
	public void addData(SceneAddedDevBean bean) {
		if (datas == null) {
			datas = new ArrayList<SceneAddedDevBean>();
		}
		datas.add(bean);
	}

	public void delData(String mcId) {
		if (TextUtils.isEmpty(mcId)) {
			return;
		}

		int pos = -1;
		if (datas == null || datas.size() == 0) { // 集合为空
			return;
		}

		for (int i = 0; i < datas.size(); i++) {
			if (mcId.equals(datas.get(i).getMcId())) {
				pos = i;
				break;
			}
		}
		if (pos >= 0 && pos < datas.size()) {
			datas.remove(pos);
		}
	}

	/**
	 * Appends every element of the argument, which must not be null.
	 */
	public void addDatas(List<SceneAddedDevBean> datas) {
		if (this.datas == null) {
			this.datas = new ArrayList<SceneAddedDevBean>();
		}

		this.datas.addAll(datas);
	}

	/**
	 * Returns the first device whose id equals deviceId. If the id is empty or nothing matches, it
	 * returns a freshly created SmartDeviceInfo, so callers such as setIcon never receive null.
	 */
	public SmartDeviceInfo getDeviceInfo(String deviceId) {
		SmartDeviceInfo info = new SmartDeviceInfo();
		if(TextUtils.isEmpty(deviceId)){
			return info;
		}else{
			if(devices != null && devices.size() > 0){
				for (SmartDeviceInfo sDeviceInfo : devices) {
					if(sDeviceInfo != null && deviceId.equals(sDeviceInfo.getDeviceId())){
						info = sDeviceInfo;
						return info;
					}
				}
			}
		}
		return info;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public SceneAddedDevBean getItem(int position) {
		// Yields null for any position outside the list instead of throwing.
		return (datas == null || datas.size() <= position || position < 0) ? null
				: datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SceneAddedDevBean sceneAddDevBean = getItem(position);
		SmartDeviceInfo info = getDeviceInfo(sceneAddDevBean.getMcId());
		ViewHolder holder;
		// Each row is inflated once and its views are cached in a ViewHolder tag. Recycled rows
		// reuse that holder, and all three views are rebound below.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.scene_device_list_item,
					parent, false);
			holder = new ViewHolder();

			holder.ivImage = (ImageView) convertView.findViewById(R.id.icon_iv);
			holder.tvDeviceName = (TextView) convertView
					.findViewById(R.id.device_name_tv);
			holder.tvReserveInfo = (TextView) convertView
					.findViewById(R.id.reserve_info_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		setIcon(holder.ivImage, info);
		setName(holder.tvDeviceName, info);
		setStatus(holder.tvReserveInfo, sceneAddDevBean);
		return convertView;
	}

	private void setName(TextView tvDeviceName, SmartDeviceInfo info) {
		if (info == null) {
			return;
		}

		// Prefers the nickname, then the device name, and finally 未知 when both are empty.
		String name = info.getNickName();
		if (TextUtils.isEmpty(name)) {
			name = info.getName();
		}

		name = TextUtils.isEmpty(name) ? "未知" : name;
		tvDeviceName.setText(name);
	}

	private void setStatus(TextView tvReserveInfo, SceneAddedDevBean bean) {
		// A null bean leaves the status text empty.
		StringBuffer sb = new StringBuffer();
		if (bean != null) {
			sb.append(bean.getCmdDesc());
		}
		tvReserveInfo.setText(sb);
	}

	private void setIcon(ImageView ivImage, SmartDeviceInfo device) {
        ImageLoaderUtil.getInstance().displayImage(mContext,
                R.drawable.device_default_icon, device.getRemotePic(), ivImage);
	}

	static class ViewHolder {
		ImageView ivImage;
		TextView tvDeviceName;
		TextView tvReserveInfo;
	}

}
