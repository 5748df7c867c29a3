/*
 * Shows DVR and camera nodes as a selectable channel list, with the check state of each node in
 * its selectState field. Clicking a row's select button toggles that node. A DVR click pushes its
 * state down to its child cameras in the application-wide node list. A camera click pulls the
 * parent DVR to none, partial or full. The listener then counts every selected camera, writes the
 * count into the external btnAdd label and redraws. In single-select mode the button is hidden and
 * no listener is attached.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.PlayNode;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.CommonData;
import com.mivaro.smarthome.rviewmodule.util.RviewApplicationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文 件 名: SelectChannelAdapter
 * 描    述: 选择通道Adapter
 */

public class SelectChannelAdapter extends BaseAdapter {
    private List<PlayNode> nodeList;
    private Context con;
    private LayoutInflater inflater;
    public static TDevNodeInfor info;
    private Drawable defaultImg;
    private Drawable onLineDvrImg;
    private Drawable offLineDvrImg;
    /**
     * The start button whose text shows the selected-camera count. It must be supplied through
     * setBtnAdd before any select button is clicked.
     */
    private TextView btnAdd;
    private SharedPreferences.Editor editor;
    private Drawable online, offline;
    private ViewHolder vh = new ViewHolder();
    /**
     * When true, rows show no select button, so this adapter never changes selection.
     */
    public boolean isSingleSelect = false;
    public int currentPosition;
    public TextView txtName;
    public TextView txtParameters;
    public TextView txtDelete;
    /**
     * Chooses whether the button label uses the remote-playback text or the live-view text.
     */
    public boolean isPlayBack = false;

    @SuppressLint("HandlerLeak")
    public SelectChannelAdapter(Context con, boolean isSingleSelect, boolean isPlayBack) {
        super();
        this.con = con;
        this.isSingleSelect = isSingleSelect;
        this.isPlayBack = isPlayBack;
        inflater = LayoutInflater.from(con);
        nodeList = new ArrayList<PlayNode>();
        defaultImg = con.getResources().getDrawable(
                R.drawable.rview_list_channel);
        offLineDvrImg = con.getResources().getDrawable(
                R.drawable.rview_list_equipment_dis);
        onLineDvrImg = con.getResources().getDrawable(
                R.drawable.rview_list_equipment);
        editor = con.getSharedPreferences("favorite", Context.MODE_PRIVATE)
                .edit();
        Resources res = con.getResources();
        Drawable drawable = res.getDrawable(R.drawable.rview_list_channel);
        this.online = drawable;
        this.offline = res.getDrawable(R.drawable.rview_list_channel_offline);
    }

    public TextView getBtnAdd() {
        return btnAdd;
    }

    public int getCount() {
        return nodeList.size();
    }

    public List<PlayNode> getNodeList() {
        return nodeList;
    }

    /**
     * No node is exposed through getItem, so rows are read through getNodeList() with the same
     * position.
     */
    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup arg2) {

        final PlayNode node = nodeList.get(position);
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.rview_channel_list_item, null);
            vh.tvName = (TextView) convertView
                    .findViewById(R.id.show_name);
            vh.btnSetting = (ImageButton) convertView
                    .findViewById(R.id.item_select);
            vh.imgThumb = (ImageView) convertView.findViewById(R.id.item_img);
            vh.imgState = (ImageView) convertView.findViewById(R.id.item_img1);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Binding happens before the single-select check, so icons and names are filled in even
        // when the button is then hidden.
        stateSetting(convertView, node, vh.tvName, vh.imgThumb, vh.imgState,
                vh.btnSetting, position);
        if (isSingleSelect) {
            vh.btnSetting.setVisibility(View.GONE);
        } else {
            vh.btnSetting.setOnClickListener(new OnClickListstener(node));
        }
        return convertView;
    }

    public void setBtnAdd(TextView txt) {
        btnAdd = txt;
    }

    public void setNodeList(List<PlayNode> nodeList) {
        this.nodeList = nodeList;
        notifyDataSetChanged();
    }

    /**
     * The select image depends on the node type. For a DVR, 0 shows an empty box, 1 shows the
     * partial image and 2 shows the full check. For a camera, only 1 counts as checked.
     */
    public void stateSetting(View item, PlayNode node, TextView txt,
                             ImageView img, ImageView img1, ImageButton set, int position) {
        txt.setText("" + node.getName());
        if (node.IsDvr()) {
            img1.setVisibility(android.view.View.VISIBLE);
            if (node.isExanble) {
                img1.setBackgroundResource(R.drawable.rview_list_put_open);
            } else {
                img1.setBackgroundResource(R.drawable.rview_list_put_away);
            }
            // Any selectState other than 0, 1 or 2 leaves the button showing whatever image the
            // recycled row had.
            switch (node.selectState) {
                case 0:
                    set.setImageResource(R.drawable.rview_list_checkbox_btn);

                    break;
                case 1:
                    set.setImageResource(R.drawable.rview_list_rabiobox_btn_sel);
                    break;

                case 2:
                    set.setImageResource(R.drawable.rview_list_checkbox_btn_sel);
                    break;
            }
            if (node.isOnline()) {
                img.setImageDrawable(onLineDvrImg);
            } else {
                img.setImageDrawable(offLineDvrImg);
            }
        } else {
            if (node.selectState == 1) {
                set.setImageResource(R.drawable.rview_list_checkbox_btn_sel);
            } else {
                set.setImageResource(R.drawable.rview_list_checkbox_btn);
            }
            img1.setVisibility(android.view.View.INVISIBLE);
            if (node.isOnline()) {
                img.setImageDrawable(online);
            } else {
                img.setImageDrawable(offline);
            }
        }

    }

    public class OnClickListstener implements View.OnClickListener {

        public PlayNode node;

        public OnClickListstener(PlayNode node) {
            this.node = node;
        }

        public void onClick(View v) {
            boolean isCameraSelect = false;
            int currentCount = 0;
            // Children, siblings and the selected count all come from the application-wide list.
            // The parent lookup below uses this adapter's nodeList instead.
            List<PlayNode> currentNodeList = RviewApplicationUtils.getInstance().getNodeList();
            PlayNode currentNode = node;

            // The camera branch further down reads tempParent's node id, so a camera click needs
            // this lookup to return a node.
            PlayNode tempParent = CommonData.GetCurrentParent(
                    currentNode.getNode().dwParentNodeId, nodeList);

            // A camera toggles only between 0 and 1.
            if (currentNode.isCamera()) {
                isCameraSelect = true;
                if (currentNode.selectState == 0) {
                    currentNode.selectState = 1;
                } else {
                    currentNode.selectState = 0;
                }
            } else {
                // A DVR in state 0 or 1 becomes 2, and every node whose parent id equals its node
                // id becomes 1. A DVR already at 2 clears itself and those children to 0.
                if (currentNode.selectState != 2) {
                    currentNode.selectState = 2;
                    for (int i = 0; i < currentNodeList.size(); i++) {
                        PlayNode node = currentNodeList.get(i);
                        if (node.getParentId().equals(
                                currentNode.getNode().dwNodeId)) {
                            node.selectState = 1;
                        }
                    }
                } else {
                    currentNode.selectState = 0;
                    for (int i = 0; i < currentNodeList.size(); i++) {
                        PlayNode node = currentNodeList.get(i);
                        if (node.getParentId().equals(
                                currentNode.getNode().dwNodeId)) {
                            node.selectState = 0;
                        }
                    }
                }
            }

            // Recomputes the parent from its children after a camera click. For example, with
            // three cameras where one is already selected and a second is now selected, the third
            // is still 0, so isAllSelChild is false and the parent becomes 1. Selecting the third
            // makes it 2.
            if (isCameraSelect) {
                // isSelectChild: no child selected; isAllSelChild: every child selected
                boolean isSelectChild = true;
                boolean isAllSelChild = true;
                for (int i = 0; i < currentNodeList.size(); i++) {

                    PlayNode nodeSelect = currentNodeList.get(i);

                    if (nodeSelect.getParentId().equals(
                            tempParent.getNode().dwNodeId)) {
                        if (nodeSelect.selectState == 1) {
                            isSelectChild = false;

                        }
                        if (nodeSelect.selectState == 0) {
                            isAllSelChild = false;
                        }

                    }
                }
                // When a camera was just deselected, the parent drops to 0 only if no sibling is
                // still 1. Otherwise it stays partial at 1.
                if (currentNode.selectState == 1) {
                    if (isAllSelChild) {
                        tempParent.selectState = 2;
                    } else {
                        tempParent.selectState = 1;
                    }
                } else {
                    if (isSelectChild) {
                        tempParent.selectState = 0;

                    } else {
                        tempParent.selectState = 1;

                    }
                }
            }
            // Counts cameras with state 1 across the whole application list, so selections under
            // other DVRs are included.
            for (int i = 0; i < currentNodeList.size(); i++) {
                PlayNode tempNode = currentNodeList.get(i);

                if (tempNode.isCamera()) {
                    if (tempNode.selectState == 1) {
                        currentCount++;
                    }
                }
            }
            // With two cameras selected, the label becomes the start text followed by "(2)". With
            // none selected, the bare text is shown.
            if (currentCount != 0) {
                if (isPlayBack) {
                    btnAdd.setText(con.getResources().getString(R.string.rview_start_remote_play) + "(" + currentCount + ")");
                } else {
                    btnAdd.setText(con.getResources().getString(R.string.rview_kStartLiveView) + "(" + currentCount + ")");
                }
            } else {
                if (isPlayBack) {
                    btnAdd.setText(con.getResources().getString(R.string.rview_start_remote_play));
                } else {
                    btnAdd.setText(con.getResources().getString(R.string.rview_kStartLiveView));
                }
            }
            // Redraws every row so that parent and child images show the states changed above.
            notifyDataSetChanged();
        }
    }

    public class ViewHolder {
        public TextView tvName;
        public ImageView imgThumb;
        public ImageView imgState;
        public ImageButton btnSetting;
    }

}
