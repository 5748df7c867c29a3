/*
 * Feeds a ListView with a voice conversation: each VoiceMsgEntity's message type picks one of four
 * row layouts, which are left text, right text, a left list of up to ten device names, or right
 * "translating" text. getView inflates a new row or reuses a recycled one through its holder. For
 * list rows it then fills two shared scratch lists with the row's name and divider views, and
 * handlerListHolder and setOnClickListener index into those lists, so both must run after that
 * fill and inside the same getView call. Tapping a name in a list row that is not yet chosen greys
 * the names, marks the entity chosen and reports the device through ItemChoosedListener.
 * setVoiceData, setVoiceDataList and clearTranslatingMsg change the backing list and then call
 * notifyDataSetChanged.
 */
package com.mivaro.smarthome.voicemodule.voice;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.voicemodule.R;
import com.mivaro.smarthome.voicemodule.bean.VoiceMsgEntity;

import java.util.ArrayList;
import java.util.List;

public class VoiceMsgViewAdapter extends BaseAdapter {

    /**
     * The same four values serve both as the message types returned by VoiceMsgEntity.getMsgType
     * and as the adapter's view types, so they must stay in the range 0 to 3 that getViewTypeCount
     * declares.
     */
    public interface IMsgViewType {
        int IMVT_COM_MSG = 0;
        int IMVT_TO_MSG = 1;
        int IMVT_COM_MSG_LIST = 2;
        int IMVT_TRANSLATING_MSG = 3;
    }

    private LayoutInflater mInflater;
    private Context context;
    /**
     * The second constructor keeps this empty ArrayList. The first constructor replaces it with
     * the caller's own list reference, so the adds, clears and removals below change that caller's
     * list too.
     */
    private List<VoiceMsgEntity> data = new ArrayList<VoiceMsgEntity>();

    /**
     * Stores the given list itself rather than a copy, so the list must be mutable for
     * setVoiceData and clearTranslatingMsg to work, and it must not be null because getCount calls
     * size on it.
     */
    public VoiceMsgViewAdapter(Context context, List<VoiceMsgEntity> data) {
        this.context = context;
        this.data = data;
        mInflater = LayoutInflater.from(context);
    }

    public VoiceMsgViewAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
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
        // Uses the row position as its id, so ids shift when earlier messages are removed, for
        // example by clearTranslatingMsg.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return. ListView keeps one
        // pool of recycled views per type, and a type of 4 or more would fall outside those pools.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        int itemType = 0;
        switch (data.get(position).getMsgType()) {
            case IMsgViewType.IMVT_COM_MSG: {
                itemType = IMsgViewType.IMVT_COM_MSG;
                break;
            }
            case IMsgViewType.IMVT_TO_MSG: {
                itemType = IMsgViewType.IMVT_TO_MSG;
                break;
            }
            case IMsgViewType.IMVT_COM_MSG_LIST: {
                itemType = IMsgViewType.IMVT_COM_MSG_LIST;
                break;
            }
            case IMsgViewType.IMVT_TRANSLATING_MSG: {
                itemType = IMsgViewType.IMVT_TRANSLATING_MSG;
                break;
            }
        }
        return itemType;
    }

    /**
     * Log tag used by the click-listener setup when attaching a listener throws.
     */
    private static final String TAG = VoiceMsgViewAdapter.class.getSimpleName();

    /**
     * Scratch list holding the ten name views of the list row being bound right now. getView
     * clears it and refills it in index order 0 to 9, and handlerListHolder and setOnClickListener
     * read it by that index, so its contents are only valid during a single getView call.
     */
    private List<TextView> listDeviceNames = new ArrayList<TextView>();
    /**
     * Scratch list holding the nine divider views of the row being bound, filled in index order 0
     * to 8 alongside listDeviceNames.
     */
    private List<View> listDividers = new ArrayList<View>();

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder = null;
        ViewHolderList holderList = null;
        // Both scratch lists are emptied on every call, so a text row leaves them empty and a list
        // row never sees views left over from a previous row.
        listDeviceNames.clear();
        listDividers.clear();
        if (convertView == null) {
            // A null convertView means there is nothing to recycle. The row is inflated for its
            // type, its child views are looked up once and stored in a holder, and the holder is
            // kept as the view's tag.
            if (type == 0) {
                convertView = mInflater.inflate(R.layout.voice_item_msg_text_left, null);
                holder = new ViewHolder();
                holder.tvContent = (TextView) convertView.findViewById(R.id.left_voice_msg);
                convertView.setTag(holder);
            } else if (type == 1) {
                convertView = mInflater.inflate(R.layout.voice_item_msg_text_right, null);
                holder = new ViewHolder();
                holder.tvContent = (TextView) convertView.findViewById(R.id.right_voice_msg);
                convertView.setTag(holder);
            } else if (type == 2) {
                convertView = mInflater.inflate(R.layout.voice_item_msg_list_left, null);
                holderList = new ViewHolderList();
                holderList.tvContentDeviceName0 = (TextView) convertView.findViewById(R.id.voice_item_device_name0);
                holderList.tvContentDeviceName1 = (TextView) convertView.findViewById(R.id.voice_item_device_name1);
                holderList.tvContentDeviceName2 = (TextView) convertView.findViewById(R.id.voice_item_device_name2);
                holderList.tvContentDeviceName3 = (TextView) convertView.findViewById(R.id.voice_item_device_name3);
                holderList.tvContentDeviceName4 = (TextView) convertView.findViewById(R.id.voice_item_device_name4);
                holderList.tvContentDeviceName5 = (TextView) convertView.findViewById(R.id.voice_item_device_name5);
                holderList.tvContentDeviceName6 = (TextView) convertView.findViewById(R.id.voice_item_device_name6);
                holderList.tvContentDeviceName7 = (TextView) convertView.findViewById(R.id.voice_item_device_name7);
                holderList.tvContentDeviceName8 = (TextView) convertView.findViewById(R.id.voice_item_device_name8);
                holderList.tvContentDeviceName9 = (TextView) convertView.findViewById(R.id.voice_item_device_name9);
                holderList.viewDivider0 = convertView.findViewById(R.id.voice_item_divider_line0);
                holderList.viewDivider1 = convertView.findViewById(R.id.voice_item_divider_line1);
                holderList.viewDivider2 = convertView.findViewById(R.id.voice_item_divider_line2);
                holderList.viewDivider3 = convertView.findViewById(R.id.voice_item_divider_line3);
                holderList.viewDivider4 = convertView.findViewById(R.id.voice_item_divider_line4);
                holderList.viewDivider5 = convertView.findViewById(R.id.voice_item_divider_line5);
                holderList.viewDivider6 = convertView.findViewById(R.id.voice_item_divider_line6);
                holderList.viewDivider7 = convertView.findViewById(R.id.voice_item_divider_line7);
                holderList.viewDivider8 = convertView.findViewById(R.id.voice_item_divider_line8);
                convertView.setTag(holderList);
            } else if (type == 3) {
                convertView = mInflater.inflate(R.layout.voice_item_translating_msg_text_right, null);
                holder = new ViewHolder();
                holder.tvContent = (TextView) convertView.findViewById(R.id.right_voice_msg);
                convertView.setTag(holder);
            }

        } else {
            // ListView only hands back a recycled view from the same view-type pool, so the tag
            // can be cast to the holder class that the matching inflate branch stored.
            if (type == 0 || type == 1) {
                holder = (ViewHolder) convertView.getTag();
            } else if (type == 2) {
                holderList = (ViewHolderList) convertView.getTag();
            } else if (type == 3) {
                holder = (ViewHolder) convertView.getTag();
            }
        }

        VoiceMsgEntity entity = data.get(position);

        if (entity != null) {
            // Text rows only set the message text. List rows load this row's views into the
            // scratch lists in the order the index-based helpers expect, then bind names and
            // colours, then attach click listeners.
            switch (type) {
                case IMsgViewType.IMVT_COM_MSG:
                    holder.tvContent.setText(entity.getText());
                    break;
                case IMsgViewType.IMVT_TO_MSG:
                    holder.tvContent.setText(entity.getText());
                    break;
                case IMsgViewType.IMVT_COM_MSG_LIST:
                    // The add order maps index i to name view i. handlerListHolder matches device
                    // i with listDeviceNames.get(i), and uses listDividers.get(i) as the divider
                    // after name i.
                    listDeviceNames.add(holderList.tvContentDeviceName0);
                    listDeviceNames.add(holderList.tvContentDeviceName1);
                    listDeviceNames.add(holderList.tvContentDeviceName2);
                    listDeviceNames.add(holderList.tvContentDeviceName3);
                    listDeviceNames.add(holderList.tvContentDeviceName4);
                    listDeviceNames.add(holderList.tvContentDeviceName5);
                    listDeviceNames.add(holderList.tvContentDeviceName6);
                    listDeviceNames.add(holderList.tvContentDeviceName7);
                    listDeviceNames.add(holderList.tvContentDeviceName8);
                    listDeviceNames.add(holderList.tvContentDeviceName9);
                    listDividers.add(holderList.viewDivider0);
                    listDividers.add(holderList.viewDivider1);
                    listDividers.add(holderList.viewDivider2);
                    listDividers.add(holderList.viewDivider3);
                    listDividers.add(holderList.viewDivider4);
                    listDividers.add(holderList.viewDivider5);
                    listDividers.add(holderList.viewDivider6);
                    listDividers.add(holderList.viewDivider7);
                    listDividers.add(holderList.viewDivider8);
                    handlerListHolder(holderList, entity);
                    setOnClickListener(entity, position);
                    break;
                case IMsgViewType.IMVT_TRANSLATING_MSG:
                    holder.tvContent.setText(entity.getText());
                    break;
                default:
                    break;
            }
        }

        return convertView;
    }

    /**
     * Shows as many name slots as there are devices, capped at 10, and hides the rest. For
     * example, 3 devices make names 0 to 2 and dividers 0 and 1 visible, and names 3 to 9 and
     * dividers 2 to 8 gone. When the device list is null or empty, nothing in the row is changed.
     */
    private void handlerListHolder(final ViewHolderList holderList, final VoiceMsgEntity entity) {
        List<SmartDeviceInfo> list = entity.getList();
        boolean isChoosed = entity.isChoosed();
        if (ListUtils.getSize(list) > 0) {
            final int size;
            // Only ten name views exist in the layout, so devices after the tenth are not shown
            // and get no click listener.
            if (list.size() > 10) {
                size = 10;
            } else {
                size = list.size();
            }

            for (int i = 0; i < size; i++) {
                SmartDeviceInfo smartDeviceInfo = list.get(i);
                listDeviceNames.get(i).setVisibility(View.VISIBLE);
                // The nickname is written only when both the device and its nickname are non-null.
                // Otherwise the view is made visible and keeps whatever text it already had.
                if (smartDeviceInfo != null && smartDeviceInfo.getNickName() != null) {
                    listDeviceNames.get(i).setText(smartDeviceInfo.getNickName());
                }
                // A chosen entity draws every name in color_999999, the same colour the click
                // handler applies. An unchosen entity draws them in mainColor, which restores the
                // colour when a recycled row is bound to a different message.
                if (isChoosed) {
                    listDeviceNames.get(i).setTextColor(context.getResources().getColor(
                            R.color.color_999999));
                } else {
                    listDeviceNames.get(i).setTextColor(context.getResources().getColor(
                            R.color.mainColor));
                }
            }
            for (int i = 0; i < size; i++) {
                // The condition skips the last shown name, so a row of size n gets n minus 1
                // visible dividers, one between each pair of names.
                if (i < size - 1) {
                    listDividers.get(i).setVisibility(View.VISIBLE);
                }
            }
            for (int i = size; i < listDeviceNames.size(); i++) {
                listDeviceNames.get(i).setVisibility(View.GONE);
                // Clearing the listener on hidden slots stops a recycled row from keeping a click
                // handler left over from a longer device list.
                listDeviceNames.get(i).setOnClickListener(null);
            }
            // This loop starts at size minus 1 because divider size minus 1 would sit after the
            // last shown name. With size 1 it starts at 0 and hides every divider.
            for (int i = size - 1; i < listDividers.size(); i++) {
                listDividers.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Read at click time rather than at bind time, so a listener set after the rows are drawn
     * still receives the choices.
     */
    private ItemChoosedListener mItemChoosedListener;

    /**
     * Attaches one click handler to each shown name whose device is non-null, capped at 10 like
     * handlerListHolder. A null device gets no new listener here.
     */
    private void setOnClickListener(final VoiceMsgEntity entity, final int position) {
        final List<SmartDeviceInfo> list = entity.getList();
        if (ListUtils.getSize(list) > 0) {
            final int size = Math.min(list.size(), 10);
            // The copy is needed because listDeviceNames is cleared and refilled for whatever row
            // getView binds next. The handler has to keep this row's own name views to grey them
            // later.
            final List<TextView> rowNames = new ArrayList<TextView>(listDeviceNames);
            for (int i = 0; i < size; i++) {
                final SmartDeviceInfo smartDeviceInfo = list.get(i);
                if (smartDeviceInfo != null) {
                    try {
                        listDeviceNames.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The click does nothing if no listener is set or if the entity is
                                // already chosen, so each list row reports at most one choice.
                                if (rowNames.size() > 0 && mItemChoosedListener != null && !entity.isChoosed()) {
                                    // This reads this row's name views, copied from the shared
                                    // list when the listener was attached.
                                    for (int j = 0; j < size; j++) {
                                        rowNames.get(j).setTextColor(context.getResources().getColor(
                                                R.color.color_999999));
                                    }
                                    // Marks the item at the position captured when the row was
                                    // bound. On a later getView, handlerListHolder then draws the
                                    // row grey again, even after the view is recycled.
                                    data.get(position).setChoosed(true);
                                    mItemChoosedListener.onItemChoosed(smartDeviceInfo);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Any exception thrown while attaching a listener is logged, and the loop
                        // goes on to the next device.
                        LogX.e(TAG, "------e.toString() =" + e.toString());
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns click reporting off, because the click
     * handler checks for null.
     */
    public void setItemChoosedListener(ItemChoosedListener listener) {
        this.mItemChoosedListener = listener;
    }

    /**
     * Appends one message at the end of the backing list and refreshes the list view. A null
     * entity is stored as given, and getView then draws the left text layout with no text set.
     */
    public void setVoiceData(VoiceMsgEntity voiceMsgEntity) {
        data.add(voiceMsgEntity);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents of the current backing list in place rather than swapping in the given
     * list. The argument must be non-null because ArrayList.addAll throws on null.
     */
    public void setVoiceDataList(List<VoiceMsgEntity> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void clearTranslatingMsg() {
        // Matches are gathered first and removed afterwards, because removing from data inside the
        // for-each would throw ConcurrentModificationException.
        List<VoiceMsgEntity> translatingData = new ArrayList<VoiceMsgEntity>();
        //清除正在识别对象
        for (VoiceMsgEntity item : data) {
            if (item != null && item.getMsgType() == IMsgViewType.IMVT_TRANSLATING_MSG) {
                translatingData.add(item);
            }
        }
        // removeAll compares with equals, so any other entry equal to a translating message is
        // removed as well.
        data.removeAll(translatingData);
        notifyDataSetChanged();
    }

    /**
     * Holder for the three single-text row types, which keep their message TextView here.
     */
    public static class ViewHolder {
        public TextView tvContent = null;
    }

    /**
     * Holder for the list row: ten device-name views and nine dividers. Divider i is shown only
     * when name i and name i plus 1 are both shown.
     */
    public static class ViewHolderList {

        public TextView tvContentDeviceName0 = null;
        public TextView tvContentDeviceName1 = null;
        public TextView tvContentDeviceName2 = null;
        public TextView tvContentDeviceName3 = null;
        public TextView tvContentDeviceName4 = null;
        public TextView tvContentDeviceName5 = null;
        public TextView tvContentDeviceName6 = null;
        public TextView tvContentDeviceName7 = null;
        public TextView tvContentDeviceName8 = null;
        public TextView tvContentDeviceName9 = null;

        public View viewDivider0 = null;
        public View viewDivider1 = null;
        public View viewDivider2 = null;
        public View viewDivider3 = null;
        public View viewDivider4 = null;
        public View viewDivider5 = null;
        public View viewDivider6 = null;
        public View viewDivider7 = null;
        public View viewDivider8 = null;
    }

    /**
     * Picks a drawable from the device's connection state and its category code, then places it at
     * the left edge of the given TextView. Codes with no branch of their own get icon_mr_home when
     * connected and icon_mr_offline_home when offline.
     */
    private void getDeviceIcon(SmartDeviceInfo deviceInfo, TextView voice_item_device_name0) {
        Drawable curDrawable = null;
        // Only characters 4 to 7 of the category are compared. For example, a category whose
        // characters at those positions are "0003" selects icon_bx when connected. The category
        // must be non-null and at least 8 characters long, or substring throws.
        String deviceCategory = deviceInfo.getDeviceCategory().substring(4, 8);
        // Connected devices use this first chain. Some codes share a drawable with the offline
        // chain below, such as "0002", "0004", "0005" and "0006", and others have a separate
        // offline drawable.
        if (deviceInfo.getIsConnected()) {// 设备在线图标集合
            if ("0001".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_kx);
            } else if ("0002".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_kt_voice);
            } else if ("0003".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_bx);
            } else if ("0004".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_xyj);
            } else if ("0006".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_rsq);
            } else if ("0005".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_kj);
            } else if ("0007".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_yyj);
            } else if ("0008".equals(deviceCategory)) {

            } else if ("0009".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_dp);
            } else if ("0010".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_ms);
            } else if ("0011".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_pm);
            } else if ("0012".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_sgbj_home);
            } else if ("0014".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_qmcz_home);
            } else if ("0016".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_kg_home);
            } else if ("0017".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_kg_home);
            } else if ("0018".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_cl_home);
            } else if ("0019".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_gzjc_home);
            } else if ("0020".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_eyht_home);
            } else if ("0021".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_sjjc_home);
            } else if ("0022".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_krq_home);
            } else if ("0023".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_dzxyj_home);
            } else if ("0036".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_tzc_home);
            } else if ("0031".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_mbj);
            } else if ("0032".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_dfb_home);
            } else if ("0033".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_ysh_home);
            } else if ("0049".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_lb_online_home);
            } else {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_mr_home);
            }
        } else {// 设备离线图标集合
            if ("0001".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_kx_offline_home);
            } else if ("0002".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_kt_voice);
            } else if ("0003".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_bx_offline_home);
            } else if ("0004".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_xyj);
            } else if ("0006".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_rsq);
            } else if ("0005".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_kj);
            } else if ("0007".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(
                        R.drawable.icon_yyj_offline_home);
            } else if ("0008".equals(deviceCategory)) {

            } else if ("0009".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(
                        R.drawable.icon_dp_offline_home);
            } else if ("0010".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(
                        R.drawable.icon_ms_offline_home);
            } else if ("0011".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(
                        R.drawable.icon_pm_offline_home);
            } else if ("0012".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(
                        R.drawable.icon_sgbj_offline_home);
            } else if ("0014".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(
                        R.drawable.icon_qmcz_offline_home);
            } else if ("0016".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_kg_offline_home);
            } else if ("0017".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(R.drawable.icon_kg_offline_home);
            } else if ("0018".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(
                        R.drawable.icon_cl_offline_home);
            } else if ("0019".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(
                        R.drawable.icon_gzjc_offline_home);
            } else if ("0020".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(
                        R.drawable.icon_eyht_offline_home);
            } else if ("0021".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(
                        R.drawable.icon_sjjc_offline_home);
            } else if ("0022".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(
                        R.drawable.icon_krq_offline_home);
            } else if ("0023".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(
                        R.drawable.icon_dzxyj_offline_home);
            } else if ("0036".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(
                        R.drawable.icon_tzc_offline_home);
            } else if ("0031".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(
                        R.drawable.icon_mbj_offline_home);
            } else if ("0032".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(
                        R.drawable.icon_dfb_offline_home);
            } else if ("0033".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(
                        R.drawable.icon_ysh_offline_home);
            } else if ("0049".equals(deviceCategory)) {
                curDrawable = context.getResources().getDrawable(
                        R.drawable.icon_lb_offline_home);
            } else {
                curDrawable = context.getResources().getDrawable(
                        R.drawable.icon_mr_offline_home);
            }
        }
        // setCompoundDrawables draws using the drawable's current bounds, so the bounds are set to
        // its minimum size first. Without this step the icon would have empty bounds.
        curDrawable.setBounds(0, 0, curDrawable.getMinimumWidth(), curDrawable.getMinimumHeight());
        voice_item_device_name0.setCompoundDrawables(curDrawable, null, null, null);
    }

    /**
     * Receives the device that was tapped in a list row. It fires at most once per row, because
     * the click handler marks the entity chosen when it reports.
     */
    public interface ItemChoosedListener {
        void onItemChoosed(SmartDeviceInfo smartDeviceInfo);
    }
}
