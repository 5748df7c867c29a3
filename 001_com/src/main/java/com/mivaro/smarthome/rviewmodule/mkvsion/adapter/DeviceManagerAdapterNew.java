/*
 * Shows a list of PlayNode entries (directories, DVRs and channels) as rows, each with a settings
 * button. Clicking a settings button asks the fragment to open AcModifyDevice for a result,
 * passing the node's connection mode and node id. A directory row shows its name with its child
 * count. Other rows go through stateSetting, which picks an online or offline icon and, for a DVR,
 * an expand or collapse indicator. The constructor loads every drawable once, and setNodeList
 * swaps the data and triggers a redraw.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.Player.Source.TDevNodeInfor;
import com.mivaro.smarthome.rviewmodule.R;
import com.mivaro.smarthome.rviewmodule.mkvsion.AcModifyDevice;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.PlayNode;
import com.mivaro.smarthome.rviewmodule.mkvsion.fragment.FgMkListManagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 文 件 名: DeviceManagerAdapterNew
 * 描    述: 设备适配器
 */

public class DeviceManagerAdapterNew extends BaseAdapter {
    private List<PlayNode> nodeList;
    private Context con;
    private LayoutInflater inflater;
    public static TDevNodeInfor info;
    private Drawable defaultImg;
    private Drawable onLineDvrImg;
    private Drawable offLineDvrImg;
    private Drawable cameraOffline;
    private Drawable online, offline;
    public FgMkListManagerActivity fgListManager;
    /**
     * Holds the holder of the row bound most recently; getView reassigns it on every call, so it
     * carries no state between rows.
     */
    private ViewHolder vh = new ViewHolder();

    /**
     * Drawables are read from resources once here so that binding a row never reads resources
     * again. fgListManager must be non-null, because settings clicks call startActivityForResult
     * on it.
     */
    public DeviceManagerAdapterNew(Context con , FgMkListManagerActivity fgListManager) {
        super();
        this.fgListManager = fgListManager;
        this.con = con;
        inflater = LayoutInflater.from(con);
        nodeList = new ArrayList<PlayNode>();
        defaultImg = con.getResources().getDrawable(
                R.drawable.rview_list_channel);
        cameraOffline = con.getResources().getDrawable(
                R.drawable.rview_list_channel_offline);
        offLineDvrImg = con.getResources().getDrawable(
                R.drawable.rview_list_equipment_dis);
        onLineDvrImg = con.getResources().getDrawable(
                R.drawable.rview_list_equipment);
        Resources res = con.getResources();
        Drawable drawable = res.getDrawable(R.drawable.rview_camera_online);
        this.online = drawable;
        this.offline = res.getDrawable(R.drawable.rview_camera_offline);
        // Bounds are set to the intrinsic size, so a 48x48 image gets the rect (0,0,48,48) and
        // draws at its natural size.
        online.setBounds(0, 0, online.getIntrinsicWidth(),
                online.getIntrinsicHeight());
        offline.setBounds(0, 0, offline.getIntrinsicWidth(),
                offline.getIntrinsicHeight());
    }
    public int getCount() {
        return nodeList.size();
    }

    public List<PlayNode> getNodeList() {
        return nodeList;
    }

    /**
     * No node is exposed through getItem, so callers read rows through getNodeList() with the same
     * position.
     */
    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup arg2) {
        // The position must be below getCount(), which is the size of the same nodeList.
        final PlayNode node = nodeList.get(position);
        // Standard holder pattern: a new row inflates the layout and caches its child views in the
        // tag, and a recycled row takes them back from the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.rview_device_manage_item_new, null);
            vh.tvName = (TextView) convertView
                    .findViewById(R.id.show_name);
            vh.btnSetting = (ImageButton) convertView
                    .findViewById(R.id.item_stting);
            vh.imgThumb = (ImageView) convertView.findViewById(R.id.item_img);
            vh.imgState = (ImageView) convertView.findViewById(R.id.item_img1);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // A new listener is attached on every bind, so a recycled button always opens the node
        // shown in that row now, not the one it held before.
        vh.btnSetting.setOnClickListener(new OnClickListstener(node));

        // A directory row shows its name with its child count, for example "Cameras(3)", and keeps
        // the indicator visible.
        if (node.IsDirectory()) {
            vh.tvName.setText(node.getName() + "("
                    + node.getChildrenCount() + ")");
            vh.imgState.setVisibility(View.VISIBLE);
        } else {
            stateSetting(node, vh.tvName, vh.imgThumb, vh.imgState);
        }
        return convertView;
    }

    /**
     * The caller's list object itself is kept, not a copy, so later changes to it appear after the
     * next notify.
     */
    public void setNodeList(List<PlayNode> nodeList) {
        this.nodeList = nodeList;
        notifyDataSetChanged();
    }

    /**
     * txt gets the name, img gets the status icon and img1 is the indicator. A DVR picks the
     * equipment icon by online state, and any other node picks the channel icon and hides the
     * indicator.
     */
    public void stateSetting(PlayNode node, TextView txt, ImageView img,
                             ImageView img1) {
        txt.setText(node.getName());
        if (node.IsDvr()) {
            img1.setVisibility(android.view.View.VISIBLE);
            // isExanble chooses between the open and put-away indicator backgrounds.
            if (node.isExanble) {
                img1.setBackgroundResource(R.drawable.rview_list_put_open);
            } else {
                img1.setBackgroundResource(R.drawable.rview_list_put_away);
            }
            if (node.isOnline()) {
                img.setImageDrawable(onLineDvrImg);
            } else {
                img.setImageDrawable(offLineDvrImg);
            }
        } else {
            img1.setVisibility(android.view.View.INVISIBLE);
            if (node.isOnline()) {
                img.setImageDrawable(defaultImg);
            } else {
                img.setImageDrawable(cameraOffline);
            }
        }
    }

    public class OnClickListstener implements View.OnClickListener {

        public PlayNode node;

        public OnClickListstener(PlayNode node) {
            this.node = node;
        }

        public void onClick(View v) {
            // The id check makes the listener act only for the settings button, even if it is
            // attached to another view.
            if (v.getId() == R.id.item_stting) {
                Intent intent = new Intent(
                        con,
                        AcModifyDevice.class);
                // The node id is sent under the key "position", and the result comes back to the
                // fragment under FgMkListManagerActivity.requestCode.
                intent.putExtra("iConnMode", node.getNode().iConnMode);
                intent.putExtra("position", node.getNode().dwNodeId);
                fgListManager.startActivityForResult(
                        intent, FgMkListManagerActivity.requestCode);
            }
        }
    }

    public class ViewHolder {
        public TextView tvName;
        public ImageView imgThumb;
        public ImageView imgState;
        public ImageButton btnSetting;
    }
}
