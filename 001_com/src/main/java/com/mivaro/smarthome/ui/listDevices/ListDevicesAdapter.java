/*
 * Binds a list of SmartDeviceInfo records to list_devices_row rows, reusing row views through a
 * ViewHolder stored as each row's tag. Each row's icon, colours, description and temperature block
 * are chosen along one of two paths. When the record has no remote state string, the type comes
 * from characters 4 to 7 of the device category, and only the connection flag matters. Otherwise
 * DeviceInfoFacotry builds a typed object, and its power, mode, duration or washer state drive the
 * text. getModeName and getRemainTime turn air-conditioner modes and oven durations into display
 * strings.
 */
package com.mivaro.smarthome.ui.listDevices;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.deviceList.AirConditioningDeviceInfo;
import com.mivaro.smarthome.bean.deviceList.DeviceInfoBase;
import com.mivaro.smarthome.bean.deviceList.DeviceInfoFacotry;
import com.mivaro.smarthome.bean.deviceList.MeilingRefrigeratorDeviceInfo;
import com.mivaro.smarthome.bean.deviceList.OvenDeviceInfo;
import com.mivaro.smarthome.bean.deviceList.WashingMachineDeviceInfo;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

public class ListDevicesAdapter extends BaseAdapter {
    private static final String LOG_TAG = ListDevicesAdapter.class.getSimpleName();
    private Context context;
    /**
     * Kept as the caller's own list, not copied, so changes the caller makes to it appear through
     * getCount and getItem.
     */
    private List<SmartDeviceInfo> data; 

    public ListDevicesAdapter(Context context, List<SmartDeviceInfo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null or empty list reports 0 rows, so the list never asks getItem for a position when
        // data is null.
        return (data != null && data.size() > 0) ? data.size() : 0;
    }

    @Override
    public SmartDeviceInfo getItem(int position) {
        // No bounds check; the position is expected to come from the list view within the range
        // getCount reported.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow a device when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SmartDeviceInfo item = getItem(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it; the list view attaches it itself.
            convertView = inflater.inflate(R.layout.list_devices_row, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.ivImage = (ImageView) convertView.findViewById(R.id.example_row_iv_image);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.example_row_tv_title);
            viewHolder.tvDescription = (TextView) convertView.findViewById(R.id.example_row_tv_description);
            viewHolder.mAirLayout = (LinearLayout) convertView.findViewById(R.id.air_item_layout);
            viewHolder.setTemp = (TextView) convertView.findViewById(R.id.item_air_temperature);

            // Storing the holder as the tag lets a recycled row skip the findViewById lookups in
            // the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // a reused row may still have the description hidden from an earlier state
        viewHolder.tvDescription.setVisibility(View.VISIBLE);

        // Populate the data into the template view using the data object
        if(TextUtils.isEmpty(item.getRemoteStateSet()))
        {
            // Needs a category of at least 8 characters; a shorter one throws
            // StringIndexOutOfBoundsException, and a null one throws NullPointerException. For
            // example, a category whose characters 4 to 7 are "0002" takes the air-conditioner
            // branch.
            String deviceType = item.getDeviceCategory().substring(4, 8);
            // Type "0001" uses the oven icons and shows plain connected or offline text.
            if("0001".equals(deviceType))
            {
                if (item.getIsConnected()) {
                    viewHolder.tvDescription.setTextColor(context.getResources().getColor(R.color.connect_text_color));
                    viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.connect_text_color));
                    viewHolder.tvDescription.setText("已连接");
                    viewHolder.ivImage.setImageResource(R.drawable.oven_icon);
                } else {
                    viewHolder.tvDescription.setTextColor(context.getResources().getColor(R.color.no_connect_text_color));
                    viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.no_connect_text_color));
                    viewHolder.tvDescription.setText("已离线");
                    viewHolder.ivImage.setImageResource(R.drawable.oven_icon_offline);
                }
                
            }else if("0002".equals(deviceType))
            {
                if (item.getIsConnected()) {
                    viewHolder.tvDescription.setTextColor(context.getResources().getColor(R.color.connect_text_color));
                    viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.connect_text_color));
                    viewHolder.tvDescription.setText("关闭");
                    viewHolder.ivImage.setImageResource(R.drawable.air_condition_icon);
                } else {
                    viewHolder.tvDescription.setTextColor(context.getResources().getColor(R.color.no_connect_text_color));
                    viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.no_connect_text_color));
                    viewHolder.tvDescription.setText("已离线");
                    viewHolder.ivImage.setImageResource(R.drawable.air_condition_icon_offline);
                }
            }else if("0003".equals(deviceType))
            {
                if (item.getIsConnected()) {
                    viewHolder.tvDescription.setTextColor(context.getResources().getColor(R.color.connect_text_color));
                    viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.connect_text_color));
                    viewHolder.tvDescription.setText("");
                    viewHolder.tvDescription.setVisibility(View.GONE);
                    viewHolder.ivImage.setImageResource(R.drawable.refrigerator_on);
                } else {
                    viewHolder.tvDescription.setTextColor(context.getResources().getColor(R.color.no_connect_text_color));
                    viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.no_connect_text_color));
                    viewHolder.tvDescription.setText("已离线");
                    viewHolder.ivImage.setImageResource(R.drawable.refrigerator_off);
                }
            }else if("0004".equals(deviceType))
            {
                if (item.getIsConnected()) {
                    viewHolder.tvDescription.setTextColor(context.getResources().getColor(R.color.connect_text_color));
                    viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.connect_text_color));
                    viewHolder.tvDescription.setText("未启动");
                    viewHolder.ivImage.setImageResource(R.drawable.washer_on);
                } else {
                    viewHolder.tvDescription.setTextColor(context.getResources().getColor(R.color.no_connect_text_color));
                    viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.no_connect_text_color));
                    viewHolder.tvDescription.setText("已离线");
                    viewHolder.ivImage.setImageResource(R.drawable.washer_off);
                }
            }else {
                if (item.getIsConnected()) {
                    viewHolder.tvDescription.setTextColor(context.getResources().getColor(R.color.connect_text_color));
                    viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.connect_text_color));
                    viewHolder.tvDescription.setText("已连接");
                    viewHolder.ivImage.setImageResource(R.drawable.air_condition_icon);
                } else {
                    viewHolder.tvDescription.setTextColor(context.getResources().getColor(R.color.no_connect_text_color));
                    viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.no_connect_text_color));
                    viewHolder.tvDescription.setText("已离线");
                    viewHolder.ivImage.setImageResource(R.drawable.air_condition_icon_offline);
                }
            }
            // On this path no row shows the temperature block, so it is hidden here for every
            // type.
            viewHolder.mAirLayout.setVisibility(View.GONE);
            viewHolder.tvTitle.setText(item.getNickName());
        }else
        {
            // The casts in the switch below depend on create returning the subclass that matches
            // getDeviceType, for example OvenDeviceInfo for OVEN.
            DeviceInfoBase tempDeviceInfoBase =  DeviceInfoFacotry.create(item);
            
            viewHolder.tvTitle.setText(tempDeviceInfoBase.getNickName());
            
            switch (tempDeviceInfoBase.getDeviceType()) {
            case OVEN:
                OvenDeviceInfo tempOvenDeviceInfo = (OvenDeviceInfo) tempDeviceInfoBase;
                LogX.e(LOG_TAG, "tempOvenDeviceInfo:" + tempOvenDeviceInfo.toString());
                viewHolder.mAirLayout.setVisibility(View.GONE);
                if (tempDeviceInfoBase.isConnected()) {
                    
                    // Power is compared as the string "true", so any other value, including
                    // "TRUE", counts as off; getPower must not return null here.
                    if(tempOvenDeviceInfo.getPower().equals("true"))
                    {
                        viewHolder.tvDescription.setTextColor(context.getResources().getColor(R.color.oven_remain_time_txt_color));
                        viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.connect_text_color));
                        // A running oven shows its remaining minutes in the remaining-time colour;
                        // an idle oven shows "未启动" in the normal colour.
                        viewHolder.tvDescription.setText(getRemainTime(tempOvenDeviceInfo.getDuration()));
                    }else
                    {
                        viewHolder.tvDescription.setTextColor(context.getResources().getColor(R.color.connect_text_color));
                        viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.connect_text_color));
                        viewHolder.tvDescription.setText("未启动");
                    }
                    viewHolder.ivImage.setImageResource(R.drawable.oven_icon);
                }else
                {
                    viewHolder.tvDescription.setTextColor(context.getResources().getColor(R.color.no_connect_text_color));
                    viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.no_connect_text_color));
                    viewHolder.tvDescription.setText("已离线");
                    viewHolder.ivImage.setImageResource(R.drawable.oven_icon_offline);
                }
                break;
            case AIR_CONDITIONING:
                AirConditioningDeviceInfo tempAirConditioningDeviceInfo = (AirConditioningDeviceInfo) tempDeviceInfoBase;
                LogX.e(LOG_TAG, "tempAirConditioningDeviceInfo:"+ tempAirConditioningDeviceInfo.toString());
                if (tempDeviceInfoBase.isConnected()) {
                    
                    // A powered air conditioner shows its mode name in the mode colour, and may
                    // show the set temperature.
                    if(tempAirConditioningDeviceInfo.getPower().equals("true"))
                    {
                        viewHolder.tvDescription.setTextColor(context.getResources().getColor(R.color.air_mode_txt_color));
                        viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.connect_text_color));
                        viewHolder.tvDescription.setText(getModeName(tempAirConditioningDeviceInfo.getAirConditioningMode()));
                        // The temperature block is hidden first and shown only when the set
                        // temperature is non-empty and not "-1". For example, "26" shows the block
                        // with "26℃", while "-1" keeps it hidden even though the text is still
                        // set.
                        viewHolder.mAirLayout.setVisibility(View.GONE);
						if(!TextUtils.isEmpty(tempAirConditioningDeviceInfo
								.getSetTemp())){
								if(tempAirConditioningDeviceInfo
										.getSetTemp().equals("-1")){
									viewHolder.mAirLayout.setVisibility(View.GONE);
								}else{
									viewHolder.mAirLayout.setVisibility(View.VISIBLE);
								}
                        viewHolder.setTemp.setText(tempAirConditioningDeviceInfo
										.getSetTemp() + "℃");
						}
                    }else
                    {
                        viewHolder.tvDescription.setTextColor(context.getResources().getColor(R.color.connect_text_color));
                        viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.connect_text_color));
                        // Powered off but connected: the description shows "关闭" and the
                        // temperature block stays hidden.
                        viewHolder.tvDescription.setText("关闭");
                        viewHolder.mAirLayout.setVisibility(View.GONE);
                    }
                    viewHolder.ivImage.setImageResource(R.drawable.air_condition_icon);
                }else
                {
                    viewHolder.mAirLayout.setVisibility(View.GONE);
                    viewHolder.tvDescription.setTextColor(context.getResources().getColor(R.color.no_connect_text_color));
                    viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.no_connect_text_color));
                    viewHolder.tvDescription.setText("已离线");
                    viewHolder.ivImage.setImageResource(R.drawable.air_condition_icon_offline);
                }
                break;
                
            case MEILING_REFRIGERATOR:
                MeilingRefrigeratorDeviceInfo tempMeilingRefrigeratorDeviceInfo = (MeilingRefrigeratorDeviceInfo) tempDeviceInfoBase;
                LogX.e(LOG_TAG, "tempAirConditioningDeviceInfo:"+ tempMeilingRefrigeratorDeviceInfo.toString());
                viewHolder.mAirLayout.setVisibility(View.GONE);
                if (tempDeviceInfoBase.isConnected()) {
                    
                    viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.connect_text_color));
                    // An empty mode hides the description; otherwise the mode text is shown as
                    // given, in the mode colour.
                    if(TextUtils.isEmpty(tempMeilingRefrigeratorDeviceInfo.getMode()))
                    {
                        viewHolder.tvDescription.setVisibility(View.GONE);
                    }else
                    { 
                        viewHolder.tvDescription.setTextColor(context.getResources().getColor(R.color.air_mode_txt_color));   
                        viewHolder.tvDescription.setText(tempMeilingRefrigeratorDeviceInfo.getMode());
                    }
                    
                    
                    viewHolder.ivImage.setImageResource(R.drawable.refrigerator_on);
                }else
                {
                    viewHolder.tvDescription.setTextColor(context.getResources().getColor(R.color.no_connect_text_color));
                    viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.no_connect_text_color));
                    viewHolder.tvDescription.setText("已离线");
                    viewHolder.ivImage.setImageResource(R.drawable.refrigerator_off);
                }
                break;

            case WASHING_MACHINE:
                WashingMachineDeviceInfo tempWashingMachineDeviceInfo = (WashingMachineDeviceInfo) tempDeviceInfoBase;
                LogX.e(LOG_TAG, "tempAirConditioningDeviceInfo:"+ tempWashingMachineDeviceInfo.toString());
                viewHolder.mAirLayout.setVisibility(View.GONE);
                if (tempDeviceInfoBase.isConnected()) 
                {
                    viewHolder.ivImage.setImageResource(R.drawable.washer_on);
                    viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.connect_text_color));
                    
                    // Each washer state sets its own description text. Only OPEN uses the
                    // remaining-time colour and appends getTimeLeft as returned; unlisted states
                    // read like CLOSE.
                    switch (tempWashingMachineDeviceInfo.getState()) 
                    {
                    case POWER_OFF:
                        viewHolder.tvDescription.setTextColor(context.getResources().getColor(R.color.connect_text_color));
                        viewHolder.tvDescription.setText("已关机");
                        break;
                    case CLOSE:
                        viewHolder.tvDescription.setTextColor(context.getResources().getColor(R.color.connect_text_color));
                        viewHolder.tvDescription.setText("未启动");
                        break;
                    case OPEN:
                        viewHolder.tvDescription.setTextColor(context.getResources().getColor(R.color.oven_remain_time_txt_color));
                        viewHolder.tvDescription.setText("剩余时间: " + tempWashingMachineDeviceInfo.getTimeLeft());
                        break;
                    case FINISHED:
                        viewHolder.tvDescription.setTextColor(context.getResources().getColor(R.color.connect_text_color));
                        viewHolder.tvDescription.setText("洗衣已完成");
                        break;
                    default:
                        viewHolder.tvDescription.setTextColor(context.getResources().getColor(R.color.connect_text_color));
                        viewHolder.tvDescription.setText("未启动");
                        break;
                    }
                    
                } else {
                    viewHolder.tvDescription.setTextColor(context.getResources().getColor(R.color.no_connect_text_color));
                    viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.no_connect_text_color));
                    viewHolder.tvDescription.setText("已离线");
                    viewHolder.ivImage.setImageResource(R.drawable.washer_off);
                }
                break;
            // Device types without their own case read the connection flag from the raw record
            // rather than from the typed object, and use the air-conditioner icons.
            default:
                viewHolder.mAirLayout.setVisibility(View.GONE);
                if (item.getIsConnected()) {
                    viewHolder.tvDescription.setTextColor(context.getResources().getColor(R.color.connect_text_color));
                    viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.connect_text_color));
                    viewHolder.tvDescription.setText("已连接");
                    viewHolder.ivImage.setImageResource(R.drawable.air_condition_icon);
                } else {
                    viewHolder.tvDescription.setTextColor(context.getResources().getColor(R.color.no_connect_text_color));
                    viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.no_connect_text_color));
                    viewHolder.tvDescription.setText("已离线");
                    viewHolder.ivImage.setImageResource(R.drawable.air_condition_icon_offline);
                }
                break;
            }
        }

        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * Maps the five listed modes to their labels, and any other mode to "开启". A null mode throws
     * NullPointerException at the switch.
     */
    private String getModeName(AirConditioningDeviceInfo.AirConditioningMode modeString) 
    {
        String modeName = "";
        
        switch (modeString) 
        {
        case AUTOMATIC:
            modeName = "自动";
            break;
        case REFRIGERATION_MODE:
            modeName = "制冷";
            break;
        case DEHUMIDIFICATION_MODE:
            modeName = "除湿";
            break;
        case BLAST_MODE:
            modeName = "送风";
            break;
        case HEATING_MODE:
            modeName = "制热";
            break;
        default:
            modeName = "开启";
        break;
        }
        return modeName;
    }

    /**
     * Splits the duration on commas and shows the second field as minutes; for example, "10,25"
     * gives "剩余25分钟". A non-empty duration with no comma throws ArrayIndexOutOfBoundsException,
     * and a null or empty one gives "已启动".
     */
    private String getRemainTime(String duration)
    {
        String remainTime = "";
        
        if(!TextUtils.isEmpty(duration))
        {
            String[] time = duration.split(",");
            remainTime = "剩余" + time[1] + "分钟";
        }else
        {
            remainTime = "已启动";
        }
        
        return remainTime;
    }
    
    /**
     * One instance is created per inflated row and kept as its tag; it holds the five subviews
     * that getView updates on every bind.
     */
    static class ViewHolder {
        ImageView ivImage;
        TextView tvTitle;
        TextView tvDescription;
        TextView setTemp;
        LinearLayout mAirLayout;
    }
}
