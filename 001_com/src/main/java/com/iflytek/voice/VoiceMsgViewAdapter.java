/*
 * Backs a chat-style ListView of voice messages with three row layouts: left-hand text, right-hand
 * text, and a list row of up to ten device nicknames separated by dividers. Data comes in through
 * a constructor, setVoiceDataList or setVoiceData, and the last two call notifyDataSetChanged.
 * getItemViewType maps each entity's message type to a layout, and getView inflates that layout or
 * reuses it through a holder. For list rows, getView fills the shared listDeviceNames and
 * listDividers fields before calling showListHolder and then setOnClickListener, which both read
 * them, so that order matters. Clicking a name in a row not yet chosen turns its names white,
 * marks the entity chosen and passes the device to the registered ItemChoosedListener.
 */
package com.iflytek.voice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.smarthome.voicemodule.bean.VoiceMsgEntity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

public class VoiceMsgViewAdapter extends BaseAdapter {
    private static final String TAG = VoiceMsgViewAdapter.class.getSimpleName();
    /**
     * Backing list for every row. The two-argument constructor replaces it with the caller's list
     * by reference, so later edits made here also change that list.
     */
    private List<VoiceMsgEntity> data = new ArrayList<>();
    /**
     * Scratch list that is cleared and refilled on every getView call. It holds the ten name views
     * of the row being bound, in order, so index i matches device i of that row's entity.
     */
    private List<TextView>listDeviceNames = new ArrayList<>();
    /**
     * Scratch list of the row's nine dividers. Divider i sits between name i and name i+1.
     */
    private List<View>listDividers = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * May be null. Click handlers read this field at click time and do nothing while it is null.
     */
    private ItemChoosedListener mItemChoosedListener;
    private Context context;

    /**
     * Starts with the empty list created at the field, so rows come only from setVoiceDataList or
     * setVoiceData.
     */
    public VoiceMsgViewAdapter(Context context){
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * 如果有数据源，则可以使用此构造器
     *
     * @param context
     * @param data
     */
    public VoiceMsgViewAdapter(Context context, List<VoiceMsgEntity> data) {
        this.context = context;
        // A null list here makes getCount throw a NullPointerException when the ListView first
        // asks for the row count.
        this.data = data;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * 设置数据源
     * @param dataList
     */
    public void setVoiceDataList(List<VoiceMsgEntity> dataList) {
        // Clears and refills in place, so the same list object is kept. That object may be the
        // list passed to the two-argument constructor.
        data.clear();
        data.addAll(dataList);
        // Makes the attached ListView ask getCount and getView again, so the new rows are drawn.
        notifyDataSetChanged();
    }

    /**
     * 添加一个表项数据
     *
     * @param entity
     */
    public void setVoiceData(VoiceMsgEntity entity) {
        // Appends the entity as the last row and refreshes the view, without replacing earlier
        // rows.
        data.add(entity);
        notifyDataSetChanged();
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
        // The id is just the position, not a value tied to the entity itself.
        return position;
    }

    /**
     * item 类型
     */
    @Override
    public int getItemViewType(int position) {
        // Message type 0 maps to left text, 1 to right text and 2 to the device list. Any other
        // value falls back to left text, so a type of 5 renders like type 0.
        VoiceMsgEntity entity = data.get(position);

        if (entity.getMsgType() == 0) {
            return VoiceMsgViewAdapter.IMsgViewType.IMVT_COM_MSG;
        } else if (1 == entity.getMsgType()) {//说的话
            return VoiceMsgViewAdapter.IMsgViewType.IMVT_TO_MSG;
        } else if (2 == entity.getMsgType()) {
            return IMsgViewType.IMVT_COM_MSG_LIST;
        }
        //默认是接收到的消息，左边
        return VoiceMsgViewAdapter.IMsgViewType.IMVT_COM_MSG;
    }

    /**
     * item 类型 数量
     */
    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return (0, 1, 2). The
        // ListView recycles a view only into a row of the same type, and it needs the type values
        // to stay inside 0 to 2 for that.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only one of these two holders is set in each call, chosen by the row type. The other
        // stays null.
        ViewHolder holder = null;
        ViewHolderList holderList = null;

        int type = getItemViewType(position);
        // Cleared on every call so the lists hold only this row's views. Without this, views would
        // pile up across calls and index i would point at a view from an earlier row.
        listDeviceNames.clear();
        listDividers.clear();
        if (convertView == null) {
            if (type == VoiceMsgViewAdapter.IMsgViewType.IMVT_COM_MSG) {//接收的消息
                convertView = mInflater.inflate(R.layout.voice_item_msg_text_left, null);
                holder = new ViewHolder();
                holder.tvContent = (TextView) convertView.findViewById(R.id.left_voice_msg);
                convertView.setTag(holder);
            } else if (VoiceMsgViewAdapter.IMsgViewType.IMVT_TO_MSG == type) {//发送的消息
                convertView = mInflater.inflate(R.layout.voice_item_msg_text_right, null);
                holder = new ViewHolder();
                holder.tvContent = (TextView) convertView.findViewById(R.id.right_voice_msg);
                convertView.setTag(holder);
            }
            else if(IMsgViewType.IMVT_COM_MSG_LIST == type){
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

                // Nine dividers serve ten name slots, one between each neighbouring pair.
                holderList.viewDivider0 = (View)convertView.findViewById(R.id.voice_item_divider_line0);
                holderList.viewDivider1 = (View)convertView.findViewById(R.id.voice_item_divider_line1);
                holderList.viewDivider2 = (View)convertView.findViewById(R.id.voice_item_divider_line2);
                holderList.viewDivider3 = (View)convertView.findViewById(R.id.voice_item_divider_line3);
                holderList.viewDivider4 = (View)convertView.findViewById(R.id.voice_item_divider_line4);
                holderList.viewDivider5 = (View)convertView.findViewById(R.id.voice_item_divider_line5);
                holderList.viewDivider6 = (View)convertView.findViewById(R.id.voice_item_divider_line6);
                holderList.viewDivider7 = (View)convertView.findViewById(R.id.voice_item_divider_line7);
                holderList.viewDivider8 = (View)convertView.findViewById(R.id.voice_item_divider_line8);

                // The holder is stored as the view's tag, so a recycled view skips the
                // findViewById lookups.
                convertView.setTag(holderList);
            }
        } else {//已经初始化过了
            // The cast relies on the ListView handing back only views of the same type, which
            // keeps the tag's holder class matching the layout.
            if (type == VoiceMsgViewAdapter.IMsgViewType.IMVT_COM_MSG || VoiceMsgViewAdapter.IMsgViewType.IMVT_TO_MSG == type) {//接收的消息或者发送的消息
                holder = (ViewHolder) convertView.getTag();
            }
            else if(IMsgViewType.IMVT_COM_MSG_LIST == type){
                holderList = (ViewHolderList)convertView.getTag();
            }
        }
        // If the entity is null, the view is returned as it is, still showing whatever a recycled
        // view last held.
        VoiceMsgEntity entity = data.get(position);
        if (entity != null) {
            if (type == IMsgViewType.IMVT_COM_MSG || VoiceMsgViewAdapter.IMsgViewType.IMVT_TO_MSG == type) {
                holder.tvContent.setText(entity.getText());
            }
            else if(IMsgViewType.IMVT_COM_MSG_LIST == type){
                // The order added fixes the index mapping that showListHolder and
                // setOnClickListener use: slot i shows device i.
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

                // Both calls depend on listDeviceNames and listDividers being filled just above,
                // and on being made before the next getView clears them.
                showListHolder(entity);
                // The row position is passed along so a later click can mark the matching entry in
                // data as chosen.
                setOnClickListener(entity, position);
            }
        }
        return convertView;
    }

    /**
     * Shows a name view for each of the first ten devices and hides the unused slots. Dividers
     * appear only between visible names. Names are white once the entity is chosen and use the
     * cyan colour resource before that. For example, with 3 devices, slots 0 to 2 are shown, slots
     * 3 to 9 are hidden, and only dividers 0 and 1 are visible. A null or empty list skips all of
     * this, so a recycled view keeps its earlier visibility and text.
     */
    private void showListHolder(VoiceMsgEntity entity){

        List<SmartDeviceInfo> list = entity.getList();
        boolean isChoosed = entity.isChoosed();
        int num = list == null ? 0 : list.size();
        if(list != null && num > 0){
            // Capped because only ten name views exist. An index of 10 or more would throw
            // IndexOutOfBoundsException on listDeviceNames.
            if(num > 10){
                num = 10;
            }
            for(int i=0; i<num; i++){
                SmartDeviceInfo info = list.get(i);

                listDeviceNames.get(i).setVisibility(View.VISIBLE);
                // When the device or its nickname is null, the text is left as it was, so a
                // recycled view can keep an older name.
                if(info != null && info.getNickName() != null){
                    listDeviceNames.get(i).setText(info.getNickName());
                }
                if(isChoosed){
                    // The colour resource is read as a string and parsed by Color.parseColor,
                    // which accepts forms such as "#RRGGBB".
                    listDeviceNames.get(i).setTextColor(Color.parseColor(context.getResources().getString(R.color.white)));
                }
                else{
                    listDeviceNames.get(i).setTextColor(Color.parseColor(context.getResources().getString(R.color.color_00f4fa)));
                }

            }
            for(int i=num; i<listDeviceNames.size(); i++){
                listDeviceNames.get(i).setVisibility(View.GONE);
            }
            for(int i=0; i<listDividers.size(); i++){
                // Divider i is shown only when i < num - 1. With num = 1 no divider shows, and
                // with num = 10 all nine do.
                listDividers.get(i).setVisibility(i < num - 1 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * For each non-null device, attaches a click handler to that device's name view. The handler
     * captures the device, the row position, the entity, the device count and a copy of the row's
     * name views. Devices beyond the tenth have no name view, so get(i) throws for them, and the
     * catch below logs it and moves on to the next device.
     */
    private void setOnClickListener(VoiceMsgEntity entity, int index){
        List<SmartDeviceInfo> list = entity.getList();
        final int num = list == null ? 0 : list.size();
        final int position = index;
        final VoiceMsgEntity entity1 = entity;
        // The copy is needed because listDeviceNames is cleared and refilled by the next getView.
        // Without it, a later click would see another row's views.
        final List<TextView> names = new ArrayList<>(listDeviceNames);
        if(list != null && num > 0){

            for(int i=0; i<num; i++){
                final SmartDeviceInfo info = list.get(i);
                if(info != null){
                    try{
                        listDeviceNames.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener reads the name views of the row it was bound to,
                                // copied when bound; the size checks here and in the loop guard
                                // an empty copy.
                                if(names.size() == 0){
                                    return;
                                }
                                // Acts only when a listener is registered and the entity is not
                                // chosen yet, so each row can be chosen once and later clicks do
                                // nothing.
                                if(mItemChoosedListener != null && !entity1.isChoosed()){

                                    if(num == 0){
                                        return;
                                    }
                                    // Turns the row's names white directly, matching how
                                    // showListHolder draws a chosen row. num is the full device
                                    // count and can exceed the ten copied views, in which case the
                                    // out-of-range get throws and the catch logs it for that index
                                    // only.
                                    for(int i=0; i<num ; i++){
                                        try{
                                            if(num == 0){
                                                return;
                                            }
                                            if(names.size() == 0){
                                                return;
                                            }
                                            names.get(i).setTextColor(Color.parseColor(context.getResources().getString(R.color.white)));
                                        }
                                        catch(Exception e){
                                            LogX.e(TAG,"---111---e.toString() =" + e.toString());
                                        }
                                    }

                                    // Marks the entry at the captured position as chosen, so every
                                    // later getView for this row draws it white and the check
                                    // above blocks further choices. No notifyDataSetChanged is
                                    // called here.
                                    data.get(position).setChoosed(true);
                                    // Passes the clicked device, not the whole list, to the
                                    // listener.
                                    mItemChoosedListener.onItemChoosed(info);
                                }
                            }
                        });
                    }
                    catch(Exception e){
                        LogX.e(TAG,"------e.toString() =" + e.toString());
                    }
                }
            }
        }
    }

    /**
     * Picks a left-hand icon for the given text view from characters 4 to 7 of the device
     * category, taken with substring(4, 8), and from the connection state. A category shorter than
     * eight characters makes substring throw StringIndexOutOfBoundsException. For example, a
     * category with "0003" in those positions gets icon_bx_offline_home when disconnected and
     * icon_bx when connected.
     */
    private void getDeviceIcon(SmartDeviceInfo mSamrtDeviceInfo, TextView textName){
        //设备类型
        String deviceType = mSamrtDeviceInfo.getDeviceCategory().substring(4,8);
        Drawable drawable = null;
            // Disconnected devices mostly get the offline variant of each icon. Codes 0002, 0004,
            // 0005 and 0006 use the same drawable in both branches.
            if(!mSamrtDeviceInfo.getIsConnected()){
                if("0001".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_kx_offline_home);
                }
                else if ("0002".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_kt);
                }
                else if ("0003".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_bx_offline_home);
                }
                else if ("0004".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_xyj);
                }
                else if ("0006".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_rsq);
                }
                else if ("0005".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_kj);
                }
                else if ("0007".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_yyj_offline_home);
                }
                else if ("0008".equals(deviceType)){
                    // no icon for this type
                }
                else if ("0009".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_dp_offline_home);
                }
                else if ("0010".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_ms_offline_home);
                }
                else if ("0011".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_pm_offline_home);
                }
                else if("0012".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_sgbj_offline_home);
                }
                else if ("0014".equals(deviceType)) {
                    drawable = context.getResources().getDrawable(R.drawable.icon_qmcz_offline_home);
                }
                else if ("0016".equals(deviceType)) {
                    drawable = context.getResources().getDrawable(R.drawable.icon_kg_offline_home);
                }
                else if ("0017".equals(deviceType)) {
                    drawable = context.getResources().getDrawable(R.drawable.icon_kg_offline_home);
                }
                else if ("0018".equals(deviceType)) {
                    drawable = context.getResources().getDrawable(R.drawable.icon_cl_offline_home);
                }
                else if ("0019".equals(deviceType)) {
                    drawable = context.getResources().getDrawable(R.drawable.icon_gzjc_offline_home);
                }
                else if ("0020".equals(deviceType)) {
                    drawable = context.getResources().getDrawable(R.drawable.icon_eyht_offline_home);
                }
                else if ("0021".equals(deviceType)) {
                    drawable = context.getResources().getDrawable(R.drawable.icon_sjjc_offline_home);
                }
                else if ("0022".equals(deviceType)) {
                    drawable = context.getResources().getDrawable(R.drawable.icon_krq_offline_home);
                }
                else if ("0023".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_dzxyj_offline_home);
                }
                else if ("0036".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_tzc_offline_home);
                }
                else if ("0031".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_mbj_offline_home);
                }
                else if ("0032".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_dfb_offline_home);
                }
                else if ("0033".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_ysh_offline_home);
                }
                else if ("0049".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_lb_offline_home);
                }
                else{
                    // Any code not listed above gets the default icon for this connection state.
                    drawable = context.getResources().getDrawable(R.drawable.icon_mr_offline_home);
                }
            }
            else{
                // Connected branch, with the same code list as the disconnected branch but online
                // icons.
                if("0001".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_kx);
                }
                else if ("0002".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_kt);
                }
                else if ("0003".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_bx);
                }
                else if ("0004".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_xyj);
                }
                else if ("0006".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_rsq);
                }
                else if ("0005".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_kj);
                }
                else if ("0007".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_yyj);
                }
                else if ("0008".equals(deviceType)){
                    // no icon for this type
                }
                else if ("0009".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_dp);
                }
                else if ("0010".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_ms);
                }
                else if ("0011".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_pm);
                }
                else if("0012".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_sgbj_home);
                }
                else if ("0014".equals(deviceType)) {
                    drawable = context.getResources().getDrawable(R.drawable.icon_qmcz_home);
                }
                else if ("0016".equals(deviceType)) {
                    drawable = context.getResources().getDrawable(R.drawable.icon_kg_home);
                }
                else if ("0017".equals(deviceType)) {
                    drawable = context.getResources().getDrawable(R.drawable.icon_kg_home);
                }
                else if ("0018".equals(deviceType)) {
                    drawable = context.getResources().getDrawable(R.drawable.icon_cl_home);
                }
                else if ("0019".equals(deviceType)) {
                    drawable = context.getResources().getDrawable(R.drawable.icon_gzjc_home);
                }
                else if ("0020".equals(deviceType)) {
                    drawable = context.getResources().getDrawable(R.drawable.icon_eyht_home);
                }
                else if ("0021".equals(deviceType)) {
                    drawable = context.getResources().getDrawable(R.drawable.icon_sjjc_home);
                }
                else if ("0022".equals(deviceType)) {
                    drawable = context.getResources().getDrawable(R.drawable.icon_krq_home);
                }
                else if ("0023".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_dzxyj_home);
                }
                else if ("0036".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_tzc_home);
                }
                else if ("0031".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_mbj);
                }
                else if ("0032".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_dfb_home);
                }
                else if ("0033".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_ysh_home);
                }
                else if ("0049".equals(deviceType)){
                    drawable = context.getResources().getDrawable(R.drawable.icon_lb_online_home);
                }
                else{
                    drawable = context.getResources().getDrawable(R.drawable.icon_mr_home);
                }
            }
        // setCompoundDrawables draws the drawable using its existing bounds, so the bounds are set
        // here to the drawable's minimum size before it is attached on the left.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textName.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * These values must match what getItemViewType returns and stay within 0 to getViewTypeCount()
     * - 1.
     */
    public interface IMsgViewType {
        int IMVT_COM_MSG = 0;// 收到对方的消息
        int IMVT_TO_MSG = 1;// 自己发送出去的消息
        int IMVT_COM_MSG_LIST = 2;// 收到对方的消息
    }

    /**
     * Filled once when a list row is inflated and then reused through the view tag. It has ten
     * name slots and nine dividers.
     */
    static class ViewHolderList {
        public TextView tvContentDeviceName0;
        public TextView tvContentDeviceName1;
        public TextView tvContentDeviceName2;
        public TextView tvContentDeviceName3;
        public TextView tvContentDeviceName4;
        public TextView tvContentDeviceName5;
        public TextView tvContentDeviceName6;
        public TextView tvContentDeviceName7;
        public TextView tvContentDeviceName8;
        public TextView tvContentDeviceName9;

        public View viewDivider0;
        public View viewDivider1;
        public View viewDivider2;
        public View viewDivider3;
        public View viewDivider4;
        public View viewDivider5;
        public View viewDivider6;
        public View viewDivider7;
        public View viewDivider8;
    }

    /**
     * Holder for both text layouts. Each layout puts its single message TextView into tvContent.
     */
    static class ViewHolder {
        public TextView tvContent;
    }

    /**
     * Called at most once per row, with the device whose name was clicked, when that row becomes
     * chosen.
     */
    public interface ItemChoosedListener{
        void onItemChoosed(SmartDeviceInfo info);
    }

    /**
     * Can be set at any time. Handlers already bound read the field at click time, so a new
     * listener also applies to rows drawn earlier.
     */
    public void setItemChoosedListener(ItemChoosedListener itemChoosedListener){
        this.mItemChoosedListener = itemChoosedListener;
    }
}
