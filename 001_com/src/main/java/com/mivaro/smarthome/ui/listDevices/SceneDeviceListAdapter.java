/*
 * Builds one list row per scene operation, showing the target device's name, icon and the settings
 * that operation sends. For each row, getView looks up the device record by the operation's mcId
 * and caches it on the row view as a keyed tag, so a recycled row reuses it. It then picks a
 * renderer by device category. The oven renderer decodes the first state's value with
 * SmartCmdMode, and the air-conditioner renderer splits the first state's value on commas. Both
 * call labelsShow to show or hide the same four detail labels.
 */
package com.mivaro.smarthome.ui.listDevices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.AppConstants;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.OperationBean;
import com.mivaro.smarthome.ovencmd.SmartCmdMode;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.ui.scene.SceneConstants;

import java.util.ArrayList;
import java.util.List;

public class SceneDeviceListAdapter extends BaseAdapter{
	/**
	 * The caller's list is held by reference, not copied, so later changes to it appear after the
	 * adapter is notified.
	 */
	private List<OperationBean> data;
    LayoutInflater mLayoutInflater;

    public SceneDeviceListAdapter(Context context, List<OperationBean> data,
                                  boolean delayVisible, View view) {
        this.data = data;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows, so getItem is never reached for them.
        return data != null && data.size() > 0 ? data.size() : 0;
    }

    @Override
    public OperationBean getItem(int position) {
        // There is no bounds check; this relies on the list view passing only positions below
        // getCount.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }


    // Maps the lower two load bits to an index into SceneConstants.BakeModelTxtIDs
    private int getBakeModelIndex(int load) {
        // Only the low two bits count here; bit 2 is read separately as hot air. For example, load
        // 7 gives 7&3=3 and index 2, load 6 gives 2 and index 0, load 5 gives 1 and index 1, and
        // load 4 gives 0 and index 0, so raw values 0 and 2 share index 0.
        int nRet = load & 3;
        if (3 == nRet) {
            nRet = 2;
        } else if (2 == nRet) {
            nRet = 0;
        } else if (1 == nRet) {
            nRet = 1;
        } else {
            nRet = 0;
        }
        return nRet;
    }

    private void updateOvenItem(OperationBean bean, ViewHolder mViewHolder, View view) {
        // Only the first entry of the state set is used; an empty set writes nothing to the row,
        // not even the delay.
        DeviceStateBean stateBean = bean.getOperationCmd().getStateSet().isEmpty() ? null
                : bean.getOperationCmd().getStateSet().get(0);
        if (null != stateBean) {
            String delayTime = SceneConstants.getDelayTimeString(bean.getDelay());
            // The state string "Smart" is treated as switched on; any other state shows the closed
            // text.
            if (stateBean.getState().equals("Smart")) {
                mViewHolder.tvOpenStatus.setText(R.string.open_txt);
                String cmd = stateBean.getValue();
                SmartCmdMode bakeCmd = new SmartCmdMode(cmd);
                int nLoad = bakeCmd.getLoad1();
                int ntime = bakeCmd.getTimerMinute1();
                int nTempture = bakeCmd.getTemperature1();

                // bit 2 of the load flags marks hot air
                boolean isWind = false;
                // For example, load 5 (binary 101) sets isWind and maps to mode index 1.
                if ((nLoad & 4) == 4) {
                    isWind = true;
                } else {
                    isWind = false;
                }
                int nMode = getBakeModelIndex(nLoad);
                mViewHolder.tvMode.setText(SceneConstants.BakeModelTxtIDs[nMode]);
                if (isWind) {
                    mViewHolder.tvWind.setText(R.string.hot_wind_txt);
                } else {
                    mViewHolder.tvWind.setText("");
                }
                // Temperature and timer minutes are shown as bare numbers with no unit text.
                mViewHolder.tvTemp.setText("" + nTempture);
                mViewHolder.tvTime.setText("" + ntime);
                mViewHolder.tvDelay.setText(delayTime);
                labelsShow(true, view);

            } else {
                mViewHolder.tvOpenStatus.setText(R.string.close_txt);
                mViewHolder.tvDelay.setText(delayTime);
                // A closed oven hides the mode, temperature, wind and time labels, but the delay
                // stays visible.
                labelsShow(false, view);
            }
        }

    }

    private void updateAirItem(OperationBean bean, ViewHolder mViewHolder, View view) {
        ArrayList<DeviceStateBean> stateBeanList = bean.getOperationCmd().getStateSet();
        // The delay is written before any parsing, so it shows even when the state value is
        // missing or malformed.
        String delayTime = SceneConstants.getDelayTimeString(bean.getDelay());
        mViewHolder.tvDelay.setText(delayTime);
        if (stateBeanList.size() <= 0) {
            mViewHolder.tvOpenStatus.setText(R.string.close_txt);
            labelsShow(false, view);
        } else {
            DeviceStateBean stateBean = stateBeanList.get(0);
            String values = stateBean.getValue();
            if (null == values) {
                mViewHolder.tvOpenStatus.setText(R.string.close_txt);
                labelsShow(false, view);
            } else {
                // values: open,mode,temperature,wind
                String[] stateStrs = values.split(",");
                if (stateStrs.length < 3) {
                    mViewHolder.tvOpenStatus.setText(R.string.close_txt);
                    labelsShow(false, view);
                } else {
                    // Integer.valueOf throws NumberFormatException on a non-numeric field; only
                    // the value 1 counts as open.
                    boolean isOpen = (1 == Integer.valueOf(stateStrs[0]));
                    if (isOpen) {
                        mViewHolder.tvOpenStatus.setText(R.string.open_txt);
                        int mode = Integer.valueOf(stateStrs[1]);
                        // A mode at or past the end of AirModels falls back to index 0 instead of
                        // throwing.
                        if (mode >= SceneConstants.AirModels.length)
                            mode = 0;
                        mViewHolder.tvMode.setText(SceneConstants.AirModels[mode]);
                        // The temperature field is shown as the raw string, without parsing.
                        mViewHolder.tvTemp.setText(stateStrs[2]);
                        // The wind level is optional; with only three fields the wind label is
                        // cleared.
                        if (stateStrs.length > 3) {
                            int wind = Integer.valueOf(stateStrs[3]);
                            if (wind >= SceneConstants.AirWinds.length)
                                wind = 0;
                            mViewHolder.tvWind.setText(SceneConstants.AirWinds[wind]);
                        } else {
                            mViewHolder.tvWind.setText("");
                        }
                    } else {
                        mViewHolder.tvOpenStatus.setText(R.string.close_txt);
                    }
                    // When closed, the mode and temperature texts from an earlier binding stay set
                    // but are hidden with the labels.
                    labelsShow(isOpen, view);
                }
            }
        }
    }

    /**
     * Labels are only switched between GONE and VISIBLE; a label that is INVISIBLE is left
     * unchanged. Ids missing from the row layout are skipped.
     */
    private void labelsShow(boolean isShow, View view) {
        int[] idArray = new int[]{R.id.mode_value_tv, R.id.temp_value_tv,
                R.id.wind_level_value_tv, R.id.time_value_tv};

        for (int i = 0; i < idArray.length; i++) {
            View labelView = view.findViewById(idArray[i]);
            if (null != labelView) {
                if (isShow) {
                    if (View.GONE == labelView.getVisibility())
                        labelView.setVisibility(View.VISIBLE);
                } else {
                    if (labelView.getVisibility() == View.VISIBLE)
                        labelView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views are cached in a ViewHolder; a recycled row gets the
        // holder and the device record back from its tags.
        ViewHolder mViewHolder = null;
        SmartDeviceInfo smartDeviceInfo = null;
        OperationBean bean = getItem(position);
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.scene_device_list_item, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.ivImage = (ImageView) convertView.findViewById(R.id.icon_iv);
            mViewHolder.tvDeviceName = (TextView) convertView.findViewById(R.id.device_name);
            mViewHolder.tvOpenStatus = (TextView) convertView.findViewById(R.id.open_status_tv);
            mViewHolder.tvMode = (TextView) convertView.findViewById(R.id.mode_value_tv);
            mViewHolder.tvTemp = (TextView) convertView.findViewById(R.id.temp_value_tv);
            mViewHolder.tvWind = (TextView) convertView.findViewById(R.id.wind_level_value_tv);
            mViewHolder.tvTime = (TextView) convertView.findViewById(R.id.time_value_tv);
            mViewHolder.tvDelay = (TextView) convertView.findViewById(R.id.delay_time_value_tv);
            convertView.setTag(mViewHolder);
            // The database is queried only on inflation here. The record is stored under the icon
            // view's id as the tag key, separate from the holder tag.
            smartDeviceInfo = DbSingleton.getSingleton().getSmartDeviceInfoByDeviceId(bean.getMcId());
            convertView.setTag(mViewHolder.ivImage.getId(), smartDeviceInfo);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
            smartDeviceInfo = (SmartDeviceInfo) convertView.getTag(mViewHolder.ivImage.getId());
        }
        // A recycled row may have shown another device, so the cached record's MAC is compared
        // with this operation's mcId and fetched again on a mismatch.
        if (!bean.getMcId().equals(smartDeviceInfo.getDeviceMac())) {
            smartDeviceInfo = DbSingleton.getSingleton().getSmartDeviceInfoByDeviceId(bean.getMcId());
            convertView.setTag(mViewHolder.ivImage.getId(), smartDeviceInfo);
        }
        mViewHolder.tvDeviceName.setText(smartDeviceInfo.getNickName());

        int icon_default_id = R.drawable.icon_aircondition;
        // Category index 0 uses the oven renderer and index 1 uses the air-conditioner renderer.
        if (smartDeviceInfo.getDeviceCategory().equals(AppConstants.deviceType[0])) {
            updateOvenItem(bean, mViewHolder, convertView);
            icon_default_id = R.drawable.icon_oven;
        } else if (smartDeviceInfo.getDeviceCategory().equals(AppConstants.deviceType[1])) {
            updateAirItem(bean, mViewHolder, convertView);
            // This runs after updateAirItem, whose labelsShow(true) would also make the time label
            // visible, so air-conditioner rows never show a time.
            mViewHolder.tvTime.setVisibility(View.GONE);
            icon_default_id = R.drawable.icon_aircondition;
        } else {
            // An unknown category clears the status and delay texts and hides every detail label.
            mViewHolder.tvOpenStatus.setText("");
            mViewHolder.tvDelay.setText("");
            labelsShow(false, convertView);
            mViewHolder.tvTime.setVisibility(View.GONE);
            icon_default_id = R.drawable.icon_aircondition;
        }

        // The icon follows the category branch; the air-conditioner icon is the default for
        // unknown categories.
        mViewHolder.ivImage.setImageResource(icon_default_id);
        return convertView;
    }

    /**
     * The holder caches the row's child views so that findViewById runs once per inflated row; it
     * is stored as the row's untagged tag.
     */
    static class ViewHolder {
        ImageView ivImage;
        TextView tvDeviceName;
        TextView tvOpenStatus;
        TextView tvMode;
        TextView tvTemp;
        TextView tvWind;
        TextView tvTime;
        TextView tvDelay;

    }
}
