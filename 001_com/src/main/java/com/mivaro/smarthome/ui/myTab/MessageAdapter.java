/*
 * List adapter for pushed messages, showing each PushInfo with its title, body and time. Read
 * messages use a dimmer text color than unread ones. setViews parses the stored JSON content
 * according to the message type: type 3, type 4 (which also adds the device nickname), or type 5.
 * When parsing fails it shows fallback texts. Each row stores its position as a string tag, so the
 * long-press callback gets the index back. Clicks and long presses go to the OnItemClicker set
 * through setItemClicker, which must be set before any row is touched.
 */
package com.mivaro.smarthome.ui.myTab;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.PushType3ContentBean;
import com.mivaro.smarthome.bean.PushType4ContentBean;
import com.mivaro.smarthome.bean.PushType5ContentBean;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.PushInfo;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

    /**
     * Declared as Object, but every entry must be a PushInfo, because getView casts each item to
     * it.
     */
    private List<Object> mMsgList;
    private Context mContext;
    private Resources mRes;
    private LayoutInflater mInflater;
    private OnItemClicker mClicker;

    public MessageAdapter(Context context) {
        mContext = context;
        mRes = mContext.getResources();
        mInflater = LayoutInflater.from(context);
    }

    public void setItemClicker(OnItemClicker clicker) {
        mClicker = clicker;
    }

    @Override
    public int getCount() {
        // An unset list counts as empty, so the list shows no rows before setData is called.
        return mMsgList == null ? 0 : mMsgList.size();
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
    public View getView(int position, View convertview, ViewGroup viewgroup) {
        MsgItemHolder holder;
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.msg_item_layout, null);
            holder = new MsgItemHolder();
            holder.msgContentView = convertview.findViewById(R.id.msg_item_content_view);
            holder.headView = (ImageView) convertview.findViewById(R.id.msg_head_iv);
            holder.mcNameTv = (TextView) convertview.findViewById(R.id.msg_mc_name_tv);
            holder.msgContentTv = (TextView) convertview.findViewById(R.id.msg_content_tv);
            holder.msgTimeTv = (TextView) convertview.findViewById(R.id.msg_time_tv);
            holder.tipsIv = (ImageView) convertview.findViewById(R.id.msg_tips_iv);
            convertview.setTag(holder);
        } else {
            holder = (MsgItemHolder) convertview.getTag();
        }
        // Stores the position as text; the long-click listener parses it back with
        // Integer.parseInt.
        holder.msgContentView.setTag("" + position);
        PushInfo info = (PushInfo) getItem(position);
        setViews(holder, info);
        // Listeners are replaced on every bind, so a recycled row always reports its current
        // position.
        holder.msgContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClicker.onItemClicker(v);
            }
        });

        holder.msgContentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mClicker.onItemLongClickListener(Integer.parseInt(view.getTag().toString()));
                return true;
            }
        });
        return convertview;
    }

    private void setViews(MsgItemHolder holder, PushInfo info) {
        Gson gson = new Gson();
        String msg = info.getContent();
        LogX.d(MessageAdapter.this, "msg=====" + msg + ", time===" + info.getPushTime());
        setTimeView(holder.msgTimeTv, info.getPushTime());

        // Unread messages use the main text color and read messages use the dimmer message color.
        if (!info.getIsReaded()) {
            holder.mcNameTv.setTextColor(mRes.getColor(R.color.smarthome_text_color));
            holder.msgContentTv.setTextColor(mRes.getColor(R.color.smarthome_text_color));
        } else {
            holder.mcNameTv.setTextColor(mRes.getColor(R.color.msg_text_color));
            holder.msgContentTv.setTextColor(mRes.getColor(R.color.msg_text_color));
        }
        switch (info.getType()) {
            case 3: {
                // Gson returns null for empty or null content, which leads to the error texts.
                PushType3ContentBean typeBean1 = gson.fromJson(msg, PushType3ContentBean.class);
                if (null == typeBean1) {
                    holder.mcNameTv.setText(mRes.getString(R.string.error_info_tips));
                    holder.msgContentTv.setText(mRes.getString(R.string.error_parser_tips));
                    break;
                }
                holder.mcNameTv.setText(typeBean1.getTitle());
                holder.msgContentTv.setText(typeBean1.getDiscription());
            }
            break;
            case 4: {
                PushType4ContentBean typeBean2 = gson.fromJson(msg, PushType4ContentBean.class);
                String deviceName = null;
                // The nickname is looked up only for a non-empty modId; otherwise the name stays
                // empty.
                if (typeBean2 != null && typeBean2.getModId() != null && !"".equals(typeBean2.getModId())) {
                    deviceName = DbSingleton.getSingleton().getNickNameByDeviceId(typeBean2.getModId());
                } else {
                    deviceName = "";
                }
                // Builds the prefix for the content text, for example "Oven" becomes "Oven:", and
                // an empty or missing name becomes ":".
                if (null == deviceName) {
                    deviceName = ":";
                } else {
                    deviceName = deviceName + ":";
                }
                if (null == typeBean2) {
                    holder.mcNameTv.setText(mRes.getString(R.string.error_info_tips));
                    holder.msgContentTv.setText(deviceName + mRes.getString(R.string.error_parser_tips));
                } else {
                    // An empty title falls back to the error info text, and an empty body falls
                    // back to the general device error text.
                    holder.mcNameTv.setText(TextUtils.isEmpty(typeBean2.getTitle()) ? mRes.getString(R.string.error_info_tips) : typeBean2.getTitle());
                    holder.msgContentTv.setText(deviceName + (TextUtils.isEmpty(typeBean2.getBody()) ?
                            mRes.getString(R.string.device_normal_error_tips) : typeBean2.getBody()));
                    // A non-empty errorMsg replaces the body text, after the same device prefix.
                    if (!TextUtils.isEmpty(typeBean2.getErrorMsg())) {
                        holder.msgContentTv.setText(deviceName + typeBean2.getErrorMsg());
                    }
                }
            }
            break;
            case 5:
                PushType5ContentBean typeBean5 = gson.fromJson(msg, PushType5ContentBean.class);
                if (null == typeBean5) {
                    holder.mcNameTv.setText(mRes.getString(R.string.error_info_tips));
                    holder.msgContentTv.setText(mRes.getString(R.string.error_parser_tips));
                    break;
                }
                holder.mcNameTv.setText(typeBean5.getTitle());
                holder.msgContentTv.setText(typeBean5.getBody());
                break;
            // Any other type sets no name or content text.
            default:
                break;
        }
    }

    private void setTimeView(TextView timeView, String msgTime) {
        if (TextUtils.isEmpty(msgTime)) {
            timeView.setText("");
        } else {
            // Semicolons become colons before formatting, for example "12;30" becomes "12:30".
            msgTime = msgTime.contains(";") ? msgTime.replace(";", ":") : msgTime;
            String str = DateUtil.getMessageTime(msgTime);
            timeView.setText(str);
        }
    }


    /**
     * Only stores the reference; the caller has to refresh the list view itself.
     */
    public void setData(List<Object> list) {
        mMsgList = list;
    }

    static class MsgItemHolder {
        public ImageView headView;
        public TextView mcNameTv;
        public TextView msgContentTv;
        public TextView msgTimeTv;
        public ImageView tipsIv;
        public View msgContentView;
    }

    /**
     * Receives a tap with the row's content view, whose tag holds the position, and a long press
     * with the position already parsed.
     */
    public interface OnItemClicker {
        void onItemClicker(View view);

        void onItemLongClickListener(int position);
    }
}
