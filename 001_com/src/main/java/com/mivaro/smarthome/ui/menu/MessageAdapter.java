/*
 * Binds a list of stored push messages to list rows. Each row shows a title and body decoded from
 * the message's JSON content according to its type, a formatted push time, and a text colour that
 * marks it read or unread. The owner supplies the list through setData and a listener through
 * setItemClicker. Clicks on a row's content area and on its delete button are forwarded to that
 * listener using the row position, which getView stores as a string tag on both views. Rows are
 * recycled through a holder kept in each view's tag.
 */
package com.mivaro.smarthome.ui.menu;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.PushType3ContentBean;
import com.mivaro.smarthome.bean.PushType4ContentBean;
import com.mivaro.smarthome.bean.PushType5ContentBean;
import com.mivaro.smarthome.sqlite.dao.PushInfo;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.view.slidemenu.SlideMenu;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    /**
     * Shared with the caller, not copied. Entries must be PushInfo because getView casts them.
     * Until setData is called this is null and getCount reports 0.
     */
    private List<Object> mMsgList;
    private LayoutInflater mInflater;
    private Context mContext;
    private Resources mRes;
    private OnItemClicker mClicker;

    /**
     * Callbacks for a row's two touch targets: the content area passes its view, whose tag holds
     * the position as a string, and the delete button passes the already parsed position.
     */
    public interface OnItemClicker {
        void onItemClicker(View view);

        void onItemDeleter(int position);
    }

    public MessageAdapter(Context context){
        mContext = context;
        mRes = mContext.getResources();
        mInflater = LayoutInflater.from(context);
    }

    public void setItemClicker(OnItemClicker clicker){
        mClicker = clicker;
    }

    @Override
    public int getCount() {
        return null == mMsgList ? 0 : mMsgList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMsgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MsgItemHolder holder;
        // A fresh row is inflated and its child views are looked up once and cached in a holder; a
        // recycled row reuses the holder from its tag.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.msg_item_layout, null);

            holder = new MsgItemHolder();
            holder.msgContentView = convertView.findViewById(R.id.msg_item_content_view);
            holder.headView = (ImageView) convertView.findViewById(R.id.msg_head_iv);
            holder.mcNameTv = (TextView) convertView.findViewById(R.id.msg_mc_name_tv);
            holder.msgContentTv = (TextView) convertView.findViewById(R.id.msg_content_tv);
            holder.msgTimeTv = (TextView) convertView.findViewById(R.id.msg_time_tv);
            holder.tipsIv = (ImageView) convertView.findViewById(R.id.msg_tips_iv);
            holder.msgDeleteBtn = (Button) convertView.findViewById(R.id.msg_item_delete_btn);

            convertView.setTag(holder);
        } else {
            holder = (MsgItemHolder) convertView.getTag();
        }
        // Position tags are rewritten on every bind because a recycled view may have shown another
        // row; the click handlers read them back, so tag "7" makes onItemDeleter receive 7.
        holder.msgDeleteBtn.setTag("" + position);
        holder.msgContentView.setTag("" + position);

        // The cast relies on every list entry being a PushInfo.
        PushInfo info = (PushInfo) getItem(position);
        setViews(holder, info);

        ((SlideMenu) convertView).close(false);

        // Listeners are replaced on each bind and both delegate to mClicker, which must be set
        // before a row is tapped.
        holder.msgDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mClicker.onItemDeleter(Integer.parseInt(v.getTag().toString()));
            }
        });
        holder.msgContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mClicker.onItemClicker(v);
            }
        });
        return convertView;
    }

    /**
     * Picks the text colour from the read flag, then fills the name and content views by decoding
     * the JSON content into the bean class for message type 3, 4 or 5. A null parse result shows
     * the error title and parse-error text instead.
     */
    private void setViews(MsgItemHolder holder, PushInfo info) {
        Gson gson = new Gson();
        String msg = info.getContent();

        LogX.d(this, "msg=====" + msg + ", time===" + info.getPushTime());

        //设置时间
        setTimeView(holder.msgTimeTv, info.getPushTime());

        //设置已读状态
        if (info.getIsReaded()) {
            // Read messages use msg_text_color and unread ones smarthome_text_color, for both text
            // views.
            holder.mcNameTv.setTextColor(mRes.getColor(R.color.msg_text_color));
            holder.msgContentTv.setTextColor(mRes.getColor(R.color.msg_text_color));
        } else {
            holder.mcNameTv.setTextColor(mRes.getColor(R.color.smarthome_text_color));
            holder.msgContentTv.setTextColor(mRes.getColor(R.color.smarthome_text_color));
        }

        switch (info.getType()) {
            case 3:
                PushType3ContentBean bean3 = gson.fromJson(msg, PushType3ContentBean.class);
                if (null == bean3) {
                    holder.mcNameTv.setText(mRes.getString(R.string.error_info_tips));
                    holder.msgContentTv.setText(mRes.getString(R.string.error_parser_tips));
                    break;
                }
                holder.mcNameTv.setText(bean3.getTitle());
                holder.msgContentTv.setText(bean3.getDiscription());
                break;
            case 4:
                PushType4ContentBean bean4 = gson.fromJson(msg, PushType4ContentBean.class);
                if (null == bean4) {
                    holder.mcNameTv.setText(mRes.getString(R.string.error_info_tips));
                    holder.msgContentTv.setText(mRes.getString(R.string.error_parser_tips));
                } else {
                    // Type 4 falls back per field: an empty title shows error_info_tips, an empty
                    // body shows device_normal_error_tips, and a non-empty error message replaces
                    // the body, so body "Door open" with error message "Offline" shows "Offline".
                    holder.mcNameTv.setText(TextUtils.isEmpty(bean4.getTitle()) ?
                            mRes.getString(R.string.error_info_tips) : bean4.getTitle());
                    holder.msgContentTv.setText(TextUtils.isEmpty(bean4.getBody()) ?
                            mRes.getString(R.string.device_normal_error_tips) : bean4.getBody());
                    if (!TextUtils.isEmpty(bean4.getErrorMsg())) {
                        holder.msgContentTv.setText(bean4.getErrorMsg());
                    }
                }
                break;
            case 5:
                PushType5ContentBean bean5 = gson.fromJson(msg, PushType5ContentBean.class);
                if (null == bean5) {
                    holder.mcNameTv.setText(mRes.getString(R.string.error_info_tips));
                    holder.msgContentTv.setText(mRes.getString(R.string.error_parser_tips));
                    break;
                }
                holder.mcNameTv.setText(bean5.getTitle());
                holder.msgContentTv.setText(bean5.getBody());
                break;
        }

    }

    /**
     * An empty or null time clears the view. Otherwise any semicolons become colons before
     * DateUtil formats the value, so "12;30" reaches it as "12:30".
     */
    private void setTimeView(TextView msgTimeTv, String pushTime) {
        if (TextUtils.isEmpty(pushTime)) {
            msgTimeTv.setText("");
        } else {
            msgTimeTv.setText(DateUtil.getMessageTime(pushTime.contains(";") ? pushTime.replace(";", ":") : pushTime));
        }
    }

    /**
     * Only stores the reference; the list redraws after the caller sets the adapter or calls
     * notifyDataSetChanged.
     */
    public void setData(List<Object> msgList) {
        mMsgList = msgList;
    }

    /**
     * Cached child views of one row, stored as the row's tag and also read by
     * MessageCenterActivity to recolour a row in place.
     */
    static class MsgItemHolder {
        public View msgContentView;
        public ImageView headView;
        public TextView mcNameTv;
        public TextView msgContentTv;
        public TextView msgTimeTv;
        public ImageView tipsIv;
        public Button msgDeleteBtn;
    }
}
