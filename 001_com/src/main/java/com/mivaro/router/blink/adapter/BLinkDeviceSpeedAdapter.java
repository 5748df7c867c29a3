/*
 * Binds a list of RouterStatusTerminal objects to list rows, each showing a device icon, name,
 * connection time, online status and speed. Callers supply the list through setDatas and a reboot
 * flag through setIsReboot, and getView reads both each time it fills a row. getView reuses
 * inflated rows through a ViewHolder kept in the view's tag. It works out online or offline from
 * the second character of the terminal's flag and picks the icon from ostype. The reboot branch
 * runs last and overrides everything to the offline look.
 */
package com.mivaro.router.blink.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.router.blink.bean.RouterStatusTerminal;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.DateUtil;

import java.util.List;

public class BLinkDeviceSpeedAdapter extends BaseAdapter {

    /**
     * Null until setDatas is called; getCount treats null as an empty list.
     */
    private List<RouterStatusTerminal> terminals;
    private Context context;
    /**
     * When true, every row is drawn offline whatever its flag says.
     */
    private boolean isReboot = false;

    public BLinkDeviceSpeedAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up the next time a row
     * is bound.
     */
    public void setDatas(List<RouterStatusTerminal> terminals) {
        this.terminals = terminals;
    }

    public List<RouterStatusTerminal> getTerminals() {
        return terminals;
    }

    public void setIsReboot(boolean isReboot) {
        this.isReboot = isReboot;
    }

    @Override
    public int getCount() {
        return null == terminals ? 0 : terminals.size();
    }

    @Override
    public RouterStatusTerminal getItem(int position) {
        // Throws if terminals is null or position is out of range, so it relies on positions
        // staying below getCount.
        return terminals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflated with a null parent, so the root layout's layout_ attributes are not
            // resolved against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_router_device_speed, null);

            holder = new ViewHolder();
            holder.deviceView = convertView.findViewById(R.id.device);
            holder.nameView = convertView.findViewById(R.id.name);
            holder.timeView = convertView.findViewById(R.id.time);
            holder.statusView = convertView.findViewById(R.id.status);
            holder.speedView = convertView.findViewById(R.id.speed);
            holder.speedUnitView = convertView.findViewById(R.id.speed_unit);

            // Storing the holder in the tag lets a recycled convertView skip the six findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RouterStatusTerminal terminal = getItem(position);
        // A null entry in the list is drawn from an empty RouterStatusTerminal instead of failing.
        if (null == terminal) {
            terminal = new RouterStatusTerminal();
        }

        // Offline is the default, and only a flag of two or more characters whose second character
        // is T, in either case, makes it online. For example "xT" and "xt" are online, while "xF",
        // "x", an empty flag and null stay offline.
        String statusStr = "离线";
        String flag = terminal.getFlag();
        if (!TextUtils.isEmpty(flag) && flag.length() >= 2) {
            String status = flag.substring(1, 2);
            if ("T".equalsIgnoreCase(status)) {
                statusStr = "在线";
            } else if ("F".equalsIgnoreCase(status)) {
                statusStr = "离线";
            }
        }
        holder.statusView.setText(statusStr);

        // For an ostype outside 0 to 9, resId stays 0 and setBackgroundResource(0) removes the
        // background.
        int resId = 0;
        int ostype = terminal.getOstype();
        if (ostype == 0) {// 未知
            if ("离线".equals(statusStr)) {
                resId = R.drawable.icon_router_device_unknown_offline;
            } else {
                resId = R.drawable.icon_router_device_unknown;
            }
        } else if (ostype == 1 || ostype == 2 || ostype == 3) {// PC
            if ("离线".equals(statusStr)) {
                resId = R.drawable.icon_router_device_pc_offline;
            } else {
                resId = R.drawable.icon_router_device_pc;
            }
        } else if (ostype == 4 || ostype == 5 || ostype == 6) {// 手机
            if ("离线".equals(statusStr)) {
                resId = R.drawable.icon_router_device_phone_offline;
            } else {
                resId = R.drawable.icon_router_device_phone;
            }
        } else if (ostype == 7 || ostype == 8 || ostype == 9) {// pad
            if ("离线".equals(statusStr)) {
                resId = R.drawable.icon_router_device_pad_offline;
            } else {
                resId = R.drawable.icon_router_device_pad;
            }
        }
        holder.deviceView.setBackgroundResource(resId);

        // 设备名称
        String name = terminal.getName();
        holder.nameView.setText(name);

        // 本次连接时间
        String uptime = String.valueOf(terminal.getUptime() * 1000L);
        // Multiplying by 1000L turns the uptime into milliseconds before formatting. The value
        // passes through a String and back through Long.valueOf before reaching DateUtil.
        String time = DateUtil.format(Long.valueOf(uptime), "MM/dd HH:mm");
        holder.timeView.setText(time);

        // The raw speed number is shown, always labelled with the fixed unit text KB/S.
        String speed = String.valueOf(terminal.getSpeed());
        holder.speedView.setText(speed);
        holder.speedUnitView.setText("KB/S");

        // Online rows get full opacity and darker text. Offline rows drop to 0.3 alpha and hide
        // the speed with INVISIBLE, which keeps the views' space in the row.
        if ("在线".equals(statusStr)) {
            holder.deviceView.setAlpha(1.0f);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_333333));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.color_999999));
            holder.statusView.setTextColor(context.getResources().getColor(R.color.color_999999));
            holder.speedView.setVisibility(View.VISIBLE);
            holder.speedUnitView.setVisibility(View.VISIBLE);

        } else {
            holder.deviceView.setAlpha(0.3f);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));
            holder.statusView.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));
            holder.speedView.setVisibility(View.INVISIBLE);
            holder.speedUnitView.setVisibility(View.INVISIBLE);
        }

        // This runs last so that it overrides the flag-based styling, alpha included.
        // An ostype outside 0 to 9 keeps the resId chosen earlier.
        if (isReboot) {
            if (ostype == 0) {
                resId = R.drawable.icon_router_device_unknown_offline;
            } else if (ostype == 1 || ostype == 2 || ostype == 3) {
                resId = R.drawable.icon_router_device_pc_offline;
            } else if (ostype == 4 || ostype == 5 || ostype == 6) {
                resId = R.drawable.icon_router_device_phone_offline;
            } else if (ostype == 7 || ostype == 8 || ostype == 9) {
                resId = R.drawable.icon_router_device_pad_offline;
            }

            holder.deviceView.setBackgroundResource(resId);
            holder.deviceView.setAlpha(0.3f);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));
            holder.statusView.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));
            // Only the displayed text is forced here, and statusStr keeps its flag-based value.
            holder.statusView.setText("离线");
            holder.speedView.setVisibility(View.INVISIBLE);
            holder.speedUnitView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Holds the six child views found once per inflated row. It is an inner class, so each
     * instance is tied to its adapter.
     */
    class ViewHolder {
        ImageView deviceView;
        TextView nameView;
        TextView timeView;
        TextView statusView;
        TextView speedView;
        TextView speedUnitView;
    }

}
